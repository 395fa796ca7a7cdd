/*
 * Shows the first count strings of an array as list rows, drawing one chosen row in blue and the
 * rest in white. Rows are recycled through the convert view, whose tag caches its TextView, so
 * findViewById runs only when a row is first inflated.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

public class ListViewArrayStringsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mItems;
	private int mItemCount;
	private int mSpecialItemPostion = -1;

	/**
	 * count is used as the row count and must not exceed items.length, since rows index straight
	 * into the array.
	 */
	public ListViewArrayStringsAdapter(Context c, String[] items, int count) {
		mInflater = LayoutInflater.from(c);
		mItems = items;
		mItemCount = count;
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	@Override
	public String getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		TextView text;
		
		if(convertView == null) {
			view = mInflater.inflate(R.layout.page_num_text2, null);
			text = (TextView)view.findViewById(R.id.text_num2);
			view.setTag(text);
		}else {
			view = convertView;
			text = (TextView)view.getTag();
		}
		
		// The colour is set on every bind because a recycled view keeps the previous row's colour.
		if (position == mSpecialItemPostion) {
			specialItem(text);
		} else {
			normalItem(text);
		}

		text.setText(mItems[position]);
		
		return view;
	}

	/**
	 * The initial value of -1 matches no row. The change shows on the next getView.
	 */
	public void setSpecitalItem(int position) {
		mSpecialItemPostion = position;
	}

	private boolean specialItem(TextView view) {
		view.setTextColor(Color.BLUE);
		return true;
	}

	private boolean normalItem(TextView view) {
		view.setTextColor(Color.WHITE);
		return true;
	}
	
}

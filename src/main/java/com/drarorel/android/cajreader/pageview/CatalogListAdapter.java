/*
 * Adapts the catalog list from an OnCatalogListener to a list view. Each row shows an entry's
 * title, indented by its level, and its page number. Both text views are marked selected when the
 * entry is the current one. The adapter keeps no list of its own, so each call reads
 * mListener.getList() afresh, and with no listener it reports zero rows.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

import java.util.List;

public class CatalogListAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	OnCatalogListener mListener;
	CatalogElement curElem;
	
	public static final int TABHOST_BACKGROUND_COLOR = 0xffebeff2;
	
	public CatalogListAdapter(Context context, OnCatalogListener listener) {
		super();
		// With a null context mInflater stays null, so getView then needs a recycled convert view
		// to work.
		if (context != null)
			mInflater = LayoutInflater.from(context);
		mListener = listener;
	}

	/**
	 * 设置当前选中目录项
	 * @param ele
	 */
	public void setCurEle(CatalogElement ele) {
		// getView matches by reference, so this must be the same instance held in the listener's
		// list.
		curElem = ele;
	}
	
	
	@Override
	public int getCount() {
		if (mListener == null)
			return 0;
		return mListener.getList().size();
	}

	@Override
	public Object getItem(int pos) {
		if (mListener == null)
			return null;
		return mListener.getList().get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convert, ViewGroup viewGroup) {
		if (convert == null)
			convert = mInflater.inflate(R.layout.cajreader_cataloglist_row, null);
		
		TextView tv = (TextView)convert.findViewById(R.id.tv_text);
		ViewGroup.MarginLayoutParams marParam = (ViewGroup.MarginLayoutParams)tv.getLayoutParams();
		
        if (mListener != null) {
        	CatalogElement ele = (CatalogElement)mListener.getList().get(pos);
        	
    		// Indents by 30 per level. For example, Level 2 gives a left margin of 60.
    		marParam.leftMargin = ele.Level * 30;
    		
    		tv.setSelected(ele == curElem);
    		tv.setText(ele.Title);
    		
    		TextView tvp = (TextView)convert.findViewById(R.id.tv_page);
    		tvp.setText(String.valueOf(ele.Page));
    		tvp.setSelected(ele == curElem);
    		
        }
		return convert;
	}

	
	public interface OnCatalogListener {
		public void onClick(int pos);
		public List<CatalogElement> getList();
	}
}

/*
 * A list adapter that shows note rows and reads its data from the listener's getList() on every
 * call instead of holding a copy. getView inflates or reuses a row, fills in the text and a type
 * icon, and tags each button and text view with the row's position. One shared click handler reads
 * that tag and, by view id, passes delete, edit, share or a plain click to the listener. With no
 * listener, the adapter reports zero items and leaves rows unfilled.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.ActivityBase;

import java.util.List;

public class NoteListAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater mInflater;

	/**
	 * Supplies the notes and handles row actions; edit and delete also receive this adapter along
	 * with the position.
	 */
	public interface OnNoteListener{
		void onClick(int position);
		void onEdit(int position, BaseAdapter adapter);
		void onDelete(int position, BaseAdapter adapter);
		void onShare(int position);

		List<NoteObject> getList();
	}

	OnNoteListener mListener;
	
	public NoteListAdapter(Context context, OnNoteListener listener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		mListener = listener;
	}
	
	public void setListener(OnNoteListener listener) {
		mListener = listener;
	}

	public int getCount() {
		if(mListener==null)
			return 0;
		// Calls getList() each time, so the count follows the listener's current list.
		return mListener.getList().size();
	}

	public Object getItem(int position) {
		if(mListener==null)
			return null;
		return mListener.getList().get(position);
	}

	/**
	 * The id is the position, so ids shift when earlier items are removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// The tag is the Integer position set in getView; a view with no tag is ignored.
			Integer position = (Integer) v.getTag();
			if(mListener!=null && position!=null){
				// Ids are checked in turn; anything else, including the title and description
				// views, goes to onClick.
				if(v.getId() == R.id.delete)
					mListener.onDelete(position, NoteListAdapter.this);
				else if(v.getId() == R.id.edit)
					mListener.onEdit(position, NoteListAdapter.this);
				else if(v.getId() == R.id.share)
					mListener.onShare(position);
				else
					mListener.onClick(position);
			}
		}
	};
	
	private class ViewHolder {
		TextView title;
		TextView page;
		TextView desc;
		TextView date;
		ImageView icon;
		ImageButton edit;
		ImageButton delete;
		ImageButton share;
	}	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		
		// A null convertView means a new row; the holder is stored in the row's tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {			
			convertView = mInflater.inflate(R.layout.cajreader_notelist_row, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.desc = (TextView) convertView.findViewById(R.id.note_desc);
			holder.title = (TextView) convertView.findViewById(R.id.note_title);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.edit = (ImageButton) convertView.findViewById(R.id.edit);
			holder.delete = (ImageButton) convertView.findViewById(R.id.delete);
			holder.share = (ImageButton) convertView.findViewById(R.id.share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(mListener!=null)
		{
			NoteObject o = (NoteObject)mListener.getList().get(position);
			
			holder.title.setText(o.getTitle());
			holder.desc.setText(o.getDesc());
			// Unlisted type codes map to 0, which is not a drawable id.
			holder.icon.setImageResource(getIcon(o.getType()));
			holder.date.setText(o.getModifyDate());
			
			// Tags are set again on every bind because a recycled row may have shown a different
			// position.
			holder.edit.setTag(position);
			holder.edit.setOnClickListener(clickListener);
			holder.delete.setTag(position);
			holder.delete.setOnClickListener(clickListener);
			holder.share.setTag(position);
			holder.share.setOnClickListener(clickListener);

			holder.title.setOnClickListener(clickListener);
			holder.title.setTag(position);
			holder.desc.setOnClickListener(clickListener);
			holder.desc.setTag(position);
		}

		return convertView;
	}
	
	/**
	 * Maps a note type code to a light or dark icon, chosen by ActivityBase.isDarkTheme. Codes 6
	 * and 8, and any code outside 0–10, return 0.
	 */
	private int getIcon(int key){
		if(ActivityBase.isDarkTheme())
		{
			switch(key){
			case 0:
				return R.drawable.caj_l_bookmark_dark;
			case 1:
				return R.drawable.caj_l_highlight_dark;
			case 2:
				return R.drawable.caj_l_deleteline_dark;
			case 3:
				return R.drawable.caj_l_underline_dark;
			case 4:
				return R.drawable.caj_l_straightline_dark;
			case 5:
				return R.drawable.caj_l_remarks_dark;
			case 7:
				return R.drawable.caj_l_curve_dark;
			case 9:
				return R.drawable.caj_l_rectangle_dark;
			case 10:
				return R.drawable.caj_l_circular_dark;
			default:
				return 0;
			}
		}
		else
		{
			switch(key){
			case 0:
				return R.drawable.caj_l_bookmark;
			case 1:
				return R.drawable.caj_l_highlight;
			case 2:
				return R.drawable.caj_l_deleteline;
			case 3:
				return R.drawable.caj_l_underline;
			case 4:
				return R.drawable.caj_l_straightline;
			case 5:
				return R.drawable.caj_l_remarks;
			case 7:
				return R.drawable.caj_l_curve;
			case 9:
				return R.drawable.caj_l_rectangle;
			case 10:
				return R.drawable.caj_l_circular;
			default:
				return 0;
			}
		}
	}

	
}

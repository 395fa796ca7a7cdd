/*
 * Feeds a list view of notes whose data comes entirely from OnNoteListener.getList, which is
 * re-read on every count, item and bind call, so the adapter holds no copy. Each row shows the
 * note's quoted text, its annotation, a type icon and its modified date. The row's edit, delete
 * and share buttons are tagged with the row position and routed through one shared click listener
 * to the matching callback.
 */
package com.drarorel.android.epub3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 *
 * 内容列表里面的标注和书签的adapter
 *
 */
public class NoteListAdapter extends BaseAdapter {
    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView icon;
        TextView annot;
        TextView text;
        TextView page;
        TextView date;
        ImageButton edit;
        ImageButton delete;
        ImageButton share;
    }

    public interface OnNoteListener {
        List<Note> getList();

        void onDelete(int index, BaseAdapter adapter);

        void onEdit(int index, BaseAdapter adapter);
        void onShare(int index);

        void onClick(int index);
    }

    /**
     * With no listener, the adapter reports zero rows and binds nothing.
     */
    OnNoteListener mListener;
    Context mContext;

    LayoutInflater mInflater;

    public NoteListAdapter(Context context, OnNoteListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mListener == null ? 0 : mListener.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return mListener == null ? null : mListener.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when notes are added or removed.
        return position;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the position stored when the row was last bound.
            Integer index = (Integer) v.getTag();
            if (mListener != null) {
                int viewid = v.getId();
                // Delete and edit also receive this adapter, so the callee can refresh it.
                if (viewid == R.id.delete)
                    mListener.onDelete(index, NoteListAdapter.this);
                else if (viewid == R.id.edit)
                    mListener.onEdit(index, NoteListAdapter.this);
                else if (viewid == R.id.share)
                    mListener.onShare(index);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.epub3_notelist_row, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.annot = (TextView) convertView.findViewById(R.id.note_title);
            holder.text = (TextView) convertView.findViewById(R.id.note_desc);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.edit = (ImageButton) convertView.findViewById(R.id.edit);
            holder.delete = (ImageButton) convertView.findViewById(R.id.delete);
            holder.share = (ImageButton) convertView.findViewById(R.id.share);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder saved in its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        if (mListener != null) {
            List<Note> notes = mListener.getList();
            Note note = notes.get(position);
            holder.text.setText(note.getText());
            holder.annot.setText(note.getAnnotText());
            holder.icon.setImageResource(Note.getIcon(note.getType1()));
            holder.date.setText(note.geLastModifiedString());
            // Tags are reset on every bind, because a recycled row still carries the position it
            // showed before.
            holder.edit.setTag(position);
            holder.edit.setOnClickListener(clickListener);
            holder.delete.setTag(position);
            holder.delete.setOnClickListener(clickListener);
            holder.share.setTag(position);
            holder.share.setOnClickListener(clickListener);
        }
        return convertView;
    }
}

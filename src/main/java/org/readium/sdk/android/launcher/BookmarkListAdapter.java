/*
 * Shows Note objects in rows of epub3_notelist_row. A row is inflated only when no recycled view
 * is passed in, and every call refills the icon, annotation, text and date from the note at that
 * position.
 */
package org.readium.sdk.android.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.epub3.Note;
import com.drarorel.android.epub3.R;

import java.util.List;

/**
 * The saved notes and bookmarks: type icon, annotation, quoted text and date. A row is picked by a
 * tap and deleted by a long press, so the row's own buttons are hidden.
 */
public class BookmarkListAdapter extends ArrayAdapter<Note> {
    public BookmarkListAdapter(Context context, List<Note> notes) {
        super(context, R.layout.epub3_notelist_row, notes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The edit, delete and share buttons are hidden only on inflation. A recycled row already
        // has them hidden, so only the contents need refilling.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.epub3_notelist_row, parent, false);
            convertView.findViewById(R.id.edit).setVisibility(View.GONE);
            convertView.findViewById(R.id.delete).setVisibility(View.GONE);
            convertView.findViewById(R.id.share).setVisibility(View.GONE);
        }
        // The row is refilled on every call because a recycled view still shows the note it last
        // displayed.
        Note note = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(Note.getIcon(note.getType1()));
        ((TextView) convertView.findViewById(R.id.note_title)).setText(note.getAnnotText());
        ((TextView) convertView.findViewById(R.id.note_desc)).setText(note.getText());
        ((TextView) convertView.findViewById(R.id.date)).setText(note.geLastModifiedString());
        return convertView;
    }
}

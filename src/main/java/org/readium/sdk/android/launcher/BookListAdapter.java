/*
 * Shows a list of strings, one per row of the epub3_cataloglist_row layout, writing each string
 * into its tv_text view; ArrayAdapter does the rest.
 */
package org.readium.sdk.android.launcher;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drarorel.android.epub3.R;

import java.util.List;

/**
 * One row of text each: the (indented) titles of a table of contents.
 */
public class BookListAdapter extends ArrayAdapter<String> {
    public BookListAdapter(Context context, List<String> items) {
        super(context, R.layout.epub3_cataloglist_row, R.id.tv_text, items);
    }
}

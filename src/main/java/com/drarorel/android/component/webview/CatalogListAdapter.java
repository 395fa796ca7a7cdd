/*
 * Adapts a list of NavigationElement entries to list rows, showing each title indented by its
 * level times a width read from a dimension resource.
 */
package com.drarorel.android.component.webview;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.component.R;

import java.util.List;

public class CatalogListAdapter extends BaseAdapter {
	int indentation_width;
    public CatalogListAdapter(Context context,List<NavigationElement> list) {
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}

        elements = list;
        
        Resources resource = context.getResources();
        // Pixel width added per nesting level, read once at construction.
        indentation_width = resource.getDimensionPixelSize(R.dimen.html_catalog_indentation_width);
    }

    public final class ViewHolder {
        public TextView text;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; a recycled row carries its
        // ViewHolder as its tag, which saves the findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.html_cataloglist_row, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Left padding grows with depth: with a 24px indentation width a level-2 element is padded
        // 48px; it is set on every bind because a recycled row keeps the padding of the row it
        // last showed.
        holder.text.setPadding(indentation_width * elements.get(position).level, 0, 0, 0);
        holder.text.setText(elements.get(position).title);

        return convertView;
    }
    
    LayoutInflater mInflater;
    /**
     * Holds the constructor's list itself; count and rows are read from it on each call.
     */
    List<NavigationElement> elements;
}

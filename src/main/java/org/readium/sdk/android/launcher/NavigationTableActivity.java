/*
 * A base screen that lists one navigation table of a book. onCreate finds the Container through
 * ContainerHolder by the intent's id, asks the subclass for the table, and flattens it into two
 * parallel lists: the elements and their indented titles. The titles are shown. A tap on an entry
 * turns its content URL, relative to the table's source document, into an OpenPageRequest; the
 * request goes back as the activity result and the screen finishes. WebViewActivity reuses flatten
 * for its catalog.
 */
package org.readium.sdk.android.launcher;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cajreader.BaseActivity;
import com.drarorel.android.epub3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.readium.sdk.android.Container;
import org.readium.sdk.android.components.navigation.NavigationElement;
import org.readium.sdk.android.components.navigation.NavigationPoint;
import org.readium.sdk.android.components.navigation.NavigationTable;
import org.readium.sdk.android.launcher.model.OpenPageRequest;

/**
 * Lists one navigation table of the book under its name (extras "container_id", "bookname"). A
 * picked entry goes back as JSON under the "openPageRequestData" result extra.
 */
public abstract class NavigationTableActivity extends BaseActivity {
    private static final String TAG = "NavigationTableActivity";
    protected long containerId;
    /**
     * Set in onCreate before getNavigationTable is called, so a subclass can build the table from
     * it.
     */
    protected org.readium.sdk.android.Package pckg;

    /**
     * Called once from onCreate, after pckg is set and the layout is in place.
     */
    protected abstract NavigationTable getNavigationTable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing extra gives 0. When no Container is held under the id, the screen finishes
        // before any layout is set.
        containerId = getIntent().getLongExtra("container_id", 0);
        Container container = ContainerHolder.getInstance().get(containerId);
        if (container == null) {
            finish();
            return;
        }
        pckg = container.getDefaultPackage();
        setContentView(R.layout.epub3_activity_navigation_table);
        ((TextView) findViewById(R.id.epub3_nav_title)).setText(getIntent().getStringExtra("bookname"));

        final NavigationTable table = getNavigationTable();
        // The two lists are filled together, so a list position indexes both the shown title and
        // its element.
        final List<NavigationElement> elements = new ArrayList<NavigationElement>();
        final List<String> titles = new ArrayList<String>();
        flatten(table, "", elements, titles);
        ListView list = (ListView) findViewById(R.id.toc);
        list.setAdapter(new BookListAdapter(this, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // entries that point at no content (headings) open nothing
                if (!(elements.get(position) instanceof NavigationPoint))
                    return;
                OpenPageRequest request = OpenPageRequest.fromContentUrl(
                        ((NavigationPoint) elements.get(position)).getContent(), table.getSourceHref());
                try {
                    // The result is the intent that started this screen, so its extras, such as
                    // container_id and bookname, go back with the request.
                    setResult(RESULT_OK, getIntent().putExtra("openPageRequestData", request.toJSON().toString()));
                    finish();
                } catch (JSONException ex) {
                    // When the request cannot be turned into JSON, no result is set and the screen
                    // stays open.
                    Log.e(TAG, "" + ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * Depth first, parents before their children, each level indented by three more spaces.
     */
    static void flatten(NavigationElement parent, String indent, List<NavigationElement> elements, List<String> titles) {
        // The table itself is never listed, only its descendants. For example, a chapter "A" with
        // a child "A1" gives the titles "A" and "   A1", and the same positions in elements.
        for (NavigationElement e : parent.getChildren()) {
            elements.add(e);
            titles.add(indent + e.getTitle());
            flatten(e, indent + "   ", elements, titles);
        }
    }
}

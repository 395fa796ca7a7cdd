/*
 * Shows a two-tab screen: the book's table of contents flattened into an indented list, and the
 * saved notes used as bookmarks. onCreate looks up the container whose id comes in the launching
 * intent, takes its default package, builds the tabs, and then fills each ListView through one of
 * two setListViewContent overloads. Tapping an entry turns it into an OpenPageRequest, stores that
 * as JSON in the "openPageRequestData" extra of the launching intent, returns it as the result and
 * closes. A long press on a note offers to delete it.
 */
package org.readium.sdk.android.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import com.drarorel.android.cajreader.BaseActivity;
import com.drarorel.android.epub3.Note;
import com.drarorel.android.epub3.NoteDatabase;
import com.drarorel.android.epub3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.readium.sdk.android.Container;
import org.readium.sdk.android.components.navigation.NavigationElement;
import org.readium.sdk.android.components.navigation.NavigationPoint;
import org.readium.sdk.android.components.navigation.NavigationTable;
import org.readium.sdk.android.launcher.model.OpenPageRequest;

public class TOCBookmarkActivity extends BaseActivity {
	private static final String TAG = "TOCBookmarkActivity";
	protected long containerId;
	protected org.readium.sdk.android.Package pckg;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.epub3_activity_toc_bookmark);
		context = this;

		// Without extras pckg stays null, and getNavigationTable then falls back to an empty
		// table, so the contents tab shows no rows.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			containerId = extras.getLong("container_id");
			Container container = ContainerHolder.getInstance().get(containerId);
			// An id with no registered container ends the activity before any view is set up.
			if (container == null) {
				finish();
				return;
			}
			pckg = container.getDefaultPackage();
		}

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1")
		     .setIndicator(getResources().getString(R.string.text_catalog)).setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2")
			 .setIndicator(getResources().getString(R.string.text_bookmark)).setContent(R.id.tab2));

		// The argument type picks the overload: a NavigationTable fills the contents tab and a
		// List of Note fills the bookmark tab.
		setListViewContent((ListView)findViewById(R.id.toc), getNavigationTable());
		setListViewContent((ListView)findViewById(R.id.bookmarks), NoteDatabase.getInstance().getNotes());
	}

	protected NavigationTable getNavigationTable() {
		// When the package or its table of contents is missing, an empty "toc" table is used
		// instead, so callers never get null.
		NavigationTable navigationTable = ((pckg != null) ? pckg.getTableOfContents() : null);
		if (navigationTable == null) {
			navigationTable = new NavigationTable("toc", "", "");
		}
		return(navigationTable);
	}

	private void setListViewContent(final ListView listView, final List<Note> notes) {
		final BookmarkListAdapter bookListAdapter = new BookmarkListAdapter(this, notes);
		listView.setAdapter(bookListAdapter);

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The adapter was built from this same list, so the row position indexes the
				// matching note directly.
				Note note = notes.get(position);
				OpenPageRequest openPageReq = OpenPageRequest.fromIdrefAndCfi(note.getIdref(), note.getContentCfi());
				try {
					// The result is the launching intent itself, with the request added as an
					// extra.
					setResult(RESULT_OK, getIntent().putExtra("openPageRequestData", openPageReq.toJSON().toString()));
					finish();
				}
				catch (JSONException ex) {
					// If the JSON cannot be built, the error is only logged and the screen stays
					// open.
					Log.e(TAG, "" + ex.getMessage(), ex);
				}
			}
		});

		listView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView adapter, View view, final int position, long id) {
				new AlertDialog.Builder(context).setTitle(R.string.notes).setMessage(R.string.delete_bookmark)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The removal goes through the WebViewActivity singleton, and the
								// adapter is then told to redraw its rows.
								WebViewActivity.getInstance().removeNote(notes.get(position));
								bookListAdapter.notifyDataSetChanged();
							}
						}).show();
				// Returning true consumes the long press, so the normal click handler does not
				// also open the note.
				return true;
			}
		});
	}

	protected void setListViewContent(ListView listView, final NavigationTable navigationTable) {
		List<String> navPoints = new ArrayList<>();
		// The labels and the elements come from two walks of the tree in the same order, so index
		// i in both lists is the same entry. Changing one walk without the other would make taps
		// open the wrong target.
		flatNavigationTable(navigationTable, navPoints, "");
		final List<NavigationElement> navigationElements = new ArrayList<>();
		flatNavigationTable(navigationTable, navigationElements);
		BookListAdapter listAdapter = new BookListAdapter(this, navPoints);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				NavigationElement navElement = navigationElements.get(position);
				// Only NavigationPoint entries open a page. Tapping any other kind of element does
				// nothing.
				if (navElement instanceof NavigationPoint) {
					NavigationPoint navPoint = (NavigationPoint)navElement;
					// The content URL is resolved against the table's source href.
					OpenPageRequest openPageReq = OpenPageRequest.fromContentUrl(navPoint.getContent(),
							navigationTable.getSourceHref());
					try {
						setResult(RESULT_OK, getIntent().putExtra("openPageRequestData", openPageReq.toJSON().toString()));
						finish();
					}
					catch (JSONException ex) {
						Log.e(TAG, "" + ex.getMessage(), ex);
					}
				}
			}
		});
	}

	/**
	 * Walks the tree depth-first and lists each parent before its children, leaving out the root.
	 * Each level adds three spaces of indent; for example, children A (with child A1) and B give
	 * "A", "   A1", "B".
	 */
	private List<String> flatNavigationTable(NavigationElement navElement, List<String> navPoints, String tab) {
		String tabWrap = tab + "   ";
		for (NavigationElement e : navElement.getChildren()) {
			navPoints.add(tab + e.getTitle());
			flatNavigationTable(e, navPoints, tabWrap);
		}
		return(navPoints);
	}

	/**
	 * Uses the same order as the label walk but collects the elements themselves, which serve as
	 * tap targets.
	 */
	private List<NavigationElement> flatNavigationTable(NavigationElement navElement, List<NavigationElement> navElements) {
		for (NavigationElement e : navElement.getChildren()) {
			navElements.add(e);
			flatNavigationTable(e, navElements);
		}
		return(navElements);
	}
}

/*
 * Runs a full-text search over the document currently open in PageRender and lists the hits so one
 * can be picked. Each search gets an id from mSearchId; the worker thread polls it through the
 * listener's stop() and every UI update posted back through mHandler is dropped unless its id is
 * still current. Results arrive as catalogue XML, are copied into mResults and shown in parallel
 * in mAdapter, so list positions map straight to mResults indices.
 */
package com.drarorel.android.cajreader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.component.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-text search in the document open in PageRender. The hits are listed with their page and
 * line; picking one returns result code 1 with the extras Page, X and Y (page units) for
 * PageRender to turn to.
 */
public class TextSearchActivity extends ActivityBase {

    private CAJObject mCaj;
    private EditText mKeyword;
    private TextView mStatus;
    private ArrayAdapter<String> mAdapter;
    private final List<CatalogItem> mResults = new ArrayList<CatalogItem>();
    private final Handler mHandler = new Handler();
    // A search runs while it is the newest one; a new search or leaving stops the older one.
    private volatile int mSearchId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an open document there is nothing to search, so the screen closes at once.
        if (PageRender.Instance() == null || PageRender.Instance().getFileObject() == null) {
            finish();
            return;
        }
        mCaj = PageRender.Instance().getFileObject();
        setContentView(R.layout.cajreader_text_search);
        mKeyword = (EditText) findViewById(R.id.cajreader_search_keyword);
        mStatus = (TextView) findViewById(R.id.cajreader_search_status);
        ListView list = (ListView) findViewById(R.id.cajreader_search_results);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mResults and mAdapter are filled together in the same order, so the row position
                // indexes the hit directly.
                CatalogItem item = mResults.get(position);
                Intent data = new Intent();
                data.putExtra("Page", item.Page);
                data.putExtra("X", item.x);
                data.putExtra("Y", item.y);
                setResult(1, data);
                finish();
            }
        });
        findViewById(R.id.cajreader_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions fall through to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH)
                    return false;
                search();
                return true;
            }
        });
        findViewById(R.id.cajreader_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Bumping the id makes a running search's stop() return true and its pending posts a no-op
        // after the views are gone.
        mSearchId++;
        super.onDestroy();
    }

    private void search() {
        final String key = mKeyword.getText().toString().trim();
        // A blank or all-space keyword starts no search and leaves the old results shown.
        if (key.length() == 0)
            return;
        // Taking a new id before clearing makes any older search stale, so its late results cannot
        // mix into this list.
        final int id = ++mSearchId;
        mResults.clear();
        mAdapter.clear();
        mStatus.setText(R.string.cajreader_search_running);
        new Thread() {
            public void run() {
                // FindAll runs on this background thread and blocks until it finishes or stop()
                // answers true.
                byte[] xml = mCaj.FindAll(key, new TextFindListener() {
                    @Override
                    public void newResult(String keyword, final int page) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                // Page progress from a superseded search is ignored.
                                if (id == mSearchId)
                                    mStatus.setText(getString(R.string.cajreader_search_page, page));
                            }
                        });
                    }

                    @Override
                    public boolean stop() {
                        return id != mSearchId;
                    }
                });
                // The hits come as catalogue XML: the first item is the Sibling of the level's
                // placeholder, the rest follow as its Siblings.
                final List<CatalogItem> found = new ArrayList<CatalogItem>();
                // A null result, as from a stopped search, is taken as zero hits.
                if (xml != null) {
                    CatalogItem level = CatalogItem.fromXML(xml).Child;
                    // The placeholder child itself is skipped; a level with no placeholder also
                    // gives zero hits.
                    for (CatalogItem item = level == null ? null : level.Sibling; item != null; item = item.Sibling)
                        found.add(item);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        // Only the newest search may touch the list; for example, results of
                        // search 3 arriving after search 4 started are discarded here.
                        if (id != mSearchId)
                            return;
                        mResults.addAll(found);
                        for (CatalogItem item : found)
                            mAdapter.add(getString(R.string.cajreader_search_item, item.Page, item.Title));
                        mStatus.setText(getString(R.string.cajreader_search_done, found.size()));
                    }
                });
            }
        }.start();
    }
}

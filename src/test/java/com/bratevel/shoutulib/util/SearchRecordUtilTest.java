package com.bratevel.shoutulib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.fragment.OPACSearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The catalogue search history as OPACSearchFragment shows it: newest first, a repeated term moved
 * to the front, ten terms at most, kept across screens, emptied by the clear button.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRecordUtilTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private OPACSearchFragment open() {
        OPACSearchFragment fragment = new OPACSearchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void search(OPACSearchFragment fragment, String term) {
        ((EditText) fragment.getView().findViewById(R.id.et_search)).setText(term);
        fragment.getView().findViewById(R.id.tv_search).performClick();
    }

    private static List<String> shown(OPACSearchFragment fragment) {
        ListAdapter adapter = ((ListView) fragment.getView().findViewById(R.id.lv_history)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void newestFirstRepeatMovesToFrontAndClearEmpties() {
        OPACSearchFragment fragment = open();
        search(fragment, "红楼梦");
        search(fragment, "三国");
        search(fragment, "红楼梦");
        assertEquals(Arrays.asList("红楼梦", "三国"), shown(fragment));

        // A new screen reads the stored history.
        assertEquals(Arrays.asList("红楼梦", "三国"), shown(open()));

        fragment.getView().findViewById(R.id.ll_history_clear).performClick();
        assertEquals(0, shown(fragment).size());
        assertEquals(0, SearchRecordUtil.getRecord(activity, "OPACSearchRecord").size());
    }

    @Test
    public void keepsTheTenNewestTerms() {
        OPACSearchFragment fragment = open();
        for (int i = 1; i <= 12; i++) {
            search(fragment, "t" + i);
        }
        List<String> shown = shown(fragment);
        assertEquals(10, shown.size());
        assertEquals("t12", shown.get(0));
        assertEquals("t3", shown.get(9));
    }
}

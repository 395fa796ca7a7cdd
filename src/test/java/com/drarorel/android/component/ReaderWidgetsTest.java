/*
 * Drives the widgets directly on a plain activity. The colour dialog is worked by down events on
 * its hue bar and colour square, the segment tabs by clicks and setCurrentTab, and the popup menu
 * by clicks on its option row. Each test records listener calls as strings in a list and compares
 * the whole list. This checks both the order of the calls and that no extra calls were made. The
 * main looper is idled after showing or clicking, so posted work finishes before the asserts.
 */
package com.drarorel.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.component.ambilwarna.AmbilWarnaDialog;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;
import com.drarorel.android.component.tablayout.SegmentTabLayout;
import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The widgets the readers' note colour, navigation tabs and note menus rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderWidgetsTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void touch(View view, float x, float y) {
        // Only a down event is sent, at the view-local point given.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        down.recycle();
    }

    private AlertDialog openPicker(final List<String> calls) {
        // The picker opens on red and records each callback. onOk records the colour as an
        // unpadded hex string, so opaque blue reads "ff0000ff".
        new AmbilWarnaDialog(activity, Color.RED, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                calls.add("cancel");
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                calls.add(Integer.toHexString(color));
            }
        }, "OK", "Cancel").show();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog shown is the picker just opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void colourPickerGivesTheColourTouchedOnTheHueBarAndTheSquare() {
        List<String> calls = new ArrayList<>();
        AlertDialog dialog = openPicker(calls);
        // The custom frame's first child is the picker's content, and the content's first child is
        // the row holding the square and the hue bar.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ViewGroup row = (ViewGroup) content.getChildAt(0);
        View square = row.getChildAt(0);
        View hue = row.getChildAt(1);

        // Two thirds down the hue bar is 240 degrees (blue); the square's top right corner is
        // full saturation and full value.
        touch(hue, hue.getWidth() / 2f, hue.getHeight() * 2 / 3f);
        touch(square, square.getWidth(), 0);
        // The positive button reports the chosen colour through onOk.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("ff0000ff"), calls);
    }

    @Test
    public void colourPickerCancelledByBackGivesNoColour() {
        List<String> calls = new ArrayList<>();
        // cancel() behaves like the back key, so only onCancel may be called, once.
        openPicker(calls).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel"), calls);
    }

    @Test
    public void segmentTabSelectsOnTapReportsReselectAndFollowsThePager() {
        final List<String> calls = new ArrayList<>();
        SegmentTabLayout tabs = new SegmentTabLayout(activity);
        tabs.setTabData(new String[]{"目录", "笔记"});
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                calls.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                calls.add("reselect " + position);
            }
        });

        // The first tap on tab 1 selects it. The second tap on the same tab reports a reselect
        // instead.
        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(1).performClick();
        // The pager's page change sets the tab without calling back.
        tabs.setCurrentTab(0);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());

        assertEquals(Arrays.asList("select 1", "reselect 1"), calls);
    }

    @Test
    public void menuSkipsHiddenItemsReportsListPositionsAndClosesOnlyWhenHandled() {
        final List<String> calls = new ArrayList<>();
        PopupMenuView menu = new PopupMenuView(activity);
        List<OptionMenu> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Item 0 is hidden, so the row shows items 1 and 2 as its children 0 and 1.
            OptionMenu item = new OptionMenu();
            item.setImage(android.R.drawable.ic_menu_edit);
            item.setVisible(i != 0);
            items.add(item);
        }
        menu.setMenuItems(items);
        menu.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu item) {
                calls.add(position + "");
                // Returning true only for position 2 means only that click closes the menu. The
                // recorded positions are list positions, not row positions.
                return position == 2;
            }
        });
        // The menu is shown next to a 40 by 20 rectangle on the activity's decor view.
        menu.showAtLocation(activity.getWindow().getDecorView(), new Rect(100, 100, 140, 120));
        shadowOf(Looper.getMainLooper()).idle();

        OptionMenuView row = menu.getMenuView();
        assertEquals(2, row.getChildCount());
        row.getChildAt(0).performClick();
        assertTrue(menu.isShowing());
        row.getChildAt(1).performClick();
        assertFalse(menu.isShowing());
        assertEquals(Arrays.asList("1", "2"), calls);

        // An item shown again appears after notifyMenusChange.
        items.get(0).setVisible(true);
        // notifyMenusChange rebuilds the row from the items' current visibility, so all three now
        // show.
        row.notifyMenusChange();
        assertEquals(3, row.getChildCount());
    }
}

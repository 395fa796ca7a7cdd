/*
 * Holds the reader's display settings and converts them to and from a JSON object, which is stored
 * as the "settings" string in the private "epub3" SharedPreferences. The page mode drives the
 * scroll mode: setPageMode maps each PageMode onto a ScrollMode, and fromJSON restores a stored
 * page mode or, when none is stored, derives one from the stored scroll mode. Colors are written
 * as six-digit hex strings and read back in base 16. Both conversions also carry the shared
 * NoteEditDialog publish flag, so loading settings changes that flag too.
 */
package org.readium.sdk.android.launcher.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.epub3.NoteEditDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewerSettings {
    public enum SyntheticSpreadMode {
        AUTO,
        DOUBLE,
        SINGLE
    }

    public enum ScrollMode {
        AUTO,
        DOCUMENT,
        CONTINUOUS
    }

    public enum PageMode {
        /**
         * These numbers are what toJSON writes under "page_mode" and what valueOf(int) reads back.
         */
        NONE(-1), CONTINUOUS(0), TRANSLATE(1), MIX(2), FLIP(3);
        private final int value;

        PageMode(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any unrecognised number becomes NONE, which fromJSON then replaces with a concrete mode.
         */
        public static PageMode valueOf(int pageMode) {
            switch (pageMode) {
                case 3: return FLIP;
                case 2: return MIX;
                case 1: return TRANSLATE;
                case 0: return CONTINUOUS;
                case -1:
                default: return NONE;
            }
        }
    }

    private PageMode mPageMode;
    private SyntheticSpreadMode mSyntheticSpreadMode = SyntheticSpreadMode.AUTO;
    private ScrollMode mScrollMode;
    private int mFontSize;
    private int mColumnGap;
    private int theme_background_color;
    private int theme_text_color = 0;
    private boolean force_text_color = true;
    private int margin = 15;
    private boolean mShowNote = true;

    /**
     * The column gap is not set here, so it stays 0 until fromJSON supplies a value (20 when the
     * key is absent).
     */
    public ViewerSettings(PageMode pageMode, int fontSize,
                          int margin, int themeColor, int textColor) {
        setPageMode(pageMode);
        mFontSize = fontSize;
        this.margin = margin;
        theme_background_color = themeColor;
        theme_text_color = textColor;
    }

    public void loadSettings(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences("epub3",
                Context.MODE_PRIVATE);
        // A missing key gives empty text, which the JSONObject parser rejects. fromJSON swallows
        // that exception, so the constructor's values stay in place.
        fromJSON(settings.getString("settings", ""));
    }

    public void saveSettrings(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences("epub3",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("settings", toJSON().toString());
        // apply() writes to disk in the background, without waiting for the result.
        editor.apply();
    }

    private SyntheticSpreadMode getSyntheticSpreadMode() {
        return mSyntheticSpreadMode;
    }

    private ScrollMode getScrollMode() {
        return mScrollMode;
    }

    /**
     * True after setPageMode with TRANSLATE, MIX or FLIP, and also after fromJSON reads "auto" or
     * any unrecognised scroll string.
     */
    public boolean isPageMode() {
        return mScrollMode == ScrollMode.AUTO;
    }

    public PageMode getPageMode() { return mPageMode; }
    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        // NONE is treated like CONTINUOUS: the text scrolls instead of paging.
        switch (mPageMode) {
            case NONE:
            case CONTINUOUS:
                mScrollMode = ScrollMode.CONTINUOUS;
                break;
            case TRANSLATE:
            case MIX:
            case FLIP:
                mScrollMode = ScrollMode.AUTO;
                break;
            default:
                break;
        }
    }
    private void setScrollMode(ScrollMode scrollMode) {
        mScrollMode = scrollMode;
    }

    public int getFontSize() {
        return mFontSize;
    }
    public void setFontSize(int fontSize) { mFontSize = fontSize; }

    public int getColumnGap() {
        return mColumnGap;
    }

    public int getMargin() {
        return margin;
    }
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setThemeColor(int bgColor, int textColor) {
        this.theme_background_color = bgColor;
        this.theme_text_color = textColor;
    }

    public boolean isShowNote() {
        return this.mShowNote;
    }
    public void setShowNote(boolean show) {
        this.mShowNote = show;
    }

    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            String syntheticSpreadStr = "";
            // Each of the three spread modes maps to the same string that fromJSON recognises.
            switch (mSyntheticSpreadMode) {
                case SINGLE: syntheticSpreadStr = "single"; break;
                case DOUBLE: syntheticSpreadStr = "double"; break;
                case AUTO: syntheticSpreadStr = "auto"; break;
            }
            result.put("syntheticSpread", syntheticSpreadStr);

            String scrollModeStr = "";
            switch (mScrollMode) {
                case CONTINUOUS: scrollModeStr = "scroll-continuous"; break;
                case DOCUMENT: scrollModeStr = "scroll-doc"; break;
                case AUTO: scrollModeStr = "auto";
            }
            result.put("scroll", scrollModeStr);

            result.put("fontSize", mFontSize);
            result.put("columnGap", mColumnGap);

            // Masking with 0xFFFFFF drops the alpha byte; for example, 0xFF336699 becomes
            // "#336699".
            result.put("theme_background_color", String.format("#%06X", theme_background_color & 0xFFFFFF));
            result.put("theme_text_color", String.format("#%06X", theme_text_color & 0xFFFFFF));
            result.put("force_text_color", force_text_color);
            result.put("margin", margin);

            result.put("show_notes", mShowNote);

            // The page mode is stored as its number, not its name, to match PageMode.valueOf(int).
            result.put("page_mode", mPageMode.getValue());

            result.put("note_edit_publish", NoteEditDialog.isPublish());

        }
        catch (JSONException e) {
        }

        return(result);
    }

    public void fromJSON(String strJson) {
        try {
            // Only this parse can throw, because the opt getters return defaults for missing or
            // mismatched keys. Unparseable text therefore leaves every field unchanged.
            JSONObject json = new JSONObject(strJson);
            // Any value other than "double" or "single" counts as auto.
            String syntheticSpreadStr = json.optString("syntheticSpread", "auto");

            if (syntheticSpreadStr.equals("double")) {
                mSyntheticSpreadMode = SyntheticSpreadMode.DOUBLE;
            }
            else if (syntheticSpreadStr.equals("single")) {
                mSyntheticSpreadMode = SyntheticSpreadMode.SINGLE;
            }
            else {
                mSyntheticSpreadMode = SyntheticSpreadMode.AUTO;
            }

            String scrollStr = json.optString("scroll", "auto");
            if (scrollStr.equals("scroll-doc")) {
                mScrollMode = ScrollMode.DOCUMENT;
            }
            else if (scrollStr.equals("scroll-continuous")) {
                mScrollMode = ScrollMode.CONTINUOUS;
            }
            else {
                mScrollMode = ScrollMode.AUTO;
            }

            // These defaults apply when the stored JSON has no such key, for example when an older
            // saved object is loaded.
            mFontSize = json.optInt("fontSize", 100);
            mColumnGap = json.optInt("columnGap", 20);

            String bgColor = json.optString("theme_background_color", "0xFFFFFF");
            // The stored text is parsed in base 16 by GeneralUtil.ParseInt, with 0xFFFFFF passed
            // for the background and 0 for the text color.
            theme_background_color = GeneralUtil.ParseInt(bgColor, 16,  0xFFFFFF);
            String textColor = json.optString("theme_text_color", "0x000000");
            theme_text_color = GeneralUtil.ParseInt(textColor, 16, 0);

            margin = json.optInt("margin", 15);

            force_text_color = json.optBoolean("force_text_color", true);

            mShowNote = json.optBoolean("show_notes", true);

            // Example: with no "page_mode" key, -1 gives NONE; a stored scroll of "auto" then
            // gives TRANSLATE, and any other scroll gives CONTINUOUS. The scroll mode is not
            // derived again from the page mode here, so a stored FLIP with "scroll-continuous"
            // keeps both values as stored.
            mPageMode = PageMode.valueOf(json.optInt("page_mode", -1));
            if (mPageMode == PageMode.NONE) {
                if (isPageMode()) {
                    mPageMode = PageMode.TRANSLATE;
                } else {
                    mPageMode = PageMode.CONTINUOUS;
                }
            }

            // Sets the shared publish flag, which is true unless the stored value says otherwise.
            NoteEditDialog.isPublish(json.optBoolean("note_edit_publish", true));

        } catch (JSONException e) {

        }
    }

    @Override
    public String toString() {
        // Only the spread, scroll, font size and column gap are printed. Colors, margin, note
        // visibility and page mode are left out.
        return "ViewerSettings{" +
                "mSyntheticSpreadMode=" + mSyntheticSpreadMode +
                ", mScrollMode=" + mScrollMode +
                ", mFontSize=" + mFontSize +
                ", mColumnGap=" + mColumnGap +
                '}';
    }
}

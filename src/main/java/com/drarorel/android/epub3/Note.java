/*
 * Holds one reader annotation, such as a highlight, underline, crossout or bookmark, tied to a
 * spine item (idref) and a content CFI. It carries note text, a color, and creation and
 * modification times. The string type is kept alongside a NOTE_TYPE enum parsed from it, and
 * getColor and getStyle use that enum to pick default colors and a CSS-like style string. toJSON
 * and fromJSON store and restore the record, while toImportJSON emits a smaller form with the
 * style. updateRect turns on-screen rectangles from JSON into mRects and a union mBounds, which
 * hitTest checks while the note is visible.
 */
package com.drarorel.android.epub3;

import android.graphics.Rect;
import android.util.Log;

import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Note implements Cloneable {
    private final static String TAG = "Note";
    /**
     * Patterns that accept style strings of the kinds getStyle builds and capture the color. The
     * first matches a background-color object; the second matches a border-bottom object such as
     * {'border-bottom': '0.1em solid #6DA3FF'}.
     */
    private final String mRegexStr = "\\{\\s*\\'?background-color\\'?\\s*:\\s*\\'?([#,a-z,\\d,A-Z]+)\\'?\\s*;?\\}",
            mRegexStr1 = "\\{\\s*\\'?border-bottom\\'?\\s*:\\s*\\'\\d*\\.\\d+em\\s+[a-z,A-Z]+\\s+([#a-zA-Z\\d]+)\\s*\\'?;?\\}";
    /**
     * mType is the raw string written to JSON, and mType1 is its parsed form. The two must be kept
     * in step, as setAsBookmark does.
     */
    private String mType;
    private NOTE_TYPE mType1;
    private String mId;
    private String mText;
    private final String mIdref;
    private final String mContentCfi;
    private String mAnnotText;
    /**
     * -1 marks no chosen color; getColor then substitutes a default by type.
     */
    private int mColor;
    private long mTime;
    private long mLastModified;
    private List<MyRect> mRects = new ArrayList<>();
    /**
     * Integer union of mRects, rebuilt by updateRect and read by hitTest and getBounds.
     */
    private Rect mBounds = new Rect();
    private boolean mVisible;

    public Note(String type, String id, String text, String idref, String contentCfi,
                String annotText, int color) {
        this.mType = type;
        mType1 = stringType2Type(type);
        this.mId = id;
        this.mText = text;
        this.mIdref = idref;
        this.mContentCfi = contentCfi;
        this.mAnnotText = annotText;
        this.mColor = color;
        // A new note gets creation and modification times of now; fromJSON overwrites both with
        // stored values.
        this.mTime = System.currentTimeMillis();
        this.mLastModified = mTime;
        mVisible = true;
    }

    /**
     * Exact, case-sensitive match. Any other string gives UNKNOWN, including the empty string that
     * fromJSON passes for a missing type, and NOTE is never produced here.
     */
    NOTE_TYPE stringType2Type(String type) {
        if (type.equals("highlight"))
            return NOTE_TYPE.HIGHLIGHT;
        else if (type.equals("bookmark"))
            return NOTE_TYPE.BOOKMARK;
        else if (type.equals("underline"))
            return NOTE_TYPE.UNDERLINE;
        else if (type.equals("crossout"))
            return NOTE_TYPE.CROSSOUT;

        return NOTE_TYPE.UNKNOWN;
    }

    @Override
    public Note clone() {
        Note _note = null;
        try {
            // Object.clone copies fields shallowly, so the copy shares mRects and mBounds with the
            // original; only the id and both times are replaced. The catch cannot run because the
            // class implements Cloneable.
            _note = (Note) super.clone();
            _note.mId = GeneralUtil.randomString(16);
            _note.mTime = System.currentTimeMillis();
            _note.mLastModified = _note.mTime;
        } catch (CloneNotSupportedException e) {
        }

        return _note;
    }

    public void setAsBookmark(String text) {
        mType = "bookmark";
        mType1 = NOTE_TYPE.BOOKMARK;
        // Turns the note into a bookmark with a new id from GeneralUtil.randomString(16), so it no
        // longer carries its previous id.
        mId = GeneralUtil.randomString(16);
        mText = text;
    }

    public void setVisible(boolean v) {
        mVisible = v;
    }

    public void setColor(int color) {
        mColor = color;
        mLastModified = System.currentTimeMillis();
    }

    public int getColor() {
        if (mColor == -1) {
            // Only HIGHLIGHT, UNDERLINE and CROSSOUT have fallback colors; other types return -1
            // as stored.
            switch (mType1) {
                case HIGHLIGHT:
                case UNDERLINE:
                    return 0x6DA3FF;
                case CROSSOUT:
                    return 0xffff0000;
            }
        }

        return mColor;
    }

    public static int getIcon(NOTE_TYPE type) {
        // Picks the dark or light drawable for the current theme. UNKNOWN falls through to 0.
        if (ActivityBase.isDarkTheme()) {
            switch (type) {
                case HIGHLIGHT:
                    return R.drawable.caj_l_highlight_dark;
                case UNDERLINE:
                    return R.drawable.caj_l_underline_dark;
                case CROSSOUT:
                    return R.drawable.caj_l_deleteline_dark;
                case BOOKMARK:
                    return R.drawable.caj_l_bookmark_dark;
                case NOTE:
                    return R.drawable.caj_l_remarks_dark;
            }
        } else {
            switch (type) {
                case HIGHLIGHT:
                    return R.drawable.caj_l_highlight;
                case UNDERLINE:
                    return R.drawable.caj_l_underline;
                case CROSSOUT:
                    return R.drawable.caj_l_deleteline;
                case BOOKMARK:
                    return R.drawable.caj_l_bookmark;
                case NOTE:
                    return R.drawable.caj_l_remarks;
            }
        }

        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        mLastModified = System.currentTimeMillis();
    }

    public String getIdref() {
        return mIdref;
    }

    public String getContentCfi() {
        return mContentCfi;
    }

    public long getTime() {
        return mTime;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public String geLastModifiedString() {
        return GeneralUtil.TimeLongToString(mLastModified);
    }

    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", mType);
            jo.put("id", mId);
            jo.put("text", mText);
            jo.put("idref", mIdref);
            jo.put("contentCFI", mContentCfi);
            jo.put("annot", mAnnotText);
            // The color is written raw, so -1 survives a round trip and keeps meaning default.
            jo.put("color", mColor);
            jo.put("time", mTime);
            jo.put("modified", mLastModified);
        } catch (JSONException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }

        return jo;
    }

    /**
     * A smaller form that carries styles in place of text, color and times.
     */
    public JSONObject toImportJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", mType);
            jo.put("id", mId);
            jo.put("idref", mIdref);
            jo.put("contentCFI", mContentCfi);
            jo.put("annot", mAnnotText);
            jo.put("styles", getStyle());
        } catch (JSONException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }

        return jo;
    }

    /**
     * Returns null for unparsable text, or when id, idref or contentCFI is missing, because
     * fromJSON(JSONObject) reads those with getString.
     */
    public static Note fromJSON(String jsonString) {
        try {
            JSONObject jo = new JSONObject(jsonString);
            return fromJSON(jo);
        } catch (JSONException e) {
            return null;
        }
    }

    public static Note fromJSON1(String jsonString) {
        try {
            JSONObject jo = new JSONObject(jsonString);
            Note note = fromJSON(jo);
            // Same as fromJSON, but stamps both times with now so the record counts as newly
            // created.
            note.mTime = System.currentTimeMillis();
            note.mLastModified = note.mTime;
            return note;
        } catch (JSONException e) {
            return null;
        }
    }

    public static Note fromJSON(JSONObject jo) throws JSONException {
        Note note = new Note(jo.optString("type"), jo.getString("id"),
                jo.optString("text"), jo.getString("idref"),
                jo.getString("contentCFI"), jo.optString("annot"), jo.optInt("color", -1));
        // A missing time or modified value becomes 0, not the current time set by the constructor.
        note.mTime = jo.optLong("time", 0);
        note.mLastModified = jo.optLong("modified", 0);
        return note;
    }

    public String getAnnotText() {
        return mAnnotText;
    }

    public void setAnnotText(String t) {
        mAnnotText = t;
        mLastModified = System.currentTimeMillis();
    }

    public String getType() {
        return mType;
    }

    public NOTE_TYPE getType1() {
        return mType1;
    }

    public enum NOTE_TYPE {
        UNKNOWN, BOOKMARK, HIGHLIGHT, UNDERLINE, CROSSOUT, NOTE
    }

    public String getStyle() {
        // Keeps the low 24 bits as six hex digits, e.g. 0x806DA3FF gives #6DA3FF. Types other than
        // HIGHLIGHT and UNDERLINE return an empty string.
        String color = String.format("#%06X", 0xFFFFFF & getColor());
        switch (mType1) {
            case HIGHLIGHT:
                return String.format("{'background-color': '%s'}", color);
            case UNDERLINE:
                return String.format("{'border-bottom': '0.1em solid %s'}", color);
        }

        return "";
    }

    public void updateRect(JSONArray jsonArray, double map_x, double map_y, double scale) {
        // Old geometry is dropped first so bounds() starts from an empty rectangle.
        mRects.clear();
        mBounds.setEmpty();

        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject r = jsonArray.getJSONObject(i);
                // Each value is divided by scale and left and top are then offset. For example,
                // left 200 with scale 2 and map_x 10 gives 110. Missing keys count as 0.
                mRects.add(new MyRect(
                        map_x + r.optDouble("left", 0) / scale,
                        map_y + r.optDouble("top", 0) / scale,
                        r.optDouble("width", 0) / scale,
                        r.optDouble("height", 0) / scale
                ));
            }
        } catch (JSONException e) {
        }
        // Also runs after a JSONException from a non-object element, which ends the loop, so the
        // bounds cover the rects read before it.
        bounds();
    }

    public boolean hitTest(double x, double y) {
        if (!mVisible)
            return false;

        // Coordinates are truncated to int. Rect.contains includes the left and top edges and
        // excludes the right and bottom.
        return mBounds.contains((int) x, (int) y);
    }

    private void bounds() {
        for (MyRect r : mRects) {
            // Rect.isEmpty is also true for zero width or height, so a degenerate first rect is
            // replaced by the next one rather than merged.
            if (mBounds.isEmpty()) {
                // The casts truncate toward zero, so fractional edges are lost.
                mBounds.left = (int) r.left;
                mBounds.top = (int) r.top;
                mBounds.right = (int) r.right;
                mBounds.bottom = (int) r.bottom;
            } else {
                mBounds.union((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
            }
        }
    }

    public Rect getBounds() {
        // Returns a copy so callers cannot change the stored bounds.
        return new Rect(mBounds);
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing Note.
     */
    public class MyRect {
        public MyRect(double _left, double _top, double _width, double _height) {
            left = _left;
            top = _top;
            right = _left + _width;
            bottom = _top + _height;
        }

        public boolean hitTest(double x, double y) {
            // Strict comparisons: points on an edge do not hit, unlike Note.hitTest.
            return x > left && x < right && y > top && y < bottom;
        }

        public double left, top, right, bottom;
    }
}

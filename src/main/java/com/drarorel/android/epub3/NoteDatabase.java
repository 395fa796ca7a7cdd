/*
 * Keeps the in-memory list of reader notes as a process-wide singleton, with lookup by id, by
 * idref and by touch point, plus JSON save and load. The list is ordered front to back: new notes
 * go to index 0, and loaded files are sorted newest-modified first, so scans such as hitTest
 * favour the front. initInstance must run before getInstance or Instance, which otherwise return
 * null. Rectangles from the page layer are matched to stored notes by id, and a registered
 * listener can be told when the set changes.
 */
package com.drarorel.android.epub3;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteDatabase {
    public interface DataSetListener {
        void invalidate();
    }

    private static final String TAG = "NoteDatabase";

    private static class SortNote implements Comparator<Note> {

        @Override
        public int compare(final Note lhs, final Note rhs) {
            // Orders by descending last-modified time, using only the sign of the long difference
            // rather than truncating it to int. Example: lhs 100 and rhs 200 give 100, so 1, which
            // places lhs after the newer rhs.
            final long value = rhs.getLastModified() - lhs.getLastModified();
            return (value > 0) ? 1 : ((value < 0) ? -1 : 0);
        }
    }

    private DataSetListener mListener;

    public void setDataSetListener(DataSetListener mListener) {
        this.mListener = mListener;
    }
    /**
     * Nothing happens when no listener is set, and the add and remove methods do not call this
     * themselves, so callers decide when to notify.
     */
    public void notifyDataSetInvalidated() {
        if (mListener != null)
            mListener.invalidate();
    }

    private List<Note> notes = new ArrayList<Note>();
    private static NoteDatabase INSTANCE;

    private NoteDatabase() {
    }

    public static void initInstance() {
        // Each call replaces the singleton, dropping any notes the previous instance held.
        INSTANCE = new NoteDatabase();
    }

    public static NoteDatabase getInstance() {
        return INSTANCE;
    }

    public static NoteDatabase Instance() {
        return INSTANCE;
    }

    public static void sort(List<Note> notes) {
        Collections.sort(notes, new SortNote());
    }

    public Note addNote(String json) {
        // Returns null both when the JSON cannot be turned into a note and when a note with the
        // same id is already stored, so callers cannot tell the two apart; nothing is added in
        // either case.
        Note note = Note.fromJSON1(json);
        if (note != null) {
            if (getNote(note.getId()) != null)
                return null;
            notes.add(0, note);
        }
        return note;
    }

    public void addNote(Note note) {
        // A duplicate id is ignored silently, so the note stored first keeps that id.
        if (getNote(note.getId()) != null)
            return;

        notes.add(0, note);
    }

    public void removeNote(String id) {
        Note note = getNote(id);
        if (note != null) {
            notes.remove(note);
        }
    }

    public Note getNote(String id) {
        // A linear scan returns the first match; a null id matches nothing, since
        // String.equals(null) is false.
        for (Note note : notes) {
            if (note.getId().equals(id)) {
                return note;
            }
        }
        return null;
    }

    /**
     * 将标注列表转换成JSON格式的字符串
     *
     * @param Notes
     * @return
     */
    public static String toJson(List<Note> Notes) {
        JSONArray array = new JSONArray();
        for (Note note : Notes) {
            array.put(note.toJSON());
        }
        return array.toString();
    }

    /**
     * Builds the same kind of array as toJson, but each note uses its import serialization.
     */
    public static String toImportJson(List<Note> Notes) {
        JSONArray array = new JSONArray();
        for (Note note : Notes) {
            array.put(note.toImportJSON());
        }
        return array.toString();
    }

    /**触摸检测
     *
     * @param x 触点的x
     * @param y 触点的y
     * @return 如果相交就获得那个标注，没有为null
     */
    public Note hitTest(float x, float y) {
        // Checks notes in list order, so where notes overlap, the one nearest the front wins.
        for (Note note : notes) {
            if (note.hitTest(x, y))
                return note;
        }
        return null;
    }

    /**将标注保存到文件中
     *
     * @param path 文件的路径
     */
    public void saveNotes(String path) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            // Writes the whole list as a UTF-8 JSON array, replacing the file's contents.
            fos.write(toJson(notes).getBytes(Charset.forName("UTF-8")));
            fos.close();
        } catch (IOException ex) {
        }
    }

    /**设为可视
     *
     * @param visible true for visible, false for invisible
     */
    public void setVisible(boolean visible) {
        for (Note note : notes)
            note.setVisible(visible);
    }

    /**更新标注的区域，创建区域
     *
     * @param notes
     * @param viewWidth
     * @param viewHeight
     */
    public void updateNotesRects(String notes, double viewWidth,
                                 double viewHeight, double scale) {
        try {
            // Expects an array of objects, each with an id and a rectangleArray, and skips entries
            // whose id is not stored. A malformed entry ends the loop, and entries before it stay
            // updated and visible.
            JSONArray array = new JSONArray(notes);
            for (int idx = 0; idx < array.length(); ++idx) {
                JSONObject o = array.getJSONObject(idx);
                Note note = getNote(o.getString("id"));
                if (note != null) {
                    note.updateRect(o.getJSONArray("rectangleArray"),
                            viewWidth, viewHeight, scale);
                    note.setVisible(true);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }
    }

    public List<Note> getNotes() {
        // Returns the backing list itself, so changes made through it change the database.
        return notes;
    }

    public List<Note> getNotes(String idref) {
        // Builds a new list, in stored order, of only the notes whose idref equals the argument.
        List<Note> notes = new ArrayList<Note>();
        for (Note note : this.notes) {
            if (note.getIdref().equals(idref)) {
                notes.add(note);
            }
        }
        return notes;
    }

    public void load(String path) {
        List<Note> notes = loadNotes(path);
        if (notes != null) {
            // clear and addAll keep the same list object, so references obtained earlier from
            // getNotes stay current.
            this.notes.clear();
            this.notes.addAll(notes);
        }
    }

    public static List<Note> loadNotes(String path) {
        List<Note> notes = new ArrayList<Note>();
        try {
            notes.clear();
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized to the file length, and its contents are decoded as UTF-8 after
            // a single read.
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            JSONArray array = new JSONArray(new String(buffer, Charset.forName("UTF-8")));
            for (int idx = 0; idx < array.length(); ++idx) {
                notes.add(Note.fromJSON(array.getJSONObject(idx)));
            }
            // Sorting runs only after every element parses; on a JSON error the notes parsed so
            // far are returned unsorted, and on an I/O error the list is empty.
            sort(notes);
        } catch (IOException ex) {
        } catch (JSONException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }

        return notes;
    }
}

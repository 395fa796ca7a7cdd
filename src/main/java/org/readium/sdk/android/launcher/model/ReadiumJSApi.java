/*
 * Builds each request as one line of script, "reader.name(args)", and runs it in the WebView given
 * at construction. Most requests pass no callback, so the script's result is dropped. getSelection
 * and getText pass a ValueCallback, and evaluateJavascript hands it the result encoded as JSON
 * text.
 */
package org.readium.sdk.android.launcher.model;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The calls the Java side makes into the reading page's script (the object "reader" of
 * assets/epub3/reader.html). Each call runs on the page's thread; the page answers through the
 * JavaScript interfaces the reading screen and the text selection register.
 */
public class ReadiumJSApi {
    private final WebView mWebView;

    public ReadiumJSApi(WebView webView) {
        mWebView = webView;
    }

    /**
     * Shows a spine item; target is "#elementId", a content CFI, "end" for its last page, or null.
     */
    public void openContentUrl(String url, String target) {
        call(null, "open", url, target);
    }

    public void openPageLeft() {
        call(null, "openPageLeft");
    }

    public void openPageRight() {
        call(null, "openPageRight");
    }

    public void openPage(int pageIndex) {
        call(null, "openPage", pageIndex);
    }

    public void updateSettings(JSONObject settings) {
        call(null, "updateSettings", settings);
    }

    /**
     * notesJson: an array in the form of NoteDatabase.toImportJson.
     */
    public void addNotes(String notesJson) {
        // notesJson is a Java String, so call quotes it: the script receives a string literal
        // holding the array's JSON, not an array value.
        call(null, "addNotes", notesJson);
    }

    public void removeNote(String id) {
        call(null, "removeNote", id);
    }

    /**
     * Answers {"text": ..., "contentCFI": ...} for the current selection, or null without one.
     */
    public void getSelection(ValueCallback<String> callback) {
        call(callback, "getSelection");
    }

    /**
     * Answers the text of the spine item on screen.
     */
    public void getText(ValueCallback<String> callback) {
        call(callback, "getText");
    }

    public void search(String text, boolean backward) {
        call(null, "search", text, backward);
    }

    /** x and y in CSS pixels of the page */
    public void selectWordAt(int x, int y) {
        call(null, "selectWordAt", x, y);
    }

    public void moveSelection(boolean start, int x, int y) {
        call(null, "moveSelection", start, x, y);
    }

    public void clearSelection() {
        call(null, "clearSelection");
    }

    /**
     * Strings go through JSONObject.quote, so quotes and backslashes in them cannot end the
     * literal early. Any other argument is written with String.valueOf: numbers and booleans as
     * literals, a JSONObject as its JSON text, and null as the word null. For example,
     * openContentUrl("a.xhtml", null) runs reader.open("a.xhtml",null), and selectWordAt(10, 20)
     * runs reader.selectWordAt(10,20).
     */
    private void call(ValueCallback<String> callback, String function, Object... args) {
        StringBuilder script = new StringBuilder("reader.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0)
                script.append(',');
            script.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        mWebView.evaluateJavascript(script.append(')').toString(), callback);
    }
}

/*
 * Describes a page to open in one of two forms: an idref with a CFI, or a content URL with the
 * href of the file it came from. Each factory fills one pair of fields and leaves the other pair
 * null. toJSON and fromJSON carry all four fields under keys named like the fields.
 */
package org.readium.sdk.android.launcher.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the reader is to open: a spine item (idref) with a content CFI in it, or an href as a
 * navigation document writes it (contentRefUrl, relative to that document, sourceFileHref).
 */
public class OpenPageRequest {
    public final String idref;
    public final String elementCfi;
    public final String contentRefUrl;
    public final String sourceFileHref;

    private OpenPageRequest(String idref, String elementCfi, String contentRefUrl, String sourceFileHref) {
        this.idref = idref;
        this.elementCfi = elementCfi;
        this.contentRefUrl = contentRefUrl;
        this.sourceFileHref = sourceFileHref;
    }

    public static OpenPageRequest fromIdrefAndCfi(String idref, String cfi) {
        return new OpenPageRequest(idref, cfi, null, null);
    }

    public static OpenPageRequest fromContentUrl(String contentRefUrl, String sourceFileHref) {
        return new OpenPageRequest(null, null, contentRefUrl, sourceFileHref);
    }

    public static OpenPageRequest fromJSON(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        // optString falls back to null for a missing key. Android's JSONObject.put drops a key
        // whose value is null, so toJSON leaves out the unfilled pair. This fallback brings that
        // pair back as null rather than as an empty string.
        return new OpenPageRequest(jo.optString("idref", null), jo.optString("elementCfi", null),
                jo.optString("contentRefUrl", null), jo.optString("sourceFileHref", null));
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("idref", idref);
        jo.put("elementCfi", elementCfi);
        jo.put("contentRefUrl", contentRefUrl);
        jo.put("sourceFileHref", sourceFileHref);
        return jo;
    }
}

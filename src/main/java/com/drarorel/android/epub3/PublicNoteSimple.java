/*
 * Counts the public notes that fall in one paragraph of one spine item and serializes those
 * counters as JSON underline records. Static helpers reduce each CFI to its paragraph with
 * getLastCfi, find or create the matching counter in a list, and drop a counter when it reaches
 * zero.
 */
package com.drarorel.android.epub3;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicNoteSimple {
	private static final String TAG = "PublicNoteSimple";

	private String idref;
	private String cfi;
	/**
	 * Starts at 1 for the first note; deleteFromList removes the entry when it falls to 0.
	 */
	private int count;

	public PublicNoteSimple(String idref, String cfi) {
		this.idref = idref;
		this.cfi = cfi;
		this.count = 1;
	}
	/**
	 * Overloads rather than overrides Object.equals, comparing only the stored CFI with a string;
	 * getPublicNote relies on this comparison.
	 */
	public boolean equals(String cfi) {
		return this.cfi.equals(cfi);
	}
	public void add() {
		this.count ++;
	}
	public void delete() {
		this.count --;
	}

	private JSONObject toImportJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "underline_public");
			// The id embeds the CFI with '/' turned into '_'. For example, /4/2 becomes
			// public_4_2, which idToCfi turns back into /4/2.
			json.put("id", "public" + this.cfi.replace('/', '_'));
			json.put("idref", this.idref);
			json.put("contentCFI", this.cfi);
			json.put("count", this.count);
		} catch (JSONException error) {
			Log.e(TAG, "" + error.getMessage(), error);
		}
		return json;
	}

	public static String idToCfi(String id) {
		if (TextUtils.isEmpty(id)) return null;
		// Only ids with the public_ prefix decode. The underscore after "public" is kept so that
		// it becomes the leading '/'. Empty or other ids give null.
		if (id.startsWith("public_")) {
			id = id.substring("public".length()).replace('_', '/');
		}
		else {
			id = null;
		}
		return id;
	}

	public static void addToList(ArrayList<PublicNoteSimple> pubs, String idref, String cfi) {
		// Notes are keyed by paragraph, so two ranges in the same paragraph raise a single
		// counter.
		cfi = getLastCfi(cfi);
		PublicNoteSimple pub = getPublicNote(pubs, cfi);
		if (pub != null) pub.add();
		else    pubs.add(new PublicNoteSimple(idref, cfi));
	}
	public static void deleteFromList(ArrayList<PublicNoteSimple> pubs, String idref, String cfi) {
		cfi = getLastCfi(cfi);
		PublicNoteSimple pub = getPublicNote(pubs, cfi);
		if (pub != null) {
			pub.delete();
			// An unknown CFI is ignored, and an entry leaves the list once its count reaches zero.
			if (pub.count == 0) {
				pubs.remove(pub);
			}
		}
	}

	public static String toImportJSON(ArrayList<PublicNoteSimple> pubs) {
		JSONArray json = null;
		if (pubs == null) return "[]";
		json = new JSONArray();
		for (PublicNoteSimple pub : pubs) {
			json.put(pub.toImportJSON());
		}
		return json.toString();
	}

	// strips the range part of a CFI and its last step, leaving the enclosing paragraph
	public static String getLastCfi(String cfi) {
		// For example, /6/4!/4/2,/1:0,/1:5 first loses ,/1:0, to give /6/4!/4/2/1:5, then loses
		// its last step to give /6/4!/4/2. With fewer than two commas the CFI is returned
		// unchanged; a null CFI throws.
		int p = cfi.indexOf(',');
		int e = cfi.lastIndexOf(',');
		if (p < e && p != -1) {
			StringBuffer buffer = new StringBuffer(cfi);
			buffer.delete(p, e + 1);
			p = buffer.lastIndexOf("/");
			if (p != -1) {
				buffer.delete(p, buffer.length());
				cfi = buffer.toString();
			}
		}
		return cfi;
	}

	public static PublicNoteSimple getPublicNote(ArrayList<PublicNoteSimple> pubs, String cfi) {
		for (PublicNoteSimple pub : pubs) {
			if (pub.equals(cfi)) return pub;
		}
		return null;
	}

	public static ArrayList<PublicNoteSimple> getPublicNotes(
		Map<String, ArrayList<PublicNoteSimple>> map, String idref, boolean create
	) {
		ArrayList<PublicNoteSimple> pubs = map.get(idref);
		// Creates and stores a list only when asked; otherwise a missing idref gives null.
		if (pubs == null && create) {
			pubs = new ArrayList<PublicNoteSimple>();
			map.put(idref, pubs);
		}
		return pubs;
	}
}

/*
 * Keeps in-memory counters of public notes, grouped first by page and then by idref, and renders
 * them as JSON for a page. The most recently constructed instance becomes the static one, and
 * isEnable reports whether any instance exists. Additions and deletions go through
 * PublicNoteSimple, which merges notes that fall in the same paragraph. A registered
 * DataSetListener is told when a page must be redrawn.
 */
package com.drarorel.android.epub3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublicNoteDatabase {

	private static final String TAG = "PublicNoteDatabase";
	private static PublicNoteDatabase	INSTANCE;

	/**
	 * Maps each page to a map from idref to that item's list of paragraph counters.
	 */
	protected Map<String, Map<String, ArrayList<PublicNoteSimple>>> mPublicNoteSimples =
		new HashMap<String, Map<String, ArrayList<PublicNoteSimple>>>();

	private DataSetListener mListener;

	public PublicNoteDatabase() {
		// Each new instance replaces the static one.
		INSTANCE = this;
	}
	public static boolean isEnable() {
		return INSTANCE != null;
	}
	public static PublicNoteDatabase Instance() {
		return INSTANCE;
	}

	public void setDataSetListener(DataSetListener listener) {
		mListener = listener;
	}
	public void notifyDataSetInvalidated(String page) {
		if (mListener != null) {
			mListener.invalidate(page);
		}
	}

	public Map<String, ArrayList<PublicNoteSimple>> getPublicNoteSimple(String page) {
		// Lookups create and store an empty map for an unknown page, so even reads add entries.
		Map<String, ArrayList<PublicNoteSimple>> map = mPublicNoteSimples.get(page);
		if (map == null) {
			map = new HashMap<String, ArrayList<PublicNoteSimple>>();
			mPublicNoteSimples.put(page, map);
		}
		return map;
	}
	public void addPublicNoteSimple(String page, String idref, String cfi) {
		ArrayList<PublicNoteSimple> pubs = this.getPublicNoteSimpleList(page, idref, true);

		PublicNoteSimple.addToList(pubs, idref, cfi);
	}
	public void deletePublicNoteSimple(String page, String idref, String cfi) {
		// Creates the list if it is missing, so deleting from an unknown idref leaves an empty
		// list behind and changes no counter.
		ArrayList<PublicNoteSimple> pubs = this.getPublicNoteSimpleList(page, idref, true);

		PublicNoteSimple.deleteFromList(pubs, idref, cfi);
	}

	public ArrayList<PublicNoteSimple> getPublicNoteSimpleList(String page, String idref, boolean create) {
		Map<String, ArrayList<PublicNoteSimple>> map = getPublicNoteSimple(page);
		return PublicNoteSimple.getPublicNotes(map, idref, create);
	}
	public String getPublicNoteSimpleListJSON(String page, String idref) {
		// Does not create a list; a missing idref yields null, which toImportJSON renders as "[]".
		ArrayList<PublicNoteSimple> pubs = this.getPublicNoteSimpleList(page, idref, false);
		return PublicNoteSimple.toImportJSON(pubs);
	}

	public static boolean isSameParagraph(String cfi1, String cfi2) {
		// Two CFIs count as the same paragraph when their trimmed forms match. A null CFI throws
		// inside getLastCfi, and the catch turns that into false.
		try {
			String lcfi1 = PublicNoteSimple.getLastCfi(cfi1);
			String lcfi2 = PublicNoteSimple.getLastCfi(cfi2);
			return lcfi1.equals(lcfi2);
		}
		catch (NullPointerException e) {
			return false;
		}
	}

	public interface DataSetListener {
		void invalidate(String page);
	}
}

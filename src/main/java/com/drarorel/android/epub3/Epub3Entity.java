/*
 * Implements the EPUB 3 reader engine on the Readium EPub3 library and acts as a process-wide
 * singleton that holds the reader's shared tables. Opening a book checks the path, opens it
 * through EPub3, registers the container in ContainerHolder under its native pointer, and returns
 * that pointer boxed as a Long. The intent builders and close use that handle to look the
 * container up again. Construction fills the action-id table, the tap-zone grid that maps taps to
 * action ids, and the popup table that each popup constructor registers into. Popups shown as
 * toolbars are kept in a locked list that is used for hit-testing, relocation and hiding them all
 * at once.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.listener.CommentListener;
import com.drarorel.android.component.listener.ImageSearchListener;
import com.drarorel.android.component.listener.ShareListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.readium.sdk.android.Container;
import org.readium.sdk.android.EPub3;
import org.readium.sdk.android.launcher.ContainerHolder;
import org.readium.sdk.android.launcher.TableOfContentsActivity;
import org.readium.sdk.android.launcher.WebViewActivity;

public class Epub3Entity extends EpubBase
{
	/**
	 * Popup the reader marks as current; this class only stores and returns it.
	 */
	private PopupPanel myActivePopup;
	/**
	 * Every popup created by initPopup, keyed by its getId(). It is filled from the MyPopupPanel
	 * constructor, so a second panel with the same id replaces the first.
	 */
	private final HashMap<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
	private static final String TAG = "Epub3Entity";
	/**
	 * Maps action ids, as used by tap zones and popup buttons, to shared BAction instances; one
	 * instance serves every button that uses that id.
	 */
	private final HashMap<String, BAction> mIdToActionMap = new HashMap<String, BAction>();
	
	/**
	 * Grid of tap cells whose values are action ids, resolved through mIdToActionMap.
	 */
	private final TapZoneMap mTapZoneMap = new TapZoneMap();
	/**
	 * Returns the shared instance and creates it on first use. The constructor also assigns
	 * INSTANCE itself, so an instance built directly with new becomes the shared one as well.
	 */
	public static Epub3Entity Instance(){
		if(INSTANCE == null){
			INSTANCE = new Epub3Entity();
		}
		
		// INSTANCE is declared in the base type, hence the cast.
		return (Epub3Entity) INSTANCE;
	}
	
	@Override
	public void enableCache(String dir, boolean enable) {
		EPub3.setCachePath(dir);
	}
	
	@Override
	public boolean createThumbnail(String epubFile, int maxWidth, int maxHeight,
			String thumbPath) {

		Container container= EPub3.openBook(epubFile);
		
		if(null!=container)
		{
			if(null!=container.getDefaultPackage())
			{
				container.getDefaultPackage().getCoverManifestItem();
			}
			
			container.close();
		}
		
		return false;
	}
	
	/**
	 * Pending note changes by note id, holding the first change type recorded for each. The list
	 * is cleared whenever a book opens successfully.
	 */
	private final HashMap<String, String> mNoteChangeList = new HashMap<String, String>();
	public HashMap<String, String> getNoteChangeList(){
		return mNoteChangeList;
	}
	
	/**
	 * Keeps one pending change per note. The first change is stored, later changes other than
	 * "delete" are ignored, and a "delete" either cancels a pending "add" outright or replaces any
	 * other pending type. Example: "add" then "delete" leaves no entry; another type then "delete"
	 * leaves "delete"; "add" then another type leaves "add". A null type for a note that already
	 * has an entry throws at type.equals.
	 */
	public void addChangedNote(String noteid, String type){
		String lastChange = mNoteChangeList.get(noteid);
		if(lastChange == null){
			mNoteChangeList.put(noteid, type);
		}else if(type.equals("delete")){
			if(lastChange.equals("add")){
				mNoteChangeList.remove(noteid);
			}else{
				mNoteChangeList.remove(noteid);
				mNoteChangeList.put(noteid, type);
			}
		}
	}
	
	/**
	 * Order matters. INSTANCE is set first because every popup constructor in initPopup reaches
	 * this object through Instance(), which would otherwise build another entity recursively. The
	 * action table is filled before any popup exists, so later lookups from popups find their
	 * actions.
	 */
	public Epub3Entity(){
		INSTANCE = this;
		EPub3.initialize();
		initAction();
		initZoneMap();
		NoteDatabase.initInstance();
		
		initPopup();
	}
	
	/**
	 * Fills a three-by-three grid. Cells whose first index is 2 get the nextPage ids, index 0 gets
	 * the previousPage ids, and index 1 opens the toolbar whatever the second index is. The second
	 * index selects the Top, Middle or Bottom variant. Each id used here needs an entry from
	 * initAction, otherwise getAction returns null for that cell.
	 */
	private void initZoneMap(){
		mTapZoneMap.addZone(2, 0, TapZoneMap.Tap.singleTap, "nextPageTop");
		mTapZoneMap.addZone(2, 1, TapZoneMap.Tap.singleTap, "nextPageMiddle");
		mTapZoneMap.addZone(2, 2, TapZoneMap.Tap.singleTap, "nextPageBottom");
		mTapZoneMap.addZone(0, 0, TapZoneMap.Tap.singleTap, "previousPageTop");
		mTapZoneMap.addZone(0, 1, TapZoneMap.Tap.singleTap, "previousPageMiddle");
		mTapZoneMap.addZone(0, 2, TapZoneMap.Tap.singleTap, "previousPageBottom");
		mTapZoneMap.addZone(1, 0, TapZoneMap.Tap.singleTap, "toolbar");
		mTapZoneMap.addZone(1, 1, TapZoneMap.Tap.singleTap, "toolbar");
		mTapZoneMap.addZone(1, 2, TapZoneMap.Tap.singleTap, "toolbar");
	}
	
	private void addAction(String id, BAction action){
		mIdToActionMap.put(id, action);
	}
	
	/**
	 * Registers every action id that this class and its popups look up. Ids are case-sensitive,
	 * and a repeated id would overwrite the earlier action. The nextPage and previousPage ids
	 * differ only in the second constructor argument and the SITE. nextChapter and prevChapter
	 * differ from them in passing true as the first argument. The note toolbar uses
	 * "putquestion1", which is kept separate from the text-selection "putquestion".
	 */
	private void initAction(){
		addAction("nextPageTop", new TurnPageAction(false, true, TurnPageAction.SITE.TOP));
		addAction("nextPageMiddle", new TurnPageAction(false, true, TurnPageAction.SITE.MIDDLE));
		addAction("nextPageBottom", new TurnPageAction(false, true, TurnPageAction.SITE.BOTTOM));
		addAction("previousPageTop", new TurnPageAction(false, false, TurnPageAction.SITE.TOP));
		addAction("previousPageMiddle", new TurnPageAction(false, false, TurnPageAction.SITE.MIDDLE));
		addAction("previousPageBottom", new TurnPageAction(false, false, TurnPageAction.SITE.BOTTOM));
		addAction("nextChapter", new TurnPageAction(true, true, TurnPageAction.SITE.BOTTOM));
		addAction("prevChapter", new TurnPageAction(true, false, TurnPageAction.SITE.BOTTOM));
		
		addAction("notetoolbar", new ShowToolbarAction("NoteToolbarPopup", false));
		addAction("toolbar", new ShowToolbarAction("ToolbarPopup", false));
		// Targets the same popup as "toolbar" and differs only in the boolean flag.
		addAction("hidetoolbar", new ShowToolbarAction("ToolbarPopup", true));
		addAction("showttstoolbar", new ShowToolbarAction("TextToSpeechPopup", false));
		addAction("showsearchpopup", new ShowToolbarAction("TextSearchPopup", false));
		addAction("showimagepopup", new ShowToolbarAction(ImageSelectionPopup.ID, false));
		addAction("texttospeech", new GeneralAction(GeneralAction.GACODE.TTS));
		addAction("shownoteedit", new ShowNoteEditAction());
		
		addAction("preferences", new GeneralAction(GeneralAction.GACODE.PREFERENCES));
		addAction("comment", new GeneralAction(GeneralAction.GACODE.COMMENT));
		
		addAction("back", new GeneralAction(GeneralAction.GACODE.BACK));
		addAction("day", new GeneralAction(GeneralAction.GACODE.DAY));
		addAction("showcatalog", new GeneralAction(GeneralAction.GACODE.CATALOG));
		addAction("increaseFont", new GeneralAction(GeneralAction.GACODE.INC_FONT));
		addAction("decreaseFont", new GeneralAction(GeneralAction.GACODE.DEC_FONT));

		addAction("ttsplaypause", new GeneralAction(GeneralAction.GACODE.TTS_PLAY_PAUSE));
		addAction("ttsstop", new GeneralAction(GeneralAction.GACODE.TTS_STOP));
		addAction("ttssettings", new GeneralAction(GeneralAction.GACODE.TTS_SETTINGS));
		
		addAction("search", new GeneralAction(GeneralAction.GACODE.SEARCH));
		addAction("searchNext", new GeneralAction(GeneralAction.GACODE.SEARCH_NEXT));
		addAction("searchPrevious", new GeneralAction(GeneralAction.GACODE.SEARCH_PREV));
		addAction("searchClose", new GeneralAction(GeneralAction.GACODE.SEARCH_CLOSE));
		
		addAction("sharefile", new GeneralAction(GeneralAction.GACODE.SHARE_FILE));
		
		addAction("addbookmark", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.BOOKMARK));
		addAction("addhighlight", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.HIGHLIGHT));
		addAction("addunderline", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.UNDERLINE));
		addAction("addcrossout", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.CROSSOUT));
		addAction("putquestion", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.PUT_QUESTION));
		
		addAction("writeannotation", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.WRITE_ANNOTATION));
		addAction("copy", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.COPY));
		addAction("translate", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.TRANSLATE));
		addAction("explain", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.EXPLAIN));
		addAction("dictionary", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.DICTIONARY));
		addAction("share", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.SHARE));
		
		addAction("shareimage", new ImageSelectionAction(ImageSelectionAction.ACTION_TYPE.SHARE));
		addAction("searchimage", new ImageSelectionAction(ImageSelectionAction.ACTION_TYPE.SEARCH));
		addAction("saveimage", new ImageSelectionAction(ImageSelectionAction.ACTION_TYPE.SAVE));
		addAction("copyimage", new ImageSelectionAction(ImageSelectionAction.ACTION_TYPE.COPY));
		addAction("closeimagetoolbar", new ImageSelectionAction(ImageSelectionAction.ACTION_TYPE.CLOSE));
		
		
		addAction("deletenote", new NoteToolbarAction(NoteToolbarAction.ACTION_TYPE.DELETE));
		addAction("editnote", new NoteToolbarAction(NoteToolbarAction.ACTION_TYPE.EDIT));
		addAction("copynotetext", new NoteToolbarAction(NoteToolbarAction.ACTION_TYPE.COPY_TEXT));
		addAction("copynoteannottext", new NoteToolbarAction(NoteToolbarAction.ACTION_TYPE.COPY_ANNOT_TEXT));
		addAction("setnotecolor", new NoteToolbarAction(NoteToolbarAction.ACTION_TYPE.SET_COLOR));
		addAction("putquestion1", new NoteToolbarAction(NoteToolbarAction.ACTION_TYPE.PUT_QUESTION));
		addAction("sharenote", new NoteToolbarAction(NoteToolbarAction.ACTION_TYPE.SHARE));
		
		addAction("showmorepanel", new ShowToolbarAction("MoreActionPopup", false));
		addAction("showpagemodepanel", new ShowToolbarAction("PageModePopup", false));
		
		addAction("screenshot", new GeneralAction(GeneralAction.GACODE.SCREEN_SHOT));
	}
	
	/**
	 * Returns null for an unknown id. setupButton and ImageSelectionPopup store the result as a
	 * tag without checking it.
	 */
	public final BAction getAction(String actionId) {
		return mIdToActionMap.get(actionId);
	}
	
	/**
	 * Asks the zone map for the id at the given position, grid size and tap kind. A null or empty
	 * id gives null, and an id with no registered action also gives null through the map lookup.
	 */
	public final BAction getAction(int col, int row, int nCol, int nRow, TapZoneMap.Tap tap) {
		String strId = mTapZoneMap.getActionByCoordinates(col, row, nCol, nRow, tap);
		if (TextUtils.isEmpty(strId)) {
			return null;
		}
		return mIdToActionMap.get(strId);
	}

	/**
	 * Live view of the registered popups, so it reflects later registrations rather than being a
	 * copy.
	 */
	public final Collection<PopupPanel> popupPanels() {
		return myPopups.values();
	}
	
	public PopupPanel getActivePopup() {
		return myActivePopup;
	}
	public final PopupPanel getPopupById(String popupId) {
		return myPopups.get(popupId);
	}
	public void setActivePopup(PopupPanel popup) {
		myActivePopup = popup;
	}
	
	/**
	 * Popups currently shown as toolbars, in the order they were added. Every access locks the
	 * list itself, because show, hide and dismiss callbacks add and remove entries.
	 */
	private final List<PopupPanel> myToolbarPopups= new ArrayList<PopupPanel>();
	/**
	 * Returns the first listed panel whose own hitTest accepts the point, or null. Where panels
	 * overlap, the one added earlier wins.
	 */
	public PopupPanel toolbarHitTest(int x, int y) {
		synchronized (myToolbarPopups)
		{
			for(PopupPanel panel : myToolbarPopups)
			{
				if(panel.hitTest(x, y))
				{
					return panel;
				}
			}
		}
		
		return null;
	}
	
	public void addToolbarPopup(PopupPanel popup)
	{
		synchronized (myToolbarPopups)
		{
			myToolbarPopups.add(popup);
		}
	}
	
	public void removeToolbarPopup(PopupPanel popup)
	{
		synchronized (myToolbarPopups)
		{
			myToolbarPopups.remove(popup);
		}
	}
	
	public void removeAllPopup()
	{
		// Hides from a snapshot because hide_ calls removeToolbarPopup, which changes
		// myToolbarPopups. Iterating the list itself would then throw
		// ConcurrentModificationException, and hiding outside the lock keeps the hide callbacks
		// from running while it is held.
		List<PopupPanel> cp= new ArrayList<PopupPanel>();
		
		synchronized (myToolbarPopups) {
			cp.addAll(myToolbarPopups);
		}
		
		for(PopupPanel panel : cp)
		{
			panel.hide_();
		}
		cp.clear();
	}
	
	/**
	 * Lets every shown panel reposition itself after a configuration change such as a rotation.
	 */
	public void updatePopupsLocation(Configuration newConfig)
	{
		synchronized (myToolbarPopups) {
			for (PopupPanel panel : myToolbarPopups) {
				panel.updateLocation(newConfig);
			}
		}
	}
	
	/**
	 * Unknown ids are ignored; a known popup gets the parent and position unchanged.
	 */
	public final void showPopup(String popupId, ViewGroup parent,int x, int y) {
		final PopupPanel popup = myPopups.get(popupId);
		if (popup != null) {
			popup.show_(parent, x, y);
		}
	}
	
	/**
	 * The new objects are not kept here. Each MyPopupPanel constructor stores itself in myPopups
	 * under its id, and that is how these panels become reachable.
	 */
	private void initPopup(){
		new TextSelectionPopup();
		new ImageSelectionPopup();
		new NoteToolbarPopup();
		new ShowNoteAnnotPopup();
		new ToolbarPopup();
		new TextToSpeechPopup();
		new TextSearchPopup();
		
		new MoreActionPopup();
		new PageModePopup();
	}
	
	 /**
	  * Returns the container's native pointer as the book handle. It returns 0 for an empty path,
	  * a missing file, a directory, an unreadable file, a failed open, or a book with no default
	  * package. Only containers with a default package get registered, which newEpubTocIntent
	  * relies on when it reads the title.
	  */
	 public long openInternal(String containerPath)
	 {
		if (TextUtils.isEmpty(containerPath))
		{
			Log.d(TAG, "open null");
			return 0;
		}

		File f= new File(containerPath);
		if(!f.exists())
		{
			Log.d(TAG, "path '"+containerPath+"' don't exist.");
			return 0;
		}

		if(f.isDirectory())
		{
			Log.d(TAG, "path '"+containerPath+"' is a directory.");
			return 0;
		}

		if(!f.canRead())
		{
			Log.d(TAG, "path '"+containerPath+"' do not have permission to access.");
			return 0;
		}

		final Container newContainer = EPub3.openBook(containerPath);

		if (newContainer != null)
		{
			if (newContainer.getDefaultPackage() != null) {
				// Registering under the native pointer lets the intent builders and closeInternal
				// find this container again from the handle alone.
				ContainerHolder.getInstance().put(newContainer.getNativePtr(), newContainer);

				// A newly opened book starts with no pending note changes.
				mNoteChangeList.clear();
				
				return newContainer.getNativePtr();
			}
			else {
				// Closed here because a container that was never registered could not be closed
				// later through closeInternal.
				newContainer.close();
			}
		}
		return 0;
    }
	@Override
	public Object open(String containerPath) {
		return openInternal(containerPath);
	}

	
	@Override
	public Intent newIntent(Activity ownerActivity, Object book, String noteFolder){
		// Any other handle type yields null instead of an intent.
		if(book instanceof Long){
			final long containerId = (Long) book;
			Intent intent = newEpubReaderIntent(ownerActivity, containerId, noteFolder);
			return intent;
		}
		
		return null;
	}
	
	@Override
	public Intent newIntentEx(Activity ownerActivity, Object book, String noteFolder, String readStatusFolder, Object gotoNote){
		if(book instanceof Long){
			final long containerId = (Long) book;
			// A gotoNote of any other type is passed on as null, so the reader opens without a
			// target note.
			Intent intent = newEpubReaderIntent(ownerActivity, containerId, noteFolder, readStatusFolder, gotoNote instanceof Note ? (Note) gotoNote : null);
			return intent;
		}
		
		return null;
	}
	
	@Override
	public void close(Object book){
		if(book instanceof Long){
			final long containerId = (Long) book;
			closeInternal(containerId);
		}
	}

	@Override
	public void setKey(final byte[] key)
	 {
		EPub3.setKey(key);
	}
	
	 /**
	  * 0 is the failure handle from openInternal, so it is skipped. The container is removed
	  * before it is closed, so a second call with the same id finds nothing and does no work.
	  */
	 public void closeInternal(long containerId)
	 {
	    	if (containerId != 0)	
			{
		    	final Container container = ContainerHolder.getInstance().remove(containerId);
		    	if (container != null)
				{
		    		container.close();
				}
			}
	}

	/**
	 * The three reader-intent builders follow one pattern. Each returns null unless the id is
	 * registered, and otherwise builds a WebViewActivity intent in a new task with the id under
	 * "container_id". Each optional path is added only when it is non-empty, so the reader sees a
	 * missing extra rather than an empty string.
	 */
	public Intent newEpubReaderIntent(Activity ownerActivity, long containerId, final String noteFolder) {
		final Container container = ContainerHolder.getInstance().get(containerId);
	     if (container != null)
	     {
	    	 final Intent intent = new Intent(ownerActivity, WebViewActivity.class);
	    	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    	 intent.putExtra("container_id", containerId);
	    	 
	    	 if(!TextUtils.isEmpty(noteFolder)) {
				 intent.putExtra("NoteFilePath", noteFolder);
	    	 }
	    	 return intent;
	     }
		return null;
	}
	
	/**
	 * Same as the three-argument form, plus the read-status path under "ReadStatusFilePath".
	 */
	public Intent newEpubReaderIntent(Activity ownerActivity, long containerId, final String noteFolder, String readStatus) {
		final Container container = ContainerHolder.getInstance().get(containerId);
	     if (container != null)
	     {
	    	 final Intent intent = new Intent(ownerActivity, WebViewActivity.class);
	    	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    	 {
		    	 intent.putExtra("container_id", containerId);
	    	 }
	    	 
	    	 if(!TextUtils.isEmpty(noteFolder)) {
				 intent.putExtra("NoteFilePath", noteFolder);
	    	 }
	    	 
	    	 if(!TextUtils.isEmpty(readStatus)) {
				 intent.putExtra("ReadStatusFilePath", readStatus);
	    	 }
	    	 
	    	 return intent;
	     }
		return null;
	}
	
	/**
	 * Also adds the target note as its JSON text, because the intent carries it as a string extra.
	 */
	public Intent newEpubReaderIntent(Activity ownerActivity, long containerId, final String noteFolder, final String readStatus, final Note gotoNote) {
		final Container container = ContainerHolder.getInstance().get(containerId);
	     if (container != null)
	     {
	    	 final Intent intent = new Intent(ownerActivity, WebViewActivity.class);
	    	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    	 {
		    	 intent.putExtra("container_id", containerId);
	    	 }
	    	 
	    	 if(!TextUtils.isEmpty(noteFolder)) {
				 intent.putExtra("NoteFilePath", noteFolder);
	    	 }
	    	 
	    	 if(!TextUtils.isEmpty(readStatus)) {
				 intent.putExtra("ReadStatusFilePath", readStatus);
	    	 }
	    	 
	    	 if(gotoNote != null){
	    		 intent.putExtra("gotoNote", gotoNote.toJSON().toString());
	    	 }
	    	 
	    	 return intent;
	     }
		return null;
	}
	
	/**
	 * Opens the table-of-contents screen with the id and the book title. The title comes from the
	 * default package, which openInternal requires before it registers a container.
	 */
	public Intent newEpubTocIntent(Activity ownerActivity, long containerId){
		final Container container = ContainerHolder.getInstance().get(containerId);
		if(container != null) {
			final Intent intent = new Intent(ownerActivity, TableOfContentsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.putExtra("container_id", containerId);
			intent.putExtra("bookname", container.getDefaultPackage().getTitle());

			return intent;
		}
		return null;
	}
	
	/**
	 * Base for the reader's popups: constructing one registers it in the shared popup table under
	 * getId(). That call runs before subclass fields are set, so getId must not depend on instance
	 * fields; ImageSelectionPopup returns a static constant.
	 */
	public abstract static class MyPopupPanel extends PopupPanel{
		protected MyPopupPanel(){
			Epub3Entity.Instance().myPopups.put(getId(), this);
		}
		
		protected void setupButton(View root, View.OnClickListener listener, int id, String actionId){
			setupButton(root, listener, id, actionId, View.VISIBLE);
		}
		
		/**
		 * Wires a button under root to the listener and tags it with the action for actionId, so
		 * the listener can run it from getTag(). The id must exist under root, and an unknown
		 * actionId leaves a null tag.
		 */
		protected void setupButton(View root, View.OnClickListener listener, int id, String actionId, int visible){
			final View button = root.findViewById(id);
			button.setOnClickListener(listener);
			button.setTag(Epub3Entity.Instance().getAction(actionId));
			button.setVisibility(visible);
		}
		
	}

	/**
	 * Each capability check returns false while its listener is disabled, before getInstance is
	 * reached, and otherwise defers to that listener.
	 */
	public boolean canShare(String filePath){
		if(!ShareListener.isEnable()){
			return false;
		}
		return ShareListener.getInstance().canShare(filePath);
	}
	
	public boolean canShareFile(String filePath){
		if(!ShareListener.isEnable()){
			return false;
		}
		return ShareListener.getInstance().canShareFile(filePath);
	}
	
	public boolean canShareImage(String filePath){
		if(!ShareListener.isEnable()){
			return false;
		}
		return ShareListener.getInstance().canShareImage(filePath);
	}
	
	public boolean canComment(String filePath){
		if(!CommentListener.isEnable()){
			return false;
		}
		return CommentListener.getInstance().canComment(filePath);
	}
	
	public boolean canSearchImage(){
		if(!ImageSearchListener.isEnable()){
			return false;
		}
		return ImageSearchListener.getInstance().canSearch();
	}
	
	@Override
	public int getRightsErrorCode(Object book){
		return 0;
	}
	
	@Override
	public void init(Context context, List<String> fonts, int cacheSizeMB) {
		
	}
	
	@Override
	public void enableDefaultHyperlinkColor(boolean enable) {

	}

	@Override
	public boolean bookIsOk(Object book) {
		return true;
	}

}

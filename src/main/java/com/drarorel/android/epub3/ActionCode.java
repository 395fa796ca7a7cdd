/*
 * Defines string keys that name reader actions: catalog and toolbar display, day and night
 * profiles, font size, page and chapter turning, notes and highlights, images, search, sharing and
 * text-to-speech. Every value is distinct, so a key string identifies exactly one constant. The
 * values mix camelCase (decreaseFont, searchNext) with all-lower-case forms, and Java string
 * comparison is case sensitive, so a key must be written exactly as declared.
 */
package com.drarorel.android.epub3;

public interface ActionCode {
    /**
     * Interface fields are implicitly public, static and final, so each value is a compile-time
     * constant that is inlined into the code using it; changing a value means recompiling those
     * users.
     */
    public static final String SHOW_CATALOG = "showcatalog";
    public static final String SHOW_TOOLBAR = "toolbar";
    public static final String SHOW_PREFERENCES = "preferences";
    public static final String SWITCH_TO_NIGHT_PROFILE = "night";
    public static final String SWITCH_TO_DAY_PROFILE = "day";
    public static final String SHOW_PAGE_MODE_PANEL = "showpagemodepanel";
    public static final String DECREASE_FONT = "decreaseFont";
    public static final String INCREASE_FONT = "increaseFont";
    /**
     * Forward page turns come in three variants, top, middle and bottom, each with its own key;
     * the back turns below mirror them with a previousPage prefix.
     */
    public static final String TURN_PAGE_FORWARD_TOP = "nextPageTop";
    public static final String TURN_PAGE_FORWARD_MIDDLE = "nextPageMiddle";
    public static final String TURN_PAGE_FORWARD_BOTTOM = "nextPageBottom";
    public static final String TURN_PAGE_BACK_TOP = "previousPageTop";
    public static final String TURN_PAGE_BACK_MIDDLE = "previousPageMiddle";
    public static final String TURN_PAGE_BACK_BOTTOM = "previousPageBottom";
    public static final String TURN_CHAPTER_FORWARD = "nextChapter";
    /**
     * The chapter-back key uses the short prefix prev, unlike the previousPage prefix of the
     * page-back keys, so one prefix cannot be derived from the other.
     */
    public static final String TURN_CHAPTER_BACK = "prevChapter";
    public static final String TURN_PAGE_TO = "turnPageTo";
    public static final String COMMENT = "comment";
    public static final String TTS_PLAY_PAUSE = "ttsplaypause";
    public static final String TTS_SETTINGS = "ttssettings";
    public static final String TTS_STOP = "ttsstop";
    public static final String ADD_HIGHLIGHT = "addhighlight";
    public static final String ADD_UNDERLINE = "addunderline";
    public static final String TRANSLATE = "translate";
    public static final String TEXT_TO_SPEECH = "texttospeech";
    public static final String SHOW_TTS_TOOLBAR = "showttstoolbar";
    public static final String SHOW_SEARCH_POPUP = "showsearchpopup";
    public static final String SHOW_NOTE_TOOLBAR = "notetoolbar";
    public static final String SHOW_MORE_PANEL = "showmorepanel";
    public static final String SHOW_FORUM = "showforum";
    /**
     * The value is showimagepopup rather than following the constant's name, while the matching
     * close key is closeimagetoolbar.
     */
    public static final String SHOW_IMAGE_TOOLBAR = "showimagepopup";
    public static final String CLOSE_IMAGE_TOOLBAR = "closeimagetoolbar";
    public static final String SHARE = "share";
    public static final String SCREEN_SHOT = "screenshot";
    public static final String PROCESS_HYPERLINK = "processHyperlink";
    public static final String DICTIONARY = "dictionary";
    public static final String WRITE_ANNOTATION = "writeannotation";
    public static final String ADD_BOOKMARK = "addbookmark";
    public static final String HIDE_TOOLBAR = "hidetoolbar";
    /**
     * The keys putquestion1 and putquestion (PUT_QUESTION below) differ only in the trailing
     * digit, so a startsWith test on putquestion would match both.
     */
    public static final String PUT_QUESTION1 = "putquestion1";
    public static final String SEARCH_IMAGE = "searchimage";
    public static final String SHARE_IMAGE = "shareimage";
    public static final String  SHARE_FILE= "sharefile";
    public static final String SHARE_NOTE = "sharenote";
    public static final String SHARE_TO = "shareto";
    public static final String  PUT_QUESTION= "putquestion";
    public static final String SET_NOTE_COLOR = "setnotecolor";
    public static final String EDIT_NOTE = "editnote";
    public static final String SAVE_IMAGE = "saveimage";
    public static final String COPY_IMAGE = "copyimage";
    public static final String SHOW_NOTE_EDIT = "shownoteedit";
    public static final String COPY_NOTE_TEXT = "copynotetext";
    public static final String COPY = "copy";
    public static final String COPY_NOTE_ANNOT_TEXT = "copynoteannottext";
    public static final String DELETE_NOTE = "deletenote";
    public static final String SEARCH_NEXT = "searchNext";
    public static final String SEARCH_PREVIOUS = "searchPrevious";
    public static final String SEARCH_CLOSE = "searchClose";
    public static final String SEARCH = "search";
    public static final String BACK = "back";
    public static final String EXPLAIN = "explain";
    public static final String ADD_CROSSOUT = "addcrossout";
}

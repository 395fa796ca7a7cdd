/*
 * Shows an EPUB book in a WebView. onCreate takes the book's container from ContainerHolder and
 * loads the bundled reader page. BookWebViewClient serves that page's file requests under
 * BOOK_PATH from the book's package. The activity drives the page through ReadiumJSApi (open a
 * spine item, turn pages, search, draw notes), and the page reports back through PageListener,
 * whose callbacks update mCurIdref, mCurCfi, mCurPageIndex and mPageCount on the UI thread.
 * openPage can run before the reader page has loaded: it then only records the spine item, and
 * onPageFinished opens it after applying the settings. Notes live in NoteDatabase, are written to
 * the notes file after each change and re-sent to the page, and the reading position is written on
 * each pause and read back by firstPage when the book is next opened.
 */
package org.readium.sdk.android.launcher;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.drarorel.android.cajreader.BaseActivity;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.TTSBase;
import com.drarorel.android.component.listener.CommentListener;
import com.drarorel.android.component.listener.DictionaryListener;
import com.drarorel.android.component.listener.ExplainListener;
import com.drarorel.android.component.listener.ImageSearchListener;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.listener.TranslateListener;
import com.drarorel.android.component.screenshot.DrawView;
import com.drarorel.android.component.screenshot.ScreenShot;
import com.drarorel.android.epub3.BAction;
import com.drarorel.android.epub3.CatalogListAdapter;
import com.drarorel.android.epub3.CustomWebView;
import com.drarorel.android.epub3.Epub3Entity;
import com.drarorel.android.epub3.GeneralAction;
import com.drarorel.android.epub3.ImageSelectionAction;
import com.drarorel.android.epub3.ImageSelectionPopup;
import com.drarorel.android.epub3.NavigationDialog;
import com.drarorel.android.epub3.Note;
import com.drarorel.android.epub3.NoteDatabase;
import com.drarorel.android.epub3.NoteEditDialog;
import com.drarorel.android.epub3.NoteListAdapter;
import com.drarorel.android.epub3.NoteToolbarAction;
import com.drarorel.android.epub3.PublicNoteDatabase;
import com.drarorel.android.epub3.R;
import com.drarorel.android.epub3.TapZoneMap;
import com.drarorel.android.epub3.TextSearchPopup;
import com.drarorel.android.epub3.TextSelectionAction;
import com.drarorel.android.epub3.TextToSpeechPopup;
import com.drarorel.android.epub3.ToolbarPopup;
import com.drarorel.android.epub3.TurnPageAction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.readium.sdk.android.Container;
import org.readium.sdk.android.components.navigation.NavigationElement;
import org.readium.sdk.android.components.navigation.NavigationPoint;
import org.readium.sdk.android.components.navigation.NavigationTable;
import org.readium.sdk.android.launcher.model.OpenPageRequest;
import org.readium.sdk.android.launcher.model.ReadiumJSApi;
import org.readium.sdk.android.launcher.model.ViewerSettings;

/**
 * The reading screen of an opened book (extra "container_id", see Epub3Entity). The book is shown
 * by the reading page (assets/epub3/reader.html) one spine item at a time, its resources served
 * from the book under BOOK_URL. Taps go to the toolbars, the notes on the page or the tap zones of
 * Epub3Entity; the actions come back to the do...Action methods. Other extras: "Title", "FileID",
 * "EnableNote", "NoteFilePath" (the notes file), "ReadStatusFilePath" (where the reading position
 * is kept), "gotoNote" (a note's JSON to open at) and "BlockIntoStandby" (keep the screen on).
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    private static final String READER_URL = "file:///android_asset/epub3/reader.html";
    /** the book's resources, by their path in the package */
    private static final String BOOK_PATH = "/android_asset/epub3/book/";
    private static final String BOOK_URL = "file://" + BOOK_PATH;

    /**
     * Set in onCreate only once a container was found, and cleared in onDestroy only by the
     * instance it still points at, so an older screen destroyed after a newer one opened leaves
     * the newer one reachable.
     */
    private static WebViewActivity sInstance;

    public static WebViewActivity getInstance() {
        return sInstance;
    }

    /**
     * Told when the note editor is closed by saving (finish) or otherwise (cancel).
     */
    public interface EditNoteListener {
        void finish(Note note);

        void cancel(Note note);
    }

    private Container mContainer;
    private org.readium.sdk.android.Package mPackage;
    private ViewGroup mRoot;
    private CustomWebView mWebView;
    private ReadiumJSApi mJsApi;
    /**
     * The two colours are the pair the DAY action sets. loadSettings in onCreate is called on this
     * object after it is built.
     */
    private ViewerSettings mViewerSettings = new ViewerSettings(ViewerSettings.PageMode.TRANSLATE, 100, 15, 0xFFFFFF, 0x000000);
    private String mFileId;
    private String mFileTitle;
    private String mNotePath;
    private String mReadStatusPath;
    private boolean mCanEditNote;
    /**
     * Set in onAttachedToWindow when the screen has a notch, in which case the window is not made
     * full screen.
     */
    private boolean mIsNotch;
    /**
     * False until the reader page has finished loading. Until then openPage only records what to
     * open, and onPageFinished opens it.
     */
    private boolean mReaderReady;
    /** the spine item on screen, the place to show in it once loaded, and what the page reports */
    private String mCurIdref;
    /**
     * The element CFI, a "#fragment" taken from a content URL, or "end" when paging back into the
     * previous spine item.
     */
    private String mOpenTarget;
    private String mCurCfi;
    private String mCurText;
    private int mCurPageIndex;
    /**
     * Reset to 0 and 1 by openPage until the page reports the real values through onPageChanged.
     */
    private int mPageCount = 1;
    /** the note whose toolbar is open */
    private Note mCurNote;
    /**
     * Kept after a search so SEARCH_NEXT and SEARCH_PREV can repeat it; askSearchText overwrites
     * it, even with an empty string.
     */
    private String mSearchText;
    private GestureDetector mGestureDetector;
    /**
     * Non-null while a screenshot frame is open; doImageSelectionAction dismisses the frame and
     * clears this.
     */
    private ScreenShot.ScreenShotWrap mScreenShot;
    private Rect mShotRect;
    /**
     * Refreshed on every configuration change, because createScreenShot is given the size of the
     * window at the moment it is called.
     */
    private final Point mWindowSize = new Point();

    /**
     * On the main looper, so DrawView's messages are handled on the UI thread where the popups can
     * be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // the screenshot frame was drawn or moved: the image toolbar follows it
            if (msg.what == DrawView.SCREEN_SHOT) {
                mShotRect = (Rect) msg.obj;
                // Hidden first so the image toolbar is shown again at the new frame rather than
                // left at the old one.
                Epub3Entity.Instance().getPopupById(ImageSelectionPopup.ID).hide_();
                runAction("showimagepopup", mRoot, mShotRect);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        mContainer = ContainerHolder.getInstance().get(intent.getLongExtra("container_id", 0));
        // When the holder has no container for the id, the screen closes before anything else is
        // set up and sInstance is left as it was.
        if (mContainer == null) {
            finish();
            return;
        }
        mPackage = mContainer.getDefaultPackage();
        sInstance = this;
        mFileId = intent.getStringExtra("FileID");
        mFileTitle = intent.getStringExtra("Title");
        // A missing or empty Title extra falls back to the title in the package.
        if (TextUtils.isEmpty(mFileTitle))
            mFileTitle = mPackage.getTitle();
        // Note editing is on unless the caller turns it off; it gates the note actions of the
        // selection toolbar.
        mCanEditNote = intent.getBooleanExtra("EnableNote", true);
        mNotePath = intent.getStringExtra("NoteFilePath");
        mReadStatusPath = intent.getStringExtra("ReadStatusFilePath");
        if (intent.getBooleanExtra("BlockIntoStandby", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // the notes are the book's own: a fresh list, filled from its notes file
        NoteDatabase.initInstance();
        // Without a notes file the notes exist only in memory for this screen, and saveNotes
        // writes nothing.
        if (mNotePath != null)
            NoteDatabase.getInstance().load(mNotePath);
        mViewerSettings.loadSettings(this);
        getWindowManager().getDefaultDisplay().getSize(mWindowSize);

        setContentView(R.layout.epub3_activity_reader);
        mRoot = (ViewGroup) findViewById(R.id.epub3_reader_root);
        mWebView = (CustomWebView) findViewById(R.id.epub3_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        // The reader page is itself a file URL and fetches the book under BOOK_URL, which is a
        // file URL too.
        settings.setAllowFileAccessFromFileURLs(true);
        mWebView.setWebViewClient(new BookWebViewClient());
        // The reader page's script reaches PageListener's annotated methods under this name.
        mWebView.addJavascriptInterface(new PageListener(), "epub3Reader");
        mJsApi = new ReadiumJSApi(mWebView);
        mWebView.setJsLoader(mJsApi);
        // A confirmed single tap fires only once the detector knows the touch is not part of a
        // double tap.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap((int) e.getX(), (int) e.getY());
                return true;
            }
        });

        // This must run before loadUrl. At this point mReaderReady is false, so openPage only
        // stores mCurIdref and mOpenTarget, and onPageFinished later opens them.
        openPage(firstPage(intent.getStringExtra("gotoNote")));
        mWebView.loadUrl(READER_URL);
    }

    /**
     * The note to go to, else the position kept from the last reading, else the first spine item.
     */
    private OpenPageRequest firstPage(String gotoNote) {
        // A gotoNote string that gives no note falls through to the saved position.
        Note note = gotoNote == null ? null : Note.fromJSON(gotoNote);
        if (note != null)
            return OpenPageRequest.fromIdrefAndCfi(note.getIdref(), note.getContentCfi());
        if (mReadStatusPath != null && new File(mReadStatusPath).isFile()) {
            try {
                // The file holds what saveReadStatus wrote. On a read or parse error the error is
                // logged and the first spine item is used instead.
                return OpenPageRequest.fromJSON(new String(Files.readAllBytes(new File(mReadStatusPath).toPath()),
                        StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                Log.e(TAG, "" + e.getMessage(), e);
            }
        }
        List<String> spine = mPackage.getSpineItems();
        // An empty spine gives a null idref, and openPage then opens nothing.
        return OpenPageRequest.fromIdrefAndCfi(spine.isEmpty() ? null : spine.get(0), null);
    }

    /**
     * Shows the spine item a request names, or the one its content URL (relative to its navigation
     * document) points at, with the fragment as the place in it. An unknown place opens nothing.
     */
    private void openPage(OpenPageRequest request) {
        String idref = request.idref;
        String target = request.elementCfi;
        if (idref == null && request.contentRefUrl != null) {
            try {
                // Example: sourceFileHref "OEBPS/toc.ncx" and contentRefUrl "Text/ch1.xhtml#s2"
                // resolve to "OEBPS/Text/ch1.xhtml#s2". A null source href resolves against an
                // empty base.
                URI uri = URI.create(request.sourceFileHref == null ? "" : request.sourceFileHref)
                        .resolve(request.contentRefUrl).normalize();
                for (String id : mPackage.getSpineItems()) {
                    // Compared by normalised path, so "a/../Text/ch1.xhtml" matches
                    // "Text/ch1.xhtml". The loop does not stop, so the last matching spine item
                    // wins.
                    if (uri.getPath().equals(URI.create(mPackage.getHref(id)).normalize().getPath()))
                        idref = id;
                }
                // The fragment replaces elementCfi as the place to show. For the example above
                // this gives "#s2".
                target = uri.getFragment() == null ? null : "#" + uri.getFragment();
            } catch (IllegalArgumentException e) {
                // A malformed URL leaves idref null, so the request opens nothing.
                Log.e(TAG, "" + e.getMessage(), e);
            }
        }
        String href = idref == null ? null : mPackage.getHref(idref);
        // An unknown idref returns here, before any state has changed, so the current page stays
        // as it is.
        if (href == null)
            return;
        mCurIdref = idref;
        mOpenTarget = target;
        // the page reports the places of the new spine item's notes; the others are not on screen
        NoteDatabase.getInstance().setVisible(false);
        // Holds the requested place until the page reports the real CFI, so a pause in between
        // still saves it. After a backward chapter turn this is "end".
        mCurCfi = request.elementCfi;
        mCurPageIndex = 0;
        mPageCount = 1;
        if (mReaderReady)
            mJsApi.openContentUrl(BOOK_URL + href, target);
    }

    private class BookWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The reader page is loaded once. From then on spine items are opened through the
            // script, so this runs for READER_URL only.
            mReaderReady = true;
            mJsApi.updateSettings(mViewerSettings.toJSON());
            // Null when nothing could be opened yet, for example with an empty spine.
            if (mCurIdref != null)
                mJsApi.openContentUrl(BOOK_URL + mPackage.getHref(mCurIdref), mOpenTarget);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String path = request.getUrl().getPath();
            // Returning null lets the WebView load any other URL itself. Only file URLs under
            // BOOK_PATH are taken from the package.
            if (!"file".equals(request.getUrl().getScheme()) || path == null || !path.startsWith(BOOK_PATH))
                return null;
            // The package path is what follows BOOK_PATH: "/android_asset/epub3/book/OEBPS/a.css"
            // gives "OEBPS/a.css". A missing entry returns null and leaves the request to the
            // WebView.
            InputStream in = mPackage.getInputStream(path.substring(BOOK_PATH.length()));
            if (in == null)
                return null;
            // The type comes from the file extension of the encoded path. An unknown extension
            // gives a null type, and a null encoding leaves the charset to the WebView.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(request.getUrl().getEncodedPath()));
            return new WebResourceResponse(type, null, in);
        }
    }

    /**
     * What the reading page reports; it calls on its own thread.
     */
    private class PageListener {
        @JavascriptInterface
        public void onPageChanged(final int pageIndex, final int pageCount, final String cfi, final String text) {
            // Each field is changed only on the UI thread, so the activity's other methods read
            // them without locking.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCurPageIndex = pageIndex;
                    mPageCount = pageCount;
                    mCurCfi = cfi;
                    mCurText = text;
                    // Refreshes the toolbar's page display from the new index and count.
                    Epub3Entity.Instance().getPopupById(ToolbarPopup.ID).update(mViewerSettings, WebViewActivity.this);
                }
            });
        }

        /** a page was turned past the spine item's end (forward) or start */
        @JavascriptInterface
        public void onChapterEnd(final boolean forward) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Forward opens the next spine item at its start; backward opens the previous
                    // one at "end". An index past either end is ignored by openSpineItem, so
                    // paging stops at the first and last spine item.
                    openSpineItem(spineIndex() + (forward ? 1 : -1), forward ? null : "end");
                }
            });
        }

        @JavascriptInterface
        public void onContentLoaded() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each newly loaded spine item starts without marks, so its own and its public
                    // notes are sent again.
                    drawNotes();
                }
            });
        }

        /** json: [{"id", "rectangleArray": [{"left", "top", "width", "height"}]}] in CSS pixels */
        @JavascriptInterface
        public void onNotesRects(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int[] loc = new int[2];
                    mWebView.getLocationInWindow(loc);
                    // Passes the WebView's offset in the window and the inverse of the display
                    // density (0.5 on a density-2 screen) along with the CSS-pixel rectangles, for
                    // matching against the tap coordinates that onTap gives hitTest.
                    NoteDatabase.getInstance().updateNotesRects(json, loc[0], loc[1],
                            1 / getResources().getDisplayMetrics().density);
                }
            });
        }
    }

    private void drawNotes() {
        // Only the current spine item's notes are sent.
        mJsApi.addNotes(NoteDatabase.toImportJson(NoteDatabase.getInstance().getNotes(mCurIdref)));
        // Public notes are sent only when PublicNoteDatabase is enabled.
        if (PublicNoteDatabase.isEnable())
            mJsApi.addNotes(PublicNoteDatabase.Instance().getPublicNoteSimpleListJSON(mFileId, mCurIdref));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // as in the CAJ reader: full screen, except on screens with a notch
        if (!GeneralUtil.isNotch(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mIsNotch = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each touch but never consumes it, so the WebView still scrolls and
        // selects as usual.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * In order: a bar laid over the page keeps the tap; a selection or the toolbar is closed; a
     * note opens its toolbar (its annotation when it has one); else the tap zone's action runs.
     */
    private void onTap(int x, int y) {
        Epub3Entity entity = Epub3Entity.Instance();
        if (entity.toolbarHitTest(x, y) != null)
            return;
        if (mWebView.isInSelectionMode()) {
            mWebView.endSelectionMode();
            return;
        }
        if (entity.getPopupById(ToolbarPopup.ID).isShowing()) {
            runAction("hidetoolbar");
            return;
        }
        // With notes hidden, no note can be hit and the tap goes on to the tap zones.
        Note note = mViewerSettings.isShowNote() ? NoteDatabase.getInstance().hitTest(x, y) : null;
        if (note != null) {
            mCurNote = note;
            runAction(TextUtils.isEmpty(note.getAnnotText()) ? "notetoolbar" : "shownoteedit", mRoot, note.getBounds(), note);
            return;
        }
        // The zone is found from the tap and the root's current size, so it follows rotation.
        BAction action = entity.getAction(x, y, mRoot.getWidth(), mRoot.getHeight(), TapZoneMap.Tap.singleTap);
        if (action != null)
            action.checkAndRun(this, mRoot, x, y);
    }

    private void runAction(String id, Object... args) {
        // The activity goes first. runAction("showimagepopup", mRoot, r) calls checkAndRun(this,
        // mRoot, r).
        Object[] all = new Object[args.length + 1];
        all[0] = this;
        System.arraycopy(args, 0, all, 1, args.length);
        Epub3Entity.Instance().getAction(id).checkAndRun(all);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getWindowManager().getDefaultDisplay().getSize(mWindowSize);
        // Popups are placed again for the new orientation or size.
        Epub3Entity.Instance().updatePopupsLocation(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so the position is kept even if the process is later ended without
        // onDestroy.
        saveReadStatus();
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            // Popups and speech are shared through Epub3Entity and TTSBase, so only the instance
            // that still owns sInstance tears them down.
            Epub3Entity.Instance().removeAllPopup();
            if (TTSBase.getInstance() != null)
                TTSBase.getInstance().stop();
            sInstance = null;
        }
        super.onDestroy();
    }

    private void saveReadStatus() {
        // Nothing is written before a spine item has been opened. The file is overwritten each
        // time.
        if (mReadStatusPath == null || mCurIdref == null)
            return;
        try {
            // Writes the idref and CFI as JSON, which firstPage reads back through
            // OpenPageRequest.fromJSON.
            Files.write(new File(mReadStatusPath).toPath(), OpenPageRequest.fromIdrefAndCfi(mCurIdref, mCurCfi)
                    .toJSON().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }
    }

    public String getFileId() {
        return mFileId;
    }

    public String getFileTitle() {
        return mFileTitle;
    }

    public boolean isNotch() {
        return mIsNotch;
    }

    public ViewerSettings getViewerSettings() {
        // The live object: toolbars change it in place and then call updateSettings(null).
        return mViewerSettings;
    }

    /**
     * Saves the settings and applies them to the page; null keeps the object held here, which the
     * toolbars change in place.
     */
    public void updateSettings(ViewerSettings settings) {
        if (settings != null)
            mViewerSettings = settings;
        // Saved before it is applied, so the change is kept even if the page is not loaded yet.
        mViewerSettings.saveSettrings(this);
        mJsApi.updateSettings(mViewerSettings.toJSON());
    }

    // ---- paging

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    public void turnTo(int pageIndex) {
        mJsApi.openPage(pageIndex);
    }

    public void pageLeft(TurnPageAction.SITE site, int x, int y) {
        mJsApi.openPageLeft();
    }

    public void pageRight(TurnPageAction.SITE site, int x, int y) {
        mJsApi.openPageRight();
    }

    public void chapterLeft() {
        openSpineItem(spineIndex() - 1, null);
    }

    public void chapterRight() {
        openSpineItem(spineIndex() + 1, null);
    }

    public boolean isFirstSpine() {
        // spineIndex is -1 when mCurIdref is null or not in the spine, and that also counts as
        // first.
        return spineIndex() <= 0;
    }

    public boolean isLastSpine() {
        // Example: with 5 spine items, index 4 is the last. With -1 this holds only for an empty
        // spine.
        return spineIndex() >= mPackage.getSpineItems().size() - 1;
    }

    private int spineIndex() {
        // -1 when no spine item is open. chapterRight then opens item 0.
        return mPackage.getSpineItems().indexOf(mCurIdref);
    }

    private void openSpineItem(int index, String target) {
        List<String> spine = mPackage.getSpineItems();
        // An out-of-range index does nothing, so chapterLeft on the first item leaves the page as
        // it is.
        if (index >= 0 && index < spine.size())
            openPage(OpenPageRequest.fromIdrefAndCfi(spine.get(index), target));
    }

    // ---- actions

    public void doGeneralAction(GeneralAction.GACODE code, Object... params) {
        TTSBase tts = TTSBase.getInstance();
        switch (code) {
            case BACK:
                finish();
                break;
            case DAY:
                // The same pair as the constructor default. updateSettings(null) saves it and
                // sends it to the page.
                mViewerSettings.setThemeColor(0xFFFFFF, 0x000000);
                updateSettings(null);
                break;
            case NIGHT:
                mViewerSettings.setThemeColor(0x000000, 0xBBBBBB);
                updateSettings(null);
                break;
            case INC_FONT:
            case DEC_FONT:
                // the steps of the toolbar's font size bar: 40 to 160 by 15
                int size = mViewerSettings.getFontSize() + (code == GeneralAction.GACODE.INC_FONT ? 15 : -15);
                // Example: 100 plus 15 twice gives 130; at 160, INC gives 175, which is held at
                // 160. At 40, DEC stays at 40.
                mViewerSettings.setFontSize(Math.max(40, Math.min(160, size)));
                updateSettings(null);
                break;
            case CATALOG:
                showCatalog();
                break;
            case TTS:
                toggleTTS();
                break;
            case TTS_PLAY_PAUSE:
                // Without a speech engine the play and pause button does nothing.
                if (tts == null)
                    break;
                if (tts.isPlaying())
                    tts.pause();
                else
                    tts.resume();
                // The bar shows the state after the toggle.
                Epub3Entity.Instance().getPopupById(TextToSpeechPopup.ID).update(tts.isPlaying());
                break;
            case TTS_STOP:
                if (tts != null)
                    tts.stop();
                // The bar is hidden even when there is no speech engine.
                Epub3Entity.Instance().getPopupById(TextToSpeechPopup.ID).hide_();
                break;
            case TTS_SETTINGS:
                if (tts != null)
                    tts.showSettings(this);
                break;
            case SEARCH:
                askSearchText();
                break;
            case SEARCH_NEXT:
            case SEARCH_PREV:
                // Only a term kept by askSearchText is searched. SEARCH_PREV passes true to search
                // backwards.
                if (!TextUtils.isEmpty(mSearchText))
                    mJsApi.search(mSearchText, code == GeneralAction.GACODE.SEARCH_PREV);
                break;
            case SEARCH_CLOSE:
                Epub3Entity.Instance().getPopupById(TextSearchPopup.ID).hide_();
                // Also clears the page's selection after the search bar closes.
                mJsApi.clearSelection();
                break;
            case COMMENT:
                if (CommentListener.isEnable())
                    CommentListener.getInstance().comment(this, mFileId);
                break;
            case SHARE_FILE:
                // params[1]: the ShareListener.SHARE_TO value of the button
                if (!Epub3Entity.Instance().canShareFile(mFileId))
                    break;
                // Without an Integer in params[1] the share target set earlier is kept.
                if (params.length > 1 && params[1] instanceof Integer)
                    ShareListener.getInstance().setShareTo(ShareListener.SHARE_TO.valueOf((Integer) params[1]));
                // Shares the book file itself, taken from the container's path.
                ShareListener.getInstance().share(this, null, new File(mContainer.getPath()), mFileId);
                break;
            case SCREEN_SHOT:
                // The frame reports its rectangle through mHandler, which then shows the image
                // toolbar.
                mScreenShot = ScreenShot.createScreenShot(this, mRoot, mHandler, mWindowSize);
                break;
            default:
                break;
        }
    }

    private void askSearchText() {
        final EditText input = new EditText(this);
        input.setHint(R.string.epub3_search_hint);
        // Pre-filled with the last term so it can be changed rather than typed again.
        input.setText(mSearchText);
        new android.app.AlertDialog.Builder(this).setTitle(R.string.epub3_search_title).setView(input)
                .setNegativeButton(R.string.text_cancel, null)
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSearchText = input.getText().toString();
                        // An empty entry still replaces the kept term, so next and previous search
                        // do nothing afterwards.
                        if (TextUtils.isEmpty(mSearchText))
                            return;
                        mJsApi.search(mSearchText, false);
                        // The search bar is opened only once; later searches reuse it.
                        if (!Epub3Entity.Instance().getPopupById(TextSearchPopup.ID).isShowing())
                            runAction("showsearchpopup", mRoot);
                    }
                }).show();
    }

    /**
     * Reads the spine item on screen aloud, or stops reading when the bar is up.
     */
    public void toggleTTS() {
        final TTSBase tts = TTSBase.getInstance();
        if (tts == null)
            return;
        final PopupPanel bar = Epub3Entity.Instance().getPopupById(TextToSpeechPopup.ID);
        if (bar.isShowing()) {
            tts.stop();
            bar.hide_();
            return;
        }
        // The text arrives later through the callback, so the bar is shown only when there is
        // something to read.
        mJsApi.getText(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // evaluateJavascript-style results are JSON, so the quoted string is decoded
                // first.
                String text = jsString(value);
                if (TextUtils.isEmpty(text))
                    return;
                tts.speech(text);
                runAction("showttstoolbar", mRoot);
                bar.update(tts.isPlaying());
            }
        });
    }

    /** a string the page's script returned, or null */
    private static String jsString(String value) {
        try {
            // Example: "\"Hi\"" gives Hi. "null", or a null value (made into "null" by valueOf),
            // gives JSONObject.NULL and so null, and "42" gives null too.
            Object o = new JSONTokener(String.valueOf(value)).nextValue();
            return o instanceof String ? (String) o : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public void doTextSelectionAction(TextSelectionAction.ACTION_TYPE type) {
        // Read before the switch, while the WebView is still in selection mode.
        String text = mWebView.getSelectionText();
        switch (type) {
            case COPY:
                copyText(text);
                break;
            case TRANSLATE:
                if (TranslateListener.isEnable())
                    TranslateListener.getInstance().translate(this, mWebView, text);
                break;
            case EXPLAIN:
                if (ExplainListener.isEnable())
                    ExplainListener.getInstance().explain(this, mWebView, text);
                break;
            case DICTIONARY:
                if (DictionaryListener.isEnable())
                    DictionaryListener.getInstance().explain(this, mWebView, text);
                break;
            case SHARE:
                shareText(text);
                break;
            case BOOKMARK:
                // the place of the page on screen, named by its first words
                if (mCurIdref != null)
                    addNote(new Note("bookmark", GeneralUtil.randomString(16), mCurText == null ? "" : mCurText,
                            mCurIdref, mCurCfi == null ? "" : mCurCfi, "", -1));
                // This case returns before endSelectionMode, so selection mode is left as it is.
                return;
            case HIGHLIGHT:
            case UNDERLINE:
            case CROSSOUT:
            case WRITE_ANNOTATION:
            case PUT_QUESTION:
                if (mCanEditNote)
                    noteFromSelection(type);
                // noteFromSelection ends selection mode itself once the page has reported the
                // selection. With editing off, the mode is left as it is.
                return;
        }
        mWebView.endSelectionMode();
    }

    /**
     * Asks the page where the selection is, then adds the note (highlight, underline, crossout) or
     * opens the editor for an annotation (a highlight with text) or a question about it.
     */
    private void noteFromSelection(final TextSelectionAction.ACTION_TYPE type) {
        mJsApi.getSelection(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Ended only here, after the page has answered getSelection.
                mWebView.endSelectionMode();
                Note note;
                try {
                    JSONObject jo = new JSONObject(String.valueOf(value));
                    // HIGHLIGHT, WRITE_ANNOTATION and PUT_QUESTION all become "highlight".
                    String noteType = type == TextSelectionAction.ACTION_TYPE.UNDERLINE ? "underline"
                            : type == TextSelectionAction.ACTION_TYPE.CROSSOUT ? "crossout" : "highlight";
                    note = new Note(noteType, GeneralUtil.randomString(16), jo.getString("text"), mCurIdref,
                            jo.getString("contentCFI"), "", -1);
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks text or contentCFI, adds nothing.
                    return;
                }
                if (type == TextSelectionAction.ACTION_TYPE.WRITE_ANNOTATION) {
                    // The annotated note is added only when the editor is saved; a cancel discards
                    // it.
                    editNoteAnnotText(note, new EditNoteListener() {
                        @Override
                        public void finish(Note note) {
                            addNote(note);
                        }

                        @Override
                        public void cancel(Note note) {
                        }
                    }, false, true, true);
                } else if (type == TextSelectionAction.ACTION_TYPE.PUT_QUESTION) {
                    // A question is not added to NoteDatabase here. The editor gets the default
                    // listener of editNoteAnnotText.
                    editNoteAnnotText(note, null, true, true, true);
                } else {
                    addNote(note);
                }
            }
        });
    }

    private void addNote(Note note) {
        // In order: the database, the changed-notes record, the notes file, then the mark on the
        // page.
        NoteDatabase.getInstance().addNote(note);
        Epub3Entity.Instance().addChangedNote(note.getId(), "add");
        saveNotes();
        mJsApi.addNotes(NoteDatabase.toImportJson(Collections.singletonList(note)));
    }

    public void removeNote(Note note) {
        NoteDatabase.getInstance().removeNote(note.getId());
        // Recorded as "delete", so the change is tracked the same way as additions.
        Epub3Entity.Instance().addChangedNote(note.getId(), "delete");
        saveNotes();
        // The mark is removed from the page by the note's id.
        mJsApi.removeNote(note.getId());
    }

    private void saveNotes() {
        if (mNotePath != null)
            NoteDatabase.getInstance().saveNotes(mNotePath);
    }

    /**
     * The marks of public notes on the page follow a note published or taken back.
     */
    public void refreshPubNote(Note note) {
        // Only a note in the spine item on screen needs its public marks redrawn.
        if (PublicNoteDatabase.isEnable() && note.getIdref().equals(mCurIdref))
            mJsApi.addNotes(PublicNoteDatabase.Instance().getPublicNoteSimpleListJSON(mFileId, mCurIdref));
    }

    /**
     * Opens the editor of a note's annotation (or, with question, of a question about its text).
     * light: the background is lit again when it closes; dim: it is dimmed when it opens. Without
     * a listener a saved annotation is written to the notes file.
     */
    public void editNoteAnnotText(Note note, EditNoteListener listener, boolean question, boolean light, boolean dim) {
        NoteEditDialog dialog = new NoteEditDialog();
        dialog.setContext(this);
        dialog.setNote(note);
        dialog.setFileId(mFileId);
        dialog.setIsQuestion(question);
        // The default listener only writes the notes file after a save.
        dialog.setListener(listener != null ? listener : new EditNoteListener() {
            @Override
            public void finish(Note note) {
                saveNotes();
            }

            @Override
            public void cancel(Note note) {
            }
        });
        // dim and light are passed in this order, the reverse of this method's parameters.
        dialog.show(getSupportFragmentManager(), "NoteEditDialog", dim, light);
    }

    public void doNoteToolbarAction(NoteToolbarAction.ACTION_TYPE type, Object... params) {
        // Set by onTap when a note is tapped. Without it the toolbar actions do nothing.
        final Note note = mCurNote;
        if (note == null)
            return;
        switch (type) {
            case DELETE:
                removeNote(note);
                break;
            case COPY_TEXT:
                copyText(note.getText());
                break;
            case COPY_ANNOT_TEXT:
                copyText(note.getAnnotText());
                break;
            case SET_COLOR:
                // params[1]: the colour item's RGB value
                if (params.length > 1 && params[1] instanceof Integer) {
                    note.setColor((Integer) params[1]);
                    Epub3Entity.Instance().addChangedNote(note.getId(), "modify");
                    saveNotes();
                    // Sent to the page again so it can draw the new colour.
                    mJsApi.addNotes(NoteDatabase.toImportJson(Collections.singletonList(note)));
                }
                break;
            case EDIT:
                // An edit saves to the notes file through the default listener.
                editNoteAnnotText(note, null, false, true, true);
                break;
            case SHARE:
                shareText(note.getText());
                break;
            case PUT_QUESTION:
                // the question is written on a copy, so the note keeps its own annotation
                editNoteAnnotText(note.clone(), null, true, true, true);
                break;
        }
    }

    private void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(this, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
    }

    private void shareText(String text) {
        if (Epub3Entity.Instance().canShare(mFileId))
            ShareListener.getInstance().share(this, mWebView, (Object) text, mFileId);
    }

    /**
     * On the part of the screen the screenshot frame holds.
     */
    public void doImageSelectionAction(ImageSelectionAction.ACTION_TYPE type) {
        if (mScreenShot == null)
            return;
        // The frame is closed for every action, so each new action needs a new screenshot.
        mScreenShot.getScreenShotWindow().dismiss();
        mScreenShot = null;
        Rect r = mShotRect;
        // CLOSE, or a frame that never reported a rectangle, stops after closing.
        if (type == ImageSelectionAction.ACTION_TYPE.CLOSE || r == null)
            return;
        Bitmap image = ScreenShot.shoot(this, r.left, r.top, r.right, r.bottom);
        switch (type) {
            case SAVE:
                // Saved under a random 16-character name in the public Pictures folder. The toast
                // appears only when saving worked.
                File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        GeneralUtil.randomString(16) + ".png");
                if (ScreenShot.savePicture(image, picture))
                    Toast.makeText(this, String.format(getString(R.string.image_save_prompt), picture.getAbsolutePath()),
                            Toast.LENGTH_LONG).show();
                break;
            case SEARCH:
                if (Epub3Entity.Instance().canSearchImage())
                    ImageSearchListener.getInstance().search(this, image);
                break;
            case SHARE:
                if (Epub3Entity.Instance().canShareImage(mFileId)) {
                    // Always AUTO for images, overriding any target set earlier by SHARE_FILE.
                    ShareListener.getInstance().setShareTo(ShareListener.SHARE_TO.AUTO);
                    ShareListener.getInstance().share(this, null, image, mFileId);
                }
                break;
            case COPY:
                // getUriForFile needs a FileProvider with the authority "<package>.provider" whose
                // paths include the cache folder. The clipboard gets its content URI.
                File copy = new File(getCacheDir(), GeneralUtil.randomString(16) + ".png");
                if (ScreenShot.savePicture(image, copy)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newRawUri(null, FileProvider.getUriForFile(this, getPackageName() + ".provider", copy)));
                    Toast.makeText(this, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The drawer with the table of contents and the notes; a pick opens its place.
     */
    private void showCatalog() {
        NavigationTable table = mPackage.getTableOfContents();
        // A book without a table of contents gets an empty one, so the drawer still opens and
        // lists the notes.
        final NavigationTable toc = table != null ? table : new NavigationTable("toc", "", "");
        final List<NavigationElement> elements = new ArrayList<NavigationElement>();
        final List<String> titles = new ArrayList<String>();
        // The click handler takes a title's index as the index of its element in elements.
        NavigationTableActivity.flatten(toc, "", elements, titles);
        final NavigationDialog dialog = new NavigationDialog();
        dialog.setContext(this);
        dialog.setCatalogListener(new CatalogListAdapter.OnCatalogListener() {
            @Override
            public void onClick(int index) {
                // Only navigation points have a content URL to open; other elements ignore the
                // click.
                if (!(elements.get(index) instanceof NavigationPoint))
                    return;
                // openPage resolves the content URL against the table's own file.
                openPage(OpenPageRequest.fromContentUrl(((NavigationPoint) elements.get(index)).getContent(),
                        toc.getSourceHref()));
                dialog.dismiss();
            }

            @Override
            public List<String> getList() {
                return titles;
            }
        });
        dialog.setNoteListener(new NoteListAdapter.OnNoteListener() {
            @Override
            public List<Note> getList() {
                // All of the book's notes, not only those in the current spine item.
                return NoteDatabase.getInstance().getNotes();
            }

            @Override
            public void onDelete(int index, BaseAdapter adapter) {
                // The list is fetched again here, so the index must match the list the adapter
                // shows.
                removeNote(getList().get(index));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEdit(int index, final BaseAdapter adapter) {
                // Opened from the list without dimming or lighting the background. A save writes
                // the file and refreshes the list.
                editNoteAnnotText(getList().get(index), new EditNoteListener() {
                    @Override
                    public void finish(Note note) {
                        saveNotes();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void cancel(Note note) {
                    }
                }, false, false, false);
            }

            @Override
            public void onShare(int index) {
                shareText(getList().get(index).getText());
            }

            @Override
            public void onClick(int index) {
                Note note = getList().get(index);
                // Opens the note's spine item at its CFI and closes the drawer.
                openPage(OpenPageRequest.fromIdrefAndCfi(note.getIdref(), note.getContentCfi()));
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "NavigationDialog", true, true);
    }
}

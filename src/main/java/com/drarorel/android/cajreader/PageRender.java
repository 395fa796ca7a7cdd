/*
 * Hosts the document reading screen. It opens the file handed over by CAJReaderManager, lays its
 * pages out in single-page or continuous mode and renders page images on a background thread. It
 * also lets the user select text, draw and edit notes, browse the catalog, search, print, share
 * and take screenshots. Other components reach the activity through static methods that post to a
 * main-thread Handler, so work from other threads runs on the UI thread. The inner MyView owns the
 * page views, a lock-guarded image job queue and a render thread woken through a shared monitor.
 * PageRender owns the page geometry, scale, layout mode and note lists that both read, and
 * additions and deletions of notes update both note collections and record the change with the
 * manager.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.note.CurveObject;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.PageNoteObjects;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cajreader.pageview.CatalogElement;
import com.drarorel.android.cajreader.pageview.CatalogListAdapter;
import com.drarorel.android.cajreader.pageview.ContinuousPageLayout;
import com.drarorel.android.cajreader.pageview.ImageCacheObject;
import com.drarorel.android.cajreader.pageview.LayoutObject;
import com.drarorel.android.cajreader.pageview.ListViewArrayStringsAdapter;
import com.drarorel.android.cajreader.pageview.MyLinearLayout;
import com.drarorel.android.cajreader.pageview.MyScrollView;
import com.drarorel.android.cajreader.pageview.NoteListAdapter;
import com.drarorel.android.cajreader.pageview.PageBox;
import com.drarorel.android.cajreader.pageview.PageSize;
import com.drarorel.android.cajreader.pageview.SinglePageLayout;
import com.drarorel.android.cajreader.pageview.TiledView;
import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.Manager;
import com.drarorel.android.component.MyTranslateAnimation;
import com.drarorel.android.component.SeekBarEx;
import com.drarorel.android.component.alertdialog.AlertDialog;
import com.drarorel.android.component.ambilwarna.AmbilWarnaDialog;
import com.drarorel.android.component.dialog.DialogFactory;
import com.drarorel.android.component.dialog.LoadingDialog;
import com.drarorel.android.component.listener.CommentListener;
import com.drarorel.android.component.listener.PublicNoteListener;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;
import com.drarorel.android.component.screenshot.ScreenShot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PageRender extends BaseActivity
{
    protected String TAG = "PageRender";
    /**
     * Seek bar of the navigation panel; it stays null until the toolbars are first built, which is
     * why showPageNum checks it before use.
     */
    protected SeekBar mPageProgress = null;
    /**
     * Scroll offset as a fraction of the total content height in continuous mode; onMeasure
     * multiplies it by the new height to restore the position, e.g. 0.25 of 20000 px gives 5000.
     */
    private double mPostionPercent = 0;
    private CAJObject mCaj = null;
    private List<CatalogElement> catalogElements = new ArrayList<CatalogElement>();
    /**
     * Every note of the document, holding the same objects as the per-page buckets in pageObjects;
     * the add and delete methods below always update both collections together.
     */
    private List<NoteObject> noteObjects = new ArrayList<NoteObject>();
    /**
     * Notes grouped by 1-based page number; buckets are created on demand by getPageObjects.
     */
    private SparseArray<PageNoteObjects> pageObjects = new SparseArray<PageNoteObjects>();
    /**
     * Placeholder count until getFileInfo reads the real page count from the file.
     */
    public int mPageCount = 5;
    /**
     * Largest page width and height in the file's page units, recomputed by MaxWidth each time the
     * page sizes are reloaded.
     */
    public int mMaxPageWidth = 0;
    public int mMaxPageHeight = 0;
    /**
     * mCurPage is the current page (1-based); mTopPage and mLastPage bound the visible range
     * consulted by pageInView, refreshNote and pageHitTest.
     */
    public int mCurPage = 1;
    public int mTopPage = 1;
    public int mLastPage = 1;
    /**
     * Scroll targets computed in onMeasure after a content-size change, for continuous and
     * single-page mode respectively; onSizeChanged scrolls back to them.
     */
    public int oldX = 0;
    public int oldY = 0;
    public int SingleOldX = 0;
    public int SingleOldY = 0;
    /**
     * One box per page, indexed page - 1; besides its geometry each box holds the page's scale and
     * scaleF read by getPageScale and getScaleF.
     */
    public List<PageBox> pageRects = new ArrayList<PageBox>();
    /**
     * Page sizes from the file, indexed page - 1; MyView reads and rewrites them under its
     * _jobQueueLock because the render thread uses them too.
     */
    public List<PageSize> pageSizes = new ArrayList<PageSize>();
    public PageSize PageMarge = new PageSize(20, 20);
    private PopupWindow mTopToolbar;
    private PopupWindow mBottomToolbar;
    private PopupWindow mBottomToolbar_g;
    private PopupWindow mBottomToolbar_s;
    private PopupMenuView mMenuMore;
    private PopupWindow mMorePanel;
    /**
     * User zoom factor; mScaleF is the same factor multiplied by the device DPI in setScale, e.g.
     * 1.5 at 320 dpi gives 480.
     */
    public float mScale = 1.0f;
    protected float mScaleF = mScale;
    /**
     * Page canvas holding the TiledView children; myview1 and myview2 are the vertical and
     * horizontal scroll containers that wrap it.
     */
    private MyView myview;
    /**
     * Strategy that positions the pages; replaced with a SinglePageLayout or ContinuousPageLayout
     * whenever the layout mode changes.
     */
    private PageLayout pageLayout;
    private PopupWindow page_num_popup;

    /**
     * True while the top and bottom toolbars are shown; showToolbar toggles on it and closeToolbar
     * only acts when it is set.
     */
    private boolean toolbar_is_visible = false;
    /**
     * Display size in pixels, refreshed on configuration changes; it is the minimum content size
     * and the width of every toolbar window.
     */
    private Point windowSize = new Point();
    protected MyScrollView myview1;
    protected HorizontalScrollView myview2;
    /**
     * The live activity, set in onCreate and cleared in onDestroy; the static accessors return
     * null while no reader is open.
     */
    private static PageRender ourInstance = null;
    private static final int DOC_CONTENT_REQUEST_CODE = 2;
    private static final int TEXT_SEARCH_REQUEST_CODE = 1;
    private static final int WEBVIEW_REQUEST_CODE = 3;
    /**
     * When true, page images come from the library's own page image cache instead of being drawn
     * slice by slice on the render thread.
     */
    public static boolean mUsePageCacheImage = false;
    public static final int OCR_VIEW_DIALOG = 9;
    public static final int OCR_RESULT_SHOW = 10;
    public static final int BUILD_AUTO_XML_SUCCESS = 16;
    public static final int BUILD_AUTO_XML_FAILED = 17;
    public static final int UPDATE_PAGE = 15;
    public static final int SHOW_TOOL_BAR = 8;
    public static final int PICTURE_SEARCH = 13;
    public static final int PICTURE_SEARCH_RESULT = 14;
    /**
     * READER_MESSAGE carries a reader callback code in arg1 and its parameter in arg2 for
     * readerMessage.
     */
    public static final int READER_MESSAGE = 0;
    public static final int WAIT_DIALOG_ID = 0;

    /**
     * Values of layoutMode and of the LastPageMode intent extra.
     */
    public static final int PLM_SINGLE = 0;
    public static final int PLM_CONTINUOUS = 1;
    /**
     * Upper bound applied by setScale and onScale.
     */
    public static float maxScale = 1.0f;

    /**
     * Note under the last long press; the copy, color, edit and delete actions of the note toolbar
     * act on it.
     */
    NoteObject curHitObject;
    /**
     * Page hit by the last touch down, 0 when the touch fell outside every page.
     */
    private int curHitPage;
    /**
     * Text layout of the last page hit-tested, cached so repeated long presses on one page query
     * the file only once.
     */
    PageTextObject curPageText;
    /**
     * Curve being drawn while mInPencil is set; its page stays 0 until the first touch down lands
     * on a page.
     */
    CurveObject pencilNote;
    /**
     * Last touch positions in view coordinates: the plain pair tracks move or resize steps, the
     * pair ending in 1 tracks pencil points.
     */
    float mLastTouchX, mLastTouchY, mLastTouchX1, mLastTouchY1;
    /**
     * Set while a finger drags a text selection; swipes and other touch handling are suspended
     * until the finger lifts.
     */
    private boolean inTextSelectProcess = false;
    /**
     * Index of the resize handle of the selected note under the finger, or -1 when no handle was
     * hit.
     */
    private int resizeBoxHit = -1;
    private boolean mInPencil = false;

    private Bitmap getSelectedImage(Rect rect)
    {
        return ScreenShot.shoot(this, rect.left, rect.top, rect.right, rect.bottom);
    }

    public static PageRender Instance()
    {
        return ourInstance;
    }

    /**
     * Static view of the current reader's flattened catalog; null when no reader is open.
     */
    public static List<CatalogElement> getCatalog()
    {
        List<CatalogElement> result = null;

        if (Instance() != null)
            result = Instance().getCatalog1();
        return result;
    }

    public List<CatalogElement> getCatalog1()
    {
        return this.catalogElements;
    }

    /**
     * Static view of the current reader's note list, or null when no reader is open.
     */
    public static List<NoteObject> getNote()
    {
        List<NoteObject> result = null;
        if (Instance() != null)
            result = Instance().getNote1();
        return result;
    }

    public List<NoteObject> getNote1()
    {
        return this.noteObjects;
    }

    /**
     * Deletes a note in the current reader; ignored when none is open.
     */
    public static void removeNote(NoteObject object)
    {
        if (Instance() != null)
            Instance().deleteNote(object);
    }

    public CAJObject getFileObject()
    {
        return this.mCaj;
    }

    /**
     * Posts a reader callback to the main thread so it can touch views; calls made after onDestroy
     * cleared msHandler are dropped.
     */
    public static void ReaderMessage(int msg, int lParam)
    {
        if (null != msHandler)
        {
            android.os.Message message = msHandler.obtainMessage(PageRender.READER_MESSAGE, msg, lParam);
            msHandler.sendMessage(message);
        }
    }

    /**
     * Asks the main thread to redraw one page; dropped when no reader is open.
     */
    public static void UpdatePage(int pageIndex)
    {
        if (null != msHandler)
        {
            android.os.Message message = msHandler.obtainMessage(UPDATE_PAGE, pageIndex, 0);
            msHandler.sendMessage(message);
        }
    }

    /**
     * Base context captured in attachBaseContext; doPrint gets the PrintManager from it.
     */
    private Context primaryBaseActivity;

    /**
     * mStartTime marks the last onResume; mDurTime sums the milliseconds between each resume and
     * the following pause.
     */
    private long mStartTime;
    private long mDurTime = 0;

    /**
     * True for a file fetched over the network; page and image availability must then be checked
     * before rendering.
     */
    private boolean mOnlineFile;
    /**
     * On screens without a notch the window draws fullscreen under the system bars; on notched
     * screens it stays within them and mIsNotch records that, which later decides whether toolbar
     * heights add the status bar height.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if(!GeneralUtil.isNotch(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            mIsNotch = true;
        }
    }
    /**
     * Builds the reader. It quits early when no CAJReaderManager exists, registers this instance
     * and handler1 for the static entry points, reads the file data from the intent, then picks
     * the layout mode: the LastPageMode extra wins, and at -1 the default in mPageLayout is used.
     * getFileInfo has to run before MyView is created, because the view's constructor reads mCaj
     * and mPageCount to load the page sizes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        CAJReaderManager manager = CAJReaderManager.Instance();
        if (manager == null)
        {
            finish();
            return;
        }
        mDialogFactory = new DialogFactory(this);
        ourInstance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        msHandler = handler1;

        GeneralUtil.setStatusBar(this, ActivityBase.isDarkTheme());
        setContentView(R.layout.cajreader_page_render);

        mDurTime = 0;
        getFileInfo();

        // Note visibility survives restarts through this preference, written back in onDestroy.
        SharedPreferences prefs = getSharedPreferences("PageRender", MODE_PRIVATE);
        mCanShowNote = prefs.getBoolean("CanShowNote", true);
        DisplayMetrics metrics = new DisplayMetrics();
        Display m_display = getWindowManager().getDefaultDisplay();
        m_display.getMetrics(metrics);
        deviceDPI = metrics.densityDpi;

        m_display.getSize(windowSize);
        Intent intent = getIntent();
        int lastPageLayout = intent.getIntExtra("LastPageMode", -1);
        if (lastPageLayout == -1)
        {
            if (mPageLayout == PLM_CONTINUOUS)
            {
                pageLayout = new ContinuousPageLayout();
                this.layoutMode = PLM_CONTINUOUS;
            } else
            {
                pageLayout = new SinglePageLayout();
                this.layoutMode = PLM_SINGLE;
            }
        } else
        {
            if (lastPageLayout == PLM_CONTINUOUS)
            {
                pageLayout = new ContinuousPageLayout();
                this.layoutMode = PLM_CONTINUOUS;
            } else
            {
                pageLayout = new SinglePageLayout();
                this.layoutMode = PLM_SINGLE;
            }
        }

        // Every reader starts by fitting pages to the width.
        this.ScaleMode = SCALE_MODE.FITWIDTH;

        MyLinearLayout parent = (MyLinearLayout) findViewById(R.id.render_parent);
        LinearLayout render = (LinearLayout) findViewById(R.id.render);

        // Swipes on the parent layout go to SwipeCallback, which forwards them to MyView; they
        // only turn pages in single-page mode.
        parent.mListener = new SwipeCallback();

        myview = new MyView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        render.addView(myview, lp);

        myview1 = (MyScrollView) findViewById(R.id.render_scrollview);
        myview1 .setSmoothScrollingEnabled(true);
        myview1.view1 = myview;

        myview2 = (HorizontalScrollView) findViewById(R.id.render_horiscrollview);
        myview2.setSmoothScrollingEnabled(true);

        parent.view1 = myview;
        // A nonzero page makes the first onSizeChanged jump to it; 0 means start at the top.
        this.mLastReadPage = intent.getIntExtra("LastReadPage", 0);

        // Starts a fresh list of changed notes; adds, modifications and deletions in this screen
        // append to it.
        CAJReaderManager.Instance().clearChangedNoteList();
    }

    @Override
    protected void onStart()
    {
        Log.d(TAG, "onStart");
        super.onStart();
    }
    @Override
    protected void onStop()
    {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    private boolean mDownloadComplete = false;
    /**
     * Handles reader callback codes on the UI thread. Code 5 re-reads the size of page lParam,
     * stores it, requests a new layout and redraws the page if it is in view; code 8 records that
     * the download has finished; codes 11 and 12 only redraw the page. Pages outside 1..mPageCount
     * are ignored, so lParam 0 or mPageCount + 1 does nothing.
     */
    public void readerMessage(int msg, int lParam)
    {
        Log.d(TAG, "readerMessage, msg=" + msg);
        if (msg == 5)
        {
            if (lParam > mPageCount || lParam < 1)
                return;
            PageSize ps = new PageSize();
            int[] size = mCaj.GetPageSize(lParam);
            ps.cx = size[0];
            ps.cy = size[1];
            pageSizes.set(lParam - 1, ps);
            myview.recalcLayout();
            if (pageInView(lParam))
               myview.updateView(lParam);
        } else if (msg == 8)
        {
            mDownloadComplete = true;
        } else if (msg == 11 || msg == 12)
        {
            if (lParam > mPageCount || lParam < 1)
                return;
            if (pageInView(lParam))
                myview.updateView(lParam);
       }
    }
    public boolean isDoublePage()
    {
        return mDoublePage;
    }

    /**
     * Flattens the catalog tree depth first into catalogElements, keeping each entry's nesting
     * level. An item comes first, then its child subtree, then each sibling followed by its own
     * subtree, so a root A with child B and sibling C yields A at level 0, B at level 1 and C at
     * level 0. The first item of each chain is kept only with a nonzero page and a title; siblings
     * taken in the loop are added as they are.
     */
    private void getCatalogList(CatalogItem citem, int level)
    {
        CatalogElement ele = new CatalogElement();
        ele.Level = level;
        ele.Page = citem.Page;
        ele.x  = citem.x;
        ele.y = citem.y;
        // A missing title becomes an empty string so the length check below never sees null.
        if (citem.Title != null)
            ele.Title = new String(citem.Title);
        else
            ele.Title = new String();
        if (ele.Page != 0 && ele.Title.length() > 0)
            catalogElements.add(ele);
        if (citem.Child != null)
        {
            getCatalogList(citem.Child, ele.Level + 1);
        }
        while (citem.Sibling  != null)
        {
            CatalogElement ele1 = new CatalogElement();
            ele1.Level = level;
            ele1.Page = citem.Sibling.Page;
            ele1.x  = citem.Sibling.x;
            ele1.y = citem.Sibling.y;
            ele1.Title = citem.Sibling.Title != null ? new String(citem.Sibling.Title) : new String();
            catalogElements.add(ele1);
            if (citem.Sibling.Child != null)
            {
                getCatalogList(citem.Sibling.Child, level+1);
            }
            citem = citem.Sibling;
        }
    }

    /**
     * Loads the saved notes from the note file into both the flat list and the per-page buckets;
     * without a note path nothing is loaded.
     */
    private void getNoteList()
    {
        if (mNotePath == null) return;
        File noteFile = new File(mNotePath);
        NoteObject.getNoteList(noteFile, noteObjects, pageObjects);
    }

    /**
     * Orders notes by page number ascending; notes on the same page keep their relative order
     * because Collections.sort is stable.
     */
    private class SortNotes implements Comparator<NoteObject>
    {
        public int compareByPage(NoteObject first, NoteObject second)
        {
            return first.getPage() - second.getPage();
        }

        @Override
        public int compare(NoteObject ni1, NoteObject ni2)
        {
            return compareByPage(ni1, ni2);
        }
    }

    protected void sortNoteList()
    {
        Collections.sort(noteObjects, new SortNotes());
    }
    /**
     * Flags that the note set must be saved and lets the note refresh itself through update(); the
     * flag stays set for the rest of the session.
     */
    public void setNoteModify(NoteObject obj)
    {
        note_changed = true;
        obj.update();
    }
    /**
     * Cleared by readCatalog once the catalog no longer needs re-reading.
     */
    private boolean mReadCatalog = true;
    /**
     * Writes the notes to the note file on a worker thread, only when a note path exists and
     * something changed. The list is copied first so additions or removals on the UI thread during
     * the write cannot alter the list being saved; the note objects themselves are shared with the
     * copy.
     */
    private void saveNoteList() {
        if (mNotePath == null) return;
        if (note_changed == false) return;
        final File noteFile = new File(mNotePath);
        final List<NoteObject> objs  =new ArrayList<NoteObject>(noteObjects);
        new Thread() {
            public void run() {
                NoteObject.saveNoteList(noteFile, objs);
            }
        }.start();
    }

    /**
     * Static route into handler1 used by ReaderMessage, UpdatePage, SendMessage and
     * createScreenShot; null outside the activity's lifetime, which makes those calls no-ops.
     */
    private static Handler msHandler;
    /**
     * Main-thread dispatcher for reader callbacks, toolbar requests, page redraws, results of
     * building the auto-mode file and picture-search results; what 256 carries a Rect in obj and
     * opens the image toolbar over it.
     */
    private Handler handler1 = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case SHOW_TOOL_BAR:
                {
                    showToolbar();
                    break;
                }
                case READER_MESSAGE:
                {
                    readerMessage(msg.arg1, msg.arg2);
                    break;
                }
                case UPDATE_PAGE:
                {
                    myview.updateView(msg.arg1);
                    break;
                }
                // The build thread started by showBuildAutoXMLDialog reports here; success retries
                // switchAutoMode, which now finds the file, while failure turns auto mode off for
                // this session.
                case BUILD_AUTO_XML_SUCCESS: {
                    mDialogFactory.hideLoading();
                    switchAutoMode(null);
                    break;
                }
                case BUILD_AUTO_XML_FAILED: {
                    mDialogFactory.hideLoading();
                    mEnableAutoMode = false;
                    Toast.makeText(PageRender.this, R.string.text_build_autoxml_failed, Toast.LENGTH_SHORT).show();
                    break;
                }
                case PageRender.PICTURE_SEARCH_RESULT: {
                    String urlDest = (String) msg.obj;
                    // An empty or missing URL is ignored; when no app can open the URL a toast is
                    // shown instead.
                    if (urlDest != null && urlDest.length() > 0) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(urlDest));
                            startActivityForResult(intent, WEBVIEW_REQUEST_CODE);
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                            Toast.makeText(
                                    getApplicationContext(),
                                    getResources().getString(
                                            R.string.text_browser_not_installed),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                }

                case PICTURE_SEARCH: {
                    break;
                }

                case 256: {
                    myview.showImageToolbar((Rect)msg.obj);
                    break;
                }

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean mIsNotch = false;

    DialogFactory mDialogFactory;
    String mFileId;

    /**
     * Default layout mode when the intent carries no LastPageMode.
     */
    int mPageLayout = PLM_CONTINUOUS;
    /**
     * Path of the note file from the intent; null disables both loading and saving notes.
     */
    String mNotePath = null;
    String mFileTitle;

    /**
     * Pixel offset added to the redraw rectangles in refreshNote and refreshRect.
     */
    public int t_offset = 5;
    boolean mCanEditNote = true;
    private boolean note_changed = false;
    /**
     * Redraws the area of a note if its page is in view. The bounds in page units are converted to
     * pixels with that page's scaleF, grown by the resize handle width on every side so handles
     * drawn around the bounds repaint too, and shifted by t_offset. Null notes and notes on hidden
     * pages are ignored.
     */
    private void refreshNote(NoteObject note)
    {
        if (note == null) return;
        if (note.getPage() >= mTopPage && note.getPage() <= mLastPage)
        {
            Rect r = NoteObject.PointtoDP(note.bounds(), getScaleF(note.getPage()));
            r.inset(-StaticData.resize_box_width, -StaticData.resize_box_width);
            r.offset(t_offset, t_offset);
            myview.updateView(note.getPage(), r);
        }
    }
    /**
     * Same as refreshNote for a rectangle already in pixels.
     */
    private void refreshRect(int page, Rect rect)
    {
        if (page >= mTopPage && page <= mLastPage)
        {
            Rect r = new Rect(rect);
            r.inset(-StaticData.resize_box_width, -StaticData.resize_box_width);
            r.offset(t_offset, t_offset);
            myview.updateView(page, r);
        }
    }
    /**
     * Creates a bookmark on the current page with a fixed rectangle from 0,0 to 3200,3200 in page
     * units, adds it to both note collections, redraws it and records it as added. The result of
     * createNoteObject(0) is cast to Bookmark, so that type must produce one.
     */
    private NoteObject addBookmark()
    {
        PageNoteObjects pageObjs = getPageObjects(mCurPage, true);
        Bookmark note = (Bookmark) NoteObject.createNoteObject(0);
        note.setTitle(getResources().getString(R.string.text_bookmark));
        note.setDesc(getResources().getString(R.string.text_bookmark));
        pageObjs.addObject(note);
        noteObjects.add(note);
        note.addRect(new Rect(0, 0, 3200, 3200));
        note.setPage(mCurPage);
        refreshNote(note);
        setNoteModify(note);
        addChangedNote(note.getId(), "add");
        return note;
    }

    NoteObject curSelectedObject;
    /**
     * Deselects the selected note, redraws it and clears the grabbed handle; nothing happens when
     * none is selected.
     */
    private void cancelSelectedNote()
    {
        if (curSelectedObject != null)
        {
            curSelectedObject.setSelected(false);
            refreshNote(curSelectedObject);
            curSelectedObject = null;
            resizeBoxHit = -1;
        }
    }

    /**
     * Makes a note the single selected one. The early return for the already selected note
     * matters: without it cancelSelectedNote would deselect the note just marked. For a different
     * note, the new one is marked and the previous one cleared and redrawn.
     */
    private void selectNote(NoteObject note)
    {
        if (note == null) return;
        if (!note.canSelect()) return;
        if (note == curSelectedObject) return;
        note.setSelected(true);
        cancelSelectedNote();
        curSelectedObject = note;
        refreshNote(note);
    }

    /**
     * Adds a shape note of the given type centred on a long-press point and leaves it selected so
     * its handles can be dragged. x and y are page-relative pixels converted to page units with
     * the page's scaleF; any previous selection is cleared first.
     */
    private NoteObject addSelectableNote(int page, int x, int y, int noteType, String content) {
        cancelSelectedNote();
        PageNoteObjects pageObjs = getPageObjects(page, true);
        NoteObject note = NoteObject.createNoteObject(noteType);
        note.setDesc(content);
        note.setTitle(content);
        pageObjs.addObject(note);
        noteObjects.add(note);
        note.setCenterPoint(NoteObject.DPtoPoint(x, getScaleF(page)), NoteObject.DPtoPoint(y, getScaleF(page)));
        note.setPage(page);
        note.setSelected(true);

        curSelectedObject = note;
        refreshNote(note);
        setNoteModify(note);
        addChangedNote(note.getId(), "add");
        return note;
    }

    /**
     * Adds an annotation note (type 5) centred on the pressed point and makes it the hit object so
     * the note toolbar's actions apply to it; the caller opens the editor.
     */
    private NoteObject addAnnotation(int page, int x, int y)
    {
        cancelSelectedNote();
        PageNoteObjects pageObjs = getPageObjects(page, true);
        NoteObject note = NoteObject.createNoteObject(5);
        note.setTitle(getResources().getString(R.string.text_annotation));
        note.setDesc(getResources().getString(R.string.text_annotation));
        pageObjs.addObject(note);
        noteObjects.add(note);
        note.setCenterPoint(NoteObject.DPtoPoint(x, getScaleF(page)), NoteObject.DPtoPoint(y, getScaleF(page)));
        note.setPage(page);
        curHitObject = note;
        refreshNote(note);
        setNoteModify(note);
        addChangedNote(note.getId(), "add");
        return note;
    }

    /**
     * Current text selection; every read and write goes through the lock object below.
     */
    private SelectedTextObject selectedTextObject;
    private final Integer selectTextObjectSynchronized = new Integer(0);
    /**
     * Returns the current selection when it lies on the given page, or on any page when page is
     * -1; otherwise null.
     */
    public SelectedTextObject getSelectTextObject(int page)
    {
        SelectedTextObject selectTextObject = null;
        synchronized (selectTextObjectSynchronized)
        {
            if (selectedTextObject != null && (page == -1 || selectedTextObject.getPage() == page))
                selectTextObject = selectedTextObject;
        }
        return selectTextObject;
    }

    public void setSelectTetObject(SelectedTextObject textObject)
    {
        synchronized (selectTextObjectSynchronized)
        {
            selectedTextObject = textObject;
        }
    }

    /**
     * Turns the current text selection into a note of the given type: the note takes the
     * selection's page, rectangles and text, joins both note collections and is recorded as added,
     * and the selection is cleared. Returns null when nothing is selected.
     */
    public NoteObject addNoteObject(int noteType)
    {
        SelectedTextObject selectObject = getSelectTextObject(-1);
        if (selectObject == null) return null;
        PageNoteObjects pageObjs = getPageObjects(selectObject.getPage(), true);
        NoteObject note = NoteObject.createNoteObject(noteType);
        pageObjs.addObject(note);
        noteObjects.add(note);
        note.setPage(selectObject.getPage());
        note.setRects(selectObject.getRects());
        note.setDesc(selectObject.getDesc());
        note.setTitle(selectObject.getTitle());
        setSelectTetObject(null);
        refreshNote(note);
        setNoteModify(note);
        addChangedNote(note.getId(), "add");
        return note;
    }

    private void addChangedNote(String tPropertyID, String type){
        CAJReaderManager.Instance().addChangedNote(tPropertyID, type);
    }

    /**
     * Stores a finished curve note, whose page must already be set, and labels it as a curve.
     */
    public void addNoteObject(NoteObject note)
    {
        PageNoteObjects pageObjs = getPageObjects(note.getPage(), true);
        pageObjs.addObject(note);
        note.setTitle(getResources().getString(R.string.text_curve));
        note.setDesc(getResources().getString(R.string.text_curve));
        noteObjects.add(note);
        refreshNote(note);
        setNoteModify(note);
        addChangedNote(note.getId(), "add");
    }
    /**
     * Removes a note from its page bucket and the flat list, redraws the area it covered and
     * records the deletion. The note's page bucket must exist, which holds for notes added through
     * the add methods here.
     */
    private void deleteNote(NoteObject note)
    {
        PageNoteObjects pageObjs = getPageObjects(note.getPage(), false);
        pageObjs.removeObject(note);
        noteObjects.remove(note);
        refreshNote(note);
        setNoteModify(note);
        addChangedNote(note.getId(), "delete");
    }

    private void modifyNote(NoteObject note)
    {
        refreshNote(note);
        setNoteModify(note);
    }
    /**
     * Returns the note bucket for a page, creating an empty one when asked; with addIfNotExist
     * false a page without notes gives null.
     */
    private PageNoteObjects getPageObjects(int page, boolean addIfNotExist)
    {
        PageNoteObjects pageObjs = pageObjects.get(page);
        if (pageObjs == null && addIfNotExist)
        {
            pageObjs = new PageNoteObjects(page);
            pageObjects.put(page, pageObjs);
        }
        return pageObjs;
    }

    /**
     * Rebuilds the flattened catalog from the file's catalog XML; the previous catalog is kept
     * when the file returns no data or the XML cannot be parsed.
     */
    private void readCatalog()
    {
        // the catalog only needs to be read again while an online file is still downloading
        if (!mOnlineFile || mDownloadComplete)
            mReadCatalog = false;
        byte[] buf = mCaj.GetCatalogXML();
        if (buf != null)
        {
            CatalogItem rootItem = CatalogItem.fromXML(buf);
            if (rootItem != null)
            {
                catalogElements.clear();
                getCatalogList(rootItem, 0);
            }
        }
    }
    /**
     * Uses the title from the intent, falling back to the file handle's name when it is null or
     * empty.
     */
    public String getFileTitle()
    {
        if (TextUtils.isEmpty(mFileTitle))
            return mCaj.getName();
        return mFileTitle;
    }

    public int getPageCount()
    {
        return mPageCount;
    }

    /**
     * Renders a small preview of a page at scale 0.2 on the calling thread; null when memory is
     * short or rendering fails.
     */
    public Bitmap getPageImage(int page)
    {
        PixmapObject pm = myview.getPageCGImage2(page, 0.2f);
        if (pm != null)
            return pm.getBitmap();
        else
            return null;
    }

    /**
     * Reads the opened file handle from the manager and the reading options from the intent.
     * Editing notes needs the EnableNote extra, default false. Auto mode is enabled only when an
     * AutoXML path is given; if that file exists but cannot be opened it is disabled, and if it
     * does not exist yet it stays enabled and is built on demand in switchAutoMode. Without a file
     * handle the activity finishes.
     */
    private void getFileInfo()
    {
        Intent intent = getIntent();
        mCanEditNote = true;
        mCaj = CAJReaderManager.Instance().getCurOpenedHandle();
        if (mCaj != null)
        {
            mCanEditNote = intent.getBooleanExtra("EnableNote", false);
            mNotePath = intent.getStringExtra("NotePath");

            mFileTitle = intent.getStringExtra("Title");
            mFileId = intent.getStringExtra("FileID");

            mPageCount = mCaj.GetPageCount();
            mOnlineFile = mCaj.isNetFile();
            mDownloadComplete = mCaj.isDownloadComplete();
            getNoteList();

            mAutoXMLFile = intent.getStringExtra("AutoXML");
            mEnableAutoMode = true;
            if (mAutoXMLFile == null)
                mEnableAutoMode = false;
            else {
                File f = new File(mAutoXMLFile);
                if (f.exists()) {
                    if (mCaj.OpenXML(mAutoXMLFile) == false)
                        mEnableAutoMode = false;
                }
            }
        }
        else
            finish();
    }

    public boolean memAvailable(int page, float scale)
    {
        return myview.memAvailable(page, scale);
    }

    /**
     * Rotation and similar changes are handled in place: the window size is re-read, open toolbars
     * are rebuilt at the new width and a new layout is requested. isConfigurationChanged makes the
     * next layoutTiledView rebind every page view even when its page and scale are unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        isConfigurationChanged = true;
        getWindowManager().getDefaultDisplay().getSize(windowSize);
        if (myview != null)
        {
            myview.relayoutToolbar();
            myview.recalcLayout();
        }
    }

    /**
     * Restores the brightness mode if the volume keys switched it to manual, stops the render
     * thread and closes the file through MyView.close, detaches the static entry points and stores
     * the note visibility choice.
     */
    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestory");
        if (mOldBrightness_Mode != -1)
            startAutoBrightness(this);
        if (myview != null)
        {
            myview.close();
            myview.removeAllView();
        }
        msHandler = null;
        ourInstance = null;
        SharedPreferences.Editor editor = getSharedPreferences("PageRender", MODE_PRIVATE).edit();
        editor.putBoolean("CanShowNote", mCanShowNote);
        editor.apply();
        super.onDestroy();
    }

    /**
     * Adds the time since the last resume to the reading duration, e.g. resumed at 10,000 ms and
     * paused at 70,000 ms adds 60,000 ms, then publishes the result data.
     */
    @Override
    protected void onPause()
    {
        Log.d(TAG, "onPause");
        long now = System.currentTimeMillis();
        mDurTime += now - mStartTime;
        setResultData();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        Log.d(TAG, "onResume");
        mStartTime = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * Publishes the reading state to the caller: last page, layout mode, whether notes changed and
     * the reading time in whole seconds (60,500 ms gives 60). The notes are saved here too, so
     * each pause persists pending edits.
     */
    protected void setResultData()
    {
        Intent intent = getIntent();
        intent.putExtra("LastReadPage", mCurPage);
        intent.putExtra("LastPageMode", layoutMode);
        intent.putExtra("NoteUpdate", note_changed);
        intent.putExtra("ReadDuration", (int) (mDurTime / 1000));
        saveNoteList();
        setResult(RESULT_OK, intent);
    }

    /**
     * Set by onConfigurationChanged and cleared at the end of layoutTiledView.
     */
    public Boolean isConfigurationChanged = false;

    /**
     * Back button of the top toolbar: dismisses every toolbar popup so none outlives the window,
     * then finishes.
     */
    View.OnClickListener btn_back_ocl = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (mTopToolbar != null)
            {
                mTopToolbar.dismiss();
            }
            if (mBottomToolbar != null)
                mBottomToolbar.dismiss();

            if (mBottomToolbar_g != null)
                mBottomToolbar_g.dismiss();

            if (mBottomToolbar_s != null)
                mBottomToolbar_s.dismiss();
            finish();
        }
    };

    /**
     * True while pages are laid out from the auto-mode file; it changes the page sizes, the
     * rendering calls and which gestures apply.
     */
    boolean mInAutoMode = false;
    private boolean mCanShowNote = true;
    View.OnClickListener btn_auto_mode = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switchAutoMode(view);
        }
    };

    /**
     * Opens a list of all page numbers with the current page highlighted; picking an item jumps to
     * its page, list position 0 being page 1. The popup is placed 20 px inside the right edge of
     * the bottom toolbar and above the tapped view, and an outside touch dismisses it.
     */
    View.OnClickListener page_num_ocl = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            final Context context = PageRender.this;
            ListView lv = new ListView(PageRender.this);
            String[] strs = new String[mPageCount];
            for (int i = 0; i < mPageCount; i++)
                strs[i] = Integer.toString(i+1);

            final ListViewArrayStringsAdapter la = new ListViewArrayStringsAdapter(PageRender.this, strs, mPageCount);
            lv.setAdapter(la);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l)
                {
                    page_num_popup.dismiss();
                    myview.turnToPage(i + 1, 0, 0);
                }
            });
            lv.setBackgroundColor(Color.BLACK);
            la.setSpecitalItem(mCurPage - 1);
            la.notifyDataSetChanged();
            page_num_popup = new PopupWindow(PageRender.this);
            page_num_popup.setAnimationStyle(R.drawable.fade_out);
            page_num_popup.setBackgroundDrawable(new BitmapDrawable());
            page_num_popup.setTouchable(true);
            page_num_popup.setFocusable(true);
            page_num_popup.setOutsideTouchable(true);
            page_num_popup.setTouchInterceptor(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
                    {
                        page_num_popup.dismiss();
                        page_num_popup = null;
                        return true;
                    }
                    return false;
                }

            });
            int width_dimen = context.getResources().getDimensionPixelSize(R.dimen.page_num_window_width);
            page_num_popup.setWidth(width_dimen);
            int horizon_x = mBottomToolbar.getWidth() - page_num_popup.getWidth() - 20;
            int[] location = new int[2];
            page_num_popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            page_num_popup.setContentView(lv);

            view.getLocationOnScreen(location);
            int vert_y = location[1] - page_num_popup.getHeight() - 20;
            Log.d(TAG, "location=" + location[0] + "," + location[1] + ", x=" + horizon_x + ",y=" + vert_y);
            page_num_popup.showAtLocation(getParentView(), Gravity.NO_GRAVITY, horizon_x, vert_y);
        }
    };

    /**
     * Brightness mode saved before the volume keys switched to manual, or -1 while it has not been
     * changed.
     */
    private int mOldBrightness_Mode = -1;
    /**
     * mEnableAutoMode says whether auto mode can be offered at all; mAutoXMLFile is the path of
     * the file it is laid out from.
     */
    boolean mEnableAutoMode = false;
    String mAutoXMLFile = null;
    /**
     * Asks the user to build the auto-mode file. On confirm it shows a non-cancelable loading
     * dialog and builds the file on a new thread; the result returns through handler1 as
     * BUILD_AUTO_XML_SUCCESS or BUILD_AUTO_XML_FAILED, both of which hide the dialog. Cancel does
     * nothing.
     */
    private void showBuildAutoXMLDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_info);
        builder.setMessage(R.string.text_build_autoxml_prompt);
        builder.setPositiveButton(R.string.text_build, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                mDialogFactory.showLoading(getResources().
                                getString(R.string.text_please_wait),
                        LoadingDialog.TEXT_ALIGNMENT.BOTTOM,
                        false /* canBeCanceled */,
                        false /* show progress */,
                        false /* showPercent */);
                new java.lang.Thread()
                {
                    public void run()
                    {
                        Context context = getApplicationContext();
                        if (CAJReaderManager.Instance().getAutoXML(context, mCaj.getPathName(), mAutoXMLFile))
                            handler1.sendEmptyMessage(BUILD_AUTO_XML_SUCCESS);
                        else
                            handler1.sendEmptyMessage(BUILD_AUTO_XML_FAILED);
                    }
                }.start();
            }
        });
        builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {

            }
        });
        builder.show();
    }

    /**
     * Toggles auto mode, available only in continuous layout while enabled. Turning it on opens
     * the auto-mode file if needed; a missing file leads to the build dialog, a file that fails to
     * open disables the mode, and success resets the scale mode to fit width. Afterwards every
     * page view, queued job and cached image is dropped and the page sizes reloaded, since all
     * depend on the mode, and only then is a new layout requested.
     */
    private void switchAutoMode(View view)
    {
        if (mEnableAutoMode == false) return;
        if (this.layoutMode == PLM_SINGLE) return;

        if (mInAutoMode)
        {
            mInAutoMode = false;
        } else {
            if (mCaj.isAutoXMLOpened() == false) {
                File f = new File(mAutoXMLFile);
                if (f.exists() == false) {
                    showBuildAutoXMLDialog(this);
                    return;
                }
                if (mCaj.OpenXML(mAutoXMLFile) == false)
                {
                    mEnableAutoMode = false;
                    return;
                }
            }
            mInAutoMode = true;
            this.ScaleMode = SCALE_MODE.FITWIDTH;
        }

        if (view != null)
            view.setSelected(mInAutoMode);

        myview.removeAllView();
        myview.clearAllJob();
        myview.clearAllImageCache();
        myview.getPageSize();
        myview.recalcLayout();
    }

    /**
     * Switches between single and continuous layout while keeping the reading position. Leaving
     * continuous mode stores how far into the current page the view is, e.g. page top 2000, bottom
     * 3000 and scroll 2250 give 0.25, and ends auto mode. Leaving single mode stores the scroll as
     * a fraction of the total height and remembers the current page so the next onSizeChanged
     * jumps to it. btn1 and btn2 are the single and continuous mode buttons.
     */
    private void changePageMode(View btn1, View btn2)
    {
        if (this.layoutMode != PLM_SINGLE)
        {
            float dwPageTop = (getScrollY1() - pageRects.get(mCurPage - 1).top) / (float) (pageRects.get(mCurPage - 1).bottom - pageRects.get(mCurPage - 1).top);
            this.YpagePosition = dwPageTop;
            this.layoutMode = PLM_SINGLE;
            mInAutoMode = false;
            pageLayout = new SinglePageLayout();
        } else
        {
            float pos1 = (float) getScrollY1() / pageLayout.szTotal.height;
            this.mPostionPercent = pos1;
            this.layoutMode = PLM_CONTINUOUS;
            pageLayout = new ContinuousPageLayout();
            myview.mCurPageConvertBak = mCurPage;
            myview.IsSingleToContinuous = true;
        }
        myview.removeAllView();
        myview.recalcLayout();
        if (btn1 != null)
        {
            btn1.setSelected(layoutMode == PLM_SINGLE);
            btn2.setSelected(layoutMode != PLM_SINGLE);
        }
    }

    /**
     * Opens the editor for the current page's bookmark, first creating one when the page bucket's
     * getObject(0, 0) returns null.
     */
    public void onAddBookmark()
    {
        PageNoteObjects pageObjs = getPageObjects(mCurPage, true);
        NoteObject bookmark = pageObjs.getObject(0, 0);
        if (bookmark == null)
            bookmark = addBookmark();
        myview.editNote(bookmark, null);
    }

    /**
     * Returns the first catalog entry on the current page and leaves idx at its position in the
     * list; with no match it returns null and idx has advanced by the full list size.
     */
    private CatalogElement getCurCatalogElem(AtomicInteger idx)
    {
        CatalogElement cele = null;
        for (CatalogElement ele : catalogElements)
        {
            if (mCurPage == ele.Page)
                return ele;
            idx.addAndGet(1);
        }
        return cele;
    }

    /**
     * Dismisses the navigation dialog if it is showing, found by its fragment tag.
     */
    private void dismissCatalog()
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Remove the shown instance of the dialog fragment
        Fragment old = getSupportFragmentManager().findFragmentByTag("NavigationDialog");
        if (old != null)
        {
            DialogFragment oldDialog = (DialogFragment)old;
            oldDialog.dismiss();
            ft.remove(old);
        }
    }
    /**
     * Shows the navigation dialog with the catalog and the note list, reading the catalog first
     * while it may still change. Clicking an entry turns to its page and position; on a landscape
     * screen the dialog stays open beside the page, otherwise it closes. Note edits, confirmed
     * deletions and shares run through the listener, and the list is invalidated on the UI thread
     * after each change.
     */
    private void showCatalog() {
        if (mReadCatalog)
            readCatalog();

        closeToolbar(true);

        CatalogListAdapter.OnCatalogListener catalogListener = new CatalogListAdapter.OnCatalogListener() {
            @Override
            public List<CatalogElement> getList() {
                return getCatalog1();
            }

            @Override
            public void onClick(int viewIndex) {
                CatalogElement element = getCatalog1().get(viewIndex);
                myview.turnToPage(element.Page, element.x, element.y);
                if (canDismissCatalog())
                    dismissCatalog();
            }
        };
        NoteListAdapter.OnNoteListener noteListener = new NoteListAdapter.OnNoteListener() {
            @Override
            public List<NoteObject> getList() {
                return getNote1();
            }

            @Override
            public void onClick(int viewIndex) {
                NoteObject note = getNote1().get(viewIndex);
                Rect rect = note.bounds();
                // A note jumps to the top-left of its bounds, given in page units; turnToPage
                // converts them to pixels.
                myview.turnToPage(note.getPage(), rect.left, rect.top);
                if (canDismissCatalog())
                    dismissCatalog();
            }

            @Override
            public void onEdit(final int viewIndex, final BaseAdapter baseAdapter) {
                NoteObject note = getNote1().get(viewIndex);
                myview.editNote(note, new EditNoteListener() {
                    @Override
                    public void finish(NoteObject noteItem) {
                        addChangedNote(noteItem.getId(), "modify");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                baseAdapter.notifyDataSetInvalidated();
                            }
                        });
                    }
                });
            }

            @Override
            public void onDelete(final int viewIndex, final BaseAdapter baseAdapter) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PageRender.this);
                builder.setTitle(R.string.text_info);
                builder.setMessage(R.string.text_delete_prompt);
                builder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteNote(getNote1().get(viewIndex));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                baseAdapter.notifyDataSetInvalidated();
                            }
                        });
                    }
                });
                builder.setNegativeButton(R.string.text_cancel, null);
                builder.show();
            }

            @Override
            public void onShare(int position) {
                ShareListener listener = ShareListener.getInstance();
                if (listener == null || !listener.canShareNote(mFileId))
                    return;
                listener.setShareTo(ShareListener.SHARE_TO.AUTO);
                listener.share(
                        PageRender.this, null,
                        getNote1().get(position),
                        mFileId);
            }
        };

        NavigationDialog dialog = new NavigationDialog();
        dialog.setContext(this);
        dialog.setCatalogListener(catalogListener);
        dialog.setNoteListener(noteListener);
        dialog.show(getSupportFragmentManager(), "NavigationDialog", true, true);
    }

    /**
     * True in portrait, where the dialog would cover the page; landscape keeps it open.
     */
    private boolean canDismissCatalog() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels < metrics.heightPixels;
    }

    /**
     * The catalog and text search screens return result code 1 with the target page and position;
     * other results are ignored. The page defaults to 1 and the position to 0,0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ((requestCode == DOC_CONTENT_REQUEST_CODE || requestCode == TEXT_SEARCH_REQUEST_CODE)
                && resultCode == 1)
        {
            int page = data.getIntExtra("Page", 1);
            int left = data.getIntExtra("X", 0);
            int top = data.getIntExtra("Y", 0);
            myview.turnToPage(page, left, top);
        }
    }

    /**
     * Page navigation helpers: each guard keeps the target within 1..mPageCount and skips the call
     * when already there, and the -1 offsets let the layout choose the position on the page.
     */
    void firstPage()
    {
        if (mCurPage > 1)
            myview.turnToPage(1, -1, -1);
    }

    void prevPage()
    {
        if (mCurPage - 1 >= 1)
            myview.turnToPage(mCurPage - 1, -1, -1);
    }

    void nextPage()
    {
        if (mCurPage + 1 <= mPageCount)
            myview.turnToPage(mCurPage + 1, -1, -1);
    }

    void lastPage()
    {
        if (mCurPage < mPageCount)
            myview.turnToPage(mPageCount, -1, -1);
    }

    /**
     * Sets the zoom, capped at maxScale, and derives mScaleF as zoom times device DPI, e.g. 2.0
     * with maxScale 1.0 becomes 1.0, giving 480 at 480 dpi.
     */
    public void setScale(float scale)
    {
        if (scale > maxScale)
            scale = maxScale;
        mScale = scale;
        mScaleF = scale * deviceDPI;
        Log.d(TAG, "setScale " + mScale);
    }

    public float getScale()
    {
        return mScale;
    }

    public float getScaleF()
    {
        return mScaleF;
    }

    /**
     * Per-page scale factor in pixels as stored in that page's box; returns 0 for a page outside
     * 1..mPageCount.
     */
    public float getScaleF(int page)
    {
        if (page < 1 || page > mPageCount)
            return 0;
        return pageRects.get(page - 1).scaleF;
    }

    public float getPageScale(int page)
    {
        if (page < 1 || page > mPageCount)
            return 0;
        return pageRects.get(page - 1).scale;
    }

    public int deviceDPI;

    public void showPageNum(int pageNo)
    {
    }

    /**
     * Syncs the progress bar with the current page, e.g. page 5 of 10 sets progress 4 and the
     * label 5/10; before the toolbars exist there is no bar and nothing happens.
     */
    public void showPageNum()
    {
        if (mPageProgress != null)
        {
            mPageProgress.setProgress(mCurPage - 1);
            if (mPageProgress instanceof SeekBarEx)
                ((SeekBarEx)mPageProgress).setText("" + mCurPage + "/" + mPageCount);
        }
    }

    int getScrollY1()
    {
        return myview1.getScrollY();
    }

    /**
     * Largest vertical scroll offset: canvas height minus window height.
     */
    int getScrollMaxY()
    {
        return myview.getMeasuredHeight() - windowSize.y;
    }

    int getScrollMaxX()
    {
        return myview.getMeasuredWidth() - windowSize.x;
    }

    int getScrollX1()
    {
        return myview2.getScrollX();
    }

    /**
     * Smoothly scrolls both scroll containers to the same target; scrollTo below is the immediate
     * version.
     */
    void scrollTo1(int x, int y)
    {
        myview1.smoothScrollTo(x, y);
        myview2.smoothScrollTo(x, y);
    }

    void scrollTo(int x, int y)
    {
        myview1.scrollTo(x, y);
        myview2.scrollTo(x, y);
    }

    /**
     * Writes the system brightness mode. From API level M the app needs the write-settings
     * permission; without it the system settings page for this package is opened instead and the
     * mode stays unchanged. Any failure is only logged.
     */
    private static void setBrightnessMode(Context mActivity, int mode)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (Settings.System.canWrite(mActivity))
                {
                    Settings.System.putInt(mActivity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
                }else
                {
                    //若无权限则跳转到权限设置页面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            }else
            {
                Settings.System.putInt(mActivity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Remembers the current system brightness mode, then switches to manual so window brightness
     * changes take effect; if the mode cannot be read the saved value stays -1.
     */
    public void stopAutoBrightness(Activity activity)
    {
        try
        {
            mOldBrightness_Mode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }

        setBrightnessMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
    /**
     * Restores the mode saved by stopAutoBrightness.
     */
    public void startAutoBrightness(Activity activity)
    {
        setBrightnessMode(activity, mOldBrightness_Mode);
    }
    /**
     * Returns brightness on a 0..8 scale. With no window override (a negative value) the system
     * value 0..255 is mapped, e.g. 128 gives 128 * 8 / 255 = 4; otherwise the window value
     * 0.0..1.0 is multiplied by 8, e.g. 0.5 gives 4.
     */
    public static int GetScreenBrightness(Activity activity)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (lp.screenBrightness < 0)
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 8 / 255;
        return (int) (lp.screenBrightness * 8);
    }

    /**
     * Sets the window brightness to level / 8, e.g. 3 gives 0.375.
     */
    public static void SetBrightness(Activity activity, int brightness)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 8);
        activity.getWindow().setAttributes(lp);
    }
    /**
     * Volume-up step: one level brighter, capped at 8.
     */
    public void incBrightness()
    {
        int brightness = GetScreenBrightness(this) + 1;
        if (brightness > 8)
            brightness = 8;
        Log.d(TAG, "incBrightness " + brightness);
        SetBrightness(this, brightness);
    }
    /**
     * Volume-down step: one level darker, floored at 1 so the window brightness never reaches 0.
     */
    public void decBrightness()
    {
        int brightness = GetScreenBrightness(this) - 1;
        if (brightness < 1)
            brightness = 1;
        Log.d(TAG, "decBrightness " + brightness);
        SetBrightness(this, brightness);
    }

    /**
     * Posts any message to the reader's main-thread handler; dropped when no reader is open.
     */
    public static void SendMessage(int msg, int lParam, int rParam, Object object)
    {
        if (null != msHandler)
        {
            android.os.Message message = msHandler.obtainMessage(msg, lParam, rParam, object);
            msHandler.sendMessage(message);
        }
    }

    private void setTextToClipbord(String text, boolean showAlert)
    {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("text", text));
        if (showAlert)
            Toast.makeText(this, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
    }
    /**
     * Puts an image on the clipboard: the file path is registered in the media store and the
     * resulting content URI is copied.
     */
    private void setImageToClipbord(String path, boolean showAlert)
    {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        android.content.ContentValues values = new android.content.ContentValues(2);
        values.put(MediaStore.Images.Media.MIME_TYPE, "Image/jpg");
        values.put(MediaStore.Images.Media.DATA, path);
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        clip.setPrimaryClip(ClipData.newUri(getContentResolver(), "Image", uri));
        if (showAlert)
            Toast.makeText(this, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes bytes to dir/name and returns the absolute path, or null if the file cannot be
     * written.
     */
    String saveImageToCache(byte[] data, File dir, String name)
    {
        File f = new File(dir, name);
        try
        {
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(data);
            fos.close();
            return f.getAbsolutePath();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Menu presses are swallowed. Back first ends pencil mode, discarding the curve, or closes the
     * screenshot overlay before the default back handling runs. Volume keys step the brightness;
     * the first press switches the system to manual brightness and remembers the old mode for
     * onDestroy.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.d(TAG, "onKeyDown" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0)
            return true;
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if (mInPencil) {
                mPencilToolbar.dismiss();
                refreshNote(pencilNote);
                mInPencil = false;
                pencilNote = null;
                return true;
            }
            if (mScreenShotWindow != null) {
                mScreenShotWindow.getScreenShotWindow().dismiss();
                mScreenShotWindow = null;
                myview.closeNoteToolbar();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            if (mOldBrightness_Mode == -1)
                stopAutoBrightness(this);
            decBrightness();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            if (mOldBrightness_Mode == -1)
                stopAutoBrightness(this);
            incBrightness();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Top of the content area in screen pixels, added when converting page coordinates to popup
     * positions.
     */
    public int getWindowTop()
    {
        int top_offset = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            View view = findViewById(R.id.render_parent);
            top_offset = view.getTop();
        } else
        {
            Window w = getWindow();
            View v = w.findViewById(Window.ID_ANDROID_CONTENT);
            top_offset = v.getTop();
        }
        Log.d(TAG, "Window top=" + top_offset);
        return top_offset;
    }

    private View getParentView()
    {
        return findViewById(R.id.render_parent);
    }

    void closeToolbarWindow(PopupWindow w, boolean animation)
    {
        if (w == null) return;
        w.dismiss();
    }

    /**
     * Shows win2 above the bottom toolbar, or hides it if already showing; win1 is always hidden,
     * so at most one of the two panels is open. The y position is parent height minus bottom
     * toolbar height minus panel height plus the toolbar gap, e.g. 2000 - 150 - 300 + 10 = 1560,
     * plus the status bar height on notched screens.
     */
    private void updatePopupWindow(PopupWindow win1, PopupWindow win2)
    {
        if (win1.isShowing())
            win1.dismiss();
        if (win2.isShowing())
            win2.dismiss();
        else
        {
            View v = win2.getContentView();
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int height = (getParentView().getHeight() - mBottomToolbar.getHeight() - v.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.toolbar_gap));
            if (mIsNotch)
                height = (height + GeneralUtil.getStatusBarHeight(this));
            win2.showAtLocation(getParentView(), Gravity.NO_GRAVITY, 0, height);
            win2.update(windowSize.x, v.getMeasuredHeight());
        }
    }

    /**
     * Sizes a toolbar to its content height plus offset, at full window width.
     */
    private void measureToolbar(PopupWindow tb, int offset)
    {
        View view = tb.getContentView();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        tb.setHeight(view.getMeasuredHeight() + offset);
        tb.setWidth(windowSize.x);
    }

    /**
     * Toggles the toolbars. The first call builds the top, bottom, navigation and settings windows
     * and wires their buttons; later calls only re-measure and show them and refresh the page
     * number, layout mode, note visibility, forum badge and panel buttons. While shown, the
     * fullscreen flag is cleared so the status bar appears, which is why the top toolbar is taller
     * by the status bar height on screens without a notch. Hiding restores fullscreen.
     */
    public void showToolbar()
    {
        if (!toolbar_is_visible)
        {
            // the toolbar windows are created on first use
            if (mTopToolbar == null)
            {
                Manager.getInstance();
                getResources();

                View top = LayoutInflater.from(this).inflate(R.layout.cajreader_top_toolbar, null);

                top.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int top_height = (top.getMeasuredHeight());
                if (!mIsNotch)
                    top_height = (top_height + GeneralUtil.getStatusBarHeight(this));
                mTopToolbar = new PopupWindow(top, windowSize.x, top_height);
                mTopToolbar.setAnimationStyle(R.style.ComponentAnimations_PushFromTop);
                mTopToolbar.setBackgroundDrawable(new BitmapDrawable());
                View btn_back = top.findViewById(R.id.btn_back);
                btn_back.setOnClickListener(btn_back_ocl);
                ImageButton auto_mode = (ImageButton) top.findViewById(R.id.btn_auto_mode);
                auto_mode.setOnClickListener(btn_auto_mode);
                // Auto mode is offered only when it is enabled and the file is fully downloaded.
                if (!mEnableAutoMode || !mDownloadComplete)
                    auto_mode.setVisibility(View.GONE);
                ImageButton btn_more = (ImageButton) top.findViewById(R.id.btn_more);
                btn_more.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        closeToolbar(false);
                        showMorePanel(v);

                    }
                });

                View forumButton = top.findViewById(R.id.btn_forum);
                forumButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        final PublicNoteListener listener = PublicNoteListener.getInstance();
                        listener.show(PageRender.this, getParentView(),
                                mFileId, null);
                    }
                });


                View bottom = LayoutInflater.from(this).inflate(R.layout.cajreader_bottom_toolbar, null);
                bottom.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int bottom_height = bottom.getMeasuredHeight();
                mBottomToolbar = new PopupWindow(bottom, windowSize.x, bottom_height);
                mBottomToolbar.setAnimationStyle(R.style.ComponentAnimations_PushFromBottom);
                mBottomToolbar.setBackgroundDrawable(new BitmapDrawable());
                ImageTextButton btn_catalog = (ImageTextButton) bottom.findViewById(R.id.btn_catalog);
                btn_catalog.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        showCatalog();
                    }
                });

                ImageTextButton btn_comment = (ImageTextButton) bottom.findViewById(R.id.btn_comment);
                // Without a comment service the button and its spacer are hidden; with one, the
                // button is wired only when commenting is allowed for this file.
                if (CommentListener.isEnable())
                {
                    final CommentListener listener = CommentListener.getInstance();
                    if (listener.canComment(mFileId))
                    {
                        btn_comment.setEnabled(true);
                        btn_comment.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                showComment();
                            }
                        });
                    }
                } else
                {
                    btn_comment.setVisibility(View.GONE);
                    View space = bottom.findViewById(R.id.btn_comment_space);
                    space.setVisibility(View.GONE);
                }
                final ImageTextButton btn_setting =  (ImageTextButton) bottom.findViewById(R.id.btn_display_setting);

                final ImageTextButton btn_progress = (ImageTextButton) bottom.findViewById(R.id.btn_progress);
                // The selected state mirrors the panel that updatePopupWindow will leave visible:
                // the other panel's button is deselected if its panel is open, and this button
                // flips with its own panel.
                btn_progress.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mBottomToolbar_s.isShowing())
                        {
                            btn_setting.setSelected(false);
                        }

                        if (!mBottomToolbar_g.isShowing())
                        {
                            btn_progress.setSelected(true);
                        }
                        else
                        {
                            btn_progress.setSelected(false);
                        }

                        updatePopupWindow(mBottomToolbar_s, mBottomToolbar_g);
                    }
                });

                btn_setting.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mBottomToolbar_g.isShowing())
                        {
                            btn_progress.setSelected(false);
                        }

                        if (!mBottomToolbar_s.isShowing())
                        {
                            btn_setting.setSelected(true);
                        }
                        else
                        {
                            btn_setting.setSelected(false);
                        }

                        updatePopupWindow(mBottomToolbar_g, mBottomToolbar_s);
                    }
                });


                View bbar_g = LayoutInflater.from(this).inflate(R.layout.cajreader_bottom_toolbar_g, null);
                bbar_g.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                mBottomToolbar_g = new PopupWindow(bbar_g, windowSize.x, bbar_g.getMeasuredHeight());
                mBottomToolbar_g.setBackgroundDrawable(new BitmapDrawable());
                ImageButton btn_first_page = (ImageButton) bbar_g.findViewById(R.id.btn_first_page);
                btn_first_page.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                    firstPage();
                }
                });
                ImageButton btn_prev_page = (ImageButton) bbar_g.findViewById(R.id.btn_prev_page);
                btn_prev_page.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        prevPage();
                    }
                });
                ImageButton btn_next_page = (ImageButton) bbar_g.findViewById(R.id.btn_next_page);
                btn_next_page.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        nextPage();
                    }
                });
                ImageButton btn_last_page = (ImageButton) bbar_g.findViewById(R.id.btn_last_page);
                btn_last_page.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        lastPage();
                    }
                });

                SeekBar sb = (SeekBar) bbar_g.findViewById(R.id.page_progress);
                // The bar is zero-based: with 10 pages the range is 0..9 and progress 4 means page
                // 5.
                sb.setMax(mPageCount - 1);
                sb.setProgress(mCurPage - 1);
                sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser)
                    {
                        if (byUser)
                        {
                            // Only user drags turn pages; updates from showPageNum just refresh
                            // the label.
                            if (progress >= 0 && progress < mPageCount)
                                myview.turnToPage(progress + 1, 0, 0);
                        }
                        if (seekBar instanceof SeekBarEx)
                            ((SeekBarEx)seekBar).setText("" + (progress + 1) + "/" + mPageCount);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {

                    }
                });
                mPageProgress = sb;
                View bbar_s = LayoutInflater.from(this).inflate(R.layout.cajreader_bottom_toolbar_s, null);
                bbar_s.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                mBottomToolbar_s = new PopupWindow(bbar_s, windowSize.x, bbar_s.getMeasuredHeight());
                mBottomToolbar_s.setBackgroundDrawable(new BitmapDrawable());
                final ImageTextButton btn_read_mode1 = (ImageTextButton) bbar_s.findViewById(R.id.btn_read_mode1);
                final ImageTextButton btn_read_mode2 = (ImageTextButton) bbar_s.findViewById(R.id.btn_read_mode2);
                btn_read_mode1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                    if (!view.isSelected())
                        changePageMode(btn_read_mode1, btn_read_mode2);
                }
                });
                btn_read_mode2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (!view.isSelected())
                            changePageMode(btn_read_mode1, btn_read_mode2);
                    }
                });
                View btn_note = bbar_s.findViewById(R.id.btn_show_note);
                btn_note.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        showNote(view);
                    }
                });
            }
            // Windows are re-measured on every show because windowSize changes with rotation.
            measureToolbar(mTopToolbar, mIsNotch ? 0 : GeneralUtil.getStatusBarHeight(this));
            mTopToolbar.showAtLocation(getParentView(), Gravity.TOP, 0, 0);
            measureToolbar(mBottomToolbar, 0);
            mBottomToolbar.showAtLocation(getParentView(), Gravity.BOTTOM, 0,0);
            if (!mIsNotch)
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            showPageNum();
            View bbar_s = mBottomToolbar_s.getContentView();
            ImageTextButton btn_read_mode1 = (ImageTextButton) bbar_s.findViewById(R.id.btn_read_mode1);
            ImageTextButton btn_read_mode2 = (ImageTextButton) bbar_s.findViewById(R.id.btn_read_mode2);
            btn_read_mode1.setSelected(layoutMode == PLM_SINGLE);
            btn_read_mode2.setSelected(layoutMode != PLM_SINGLE);
            ImageTextButton btn_note = (ImageTextButton) bbar_s.findViewById(R.id.btn_show_note);
            btn_note.setSelected(mCanShowNote);
            toolbar_is_visible = true;

            ImageTextButton forum = (ImageTextButton) mTopToolbar.getContentView().findViewById(R.id.btn_forum);
            // The forum button shows only when public notes exist for this file, with their count
            // as badge.
            if (PublicNoteListener.isEnable() && PublicNoteListener.getInstance().count(mFileId) != 0)
            {
                forum.setVisibility(View.VISIBLE);
                forum.setBadgeText(PublicNoteListener.getInstance().count(mFileId));
            }
            else {
                forum.setVisibility(View.GONE);
            }

            View bottom = mBottomToolbar.getContentView();
            bottom.findViewById(R.id.btn_display_setting).setSelected(false);
            bottom.findViewById(R.id.btn_progress).setSelected(false);
        } else
        {
            // Hide path; the navigation and settings panels exist here because toolbar_is_visible
            // is only set after they are built.
            closeToolbarWindow(mBottomToolbar, true);
            mBottomToolbar_g.dismiss();
            mBottomToolbar_s.dismiss();
            closeToolbarWindow(mTopToolbar, true);
            toolbar_is_visible = false;
            if (!mIsNotch)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private PopupWindow mPencilToolbar;
    /**
     * Enters freehand mode with a new curve and a small done and cancel bar. Done keeps the curve
     * only when it has more than two points: it is then stored as a note and opened in the editor.
     * Cancel discards it and redraws the area it covered. touchEvent fills the curve while
     * mInPencil is set.
     */
    private void startPencilDraw()
    {
        closeToolbar(false);
        mInPencil = true;
        pencilNote = new CurveObject();
        View v = LayoutInflater.from(PageRender.this).inflate(R.layout.cajreader_pencil_view, null);
        v.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        mPencilToolbar = new PopupWindow(v, width, height);
        View btn = v.findViewById(R.id.done);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mInPencil = false;
                if (pencilNote != null && pencilNote.pointCount() > 2)
                {
                    addNoteObject(pencilNote);
                    myview.editNote(pencilNote, null);
                    if (mPencilToolbar != null)
                    {
                        mPencilToolbar.dismiss();
                        mPencilToolbar = null;
                    }
                    pencilNote = null;
                }
            }
        });
        btn =  v.findViewById(R.id.cancel);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mInPencil = false;
                if (mPencilToolbar != null)
                {
                    mPencilToolbar.dismiss();
                    mPencilToolbar = null;
                }

                refreshNote(pencilNote);
                pencilNote = null;
            }
        });
        mPencilToolbar.setAnimationStyle(R.drawable.fade_out);
        mPencilToolbar.setBackgroundDrawable(new BitmapDrawable());
        mPencilToolbar.showAtLocation(getParentView(), Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
    }
    private void showComment()
    {
        CommentListener listener = CommentListener.getInstance();
        listener.comment(PageRender.this, mFileId);
    }
    /**
     * Text search needs the whole file; a partial download shows a hint instead.
     */
    private void showTextSearch()
    {
        if (mCaj.IsFileComplete() == false)
        {
            Toast.makeText(this, R.string.text_download_text_search, Toast.LENGTH_LONG).show();
        }
        else
        {
            Intent intent = new Intent(this, TextSearchActivity.class);
            startActivityForResult(intent, TEXT_SEARCH_REQUEST_CODE);
        }
    }

    /**
     * Keeps the base context for doPrint.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        primaryBaseActivity = newBase;
        super.attachBaseContext(newBase);
    }

    /**
     * Prints through the system print service with the file title as job name, only when the file
     * is complete. Failures to start the job show a toast.
     */
    private void doPrint()
    {
        if (mCaj.IsFileComplete() == false)
        {
            Toast.makeText(this, R.string.text_download_print, Toast.LENGTH_LONG).show();
            return;
        }
        PrintManager printManager = (PrintManager) primaryBaseActivity.getSystemService(
                Context.PRINT_SERVICE);
        if (printManager != null)
        {
            String jobName = getFileTitle();
            try
            {
                printManager.print(jobName, new CAJPrintDocumentAdapter(this), null);
            } catch (ActivityNotFoundException ane)
            {
                Toast.makeText(this, R.string.text_cannot_print, Toast.LENGTH_LONG).show();
            } catch (RuntimeException re)
            {
                Toast.makeText(this, R.string.text_cannot_print, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * True when a package with that name is installed, tested by asking the package manager for
     * its info.
     */
    public static boolean isAppInstalled(final Context context, final String packagename)
    {
        final PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try
        {
            packageManager.getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e)
        {
            installed = false;
        }
        return installed;
    }

    /**
     * Handles every button of the more panel. The panel is closed first, then print, text search,
     * bookmark or screenshot runs, or the file is shared to the chosen target when the share
     * listener allows sharing it. The close button only closes the panel.
     */
    View.OnClickListener more_panel_onclick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            closeMoreMenu();
            if (id == R.id.btn_print) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        doPrint();
                    }
                });
            } else if (id == R.id.btn_text_search) {
                showTextSearch();
            } else if (id == R.id.btn_add_bookmark) {
                onAddBookmark();
            } else if (id == R.id.btn_screenshot) {
                createScreenShot();
            } else {
                if (id == R.id.wechat || id == R.id.moments || id == R.id.weibo || id == R.id.qq || id == R.id.qqspace) {
                    ShareListener listener = ShareListener.getInstance();
                    if (listener == null || !listener.canShareFile(mFileId))
                        return;
                    File file = new File(mCaj.getPathName());
                    if (id == R.id.wechat)
                        listener.setShareTo(ShareListener.SHARE_TO.WECHAT);
                    else if (id == R.id.moments)
                        listener.setShareTo(ShareListener.SHARE_TO.MOMENTS);
                    else if (id == R.id.weibo)
                        listener.setShareTo(ShareListener.SHARE_TO.WEIBO);
                    else if (id == R.id.qq)
                        listener.setShareTo(ShareListener.SHARE_TO.QQ);
                    else if (id == R.id.qqspace)
                        listener.setShareTo(ShareListener.SHARE_TO.QQSPACE);
                    listener.share(PageRender.this, null, file, mFileId);
                }
            }
        }
    };

    /**
     * Builds the more panel at the bottom with the file title, share targets and actions, all
     * routed to more_panel_onclick. Two share buttons are hidden when the package they depend on
     * is not installed. An outside touch closes it, and relayoutToolbar rebuilds it after
     * rotation.
     */
    private void showMorePanel(View parent)
    {
        View v = LayoutInflater.from(this).inflate(R.layout.cajreader_more_panel, null);
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popup = new PopupWindow(v, windowSize.x, v.getMeasuredHeight());
        popup.setAnimationStyle(R.style.ComponentAnimations_PushFromBottom);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    closeMoreMenu();
                    return true;
                }
                return false;
            }

        });
        boolean wechatInstalled = isAppInstalled(this, "com.tencent.mm");
        View wechat = v.findViewById(R.id.wechat);
        wechat.setOnClickListener(more_panel_onclick);
        wechat.setVisibility(wechatInstalled ? View.VISIBLE : View.GONE);

        View moments = v.findViewById(R.id.moments);
        moments.setOnClickListener(more_panel_onclick);
        moments.setVisibility(wechatInstalled ? View.VISIBLE : View.GONE);

        v.findViewById(R.id.weibo).setOnClickListener(more_panel_onclick);
        v.findViewById(R.id.qq).setOnClickListener(more_panel_onclick);
        v.findViewById(R.id.qqspace).setOnClickListener(more_panel_onclick);
        v.findViewById(R.id.close).setOnClickListener(more_panel_onclick);
        v.findViewById(R.id.btn_print).setOnClickListener(more_panel_onclick);

        v.findViewById(R.id.btn_add_bookmark).setOnClickListener(more_panel_onclick);
        v.findViewById(R.id.btn_text_search).setOnClickListener(more_panel_onclick);

        v.findViewById(R.id.btn_screenshot).setOnClickListener(more_panel_onclick);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(getFileTitle());
        popup.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);
        mMorePanel = popup;
    }

    private ScreenShot.ScreenShotWrap mScreenShotWindow;
    /**
     * Dismisses the screenshot overlay if one is open.
     */
    public void closeScreenShot()
    {
        if (mScreenShotWindow != null) {
            mScreenShotWindow.getScreenShotWindow().dismiss();
            mScreenShotWindow = null;
        }
    }
    /**
     * Opens the screenshot overlay over the page, handing it msHandler and the window size.
     */
    public void createScreenShot()
    {
         mScreenShotWindow = ScreenShot.createScreenShot(this, getParentView(), msHandler, windowSize);
    }

    /**
     * Hides all toolbars and restores fullscreen; does nothing when they are already hidden.
     */
    public void closeToolbar(boolean anim) {
        if (toolbar_is_visible) {
            closeToolbarWindow(mTopToolbar, anim);
            closeToolbarWindow(mBottomToolbar, anim);
            mBottomToolbar_g.dismiss();
            mBottomToolbar_s.dismiss();
            toolbar_is_visible = false;
            if (!mIsNotch)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Dismisses the more panel and the more menu, whichever exist.
     */
    public void closeMoreMenu()
    {
        if (mMorePanel != null)
        {
            mMorePanel.dismiss();
            mMorePanel = null;
        }
        if (mMenuMore != null)
        {
            mMenuMore.dismiss();
            mMenuMore = null;
        }
    }

    /**
     * Toggles note visibility and redraws pages; updateView skips pages out of view, so only
     * visible ones repaint.
     */
    private void showNote(View btn)
    {
        boolean new_state = !btn.isSelected();
        btn.setSelected(new_state);
        mCanShowNote = new_state;
        for (int i = 1; i <= mPageCount; i++)
            myview.updateView(i);
    }

    public Rect getBounds()
    {
        return new Rect(0, 0, windowSize.x, windowSize.y);
    }

    /**
     * The size arguments are ignored; a new measure pass recomputes the content size from the page
     * layout.
     */
    public void setContentSize(int width, int height)
    {
        myview.recalcLayout();
    }

    public Point contentOffset()
    {
        return new Point(getScrollX1(), getScrollY1());
    }

    public void scrollRectToVisible(Rect rect)
    {
        scrollTo1(rect.left, rect.top);
    }

    public void scrollRectToVisibleQuick(Rect rect)
    {
        scrollTo(rect.left, rect.top);
    }

    public void setContentOffset(int x, int y)
    {
        scrollTo1(x, y);
    }

    /**
     * True for pages within mTopPage..mLastPage.
     */
    public boolean pageInView(int page)
    {
        return (page >= mTopPage && page <= mLastPage);
    }

    /**
     * Posts CLEAR_IMAGE_CACHE to MyView's handler so the cache is trimmed on the UI thread.
     */
    public void clearCache()
    {
        myview.handler1.sendEmptyMessage(1);
    }

    public MyView getMyview()
    {
        return myview;
    }

    /**
     * Callback run when the note editor finishes with a note.
     */
    public interface EditNoteListener
    {
        void finish(NoteObject note);
    }

    /**
     * Scrollable page canvas. It keeps a pool of TiledView children, one per visible page in
     * continuous mode or one in single-page mode, and rebinds them in layoutTiledView as the
     * scroll position changes. Missing page images are queued in imageQueue, rendered by jobThread
     * and stored in imageCache; the thread reports each finished page through handler1 so the
     * redraw happens on the UI thread. It also interprets taps, long presses and drags for text
     * selection, notes and pencil drawing.
     */
    public class MyView extends FrameLayout implements GestureDetector.OnGestureListener
    {
        /**
         * loa holds the layout of the visible pages for the current scroll position; cajViews are
         * the page views in page order, of which the first curViews are in use.
         */
        List<LayoutObject> loa = new ArrayList<LayoutObject>();
        List<TiledView> cajViews = new ArrayList<TiledView>();
        /**
         * Pending render jobs, at most five, priority-1 jobs at the front; touched only while
         * holding _jobQueueLock, which also guards pageSizes.
         */
        List<ImageCacheObject> imageQueue = new ArrayList<ImageCacheObject>();
        Lock _jobQueueLock = new ReentrantLock();
        CacheQueue imageCache;
        /**
         * Single-page mode: the view sliding out during a page-turn animation, removed when it
         * ends.
         */
        TiledView oldView;
        private final static int REFRESH_VIEW = 0;
        private final static int CLEAR_IMAGE_CACHE = 1;
        private final static int REFRESH_THREAD = 2;

        PopupMenuView mNoteToolbar = null;
        /**
         * Set by close to end the render thread.
         */
        public boolean stop_thread = false;
        // renders queued page images in the background
        Thread jobThread = new Thread()
        {
            // Takes jobs until stopped, sleeping on waitObj while the queue is empty; producers
            // notify it after queueing. stop_thread is checked again after each slow step so close
            // need not wait for another render. A rendered image goes into imageCache and
            // REFRESH_VIEW carries its page to handler1; a failed render is only logged.
            public void run()
            {
                while (!stop_thread)
                {
                    ImageCacheObject job = getNextJob();
                    if (job == null)
                    {
                        synchronized (waitObj)
                        {
                            try
                            {
                                waitObj.wait();
                            } catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        continue;
                    }
                    if (stop_thread)
                    {
                        break;
                    }
                    job.Image = getPageCGImage(job.Page, job.Scale, job.mAutoMode);
                    if (stop_thread)
                    {
                        break;
                    }
                    if (job.Image != null)
                    {
                        Log.d(TAG, "getPageCGImage " + job.Page + " true");
                        imageCache.addObject(job);
                        android.os.Message message = handler1.obtainMessage();
                        message.what = REFRESH_VIEW;
                        message.arg1 = job.Page;
                        handler1.sendMessage(message);
                    } else {
                        Log.d(TAG, "getPageCGImage " + job.Page + " false");
                    }
                }
            }
        };
        /**
         * Monitor the render thread sleeps on; enqueueing and close notify it.
         */
        Integer waitObj = 0;
        private GestureDetector gestureScanner;
        public PageRender render;
        public MyView(Context context)
        {
            this(context, null);
        }

        public MyView(Context context, AttributeSet attrs)
        {
            this(context, attrs, android.R.attr.scrollViewStyle);
        }

        /**
         * The context must be the PageRender itself. Page sizes are loaded and the render thread
         * started here, so mCaj and mPageCount must be set before the view is built; without a
         * file the activity finishes and the thread is not started.
         */
        public MyView(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
            render = (PageRender)context;
            imageCache = new CacheQueue(context);
            this.setLongClickable(true);
            gestureScanner = new GestureDetector(context, this);
            gestureScanner.setOnDoubleTapListener(doubleTapListener);
            if (mCaj == null)
            {
                finish();
                return;
            }
            getPageSize();
            showPageNum();

            this.setBackgroundColor(0xff888888);
            jobThread.start();

        }

        /**
         * Reloads every page size under the job lock, since the render thread reads them. Auto
         * mode takes sizes from GetPageSize1. Otherwise a page not yet available, or with a width
         * outside 1..600000 or a height outside 1..800000, gets the default 60000 by 80000 so
         * layout can proceed; a reported width of 0, for example, becomes 60000. Each page also
         * gets a fresh PageBox, and the maximum and root-mean-square sizes are recomputed.
         */
        public void getPageSize()
        {
            _jobQueueLock.lock();
            pageRects.clear();
            pageSizes.clear();
            if (mInAutoMode)
            {
                for (int i = 0; i < mPageCount; i++)
                {
                    PageBox r = new PageBox();
                    pageRects.add(r);
                    PageSize ps = new PageSize();
                    int[] size = mCaj.GetPageSize1(i + 1);
                    ps.cx = size[0];
                    ps.cy = size[1];
                    pageSizes.add(ps);
                }
            } else
            {
                for (int i = 0; i < mPageCount; i++)
                {
                    PageBox r = new PageBox();
                    pageRects.add(r);
                    PageSize ps = new PageSize();
                    if (pageAvailiable(i + 1, false))
                    {
                        int[] size = mCaj.GetPageSize(i + 1);
                        ps.cx = size[0];
                        ps.cy = size[1];
                        if (ps.cx <= 0 || ps.cx > 600000)
                            ps.cx = 600 * 100;
                        if (ps.cy <= 0 || ps.cy > 800000)
                            ps.cy = 800 * 100;
                    } else
                    {
                        ps.cx = 600 * 100;
                        ps.cy = 800 * 100;
                    }
                    pageSizes.add(ps);
                }
            }
            MaxWidth();
            _jobQueueLock.unlock();
        }

        public PageNoteObjects getPageObjects(int page, boolean addIfNotExist)
        {
            return render.getPageObjects(page, addIfNotExist);
        }

        /**
         * Notes are drawn and hit-tested only when shown and outside auto mode.
         */
        public boolean canShowNote()
        {
            return mCanShowNote && !mInAutoMode;
        }

        /**
         * Rebuilds an open toolbar and the more panel after a size change so they match the new
         * window width.
         */
        public void relayoutToolbar()
        {
            if (toolbar_is_visible)
            {
                closeToolbar(false);
                showToolbar();
            }
            if (mMorePanel != null)
            {
                mMorePanel.dismiss();
                mMorePanel = null;
                showMorePanel(null);
            }

        }
        /**
         * Shuts down in a fixed order: popups first, then the render thread is told to stop and
         * woken, and this thread polls every 500 ms, notifying again each time, until the render
         * thread has exited. Only then is the file closed and the library's image cache reset, so
         * no render runs against a closed file.
         */
        public void close()
        {
            closeNoteToolbar();
            closeScreenShot();
            closeToolbar(false);
            closeMoreMenu();
            Log.d(TAG, "check job thread");
            stop_thread = true;
            synchronized (waitObj)
            {
                waitObj.notify();
            }
            while (jobThread != null && jobThread.isAlive())
            {
                try
                {
                    Thread.sleep(500);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                synchronized (waitObj)
                {
                    waitObj.notify();
                }
            }
            CAJReaderManager.Instance().closeFile(mCaj);
            ReaderExLib.ResetImageCache();
            Log.d(TAG, "job thread is stop");
        }

        /**
         * Job being rendered, or null; enqueueing skips its page so it is not queued again while
         * rendering.
         */
        ImageCacheObject curJob;
        /**
         * Takes the next render job: the first priority-1 job if any, else the head. Its scale is
         * refreshed from the page box here, so a zoom change between queueing and rendering uses
         * the newer scale. Returns null when the queue is empty.
         */
        public ImageCacheObject getNextJob()
        {
            ImageCacheObject job = null;
            this._jobQueueLock.lock();
            curJob = null;
            for (int i = 0; i < imageQueue.size(); i++)
            {
                ImageCacheObject obj = imageQueue.get(i);
                if (obj.mPriority == 1)
                {
                    obj.Scale = getPageScale(obj.Page);
                    imageQueue.remove(i);
                    job = obj;
                    curJob = job;
                    break;
                }
            }
            if (job == null && imageQueue.size() > 0)
            {
                job = imageQueue.get(0);
                job.Scale = getPageScale(job.Page);
                imageQueue.remove(0);
                curJob = job;
            }
            this._jobQueueLock.unlock();
            return job;
        }
        public void clearAllJob()
        {
            this._jobQueueLock.lock();
            imageQueue.clear();
            this._jobQueueLock.unlock();
        }
        /**
         * Invalidates the whole view showing a page. Continuous mode searches the views for the
         * one whose top page matches; single mode checks only the first view. Page 0 and pages out
         * of view are ignored.
         */
        public void updateView(int Page)
        {
            if (Page == 0 || pageInView(Page) == false) return;
            if (PageRender.this.layoutMode != PLM_SINGLE)
            {
                for (int i = 0; i < cajViews.size(); i++)
                {
                    TiledView v = cajViews.get(i);
                    LayoutObject lo = v.getTopPageObject();
                    if (lo == null)
                        continue;
                    if (lo.page == Page)
                    {
                        v.invalidate(new Rect(0, 0, v.getWidth(), v.getHeight()));
                        break;
                    }
                }
            } else
            {
                if (cajViews.size() > 0)
                {
                    TiledView v = cajViews.get(0);
                    LayoutObject lo = v.getTopPageObject();
                    if (lo == null)
                        return;
                    if (lo.page == Page)
                    {
                        v.invalidate(new Rect(0, 0, v.getWidth(), v.getHeight()));
                    }
                }
            }
        }

        /**
         * Same as updateView(int) but only the given pixel rectangle is invalidated, and no
         * visible-range check is made.
         */
        public void updateView(int Page, Rect rect)
        {
            if (PageRender.this.layoutMode != PLM_SINGLE)
            {
                for (int i = 0; i < cajViews.size(); i++)
                {
                    TiledView v = cajViews.get(i);
                    LayoutObject lo = v.getTopPageObject();
                    if (lo == null)
                        continue;
                    if (lo.page == Page)
                    {
                        v.invalidate(rect);
                        break;
                    }
                }
            } else
            {
                if (cajViews.size() > 0)
                {
                    TiledView v = cajViews.get(0);
                    LayoutObject lo = v.getTopPageObject();
                    if (lo == null)
                        return;
                    if (lo.page == Page)
                    {
                        v.invalidate(rect);
                    }
                }
            }
        }
        /**
         * Local files are always available; an online page counts as ready only when PreparePage
         * returns 3, and addToThread is passed through to that call.
         */
        private boolean pageAvailiable(int page, boolean addToThread)
        {
            if (!mOnlineFile)
                return true;
            int rc = mCaj.PreparePage(page, addToThread);
            if (rc != 3)
                return false;
            else
                return true;
        }

        /**
         * Also requires the page image to be prepared at the given zoom percentage, with the
         * auto-mode variant in auto mode; only a return of 5 counts as ready.
         */
        private boolean pageImageAvailiable(int page, int nzoom, boolean addToThread)
        {
            if (!pageAvailiable(page, addToThread))
                return false;
            if (mInAutoMode)
            {
                if (mCaj.PreparePageImage2(page, nzoom, deviceDPI, addToThread) != 5)
                    return false;
                else
                    return true;
            }
            else
            {
                if (mCaj.PreparePageImage(page, nzoom, deviceDPI, addToThread) != 5)
                    return false;
                else
                    return true;
            }
        }

        public int getDeviceDPI()
        {
            return deviceDPI;
        }

        /**
         * Estimates the bitmap size of a page and compares it with free memory. Pixels are size *
         * scale * DPI / 7200, e.g. 60000 by 80000 at scale 0.5 and 480 dpi give 2000 by 2666, so
         * need = 2000 * 4 * 2666 = 21,328,000 bytes at four bytes per pixel. When short it asks
         * handler1 to clear the image cache and returns false. Pages outside the document count as
         * available.
         */
        public boolean memAvailable(int page, float scale)
        {
            if (page >= 1 && page <= mPageCount)
            {
                _jobQueueLock.lock();
                PageSize ps = pageSizes.get(page - 1);
                _jobQueueLock.unlock();
                int cx = (int) (ps.cx * scale * deviceDPI / 7200);
                int cy = (int) (ps.cy * scale * deviceDPI / 7200);
                long size = GeneralUtil.getAvailMem();
                long need_size = cx * 4 * cy;
                Log.d(TAG, "availmem=" + size + ", need=" + need_size);
                Log.d(TAG, "width=" + cx + ", height=" + cy + ",scale=" + scale + ",deviceDPI=" + deviceDPI);
                if (size < need_size)
                {
                    handler1.sendEmptyMessage(CLEAR_IMAGE_CACHE);
                    Log.d(TAG, "CLEAR_IMAGE_CACHE");
                    return false;
                }
            }
            return true;
        }

        /**
         * Renders a page on the render thread, returning null when memory is short. The image
         * comes from the library's page image cache or from a full-page slice drawn at zoom
         * percent scale * 100, e.g. 1.25 gives 125, using the auto-mode variant when asked. A
         * slice that took longer than CacheQueue.CACHE_TIME is tagged with a key built from path,
         * page and zoom. An out-of-memory error requests a cache clear and returns whatever was
         * produced, possibly null.
         */
        public PixmapObject getPageCGImage(int Page, float scale, boolean mInAutoMode)
        {
            PixmapObject pm = null;
            _jobQueueLock.lock();
            PageSize ps = pageSizes.get(Page - 1);
            _jobQueueLock.unlock();
            int cx = (int) (ps.cx * scale * deviceDPI / 7200);
            int cy = (int) (ps.cy * scale * deviceDPI / 7200);
            if (!memAvailable(Page, scale))
                return null;
            try
            {
                if (mUsePageCacheImage)
                {
                    if (mInAutoMode)
                        pm = mCaj.GetPageImage2(Page, (int) (scale * 100), deviceDPI);
                    else
                        pm = mCaj.GetPageImage(Page, (int) (scale * 100), deviceDPI);
                } else
                {
                    long start = System.currentTimeMillis();
                    if (mInAutoMode)
                        pm = mCaj.DrawPageSlice2(Page, 0, 0, (int) (scale * 100), 0, 0, cx, cy, deviceDPI);
                    else
                        pm = mCaj.DrawPageSlice1(Page, 0, 0, (int) (scale * 100), 0, 0, cx, cy, deviceDPI);
                    long end = System.currentTimeMillis();
                    if (pm != null && end - start > CacheQueue.CACHE_TIME)
                        pm.setKey(GeneralUtil.getHashKey(mCaj.getPathName(), Page, (int) (scale * 100)));
                }
                if (pm != null)
                {
                    // Records page and scale on the image and calls getBitmap here on the render
                    // thread, discarding its result.
                    pm.setPageAndScale(Page, scale);
                    pm.getBitmap();
                }
            } catch (OutOfMemoryError e)
            {
                Log.d(TAG, "OutOfMemoryError");
                handler1.sendEmptyMessage(CLEAR_IMAGE_CACHE);
            }
            return pm;
        }
        /**
         * Preview variant used by the activity's getPageImage: it draws on the calling thread,
         * without the job lock and without the library cache.
         */
        public PixmapObject getPageCGImage2(int Page, float scale)
        {
            PixmapObject pm = null;
            PageSize ps = pageSizes.get(Page - 1);
            int cx = (int) (ps.cx * scale * deviceDPI / 7200);
            int cy = (int) (ps.cy * scale * deviceDPI / 7200);
            if (!memAvailable(Page, scale))
                return null;
            try
            {
                pm = mCaj.DrawPageSlice1(Page, 0, 0, (int) (scale * 100), 0, 0, cx, cy, deviceDPI);
                if (pm != null)
                {
                    pm.setPageAndScale(Page, scale);
                    pm.getBitmap();
                }
            } catch (OutOfMemoryError e)
            {
                Log.d(TAG, "OutOfMemoryError");
                handler1.sendEmptyMessage(CLEAR_IMAGE_CACHE);
            }
            return pm;
        }

        /**
         * Queues a page while the caller holds _jobQueueLock. A page already rendering is skipped;
         * an already queued page takes the new scale, priority and mode and, at priority 1, moves
         * to the front. New priority-1 jobs go first, others last. The queue keeps five entries by
         * dropping index 5, so an appended job that would be sixth is itself dropped.
         */
        private void addToGetPageImageQueue1(int Page, float Scale, int Priority)
        {
            if (curJob != null && curJob.Page == Page) return;
            for (int i = 0; i < imageQueue.size(); i++)
            {
                ImageCacheObject obj = imageQueue.get(i);
                if (obj != null && obj.Page == Page)
                {
                    obj.Scale = Scale;
                    obj.mPriority = Priority;
                    obj.mAutoMode = mInAutoMode;
                    if (Priority == 1 && i != 0)
                    {
                        imageQueue.remove(i);
                        imageQueue.add(0, obj);
                    }
                    return;
                }
            }
            ImageCacheObject obj = new ImageCacheObject();
            obj.Scale = Scale;
            obj.Page = Page;
            obj.mPriority = Priority;
            obj.mAutoMode = mInAutoMode;
            if (Priority == 1)
                imageQueue.add(0, obj);
            else
                imageQueue.add(obj);
            if (imageQueue.size() > 5)
                imageQueue.remove(5);
        }
        /**
         * Queues every page of a range, clamped to 1..mPageCount, that has no cached image at its
         * current scale. The loop order sets the final queue order: at priority 1 pages are added
         * from toPage down, and since each goes to the front, pages 3 to 5 end as 3, 4, 5.
         * fromPage above toPage walks downwards. With the library cache on, pages are handed to
         * pageImageAvailiable for preparation and nothing is queued.
         */
        public void addToGetPageImageQueue(int fromPage, int toPage, int Priority)
        {
            if (fromPage < 1)
                fromPage = 1;
            if (fromPage > mPageCount)
                fromPage = mPageCount;
            if (toPage < 1)
                toPage = 1;
            if (toPage > mPageCount)
                toPage = mPageCount;
            if (mUsePageCacheImage)
            {
                if (fromPage > toPage)
                {
                    for (int nPage = fromPage; nPage >= toPage; nPage--)
                    {
                        ImageCacheObject pm = imageCache.objectForPage(nPage, getPageScale(nPage), mInAutoMode);
                        if (pm == null)
                            pageImageAvailiable(nPage, (int) (getPageScale(nPage) * 100), true);
                    }
                } else
                {
                    if (Priority == 1)
                    {
                        for (int nPage = toPage; nPage >= fromPage; nPage--)
                        {
                            ImageCacheObject pm = imageCache.objectForPage(nPage, getPageScale(nPage), mInAutoMode);
                            if (pm == null)
                                pageImageAvailiable(nPage, (int) (getPageScale(nPage) * 100), true);
                        }
                    } else
                    {
                        for (int nPage = fromPage; nPage <= toPage; nPage++)
                        {
                            ImageCacheObject pm = imageCache.objectForPage(nPage, getPageScale(nPage), mInAutoMode);
                            if (pm == null)
                                pageImageAvailiable(nPage, (int) (getPageScale(nPage) * 100), true);
                        }
                    }
                }
            } else
            {
                // The job lock is held over the whole walk and released only after the render
                // thread is notified.
                _jobQueueLock.lock();
                if (fromPage > toPage)
                {
                    for (int nPage = fromPage; nPage >= toPage; nPage--)
                    {
                        ImageCacheObject pm = imageCache.objectForPage(nPage, getPageScale(nPage), mInAutoMode);
                        if (pm == null && pageAvailiable(nPage, true))
                            addToGetPageImageQueue1(nPage, getPageScale(nPage), Priority);
                    }
                } else
                {
                    if (Priority == 1)
                    {
                        for (int nPage = toPage; nPage >= fromPage; nPage--)
                        {
                            ImageCacheObject pm = imageCache.objectForPage(nPage, getPageScale(nPage), mInAutoMode);
                            if (pm == null && pageAvailiable(nPage, true))
                                addToGetPageImageQueue1(nPage, getPageScale(nPage), Priority);
                        }
                    } else
                    {
                        for (int nPage = fromPage; nPage <= toPage; nPage++)
                        {
                            ImageCacheObject pm = imageCache.objectForPage(nPage, getPageScale(nPage), mInAutoMode);
                            if (pm == null && pageAvailiable(nPage, true))
                                addToGetPageImageQueue1(nPage, getPageScale(nPage), Priority);
                        }
                    }
                }
                synchronized (waitObj)
                {
                    waitObj.notify();
                }
                _jobQueueLock.unlock();
            }
        }
        /**
         * Returns the cached image of a page, possibly at another scale, and queues a fresh render
         * when none is cached or the cached scale differs by more than 0.15. An image at 1.0 is
         * still enough for a request at 1.1, but at 1.2 a render is queued while the old image is
         * shown meanwhile. Pages outside the document give null.
         */
        public PixmapObject getPageImage(int Page, float Scale, int Priority)
        {
            PixmapObject pm = null;
            if (Page < 1 || Page > mPageCount)
                return null;
            ImageCacheObject obj = imageCache.objectForPage(Page, Scale, mInAutoMode);
            if (obj != null)
            {
                pm = obj.Image;
                if (Math.abs(Scale - obj.Scale) > 0.15)
                {
                    if (mUsePageCacheImage)
                    {
                        if (pageImageAvailiable(Page, (int) (Scale * 100), true))
                            addToGetPageImageQueue(Page, Scale, Priority);
                    } else
                    {
                        addToGetPageImageQueue(Page, Scale, Priority);
                    }
                }
            } else
            {
                if (mUsePageCacheImage)
                {
                    if (pageImageAvailiable(Page, (int) (Scale * 100), true))
                        addToGetPageImageQueue(Page, Scale, Priority);
                } else
                {
                    addToGetPageImageQueue(Page, Scale, Priority);
                }
            }
            return pm;
        }

        /**
         * Passes the visible page range to the cache's clear and asks the runtime to collect
         * garbage; runs on the UI thread through handler1.
         */
        private void clearImageCache()
        {
            Log.d(TAG, "clearImageCache");
            imageCache.clear(mTopPage, mLastPage);
            Runtime.getRuntime().gc();
        }
        /**
         * Drops every cached image; switchAutoMode uses it because images depend on the mode.
         */
        private void clearAllImageCache()
        {
            Log.d(TAG, "clearImageCache");
            imageCache.clearAll();
        }

        /**
         * Single-page enqueue used by getPageImage. It takes the job lock itself, skips
         * unavailable pages and the page being rendered, and follows the same update, ordering and
         * five-entry rules as addToGetPageImageQueue1, notifying the render thread whenever the
         * queue changed.
         */
        private void addToGetPageImageQueue(int Page, float Scale, int Priority)
        {
            if (!pageAvailiable(Page, true))
                return;
            this._jobQueueLock.lock();

            if (curJob != null && curJob.Page == Page)
            {
                this._jobQueueLock.unlock();
                return;
            }
            for (int i = 0; i < imageQueue.size(); i++)
            {
                ImageCacheObject obj = imageQueue.get(i);
                if (obj != null && obj.Page == Page)
                {
                    obj.Scale = Scale;
                    obj.mPriority = Priority;
                    obj.mAutoMode = mInAutoMode;
                    if (Priority == 1 && i != 0)
                    {
                        imageQueue.remove(i);
                        imageQueue.add(0, obj);
                    }
                    synchronized (waitObj)
                    {
                        waitObj.notify();
                    }
                    this._jobQueueLock.unlock();
                    return;
                }
            }
            Log.d(TAG, "addToGetPageImageQueue page=" + Page + ",scale=" + Scale);
            ImageCacheObject obj = new ImageCacheObject();
            obj.Scale = Scale;
            obj.Page = Page;
            obj.mPriority = Priority;
            obj.mAutoMode = mInAutoMode;
            if (Priority == 1)
                imageQueue.add(0, obj);
            else
                imageQueue.add(obj);
            if (imageQueue.size() > 5)
                imageQueue.remove(5);
            synchronized (waitObj)
            {
                waitObj.notify();
            }
            this._jobQueueLock.unlock();
        }

        /**
         * FrameLayout's own child layout is skipped; each TiledView is placed through layoutView
         * in layoutTiledView.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
            Log.d(TAG, "onLayout");
        }

        /**
         * Moves to a page; dx and dy are page units converted to pixels through PageLayout.mulDiv
         * with the page's scale factor and 7200, and dx of -1 leaves the position to the layout.
         * Pages outside the document are ignored. In single mode with a view showing, the current
         * view becomes oldView, the layout binds the new page, and the two slide over one second,
         * leftwards when moving forward. in_swipe_progress blocks swipes until the animation ends
         * and removes oldView.
         */
        public void turnToPage(int page, int dx, int dy)
        {
            if (page < 1 || page > mPageCount)
                return;
            if (dx != -1)
            {
                dx = (int) PageLayout.mulDiv(dx, getScaleF(page), 7200);
                dy = (int) PageLayout.mulDiv(dy, getScaleF(page), 7200);
            }
            if (PageRender.this.layoutMode == PLM_SINGLE && cajViews.size() > 0)
            {
                if (this.oldView != null)
                {
                    removeView(this.oldView);
                    this.oldView = null;
                }
                this.oldView = cajViews.get(0);
                int oldpage = this.oldView.getTopPage();
                cajViews.remove(0);
                this.curViews = 0;
                pageLayout.turnToPage(render, page, dx, dy);
                TiledView curView = cajViews.get(0);
                int topPage = curView.getTopPage();
                int oldWidth = this.oldView.getTopPageObject().width;
                int width = curView.getTopPageObject().width;
                // Slide distances are at least the canvas width so both pages cross the whole
                // screen.
                if (oldWidth < getMeasuredWidth())
                    oldWidth = getMeasuredWidth();
                if (width < getMeasuredWidth())
                    width = getMeasuredWidth();
                in_swipe_progress = true;
                if (topPage > oldpage) {
                    MyTranslateAnimation a = new MyTranslateAnimation(0, -oldWidth, 0, 0, null);
                    a.setDuration(1000);
                    a.setInterpolator(new LinearInterpolator());
                    MyTranslateAnimation a1 = new MyTranslateAnimation(width, 0, 0, 0, oldView);
                    a1.setDuration(1000);
                    a1.setInterpolator(new LinearInterpolator());
                    oldView.startAnimation(a);
                    a1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            removeView(oldView);
                            oldView = null;
                            in_swipe_progress = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    curView.startAnimation(a1);
                } else {
                    TranslateAnimation a = new TranslateAnimation(0, oldWidth, 0, 0);
                    a.setDuration(1000);
                    a.setInterpolator(new LinearInterpolator());
                    TranslateAnimation a1 = new TranslateAnimation(-width, 0, 0, 0);
                    a1.setDuration(1000);
                    a1.setInterpolator(new LinearInterpolator());
                    oldView.startAnimation(a);
                    a1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            removeView(oldView);
                            oldView = null;
                            in_swipe_progress = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    curView.startAnimation(a1);
                }
            } else
            {
                pageLayout.turnToPage(render, page, dx, dy);
            }
            showPageNum();
        }

        /**
         * Records the reading position as a fraction of the total content height after each
         * scroll, mPostionPercent in continuous mode and YpagePosition in single mode, then
         * rebinds the page views for the new position. The first scroll after a size change also
         * clears bIsSizeChange.
         */
        @Override
        public void onScrollChanged(int x, int y, int oldx, int oldy)
        {
            super.onScrollChanged(x, y, oldx, oldy);
            if (!bIsSizeChange)
            {
                int current_y = getScrollY1();
                if (PageRender.this.layoutMode == PLM_CONTINUOUS)
                    PageRender.this.mPostionPercent = (double) current_y / pageLayout.szTotal.height;
                else
                    PageRender.this.YpagePosition = (float) current_y / pageLayout.szTotal.height;
            } else
            {
                bIsSizeChange = false;
                int current_y = getScrollY1();
                if (PageRender.this.layoutMode == PLM_CONTINUOUS)
                    PageRender.this.mPostionPercent = (double) current_y / pageLayout.szTotal.height;
                else
                    PageRender.this.YpagePosition = (float) current_y / pageLayout.szTotal.height;
            }

            refreshViewThread();
        }

        /**
         * Runs after the content size changes and picks one repositioning. A pending last-read
         * page is jumped to once, quickly in continuous mode; a switch from single to continuous
         * jumps to the saved page; a size change scrolls to the target computed in onMeasure
         * unless already there; otherwise the page views are only rebound. Nothing happens before
         * page geometry exists.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);
            if (mPageCount == 0 || pageSizes.size() == 0 || pageRects.size() == 0)
                return;
            if (!bIsInitialPopupWindow)
            {
                bIsInitialPopupWindow = true;
            }
            if (PageRender.this.mLastReadPage != 0)
            {
                if (PageRender.this.layoutMode == PLM_CONTINUOUS)
                {
                    ContinuousPageLayout spl = (ContinuousPageLayout) pageLayout;
                    spl.turnToPageQuick(render, PageRender.this.mLastReadPage, -1, -1);
                } else
                    PageRender.this.pageLayout.turnToPage(render, PageRender.this.mLastReadPage, -1, -1);
                PageRender.this.mLastReadPage = 0;
            } else if (IsSingleToContinuous == true)
            {
                IsSingleToContinuous = false;
                PageRender.this.pageLayout.turnToPageQuick(render, mCurPageConvertBak, -1, -1);
            } else if (bIsSizeChange)
            {
                int x1 = getScrollX1();
                int y1 = getScrollY1();
                if (PageRender.this.layoutMode == PLM_CONTINUOUS)
                {
                    if (x1 != oldX || y1 != oldY)
                    {
                        PageRender.this.myview2.scrollTo(oldX, oldY);
                        PageRender.this.myview1.scrollTo(oldX, oldY);
                    } else
                    {
                        refreshViewThread();
                    }
                } else
                {
                    if (x1 != SingleOldX || y1 != SingleOldY)
                    {
                        PageRender.this.myview2.scrollTo(SingleOldX, SingleOldY);
                        PageRender.this.myview1.scrollTo(SingleOldX, SingleOldY);
                    } else
                    {
                        refreshViewThread();
                    }
                }
            } else
            {
                refreshViewThread();
            }
        }

        private int oldWidthSize = 0;
        private int oldHeightSize = 0;
        /**
         * Set by changePageMode when entering continuous mode; mCurPageConvertBak holds the page
         * to return to.
         */
        public boolean IsSingleToContinuous = false;
        public boolean mIsSizeChanged = false;
        public int mCurPageConvertBak = 0;
        public int mSizeChangeBak = 0;

        /**
         * Lays out the pages and sizes the canvas to their total size, never smaller than the
         * window. When the height changes while scrolled it computes where to scroll so the same
         * relative position stays in view, e.g. 0.25 of a new height of 20000 gives y 5000, and x
         * scales with width, e.g. 300 at old width 1000 becomes 450 at 1500. The target is stored
         * for onSizeChanged. A one-page document of unchanged size rebinds its view here.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int y = getScrollY1();
            int x = getScrollX1();
            PageRender.this.pageLayout.layoutPages(render);
            int width = PageRender.this.pageLayout.szTotal.width < windowSize.x ? windowSize.x : PageRender.this.pageLayout.szTotal.width;
            int height = PageRender.this.pageLayout.szTotal.height < windowSize.y ? windowSize.y : PageRender.this.pageLayout.szTotal.height;
            Log.d(TAG, "onMeasure " + width + "," + height + ", scale " + mScale);
            setMeasuredDimension(width, height);
            if (oldWidthSize == width && oldHeightSize == height && mPageCount == 1)
            {
                refreshViewThread();
            }
            // keep the relative reading position when the content size changes
            if ((y != 0) && (height != oldHeightSize))
            {
                if (PageRender.this.layoutMode == PLM_CONTINUOUS)
                {
                    double dwPageTop = PageRender.this.mPostionPercent;
                    bIsSizeChange = true;
                    int newCurY;
                    if (IsSingleToContinuous)
                    {
                        IsSingleToContinuous = false;
                        // After a switch from single mode the fraction is relative to the current
                        // page, e.g. 0.25 of a page spanning 2000..3000 gives 2250.
                        newCurY = (int) (dwPageTop * (pageRects.get(mCurPage - 1).bottom - pageRects.get(mCurPage - 1).top)) + pageRects.get(mCurPage - 1).top;
                    } else
                    {
                        newCurY = (int) (dwPageTop * height);
                    }
                    int newCurX = x * width / oldWidthSize;
                    oldX = newCurX;
                    oldY = newCurY;
                } else
                {
                    double dwPageTop = PageRender.this.YpagePosition;
                    bIsSizeChange = true;
                    int newCurX = x * width / oldWidthSize;
                    int newCurY = (int) (dwPageTop * height);
                    SingleOldX = newCurX;
                    SingleOldY = newCurY;
                }
            }
            oldWidthSize = width;
            oldHeightSize = height;
        }

        private int curViews;

        public void refreshViewThread() {
            layoutTiledView();
        }

        /**
         * Binds page views to the pages visible at the current scroll position. The layout first
         * updates the visible range, those pages are queued at priority 1, and the layout objects
         * are fetched. Single mode reuses one view; continuous mode keeps cajViews in page order
         * and reuses views across scrolls so visible pages keep their views. A view is rebound
         * only when its page or scale changed or the configuration changed. Afterwards the page
         * before or two pages after the range are queued at priority 0 when the range moved that
         * way.
         */
        public void layoutTiledView()
        {
            int y = getScrollY1();
            PageRender.this.pageLayout.calcViewPage(render, y, y);
            addToGetPageImageQueue(PageRender.this.mTopPage, PageRender.this.mLastPage, 1);
            PageRender.this.showPageNum();
            loa.clear();
            PageRender.this.pageLayout.getViewPages(render, null, loa);
            if (loa.size() == 0) return;
            if (PageRender.this.layoutMode == PLM_SINGLE)
            {
                if (loa.size() == 1)
                {
                    TiledView v;
                    LayoutObject lo = loa.get(0);
                    if (cajViews.size() > 0)
                        v = cajViews.get(0);
                    else
                        v = getView();
                    LayoutObject lo1 = v.getTopPageObject();
                    if (lo1 == null || lo1.page != lo.page || lo1.scale != lo.scale)
                    {
                        v.setViewPages(lo, null);
                        v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                    } else
                    {
                        if (isConfigurationChanged)
                        {
                            v.setViewPages(lo, null);
                            v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                        }
                    }
                }
            } else
            {
                curViews = 0;
                TiledView v;
                LayoutObject lo = loa.get(0);
                if (cajViews.size() > 0)
                {
                    LayoutObject lo1 = cajViews.get(0).getTopPageObject();
                    // Scrolled down: views whose pages left the top are cleared and rotated to the
                    // end until the first view shows the new top page, then views are handed out
                    // in order.
                    if (lo1.page < lo.page)
                    {
                        // rotate views that scrolled out at the top to the end of the list
                        for (int i = 0; cajViews.size() > i; i++)
                        {
                            v = cajViews.get(0);
                            lo1 = v.getTopPageObject();
                            if (lo1 != null && lo1.page == lo.page)
                                break;
                            v.setViewPages(null, null);
                            cajViews.add(v);
                            cajViews.remove(0);
                        }
                        for (int i = 0; i < loa.size(); i++)
                        {
                            v = getView();
                            lo = loa.get(i);
                            lo1 = v.getTopPageObject();
                            if (lo1 == null || lo1.page != lo.page || lo1.scale != lo.scale)
                            {
                                v.setViewPages(lo, null);
                                v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                            } else
                            {
                                if (isConfigurationChanged)
                                {
                                    v.setViewPages(lo, null);
                                    v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                                }
                            }
                        }
                    } else if (lo1.page > lo.page)
                    {
                        // Scrolled up: pages above the old first page get blank views inserted at
                        // the front, in order, until the page already on screen is reached;
                        // curViews counts the insertions, so getView continues with the view that
                        // showed the old top page.
                        for (int i = 0; i < loa.size(); i++)
                        {
                            lo = loa.get(i);
                            if (lo1.page > lo.page)
                            {
                                v = getUnusedView();
                                v.setViewPages(lo, null);
                                v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                                cajViews.add(curViews, v);
                                curViews++;
                            } else if (lo1.page == lo.page)
                            {
                                if (isConfigurationChanged)
                                {
                                    v = getUnusedView();
                                    v.setViewPages(lo, null);
                                    v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                                }
                                break;
                            }
                        }
                        for (int i = curViews; i < loa.size(); i++)
                        {
                            v = getView();
                            lo = loa.get(i);
                            lo1 = v.getTopPageObject();
                            if (lo1 == null || lo1.page != lo.page || lo1.scale != lo.scale)
                            {
                                v.setViewPages(lo, null);
                                v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                            } else
                            {
                                if (isConfigurationChanged)
                                {
                                    v.setViewPages(lo, null);
                                    v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                                }
                            }
                        }
                    } else
                    {
                        // Same top page: views are handed out in order.
                        for (int i = 0; i < loa.size(); i++)
                        {
                            v = getView();
                            lo = loa.get(i);
                            lo1 = v.getTopPageObject();
                            if (lo1 == null || lo1.page != lo.page || lo1.scale != lo.scale)
                            {
                                v.setViewPages(lo, null);
                                v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                            } else
                            {
                                if (isConfigurationChanged)
                                {
                                    v.setViewPages(lo, null);
                                    v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                                }
                            }
                        }
                    }
                } else
                {
                    // No views yet: one is created per visible page.
                    for (int i = 0; i < loa.size(); i++)
                    {
                        v = getView();
                        lo = loa.get(i);
                        LayoutObject lo1 = v.getTopPageObject();
                        if (lo1 == null || lo1.page != lo.page || lo1.scale != lo.scale)
                        {
                            v.setViewPages(lo, null);
                            v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                        } else
                        {
                            if (isConfigurationChanged)
                            {
                                v.setViewPages(lo, null);
                                v.layoutView(lo.ptViewOrg1.x, lo.ptViewOrg1.y, (lo.ptViewOrg1.x + lo.width), (lo.ptViewOrg1.y + lo.height));
                            }
                        }
                    }
                }
                // Views beyond the used ones are hidden and cleared but kept for reuse.
                removeUnusedView();
            }
            isConfigurationChanged = false;
            // prefetch the neighbouring pages
            if (PageRender.this.mTopPage < mOldTopPage)
                addToGetPageImageQueue(PageRender.this.mTopPage - 1, PageRender.this.mTopPage, 0);
            if (PageRender.this.mLastPage > mOldLastPage)
                addToGetPageImageQueue(PageRender.this.mLastPage + 1, PageRender.this.mLastPage + 2, 0);
            mOldTopPage = PageRender.this.mTopPage;
            mOldLastPage = PageRender.this.mLastPage;
        }

        /**
         * Returns a blank view from the end of the list, removing it so the caller can reinsert
         * it; index 0 is never taken. When none is blank a new view is created and added to the
         * canvas.
         */
        private TiledView getUnusedView()
        {
            TiledView v;
            for (int i = cajViews.size() - 1; i > 0; i--)
            {
                v = cajViews.get(i);
                if (v.getTopPageObject() == null)
                {
                    cajViews.remove(i);
                    return v;
                }
            }
            v = new TiledView(PageRender.this, PageRender.this);
            addView(v);
            return v;
        }

        /**
         * Closes and removes every page view; the next layoutTiledView creates new ones.
         */
        private void removeAllView()
        {
            TiledView v;
            for (int i = 0; i < cajViews.size(); i++)
            {
                v = cajViews.get(i);
                v.close();
                removeView(v);
            }
            cajViews.clear();
        }
        private void removeUnusedView()
        {
            TiledView v;
            for (int i = curViews; i < cajViews.size(); i++)
            {
                v = cajViews.get(i);
                v.setVisibility(INVISIBLE);
                v.close();
                v.setViewPages(null, null);
            }
        }

        /**
         * Hands out the next view in list order, creating one when the pool is exhausted; each
         * call advances curViews.
         */
        private TiledView getView()
        {
            TiledView v;
            if (cajViews.size() > curViews)
            {
                v = cajViews.get(curViews++);
                v.setVisibility(VISIBLE);
            } else
            {
                curViews++;
                v = new TiledView(PageRender.this, PageRender.this);
                cajViews.add(v);
                addView(v);
            }
            return v;
        }

        /**
         * mOldTopPage starts at 1000000 and mOldLastPage at 0, so the first layout prefetches on
         * both sides; at page 1 the range 0..1 is clamped to 1.
         */
        private int mOldTopPage = 1000000;
        private int mOldLastPage = 0;
        private boolean bIsSizeChange = false;
        private boolean bIsInitialPopupWindow = false;

        /**
         * Both dismiss listeners clear the text selection while a selection handle is being
         * dragged and forget the toolbar.
         */
        PopupWindow.OnDismissListener note_popup_dismissListener = new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                Log.d(TAG, "onDismiss");
                if (inSelectedAnchor != -1)
                    clearTextSelect();
                mNoteToolbar = null;
            }
        };

        PopupWindow.OnDismissListener text_note_popup_dismissListener = new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                Log.d(TAG, "text_note_popup_dismissListener");
                if (inSelectedAnchor != -1)
                    clearTextSelect();
                mNoteToolbar = null;
            }
        };

        /**
         * Text-selection toolbar actions: highlight, underline and strikethrough create a note of
         * type 1, 3 or 2 from the selection and open it in the editor; copy puts the selected text
         * on the clipboard.
         */
        View.OnClickListener note_toolbar_clicklistener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.d(TAG, "note_toolbar_clicklistener " + view.getId());
                NoteObject noteObject = null;
                int getId = view.getId();
                if (getId == R.id.btn_highlight)
                {
                    noteObject = addNoteObject(1);
                } else if (getId == R.id.btn_underline)
                {
                    noteObject = addNoteObject(3);
                } else if (getId == R.id.btn_strikethrough)
                {
                    noteObject = addNoteObject(2);
                } else if (getId == R.id.btn_copy)
                {
                    setTextToClipbord(selectedTextObject.getDesc(), true);
                }
                closeNoteToolbar();
                if (noteObject != null)
                {
                    editNote(noteObject, null);
                }
            }
        };

        /**
         * Actions on the note under the last long press: delete, edit, recolor or copy its text;
         * color changes are saved and recorded as modifications.
         */
        View.OnClickListener note_toolbar1_clicklistener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.d(TAG, "note_toolbar1_clicklistener " + view.getId());
                closeNoteToolbar();
                int getId = view.getId();
                if (getId == R.id.btn_delete)
                {
                    deleteNote(curHitObject);
                    curHitObject = null;
                } else if (getId == R.id.btn_edit)
                {
                    editNote(curHitObject, null);
                } else if (getId == R.id.btn_color)
                {
                    AmbilWarnaDialog dlg = new AmbilWarnaDialog(render, curHitObject.getColor(), new AmbilWarnaDialog.OnAmbilWarnaListener()
                    {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color)
                        {
                            curHitObject.setColor(color);
                            modifyNote(curHitObject);
                            addChangedNote(curHitObject.getId(), "modify");
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog)
                        {

                        }
                    }, getResources().getString(R.string.text_ok), getResources().getString(R.string.text_cancel));
                    dlg.show();
                } else if (getId == R.id.btn_copytext)
                {
                    setTextToClipbord(curHitObject.getDesc(), true);
                }
            }
        };

        /**
         * Finds the largest page width and height and the root-mean-square size. Sizes are divided
         * by 100 before squaring and scaled back afterwards, e.g. widths 60000 and 80000 give
         * sqrt((360000 + 640000) / 2) * 100 = 70710.
         */
        private void MaxWidth()
        {
            double Tw = 0, Th = 0;
            mMaxPageWidth = 0;
            mMaxPageHeight = 0;
            for (int i = 0; i < pageSizes.size(); i++)
            {
                int cx = pageSizes.get(i).cx;
                int cy = pageSizes.get(i).cy;
                double dw = (double) cx / 100;
                Tw = Tw + dw * dw;
                double dh = (double) cy / 100;
                Th = Th + dh * dh;
                if (mMaxPageWidth < cx)
                    mMaxPageWidth = cx;
                if (mMaxPageHeight < cy)
                    mMaxPageHeight = cy;
            }
            mRMSPageWidth = (int) (Math.sqrt(Tw / pageSizes.size()) * 100);
            mRMSPageHeight = (int) (Math.sqrt(Th / pageSizes.size()) * 100);
        }

        /**
         * Requests a new measure pass, which lays the pages out again in onMeasure.
         */
        public void recalcLayout()
        {
            this.requestLayout();
        }

        /**
         * Double taps change zoom or jump pages; a confirmed single tap toggles the toolbar unless
         * the touch down already consumed it, in which case cancelClick is reset instead.
         */
        GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener()
        {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent)
            {
                doubleTap(motionEvent.getX(), motionEvent.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent)
            {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent)
            {
                if (cancelClick == false)
                    onClick(motionEvent.getX(), motionEvent.getY());
                else
                    cancelClick = false;
                return true;
            }

        };
        /**
         * Finds the visible page whose box contains a content-coordinate point; 0 when none does
         * or no pages exist.
         */
        private int pageHitTest(int x, int y)
        {
            if (pageRects.size() == 0)
                return 0;
            for (int i = mTopPage; i <= mLastPage; i++)
            {
                if (pageRects.get(i - 1).contains(x, y))
                    return i;
            }
            return 0;
        }

        /**
         * Hit-tests a text line, converting pixels back to page units with the inverse ratio of
         * turnToPage. The page's text is fetched once and cached; a page without text gets an
         * empty object so it is not fetched again.
         */
        private TextLineObject pageTextLineHitTest(int page, int x, int y)
        {
            if (curPageText == null || curPageText.page != page)
            {
                curPageText = mCaj.GetTextInfo(page);
                if (curPageText == null)
                    curPageText = new PageTextObject(page);
            }
            return curPageText.hitTest((int) PageLayout.mulDiv(x, 7200, getScaleF(page)), (int) PageLayout.mulDiv(y, 7200, getScaleF(page)));
        }

        /**
         * Clears the text selection and redraws where it was.
         */
        private void clearTextSelect()
        {
            SelectedTextObject selectTextObject = getSelectTextObject(-1);
            if (selectTextObject != null)
            {
                refreshNote(selectTextObject);
                inSelectedAnchor = -1;
                setSelectTetObject(null);
            }
        }

        /**
         * Shows the note editor dialog; the listener, which may be null, receives the note when
         * editing ends.
         */
        public void editNote(NoteObject note, EditNoteListener listener) {
            final NoteEditDialog dialog = new NoteEditDialog();
            dialog.setContext(PageRender.this);
            dialog.setNote(note);
            dialog.setListener(listener);
            dialog.setIsQuestion(false);
            dialog.show(getSupportFragmentManager(), "NoteEditDialog", false, false);
        }

        private void closeNoteToolbar()
        {
            if (mNoteToolbar != null)
            {
                mNoteToolbar.dismiss();
                mNoteToolbar = null;
            }
        }

        /**
         * Builds the text-selection toolbar with highlight, underline, strikethrough and copy
         * actions, the same mapping as note_toolbar_clicklistener.
         */
        private void setupNoteToolbar(final PopupMenuView tb)
        {
            List<OptionMenu> menuArray = new ArrayList<OptionMenu>();

            OptionMenu btn = new OptionMenu();
            btn.setImage(R.drawable.note_button_highlight);
            btn.setId(R.id.btn_highlight);
            menuArray.add(btn);


            btn = new OptionMenu();
            btn.setId(R.id.btn_underline);
            btn.setImage(R.drawable.note_button_underline);
            menuArray.add(btn);


            btn = new OptionMenu();
            btn.setId(R.id.btn_strikethrough);
            btn.setImage(R.drawable.note_button_strikethrough);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setId(R.id.btn_copy);
            btn.setImage(R.drawable.note_button_copy);
            menuArray.add(btn);
            tb.setMenuItems(menuArray);
            tb.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener()
            {
                @Override
                public boolean onOptionMenuClick(int position, OptionMenu item)
                {
                    NoteObject noteObject = null;
                    int getId = item.getId();
                    if (getId == R.id.btn_highlight)
                    {
                        noteObject = addNoteObject(1);
                    } else if (getId == R.id.btn_underline)
                    {
                        noteObject = addNoteObject(3);
                    } else if (getId == R.id.btn_strikethrough)
                    {
                        noteObject = addNoteObject(2);
                    } else if (getId == R.id.btn_copy)
                    {
                        setTextToClipbord(selectedTextObject.getDesc(), true);
                    }
                    if (noteObject != null)
                    {
                        editNote(noteObject, null);
                    }
                    return true;
                }
            });

        }

        /**
         * Builds the toolbar for an existing note; unlike note_toolbar1_clicklistener, editing
         * records the change through an EditNoteListener.
         */
        private void setupNoteToolbar1(final PopupMenuView tb)
        {
            List<OptionMenu> menuArray = new ArrayList<OptionMenu>();


            OptionMenu btn = new OptionMenu();
            btn.setId(R.id.btn_copytext);
            btn.setTitleRes(R.string.text_copy);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setId(R.id.btn_color);
            btn.setTitleRes(R.string.text_setcolor);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setId(R.id.btn_edit);
            btn.setTitleRes(R.string.text_edit);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setId(R.id.btn_delete);
            btn.setTitleRes(R.string.text_delete);
            menuArray.add(btn);

            tb.setMenuItems(menuArray);
            tb.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener()
            {
                @Override
                public boolean onOptionMenuClick(int position, OptionMenu item)
                {
                    int getId = item.getId();
                    if (getId == R.id.btn_delete)
                    {
                        deleteNote(curHitObject);
                        curHitObject = null;
                    } else if (getId == R.id.btn_edit)
                    {
                        editNote(curHitObject, new EditNoteListener()
                        {
                            @Override
                            public void finish(NoteObject note)
                            {
                                modifyNote(note);
                                addChangedNote(note.getId(), "modify");
                            }
                        });
                    }else if (getId == R.id.btn_color)
                    {
                        AmbilWarnaDialog dlg = new AmbilWarnaDialog(render, curHitObject.getColor(), new AmbilWarnaDialog.OnAmbilWarnaListener()
                        {
                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int color)
                            {
                                curHitObject.setColor(color);
                                modifyNote(curHitObject);
                                addChangedNote(curHitObject.getId(), "modify");
                            }

                            @Override
                            public void onCancel(AmbilWarnaDialog dialog)
                            {

                            }
                        }, getResources().getString(R.string.text_ok), getResources().getString(R.string.text_cancel));
                        dlg.show();
                    } else if (getId == R.id.btn_copytext)
                    {
                        setTextToClipbord(curHitObject.getDesc(), true);
                    }
                    return true;
                }
            });

        }

        /**
         * Builds the long-press toolbar with text select, annotation and pencil actions. Text
         * select only arms selection, outside auto mode; the next touch down starts it. Shapes and
         * annotations are placed at the last long-press point.
         */
        private void setupNoteToolbar2(final PopupMenuView tb)
        {
            List<OptionMenu> menuArray = new ArrayList<OptionMenu>();

            OptionMenu btn = new OptionMenu();
            btn.setImage(R.drawable.note_button_select_text);
            btn.setId(R.id.btn_select_text);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setId(R.id.btn_add_annotation);
            btn.setImage(R.drawable.note_button_note);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setId(R.id.btn_pencil);
            btn.setImage(R.drawable.note_button_curve);
            menuArray.add(btn);

            tb.setMenuItems(menuArray);

            tb.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener()
            {
                @Override
                public boolean onOptionMenuClick(int position, OptionMenu item)
                {
                    int getId = item.getId();
                    if (getId == R.id.btn_select_text)
                    {
                        if (mInAutoMode == false)
                            beginTextSelect = true;
                    } else if (getId == R.id.btn_add_ellipse)
                    {
                        addSelectableNote(curHitPage, lastLongPressX, lastLongPressY, 10, getResources().getString(R.string.text_ellipse));
                    } else if (getId == R.id.btn_add_rectangle)
                    {
                        addSelectableNote(curHitPage, lastLongPressX, lastLongPressY, 9, getResources().getString(R.string.text_rectangle));
                    } else if (getId == R.id.btn_add_annotation)
                    {
                        NoteObject obj =addAnnotation(curHitPage, lastLongPressX, lastLongPressY);
                        editNote(obj, null);
                    } else if (getId == R.id.btn_add_line)
                    {
                        addSelectableNote(curHitPage, lastLongPressX, lastLongPressY, 4, getResources().getString(R.string.text_line));
                    } else if (getId == R.id.btn_pencil)
                    {
                        startPencilDraw();
                    }
                    return true;
                }
            });

        }
        private int lastLongPressX, lastLongPressY;
        /**
         * Hit-tests notes on a page with a page-relative pixel point converted to page units; null
         * when notes are hidden or the page has no bucket.
         */
        private NoteObject noteHitTest(int page, int x, int y) {
            if (!canShowNote()) return null;
            PageNoteObjects pageObjs = getPageObjects(page, false);
            if (pageObjs != null)
                return pageObjs.hitTest(NoteObject.DPtoPoint(new Point(x, y), getScaleF(page)));
            else
                return null;
        }

        /**
         * If a long press hits a note, makes it the hit object and shows the note toolbar over it.
         * Its bounds go from page units to pixels, then to screen coordinates by subtracting the
         * scroll and adding the page box origin and the window top.
         */
        private boolean pressInNoteObject(int page, int x, int y, 	final PageBox box)
        {
            NoteObject noteObject = noteHitTest(page, x, y);
            if (noteObject != null)
            {
                closeNoteToolbar();
                curHitObject = noteObject;
                Rect rect = noteObject.bounds();
                rect = NoteObject.PointtoDP(rect, getScaleF(page));
                rect.offset( - getScrollX1() + box.contentLeft(),  - getScrollY1() + box.contentTop() + getWindowTop());
                PopupMenuView tb = new PopupMenuView(PageRender.this);
                setupNoteToolbar1(tb);
                tb.showAtLocation(render.myview, rect);
                mNoteToolbar = tb;
                return true;
            }
            else
                return false;
        }

        int inSelectedAnchor = -1;

        /**
         * Checks whether a point hits a handle of the selection on this page and stores which one
         * in inSelectedAnchor.
         */
        private boolean hitInSelectedTextAnchor(int page, int x, int y, PageBox box) {
            if ((selectedTextObject != null) && (selectedTextObject.getPage() == page)) {
                int t = selectedTextObject.anchorHitTest(x, y, getScaleF(page));
                if (t != -1) {
                    inSelectedAnchor = t;
                } else
                    return false;
            } else
                return false;
            return true;
        }

        /**
         * Picks the popup animation from the arrow position: the left quarter, middle half or
         * right quarter of the screen, e.g. on 1080 px an arrow at 270 or less is left and below
         * 810 is center, with the up or down variant by placement.
         */
        private void setAnimationStyle(PopupWindow popupWindow, int screenWidth, int mAnchorX, boolean onTop, int miniArrowX) {
            int resId = 0;
            if (miniArrowX <= (screenWidth/4)) {
                resId = onTop ? R.style.ComponentAnimations_PopUpMenu_Left
                        : R.style.ComponentAnimations_PopDownMenu_Left;
            } else if (miniArrowX > (screenWidth/4) && miniArrowX < (screenWidth/4*3)) {
                resId = onTop ? R.style.ComponentAnimations_PopUpMenu_Center
                        : R.style.ComponentAnimations_PopDownMenu_Center;
            } else {
                resId = onTop ? R.style.ComponentAnimations_PopUpMenu_Right
                        : R.style.ComponentAnimations_PopDownMenu_Right;
            }
            popupWindow.setAnimationStyle(resId);
            popupWindow.update();
        }

        /**
         * Places a popup next to rectangle r. When it would pass the right screen edge it is
         * aligned to r's right edge, but not left of 0; otherwise it starts at r's left, or is
         * centred when r is wider. The arrow offset is kept arrow_margin away from the popup ends.
         * The popup goes above r when there is more room above, at y 15 if it does not fit there,
         * else below.
         */
        private void showPopupWindow(Context context, PopupWindow popupWin1, View anchor, View popupWin, Rect r) {
            popupWin.measure(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            int mToolBarHeight = popupWin.getMeasuredHeight();
            int mPopupWinLength = popupWin.getMeasuredWidth();
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
            int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
            int mMiniArrowX;
            int left = r.left;
            if (r.left + mPopupWinLength > screenWidth) {
                left = r.left - (mPopupWinLength - r.width());
                if (left < 0) {
                    left = 0;
                }
                mMiniArrowX = r.centerX() - left;
                if (mMiniArrowX > mPopupWinLength - StaticData.arrow_margin) {
                    mMiniArrowX = mPopupWinLength - StaticData.arrow_margin;
                }
            } else {
                if (r.width() > mPopupWinLength) {
                    left = r.centerX() - mPopupWinLength / 2;
                }
                mMiniArrowX = r.centerX() - left;
                if (mMiniArrowX < StaticData.arrow_margin) {
                    mMiniArrowX = StaticData.arrow_margin;
                }
                if (mMiniArrowX > mPopupWinLength - StaticData.arrow_margin) {
                    mMiniArrowX = mPopupWinLength - StaticData.arrow_margin;
                }
            }

            boolean onTop = false;
            if (r.top > screenHeight - r.bottom) {
                onTop = true;
            }
            int top = onTop ? (mToolBarHeight > r.top ? 15 : r.top
                    - mToolBarHeight) : r.bottom;
            setAnimationStyle(popupWin1, screenWidth, r.centerX(),
                    onTop, mMiniArrowX);
            popupWin1.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
            popupWin1.update();

        }

        /**
         * Shows the text-selection toolbar with 20 px clearance around the selection, in screen
         * coordinates; it does not take focus, so touches keep reaching the page.
         */
        private void showTextNoteToolbar(final PageBox box)
        {
            SelectedTextObject selectTextObject = getSelectTextObject(-1);
            if (selectTextObject == null) return;
            Rect rect = selectTextObject.bounds();
            rect = NoteObject.PointtoDP(rect, box.scaleF);
            rect.top -= 20;
            rect.bottom += 20;
            rect.offset( - getScrollX1() + box.contentLeft(),  - getScrollY1() + box.contentTop() + getWindowTop());
            PopupMenuView tb = new PopupMenuView(PageRender.this);
            setupNoteToolbar(tb);
            tb.setOutsideTouchable(true);
            tb.setFocusable(false);
            tb.showAtLocation(render.myview, rect);
            mNoteToolbar = tb;
        }

        /**
         * Builds the screenshot toolbar. Each action first closes the toolbar and overlay, then
         * captures the selected region: copy saves a randomly named PNG in the cache directory and
         * puts it on the clipboard, save writes one to the public pictures directory and reports
         * the path, and share passes the bitmap on when sharing images is allowed.
         */
        private void setupImageToolbar(final PopupMenuView tb)
        {
            List<OptionMenu> menuArray = new ArrayList<OptionMenu>();

            OptionMenu btn = new OptionMenu();

            btn.setId(R.id.btn_copy);
            btn.setImage(R.drawable.n_copy);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setId(R.id.btn_save);
            btn.setImage(R.drawable.n_picsave);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setImage(R.drawable.n_share_epub);
            btn.setId(R.id.btn_share);
            menuArray.add(btn);

            btn = new OptionMenu();
            btn.setId(R.id.btn_close);
            btn.setImage(R.drawable.n_close_white);
            menuArray.add(btn);

            tb.setMenuItems(menuArray);

            tb.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener()
            {
                @Override
                public boolean onOptionMenuClick(int position, OptionMenu item)
                {
                    int getId = item.getId();
                    tb.dismiss();
                    mScreenShotWindow.getScreenShotWindow().dismiss();
                    Bitmap image = getSelectedImage(mScreenShotWindow.getDrawView().getBound());

                    if (image != null)
                    {
                        if (getId == R.id.btn_copy) {
                            File f = new File(getCacheDir(), GeneralUtil.randomString(16) + ".png");
                            if (ScreenShot.savePicture(image, f))
                                setImageToClipbord(f.getAbsolutePath(), true);
                        }
                        else if (getId == R.id.btn_share)
                        {
                            ShareListener listener = ShareListener.getInstance();
                            if (listener == null || !listener.canShareImage(mFileId))
                                return false;
                            listener.setShareTo(ShareListener.SHARE_TO.AUTO);
                            listener.share(PageRender.this, null, image, mFileId);
                        }
                        else if (getId == R.id.btn_save) {
                            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GeneralUtil.randomString(16) + ".png");
                            if (ScreenShot.savePicture(image, f)) {
                                Toast.makeText(PageRender.this,
                                        String.format(getResources().getString(R.string.image_save_prompt), f.getAbsolutePath()),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    return false;
                }
            });

        }

        private void showImageToolbar(Rect rect)
        {
            PopupMenuView tb = new PopupMenuView(PageRender.this);
            setupImageToolbar(tb);
            tb.setOutsideTouchable(true);
            tb.setFocusable(false);
            tb.showAtLocation(render.myview, rect);
            mNoteToolbar = tb;
        }

        /**
         * Shows the long-press add toolbar at the pressed point, converted to screen coordinates.
         */
        private void showAddCommNoteToolbar(int page, int x, int y, final PageBox box)
        {
            Rect rect = new Rect(x, y, x, y);
            rect.top -= 20;
            rect.bottom += 20;
            rect.offset( - getScrollX1() + box.contentLeft(),  - getScrollY1() + box.contentTop() + getWindowTop());

            PopupMenuView tb = new PopupMenuView(PageRender.this);
            setupNoteToolbar2(tb);
            tb.showAtLocation(render.myview, rect);
            mNoteToolbar = tb;
        }

        /**
         * If a long press hits a text line, selects the whole line, remembering the word under the
         * finger, closes any open toolbar and shows the text toolbar through post, after the
         * current event finishes.
         */
        private boolean pressInTextLine(int page, int x, int y, final PageBox box)
        {
            TextLineObject line = pageTextLineHitTest(page, x, y);
            if (line != null)
            {
                SelectedTextObject selectTextObject = new SelectedTextObject();
                selectTextObject.setPage(page);
                selectTextObject.addRect(line.getLineRect());
                Log.d(TAG, line.text);

                selectTextObject.setDesc(line.text);
                selectTextObject.setTitle(line.text);
                selectTextObject.setSelectWordPos(line.getWordPos((int) PageLayout.mulDiv(x, 7200, getScaleF(page)), (int) PageLayout.mulDiv(y, 7200, getScaleF(page))));
                clearTextSelect();
                setSelectTetObject(selectTextObject);
                refreshNote(selectTextObject);
                closeNoteToolbar();
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showTextNoteToolbar(box);
                    }
                });
                return true;
            }
            else
                return false;
        }

        /**
         * Long press on a page: a note takes precedence, then a text line, otherwise the add
         * toolbar opens. The point is saved first so shapes can be placed there; editing off or
         * auto mode stops everything after that.
         */
        private void pageLongPress(final int page, final int x, final int y, final PageBox box)
        {
            lastLongPressX = x;
            lastLongPressY = y;
            if (!mCanEditNote) return;
            if (mInAutoMode) return;
            if (pressInNoteObject(page, x, y, box)) return;
            if (pressInTextLine(page, x, y, box))  return;
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    showAddCommNoteToolbar(page, x, y, box);
                }
            });
        }

        /**
         * Returns the curve being drawn if it belongs to this page.
         */
        public NoteObject getCurveObject(int page)
        {
            if (pencilNote != null && pencilNote.getPage() == page)
                return pencilNote;
            return null;
        }

        /**
         * Single tap: drops any text selection, then handles the side strips. In continuous mode a
         * tap near the bottom or top scrolls by a screen minus the tap box, e.g. window 2000, box
         * 100 and scroll 5000 give 6900, clamped to the scroll range, and stops there. In single
         * mode a tap near the bottom or top turns the page. Unless a scroll happened, the tap then
         * toggles the toolbar.
         */
        public void onClick(float x, float y)
        {
            clearTextSelect();

            int scroll_x1 = getScrollX1();
            int scroll_y1 = getScrollY1();
            int x1 = (int) (x - scroll_x1);
            int y1 = (int) (y - scroll_y1);
            Log.d(TAG, "onClick x1=" + x1 + " y1=" + y1);
            // taps on the left or right edge scroll or turn the page
            if (x1 < StaticData.mTapBoxWidth || x1 > windowSize.x - StaticData.mTapBoxWidth)
            {
                if (PageRender.this.layoutMode == PLM_CONTINUOUS)
                {
                    int y2 = scroll_y1;
                    if (y1 > windowSize.y - StaticData.mTapBoxWidth)
                    {
                        y2 = scroll_y1 + windowSize.y - StaticData.mTapBoxWidth;
                        if (y2 > getScrollMaxY())
                            y2 = getScrollMaxY();
                    }
                    else if (y1 < StaticData.mTapBoxWidth)
                    {
                        y2 = scroll_y1 - (windowSize.y - StaticData.mTapBoxWidth);
                        if (y2 < 0)
                            y2 = 0;
                    }
                    if (y2 != scroll_y1)
                    {
                        scrollTo1(scroll_x1, y2);
                        return;
                    }
                } else
                {
                    if (y > windowSize.y - StaticData.mTapBoxWidth)
                        nextPage();
                    else if (y < StaticData.mTapBoxWidth)
                        prevPage();
                }
            }
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    showToolbar();
                }
            });
        }

        private int selectTextX2, selectTextY2;

        /**
         * Extends the selection from the fixed end in selectTextX2/Y2 to the finger, both in page
         * units, and replaces the selection when the file finds text between them; otherwise the
         * old selection stays cleared.
         */
        private void selectText(int page, int x, int y, final PageBox box)
        {
            int x1 = NoteObject.DPtoPoint(x, getScaleF(page));
            int y1 = NoteObject.DPtoPoint(y, getScaleF(page));
            Log.d(TAG, "x1=" + x1 + ",y1=" + y1 + ",x2=" + selectTextX2 + ",y2=" + selectTextY2);
            clearTextSelect();
            SelectTextObject selection = mCaj.SelectTextEx(page, x1, y1, selectTextX2, selectTextY2, 5);
            if (selection != null && selection.Found > 0)
            {
                Log.d(TAG, selection.FoundText);
                SelectedTextObject selectTextObject = new SelectedTextObject();
                selectTextObject.setPage(page);
                selectTextObject.setRects(selection.Rects);
                selectTextObject.setDesc(selection.FoundText);
                selectTextObject.setTitle(selection.FoundText);
                clearTextSelect();
                setSelectTetObject(selectTextObject);
                refreshNote(selectTextObject);
            }
        }

        private boolean isTextSelected()
        {
            return  selectedTextObject != null;
        }

        /**
         * Moves the selected note, or drags one of its handles, by a pixel delta converted to page
         * units, then redraws the union of old and new bounds so both areas repaint, e.g. old
         * 0,0..100,100 and new 30,0..130,100 redraw 0,0..130,100.
         */
        private void moveOrResizeObject(int dx, int dy)
        {
            if (dx == 0 && dy == 0) return;
            Rect oldRect = curSelectedObject.bounds();
            oldRect.sort();
            curSelectedObject.moveOrResize(resizeBoxHit, NoteObject.DPtoPoint(dx, getScaleF(curSelectedObject.getPage())), NoteObject.DPtoPoint(dy, getScaleF(curSelectedObject.getPage())));
            Rect newRect = curSelectedObject.bounds();
            newRect.sort();
            newRect.union(oldRect);
            refreshRect(curSelectedObject.getPage(), NoteObject.PointtoDP(newRect, getScaleF(curSelectedObject.getPage())));
            setNoteModify(curSelectedObject);
            selectedObjectIsModified = true;
        }
        /**
         * beginTextSelect arms selection for the next touch down; selectedObjectIsModified asks
         * touch up to normalise the moved note; cancelClick stops the next confirmed tap from
         * toggling the toolbar.
         */
        private boolean beginTextSelect = false;
        private boolean selectedObjectIsModified = false;
        private boolean cancelClick = false;
        /**
         * Swipes turn pages only in single-page mode: a left swipe goes forward, a right one back.
         */
        public void swipeLeft()
        {
            if (canSwipe(0) /* left */)
            {
                if (mCurPage != mPageCount)
                {
                    this.turnToPage(mCurPage + 1, -1, -1);
                }
            }
        }
        public void swipeRight()
        {
            if (canSwipe(1) /* right */)
            {
                if (mCurPage > 1)
                {
                    this.turnToPage(mCurPage - 1, -1, -1);
                }
            }
        }
        /**
         * Refuses swipes outside single mode, during a text selection drag or a handle drag, and
         * while a page-turn animation runs. A right swipe also needs the view scrolled to the top,
         * and a left swipe is refused while the vertical scroll plus the window width is below the
         * last measured width.
         */
        public boolean canSwipe(int side)
        {
            if (PageRender.this.layoutMode != PLM_SINGLE) return false;
            if (inTextSelectProcess) return false;
            if (curSelectedObject != null && resizeBoxHit != -1)
                return false;
            int scroll_y1 = getScrollY1();
            if ((scroll_y1 != 0) && (side == 1))
                return false;
            if ((side == 0) && (scroll_y1 + windowSize.x < oldWidthSize))
                return false;
            if (in_swipe_progress) return false;
            return true;
        }
        boolean in_swipe_progress = false;
        /**
         * Raw touch handling for selection, handles and pencil; returns true when it consumed the
         * event. Positions become content coordinates by adding the scroll, then page-relative by
         * subtracting the hit page's origin.
         */
        public boolean touchEvent(MotionEvent event)
        {
			int x1 = (int) (event.getX() + getScrollX1());
            int y1 = (int) (event.getY() + getScrollY1());
            Log.d(TAG, "touchEvent " + (event.getAction() & MotionEvent.ACTION_MASK) + ", x=" + event.getX() + ",y=" + event.getY());
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                {
                    Log.d(TAG, "ACTION_DOWN ");
                    mLastTouchX = mLastTouchX1 = event.getX();
                    mLastTouchY = mLastTouchY1 = event.getY();
                    curHitPage = pageHitTest(x1, y1);

                    if (curHitPage == 0) break;
                    PageBox box = pageRects.get(curHitPage - 1);
                    x1 -= box.contentLeft();
                    y1 -= box.contentTop();

                    // The first touch down of a pencil stroke fixes the curve's page.
                    if (mInPencil && pencilNote.getPage() == 0)
                    {
                        pencilNote.setPage(curHitPage);
                        pencilNote.addPoint(new Point(NoteObject.DPtoPoint(x1, getScaleF(curHitPage)), NoteObject.DPtoPoint(y1, getScaleF(curHitPage))));
                    }
                    if (inTextSelectProcess == false)
                    {
                        // The do-while(false) gives a block that break can leave early.
                        do
                        {
                            if (isTextSelected())
                            {
                                closeNoteToolbar();
                                if (curHitPage == 0) break;
                                Log.d(TAG, "ACTION_DOWN page=" + curHitPage);
                                if (hitInSelectedTextAnchor(curHitPage, x1, y1, box))
                                {
                                    inTextSelectProcess = true;
                                    // Dragging the start handle keeps the end fixed, and dragging
                                    // the end handle keeps the start fixed.
                                    if (inSelectedAnchor == 0)
                                    {
                                        SelectedTextObject selectTextObject = getSelectTextObject(-1);
                                        Point pt = selectTextObject.getBottomRightPoint();
                                        selectTextX2 = pt.x;
                                        selectTextY2 = pt.y;
                                    }
                                    else if (inSelectedAnchor == 1)
                                    {
                                        SelectedTextObject selectTextObject = getSelectTextObject(-1);
                                        Point pt = selectTextObject.getTopLeftPoint();
                                        selectTextX2 = pt.x;
                                        selectTextY2 = pt.y;
                                    }
                                    return true;
                                }
                                else
                                {
                                    clearTextSelect();
                                    cancelClick = true;
                                }
                                break;
                            } else
                            {
                                // An armed selection starts here, anchored at this point in page
                                // units.
                                if (beginTextSelect)
                                {
                                    inTextSelectProcess = true;
                                    beginTextSelect = false;
                                    selectTextX2 = NoteObject.DPtoPoint(x1, getScaleF(curHitPage));
                                    selectTextY2= NoteObject.DPtoPoint(y1, getScaleF(curHitPage));
                                    return true;
                                }
                                // With a note selected, a touch down either grabs a handle or
                                // deselects the note; either way the tap does not toggle the
                                // toolbar.
                                if (curSelectedObject != null)
                                {
                                    resizeBoxHit = curSelectedObject.resizeBoxHitTest(x1, y1, getScaleF(curSelectedObject.getPage()));
                                    if (resizeBoxHit == -1)
                                    {
                                        cancelSelectedNote();
                                    }
                                    cancelClick = true;
                                } else
                                {
                                    NoteObject note = noteHitTest(curHitPage, x1, y1);
                                    if (note != null && note.isSelected() == false)
                                    {
                                        selectNote(note);
                                        cancelClick = true;
                                    }
                                }
                            }
                        }
                        while (false);
                    }
                    break;
                }

                case MotionEvent.ACTION_UP :
                    Log.d(TAG, "ACTION_UP " + inTextSelectProcess);
                    {
                        // Touch up ends the current pencil stroke, finishes a selection drag by
                        // showing its toolbar, or normalises a note that was moved.
                        if (mInPencil && pencilNote != null)
                        {
                            pencilNote.addCurve();
                        }

                        if (inTextSelectProcess)
                        {
                            SelectedTextObject selectTextObject = getSelectTextObject(-1);
                            if (selectTextObject != null && curHitPage > 0)
                            {
                                PageBox box = pageRects.get(curHitPage - 1);
                                showTextNoteToolbar(box);
                            }
                            inSelectedAnchor = -1;
                            inTextSelectProcess = false;
                            return true;
                        }

                        if (curSelectedObject != null && selectedObjectIsModified)
                        {
                            selectedObjectIsModified = false;
                            curSelectedObject.sort();
                        }
                        break;
                }

                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "ACTION_MOVE inTextSelectProcess=" + inTextSelectProcess);
                    if (inTextSelectProcess && curHitPage > 0)
                    {
                        PageBox box = pageRects.get(curHitPage - 1);
                        x1 -= box.contentLeft();
                        y1 -= box.contentTop();
                        selectText(curHitPage, x1, y1, box);
                        return true;
                    }
                    // Pencil points are added only after a move of more than 2 px from the last
                    // added point.
                    if (mInPencil && curHitPage > 0)
                    {
                        Log.d(TAG, "pp:" + event.getX() + "," + event.getY() + ";" + mLastTouchX1 + "," + mLastTouchY1);
                        if (Math.abs(event.getX() - mLastTouchX1) > 2 || Math.abs(event.getY() - mLastTouchY1) > 2)
                        {
                            mLastTouchX1  = event.getX();
                            mLastTouchY1  = event.getY();
                            PageBox box = pageRects.get(curHitPage - 1);
                            x1 -= box.contentLeft();
                            y1 -= box.contentTop();
                            pencilNote.addPoint(new Point(NoteObject.DPtoPoint(x1, getScaleF(curHitPage)), NoteObject.DPtoPoint(y1, getScaleF(curHitPage))));
                            refreshNote(pencilNote);
                        }
                        return true;
                    }
                    if (curSelectedObject != null && resizeBoxHit != -1)
                    {
                        float x = event.getX();
                        float y = event.getY();
                        int dx = (int) (x - mLastTouchX);
                        int dy = (int) (y - mLastTouchY);
                        // Move and resize steps happen only past 20 px, and then the reference
                        // point moves on.
                        if (Math.abs(dx) > 20 || Math.abs(dy) > 20)
                        {
                            moveOrResizeObject(dx, dy);
                            mLastTouchX = x;
                            mLastTouchY = y;
                            return true;
                        }
                    }
            }
            return false;
        }

        /**
         * Double tap in the middle cycles the scale mode outside auto mode: FITWIDTH2 or NUMBER go
         * to FITWIDTH, anything else to FITWIDTH2. In a side strip it jumps to the last page near
         * the bottom or the first page near the top.
         */
        public void doubleTap(float x, float y)
        {
            Log.d(TAG, "onDoubleTap");
            int scroll_x1 = getScrollX1();
            int scroll_y1 = getScrollY1();
            int x1 = (int) (x - scroll_x1);
            Log.d(TAG, "doubleTap x1=" + x1 + " y1=" + (int) (y - scroll_y1));
            if (x1 >= StaticData.mTapBoxWidth && x1 <= windowSize.x - StaticData.mTapBoxWidth)
            {
                if (!mInAutoMode) {
                    if (PageRender.this.ScaleMode == SCALE_MODE.FITWIDTH2)
                    {
                        PageRender.this.ScaleMode = SCALE_MODE.FITWIDTH;
                    } else if (PageRender.this.ScaleMode == SCALE_MODE.NUMBER)
                    {
                        PageRender.this.ScaleMode = SCALE_MODE.FITWIDTH;
                    } else
                    {
                        PageRender.this.ScaleMode = SCALE_MODE.FITWIDTH2;
                    }
                    recalcLayout();
                }
            } else
            {
                // double tap on the edge jumps to the first or last page
                clearTextSelect();
                if (y - scroll_y1 > windowSize.y - StaticData.mTapBoxWidth)
                    lastPage();
                else if (y - scroll_y1 < StaticData.mTapBoxWidth)
                    firstPage();
            }
        }

        /**
         * Touches go to the gesture detector, and the view claims every event.
         */
        @Override
        public boolean onTouchEvent(MotionEvent e)
        {
            gestureScanner.onTouchEvent(e);
            return true;
        }

        /**
         * Pinch zoom multiplies the zoom by the gesture factor and clamps it to 0.2..maxScale,
         * e.g. 0.8 x 1.5 = 1.2 becomes 1.0 when maxScale is 1.0, then switches to a numeric scale
         * mode; ignored in auto mode.
         */
        public void onScale(float x)
        {
            if (mInAutoMode) return;
            float _scale = mScale * x;
            Log.d(TAG, "onScale " + _scale);
            if (_scale < 0.2f)
                _scale = 0.2f;
            if (_scale > maxScale)
                _scale = maxScale;
            PageRender.this.setScale(_scale);
            PageRender.this.ScaleMode = SCALE_MODE.NUMBER;
            recalcLayout();
        }
        @Override
        public boolean onDown(MotionEvent motionEvent)
        {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2)
        {
            Log.e(TAG, "onFling");
            return true;
        }

        /**
         * Long press: the pressed page is found and the point made relative to it before
         * pageLongPress.
         */
        @Override
        public void onLongPress(MotionEvent motionEvent)
        {
            Log.d(TAG, "onLongPress x=" + motionEvent.getX() + " y=" + motionEvent.getY());
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            int curHitPage = pageHitTest(x, y);
            if (curHitPage != 0)
            {
                PageBox box = pageRects.get(curHitPage - 1);
                pageLongPress(curHitPage, x - box.contentLeft(), y - box.contentTop(), box);
            }
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2)
        {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent)
        {
            Log.d(TAG, "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent)
        {
            Log.d(TAG, "onSingleTapUp");
            return false;
        }

        /**
         * Runs render-thread results, layout refreshes and cache clears on the UI thread.
         */
        public final Handler handler1 = new Handler()
        {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                Log.d(TAG, "handle update Message=" + msg.what);
                switch (msg.what)
                {
                    case REFRESH_VIEW :
                    {
                        updateView(msg.arg1);
                        break;
                    }
                    case REFRESH_THREAD :
                    {
                        layoutTiledView();
                        break;
                    }
                    case CLEAR_IMAGE_CACHE :
                    {
                        clearImageCache();
                        break;
                    }
                }
            }
        };
    }

    /**
     * Forwards swipes from the parent layout to MyView.
     */
    private class SwipeCallback implements MyLinearLayout.OnSwipeGestureListener {
        @Override
        public void swipeLeft() {
            Log.e(TAG, "swipeLeft");
            myview.swipeLeft();
        }

        @Override
        public void swipeRight() {
            Log.e(TAG, "swipeRight");
            myview.swipeRight();
        }
    }

    public enum SCALE_MODE
    {
        NUMBER, REALSIZE, FITWIDTH, FITWIDTH2, FITPAGE, AUTOFITWIDTH, AUTOFITPAGE, AUTOFIT
    }

    /**
     * Reading position in single mode as a fraction, set by changePageMode and scroll tracking and
     * read by onMeasure.
     */
    private float YpagePosition = 0f;
    public SCALE_MODE ScaleMode = SCALE_MODE.FITWIDTH;
    public int layoutMode = PLM_CONTINUOUS;
    private boolean mDoublePage = false;
    /**
     * Page to open at from the intent, 0 when none; consumed by the first onSizeChanged.
     */
    private int mLastReadPage = 0;

    /**
     * Root-mean-square page width and height computed by MaxWidth.
     */
    public int mRMSPageWidth, mRMSPageHeight;
}

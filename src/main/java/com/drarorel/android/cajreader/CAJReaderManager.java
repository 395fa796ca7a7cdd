/*
 * Tracks the documents the reader has open and connects them to a native reading library, the
 * reader screens and a background opening thread. init extracts bundled resources, registers a
 * native message callback, initialises the native library and starts a timer. open queues requests
 * on a single worker thread, which builds a CAJObject and stores it in openedFiles under mMapLock
 * before calling the caller's OpenListener. Every fourth timer tick, while files are open, a
 * Handler message reports download progress and one-time completion to each listener. The
 * start*Activity methods record the shown object in mCurOpenedHandle, and native page messages
 * reach PageRender only for that object. init must run before open, and shutdown stops the timer,
 * closes files and shuts the native side down.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.drarorel.android.cajreader.ms.WordUtil;
import com.drarorel.android.cajreader.note.AnnotationObject;
import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Documents opened through this manager stay in openedFiles until close, closeFile or shutdown
 * removes them, so a later open of the same name reuses the stored object.
 */
public class CAJReaderManager extends Manager{
	private static final String TAG = "CAJReaderManager";
	private File mCacheDir;
	/**
	 * Assigned by the constructor, so Instance returns the most recently constructed manager, or
	 * null before any has been built.
	 */
	private static CAJReaderManager ourInstance = null;
	/**
	 * Keyed by the file name exactly as passed to open, before any scheme rewrite; values are
	 * always CAJObject. Most accessors take mMapLock, because the worker thread adds entries while
	 * other threads read them.
	 */
	private Map<String, Object> openedFiles = new HashMap<String, Object>();
	private Lock mMapLock = new ReentrantLock();
	
	private DownloadUtility mDownloadUtil = new DownloadUtility();
	/**
	 * Set by every start*Activity method and cleared by onReaderActivityResult; readermsg compares
	 * against it to decide whether PageRender should see a native message.
	 */
	private CAJObject	mCurOpenedHandle = null;
    public CAJReaderManager() {
        ourInstance = this;
    }
    public static CAJReaderManager Instance() {
        return ourInstance;
    }
    
    /**
     * The only writer of autoXMLService; getAutoXML polls that field to learn when binding has
     * finished.
     */
    private ServiceConnection conn = new ServiceConnection() {


        @Override
        public void onServiceDisconnected(ComponentName name) {
            autoXMLService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            autoXMLService = IAutoXMLService.Stub.asInterface(service);
        }
    };

	public CAJObject getCurOpenedHandle() {
		return mCurOpenedHandle;
	}
    /**
     * These are static fields of CacheQueue, so the values apply process-wide rather than to one
     * document.
     */
    public static void SetPageCache(int maxCacheObj, int diskCache, int cacheTime) {
    	CacheQueue.maxCacheObj = maxCacheObj;
    	CacheQueue.DISK_CACHE_SIZE = diskCache;
    	CacheQueue.CACHE_TIME = cacheTime;
    }
    /**
     * The native draw cache is always configured. The page-queue settings change only when both
     * memCache and base are positive: the disk cache is turned off, at most 10 objects are kept
     * and PageRender switches to cached page images.
     */
    public static void SetPageImageCache(long memCache, long base, String path, long diskCache, long desity) {
    	ReaderExLib.EnableDrawCache(memCache, base, path, 1, diskCache, desity);
    	if (memCache > 0 && base > 0) {
    		CacheQueue.enableDiskCache = false;
    		CacheQueue.maxCacheObj = 10;
    		PageRender.mUsePageCacheImage = true;
    	}
    }
    public static String CreateRequest(Context context, String data, long length) {
    	return ReaderExLib.CreateRequest(context, data, length);
    }
    
    private IAutoXMLService autoXMLService;
    /**
     * Binds the service when it isn't running or no interface has been received yet, then sleeps
     * the calling thread in 50 ms steps until both conditions hold. It returns the remote result,
     * or false when the remote call throws RemoteException.
     */
    public boolean getAutoXML(Context context, String cajpath, String xmlpath)
    {
    	if (false == GeneralUtil.isServiceRunning(context, AutoXMLService.class.getName()) || null == autoXMLService) {
            autoXMLService = null;
    		context.getApplicationContext().bindService(new Intent(context, AutoXMLService.class), conn,
    				Context.BIND_AUTO_CREATE);
    		while (false == GeneralUtil.isServiceRunning(context, AutoXMLService.class.getName()) ||
    				null == autoXMLService) {
    			try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
    		}
    	}
    	if (autoXMLService != null) {
	    	try {
				return autoXMLService.getAutoXML(cajpath, xmlpath);
			} catch (RemoteException e) {
			}
    	}
        return false;
    }
	public static void SetMaxScale(float maxScale) {
		PageRender.maxScale = maxScale;
	}
    /**
     * HashMap.put replaces any object already stored under the same key.
     */
    private void addToMap(String key, CAJObject cajobj)
    {
    	mMapLock.lock();
    	openedFiles.put(key, cajobj);
    	mMapLock.unlock();
    }
    
    /**
     * Linear scan that returns the first object whose native handle matches, or null. The native
     * callback uses it to map a handle back to its document.
     */
    private CAJObject getObjectFromHandle(long handle) {
		
		CAJObject obj = null;
		mMapLock.lock();
    	Map.Entry<String, Object> entrys;
		Iterator<Map.Entry<String, Object>> iter = openedFiles.entrySet().iterator(); //遍历map对象
		while (iter.hasNext()) {
			entrys = iter.next();
			CAJObject temp = (CAJObject)entrys.getValue();
			if (temp.getFileHandle() == handle) {
				obj = temp;
				break;
			}
		}
    	mMapLock.unlock();
    	return obj;
    }
    
    public CAJObject getObjectFromFileName(String fileName) {
    	CAJObject obj = null;
    	mMapLock.lock();
    	try {
	    	if (fileName.startsWith("http://") || fileName.startsWith("HTTP://") || fileName.startsWith("cnki://") || fileName.startsWith("CNKI://")) {
	    		obj = (CAJObject)openedFiles.get(fileName);
	    	} else {
	    		Map.Entry<String, Object> entrys;
	    		Iterator<Map.Entry<String, Object>> iter = openedFiles.entrySet().iterator(); //遍历map对象
	    		while (iter.hasNext()) {
	    			entrys = iter.next();
	    			CAJObject temp = (CAJObject)entrys.getValue();
	    			if (temp.getPathName().compareTo(fileName) == 0) {
	    				obj = temp;
	    				break;
	    			}
	    		}
	    	}
    	} finally {
    		mMapLock.unlock();
    	}
    	return obj;
	}
	
    /**
     * Receives notifications from the native library once init has registered it. Messages for
     * handles not in openedFiles are dropped.
     */
    ReaderMessageObj readermsg = new ReaderMessageObj(new ReaderMessageObj.ReaderMessageListener() {
		@Override
		public void onReaderMessage(int type, long handle, int pageno) {
			Log.d(TAG, "onReaderMessage");
			CAJObject obj = getObjectFromHandle(handle);
			if (obj == null) {
				return;
			}
			// Only the document currently on screen forwards page messages to the reader activity.
			if (mCurOpenedHandle == obj) {
				PageRender.ReaderMessage(type, pageno);
			}
			// Type 8 triggers the completion notice. The check-then-set on the sent flag is shared
			// with refreshAllDownload and OpenThread, so whichever path sees completion first
			// sends onDownloadComplete and the others skip it.
			if (8 == type) {
                if(null != obj.getOpenListener() && !obj.isSendComplleteMessage()) {
                    obj.setSendCompleteMessaeg();
                    obj.getOpenListener().onDownloadComplete(obj);
                }
			}
		}

		@Override
		public void onReaderMessage(int type, String urlstr) {
			Log.d(TAG, "onReaderMessage1");
		}
    });
    /**
     * Message codes for handler; only CLOSE_FILE and REFRESH_ALL_DOWNLOAD are dispatched in
     * handleMessage.
     */
    private static final int PEEK_MESSAGE = 1;
    private static final int REFRESH_ALL_DOWNLOAD = 2;
    private static final int CLOSE_FILE = 3;

    public static void SetBaseFont(String fontName, int fontType) {
    	ReaderExLib.SetBaseFontEx(fontName, fontType);
    }
	
    /**
     * Returns false without calling the native library when the key is null, empty or any length
     * other than 32 characters. The EPUB component receives the key's bytes in the platform
     * default charset.
     */
    public static boolean SetKey(String key) {
    	if (TextUtils.isEmpty(key) || key.length() != 32) return false;
        ReaderExLib.SetKey(key);
        if (EpubBase.getInstance() != null) EpubBase.getInstance().setKey(key.getBytes());
        return true;
    }

    /**
     * Returns true, meaning resources must be re-extracted, unless res.ver holds a number at least
     * vercode. For example, a stored "5" with vercode 6 gives true, and a stored "6" with vercode
     * 6 gives false. A missing file, an empty first line or a number that won't parse all leave
     * the result true.
     */
    private boolean newResVersion(Context context, int vercode)
    {
    	boolean new_ver = true;
    	// Same path writeResVersion uses; only the first line is read.
    	String path = context.getDir("data", 0).getAbsolutePath() + "/res.ver";
    	File file = new File (path);
    	if (!file.exists()) 
    	{
    		return new_ver;
    	}
    	
		try {
			FileReader reader =  new FileReader(file);
			BufferedReader in = new BufferedReader(reader);
			
			String line = in.readLine();
			in.close();
			reader.close();
			
			if (!TextUtils.isEmpty(line) && Integer.parseInt(line) >= vercode) {
				new_ver = false;
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return new_ver;
    }
    
    /**
     * Overwrites res.ver with the decimal version and no newline. IO errors are swallowed, so a
     * failed write makes the next newResVersion report a new version and extraction happens again.
     */
    private void writeResVersion(Context context, int vercode)
    {
    	String path = context.getDir("data", 0).getAbsolutePath() + "/res.ver";	
    	File resver = new File(path);
    	
    	try {
			FileWriter writer = new FileWriter(resver);
			BufferedWriter out = new BufferedWriter(writer);
			
			String ver = Integer.toString(vercode);
			out.write(ver, 0, ver.length());
			
			out.close();
			writer.close();
		} catch (IOException e) {
		}
    }
    
    /**
     * Delete the contents and folder
     * */
	private static void DeleteRecursive(File file) {
		// Children are deleted before their directory because File.delete doesn't remove a
		// non-empty directory. When listFiles returns null or nothing, the method deletes the
		// directory directly. A plain file skips the branch and is deleted at the end.
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
			}
			for (File f : childFile) {
				DeleteRecursive(f);
			}
		}
		file.delete();
	}

    /**
     * @return : true correct files
     * */
    private boolean checkResFiles(File resfile)
    {
		// Each name in lib_resource must appear directly inside the resource folder and have
		// non-zero length. Any missing or empty file returns false and forces a re-extract.
		List< String> lib_resfiles = Arrays.asList(resfile.list());
		    	
		for (String s : lib_resource) {
			if (!lib_resfiles.contains(s)) {
				return false;
			}
			if (new File(resfile, s).length() == 0) {
				return false;
			}
		}

    	// The font under cajfonts is checked last and also has to be non-empty.
    	File cajfontfile = new File(resfile, "cajfonts/HGHT_CNKI.ttf");
		return cajfontfile.exists() && cajfontfile.length() != 0;
    }
	
    /**
     * Unpacks the bundled raw resource archive into the app's data directory
     */
	private void updateRes(Context context)
	{
		// If the package lookup fails, versionCode stays 0, and any stored version of 0 or more
		// then counts as current.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		File libfile = new File(context.getDir("data", 0).getAbsolutePath() + "/Resource");
		
		// Missing folder, or a stored version older than the app, means update. Otherwise update
		// only when checkResFiles finds a missing or empty file. For example, with the app at
		// version 7 and res.ver holding 7, a complete folder is left alone.
		boolean need_update;
		if (!libfile.exists()) 
		{
			need_update = true;
		}
		else  {
			//check ver 
			if (newResVersion(context, versionCode)) {
				need_update = true;
			}
			else {
				if (checkResFiles(libfile)) {
					need_update = false;
				} else {
					need_update = true;
				}
			}
		}
			
		if (need_update) 
		{
			// The old tree is removed first so files from a previous archive can't linger beside
			// the new ones.
			DeleteRecursive(libfile);
			AssetFileDescriptor asset = context.getResources().openRawResourceFd(R.raw.resource);

			try {
				FileInputStream in = asset.createInputStream();
				
				File zipfile = new File(context.getDir("tmp", 0), "resource.zip");
				FileOutputStream out = new FileOutputStream(zipfile);

	            // The buffer is sized to the whole raw resource, so the archive is held in memory
	            // once while it is copied to tmp/resource.zip.
	            byte[] tmp = new byte[(int)asset.getLength()];

	            in.read(tmp);
				out.write(tmp);
				
				in.close();
				out.close();

				String path = context.getDir("data", 0).getAbsolutePath() + "/Resource";
				// The destination path matches libfile, the folder that checkResFiles inspects on
				// the next start.
				ReaderExLib.UnZip(zipfile.getAbsolutePath(), "Resource/", path);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Recording the version lets later starts skip extraction while checkResFiles keeps
			// passing.
			writeResVersion(context, versionCode);
		}
	}
	
	/**
	 * File names checkResFiles requires inside the extracted resource folder.
	 */
	private String[] lib_resource = {
			"Adobe-CNS1.bin",
			"Adobe-GB1.bin", 
			"Adobe-Japan1.bin",
			"Adobe-Korea1.bin", 
			"fonts.bin"
	};
    /**
     * Created on the first open whose name isn't already in openedFiles. After that it is reused,
     * so every open request is handled by this one thread in queue order.
     */
    private OpenThread openT = null; //download thread
	/**
	 * The message callback is registered before any file can be opened, so native notifications
	 * for the first document aren't missed. Resources are extracted before ReaderExLib.Init, which
	 * is given the data directory that holds them. The method always returns true.
	 */
	public boolean init(Context context, String docuPath, String logPath, int logLevel , String[] extendPath)
	{
        StaticData.init(context, docuPath);
		mCacheDir = context.getExternalCacheDir();
		
		ReaderExLib.SetNotifyMessageCallback(readermsg);
		
		Resources res = context.getResources();
		Bookmark.icon = BitmapFactory.decodeResource(res, R.drawable.bookmark);
		AnnotationObject.icon = BitmapFactory.decodeResource(res, R.drawable.annotation);
		long cur_time = System.currentTimeMillis();
		updateRes(context);
		Log.d(TAG, "updateRes" + (System.currentTimeMillis() - cur_time));
   
		if (logPath != null) {
			ReaderExLib.SetLogPath(logPath, logLevel);
		}
		
		// Caller paths come first and /system/fonts last. For example, {"/sdcard/fonts"} becomes
		// {"/sdcard/fonts", "/system/fonts"}, and the same list goes to the native library and the
		// EPUB component.
		List<String> Paths = new ArrayList<String>();
		if (extendPath != null) Paths.addAll(Arrays.asList(extendPath));
		Paths.add("/system/fonts");
		String[] epubPaths = new String[Paths.size()];
		Paths.toArray(epubPaths);
		
		ReaderExLib.Init(context.getDir("data", 0).getAbsolutePath(), epubPaths, context.getDir("tmp", 0).getAbsolutePath()); 
		ReaderExLib.SetSysMetrics("DocumentPath", docuPath);

        if (EpubBase.getInstance() != null) { 
        	EpubBase.getInstance().init(context, Paths, logLevel);
        }

		// First tick after 1000 ms, then every 500 ms. mUpdateTask turns every fourth tick into a
		// download refresh.
		mUpdateTimer = new Timer();
		mUpdateTimer.schedule(mUpdateTask, 1000, 500);
		
		return true;
    }
	
	public void setDocumentPath(String docuPath)
	{
		ReaderExLib.SetSysMetrics("DocumentPath", docuPath);
	}
	
	/**
	 * The timer is cancelled first so no refresh is posted while files are being closed. Downloads
	 * stop and the native callback is released before ReaderExLib.Shutdown. The service is unbound
	 * only when an interface was received.
	 */
	public void shutdown(Context context) {
		mUpdateTimer.cancel();
		
		closeAll();
		mDownloadUtil.stopAll();
		ReaderExLib.ReleaseNotifyMessageCallback(readermsg);
		
        ReaderExLib.Shutdown();
		if (autoXMLService != null) {
			context.getApplicationContext().unbindService(conn);
		}
	}
	
	/**
	 * mCacheDir is null until init runs, and getExternalCacheDir can itself return null. The Word
	 * conversion cache lives here.
	 */
	public File getDocCacheFile() {
		return new File(mCacheDir, "word2html");
	}
	
    /**
     * Filled by setupReaderToolbar; each stays null until its type is configured, and the getters
     * then return null.
     */
    private int[] bottom_toolbar_resid;
    private int[] bottom_toolbar_resid1;
    private int[] bottom_toolbar_resid2;
    private int[] more_menu_resid;
    private int[] ebottom_toolbar_resid;
    private int[] ebottom_toolbar_resid1;
    private int[] ebottom_toolbar_resid2;
    private int[] emore_menu_resid;
    private int[] top_toolbar_resid;
    private int[] etop_toolbar_resid;

    
    public enum CUSTOM_TOOLBAR_RES {
    	TOP_TOOLBAR, BOTTOM_TOOLBAR, BOTTOM_TOOLBAR1, BOTTOM_TOOLBAR2, MENU_MORE, EPUB_TOP_TOOLBAR, EPUB_BOTTOM_TOOLBAR,
    	EPUB_BOTTOM_TOOLBAR1, EPUB_BOTTOM_TOOLBAR2, EPUB_MENU_MORE
    };
    
    /**
     * Requests with a null or empty name or a null listener are ignored. A name already in the map
     * is answered at once on the caller's thread, with onOpenSuccess or onOpenFailed according to
     * isOpened. Anything else is queued, and its listener is called later from OpenThread. Objects
     * that failed to open are also stored, so reopening them reports failure again until they are
     * closed.
     */
    public void open(String fileName, OpenListener openListener) {
    	if (fileName == null || fileName.length() == 0 || openListener == null) return;
        CAJObject obj = getObjectFromFileName(fileName);
        if (obj != null) {
        	if (obj.isOpened()) {
        		openListener.onOpenSuccess(obj);
        	} else {
        		openListener.onOpenFailed(obj);
        	}
        } else {
	        if (openT == null) {
	        	openT = new OpenThread();
	        	openT.start();
	        }
	        openT.openUrl(fileName, openListener);
        }
    }
    
    /**
     * Same flow with protection parameters. The worker uses the password path only when cam and
     * block are both non-zero and password is non-null; otherwise it opens the file normally.
     */
    public void open(String fileName, int cam, int block, String password, OpenListener openListener) {
        CAJObject obj = getObjectFromFileName(fileName);
	    if (obj != null) {
	    	if (obj.isOpened()) {
	    		openListener.onOpenSuccess(obj);
	    	} else {
	    		openListener.onOpenFailed(obj);
	    	}
	    } else {
		    if (openT == null) {
		    	openT = new OpenThread();
		    	openT.start();
		    }
		    openT.openUrl(fileName, cam, block, password, openListener);
	    }
    }
    
    /**
     * Returns at once when the object is null or not opened. mCurOpenedHandle is set even for EPUB
     * objects, but PageRender is launched only for non-EPUB ones, and the extras keys are what
     * that activity receives.
     */
    public void startReaderActivity(Activity activity, CAJObject cajobj, String title, boolean enableNote, String notePath, int lastPage, int lastPageMode, boolean blockIntoStandby, int requestCode) {
    	if (cajobj == null || !cajobj.isOpened()) return;
    	mCurOpenedHandle = cajobj;
    	if (!cajobj.isEpub()) {
			Intent intent = new Intent(activity, PageRender.class);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath",notePath);
			intent.putExtra("LastReadPage", lastPage);
			intent.putExtra("LastPageMode", lastPageMode);
			intent.putExtra("BlockIntoStandby", blockIntoStandby);
			activity.startActivityForResult(intent, requestCode);
    	}
    }
    
    /**
     * Same as startReaderActivity, with the file id and the AutoXML request string added as
     * extras.
     */
    public void startReaderActivity1(Activity activity, CAJObject cajobj, String title, String fileid, boolean enableNote, String notePath,
    		String requset, int lastPage, int lastPageMode, boolean blockIntoStandby, int requestCode) {
    	if (cajobj == null || !cajobj.isOpened()) return;

    	mCurOpenedHandle = cajobj;
    	if (!cajobj.isEpub()) {
			Intent intent = new Intent(activity, PageRender.class);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
            intent.putExtra("AutoXML", requset);
			intent.putExtra("LastReadPage", lastPage);
			intent.putExtra("LastPageMode", lastPageMode);
			intent.putExtra("BlockIntoStandby", blockIntoStandby);
			intent.putExtra("FileID", fileid);
			activity.startActivityForResult(intent, requestCode);
    	}
    }
    
    /**
     * Intent creation is delegated to the EPUB component, which receives the book object held by
     * the CAJObject; non-EPUB objects launch nothing.
     */
    public void startEpubReaderActivity(Activity activity, CAJObject cajobj, String title, boolean enableNote, String notePath, boolean blockIntoStandby, int requestCode) {
    	if (cajobj == null || !cajobj.isOpened()) return;
    	mCurOpenedHandle = cajobj;
		Intent intent;
    	if (cajobj.isEpub()) {
    		intent = EpubBase.getInstance().newIntent(activity, cajobj.getBook(), notePath);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
			intent.putExtra("BlockIntoStandby", blockIntoStandby);
			activity.startActivityForResult(intent, requestCode);
    	}
    }
	
    public void startEpubReaderActivity1(Activity activity, CAJObject cajobj, String title, String fileid, boolean enableNote, String notePath,
    		int lastPara, boolean blockIntoStandby, int requestCode) {
    	if (cajobj == null || !cajobj.isOpened()) return;
    	mCurOpenedHandle = cajobj;
		Intent intent;
    	if (cajobj.isEpub()) {
    		intent = EpubBase.getInstance().newIntent(activity, cajobj.getBook(), notePath);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
			intent.putExtra("LastReadPara", lastPara);
			intent.putExtra("BlockIntoStandby", blockIntoStandby);
			intent.putExtra("FileID", fileid);
			activity.startActivityForResult(intent, requestCode);
    	}
    }
    
    /**
     * Uses newIntentEx, which also receives the request string and an opaque param, and adds no
     * reading-position extras.
     */
    public void startEpubReaderActivity2(Activity activity, CAJObject cajobj, String title, String fileid, boolean enableNote, String notePath,
    		String requset, Object param, int requestCode) {
    	if (cajobj == null || !cajobj.isOpened()) return;
    	mCurOpenedHandle = cajobj;
		Intent intent;
    	if (cajobj.isEpub()) {
    		intent = EpubBase.getInstance().newIntentEx(activity, cajobj.getBook(), notePath, requset,param);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
			intent.putExtra("FileID", fileid);
			activity.startActivityForResult(intent, requestCode);
    	}
    }
    
    /**
     * Word documents are shown as the HTML that WordUtil produced, loaded in WebViewActivity from
     * a file URL built from htmlPath.
     */
    public void startDocReaderActivity(Activity activity, CAJObject cajobj, String title, String fileid, int requestCode) {
    	if (cajobj == null || !cajobj.isOpened()) return;
		Intent intent;
    	mCurOpenedHandle = cajobj;
    	if (cajobj.isDoc()) {  //word

    		WordUtil wordutil = cajobj.getWordUtil();
    		intent = new Intent(activity, WebViewActivity.class);
    		intent.putExtra("Title", title);
			intent.putExtra("FileID", fileid);
    		intent.putExtra("Url", "file:///" + wordutil.htmlPath);
    		activity.startActivityForResult(intent, requestCode);
    	}
    }
    
    /**
     * Clearing the handle stops readermsg from forwarding page messages to PageRender; requestCode
     * and data are not used.
     */
    public void onReaderActivityResult(int requestCode, Intent data) {
    	mCurOpenedHandle = null;
    }
    
    /**
     * Removing by value drops every key mapped to this object. The native close runs after the
     * lock is released.
     */
    public void close(CAJObject obj) {
    	if (obj != null) {
			mMapLock.lock();
	    	openedFiles.values().remove(obj);
			mMapLock.unlock();
	    	obj.close();
    	}
    }
    
	/**
	 * Garbage collection is requested first, then the available memory is compared with 4 bytes
	 * per pixel. For example, 200 x 300 needs 240000 bytes, and the call returns false when less
	 * is available or no EPUB component exists.
	 */
	public static boolean CreateEpubThumbnail(String path, int width, int height, String ThumbPath) {
		Runtime rt = Runtime.getRuntime();
		rt.gc();
		
		long memSize = GeneralUtil.getAvailMem();
		long bufSize = 4 * width * height;
    	Log.d(TAG, "availmem=" + memSize + ", need=" + bufSize);
    	Log.d(TAG, "width=" + width + ", height=" + height);
		if (memSize < bufSize)
			return false;
		
        if (EpubBase.getInstance() != null) 
        	return EpubBase.getInstance().createThumbnail(path, width, height, ThumbPath);
        else
        	return false;
	}

	/**
	 * Opens the file on its own, outside openedFiles, and renders only page 1. With a page width
	 * of 61200 units, zoom 1 and dpi 72, the width is 61200 * 72 / 7200 = 612 px; a height of
	 * 79200 gives 792 px, so 612 * 4 * 792 = 1938816 bytes are needed. Zoom reaches the renderer
	 * as a percentage, 100 * zoom.
	 */
	public static boolean CreateFileThumbnail(String path, int cam, int block, String password, float zoom, int dpi, String ThumbPath) {
		boolean result = false;
		try {
			Runtime rt = Runtime.getRuntime();
			rt.gc();
			rt.gc();
			
			long memSize = GeneralUtil.getAvailMem();
			CAJObject cajobj;
			// Same rule as OpenThread for choosing the password path. The false argument differs
			// from the true that the worker thread passes.
			if (cam != 0 && block != 0 && password != null)
				cajobj = ReaderExLib.OpenExPwd(path, cam, block, password, false);
			else
				cajobj = ReaderExLib.OpenEx(path, false);
			if (cajobj == null)
				return false;
			
			if (cajobj.isOpened()) {
				int[] pageSize = ReaderExLib.GetPageSize(cajobj.getFileHandle(), 1);
				// page size is scaled by zoom and dpi (page units are 1/7200 inch)
				int width = (int) (pageSize[0] * zoom * dpi / 7200.0f);
				int height = (int) (pageSize[1] * zoom * dpi / 7200.0f);
				long bufSize = width * 4 * height;
		    	Log.d(TAG, "availmem=" + memSize + ", need=" + bufSize);
		    	Log.d(TAG, "width=" + width + ", height=" + height);
				// Rendering is skipped, and result stays false, unless available memory exceeds
				// the pixel buffer size.
				if (memSize > bufSize) {
					PixmapObject pixmap = ReaderExLib.DrawPageSlice1(cajobj.getFileHandle(), 1, 0, 0,
							(int) (100.0f * zoom), 0, 0, width, height, 0, 0, dpi);
					if (pixmap != null && ThumbPath != null && !ThumbPath.isEmpty()) {
						FileOutputStream out = new FileOutputStream(ThumbPath);
						ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						if (pixmap.getBitmapNoMemCheck() != null) {
							pixmap.getBitmapNoMemCheck().compress(Bitmap.CompressFormat.PNG, 100, buffer);
							buffer.writeTo(out);
						}
						out.close();
						result = true;
					}
				}
				cajobj.close();
			}
		} catch (OutOfMemoryError e) {
			Log.d(TAG, "OutOfMemoryError");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
    /**
     * Single consumer for open requests: open() calls add work from any thread, and run handles
     * one request at a time.
     */
    private class OpenThread extends Thread {
    	private Lock mOpenUrlQueueLock = new ReentrantLock();
		/**
		 * Guarded by mOpenUrlQueueLock for each add, poll and emptiness check; mWaitObj is used
		 * only for sleeping and waking.
		 */
		private Queue<OpenFileParam> mOpenUrlQueue;
		private boolean mStopThread;
		private Object mWaitObj = new Object();
		
		private boolean mIsStart = false;
		private boolean mIsWait = false;
		
		/**
		 * Plain requests carry cam 0, block 0 and a null password, which sends them down the
		 * OpenEx path.
		 */
		private class OpenFileParam {
            private String filename;
            private int cam;
            private int block;
            private String password;
            private OpenListener openListener;

            public String getFilename() {
                return filename;
            }

            public int getCam() {
                return cam;
            }

            public int getBlock() {
                return block;
            }

            public String getPassword() {
                return password;
            }

            public OpenListener getOpenListener() {
                return openListener;
            }

            public OpenFileParam(String fn, int cp1, int cp2, String pwd, OpenListener listener) {
                filename = fn;
                cam = cp1;
                block = cp2;
                password = pwd;
                openListener = listener;
            }
		}
		public OpenThread() {
			mOpenUrlQueue = new LinkedList<OpenFileParam>();
		}
                
		/**
		 * The request is queued before the notify, so a thread woken by it always finds work.
		 */
		public void openUrl(String fileName, OpenListener openListener) {
			mOpenUrlQueueLock.lock();
			mOpenUrlQueue.add(new OpenFileParam(fileName, 0, 0, null, openListener));
			mOpenUrlQueueLock.unlock();
			
			downloadThreadWaitObj();
		}
		
		public void openUrl(String fileName, int cam, int block, String password, OpenListener openListener) {
			mOpenUrlQueueLock.lock();
			mOpenUrlQueue.add(new OpenFileParam(fileName, cam, block, password, openListener));
			mOpenUrlQueueLock.unlock();
			
			downloadThreadWaitObj();
		}
		
		/**
		 * notify is called while holding mWaitObj. Because run checks the queue inside the same
		 * monitor, a wake-up can't fall between that check and wait.
		 */
		public void downloadThreadWaitObj() {
			synchronized (mWaitObj) {
	            mWaitObj.notify();
	        }
		}
		
		public void close() {
			mStopThread = true;
		}
		
		public void start() {
			mIsStart = true;
			super.start();
		}
		
		/**
		 * Requests are handled one at a time in arrival order. When the queue is empty the thread
		 * waits on mWaitObj until openUrl notifies it. The queue is checked again under mWaitObj
		 * before waiting, so a request queued after the poll is still handled.
		 */
		public void run() {
            // mStopThread is tested at the loop head, before sleeping and after each request, so a
            // stop takes effect without draining the queue.
            while(mStopThread == false) {
            	String filename;
            	
            	mOpenUrlQueueLock.lock();
            	OpenFileParam param = mOpenUrlQueue.poll();
            	mOpenUrlQueueLock.unlock();
            	if (param == null) {
            		if (mStopThread)
            			return;
            		
					synchronized (mWaitObj) {
						try {
							mIsWait = true;
							mOpenUrlQueueLock.lock();
							boolean queueEmpty = mOpenUrlQueue.isEmpty();
							mOpenUrlQueueLock.unlock();
							if (queueEmpty)
								mWaitObj.wait();
							mIsWait = false;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					continue;
            	}

				// onBeforeOpen runs on this worker thread, before any opening work starts.
				if (param.getOpenListener() != null)
					param.getOpenListener().onBeforeOpen(param.getFilename());

            	CAJObject cajobj = null;
				filename = param.getFilename().replace("cnki:", "http:");
				filename = filename.replace("CNKI:", "http:");
				// Type is chosen by extension in lowercase or all-uppercase only; a name such as
				// "a.Doc" goes to the native library.
				if (filename.endsWith(".doc") || filename.endsWith(".DOC") || filename.endsWith(".docx") || filename.endsWith(".DOCX")) {
					WordUtil util = new WordUtil(filename, getDocCacheFile());
					cajobj = new CAJObject(filename, util);
				}else if (filename.endsWith(".epub") || filename.endsWith(".EPUB")) {
	                // Without an EPUB component, or when it returns no book, cajobj stays null and
	                // the request fails.
	                if (EpubBase.getInstance() != null) {
		            	Object book = EpubBase.getInstance().open(filename);
		                if (book != null) 
		                	cajobj = new CAJObject(filename, book);
	                }
	            } else {
					if (param.getCam() != 0 && param.getBlock() != 0 && param.getPassword() != null ) 
						cajobj = ReaderExLib.OpenExPwd(filename, param.getCam(), param.getBlock(), param.getPassword(), true);
					else
						cajobj = ReaderExLib.OpenEx(filename, true);
					
	            }
				// Objects that didn't open are still stored, which is why open() later answers
				// them from the map.
				if (cajobj != null) {
					addToMap(param.getFilename(), cajobj);
				}
				// On failure the listener gets whatever cajobj is, which may be null.
				if (cajobj != null && cajobj.isOpened()) {
	            	cajobj.setOpenListener(param.getOpenListener());
					if (cajobj.getOpenListener() != null) {
						cajobj.getOpenListener().onOpenSuccess(cajobj);
						// A file already fully available at open time receives its completion
						// notice here, without waiting for the timer.
						if (cajobj.isDownloadComplete() && !cajobj.isSendComplleteMessage()) {
				            cajobj.setSendCompleteMessaeg();
							cajobj.getOpenListener().onDownloadComplete(cajobj);
						}
					}
				} else {
					if (param.getOpenListener() != null)
						param.getOpenListener().onOpenFailed(cajobj);
				}
				
				if (mStopThread)
					return;
            }//while
		}
		
		public boolean isWait() {
			return mIsWait;
		}
    }
    
    private int mTimerCallCount = 0;
    Timer mUpdateTimer;
    /**
     * Runs on the Timer thread and hands work to handler. Counting only happens while files are
     * open; for example, with ticks at 1.0, 1.5, 2.0 and 2.5 s, the refresh is posted at 2.5 s and
     * the count restarts.
     */
    TimerTask mUpdateTask = new TimerTask() {
		
		@Override
		public void run() {
			if (openedFiles.size() > 0) {
				mTimerCallCount++;
				if (mTimerCallCount >= 4) {		// 500ms * 4 = 2000ms
					handler.sendEmptyMessage(REFRESH_ALL_DOWNLOAD);
					mTimerCallCount = 0;
				}
			}
		}
	};
	
    /**
     * Closes only when the download is complete. Otherwise the request has no effect and the
     * object stays in openedFiles.
     */
    private void closeFileProxy(CAJObject fileHandle)
    {
    	if (fileHandle == null)
    		return;

    	boolean needClose;
		needClose = fileHandle.isDownloadComplete();

		if (needClose) {
            close(fileHandle);
        }
    }
    
    /**
     * Posting to handler makes the close run on the handler's thread, in order with download
     * refreshes instead of in the middle of one.
     */
    public void closeFile(CAJObject handle)
    {
    	if (handle == null || !CAJObject.class.isInstance(handle))
    		return;
		handler.sendMessage(handler.obtainMessage(CLOSE_FILE, handle));
    }
    
    /**
     * Closes every stored object and empties the map; shutdown uses it.
     */
    private void closeAll() {
    	Map.Entry<String, Object> entrys;
		Iterator<Map.Entry<String, Object>> iter = openedFiles.entrySet().iterator(); //遍历map对象
		while (iter.hasNext()) {
			entrys = iter.next();
			Object value = entrys.getValue();
			if (value != null && CAJObject.class.isInstance(value)) {
				((CAJObject)value).close();
			}
		}
		openedFiles.clear();
    }
    
    /**
     * Created without an explicit Looper, so messages run on the thread that constructed this
     * manager.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case CLOSE_FILE:	
            	closeFileProxy((CAJObject)message.obj);
				break;
			case REFRESH_ALL_DOWNLOAD:
				 refreshAllDownload();
                break;
			}
		}
    };
    
    public DownloadUtility.DownloadJob downloadEpub(String url, String path, boolean redirect, 
    			DownloadUtility.DownloadListener listener) {
    	return mDownloadUtil.downloadEpub(url, path, redirect, listener);
    }
    
    public DownloadUtility.DownloadJob downloadToFile(String url, String localUrl, String path,
    					boolean redirect, DownloadUtility.DownloadListener listener) {
    	return mDownloadUtil.downloadToFile(url, localUrl, path, redirect, listener);
    }
    
    public DownloadUtility.DownloadJob downloadToStream(String url, DownloadUtility.DownloadListener listener) {
    	return mDownloadUtil.downloadToStream(url, listener);
    }
    
    /**
     * Reports only network files that are opened and not EPUB. Finished files get a single
     * onDownloadComplete, and unfinished ones get onDownload with the total size and the size
     * received so far. Listeners run while mMapLock is held. Because it is a ReentrantLock, the
     * same thread can still take it again inside a callback.
     */
    private void refreshAllDownload() {
    	mMapLock.lock();
    	try {
	    	Map.Entry<String, Object> entrys;
			Iterator<Map.Entry<String, Object>> iter = openedFiles.entrySet().iterator(); //遍历map对象
			while (iter.hasNext()) {
				entrys = iter.next();
				Object value = entrys.getValue();
				if (value != null && CAJObject.class.isInstance(value)) {
					CAJObject cajobj = (CAJObject)value;
					if (cajobj.isNetFile() && !cajobj.isEpub() && cajobj.isOpened()) {
						if (cajobj.isDownloadComplete()) {
	                        if(null != cajobj.getOpenListener() && !cajobj.isSendComplleteMessage()) {
	                            cajobj.setSendCompleteMessaeg();
	                            cajobj.getOpenListener().onDownloadComplete(cajobj);
	                        }
						}else {
	                        if(null != cajobj.getOpenListener()) {
	                            int maxDown = cajobj.getFileSize();
	                            int downed = cajobj.getCurSize();
	                            cajobj.getOpenListener().onDownload(cajobj, maxDown, downed);
	                        }
						}
					}
				}
			}
    	}catch(Exception e) {
    		e.printStackTrace();
    	}finally {
    		mMapLock.unlock();
    	}
    }
    
    public void enableDefaultHyperlinkColor(boolean enable) {
        if (EpubBase.getInstance() != null) 
        	EpubBase.getInstance().enableDefaultHyperlinkColor(enable);
    }
    
	/**
	 * Minimum id counts are 7 for TOP_TOOLBAR, 8 for MENU_MORE, 7 for EPUB_BOTTOM_TOOLBAR2 and 6
	 * for the others. Shorter or null arrays return false and leave the stored value unchanged.
	 * The array is copied, so later changes to the caller's array don't affect the toolbar.
	 */
	public boolean setupReaderToolbar(CUSTOM_TOOLBAR_RES type, int[] ids) {

		switch (type) {
		case TOP_TOOLBAR:
			if (ids == null || ids.length < 7)
				return false;
			top_toolbar_resid = Arrays.copyOf(ids, ids.length);
			break;
		case BOTTOM_TOOLBAR:
			if (ids == null || ids.length < 6)
				return false;
			bottom_toolbar_resid = Arrays.copyOf(ids, ids.length);
			break;
		case BOTTOM_TOOLBAR1:
			if (ids == null || ids.length < 6)
				return false;
			bottom_toolbar_resid1 = Arrays.copyOf(ids, ids.length);
			break;
		case BOTTOM_TOOLBAR2:
			if (ids == null || ids.length < 6)
				return false;
			bottom_toolbar_resid2 = Arrays.copyOf(ids, ids.length);
			break;
		case MENU_MORE:
			if (ids == null || ids.length < 8)
				return false;
			more_menu_resid = Arrays.copyOf(ids, ids.length);
			break;
		case EPUB_TOP_TOOLBAR:
			if (ids == null || ids.length < 6)
				return false;
			etop_toolbar_resid = Arrays.copyOf(ids, ids.length);
			break;
		case EPUB_BOTTOM_TOOLBAR:
			if (ids == null || ids.length < 6)
				return false;
			ebottom_toolbar_resid = Arrays.copyOf(ids, ids.length);
			break;
		case EPUB_BOTTOM_TOOLBAR1:
			if (ids == null || ids.length < 6)
				return false;
			ebottom_toolbar_resid1 = Arrays.copyOf(ids, ids.length);
			break;
		case EPUB_BOTTOM_TOOLBAR2:
			if (ids == null || ids.length < 7)
				return false;
			ebottom_toolbar_resid2 = Arrays.copyOf(ids, ids.length);
			break;
		default:
			return false;
		}
		return true;
	}
	
	/**
	 * The isEpub flag picks the EPUB or page-reader variant; the result is null until
	 * setupReaderToolbar stores that type.
	 */
	public int[] getTopToolbarResid(boolean isEpub) {
		return isEpub ? etop_toolbar_resid : top_toolbar_resid;
	}
	
	public int[] getBottomToolbarResid(boolean isEpub) {
		return isEpub ? ebottom_toolbar_resid : bottom_toolbar_resid;
	}
	
	public int[] getBottomToolbarResid1(boolean isEpub) {
		return isEpub ? ebottom_toolbar_resid1 : bottom_toolbar_resid1;
	}
	
	public int[] getBottomToolbarResid2(boolean isEpub) {
		return isEpub ? ebottom_toolbar_resid2 : bottom_toolbar_resid2;
	}

	public int[] getMoreMenuResid(boolean isEpub) {
		return isEpub ? emore_menu_resid : more_menu_resid;
	}
	
	/**
	 * Lets the host app set custom button states; setStatus delegates to it and does nothing when
	 * no listener is set.
	 */
	public interface CustomToolbarListener {
		void setButtonStatus(View view);
	}
	private CustomToolbarListener mSetButtonStatus;
	public void setCustomToolbarListener(CustomToolbarListener listener) {
		mSetButtonStatus = listener;
	}
	
	@Override
	public void setStatus(View view) {
		if (mSetButtonStatus != null) {
			mSetButtonStatus.setButtonStatus(view);
		}
	}
   
    // keep the note changed info: an added note maps to "add", a deleted one to "delete";
    // a note that has been added first and deleted then is removed from the HashMap
    private final HashMap<String ,String> mNoteChangeList = new HashMap<String , String>();
    
    /**
     * Returns the live map rather than a copy, so caller changes affect later addChangedNote
     * results.
     */
    public HashMap<String,String> getNoteChangeList(){
        return mNoteChangeList;
    }
    
    /**
     * The first operation for a note is stored. A later "delete" removes the entry when it was
     * "add", or replaces it otherwise, and any later non-delete operation is ignored. For example,
     * "add" then "delete" for n1 leaves n1 absent, while "delete" then "add" leaves "delete".
     */
    void addChangedNote(String noteId,String opration){
        String result = mNoteChangeList.get(noteId);
        if(result == null) mNoteChangeList.put(noteId,opration);
        else{
            if(opration.equals("delete")){
                if(result.equals("add")){
                    mNoteChangeList.remove(noteId);
                }else{
                    mNoteChangeList.remove(noteId);
                    mNoteChangeList.put(noteId,opration);
                }
            }
        }
    }
    
    /**
     * Empties the change record, typically after the changes have been handled.
     */
    void clearChangedNoteList(){
        mNoteChangeList.clear();
    }
    

}

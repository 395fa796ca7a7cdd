/*
 * Keeps rendered page images in an in-memory list and mirrors them into an on-disk LRU cache, so a
 * page can be served from memory, restored from disk in the background, or reported missing. The
 * constructor starts an AsyncTask that opens the disk cache, and until it finishes, every lookup
 * that waits on mDiskCacheLock blocks. objectForPage checks the list first and then the disk. A
 * disk hit returns a placeholder at once, and BitmapWorkerTask fills in its bitmap and asks
 * PageRender to redraw the page. addObject appends to the list, writes keyed images to disk, and
 * evicts an off-screen entry once the list outgrows maxCacheObj.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.utils.RC4InputStream;
import com.drarorel.android.cajreader.utils.RC4OutputStream;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import libcore.io.DiskLruCache;

public class CacheQueue {
	
	private static final String TAG = "CacheQueue";	
    public static int CACHE_TIME = 1500;
    // 是否启用磁盘缓存
    public static boolean enableDiskCache = true;
    // 磁盘缓存大小
    public static int DISK_CACHE_SIZE = 1024 * 1024 * 100;
    
    private static final String DISK_CACHE_SUBDIR = "thumbnails";
    
    /**
     * Entries in insertion order with the newest at the end. Every access here is synchronized on
     * the list itself.
     */
    List<ImageCacheObject> objs = new ArrayList<ImageCacheObject>();
    
    /**
     * Static, so every CacheQueue shares it and setMaxCacheObj changes it for all of them.
     */
    public static int maxCacheObj = 500;
    
    // 磁盘缓存对象
    private DiskLruCache mDiskLruCache;
    // 磁盘缓存锁对象
    private final Object mDiskCacheLock = new Object();
    
    // 磁盘缓存是否正在初始化
    private boolean mDiskCacheStarting = true;
    
    /**
     * Opening the disk cache runs asynchronously, so lookups made before it finishes block until
     * InitDiskCacheTask clears mDiskCacheStarting.
     */
    public CacheQueue(Context context) {
        File cacheDir = getDiskCacheDir(context, DISK_CACHE_SUBDIR);
        InitDiskCacheTask task = new InitDiskCacheTask();
        task.execute(cacheDir);
    }

	/**
	 * The in-memory match compares only page and auto mode, not scale, while the disk key does
	 * include the scale. A disk hit returns an entry whose bitmap is still empty.
	 */
	public ImageCacheObject objectForPage(int page, float scale, boolean auto) {
		synchronized(objs) {
			// Scanning backward returns the most recently added match when several share a page.
			for (int i = objs.size()-1; i>=0; i--) {
				ImageCacheObject io = objs.get(i);
				if (io != null && io.Page == page && io.mAutoMode == auto) {
					return io;
				}
			}
		}
		if (!enableDiskCache || PageRender.Instance() == null || PageRender.Instance().getFileObject() == null)
			return null;
		
		// The scale goes into the key as a truncated percentage. For example, 1.25 gives 125, and
		// 1.255 also gives 125, so both share one disk entry.
		String key = GeneralUtil.getHashKey(PageRender.Instance().getFileObject().getPathName(), page, (int)(scale * 100.0f));
		// This waits for disk initialization, even when called from the UI thread.
		if (bitmapInDiskCache(key)) {
			
			Log.d(TAG, "in disk cache " + page + ", " + scale);
			ImageCacheObject io = new ImageCacheObject();
			io.Scale = scale;
			io.Page = page;
			io.mPriority = ImageCacheObject.PRIORITY_HIGH; // 从磁盘缓存中读取图片，设为高优先级
			// Disk-restored entries are always marked non-auto, so a later lookup with auto set to
			// true won't match them in memory.
			io.mAutoMode = false;
			io.Image = new PixmapObject();
			io.key = key;
	        // The entry is queued before the worker starts, because the worker skips any object
	        // that is no longer in the list.
	        addObject(io);
			BitmapWorkerTask task = new BitmapWorkerTask();
			task.execute(io);
			return io;
		}
		return null;
	}
	
	/**
	 * Keeps pages inside the inclusive range from..to and recycles the rest. For example, clear(3,
	 * 5) drops pages 1, 2 and 6 but keeps pages 3 to 5.
	 */
	public void clear(int from, int to) {
		synchronized(objs) {
		int i = 0;
		while(i < objs.size()) {
			ImageCacheObject io = objs.get(i);
			if (io.Page < from || io.Page > to) {
				io.Image.recycle();
				// The index is not advanced here because removal shifts the next element into slot
				// i.
				objs.remove(i);
			}
			else
				i++;
		}
		}
	}
	
	public void clearAll() 
	{
		synchronized(objs) {
		while(objs.size() > 0) {
			objs.get(0).Image.recycle();
			objs.remove(0);
		}
		}
	}
	
	/**
	 * This holds the objs lock while addBitmapToCache takes mDiskCacheLock, so the lock order is
	 * objs and then the disk lock.
	 */
	public void addObject(ImageCacheObject io) 
	{
		synchronized(objs) {
		objs.add(io);
        if (io.Image.getKey() != null)
        {
        	// 添加图片到磁盘缓存中
        	addBitmapToCache(io.Image.getKey(), io.Image.getBitmap());
        }
		if (objs.size() > maxCacheObj) {
			// The bound excludes the last element, which is the one just added. At most one entry,
			// the oldest that is not in view, is evicted per call. If every entry is in view or
			// PageRender is absent, the list stays above the limit.
			for(int i=0; i<objs.size()-1; i++) {
				io = objs.get(i);
				// 判断 io 是否处于当前显示的页面，如果没有显示就从缓存队列中删除
				if (PageRender.Instance() != null && !PageRender.Instance().pageInView(io.Page)) {
					io.Image.recycle();
					objs.remove(i);
					break;
				}
			}
		}
		}
	}
	
	/**
	 * Allows two entries per requested slot, with a floor of 3. For example, n=4 gives 8, and n=1
	 * gives 2, which is raised to 3.
	 */
	public void setMaxCacheObj(int n) {
		maxCacheObj = n*2;
		if (maxCacheObj < 3)
			maxCacheObj = 3;
	}
	
	/**
	 * ImageCacheObject doesn't override equals, so this tests for the identical instance.
	 */
	public boolean inCacheQueue(ImageCacheObject obj)
	{
		synchronized(objs) {
			return objs.contains(obj);
		}
	}
	
	
    /**
     * 初始化磁盘缓存任务
     */
    class InitDiskCacheTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... params) {
        	// The lock is held while opening, so lookups that arrive meanwhile queue up behind it.
        	synchronized(mDiskCacheLock) {
        		File cacheDir = params[0];
        		try {
					// Uses app version 2 and one value per entry, capped at DISK_CACHE_SIZE (100
					// MiB).
					mDiskLruCache = DiskLruCache.open(cacheDir, 2, 1, DISK_CACHE_SIZE);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The flag is cleared even if open failed. mDiskLruCache then stays null, so
				// waiters wake and every disk lookup reports a miss.
				mDiskCacheStarting = false; // Finished initialization
        		mDiskCacheLock.notifyAll(); // Wake any waiting threads
        		return null;
        	}
        }
        
    }
    
    /**
     * 创建磁盘缓存路径，优先存储在外部缓存路径
     * @param context
     * @param uniqueName 该路径下文件的类型，如缩略图
     * @return
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        File cacheDir =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable() ? context.getExternalCacheDir() :
                        context.getCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so internal
        // storage is used then.
        if (cacheDir == null) {
        	cacheDir = context.getCacheDir();
        }
        return new File(cacheDir.getPath() + File.separator + uniqueName);
    }
    
    public boolean bitmapInDiskCache(String key)
    {
        // Wait here if work is still being done by the initialization task
    	synchronized(mDiskCacheLock) {
    		// Looping re-checks the flag after each wakeup. Interrupts are swallowed and the wait
    		// resumes.
    		while (mDiskCacheStarting) {
    			try {
    				mDiskCacheLock.wait();
    			} catch (InterruptedException e) {}
    		}
       		if (mDiskLruCache != null) {
       			try {
					DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
					if (snapshot == null)
						return false;
					// Closing the snapshot releases its input streams. Only existence matters
					// here.
					snapshot.close();
					return true;
				} catch (IOException e) {
					e.printStackTrace();
				}
       		}
    	}
   		return false;
    }
    
    /**
     * 添加一张图片到磁盘缓存中
     * @param key
     * @param bitmap
     */
    public void addBitmapToCache(String key, Bitmap bitmap) 
    {
		// Unlike the lookups, this doesn't wait for initialization. If the cache field is still
		// null, nothing is written.
		if (!enableDiskCache)
			return;
        // Add to disk cache
		synchronized(mDiskCacheLock) {
		try {
			if (mDiskLruCache != null) {
				// An existing entry is never overwritten, so the first image stored under a key
				// stays.
				if (mDiskLruCache.get(key) == null) {
					DiskLruCache.Editor editor = mDiskLruCache.edit(key);
					// edit returns null while another edit of the same key is open, and then the
					// write is skipped.
					if (editor != null) {
						OutputStream out = editor.newOutputStream(0);
						RC4OutputStream rcout = new RC4OutputStream(out);
						// The PNG format is lossless, so the quality argument has no effect. The
						// bytes pass through RC4OutputStream, and reads come back through
						// RC4InputStream.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, rcout);
						editor.commit();
					}
					mDiskLruCache.flush();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
    }
    
    /**
     * 从磁盘缓存中取得一个图片
     * @param key
     * @return
     */
    public Bitmap getBitmapFromDiskCache(String key) 
    {
        // Wait here if work is still being done by the initialization task
    	synchronized (mDiskCacheLock) {
    		while (mDiskCacheStarting) {
    			try {
    				mDiskCacheLock.wait();
    			} catch (InterruptedException e) {}
    		}
    		if (mDiskLruCache != null) {
    			try {
    				DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
    				if (snapshot == null) {
    					return null;
    				}
                    // The header is decoded first to size the bitmap before committing memory to a
                    // full decode.
                    long availMem = GeneralUtil.getAvailMem();
    				BitmapFactory.Options options = new BitmapFactory.Options();
    				options.inJustDecodeBounds = true;
    				// This bounds-only decode reads the stream through RC4InputStream, like
    				// the full decode below.
    				BitmapFactory.decodeStream(new RC4InputStream(snapshot.getInputStream(0)), null, options);
    				// A non-positive height means the header couldn't be decoded, and the method
    				// returns null.
    				if (options.outHeight > 0) {
    					// Assumes 4 bytes per pixel. For example, 1000×1400 needs 5,600,000 bytes.
    					long needSize = options.outWidth * 4 * options.outHeight;
                        Log.d(TAG, "availmem=" + availMem + ", need=" + needSize);
    					if (availMem < needSize) {
    						// On shortage it clears PageRender's cache and returns null, so the
    						// caller's entry keeps no bitmap and no redraw follows.
    						PageRender.Instance().clearCache();
    						return null;
    					}
    					// A fresh snapshot is needed because the bounds pass already consumed the
    					// first stream.
    					InputStream in = mDiskLruCache.get(key).getInputStream(0);
    					RC4InputStream rcin = new RC4InputStream(in);
    					options.inPurgeable = true;
    					options.inJustDecodeBounds = false;
    					Bitmap bitmap = BitmapFactory.decodeStream(rcin, null, options);
        				return bitmap;
    				}

    				return null;
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
        return null;
    }
    
    /**
     * 异步任务加载本地图片
     *
     */
    class BitmapWorkerTask extends AsyncTask<ImageCacheObject, Void, ImageCacheObject> {

        @Override
        protected ImageCacheObject doInBackground(ImageCacheObject... params) 
        {
        	ImageCacheObject io = params[0];
            // 如果该对象已不在缓存队列中，就不执行加载图片操作
            if (!inCacheQueue(io))
                return io;
        	Bitmap bitmap = getBitmapFromDiskCache(io.key);
        	if (bitmap != null)
        	{
        		Log.d(TAG, "getBitmapFromDiskCache success");
        	}
            // This sets the bitmap even when it is null, which onPostExecute then treats as
            // nothing to show.
            io.Image.setBitmap(bitmap);
            return io;
        }

        @Override
        protected void onPostExecute(ImageCacheObject io) {
        	// Runs on the UI thread and redraws only when a bitmap was actually loaded.
        	if (io.Image.getBitmap() != null) {
        		PageRender.UpdatePage(io.Page);
        	}
        }
    }

    
}

/*
 * Holds the Application, the current Activity and one lazily built reader manager. init must run
 * first, because initCajReader and initEpub use the Application for private directories. The
 * reader is built on the first getCajManager call, rooted at the academic save path from
 * AcademicDownloadManager. setEmptyManager forces a rebuild after the user changes.
 */
package com.drarorel.mylibrary.cnki;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.epub3.Epub3Entity;
import com.bratevel.shoutulib.util.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CAJManager
{

	private static Application mApplication;
	private Activity mActivity;

	private static CAJManager cajManager;
	private CAJReaderManager mCajManager;

	/**
	 * Must be called before any getCajManager call. It also sets up SPUtil with the same
	 * Application.
	 */
	public static void init(Application application)
	{
		mApplication = application;
		SPUtil.init(mApplication);
	}

	public static Application getmApplication()
	{
		return mApplication;
	}

	public static CAJManager getInstance()
	{
		if (cajManager == null)
		{
			cajManager = new CAJManager();
		}
		return cajManager;
	}

	public Activity getmActivity()
	{
		return mActivity;
	}

	public void setmActivity(Activity mActivity)
	{
		this.mActivity = mActivity;
	}

	public CAJReaderManager getCajManager()
	{
		if (mCajManager == null)
		{
			// The reader is built on demand. If setup throws, the field stays null.
			initCajReader();
		}
		return mCajManager;
	}

	public void setEmptyManager()
	{
		if (mCajManager != null)
		{
			mCajManager = null;
		}
	}

	/**
	 * CAJReader初始化
	 */
	private void initCajReader()
	{
		Environment.getExternalStorageDirectory();
		String bookfiles_path = AcademicDownloadManager.getDownloadManager().getSavePath();

		File bookfiles = new File(bookfiles_path);
		if (!bookfiles.exists())
		{
			bookfiles.mkdir();
		}
		File logpath = new File(bookfiles, "main.log");

		//配置外置字体
		File pkgPath = mApplication.getDir("epub_fonts", Context.MODE_PRIVATE);
		List<String> localPkgPath = new ArrayList<String>();
		// Fonts are looked up in the "Fonts" folder under the save path, and also in the
		// app-private epub_fonts directory when that directory exists.
		localPkgPath.add(bookfiles_path + "/Fonts");
		if (pkgPath.exists())
		{
			localPkgPath.add(pkgPath.getAbsolutePath());
		}
		String[] args = new String[localPkgPath.size()];
		localPkgPath.toArray(args);

		ReaderExLib.SetSysMetrics("DocumentPath", bookfiles_path);
		mCajManager = new CAJReaderManager();
		// The reader logs to main.log inside the document folder and receives the font directories
		// gathered above.
		mCajManager.init(mApplication, bookfiles.getAbsolutePath(), logpath.getAbsolutePath(), 3, args);

		// 内存缓存200MB/200页，磁盘缓存500MB/1000页
		CAJReaderManager.SetPageImageCache(209715200L, 200L, CacheQueue.getDiskCacheDir(mApplication, "pageimage").getAbsolutePath(),
				524288000L, 1000L);

		initEpub();
	}

	/**
	 * ePub初始化
	 */
	private void initEpub()
	{
		Epub3Entity epub3Entity = new Epub3Entity();
		// Uses the same epub_fonts directory that the reader's font list uses.
		epub3Entity.setFontPath(mApplication.getDir("epub_fonts", Context.MODE_PRIVATE).getAbsolutePath());
		try
		{
			// getExternalCacheDir can return null when external storage is unavailable. The catch
			// then lets setup finish without the cache.
			epub3Entity.enableCache(mApplication.getExternalCacheDir().getAbsolutePath(), true);
		}
		catch (Exception e)
		{

		}
	}
}

/*
 * Represents one opened document, backed by native ReaderExLib handles, by an EPUB book object, or
 * by a WordUtil; the constructor used decides which backend is set. Page drawing, text, search and
 * info calls forward the native file handle to ReaderExLib, and most of them hold a ReentrantLock
 * that callers can also take through lock() and unlock(). close() releases the native handles
 * under that lock and resets them to 0, and that zero is what isOpened and the size getters test.
 * DrawPageSlice2 and GetPageSize1 rely on the auto-XML handle, which stays 0 until OpenXML
 * succeeds.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.ms.WordUtil;
import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CAJObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A zero handle means never opened or already released; close() resets both the file and error
	 * handles to 0.
	 */
	protected long mFileHandle = 0;
	protected long mErrorHandle = 0;
	protected long mAutoXMLHandle = 0;
	private boolean mIsNetFile = false;
	/**
	 * Reentrant, so a caller that already holds the lock through lock() can call the locked
	 * methods without deadlocking itself.
	 */
	Lock mOpenLock = new ReentrantLock();
	private String mFileName;
	
	/**
	 * Equals the given path, except for network files with a nonzero handle, where the constructor
	 * swaps in the path the native library reports.
	 */
	private String mPathName;
	
	/**
	 * Cached by getFileSize; 0 means not fetched yet, so a reported size of 0 is queried again on
	 * every call.
	 */
	private int mFileSize = 0;
	private Object mBook = null;
	private boolean mSendCompleteMessage = false;
	private OpenListener openListener = null;
	private WordUtil wordUtil = null;

	public boolean isSendComplleteMessage() {
		return mSendCompleteMessage;
	}

	public void setSendCompleteMessaeg() {
		mSendCompleteMessage = true;
	}

	public OpenListener getOpenListener() {
		return openListener;
	}

	public void setOpenListener(OpenListener listener) {
		openListener = listener;
	}

	public CAJObject(String pathName,long fileHandle, long errorHandle) {
		mFileHandle = fileHandle;
		mErrorHandle = errorHandle;
		mFileName = pathName;
		mPathName = pathName;
		// The check is case-sensitive: only the all-lowercase or all-uppercase prefix forms mark
		// the document as a network file.
		if (pathName.startsWith("cnki://") || pathName.startsWith("CNKI://")
				|| pathName.startsWith("http://") || pathName.startsWith("HTTP://")) {
			mIsNetFile = true;
			if(mFileHandle != 0) {
				mPathName = getPathByHandle(mFileHandle);
			}
		}
	}

	public CAJObject(String pathname, WordUtil wd) {
		mFileName = pathname;
		mPathName = pathname;
		wordUtil = wd;
	}

	public CAJObject(String pathname, Object book) {
		mFileName = pathname;
		mPathName = pathname;
		mBook = book;
	}

	/**
	 * Returns null for handle 0; otherwise it decodes the native info bytes for query code 13 as
	 * UTF-8.
	 */
	public static String getPathByHandle(long fileHandle) {
		String ret = null;
		if(fileHandle == 0) {
			return ret;
		}
		byte[] pStr = ReaderExLib.GetDocInfoEx(fileHandle, 13);
		try {
			ret = new String(pStr, 0, pStr.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Returns 0 without querying while no native file is open.
	 */
	public int getFileSize() {
		if (getFileHandle() == 0)
			return 0;
		if (mFileSize == 0) {
			lock();
			byte[] pResult;
			pResult = ReaderExLib.GetDocInfoEx(getFileHandle(), 10);
			if (pResult != null) {
				mFileSize = GeneralUtil.byte2int(pResult, 0);
			}
			unlock();
		}
		return mFileSize;
	}

	/**
	 * Unlike getFileSize, nothing is cached here, so every call queries the native library under
	 * the lock.
	 */
	public int getCurSize() {
		if (getFileHandle() == 0)
			return 0;
		int fnSize = 0;
		lock();
		byte[] pResult = ReaderExLib.GetDocInfoEx(getFileHandle(), 11);
		if (pResult != null) {
			fnSize = GeneralUtil.byte2int(pResult, 0);
		}
		unlock();
		return fnSize;
	}

	/**
	 * Local files and unopened handles both count as complete, so only an open network file asks
	 * the native library.
	 */
	public boolean isDownloadComplete() {
		if (!isNetFile())
			return true;
		if (getFileHandle() == 0)
			return true;
		return ReaderExLib.IsFileComplete(getFileHandle());
	}

	public boolean isNetFile() {
		return mIsNetFile;
	}

	public boolean isEpub() {
		return (mBook != null);
	}

	public boolean isDoc() {
		return (wordUtil != null);
	}

	public long getFileHandle() {
		return mFileHandle;
	}

	public Object getBook() {
		return mBook;
	}

	public WordUtil getWordUtil() {
		return wordUtil;
	}

	private long getAutoXMLHandle() {
		return mAutoXMLHandle;
	}

	public long getErrorHandle() {
		return mErrorHandle;
	}

	/**
	 * True when any backend works: a nonzero native handle, a book that EpubBase accepts, or a
	 * WordUtil whose isOk() is true.
	 */
	public boolean isOpened() {
		if (mFileHandle == 0) {
			if (mBook == null
					|| !EpubBase.getInstance().bookIsOk(mBook)) {
				if (wordUtil == null
						|| !wordUtil.isOk()) {
					return false;
				}
			}
		}

		return true;
	}

	public boolean isAutoXMLOpened() {
		return (mAutoXMLHandle != 0);
	}

	/**
	 * Precedence is the native error object first, then the EPUB rights error, and 0 when neither
	 * exists.
	 */
	public int getErrorCode() {
		if (mErrorHandle != 0) {
			return ReaderExLib.GetErrorCode(mErrorHandle);
		} else if (mBook != null) {
			return EpubBase.getInstance().getRightsErrorCode(mBook);
		} else
			return 0;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getName() {
		return new File(mFileName).getName();
	}
	
	public String getPathName() {
		return mPathName;
	}

	/**
	 * The native handles are released and zeroed while the lock is held, so they are not freed
	 * while a locked draw or search call is still using them.
	 */
	public void close() {
		lock();
		if (mFileHandle != 0) {
			ReaderExLib.CloseEx(mFileHandle, 1);
			mFileHandle = 0;
		}
		if (mErrorHandle != 0) {
			ReaderExLib.ReleaseErrorObject(mErrorHandle);
			mErrorHandle = 0;
		}
		unlock();

		// The EPUB book is closed outside the lock, and only when EpubBase still has an instance.
		if (mBook != null) {
			if (EpubBase.getInstance() != null)
				EpubBase.getInstance().close(mBook);
			mBook = null;
		}
		wordUtil = null;
	}

	public byte[] FindAll(String str, TextFindListener listener) {
		lock();
		try {
			return ReaderExLib.FindAll(this.getFileHandle(), str, listener);
		} finally {
			unlock();
		}
	}

	public PixmapObject DrawPageSlice1(int pageIndex, int width, int height,
                                       int left, int top, int sliceWidth, int sliceHeight,
                                       int rotateCount, int bFlag) {
		lock();
		try {
			return ReaderExLib.DrawPageSlice1(this.getFileHandle(), pageIndex,
					width, height, left, top, sliceWidth, sliceHeight,
					rotateCount, 0, 0, bFlag);
		} finally {
			unlock();
		}
	}

	/**
	 * Passes the auto-XML handle as well, which is 0 unless OpenXML succeeded earlier.
	 */
	public PixmapObject DrawPageSlice2(int pageIndex, int width, int height,
                                       int left, int top, int sliceWidth, int sliceHeight,
                                       int rotateCount, int bFlag) {
		lock();
		try {
			return ReaderExLib.DrawPageSlice2(this.getFileHandle(),
					this.getAutoXMLHandle(), pageIndex, width, height, left,
					top, sliceWidth, sliceHeight, rotateCount, 0, 0,
					bFlag);
		} finally {
			unlock();
		}
	}

	public PixmapObject GetPageImage(int pageIndex, int knows1, int knows2) {
		lock();
		try {
			return ReaderExLib.GetPageImage(this.getFileHandle(), pageIndex,
					0,
					knows1, knows2);
		} finally {
			unlock();
		}
	}

	public PixmapObject GetPageImage2(int pageIndex, int nWidth, int nHeight) {
		lock();
		try {
			return ReaderExLib.GetPageImage2(this.getFileHandle(), pageIndex,
					nWidth, nHeight);
		} finally {
			unlock();
		}
	}

	public SelectTextObject SelectTextEx(int nPageIndex, int x0, int y0,
			int x1, int y1, int v) {
		lock();
		try {
			return ReaderExLib.SelectTextEx(this.getFileHandle(), nPageIndex,
					x0, y0, x1, y1, v);
		} finally {
			unlock();
		}
	}

	public PageTextObject GetTextInfo(int nPageIndex) {
		lock();
		try {
			return ReaderExLib.GetTextInfo(this.getFileHandle(), nPageIndex);
		} finally {
			unlock();
		}
	}

	public int[] GetPageSize(int pageIndex) {
		return ReaderExLib.GetPageSize(this.getFileHandle(), pageIndex);
	}

	public int[] GetPageSize1(int pageIndex) {
		return ReaderExLib.GetPageSize1(this.getAutoXMLHandle(), pageIndex);
	}

	public byte[] GetCatalogXML() {
		lock();
		try {
			return ReaderExLib.GetCatalogXML(this.getFileHandle());
		} finally {
			unlock();
		}
	}

	public int GetPageCount() {
		return ReaderExLib.GetPageCount(this.getFileHandle());
	}

	public boolean IsFileComplete() {
		return ReaderExLib.IsFileComplete(this.getFileHandle());
	}

	public void lock() {
		mOpenLock.lock();
	}

	public void unlock() {
		mOpenLock.unlock();
	}

	/**
	 * The XML handle is attached to the file handle only when opening succeeded, and the return
	 * value reports that success.
	 */
	public boolean OpenXML(String pathname) {
		mAutoXMLHandle = ReaderExLib.OpenXML(pathname);
		if (mAutoXMLHandle != 0) {
			ReaderExLib.SetAutoXML(this.getFileHandle(), mAutoXMLHandle);
		}
		return (mAutoXMLHandle != 0);
	}

	/**
	 * Identity is the native file handle alone, so two objects that both have handle 0, such as an
	 * EPUB and a Word document, compare equal.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		CAJObject cajObject = (CAJObject) o;
		return (cajObject.getFileHandle() == this.getFileHandle());
	}

	/**
	 * Truncates the handle to int, which matches equals because equal handles give equal hashes.
	 */
	public int hashCode() {
		return (int) this.getFileHandle();
	}

	public int PreparePage(int pageIndex, boolean rotate) {
		return ReaderExLib.PreparePage(this.getFileHandle(), pageIndex, rotate);
	}

	public int PreparePageImage(int pageIndex, int lastIndex,
			int imageWidthRatio, boolean rotate) {
		return ReaderExLib.PreparePageImage(this.getFileHandle(), pageIndex, 0,
				lastIndex, imageWidthRatio, rotate);
	}

	public int PreparePageImage2(int pageIndex, int lastIndex,
			int imageWidthRatio, boolean rotate) {
		return ReaderExLib.PreparePageImage2(this.getFileHandle(), pageIndex,
				lastIndex, imageWidthRatio, rotate);
	}
}

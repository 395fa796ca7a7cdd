/*
 * Keeps the current user's list of downloaded academic documents in memory and mirrors it to a
 * JSON file. After login, downloadOperateLogined stops downloads, drops the reader instance,
 * builds the user's folder from an MD5 of the username and loads the file. Each later change
 * through modifyLocalAndCache or deleteSelectedBookmark rewrites the whole file through
 * saveJsonToLocal. CAJManager reads getSavePath when it builds the reader, so the path must be set
 * before the reader is first created. All this state lives in one lazily created shared instance.
 */
package com.drarorel.mylibrary.cnki;

import android.text.TextUtils;

import com.bratevel.shoutulib.util.CnkiPathUtil;
import com.drarorel.mylibrary.cnki.util.GsonUtils;
import com.drarorel.mylibrary.cnki.util.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AcademicDownloadManager
{

	private String username = "";
	private String savePath = "";
	private String textPath = "";

	private AcademicDownloadBean academicDownloadBean = new AcademicDownloadBean();
	/**
	 * Single instance shared by the download listeners and by CAJManager, created on the first
	 * getDownloadManager call.
	 */
	private static AcademicDownloadManager downloadManager;

	public static AcademicDownloadManager getDownloadManager()
	{
		if (downloadManager == null)
		{
			downloadManager = new AcademicDownloadManager();

		}
		return downloadManager;
	}

	public AcademicDownloadBean getAcademicDownloadBean()
	{
		return academicDownloadBean;
	}

	public String getSavePath()
	{
		return savePath;
	}

	public void downloadOperateLogined(String userName)
	{
		DownloadBooks.getDownloadUtility().stopAll();
		// Clearing the reader instance makes the next getCajManager rebuild it against the new
		// user's save path, which is set just below.
		CAJManager.getInstance().setEmptyManager();
		reCreateSavePath(userName);
		try {
			readDownloadLocal(textPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reCreateSavePath(String userName)
	{
		// The trailing slash lets textPath be formed by plain concatenation with "download.json".
		savePath = CnkiPathUtil.getRootAppPath()+"/"+ MD5.md5(userName)+"/academic/";
		textPath = savePath + "download.json";
		// The folder is made first, because createNewFile on the JSON file needs its parent
		// directory to exist.
		initSavePath(savePath);
		initTextPath(textPath);
	}

	/**
	 * 初始化保存路径
	 */
	private void initSavePath(String savePath)
	{
		File file = new File(savePath);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}

	/**
	 * 初始化Json保存路径
	 * @param textPath
	 */
	private void initTextPath(String textPath)
	{
		File file = new File(textPath);
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void readDownloadLocal(String textPath)
	{
		try
		{
			String str = null;
			File file = new File(textPath);
			// The buffer is sized to the whole file. A newly created empty file gives an empty
			// string, which stringTrans turns into an empty bean.
			byte[] temp = new byte[(int) file.length()];
			FileInputStream fileInputStream = new FileInputStream(file);
			fileInputStream.read(temp);
			fileInputStream.close();
			str = new String(temp, "UTF-8");
			academicDownloadBean.setEmptyBeans();
			// This replaces the shared bean object, so a reference obtained earlier from
			// getAcademicDownloadBean still points at the old list.
			academicDownloadBean = stringTrans(str);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public AcademicDownloadBean stringTrans(String str)
	{
		AcademicDownloadBean returnBean = new AcademicDownloadBean();
		// Blank or whitespace-only text yields a new empty bean. Otherwise Gson builds the bean
		// from the JSON.
		if (!TextUtils.isEmpty(str.trim()))
		{
			returnBean.setEmptyBeans();
			returnBean = GsonUtils.fromJson(str, AcademicDownloadBean.class);
			for (AcademicBookBean bean : returnBean.databeans)
			{
				if (bean.downloadState == 0)
				{
					bean.downloadState = -1;
				}
			}
		}
		return returnBean;
	}

	public void saveJsonToLocal()
	{
		String json = GsonUtils.tojson(academicDownloadBean);
		try
		{
			File file = new File(textPath);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			byte[] bytes = null;
			// FileOutputStream truncates the file, so the file holds exactly the current full
			// list.
			bytes = json.getBytes();
			bufferedOutputStream.write(bytes);
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 修改本地json及缓存
	 */
	public void modifyLocalAndCache(AcademicBookBean bookBean)
	{
		boolean isAdd = false;
		List<AcademicBookBean> databeans = academicDownloadBean.databeans;
		// A record with the same non-empty id is replaced at its position. Otherwise the new
		// record goes to the front. Example: for [A,B], updating B gives [A,B'], and adding C
		// gives [C,A,B].
		for (int i = 0; i < databeans.size(); i++)
		{
			if (databeans.get(i) != null)
			{
				if (!TextUtils.isEmpty(databeans.get(i).bookmarkId) && databeans.get(i).bookmarkId.equals(bookBean.bookmarkId))
				{
					isAdd = true;
					databeans.remove(i);
					databeans.add(i, bookBean);
					break;
				}
			}
		}
		if (!isAdd)
		{
			databeans.add(0, bookBean);
		}
		saveJsonToLocal();
	}


	// 根据id查询已下载文档
	public AcademicBookBean queryBookFromDownloaded(String id)
	{
		AcademicBookBean bookBean = new AcademicBookBean();
		// A null or empty id returns a fresh blank bean rather than null. An unmatched id does the
		// same.
		if (id == null || TextUtils.isEmpty(id))
		{
			return bookBean;
		}

		for (AcademicBookBean bean : academicDownloadBean.databeans)
		{
			if (!TextUtils.isEmpty(bean.bookmarkId) && bean.bookmarkId.equals(id))
			{
				bookBean = bean;
				break;
			}
		}
		return bookBean;
	}

	//删除选中文档
	public void deleteSelectedBookmark(AcademicBookBean ab)
	{
		try {
			String filename = ab.filename;
			// The book file and its thumbnail are removed only when a filename is set. Errors are
			// swallowed so that removal from the list still runs.
			if (!TextUtils.isEmpty(filename)) {
				File bookfile = new File(filename);
				if (bookfile.exists()) {
					bookfile.delete();
				}
				File imagefile = new File(ab.bookmarkImageResource);
				if (imagefile.exists()) {
					imagefile.delete();
				}
			}

		} catch (Exception e) {

		}

		if (ab != null)
		{
			// 停止下载
			DownloadBooks.getDownloadUtility().stop(ab.downloadurl);
			// Removes the first record with a matching id, then persists the list.
			deleteLocalCache(ab, academicDownloadBean.databeans);
			saveJsonToLocal();
		}
	}

	//删除本地缓存
	public void deleteLocalCache(AcademicBookBean AcademicBookBean, List<AcademicBookBean> bookList)
	{
		for (int i = 0; i < bookList.size(); i++)
		{
			// Only the first match is removed.
			if (AcademicBookBean.bookmarkId.equals(bookList.get(i).bookmarkId))
			{
				bookList.remove(i);
				break;
			}
		}
	}

	public int getDownloadState(String bookmarkId)
	{
		if (academicDownloadBean.databeans.size() > 0)
		{
			for (AcademicBookBean book : academicDownloadBean.databeans)
			{
				if (book.bookmarkId.equals(bookmarkId))
				{
					return book.downloadState;
				}
			}
		}
		// Returns -1 when no record matches, including when the list is empty.
		return -1;
	}

}

/*
 * Opens journal and academic documents through the shared reader manager, either from a local file
 * or from a download URL. Listener classes keep each download list in step with the reader's
 * callbacks. While a record's state isn't 1, the before-open and open-success callbacks upsert it
 * into the matching manager's JSON list. When a download completes, the record is marked 1, its
 * page count and path are stored, a thumbnail is rendered on a new thread and the list is saved.
 * If the start flag is set, a successful open launches the reader screen.
 */
package com.drarorel.mylibrary.cnki;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cajreader.utils.DownloadUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadBooks
{

	private final static String THIS = DownloadBooks.class.getName();
	private final static String JOURNAL = "journal";
	private final static String ACADEMIC = "academic";

	private static DownloadUtility mDownloadUtility;

	public final static String FUN_INITCAJMANAGER = THIS + "init_cajmanager";
	public final static String FUN_BOOKCONTEXT = THIS + "book_context";
	public final static String FUN_REQUEST_CODE = THIS + "request_code";

	/**
	 * Request code that both listeners pass to startReaderActivity1.
	 */
	private static int PAGERENDER_REQUEST_CODE = 5;

	private CAJReaderManager mCajManager;
	private Activity mContext;
	private DisplayMetrics mDm = new DisplayMetrics();

	/**
	 * 下载期刊资源
	 */
	public static void downloadJournalResource(JournalBookBean JB, Activity activity, boolean startReader, boolean local)
	{
		try
		{
			if (local)
			{
				CAJManager.getInstance().getCajManager().open(JB.filename, new JournalTouchFileOpenListener(JB, activity, startReader));
			}
			else
			{
				// Stops any transfer for this URL tracked by the shared utility before opening it
				// again.
				DownloadBooks.getDownloadUtility().stop(JB.downloadurl);
				CAJManager.getInstance().getCajManager().open(JB.downloadurl, new JournalTouchFileOpenListener(JB, activity, startReader));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static class JournalTouchFileOpenListener implements OpenListener
	{
		/**
		 * Replaced by the record-taking constructor. The path constructor leaves it as a blank
		 * record.
		 */
		private JournalBookBean journalBookBean = new JournalBookBean(); //存储刊期对象，方便使用
		private boolean isOpen = false;
		Activity mActivity;

		@Override
		public void onBeforeOpen(String filename)
		{
			int downloadState = journalBookBean.downloadState;
			// A record already downloaded, with state 1, isn't rewritten here.
			if (downloadState != 1)
			{
				try
				{
					JournalDownloadManager.getDownloadManager().modifyLocalAndCache(journalBookBean);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onOpenFailed(CAJObject object)
		{
		}

		public JournalTouchFileOpenListener(JournalBookBean journalBookBean, Activity activity, boolean open)
		{
			mActivity = activity;
			this.journalBookBean = journalBookBean;
			isOpen = open;
		}

		/**
		 * Sets only the activity. The record stays blank and isOpen stays false, so no reader is
		 * started.
		 */
		public JournalTouchFileOpenListener(String path, Activity activity)
		{
			mActivity = activity;
		}

		@Override
		public void onOpenSuccess(CAJObject object)
		{
			// State 1 is left to the download-complete callback, which moves the file and makes
			// the thumbnail.
			if (journalBookBean.downloadState != 1)
			{
				// 更新本地json文件
				try
				{
					JournalDownloadManager.getDownloadManager().modifyLocalAndCache(journalBookBean);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			if (isOpen)
			{
				try
				{
					// Uses the activity given to this listener, whereas the academic listener
					// takes the current one from CAJManager.
					CAJManager.getInstance().getCajManager().startReaderActivity1(mActivity, object, journalBookBean.bookmarkId, journalBookBean.bookmarkTitle, true, "", "", journalBookBean.lastReadPages, 1, true,
							PAGERENDER_REQUEST_CODE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onDownloadComplete(CAJObject object)
		{
			if (journalBookBean.downloadState != 1)
			{
				try
				{
					// State is set first, so a repeated callback for the same record skips this
					// block.
					journalBookBean.downloadState = 1;
					journalBookBean.pageCount = object.GetPageCount();
					String filename = object.getPathName();

					// copyFile writes to savePath plus the source name and then deletes the
					// source, so saveName names the moved file. Example: ".../x.caj" becomes
					// savePath + "x.caj".
					String saveName = JournalDownloadManager.getDownloadManager().getSavePath() + new File(filename).getName();
					copyFile(filename, JournalDownloadManager.getDownloadManager().getSavePath());

					journalBookBean.filename = saveName;

					String bookName = journalBookBean.filename;
					// The thumbnail path swaps the extension, so "x.caj" becomes "x.png".
					final String finalPhotopath = bookName.substring(0, bookName.lastIndexOf(".")) + ".png";
					// A thumbnail is made only when no image path exists yet. It runs on a new
					// thread so the callback doesn't wait for rendering.
					if (TextUtils.isEmpty(journalBookBean.bookmarkImageResource))
					{
						journalBookBean.bookmarkImageResource = finalPhotopath;

						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								createFileThunbnail(saveName, finalPhotopath);
							}
						}).start();


					}

					// Saved once the path fields are set, possibly while the thumbnail is still
					// rendering.
					JournalDownloadManager.getDownloadManager().modifyLocalAndCache(journalBookBean);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onDownload(CAJObject object, int index, int size)
		{
		}
	}


	/**
	 * 下载学术文档资源，local为true时打开本地文件，否则按下载地址打开
	 */
	public static void downloadAcademicResource(AcademicBookBean AB, boolean startReader, boolean local)
	{
		try
		{
			// Unlike the journal path, the remote branch opens the URL without stopping an
			// existing transfer first.
			if (local)
			{
				CAJManager.getInstance().getCajManager().open(AB.filename, new DownloadBooks.TouchFileOpenListener(AB, startReader));
			}
			else
			{
				CAJManager.getInstance().getCajManager().open(AB.downloadurl, new DownloadBooks.TouchFileOpenListener(AB, startReader));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static class TouchFileOpenListener implements OpenListener
	{

		String id = "";
		private AcademicBookBean academicBookBean = new AcademicBookBean(); // 存储文档对象，方便使用
		private boolean isOpen = false;
		private boolean needDownLoad = false;

		public TouchFileOpenListener(String path, Activity activity)
		{
			id = path;
		}

		public TouchFileOpenListener(AcademicBookBean academicBookBean, boolean open)
		{
			this.academicBookBean = academicBookBean;
			isOpen = open;
		}

		@Override
		public void onBeforeOpen(String filename)
		{
			if (academicBookBean.downloadState != 1)
			{
				try
				{
					AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onOpenFailed(CAJObject object)
		{
			// When a record that isn't yet downloaded fails to open, it is removed from the list.
			// Any files it names are deleted and its URL download is stopped.
			if (academicBookBean.downloadState != 1)
			{
				try
				{
					AcademicDownloadManager.getDownloadManager().deleteSelectedBookmark(academicBookBean);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onOpenSuccess(CAJObject object)
		{
			if (academicBookBean.downloadState != 1)
			{
				try
				{
					AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (isOpen)
			{
				try
				{
					// The activity comes from CAJManager, so setmActivity must already hold the
					// current screen.
					CAJManager.getInstance().getCajManager().startReaderActivity1(
							CAJManager.getInstance().getmActivity(), object,
							academicBookBean.bookmarkId,
							academicBookBean.bookmarkTitle,
							true, "", "",
							academicBookBean.lastReadPages, 1, true, PAGERENDER_REQUEST_CODE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onDownloadComplete(CAJObject object)
		{
			if (academicBookBean.downloadState != 1)
			{
				// 更新本地json
				try
				{
					academicBookBean.downloadState = 1;
					// Academic files stay where the reader saved them, whereas journal files are
					// moved into the save path.
					academicBookBean.filename = object.getPathName();
					academicBookBean.pageCount = object.GetPageCount();
					String bookName = academicBookBean.filename;
					final String finalPhotopath = bookName.substring(0, bookName.lastIndexOf(".")) + ".png";
					if (TextUtils.isEmpty(academicBookBean.bookmarkImageResource))
					{
						academicBookBean.bookmarkImageResource = finalPhotopath;

						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								// The filename field is read when the thread runs. It was set
								// above before the thread starts.
								createFileThunbnail(academicBookBean.filename, finalPhotopath);
							}
						}).start();
					}
					AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onDownload(CAJObject object, int index, int size)
		{
		}
	}


	/**
	 * 创建缩略图
	 */
	public static void createFileThunbnail(String srcFilepath, String dstFilepath)
	{
		try
		{
			// An empty destination file is created first, and the reader then renders into it.
			File photofile = new File(dstFilepath);
			if (!photofile.exists())
			{
				photofile.createNewFile();
			}
			// Ensures the reader manager is initialized before the static thumbnail call.
			CAJManager.getInstance().getCajManager();
			CAJReaderManager.CreateFileThumbnail(srcFilepath, 0, 0, "", 0.1f, 480, dstFilepath);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Lazily created static instance, also used by AcademicDownloadManager to stop downloads.
	 */
	public static DownloadUtility getDownloadUtility()
	{
		if (mDownloadUtility == null)
		{
			mDownloadUtility = new DownloadUtility();
		}
		return mDownloadUtility;
	}

	/**
	 * targetFile is a directory prefix ending in a separator, and the source name is appended to
	 * it. The source is deleted after copying, so the call acts as a move.
	 */
	private static void copyFile(String sourceFile, String targetFile)
	{
		try
		{
			File source = new File(sourceFile);
			FileInputStream input = new FileInputStream(sourceFile);
			FileOutputStream output = new FileOutputStream(targetFile + source.getName());
			byte[] buf = new byte[1024];
			int bytesRead;
			// Copies in 1 KB chunks until read returns -1.
			while ((bytesRead = input.read(buf)) != -1)
			{
				output.write(buf, 0, bytesRead);
			}
			source.delete();
			input.close();
			output.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}

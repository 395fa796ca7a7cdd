/*
 * Logs a message to Logcat with a prefix naming the calling class, method and source position,
 * read from the current thread's stack. When the tag is on a whitelist, it also appends the same
 * text to a rotating set of files. Each level method builds the prefix with generateTag and passes
 * the text to writeLog. writeLog gets the folder from getLogDir and writes through writeLog2File
 * and getTargetFile. getLogDir has to run before getTargetFile, because it sets the shared
 * APP_FLAG that the file names use.
 */
package com.bratevel.shoutulib.util;

import android.content.res.Resources;
import android.util.Log;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.ShoutuApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class LogSuperUtil {
	/**
	 * Only tags in this list reach the file; that is just "suggestion", so every other tag goes to
	 * Logcat alone.
	 */
	private static List<String> tagList;

	static {
		tagList = new ArrayList<String>();
		tagList.add("suggestion");
	}

	/**
	 * Overwritten with the app_name string on every getLogDir call; getTargetFile builds file
	 * names from it.
	 */
	private static String APP_FLAG = "unknown";
	static Resources resources;
	/**
	 * Gates only Logcat; the two-argument methods call writeLog whether or not this is set.
	 */
	private static boolean isOpen = true;
	
	static{
		// Runs once, on first use of the class, so the application instance has to exist by then.
		resources = ShoutuApplication.getInstance().getResources();
	}

	public static void i(String tag, String str) {
		try {
			// Index 3 is read as the frame of whoever called i; moving this line into a helper
			// adds a frame and would log the helper instead. Any exception, an out-of-range index
			// included, ends in the empty catch.
			StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3]; // 位置不能修改
			String str_ = generateTag(stackTrace) + "->" + str;
			if (isOpen) {
				Log.i(tag, str_);
			}
			writeLog(tag, str_);
		} catch (Exception e) {
		}
	}

	public static void e(String tag, String str) {
		try {
			StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3]; // 位置不能修改
			String str_ = generateTag(stackTrace) + "->" + str;
			if (isOpen) {
				Log.e(tag, str_);
			}
			writeLog(tag, str_);
		} catch (Exception e) {
		}
	}

	public static void d(String tag, String str) {
		try {
			StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3]; // 位置不能修改
			String str_ = generateTag(stackTrace) + "->" + str;
			if (isOpen) {
				Log.d(tag, str_);
			}
			writeLog(tag, str_);
		} catch (Exception e) {
		}
	}

	private static String generateTag(StackTraceElement caller) {
		String tag = "%s.%s%s";
		String callerClazzName = caller.getClassName();
		tag = String.format(tag, callerClazzName, caller.getMethodName(),
				caller.toString().substring(caller.toString().lastIndexOf("(")));
		return tag;
	}

	public static void v(String tag, String str) {
		try {
			StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3]; // 位置不能修改
			String str_ = generateTag(stackTrace) + "->" + str;
			if (isOpen) {
				Log.v(tag, str_);
			}
			writeLog(tag, str_);
		} catch (Exception e) {
		}
	}

	/**
	 * Joins frame 4, then frame 5 (empty when the stack has fewer than six frames), then frame 3
	 * with the message, using "\n call " between them. Nothing is caught here, and with isOpen
	 * false neither Logcat nor the file gets anything.
	 */
	public static void i(String tag, String str, int LongTag) {
		if (isOpen) {
			StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3]; //位置不能修改
			StackTraceElement stackTraceFince = Thread.currentThread().getStackTrace()[4];
			String fince="";
			if(Thread.currentThread().getStackTrace().length>=6){
				fince=generateTag(Thread.currentThread().getStackTrace()[5]);
			}
			String fin = generateTag(stackTraceFince);
			String str_ = fin+"\n call "+fince+"\n call "+generateTag(stackTrace)+"->" + str;
			Log.i(tag, str_);
			writeLog(tag, str_);
		}
	}

	public static void e(String tag, String str, int LongTag) {
		if (isOpen) {
			StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3]; //位置不能修改
			// Like the three-argument i, but only frames 4 and 3 are logged, joined by a plain
			// newline.
			StackTraceElement stackTraceFince = Thread.currentThread().getStackTrace()[4];
			String fin = generateTag(stackTraceFince);
			String str_ = fin+"\n"+generateTag(stackTrace)+"->" + str;
			Log.e(tag, str_);
			writeLog(tag, str_);
		}
	}

	/** 写到日志文件中 */
	private static void writeLog(String tag, String str) {
		if (!tagList.contains(tag)) {
			return;
		}
		String dir = getLogDir();
		try {
			// The date prefix and the blank line separate entries; a false result or an exception
			// is ignored.
			writeLog2File(dir, DateUtil.getCurrDayAsFormat1() + "->" + str + "\n\n");
		} catch (Exception e) {
		}
	}

	/**
	 * logs dir
	 */
	public static String getLogDir() {
		APP_FLAG = resources.getString(R.string.app_name);
		return (FileUtil.getRootFilePath() + File.separator
				+ "crash" + File.separator + APP_FLAG + "_log");
	}

	private static boolean writeLog2File(String fileDir, String fileContent) {
		Log.e("writelog", "fileDir=" + fileDir + ",fileContent=" + fileContent);
		if (fileDir == null || fileContent == null || fileDir.length() < 1 || fileContent.length() < 1) {
			Log.e("writelog", "Invalid param. fileDir: " + fileDir + ", fileContent: " + fileContent);
			return false;
		}
		
		try {
			File file = new File(fileDir);
			if (!file.exists()) {
				if (!file.mkdirs()) {
					return false;
				}
			}
			Log.e("writelog", "to getTargetFile");
			File f = getTargetFile(fileDir);
			
			long currTime = System.currentTimeMillis();
			// 5 min
			if ((currTime - SPUtil.getInstance().getLong("logLastUpdateTime")) > 5*60*1000) {
				String divider = "";
				for (int i = 0; i < 190; i++) {
					// The resource text lands after 90 dashes, with 100 more dashes after it.
					if (i == 90) {
						divider += resources.getString(R.string.five_min_divider);
					}
					divider += "-";
				}
				fileContent = divider + "\n\n\n" + fileContent;
			}
			SPUtil.getInstance().putLong("logLastUpdateTime", currTime);
			
			// Append mode keeps earlier entries; a null file from getTargetFile fails here and
			// returns false.
			BufferedWriter out = new BufferedWriter(new FileWriter(f, true));
			out.write(fileContent);
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private static String getTwoDigits(int i) {
		// 7 gives "07", and 12 stays "12".
		return (i < 10 ? "0" : "") + i;
	}

	private static File getTargetFile(String fileDir) {
		String base = APP_FLAG + "_log_";
		File f = null;
		try {
			// find the first new or not yet full (150K) file
			int i = 0;
			// ++i runs the names from 01 to 20. The first missing file is created, or the first
			// one under 153600 bytes (50*3*1024) is reused. Example: 01–03 full and 04 missing, so
			// 04 is created.
			while (i < 20 && (f = new File(fileDir, base + getTwoDigits(++i) + ".txt")) != null) {
				if (!f.exists()) {
					f.createNewFile();
					break;
				} else if (f.length() < 50*3*1024l) {
					break;
				} else {
					f = null;
				}
			}
			if (f != null) {
				return f;
			}
			// all files full: drop 01.txt and shift the rest down
			// rm 01.txt
			(new File(fileDir, base + getTwoDigits(1) + ".txt")).delete();
			// rename 02.txt -> 01.txt
			for (i = 1; i < 20; i++) {
				renameFile(fileDir, base + getTwoDigits(i + 1) + ".txt", base + getTwoDigits(i) + ".txt");
			}
			return new File(fileDir, base + getTwoDigits(20) + ".txt");
		} catch (Exception e) {
			// After an exception, f is returned as it stands, possibly null.
			ExcepUtil.handleRuntimeException(e);
		}
		return f;
	}
	
	public static void renameFile(String path, String oldname, String newname) {
		File oldfile = new File(path, oldname);
		File newfile = new File(path, newname);
		// Deleting the target first keeps it from blocking renameTo; both results are ignored.
		if (newfile.exists())// if already exsit
			newfile.delete();// delete first
		oldfile.renameTo(newfile);
	}

	public static void l(String TAG, String msg) {
		// Chunks are 2001 minus the tag length; with a 5-character tag, 5000 characters log as
		// 1996, 1996 and 1008. The tag must be shorter than 2001 characters. Neither isOpen nor
		// the file applies here.
		int end = 2001 - TAG.length();
		// for loooooooog message
		while (msg.length() > end) {
			Log.i(TAG, msg.substring(0, end));
			msg = msg.substring(end);
		}
		Log.i(TAG, msg);
	}
}

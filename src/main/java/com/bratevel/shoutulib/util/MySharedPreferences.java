/*
 * Provides one process-wide wrapper around a private SharedPreferences file named after the
 * package, with typed getters and setters. The first getMySharedPreferences call creates the
 * instance, using the given context or else the application instance. Later calls return that same
 * object and ignore their context argument. Every accessor first calls makeSureNotNull, which
 * retries opening the file through the application instance if construction found neither source.
 * Writes use commit, so they finish on disk before returning.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratevel.shoutulib.base.ShoutuApplication;

public final class MySharedPreferences {
	private SharedPreferences mSharedPreferences = null;
	/**
	 * Shared singleton, created lazily by the first getMySharedPreferences call of either
	 * overload.
	 */
	private static MySharedPreferences mMySharedPreferences;
	/**
	 * saveLog writes only while this flag is true; it starts false.
	 */
	private boolean isSaveLog = false;

	private MySharedPreferences() {
		if(ShoutuApplication.getInstance() != null){
			mSharedPreferences = ShoutuApplication.getInstance().getSharedPreferences(
				ShoutuApplication.getInstance().getPackageName(),Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * A null context falls back to the application instance. If that is also null, the field stays
	 * null until makeSureNotNull succeeds.
	 */
	private MySharedPreferences(Context context) {
		if(context != null){
			mSharedPreferences = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		}else if(ShoutuApplication.getInstance() != null){
			mSharedPreferences = ShoutuApplication.getInstance().getSharedPreferences(
			ShoutuApplication.getInstance().getPackageName(),Context.MODE_PRIVATE);
		}
	}

	/**
	 * Opens the same package-named file as the constructors. If the application instance is still
	 * unavailable, the field stays null and the accessor's next line fails.
	 */
	private void makeSureNotNull(){
		if(mSharedPreferences == null){
			if(ShoutuApplication.getInstance() != null){
				mSharedPreferences = ShoutuApplication.getInstance().getSharedPreferences(
				ShoutuApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
			}
		}
	}

	/**
	 * The context matters only on the very first call; afterwards the stored instance is returned
	 * whatever context is passed.
	 */
	public static MySharedPreferences getMySharedPreferences(Context context) {
		if (mMySharedPreferences == null) {
			mMySharedPreferences = new MySharedPreferences(context);
		}
		return mMySharedPreferences;
	}

	public static MySharedPreferences getMySharedPreferences() {
		if (mMySharedPreferences == null) {
			mMySharedPreferences = new MySharedPreferences();
		}
		return mMySharedPreferences;
	}

	public String getValue(String key, String defValue) {
		makeSureNotNull();
		return mSharedPreferences.getString(key, defValue);
	}

	/**
	 * commit writes synchronously. The input value is returned so callers can store and use it in
	 * one expression.
	 */
	public String setValue(String key, String value) {
		makeSureNotNull();
		mSharedPreferences.edit().putString(key, value).commit();
		return value;
	}
    /**
     * Stores the same long entry as setLongValue, without returning the value.
     */
    public  void setValue(String key, long value) {
		makeSureNotNull();
		mSharedPreferences.edit().putLong(key, value).commit();
	}
	/**
	 * Package-private, and stores only when isSaveLog is enabled. The value is returned either
	 * way.
	 */
	String saveLog(String key, String value) {
		if (isSaveLog) {
			makeSureNotNull();
			mSharedPreferences.edit().putString(key, value).commit();
		}
		return value;
	}

	public int setIntValue(String key, int value){
		makeSureNotNull();
		mSharedPreferences.edit().putInt(key, value).commit();
		return value;
	}

	public int getIntValue(String key, int defValue){
		makeSureNotNull();
		return mSharedPreferences.getInt(key, defValue);
	}

	public long getLongValue(String key, long defValue){
		makeSureNotNull();
		return mSharedPreferences.getLong(key, defValue);
	}

	public long setLongValue(String key, long value){
		makeSureNotNull();
		mSharedPreferences.edit().putLong(key, value).commit();
		return value;
	}


	public boolean setbooleanValue(String key, boolean value){
		makeSureNotNull();
		mSharedPreferences.edit().putBoolean(key, value).commit();
		return value;
	}

	public boolean getbooleanValue(String key, boolean defValue){
		makeSureNotNull();
		return mSharedPreferences.getBoolean(key, defValue);
	}
}

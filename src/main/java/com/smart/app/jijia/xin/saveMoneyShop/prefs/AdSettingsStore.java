/*
 * Wraps the private SharedPreferences file ad_setting_sp in a lazily created singleton. Reads go
 * straight to prefs. Writes go through one shared editor and are committed synchronously on each
 * put. The store is built from MyApplication's application context, so that instance must exist
 * before the first getInstance call.
 */
package com.smart.app.jijia.xin.saveMoneyShop.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;

/**
 * 广告设置的 SharedPreferences 封装
 */
public class AdSettingsStore {

	private static final String PREFS_NAME = "ad_setting_sp";

	/**
	 * volatile is needed for the double-checked locking below, so that other threads never see a
	 * reference to a partly constructed store.
	 */
	private volatile static AdSettingsStore instance;
	private SharedPreferences prefs;
	/**
	 * A single editor is kept for the object's whole life and shared by every put and clear call.
	 */
	private SharedPreferences.Editor editor;

	private AdSettingsStore() {
		prefs = MyApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static AdSettingsStore getInstance() {
		if (instance == null) {
			synchronized (AdSettingsStore.class) {
				if (instance == null) {
					instance = new AdSettingsStore();
				}
			}
		}
		return instance;
	}

	/**
	 * clear commits immediately and returns whether the write reached storage, whereas the put
	 * methods ignore the result of commit.
	 */
	public boolean clear() {
		editor.clear();
		return editor.commit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
	public boolean  getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}


	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

}

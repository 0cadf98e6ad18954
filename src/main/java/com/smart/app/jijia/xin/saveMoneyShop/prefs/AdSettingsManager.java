/*
 * Process-wide helper that forwards typed put and get calls to AdSettingsStore, and adds two
 * standalone utilities: a runtime permission check and a positional lookup into a sorted map. The
 * instance is created lazily through a holder class. Reads fall back to the caller's default, or
 * to an empty string for getString, when a key is missing.
 */
package com.smart.app.jijia.xin.saveMoneyShop.prefs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Iterator;
import java.util.TreeMap;

public class AdSettingsManager {

	private AdSettingsManager(){}

	/**
	 * Holder idiom: the instance is built the first time getInstance touches Holder, and JVM class
	 * initialization makes that creation happen once without explicit locking.
	 */
	private static class Holder {
		private static final AdSettingsManager instance = new AdSettingsManager();
	}

	public static final AdSettingsManager getInstance() {
		return Holder.instance;
	}

	/**
	 * On API 23 and above, checkSelfPermission is invoked through reflection; below that level, or
	 * if the reflective call throws for any reason, the method returns true.
	 */
	public boolean isPermissionGranted(Context context, String permission) {
		boolean granted = true;

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				granted = (int) Context.class.getMethod("checkSelfPermission", String.class).invoke(context, permission) == PackageManager.PERMISSION_GRANTED;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return granted;
	}

	/**
	 * Walks the keys in ascending order, position + 1 times. With keys {3, 7, 9}: position 1 gives
	 * 7, position 5 runs out and gives the last key, 9, and a negative position or a null map
	 * gives null.
	 */
	public Integer getKeyAt(TreeMap<Integer,String> treeMap, int position) {
		Integer result = null;
		if (null != treeMap) {
			int index = position;
			Iterator<Integer> iterator = treeMap.keySet().iterator();
			while (iterator.hasNext() && index >= 0) {
				result = iterator.next();
				index--;
			}
		}

		return result;
	}

	public boolean clearAll() {
		return AdSettingsStore.getInstance().clear();
	}

	public void putString(String key, String value) {
		AdSettingsStore.getInstance().putString(key, value);
	}

	public void putBoolean(String key, boolean value) {
		AdSettingsStore.getInstance().putBoolean(key, value);
	}

	public void putInt(String key, int value) {
		AdSettingsStore.getInstance().putInt(key, value);
	}


	public String getString(String key) {
		// A missing key returns an empty string rather than null.
		return AdSettingsStore.getInstance().getString(key, "");
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return AdSettingsStore.getInstance().getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return AdSettingsStore.getInstance().getInt(key, defaultValue);
	}


}

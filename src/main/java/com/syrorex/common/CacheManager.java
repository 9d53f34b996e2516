package com.syrorex.common;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.syrorex.base.BaseApplication;

/**
 * The app's persistent cache, one store per type: strings and objects (as JSON) in shared
 * preferences, bitmaps as files. A String saved as an object is kept as it is, so getString reads it.
 */
public class CacheManager {

	public static final int TYPE_PUBLIC = 0;
	public static final int TYPE_USER_INFO = 1;
	public static final int TYPE_ACCOUNT_DATA = 2;

	/**
	 * One preferences file per type, "cache_0" to "cache_2". The type is not checked, so any int
	 * gets a file of its own.
	 */
	private static SharedPreferences prefs(int type) {
		return BaseApplication.getAppContext().getSharedPreferences("cache_" + type, Context.MODE_PRIVATE);
	}

	public static String getString(int type, String key) {
		return prefs(type).getString(key, null);
	}

	public static void saveString(int type, String key, String value) {
		// commit writes before returning, so the value is on disk when this returns, at the cost
		// of blocking the caller.
		prefs(type).edit().putString(key, value).commit();
	}

	public static void saveObject(int type, String key, Object value) {
		// Strings skip JSON, so saveObject(t, k, "abc") stores abc and getString returns "abc".
		saveString(type, key, value instanceof String ? (String) value : JSON.toJSONString(value));
	}

	public static Object getObject(int type, String key, Class<?> cls) {
		String json = getString(type, key);
		// A missing key gives null without parsing.
		return json == null ? null : JSON.parseObject(json, cls);
	}

	public static void remove(int type, String key) {
		prefs(type).edit().remove(key).commit();
		bitmapFile(type, key).delete();
	}

	public static void saveBitmap(int type, String key, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(bitmapFile(type, key));
			try {
				// PNG is lossless, so the quality argument is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmap(int type, String key) {
		File file = bitmapFile(type, key);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** Drops the account data (classes, saved homework answers) of the user who leaves. */
	public static void reset() {
		prefs(TYPE_ACCOUNT_DATA).edit().clear().commit();
	}

	private static File bitmapFile(int type, String key) {
		// The key becomes part of a file name, so it must not contain "/". For example, type 1 and
		// key "avatar" give cache_1_avatar.png in the cache folder.
		return new File(BaseApplication.getAppContext().getCacheDir(), "cache_" + type + "_" + key + ".png");
	}
}

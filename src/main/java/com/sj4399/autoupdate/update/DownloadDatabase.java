/*
 * Stores download tasks as rows of id, url, md5, version, total bytes, progress and status, and
 * reads single columns back by the id and url key. One shared instance is created lazily by
 * getInstance, and its helper is built from the static context, so the first call needs a non-null
 * Context. Lookups give 0 or null when no row matches.
 */
package com.sj4399.autoupdate.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 管理下载APK信息数据库 APK信息数据库中字段有ID,Url下载的链接地址,md5,版本号,总下载量,已下载量,状态
 */
public class DownloadDatabase {

	/**
	 * Shared by all callers; replaced by each non-null context passed to getInstance.
	 */
	private static Context context;
	private static DownloadDatabase instance;
	private static DatabaseHelper dbHelper;

	/**
	 * Uses the static context, so getInstance must have stored a context before this runs.
	 */
	private DownloadDatabase() {//创建数据库
		dbHelper = new DatabaseHelper(this, context);
	}

	/**
	 * Returns the column from the matching row, or 0 when none exists; the unique id and url pair
	 * allows at most one row.
	 */
	private int getIntColumn(String id, String url, String columnName) {
		Cursor cursor = dbHelper.getReadableDatabase().query("yj_download_task",
				new String[] { columnName }, "id=? and url=?", new String[]{id, url},
				null, null, null);
		int result = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * A null context keeps the previously stored one and still returns the existing instance.
	 */
	public static DownloadDatabase getInstance(Context context) {
		if (context != null) {
			DownloadDatabase.context = context;
		}
		if (null == instance) {
			instance = new DownloadDatabase();
		}
		return instance;
	}

	public int countTasks() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from yj_download_task", null);
		int result = cursor.getCount();
		cursor.close();
		db.close();
		return result;
	}

	public int getTotalBytes(String id, String url) {
		return getIntColumn(id, url, "total_bytes");
	}

	/**
	 * With no matching row, update changes nothing and no error is reported.
	 */
	public void updateProgress(String id, String url, int progress) {
		ContentValues progressUpdate = new ContentValues();
		progressUpdate.put("progress", progress);
		dbHelper.getWritableDatabase().update("yj_download_task",
				progressUpdate, "id=? and url=?",
				new String[]{id, url});
	}

	/**
	 * The progress column always starts at 0, while the progress argument is written to status.
	 */
	public boolean insertTask(String id, String url, String md5, int version,
			long totalBytes, int progress) {

		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("url", url);
		values.put("progress", 0);
		values.put("md5", md5);
		values.put("version", version);
		values.put("total_bytes", totalBytes);
		values.put("status", progress);

		// A row with the same id, url and md5 counts as already inserted: nothing is written and
		// true is returned. Same id and url with a different md5 hits the unique constraint, so
		// insert gives -1 and the method returns false.
		Cursor cursor = dbHelper.getReadableDatabase().query("yj_download_task",
				new String[] { "progress" }, "id=? and url=? and md5=?",
				new String[]{id, url, md5}, null, null, null);
		int result = cursor.getCount();
		long rowId = -1;
		if (result > 0) {
			rowId = 0;
		} else {
			rowId = dbHelper.getWritableDatabase().insert("yj_download_task",
					null, values);
		}

		cursor.close();
		return rowId != -1;
	}

	/**
	 * Without an ORDER BY, the row read first is whichever SQLite returns first; null when the
	 * table is empty.
	 */
	public String getFirstMd5() {
		Cursor cursor = dbHelper.getReadableDatabase().query("yj_download_task",
				new String[] { "md5" }, null, null, null, null, null);
		String md5 = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			md5 = cursor.getString(0);
		}
		cursor.close();
		return md5;
	}

	/**
	 * Returns null when no row has this id and url.
	 */
	public String getMd5(String id, String url) {
		Cursor cursor = dbHelper.getReadableDatabase().query("yj_download_task",
				new String[] { "md5" }, "id=? and url=?", new String[]{id, url},
				null, null, null);
		String md5 = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			md5 = cursor.getString(0);
		}
		cursor.close();
		return md5;
	}

	/**
	 * Passing a null where clause deletes every row.
	 */
	public void clearTasks() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("yj_download_task", null, null);
		db.close();
	}
}

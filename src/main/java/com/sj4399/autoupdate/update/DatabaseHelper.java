/*
 * Opens the SQLite file holding download task rows, creating its single table on first use and
 * dropping and rebuilding it when an older schema version is found.
 */
package com.sj4399.autoupdate.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	final DownloadDatabase database;

	public DatabaseHelper(DownloadDatabase database, Context context) {
		super(context, "YJ_UPDATE_DATA.db", null, 2);
		this.database = database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each id and url pair may appear only once; a duplicate insert aborts, so
		// SQLiteDatabase.insert returns -1 for it.
		db.execSQL("CREATE TABLE yj_download_task("
				+ "id" + " TEXT," + "url"
				+ " TEXT," + "progress" + " INTEGER,"
				+ "version" + " INTEGER,"
				+ "md5" + " TEXT,"
				+ "total_bytes" + " INTEGER,"
				+ "status" + " INTEGER,"
				+ "UNIQUE (" + "id" + "," + "url"
				+ ") ON CONFLICT ABORT"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// Upgrading discards every stored task rather than migrating rows.
		db.execSQL("DROP TABLE IF EXISTS yj_download_task");
		onCreate(db);
	}
}

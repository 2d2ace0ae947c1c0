/*
 * Upgrade callback for FinalDb that works only when the schema version rises, reading table names
 * from SQLite's sqlite_sequence table and dropping each one in turn before closing the cursor.
 */
package com.fenrelix.aicontact;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrelix.aicontact.log.LogUtil;

class DbUpgradeListener implements net.tsz.afinal.FinalDb.DbUpdateListener {

	AiContactApplication application;

	DbUpgradeListener(AiContactApplication application) {
		this.application = application;
	}

	// On a version upgrade every table listed in sqlite_sequence is dropped
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Equal or lower versions skip the drop, so a downgrade or a reopen at the same version
		// keeps existing data.
		if (oldVersion < newVersion) {
			Cursor cursor = db.rawQuery(
					"SELECT name FROM sqlite_sequence", null);
			// sqlite_sequence only names tables declared with AUTOINCREMENT that have received
			// rows, so other tables are left untouched by this pass.
			if (cursor != null && cursor.getCount() > 0) {
				// Needed because the do-while reads the current row before its first moveToNext
				// call.
				cursor.moveToFirst();
				do {
					String tableName = cursor.getString(0);
					LogUtil.info(AiContactApplication.TAG,
							"onUpgrade-------drop table = " + tableName);
					String sql = "DROP TABLE IF EXISTS " + tableName;
					db.execSQL(sql);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

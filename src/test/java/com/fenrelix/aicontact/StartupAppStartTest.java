/*
 * Starts the Robolectric application and checks what its onCreate leaves behind: the unpacked
 * number database with its flag in the "userinfo" preferences, first-open defaults, the crash
 * handler and the SIP service. It also covers retrying a failed unpack on the next onCreate, the
 * unzip helper, and importing the phone's call log. The import test installs CallLogProvider under
 * the "call_log" authority. It then waits on the application's database, because syncAccountData
 * does its work off the main thread.
 */
package com.fenrelix.aicontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fenrelix.aicontact.crash.CrashHandler;
import com.fenrelix.aicontact.db.table.CallRecord;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.MediaUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupAppStartTest {

	/** The phone's call log: number, date, type, duration, _id, newest first. */
	public static class CallLogProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Rows are matched to the requested projection by position, so the app's query must
			// ask for exactly these five columns in this order, or addRow fails.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "13800138000", 3000L, 2, 60, 11 });
			cursor.addRow(new Object[] { "13800138000", 2000L, 5, 0, 12 });
			// This row's number is "-1", and the import stores no record for it: three of the four
			// rows arrive.
			cursor.addRow(new Object[] { "-1", 1500L, 1, 0, 13 });
			cursor.addRow(new Object[] { "02312345678", 1000L, 3, 0, 14 });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void freshStartUnpacksLocationsWritesDefaultsAndStartsServices() {
		AiContactApplication app = (AiContactApplication) RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// By the time the test runs, onCreate has already unpacked the database and set the flag
		// to false.
		assertFalse(prefs.getBoolean("isConvertMobileToDB", true));
		assertEquals("重庆 重庆", ContactUtils.getPhoneLocation(app, "13923001234"));
		// not in the 4-digit table: the 3-digit "F" table answers
		assertEquals("重庆 重庆", ContactUtils.getPhoneLocation(app, "13923091234"));
		// A prefix in neither table gives the unknown marker.
		assertEquals("未知", ContactUtils.getPhoneLocation(app, "18600001234"));

		assertFalse(prefs.getBoolean("first_open", true));
		// First-open defaults: call way 3, free Wi-Fi calls on, and area code 023.
		assertEquals(3, prefs.getInt("call_way", 0));
		assertTrue(prefs.getBoolean("wifi_free_call", false));
		assertEquals("023", app.getAreaCode());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// The first started service is LinphoneService.
		assertEquals(LinphoneService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void failedUnpackIsTriedAgainAtNextStart() {
		AiContactApplication app = (AiContactApplication) RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// the number database can't be written: a folder stands in its place
		File database = new File(Environment.getDataDirectory(), "data/" + app.getPackageName() + "/databases/mobile");
		database.delete();
		// A folder at the database's path makes the write fail.
		database.mkdirs();
		// The flag is set to demand an unpack on the next onCreate.
		prefs.edit().putBoolean("isConvertMobileToDB", true).commit();
		try {
			app.onCreate();
			// After the failure the flag stays true, so the next start tries again.
			assertTrue(prefs.getBoolean("isConvertMobileToDB", false));
		} finally {
			// the data folder outlives the test
			database.delete();
		}
		app.onCreate();
		// With the folder gone, the second onCreate unpacks the database and clears the flag, and
		// the lookups work again.
		assertFalse(prefs.getBoolean("isConvertMobileToDB", true));
		assertEquals("重庆 重庆", ContactUtils.getPhoneLocation(app, "13923001234"));
	}

	@Test
	public void unzipMakesFoldersAndKeepsNames() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		File zip = new File(cache, "a.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The archive has a folder entry and a one-byte file inside it, both with non-ASCII names.
		out.putNextEntry(new ZipEntry("号码/"));
		out.putNextEntry(new ZipEntry("号码/mobile"));
		out.write(7);
		out.close();
		File dir = new File(cache, "解压");
		// The target folder does not exist beforehand, so unzip has to create it.
		MediaUtil.unzip(zip, dir.getPath());
		// A length of 1 proves the file came out under its own name, with its byte written.
		assertEquals(1, new File(dir, "号码/mobile").length());
	}

	@Test
	public void callLogImportReplacesTheAccountsSystemRecords() throws Exception {
		AiContactApplication app = (AiContactApplication) RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", "13900000000").commit();
		CallRecord old = new CallRecord();
		old.setAccount("13900000000");
		// A type-1 record of the same account is expected to be replaced by the import.
		old.setType(1);
		old.setPhone("old");
		app.getDb().save(old);
		CallRecord own = new CallRecord();
		// This record keeps the default type, so the import must leave it alone.
		own.setAccount("13900000000");
		own.setPhone("own");
		app.getDb().save(own);

		app.syncAccountData();
		String where = "account='13900000000' AND type=1";
		// The loop polls for up to 10 seconds until three imported records exist.
		for (long end = System.currentTimeMillis() + 10000; app.getDb().findAllByWhere(CallRecord.class, where).size() < 3
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// Idling the main looper runs anything the import posted back, such as the cache update,
		// before checking.
		shadowOf(Looper.getMainLooper()).idle();
		List<CallRecord> records = app.getDb().findAllByWhere(CallRecord.class, where, "callTime DESC");
		assertEquals(3, records.size());
		// Records are read newest first: the 3000 ms row, with call type 2 and 60 seconds.
		assertEquals(2, records.get(0).getCallType());
		assertEquals(60, records.get(0).getDuration());
		// type 5 is stored as 1; a number outside the phone book is "unKnown"
		assertEquals(1, records.get(1).getCallType());
		assertEquals("unKnown", records.get(1).getName());
		assertEquals("02312345678", records.get(2).getPhone());
		// The cache ends with two entries, as many as the distinct numbers imported.
		assertEquals(2, AiContactApplication.callRecordCache.size());
		// The record that had no type 1 is still there.
		assertEquals(1, app.getDb().findAllByWhere(CallRecord.class, "phone='own'").size());
	}
}

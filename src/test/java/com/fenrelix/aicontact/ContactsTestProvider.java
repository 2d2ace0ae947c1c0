package com.fenrelix.aicontact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * Test phone book: the Phone rows (display_name, data1, contact_id, sort_key) of the contacts
 * provider in an in-memory table, queried with the app's own projection, selection and order.
 */
public class ContactsTestProvider extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the provider for com.android.contacts in the running test. */
	public static ContactsTestProvider install() {
		// Robolectric creates the provider and calls onCreate, so db is ready before add.
		return Robolectric.setupContentProvider(ContactsTestProvider.class, "com.android.contacts");
	}

	/** Adds one number of a contact, as the contacts app would, and tells the observers. */
	public void add(String name, String number, long contactId) {
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		values.put(Phone.CONTACT_ID, contactId);
		// Goes through the resolver to insert below, which fills sort_key and notifies observers.
		getContext().getContentResolver().insert(Phone.CONTENT_URI, values);
	}

	@Override
	public boolean onCreate() {
		// create(null) gives an in-memory database, so each install starts with an empty book.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, contact_id INTEGER, sort_key TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// photo URIs carry the contact id as path segment 1
		if (uri.getPath().endsWith("/photo")) {
			// Bob (contact 3) has no photo; the others a 2x2 PNG
			if ("3".equals(uri.getPathSegments().get(1))) {
				return new android.database.MatrixCursor(projection);
			}
			android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
			cursor.addRow(new Object[] { png.toByteArray() });
			return cursor;
		}
		// any other URI has no rows here
		if (!uri.equals(Phone.CONTENT_URI)) {
			return null;
		}
		// a null projection selects every column
		String columns = projection == null ? "*" : android.text.TextUtils.join(",", projection);
		String sql = "SELECT " + columns + " FROM phones" + (selection == null ? "" : " WHERE " + selection)
				+ (sortOrder == null ? "" : " ORDER BY " + sortOrder.replace("COLLATE LOCALIZED", ""));
		return db.rawQuery(sql, selectionArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// as the provider sorts Chinese names: by their pinyin
		values.put("sort_key", android.text.TextUtils.join("", com.fenrelix.aicontact.util.PhoneUtils
				.toPinyinList(values.getAsString(Phone.DISPLAY_NAME))).toUpperCase());
		long id = db.insert("phones", null, values);
		// observers learn of every insert; in the app this starts a delayed reload
		getContext().getContentResolver().notifyChange(Phone.CONTENT_URI, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

/*
 * Looks up contact data through the Android contacts provider and stores the app's call records.
 * Name and id lookups compare a number against stored numbers after stripping dashes, spaces and
 * +86 from the stored side. The photo methods read the blob in the contact's photo directory.
 * getPhoneLocation strips +86 and queries a local database named mobile, trying a four-digit code
 * table before a three-digit one. saveCallRecord calls getContactName to mark whether a number
 * belongs to a contact before saving a CallRecord.
 */
package com.fenrelix.aicontact.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.fenrelix.aicontact.db.table.CallRecord;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.exception.DbException;

public class ContactUtils {

    /**
     * Decodes the blob from the contact's photo directory and returns null when the cursor is null
     * or empty, the blob is null, or decoding fails; the finally block closes the cursor even if
     * decoding throws.
     */
    @SuppressWarnings("finally")
    public static Bitmap getContactPhoto(Context context,
                                         long contactId) {
        Bitmap contactPhoto = null;
        Uri contactPhotoUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        contactPhotoUri = Uri.withAppendedPath(contactPhotoUri,
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query(
                contactPhotoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO},
                null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    byte[] avatar = cursor.getBlob(0);
                    if (avatar != null) {
                        InputStream in = new ByteArrayInputStream(avatar);
                        contactPhoto = BitmapFactory.decodeStream(in);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return contactPhoto;
    }

    /**
     * Returns an empty string for empty input or for numbers that PhoneUtils does not accept as
     * mobile once +86 is stripped. Otherwise it returns "PROVINCE CITY" from the full lookup, then
     * from the short lookup, and 未知 when neither has a province or a database error occurs.
     */
    public static String getPhoneLocation(Context ctx, String phoneNum) {
        if (PhoneUtils.isEmpty(phoneNum)
                || !PhoneUtils.isMobilePhone(removeChinaCode(phoneNum))) {
            return "";
        }
        phoneNum = removeChinaCode(phoneNum);
        StringBuilder location = new StringBuilder();
        try {
            // Opens the database named mobile in the databases folder under this package's
            // directory inside the system data directory.
            FinalDb mobileFinalDB = FinalDb.create(
                    ctx,
                    Environment.getDataDirectory().getAbsolutePath()
                            + "/data/" + ctx.getPackageName() + "/databases",
                    "mobile");
            DbModel area = mobileFinalDB.findDbModelBySQL(buildAreaQuery(
                    phoneNum, false));
            if (area != null
                    && !TextUtils.isEmpty(area.getString("PROVINCE"))) {
                location.append(area.getString("PROVINCE") + " ").append(
                        area.getString("CITY"));
                return location.toString();
            }
            // Fallback when the four-digit code gives no province: the F table, keyed by the three
            // digits after the prefix.
            DbModel shortArea = mobileFinalDB.findDbModelBySQL(buildAreaQuery(
                    phoneNum, true));
            if (shortArea != null
                    && !TextUtils.isEmpty(shortArea.getString("PROVINCE"))) {
                location.append(shortArea.getString("PROVINCE") + " ").append(
                        shortArea.getString("CITY"));
            } else {
                location.append("未知");
            }
        } catch (DbException e) {
            location.append("未知");
            e.printStackTrace();
        } catch (SQLiteException e) {
            location.append("未知");
            e.printStackTrace();
        }
        return location.toString();
    }

    /**
     * Drops a leading +86; for example +8613812345678 becomes 13812345678, and numbers without
     * that prefix come back unchanged.
     */
    public static String removeChinaCode(String phoneNum) {
        if (!PhoneUtils.isEmpty(phoneNum)) {
            if (phoneNum.startsWith("+86")) {
                phoneNum = phoneNum.substring(3, phoneNum.length());
            }
        }
        return phoneNum;
    }

    /**
     * 通过号码获取通讯录联系人的名称
     *
     * @param phone
     * @return 返回联系人名称
     */
    public static String getContactName(String phone, Context context) {
        System.currentTimeMillis();

        String name = null;
        if (TextUtils.isEmpty(phone)) {
            return name;
        }
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor mCursor = null;
        try {
            // The selection normalises stored numbers in SQL by removing '-', ' ' and '+86', so a
            // stored "+86 138-1234-5678" matches "13812345678". The phone argument itself is not
            // normalised. If the query throws, the catch retries with an exact match on data1.
            mCursor = context.getContentResolver().query(uri, projection,
                    "REPLACE(REPLACE(REPLACE(data1,'-',''),' ',''),'+86','') =?", new String[]{phone}, null);

        } catch (Exception e) {
            mCursor = context.getContentResolver().query(uri, projection,
                    ContactsContract.CommonDataKinds.Phone.DATA1 + "=?", new String[]{phone}, null);
        }
        // Only the first row is used when several contacts share the number.
        if (mCursor != null && mCursor.moveToFirst()) {
            name = mCursor.getString(0);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return name;
    }

    /**
     * The first three digits choose the table TB_MOB<prefix>, with F appended for the short form;
     * the next four digits, or three for the short form, become CODE, which is joined to TB_AREA
     * on AREAID. For 13812345678 the full query uses TB_MOB138 with CODE '1234' and the short
     * query uses TB_MOB138F with CODE '123'. substring throws for numbers shorter than seven
     * characters.
     */
    private static String buildAreaQuery(String number, boolean isShort) {
        String prefixName = number.substring(0, 3);
        String bodyName = number.substring(3, 7);
        String shortBodyName = number.substring(3, 6);
        StringBuilder query = new StringBuilder();

        String tableName = "TB_MOB" + prefixName;
        if (isShort) {
            tableName += "F";
        }

        query.append(
                "select PROVINCE,CITY from TB_AREA,").append(
                tableName + " WHERE ");
        query.append(tableName + ".CODE = '");
        if (isShort) {
            query.append(shortBodyName);
        } else {
            query.append(bodyName);
        }
        query.append("' and TB_AREA.ID = " + tableName + ".AREAID");
        return query.toString();
    }

    /**
     * The name comes from the contacts lookup; when nothing matches it becomes "unKnown" with
     * isContact 0, otherwise isContact is 1.
     */
    public static void saveCallRecord(Context context, FinalDb db, String phone, int duration, int callType, int type, long callTime, String account) {
        CallRecord callRecord = new CallRecord();
        String name = getContactName(phone, context);
        int isContact = 0;
        if (TextUtils.isEmpty(name)) {
            name = "unKnown";
        } else {
            isContact = 1;
        }
        callRecord.setAccount(account);
        callRecord.setCallTime(callTime);
        callRecord.setDuration(duration);
        callRecord.setCallType(callType);
        callRecord.setIsContact(isContact);
        callRecord.setName(name);
        callRecord.setPhone(phone);
        callRecord.setType(type);
        db.save(callRecord);
    }

    /**
     * Same as saveCallRecord, using the current time in milliseconds as callTime.
     */
    public static void saveCallRecordNow(Context context, FinalDb db, String phone, int duration, int callType, int type, String account) {
        ContactUtils.saveCallRecord(context, db, phone, duration, callType, type, System.currentTimeMillis(), account);
    }


    /**
     * Same provider lookup and fallback as getContactName, but returns the contact id of the first
     * match, or -1 for empty input or no match.
     */
    public static long getContactId(String phone, Context context) {
        System.currentTimeMillis();

        long id = -1;
        if (TextUtils.isEmpty(phone)) {
            return id;
        }
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        Cursor mCursor = null;
        try {
            mCursor = context.getContentResolver().query(uri, projection,
                    "REPLACE(REPLACE(REPLACE(data1,'-',''),' ',''),'+86','') =?", new String[]{phone}, null);

        } catch (Exception e) {
            mCursor = context.getContentResolver().query(uri, projection,
                    ContactsContract.CommonDataKinds.Phone.DATA1 + "=?", new String[]{phone}, null);
        }
        if (mCursor != null && mCursor.moveToFirst()) {
            id = mCursor.getLong(0);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return id;
    }

    /**
     * Like getContactPhoto, but wraps the raw blob in an in-memory stream without decoding it;
     * this stays readable after the cursor closes and is null when there is no photo.
     */
    public static InputStream getContactPhotoStream(Context context, long contactId) {
        InputStream in = null;
        Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        contactPhotoUri = Uri.withAppendedPath(contactPhotoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query(contactPhotoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                byte[] avatar = cursor.getBlob(0);
                if (avatar != null) {
                    in = new ByteArrayInputStream(avatar);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return in;
    }
}

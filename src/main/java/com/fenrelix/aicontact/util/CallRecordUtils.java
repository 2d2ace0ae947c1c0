/*
 * Deletes call history from two stores: the system call log, through the content resolver, and the
 * app's own CallRecord rows in a FinalDb. The FinalDb rows are limited to the account saved in the
 * userinfo preferences. Both methods choose their filter by which of id and phoneNum is null: both
 * null removes everything, exactly one set filters by that value, and both set deletes nothing.
 */
package com.fenrelix.aicontact.util;

import android.content.Context;
import android.provider.CallLog;

import com.fenrelix.aicontact.db.table.CallRecord;

import net.tsz.afinal.FinalDb;

public class CallRecordUtils {

	private static String TAG = "RecordUtil";

	/**
	 * 删除系统通话记录
	 * 
	 * @param id
	 *                   记录 id，与号码都为空时全部删除
	 * @param phoneNum
	 *                   要删除的号码
	 * @return 删除的条数，两者都不为空时返回 -1
	 */
	public static int deleteCallLogs(Context context, String id, String phoneNum) {
		// Stays -1 when both id and phoneNum are given, because no branch matches that case.
		int delNum = -1;
		if (id == null && phoneNum == null) {
			delNum = context.getContentResolver().delete(
					CallLog.Calls.CONTENT_URI, null, null); // 删除系统所有通话记录
		} else if (id != null && phoneNum == null) {
			delNum = context.getContentResolver().delete(
					CallLog.Calls.CONTENT_URI, "_id=?", new String[] { id });
		} else if (id == null && phoneNum != null) {
			delNum = context.getContentResolver().delete(
					CallLog.Calls.CONTENT_URI, "number=?",
					new String[] { phoneNum });
		}
		return delNum;
	}

	public static void deleteCallRecords(FinalDb recordDB, Context ctx, String id, String phoneNum) {
		// Falls back to an empty account when none is saved, so the clauses below then match only
		// rows whose account is ''.
		String account = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).
				getString("account", "");
		// 转义单引号，避免拼接到 SQL 中出错
		String safeAccount = account == null ? null : account.replace("'", "''");
		if (id == null && phoneNum == null) {
			recordDB.deleteByWhere(CallRecord.class, "account='" + safeAccount + "'"); // 删除全部已读未读通话记录
		}
		if (id != null && phoneNum == null) {
			// id goes into the clause without quotes or escaping, so it must be the numeric row id
			// as text; for example "42" gives account='x' AND id=42.
			recordDB.deleteByWhere(CallRecord.class, "account='" + safeAccount + "'" + " AND id=" + id);
		}
		if (id == null && phoneNum != null) {
			recordDB.deleteByWhere(CallRecord.class, "account='" + safeAccount + "'" + " AND phone='" + phoneNum.replace("'", "''") + "'");
		}
	}

}

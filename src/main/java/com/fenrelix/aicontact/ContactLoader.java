/*
 * Runs as a thread that, while holding the monitor of app.contacts, clears the list and refills it
 * with one PinyinItem per phone-number row from the contacts provider. For each row it strips the
 * number, builds a pinyin string and its T9 digit string from the name, adds the phone location,
 * and sets the selected flag from app.mobileUsers. While app.syncing is set, the pinyin and T9
 * strings are computed once per distinct name and then reused. When the list is rebuilt it sends
 * message 100 to app.handler and 1000 to each registered handler, then sends two broadcasts.
 */
package com.fenrelix.aicontact;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactLoader extends Thread {
	final AiContactApplication app;

	public ContactLoader(AiContactApplication context) {
		app = context;
	}

	@Override
	public void run() {
		// The whole rebuild runs under the lock on app.contacts, so other code synchronising on
		// the same list never sees it half-filled.
		synchronized (app.contacts) {
			Cursor cur = null;
			Uri uri = Phone.CONTENT_URI;
			// CONTENT_URI (uri): 所要查询的URI；
			// PROJECTION (projection): 需要返回的数据列，null 即返回所有列，性能上稍差，理论上应该是字段越多性能越差；
			// SELECTION (selection): 查询条件的子句，相当于SQL中where后面的语句，如：id=3 and name = ‘Jim’；
			// SELECTION_ARGS (selectionArgs): 查询条件中占位符的值，比喻上面的id=3 and name = ‘Jim’中的3和 ‘Jim’；
			// SORT_ORDER (sortOrder): 结果集的排序规则。
			String[] projection = new String[] {
					Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.CONTACT_ID };
			// The list is cleared before the query. If the cursor is null or empty, the list stays
			// empty and the notifications below still go out.
			app.contacts.clear();
			
			try {
				LogUtil.verbose("AiContactApplication", "T9查询联系人");
				// Rows are ordered by the provider's sort_key column. If this query throws, it is
				// repeated ordered by display name; an exception from that second query is not
				// caught.
				cur = app.getContentResolver().query(uri, projection, null,
				        null, "sort_key COLLATE LOCALIZED asc");
			} catch (Exception e) {
				LogUtil.errorWithThrowable("AiContactApplication", "T9查询联系人出错", e);
				cur = app.getContentResolver().query(uri, projection, null, null,
						Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
			}
			
			long start_time = System.currentTimeMillis();
			if (cur != null && cur.moveToFirst()) {
				int contactsSize = cur.getCount();
				HashMap<String, HashMap<String, String>> pinyins = new HashMap<String, HashMap<String, String>>();
				long convertTime = 0, queryTime = 0;
				// The loop runs getCount() times and advances the cursor at the end of each pass.
				// The projection order makes columns 0, 1 and 2 the name, number and contact id.
				for (int i = 0; i < contactsSize; i++) {
					String name = cur.getString(0);
					String num = cur.getString(1);
					String contactId = cur.getString(2);
					
					if (!PhoneUtils.isEmpty(num)) {
						// Dashes and spaces are removed, e.g. "12-34 5" becomes "12345", before
						// the number is used for the location lookup and as a key into
						// mobileUsers.
						num = num.replaceAll("[- ]", "");
					}
					
					String pinyin = "", tNumber = "";
					// The name is converted afresh unless a sync is in progress and this name was
					// already converted earlier in the same pass.
					if (!app.syncing || !pinyins.containsKey(name)) {
						long start = System.currentTimeMillis();
						ArrayList<String> pinyinArr = PhoneUtils.toPinyinList(name);
						int pinyinArrSize = pinyinArr.size();
						char[] nameInitials = new char[pinyinArrSize];
						StringBuilder tNumberBuilder = new StringBuilder();
						StringBuilder pinyinBuilder = new StringBuilder();
						for (int k = 0; k < pinyinArrSize; k++) {
							pinyinBuilder.append(pinyinArr.get(k));
							nameInitials[k] = app.toT9Digit(pinyinArr.get(k).charAt(0));
						}
						
						pinyin = pinyinBuilder.toString();
						// Each pinyin character gets one toT9Digit result, so tNumber has the same
						// length as pinyin.
						for (int l = 0; l < pinyin.length(); l++) {
							tNumberBuilder.append(app.toT9Digit(pinyin.charAt(l)));
						}
						
						tNumber = tNumberBuilder.toString();
						// The cache is filled only while syncing. It lives only for this run and
						// is cleared once the loop ends.
						if (app.syncing) {
							HashMap<String, String> pinyinTNumber = new HashMap<String, String>();
							pinyinTNumber.put("pinyin", pinyin);
							pinyinTNumber.put("tNumber", tNumber);
							pinyins.put(name, pinyinTNumber);
						}
						convertTime += System.currentTimeMillis() - start;
					} else {
						// 联系人同步期间，姓名已在缓存中时直接取拼音和T9号码
						long start = System.currentTimeMillis();
						HashMap<String, String> pinyinTNumber = pinyins.get(name);
						pinyin = pinyinTNumber.get("pinyin");
						tNumber = pinyinTNumber.get("tNumber");
						queryTime += System.currentTimeMillis() - start;
					}
					
					PinyinItem item = new PinyinItem(name, pinyin, num, tNumber);
					item.setContactId(contactId);
					String phoneLoc = ContactUtils.getPhoneLocation(app.getApplicationContext(), num);
					item.setLocation(phoneLoc);
					
					// The contact is marked selected when its stripped number is a key in
					// app.mobileUsers.
					if (app.mobileUsers.containsKey(num)) {
						item.setSelected(true);
					}
					
					app.contacts.add(item);
					cur.moveToNext();
				}
				
				cur.close();
				pinyins.clear();
			} else if (cur != null) {
				cur.close();
			}
			
			// app.handler may be null, so message 100 is sent only when one is set.
			if (app.handler != null) {
				app.handler.sendEmptyMessage(100);
			}
			// 通知已注册的界面重新加载联系人
			for (Object registered : app.handlers) {
				((Handler) registered).sendEmptyMessage(1000);
			}
			
			// 广播更新联系人信息
			long end_time = System.currentTimeMillis();
			
			// Both broadcasts are sent while the lock is still held, after the list is complete.
			app.getApplicationContext().sendBroadcast(new Intent("com.fenrelix.aicontact.updateContact"));
			app.getApplicationContext().sendBroadcast(new Intent("com.fenrelix.aicontact.updateCallRecord"));
		}
	}

}

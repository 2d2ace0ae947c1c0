/*
 * Holds process-wide state for the app: a contact list, a map of mobile users cached from the
 * FinalDb database, a call-record cache, and static activity and traffic counters. onCreate sets
 * the static instance and opens the database and preferences. It unpacks the bundled mobile
 * database, queues contact loading (and account initialisation when an account is stored) on a
 * three-thread pool, registers a contacts observer and starts the Linphone service. Methods such
 * as loadCallRecords, getMobileUsers and ensureMessageTable use the db field directly, so getDb
 * must already have run in onCreate. The contact lookups scan the list linearly, matching on label
 * and subtitle or on contact ID.
 */
package com.fenrelix.aicontact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import com.fenrelix.aicontact.card.RecentCall;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.config.AppConfig;
import com.fenrelix.aicontact.crash.CrashHandler;
import com.fenrelix.aicontact.db.table.AiContactUser;
import com.fenrelix.aicontact.db.table.CallRecord;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.sound.SoundPlayer;
import com.fenrelix.aicontact.task.PhoneQueryTask;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.NetUtil;
import com.fenrelix.aicontact.util.PhoneUtils;
import com.fenrelix.aicontact.util.SipExpiryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalDb;

import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCoreFactoryImpl;
import org.linphone.core.LpConfig;

public class AiContactApplication extends Application {
	SharedPreferences prefs;
	public Handler handler;
	/**
	 * Searched by the find methods and by uploadContactNumbers, which cast every element to
	 * PinyinItem, so only PinyinItem objects may be stored here.
	 */
	List contacts = new ArrayList();
	public boolean syncing = false;
	/**
	 * Read from preferences in onCreate and syncAccountData, and written into every record by
	 * loadCallRecords; getAccount reads the preference again instead of using this field.
	 */
	private String account = "";
	private String cachedName = "";
	private String cachedNumber = "";

	/**
	 * Maps a mobile number to its AiContactUser; getMobileUsers fills it from the database when it
	 * is empty, and addMobileUser adds to it.
	 */
	public HashMap mobileUsers = new HashMap();
	public ContentObserver contactObserver = new ContactsObserver(this,
			new Handler());

	/**
	 * Set at the start of onCreate; getVersionName and getVersionCode dereference it, so they need
	 * onCreate to have run.
	 */
	public static AiContactApplication instance;			//可以获得Application级别的context

	/**
	 * Maps a number to the RecentCall of its newest call; loadCallRecords clears and rebuilds it.
	 */
	public static Map callRecordCache = new HashMap();

	public static long lastSyncTime = 0L;
	public static long lastCallLogTime = 0L;
	public static long lastContactSyncTime = 0L;
	public static long lastRxBytes = 0L;
	public static long lastTxBytes = 0L;
	public static long lastTotalBytes = 0L;

	public static Handler mainHandler = new Handler();

	/**
	 * Copies the bundled mobile.zip to external storage, unzips it there and moves the extracted
	 * "mobile" file into databasePath. Both temporary files are then deleted. On an IOException
	 * the rest of the steps are skipped.
	 *
	 * @return true when the database file was written in full
	 */
	public static boolean unpackMobileAssets(Context context, String databasePath) {
		String externalRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// The directory is created first so that the final copy into databasePath has a target.
		File aicontactDbDir = new File(databasePath);
		if (!aicontactDbDir.exists()) {
			aicontactDbDir.mkdirs();
		}
		String zipPath = externalRoot + "/mobile.zip";
		try {
			InputStream assetStream = context.getAssets().open("mobile.zip");
			boolean saved = MediaUtil.saveStream(assetStream, zipPath);
			File zipFile = new File(zipPath);
			MediaUtil.unzip(zipFile, externalRoot);
			File mobileFile = new File(externalRoot + "/mobile");
			// Because of the short-circuit, the extracted file is opened and copied only when the
			// zip copy reported success.
			saved = saved && MediaUtil.saveStream(new FileInputStream(mobileFile), databasePath
					+ "/mobile");
			if (zipFile.exists()) {
				zipFile.delete();
			}
			if (mobileFile.exists()) {
				mobileFile.delete();
			}
			return saved;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static HashMap activities = new HashMap();
	static String TAG = "AiContactApplication";

	/**
	 * Returns the package's versionName, or an empty string when the package lookup throws;
	 * appending "" turns a null versionName into "null".
	 */
	public static String getVersionName() {
		String versionName = "";
		PackageManager pm = instance.getApplicationContext()
				.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(instance
					.getApplicationContext().getPackageName(), 0);
			versionName = packageInfo.versionName + "";
		} catch (NameNotFoundException e) {
			LogUtil.info(TAG, "获得版本号失败");
		}
		return versionName;
	}

	/**
	 * The int versionCode is appended to "" to give its decimal string, or an empty string when
	 * the lookup throws.
	 */
	public static String getVersionCode() {
		String versionCode = "";
		PackageManager pm = instance.getApplicationContext()
				.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(instance
					.getApplicationContext().getPackageName(), 0);
			versionCode = packageInfo.versionCode + "";
		} catch (NameNotFoundException e) {
			LogUtil.info(TAG, "获得版本号失败");
		}
		return versionCode;
	}

	static boolean finishingAll = false;
	static AlertDialog dialog = null;

	/**
	 * Keys are cast to Integer, so the map must be keyed by Integer; finishingAll is true only
	 * while the loop is calling finish on each non-null activity.
	 */
	public static void finishAllActivities() {
		finishingAll = true;
		Set set = activities.keySet();
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			Integer key = (Integer) iter.next();
			Activity activity = (Activity) activities.get(key);
			if (activity != null) {
				activity.finish();
			}
		}
		finishingAll = false;
	}

	// 如果 1s 内多次提出更新通知
	Timer timer = new Timer();// 实例化Timer类
	/**
	 * The task most recently scheduled by restartDelayedTask.
	 */
	TimerTask pendingTask;

	/**
	 * Each call cancels the previous task if it has not yet run, then schedules a new
	 * ContactSearchTask 1000 ms later. A new instance is needed because a TimerTask cannot be
	 * scheduled twice. For calls at 0, 300 and 700 ms, only the task from 700 ms runs, at 1700 ms.
	 */
	final void restartDelayedTask() {
		if (pendingTask != null) {
			LogUtil.print("1秒以内有多次通知，取消本次Task,准备重新启动一个Task");
			pendingTask.cancel();
		}
		LogUtil.print("启动一个Task,延时1秒执行");
		pendingTask = new ContactSearchTask(this);
		timer.schedule(pendingTask, 1000);
	}

	DbUpgradeListener dbListener;

	/**
	 * 删除当前账号下type=1的通话记录
	 */
	private void deleteSystemRecords() {
		// Single quotes in the account are doubled so the value stays inside the SQL literal; type
		// 1 is the value loadCallRecords gives to rows copied from the system call log.
		String where = "account=" + "'" + String.valueOf(account).replace("'", "''") + "'" + " AND type=1";
		db.deleteByWhere(CallRecord.class, where);
	}

	/**
	 * 将字母转换为T9数字
	 * 
	 * @param alpha
	 * @return
	 */
	public char toT9Digit(char alpha) {
		// Maps a letter of either case to its keypad digit, for example 'K' to '5' and 's' to '7';
		// every other character, including digits, gives '0'.
		char code = 0;
		switch (alpha) {
		case 'a':
		case 'b':
		case 'c':
		case 'A':
		case 'B':
		case 'C':
			code = '2';
			break;
		case 'd':
		case 'e':
		case 'f':
		case 'D':
		case 'E':
		case 'F':
			code = '3';
			break;
		case 'g':
		case 'h':
		case 'i':
		case 'G':
		case 'H':
		case 'I':
			code = '4';
			break;
		case 'j':
		case 'k':
		case 'l':
		case 'J':
		case 'K':
		case 'L':
			code = '5';
			break;
		case 'm':
		case 'n':
		case 'o':
		case 'M':
		case 'N':
		case 'O':
			code = '6';
			break;
		case 'p':
		case 'q':
		case 'r':
		case 's':
		case 'P':
		case 'Q':
		case 'R':
		case 'S':
			code = '7';
			break;
		case 't':
		case 'u':
		case 'v':
		case 'T':
		case 'U':
		case 'V':
			code = '8';
			break;
		case 'w':
		case 'x':
		case 'y':
		case 'z':
		case 'W':
		case 'X':
		case 'Y':
		case 'Z':
			code = '9';
			break;
		default:
			code = '0';
			break;
		}
		return code;
	}

	/**
	 * 根据电话号码和别名匹配，来确定是否在缓存中
	 * 
	 * @param alias
	 * @param number
	 * @return
	 */
	public String findContactId(String alias, String number) {
		// Both arguments must be non-empty. The result is the contact ID of the first entry whose
		// label equals alias and whose subtitle equals number, or an empty string when none
		// matches.
		if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(number)) {
			int size = contacts.size();
			String contactId = "";
			for (int i = 0; i < size; i++) {
				PinyinItem contact = (PinyinItem) contacts.get(i);
				// 如果别名和电话号码都一样，则为同一个联系人号码
				if (alias.equals(contact.getLabel())
						&& number.equals(contact.getSubtitle())) {
					contactId = contact.getContactId();
					break;
				}
			}
			return contactId;
		} else {
			return "";
		}
	}

	ExecutorService executor;

	/**
	 * 在后台线程执行加载
	 */
	public void loadContactsAsync() {
		new Thread(new UserCacheLoader(this)).start();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void addMobileUser(String mobile) {
		// Creates a user with only the mobile set and stores it both in the map and in the
		// AiContactUser table.
		AiContactUser user = new AiContactUser();
		user.setMobile(mobile);
		mobileUsers.put(mobile, user);
		db.save(user);
	}

	/**
	 * 根据别名和号码查找联系人对象
	 * 
	 * @param alias
	 * @param number
	 * @return
	 */
	public PinyinItem findContact(String alias, String number) {
		// Only alias is checked for emptiness. The result is the first entry matching both alias
		// and number, or null when alias is empty or nothing matches.
		if (!TextUtils.isEmpty(alias)) {
			int size = contacts.size();
			PinyinItem contact = null;
			for (int i = 0; i < size; i++) {
				PinyinItem item = (PinyinItem) contacts.get(i);
				if (alias.equals(item.getLabel())
						&& item.getSubtitle().equals(number)) {
					contact = item;
					break;
				}
			}
			return contact;
		} else {
			return null;
		}
	}

	public HashMap getMobileUsers() {
		// Locked on the map itself. An empty map is refilled from the AiContactUser table, keyed
		// by mobile, so an empty table causes a fresh read on every call.
		synchronized (mobileUsers) {
			if (mobileUsers.size() == 0) {
				db.checkTableExist(AiContactUser.class);
				List users = db.findAll(AiContactUser.class);
				// 保存到全局变量
				mobileUsers.clear();
				for (int i = 0; i < users.size(); i++) {
					AiContactUser user = (AiContactUser) users.get(i);
					mobileUsers.put(user.getMobile(), user);
				}
			}
		}
		return mobileUsers;
	}

	/**
	 * 根据联系人ID搜索匹配的联系人
	 * 
	 * @param contactId
	 * @return
	 */
	public List findContactsById(String contactId) {
		// Never returns null: an empty contactId or no match gives an empty list, otherwise every
		// entry with that contact ID.
		List list = null;
		if (!TextUtils.isEmpty(contactId)) {
			list = new ArrayList();
			int size = contacts.size();
			for (int i = 0; i < size; i++) {
				PinyinItem item = (PinyinItem) contacts.get(i);
				if (contactId.equals(item.getContactId())) {
					list.add(item);
				}
			}
		} else {
			list = new ArrayList();
		}
		return list;
	}

	ArrayList handlers = new ArrayList();

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	FinalDb db;

	/**
	 * Created once on aicontact.db, version 1; onCreate builds dbListener before calling this, so
	 * the listener is passed in.
	 */
	public FinalDb getDb() {
		if (db == null) {
			db = FinalDb.create(this, "aicontact.db", false, 1, dbListener);
		}
		return db;
	}

	/**
	 * 打开应用加载已有联系人单独线程加载
	 */
	public void syncContacts() {
		// Needs executor, which onCreate creates before calling this.
		ContactLoader contactLoader = new ContactLoader(this);
		executor.execute(contactLoader);
	}

	/**
	 * 读取账号并在线程池中执行初始化任务
	 */
	public void syncAccountData() {
		// The account field is refreshed before InitThread is queued.
		account = prefs.getString("account", "");
		InitThread thread = new InitThread(this);
		executor.execute(thread);
	}

	public List getContacts() {

		Log.e("getContactsList", " contactsList code =" + contacts.hashCode());

		return contacts;
	}

	public String getAccount() {
		// Opens the userinfo preferences lazily, so this works even before onCreate assigns prefs.
		if (prefs == null) {
			prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		}
		String account = prefs.getString("account", "");
		return account;
	}

	public String getUserID() {
		if (prefs == null) {
			prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		}
		String userId = prefs.getString("userID", "");
		return userId;
	}

	/**
	 * 加载通话记录
	 */
	public void loadCallRecords() {
		// Rebuilds data for the current account. It removes the type-1 records from a previous
		// copy and clears the cache, then reads the system call log newest first. Each row is
		// saved as a CallRecord, and the first (newest) row for each number becomes a RecentCall.
		db.checkTableExist(CallRecord.class);
		deleteSystemRecords();
		callRecordCache.clear();
		Uri phoneLogsUri = android.provider.CallLog.Calls.CONTENT_URI;
		String[] projections = { "number", "date", "type", "duration", "_id" };
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(phoneLogsUri, projections, null, null, "date DESC");
		if (cursor != null && cursor.getCount() > 0) {
			boolean isMove = cursor.moveToFirst();
			if (isMove) {
				do {
					String number = cursor.getString(cursor
							.getColumnIndex(projections[0]));
					long callTime = cursor.getLong(cursor
							.getColumnIndex(projections[1]));
					int type = cursor.getInt(cursor
							.getColumnIndex(projections[2]));
					int duration = cursor.getInt(cursor
							.getColumnIndex(projections[3]));
					int sysId = cursor.getInt(cursor
							.getColumnIndex(projections[4]));
					// Rows whose number is "-1" are skipped entirely.
					if (!"-1".equals(number)) {
						String name = ContactUtils.getContactName(number, getApplicationContext());
						int isContact = 0;
						// A number with no contact name is stored as "unKnown" with isContact 0.
						if (TextUtils.isEmpty(name)) {
							isContact = 0;
							name = "unKnown";
						} else {
							isContact = 1;
						}
						CallRecord record = new CallRecord();
						record.setName(name);
						record.setPhone(number);
						record.setCallTime(callTime);
						record.setDuration(duration);
						record.setSysId(sysId);
						// System type 5 is stored as 1, both in the record and in the RecentCall
						// built from the same variable.
						if (type == 5) {
							type = 1;
						}
						record.setCallType(type);
						record.setIsContact(isContact);
						record.setType(1);
						record.setAccount(account);
						// 不存在的号码加入到通话记录缓存
						if (!callRecordCache.containsKey(number)) {
							RecentCall recentCall = new RecentCall();
							recentCall.setAccount(account);
							recentCall.setStartTime(callTime);
							recentCall.setIsContact(isContact);
							recentCall.setSysId(sysId);
							recentCall.setCallType(type);
							recentCall.setNumber(number);
							recentCall.setName(name);
							callRecordCache.put(number, recentCall);
						}
						try {
							db.save(record);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Runs after every saved row, so a broadcast goes out each time a row
						// leaves the cache at 10 or 20 numbers. For example, three rows in a row
						// for an already-cached number while the size is 10 send three broadcasts.
						if (callRecordCache.size() == 10|| callRecordCache.size() == 20) {
							// 广播通知通话记录已更新
							Intent intent = new Intent("com.fenrelix.aicontact.updateCallRecord");
							getApplicationContext().sendBroadcast(intent);
						}
					}
				} while (cursor.moveToNext() == true&& callRecordCache.size() < 30);
			}
			// 广播通知通话记录已更新
			Intent intent = new Intent("com.fenrelix.aicontact.updateCallRecord");
			// A non-empty log always ends with one more broadcast.
			getApplicationContext().sendBroadcast(intent);
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
	}

	
	public void ensureMessageTable() { // 确保表存在
		db.checkTableExist(MessageCenterItem.class);
	}

	/**
	 * Stops the SIP service on every call. Defaults are written only while first_open is missing
	 * or true, and first_open is then set to false, so they are written once per set of
	 * preferences.
	 */
	public void applyFirstOpenDefaults() {
		boolean firstOpen = this.prefs.getBoolean("first_open", true);

		// 关闭sip服务
		SipExpiryUtils.stopSipService(this);
		if (firstOpen) {// 重装之后恢复为默认设置
			Editor editor = prefs.edit();
			editor.putBoolean("first_open", false);
			editor.putInt("call_way", 3);
			editor.putBoolean("wifi_free_call", true);
			editor.putBoolean("incall_display", false);
			
			editor.putString("area_code", "023");
			editor.commit();
		}
	}

	/**
	 * 将联系人中的手机号码以逗号拼接后交给查询任务
	 */
	public void uploadContactNumbers() {
		// A comma is omitted only after the last list entry, so a trailing comma remains when that
		// entry is not a mobile number. For example, mobiles A and B followed by landline C build
		// "A,B,", which the endsWith check trims to "A,B".
		StringBuffer sb = new StringBuffer();
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			PinyinItem contact = (PinyinItem) contacts.get(i);
			String phone = contact.getSubtitle();
			if (!PhoneUtils.isEmpty(phone)) {
				boolean isMobilePhone = PhoneUtils.isMobilePhone(phone);
				if (isMobilePhone) {
					if (i == size - 1) {
						sb.append(phone);
					} else {
						sb.append(phone + ",");
					}
				}
			}
		}
		String telephones = sb.toString();
		if (telephones.endsWith(",")) {
			telephones = telephones.substring(0, telephones.length() - 1);
		}
		// The query task starts only when at least one mobile number was found.
		if (!PhoneUtils.isEmpty(telephones)) {
			PhoneQueryTask task = new PhoneQueryTask(
					getApplicationContext(), new ContactSyncHandler(this));
			task.execute(telephones);
		}
	}

	public String getAreaCode() {
		return prefs.getString("area_code", "");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// Reads the integer meta-data app_key as a string; a missing key gives "0".
			downSource = appInfo.metaData.getInt("app_key") + "";
			Log.d(TAG, " downSource == " + downSource);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SoundPlayer.loadSounds();
		
		finishingAll = false;
		// Must come before getDb so that FinalDb receives the listener.
		dbListener = new DbUpgradeListener(this);
		int myUid = NetUtil.getMyUid();
		LogUtil.error(TAG, "AiContactApplication oncreate  uid=" + myUid);
		// Must exist before syncContacts and syncAccountData, which queue work on it.
		executor = Executors.newFixedThreadPool(3);
		db = getDb();
		// Must be set before the account, the unpack flag and applyFirstOpenDefaults read
		// preferences.
		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		account = prefs.getString("account", "");
		boolean isConvertMobileToDB = prefs.getBoolean("isConvertMobileToDB",
				true);
		// The flag is cleared only when unpacking succeeded, so a failed unpack is tried again at
		// the next start.
		if (isConvertMobileToDB) {// 表示是第一次安装，需要将数据库的文件初始化
			// Targets the app's databases directory under the system data directory.
			String databaseDir = Environment.getDataDirectory()
					.getAbsolutePath()
					+ "/data/"
					+ this.getPackageName()
					+ "/" + "databases";
			if (AiContactApplication
					.unpackMobileAssets(this.getApplicationContext(),
							databaseDir)) {
				prefs.edit().putBoolean("isConvertMobileToDB", false).commit();
			}
		}
		syncContacts();
		// Account initialisation is queued only when a stored account exists.
		if (!PhoneUtils.isEmpty(account)) {
			syncAccountData();
		}
		// The flag set to true also reports changes to URIs below the phone data URI.
		getContentResolver().registerContentObserver(
				Phone.CONTENT_URI, true, contactObserver);

		applyFirstOpenDefaults();

		// 控制是否做流量的监听
		if (AppConfig.enabled) {
			// Traffic monitoring runs only when AppConfig.enabled is set.
			new TrafficMonitor(this, myUid).start();
		}

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this.getApplicationContext());
		loadContactsAsync();
		ensureMessageTable();


		
		final String linphoneConfigPath = getFilesDir().getAbsolutePath()+ "/.linphonerc";
		LpConfig lpConfig = LinphoneCoreFactoryImpl.instance().createLpConfig(linphoneConfigPath);

		//开启linphone后台service
		android.content.Intent startIntent = new android.content.Intent(Intent.ACTION_MAIN);
		// Starts LinphoneService explicitly by class with an ACTION_MAIN intent.
		startIntent.setClass(getApplicationContext(),LinphoneService.class);
		startService(startIntent);

	}

	/**
	 * 这个方法不一定会被调用，比如后台被杀掉的时候，不一定会被调用
	 */
	@Override
	public void onTerminate() {
		// The pool stops accepting tasks, and the field is cleared before the observer is
		// unregistered.
		executor.shutdown();
		executor = null;
		getContentResolver().unregisterContentObserver(contactObserver);

		System.out.println("T9 Application onTerminate");
		super.onTerminate();
	}

	/**
	 * Filled from the app_key meta-data in onCreate.
	 */
	public static String downSource = "";
}

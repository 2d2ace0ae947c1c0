/*
 * Static helpers for a contact and calling app. They validate and normalize phone numbers, build
 * signed and encrypted query strings, launch the call and home screens, and turn names into
 * pinyin. The three build*Params methods read the stored account and password from the "userinfo"
 * preferences and serialize them to JSON. AppCrypto then turns that JSON into both a signature and
 * an encrypted payload. The number helpers build on isMobilePhone and isLandlinePhone: they try
 * prefix variants and keep whichever form those regexes accept.
 */
package com.fenrelix.aicontact.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.activitys.AiContractCallScreenActivity;
import com.fenrelix.aicontact.activitys.GuideActivity;
import com.fenrelix.aicontact.activitys.MainTabActivity;
import com.fenrelix.aicontact.config.AppTagHolder;
import com.fenrelix.aicontact.crypto.keys.AppCrypto;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

public final class PhoneUtils {

	/**
	 * Shared by every toPinyinList call; the static block sets lowercase output without tone marks
	 * and writes ü as v, so each reading is plain ASCII letters.
	 */
	private static HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
	static {
		pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
	 * 28.
	 */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The JSON of login name, password and current time is both signed and encrypted by AppCrypto,
	 * and every value is URL-encoded as UTF-8. Any exception leaves the result as "", so callers
	 * must treat the empty string as failure.
	 */
	public static String buildCommonParams(Context context) {
		String paramsData = "";
		try {
			SharedPreferences au = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
			JSONObject json = new JSONObject();
			json.put("loginName", au.getString("account", ""));
			json.put("password", au.getString("password", ""));
			json.put("time", System.currentTimeMillis() + "");

			StringBuffer params = new StringBuffer();
			String jsonString = json.toString();

			params.append("platType=" + URLEncoder.encode("8", "utf-8") + "&");
			String versionCode = AiContactApplication.getVersionCode();
			params.append("version=" + URLEncoder.encode(versionCode, "utf-8") + "&");
			params.append("downSource=" + URLEncoder.encode(AppTagHolder.appTag, "utf-8") + "&");
			params.append("sign=" + URLEncoder.encode(AppCrypto.sign(jsonString), "utf-8") + "&");
			params.append("appSecret=" + URLEncoder.encode(AppCrypto.encrypt(jsonString), "utf-8"));

			paramsData = params.toString();
		} catch (Exception e) {
		}
		return paramsData;
	}

	/**
	 * Same scheme as buildCommonParams, but the signed JSON carries the called number instead of a
	 * time; the timestamp goes out unsigned as requestID. Returns "" on any exception.
	 */
	public static String buildCalledParams(Context context, String calledNumber) {
		String paramsData = "";
		try {
			SharedPreferences au = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
			JSONObject json = new JSONObject();
			json.put("loginName", au.getString("account", ""));
			json.put("password", au.getString("password", ""));
			json.put("called", calledNumber);

			String jsonString = json.toString();
			StringBuffer params = new StringBuffer();
			params.append("downSource=" + URLEncoder.encode(AppTagHolder.appTag, "utf-8") + "&");
			params.append("version=" + URLEncoder.encode(AiContactApplication.getVersionCode(), "utf-8") + "&");
			params.append("platType=" + URLEncoder.encode("8", "utf-8") + "&");
			params.append("requestID=" + URLEncoder.encode(System.currentTimeMillis() + "", "utf-8") + "&");
			params.append("sign=" + URLEncoder.encode(AppCrypto.sign(jsonString), "utf-8") + "&");
			params.append("appSecret=" + URLEncoder.encode(AppCrypto.encrypt(jsonString), "utf-8"));
			paramsData = params.toString();
		} catch (Exception e) {
		}
		return paramsData;
	}

	/**
	 * Same as buildCalledParams plus a trailing callModel parameter, which sits outside the signed
	 * JSON.
	 */
	public static String buildCallModelParams(Context context, String calledNumber, String callMode) {
		String paramsData = "";
		try {
			SharedPreferences au = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
			JSONObject json = new JSONObject();
			json.put("loginName", au.getString("account", ""));
			json.put("password", au.getString("password", ""));
			json.put("called", calledNumber);

			String jsonString = json.toString();
			StringBuffer params = new StringBuffer();
			params.append("downSource=" + URLEncoder.encode(AppTagHolder.appTag, "utf-8") + "&");
			params.append("version=" + URLEncoder.encode(AiContactApplication.getVersionCode(), "utf-8") + "&");
			params.append("platType=" + URLEncoder.encode("8", "utf-8") + "&");
			params.append("requestID=" + URLEncoder.encode(System.currentTimeMillis() + "", "utf-8") + "&");
			params.append("sign=" + URLEncoder.encode(AppCrypto.sign(jsonString), "utf-8") + "&");
			params.append("appSecret=" + URLEncoder.encode(AppCrypto.encrypt(jsonString), "utf-8") + "&");
			params.append("callModel=" + URLEncoder.encode(callMode, "utf-8"));
			paramsData = params.toString();
		} catch (Exception e) {
		}
		return paramsData;
	}

	/**
	 * Keeps the prefixed form only when it passes isLandlinePhone. With area code "010",
	 * "12345678" becomes "01012345678", while a mobile number fails the landline regex once
	 * prefixed and is returned unchanged.
	 */
	public static String prependAreaCode(SharedPreferences sp, String phoneNumber) {
		String areaCode = sp.getString("area_code", "");
		if (!TextUtils.isEmpty(areaCode)) {
			String _phoneNumber = areaCode + phoneNumber;
			if (isLandlinePhone(_phoneNumber)) {
				phoneNumber = _phoneNumber;
			}
		}
		return phoneNumber;
	}

	/**
	 * Tries candidate forms in order and returns the first that validates, or "" when none does.
	 */
	public static String normalizePhoneNumber(String areaCode, String phoneNumber) {
		// "013812345678" loses its 0 and becomes the mobile "13812345678". The landline
		// "01012345678" stripped to "1012345678" fails both checks, so it falls through and is
		// accepted unchanged by the next test.
		if (phoneNumber.startsWith("0")) {
			String phoneNumber_ = phoneNumber.replaceFirst("0", "");
			if (isMobilePhone(phoneNumber_) || isLandlinePhone(phoneNumber_)) {
				phoneNumber = phoneNumber_;
				return phoneNumber_;
			}
		}
		if (isLandlinePhone(phoneNumber) || isMobilePhone(phoneNumber)) {
			return phoneNumber;
		} else if (!TextUtils.isEmpty(areaCode)) {
			String phoneTempNumber = areaCode + phoneNumber;
			if (isLandlinePhone(phoneTempNumber)) {
				phoneNumber = phoneTempNumber;
				return phoneNumber;
			}
		}

		// A leading 9 is tried first as a 0, which must give a landline, and then removed, which
		// must give a mobile; for example "91012345678" becomes "01012345678".
		if (phoneNumber.startsWith("9")) {
			String phoneNumber_Replace9 = phoneNumber.replaceFirst("9", "0");
			if (isLandlinePhone(phoneNumber_Replace9)) {
				return phoneNumber_Replace9;
			}
			String phoneNumber_Replace9Up = phoneNumber.replaceFirst("9", "");
			if (isMobilePhone(phoneNumber_Replace9Up)) {
				return phoneNumber_Replace9Up;
			}
		}

		return "";
	}

	// Returns the link unchanged.
	public static String passThrough(String link, String platType, String downSource, int callNumber) {
		return link;
	}

	/**
	 * The phone and name extras are added only when non-empty, while call_type is always set.
	 */
	public static void startCallScreen(Context context, String phoneNumber, String contactName, int callType) {
		Intent i = new Intent(context, AiContractCallScreenActivity.class);
		if (!TextUtils.isEmpty(phoneNumber)) {
			i.putExtra("call_phone", phoneNumber);
		}
		if (!TextUtils.isEmpty(contactName)) {
			i.putExtra("call_name", contactName);
		}
		i.putExtra("call_type", callType);
		context.startActivity(i);
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * The "haveLogin" flag chooses the target screen. A missing flag counts as not logged in and
	 * opens the guide.
	 */
	public static void startHomeScreen(Context cxt) {
		SharedPreferences userinfo = cxt.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		boolean haveLogin = userinfo.getBoolean("haveLogin", false);

		if (haveLogin) {
			Intent itn = new Intent(cxt, MainTabActivity.class);
			cxt.startActivity(itn);
		} else {
			Intent itn = new Intent(cxt, GuideActivity.class);
			cxt.startActivity(itn);
		}
	}

	// Places the call through the first system app that handles the call intent.
	public static void callPhone(Context cxt, String phoneNum) {
		ApplicationInfo info = null;
		Intent intent = new Intent();
		// ACTION_CALL dials without user confirmation, which Android allows only when the
		// CALL_PHONE permission is granted.
		intent.setAction(Intent.ACTION_CALL);
		Uri data = Uri.fromParts("tel", phoneNum, null);
		intent.setData(data);

		PackageManager packageManager = cxt.getPackageManager();
		List<ResolveInfo> resolveInfos = packageManager
				.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);

		String name = "";
		String packageName = "";
		for (int i = 0; i < resolveInfos.size(); i++) {
			ResolveInfo resolveInfo = resolveInfos.get(i);
			Log.e("onClick", " packageName = " + resolveInfo.activityInfo.packageName);
			try {
				info = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				name = resolveInfo.activityInfo.name;
				packageName = resolveInfo.activityInfo.packageName;
				break;
			}
		}
		Log.e("onClick", " name = " + name + "  packageName=" + packageName);
		// The explicit component makes the system start that app directly instead of resolving the
		// intent or showing a chooser.
		intent.setClassName(packageName, name);
		cxt.startActivity(intent);
	}

	/**
	 * Accepts a 0, a 2–3 digit area code and a 7–8 digit local number, with the area code
	 * optionally in parentheses: "01012345678" and "(010)12345678" both match.
	 */
	public static boolean isLandlinePhone(String number) {
		if (Pattern.matches("0\\d{2,3}\\d{7,8}|\\(0\\d{2,3}\\)\\d{7,8}", number)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The stored area code is applied first, so a bare local number counts as valid when the user
	 * has set one.
	 */
	public static boolean isValidPhone(Context cxt, String phone) {
		SharedPreferences mSharedPreferences = cxt.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String newPhone = prependAreaCode(mSharedPreferences, phone);

		if (isMobilePhone(newPhone) || isLandlinePhone(newPhone)) {
			return true;
		}
		return false;
	}

	/**
	 * Accepts 11 digits that start with 13, 14, 16 or 18 followed by any digit, or with 15
	 * followed by any digit except 4.
	 */
	public static boolean isMobilePhone(String phone) {
		if (Pattern.matches("^((13[0-9])|(14[0-9])|(16[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$", phone)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDigitsOnly(String phone) {
		if (Pattern.matches("[0-9]*", phone)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Names of four characters or fewer keep the JPEG default. Without a dot, lastIndexOf returns
	 * -1, so the whole name is compared against the extensions.
	 */
	public static Bitmap.CompressFormat getCompressFormat(String photoName) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int len = photoName.length();
		if (len > 4) {
			String lastStr = photoName.substring(photoName.lastIndexOf(".") + 1, len);
			if (lastStr.equalsIgnoreCase("jpg")) {
				format = Bitmap.CompressFormat.JPEG;
			} else if (lastStr.equalsIgnoreCase("jpeg")) {
				format = Bitmap.CompressFormat.JPEG;
			} else if (lastStr.equalsIgnoreCase("png")) {
				format = Bitmap.CompressFormat.PNG;
			}
		}
		return format;
	}

	/**
	 * Adds ASCII letters as themselves and each Chinese character as its first pinyin reading with
	 * a capital initial, so 张 gives "Zhang". Characters with no reading, such as digits or spaces,
	 * add nothing, so the list can be shorter than the input.
	 */
	public static ArrayList toPinyinList(String chinese) {
		ArrayList pinyinList = new ArrayList();
		try {
			StringBuilder pinyin = new StringBuilder();
			for (int i = 0; i < chinese.length(); i++) {
				char ch = chinese.charAt(i);
				if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
					pinyinList.add(String.valueOf(ch));
				} else {
					String[] pinyinStringArray = PinyinHelper
							.toHanyuPinyinStringArray(chinese.charAt(i), pinyinFormat);
					if (pinyinStringArray != null && pinyinStringArray.length != 0) {
						// Only the first reading is used, so a character with several readings
						// always maps to the same one.
						char newChar = pinyinStringArray[0].charAt(0);
						StringBuilder append = new StringBuilder();
						if (pinyinStringArray[0].length() > 1) {
							append.append(String.valueOf(newChar).toUpperCase()
									.concat(pinyinStringArray[0].substring(1)));
						} else {
							append.append(String.valueOf(newChar).toUpperCase());
						}
						pinyinList.add(append.toString());
					} else {
						pinyin.append(chinese.charAt(i));
					}
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			Log.e("chinese2Pinyin", "", e);
		}
		return pinyinList;
	}
	/**
	 * The split yields two parts only when "+86" occurs once with text after it; "+8613812345678"
	 * gives "13812345678".
	 */
	public static String stripCountryCode(String phone) {
		String[] phones = phone.split("\\+86");
        String tempPhone;
		if(phones.length == 2){
			tempPhone = phones[1];
		}else{
			// The bare-86 check needs at least three characters, so "8613812345678" loses its
			// first two while "86" itself is kept.
			if(phone.length()>=3){
				String mark= phone.substring(0,2);
				if(mark.equals("86")){
					tempPhone =phone.substring(2);
				}else{
                    tempPhone = phone;
				}
			}else{
                tempPhone = phone;
			}
		}
        // The encoded forms must go before the non-digit filter, which would otherwise keep their
        // digits 20, 2 and 86 inside the number.
        tempPhone = tempPhone.replaceAll("%20", "");
        tempPhone = tempPhone.replaceAll("%2B86", "");
		Pattern p = Pattern.compile("[^0-9]");
		Matcher m = p.matcher(tempPhone);
        tempPhone = m.replaceAll("");
        tempPhone = tempPhone.trim();
		return tempPhone;
	}
}

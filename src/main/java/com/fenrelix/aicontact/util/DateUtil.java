/*
 * Formats a stored timestamp relative to today by comparing its calendar year and day of year with
 * those of the current time.
 */
package com.fenrelix.aicontact.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * 格式化保存时间
	 */
	public static String formatTime(long timeInMS) {
		Calendar calendar = Calendar.getInstance();
		int curryear = calendar.get(Calendar.YEAR);
		int currDay = calendar.get(Calendar.DAY_OF_YEAR);
		calendar = Calendar.getInstance();
		Date someday = new Date(timeInMS);
		calendar.setTime(someday);
		int msgYear = calendar.get(Calendar.YEAR);
		int msgDay = calendar.get(Calendar.DAY_OF_YEAR);

		String msgTime = null;
		// Year is checked first, and day of year is compared only within one year, so a time from
		// the last day of the previous year shows year and month rather than yesterday.
		if (msgYear != curryear) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月");
			msgTime = df.format(someday);
		} else if (msgDay + 1 == currDay) {
			// 如果是昨天
			SimpleDateFormat df = new SimpleDateFormat("昨天 HH:mm");
			msgTime = df.format(someday);
		} else if (msgDay == currDay) {
			SimpleDateFormat df = new SimpleDateFormat("今天 HH:mm");
			msgTime = df.format(someday);
		} else {
			SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
			msgTime = df.format(someday);
		}
		return msgTime;
	}

}

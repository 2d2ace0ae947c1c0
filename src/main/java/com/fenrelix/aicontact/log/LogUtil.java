/*
 * Wraps android.util.Log and System.out behind the static enabled flag. print, info, verbose and
 * debug do nothing when the flag is false, and the int-returning ones return -1. error and
 * errorWithThrowable log regardless of the flag.
 */
package com.fenrelix.aicontact.log;

import android.util.Log;

public class LogUtil {
	
	/**
	 * A public mutable static, so setting it silences the gated calls across the whole process.
	 */
	public static boolean enabled = true;
	
	//打印文本
	public static void print(String msg){
		if(enabled){
			System.out.println(msg);
		}
	}
	
	public static int info(String tag, String msg) {
		return enabled ? Log.i(tag, msg) : -1;
	}
	
	public static int verbose(String tag, String msg) {
		return enabled ? Log.v(tag, msg) : -1;
	}
	
	public static int debug(String tag, String msg) {
		return enabled ? Log.d(tag, msg) : -1;
	}

	public static int error(String tag, String msg) {
		return Log.e(tag, msg);
	}
	
	public static int errorWithThrowable(String tag, String msg, Throwable tr) {
		return Log.e(tag, msg, tr);
	}

}

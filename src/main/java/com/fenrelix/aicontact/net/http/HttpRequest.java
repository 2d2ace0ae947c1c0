/*
 * Posts a form body to the service and returns the reply as trimmed UTF-8 text, picking the host
 * from the endpoint path. The actual exchange goes through HttpUtils.sendRequest, and any failure
 * comes back as an empty string instead of an exception.
 */
package com.fenrelix.aicontact.net.http;

import com.fenrelix.aicontact.config.AppConfig;
import android.content.Context;
import android.text.TextUtils;

import com.fenrelix.aicontact.log.LogUtil;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

public class HttpRequest {

	public static String requestServer(Context context, String url, String request) {
		// Default timeouts are 100000 ms to connect and 60000 ms to read.
		return requestServerWithTimeout(context, url, request, 100000, 60000);
	}

	public static String requestServerWithTimeout(Context context, String url, String request, int timeoutConn, int timeoutRead) {

		byte[] result = null;

		try {
			URL target = null;
			// 呼叫接口走控制服务器
			if (url.equals("/Client/callAsPstnToPstn.do") || url.equals("/Client/callAsIp.do")) {
				target = AppConfig.url("control.contact-service.example", url);
			} else {
				target = AppConfig.url("www.contact-service.example", url);
			}
			HashMap mHeaderProperty = new HashMap();
			// An empty request becomes null, so openConnection writes no body.
			String requestString = TextUtils.isEmpty(request) ? null : request;
			LogUtil.info("Request", "url=" + target + requestString);
			LogUtil.info("Request", "请求时添加的property:" + mHeaderProperty);
			result = HttpUtils.sendRequest(context, target, "POST", requestString, timeoutConn, timeoutRead, mHeaderProperty);
			if (result == null) {
				return "";
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the send threw, result is still null, so this conversion throws and the catch returns
		// an empty string.
		try {
			return new String(result, "utf-8").trim();
		} catch (Exception e) {
			LogUtil.errorWithThrowable("Request", "访问失败", e);
			return "";
		}

	}

}

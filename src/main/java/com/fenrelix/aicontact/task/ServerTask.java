/*
 * Shared request pipeline for the API tasks. doInBackground builds a form body from the common
 * parameters, the stored login and the positional arguments, posts it to the subclass path and
 * turns the answer into a Message. onPostExecute then delivers that Message on the UI thread.
 * Subclasses supply path() and names(), and may hook onSuccess, which runs on the background
 * thread before delivery.
 */
package com.fenrelix.aicontact.task;

import java.net.URLEncoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrelix.aicontact.net.http.HttpRequest;
import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.PhoneUtils;

/**
 * 接口任务的公共部分: 把 execute 的参数按 names() 的名字连同公共参数 POST 到 path(),
 * 结果发给 handler: what 为服务器的 state (1 成功, -1/-2 失败, obj 为 ResponseParser), -3 网络不可达。
 * 签名参数生成失败时为空串 (PhoneUtils 的说明), 所以账号也以明文参数 loginName/password 附上。
 */
public abstract class ServerTask extends AsyncTask<String, Void, Message> {

	protected final Context context;
	protected final Handler handler;

	protected ServerTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** 接口路径 */
	protected abstract String path();

	/** execute 参数依次对应的参数名 */
	protected abstract String[] names();

	/** 后台线程中拿到成功的结果后的处理 */
	protected void onSuccess(ResponseParser result) {
	}

	@Override
	protected Message doInBackground(String... params) {
		Message msg = new Message();
		// -3 remains the result both when there is no network and when the answer comes back
		// empty.
		msg.what = -3;
		if (!HttpUtils.isNetworkConnected(context)) {
			return msg;
		}
		try {
			SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			StringBuilder request = new StringBuilder(PhoneUtils.buildCommonParams(context));
			// Missing preferences give empty values, so both login fields are always present in
			// the body.
			request.append("&loginName=").append(URLEncoder.encode(prefs.getString("account", ""), "utf-8"));
			request.append("&password=").append(URLEncoder.encode(prefs.getString("password", ""), "utf-8"));
			String[] names = names();
			// Stops at the shorter of names and params, so extra arguments are dropped and missing
			// ones are left out. For example, names {mobile, type} with one argument sends only
			// mobile.
			for (int i = 0; i < names.length && i < params.length; i++) {
				// A null argument becomes an empty value, because URLEncoder.encode throws on
				// null.
				request.append('&').append(names[i]).append('=').append(URLEncoder.encode(params[i] == null ? "" : params[i], "utf-8"));
			}
			String answer = HttpRequest.requestServer(context, path(), request.toString());
			if (TextUtils.isEmpty(answer)) {
				return msg;
			}
			ResponseParser result = new ResponseParser(answer);
			msg.obj = result;
			msg.what = result.getState();
			// onSuccess is called only for state 1; every other state reaches the handler
			// untouched.
			if (msg.what == 1) {
				onSuccess(result);
			}
		} catch (Exception e) {
			// Any exception becomes -2, even after obj was set. That includes exceptions thrown by
			// the parser or by onSuccess.
			msg.what = -2;
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message msg) {
		// With a null handler the result is simply dropped, but onSuccess has already run.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
}

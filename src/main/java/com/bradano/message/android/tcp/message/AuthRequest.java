/*
 * Builds the login body as a JSON object with four string fields and turns the reply text into a
 * trimmed string; a timeout is only logged.
 */
package com.bradano.message.android.tcp.message;

import android.util.Log;

import com.bradano.message.android.tcp.client.store.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证请求: 连接上的第一个请求; 服务器回答"success"表示认证通过, 否则回答失败原因
 */
public class AuthRequest extends Request {
	private final String userName, password, lisence, platform;

	public AuthRequest(String userName, String password, String lisence, String platform) {
		this.userName = userName;
		this.password = password;
		this.lisence = lisence;
		this.platform = platform;
	}

	@Override
	public String getBody() {
		try {
			return new JSONObject().put("userName", userName).put("password", password)
					.put("lisence", lisence).put("platform", platform).toString();
		} catch (JSONException e) {
			// Returns an empty body instead of letting the checked exception propagate.
			return "";
		}
	}

	@Override
	public Object parseResponse(String body) {
		// null becomes "" and surrounding whitespace is dropped, so a reply of " success\n" yields
		// "success".
		return body == null ? "" : body.trim();
	}

	@Override
	public void onTimeout() {
		Log.i("AuthRequest", "认证请求超时");
	}
}

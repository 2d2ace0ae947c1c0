/*
 * Turns the card-list task's result in msg.what and msg.obj into the card list or a toast. Code 1
 * parses the data array into PayOrder objects, -1 and -2 show the server's message, and -3 shows
 * the network timeout text.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PayOrder;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 充值卡列表加载结果: 成功时显示各充值卡
 */
class ChargeCardCallback extends Handler {

	final ChargeCardActivity activity;

	ChargeCardCallback(ChargeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseParser result = (ResponseParser) msg.obj;
		switch (msg.what) {
		case 1:
			// The list is built even if parsing fails partway, so showCards always receives a
			// list, possibly empty.
			ArrayList<PayOrder> list = new ArrayList<PayOrder>();
			try {
				JSONArray array = result.getData();
				// A null data array is treated as having no cards.
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject card = array.getJSONObject(i);
					// productId, productName, productTitle and totalFee are required, because
					// getString throws if a key is missing; amount and body fall back to ""
					// through optString.
					list.add(new PayOrder(card.getString("productId"), card.getString("productName"),
							card.getString("productTitle"), card.optString("amount"), card.getString("totalFee"),
							card.optString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			activity.showCards(list);
			break;
		case -1:
		case -2:
			// The result object can be null on error codes, and then no toast is shown.
			if (null != result) {
				DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
			}
			break;
		case -3:
			DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
			break;
		default:
			break;
		}
	}
}

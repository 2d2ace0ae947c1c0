/* Part of the API server stand-in (see ApiServer): the message paths. Each account's message
 * centre (the messages sent to it), kept in memory: list, delete one, delete all. */
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class MessageRoutes {

	private static final AtomicInteger ids = new AtomicInteger(0);

	static void register(final ApiServer server) {
		// MessageCenterLoadTask: -> data = the account's messages, newest first
		server.route("/Client/msgList.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "请先登录");
				}
				List<JSONObject> messages = messages(account);
				synchronized (messages) {
					List<Object> newestFirst = new ArrayList<Object>();
					for (int i = messages.size() - 1; i >= 0; i--) {
						newestFirst.add(messages.get(i));
					}
					return ApiServer.ok(newestFirst.toArray());
				}
			}
		});
		// MessageDeleteTask: msgId, aimID -> the message removed, data[0] = true
		server.route("/Client/msgDelete.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "请先登录");
				}
				List<JSONObject> messages = messages(account);
				synchronized (messages) {
					for (Iterator<JSONObject> it = messages.iterator(); it.hasNext();) {
						if (String.valueOf(it.next().getInt("id")).equals(params.get("msgId"))) {
							it.remove();
							return ApiServer.ok(true);
						}
					}
				}
				return ApiServer.fail(-1, "消息不存在");
			}
		});
		// MessageCenterDeleteTask: -> every message of the account removed
		server.route("/Client/msgDeleteAll.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "请先登录");
				}
				messages(account).clear();
				return ApiServer.answer(1, "消息已清空");
			}
		});
	}

	/** Sends a message to an account's message centre; returns it as the list gives it. */
	public static JSONObject send(ApiServer.Account account, String title, String content) throws Exception {
		JSONObject message = new JSONObject().put("id", ids.incrementAndGet())
				.put("createTime", System.currentTimeMillis()).put("title", title).put("showWay", 0)
				.put("aimType", 1).put("msgType", 2).put("isShow", 1).put("aimID", "")
				.put("msgContent", content);
		messages(account).add(message);
		return message;
	}

	@SuppressWarnings("unchecked")
	public static synchronized List<JSONObject> messages(ApiServer.Account account) {
		List<JSONObject> messages = (List<JSONObject>) account.data.get("messages");
		if (messages == null) {
			messages = Collections.synchronizedList(new ArrayList<JSONObject>());
			account.data.put("messages", messages);
		}
		return messages;
	}
}

/*
 * Part of the API server stand-in (see ApiServer): the call paths of the control server.
 * A call is taken for the logged-in account: with no balance and no free minutes it is refused
 * with 301 (费用不足, the code the push channel also uses for it); otherwise it is accepted
 * (state 1). Placing the call on the phone network (ringing both ends for a call-back, or the
 * relay to the called number) is a plain stand-in: the accepted call is only kept in the
 * account's "calls" list and printed.
 */
package stub.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

class CallRoutes {

	static void register(final ApiServer server) {
		server.route("/Client/callAsPstnToPstn.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				return call(server, params, params.containsKey("callModel") ? "relay" : "callback");
			}
		});
		server.route("/Client/callAsIp.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				return call(server, params, "ip" + params.get("callModel"));
			}
		});
	}

	@SuppressWarnings("unchecked")
	static JSONObject call(ApiServer server, Map<String, String> params, String way) throws Exception {
		ApiServer.Account account = server.account(params);
		if (account == null) {
			return ApiServer.fail(-1, "请先登录");
		}
		String called = params.get("called");
		if (called == null || !called.matches("\\d{7,12}")) {
			return ApiServer.fail(-1, "号码不合法");
		}
		if (account.balance <= 0 && account.freeTime <= 0) {
			return ApiServer.fail(301, "费用不足");
		}
		Object calls = account.data.get("calls");
		if (calls == null) {
			calls = new CopyOnWriteArrayList<String>();
			account.data.put("calls", calls);
		}
		((List<String>) calls).add(way + ":" + called);
		System.out.println("ApiServer: " + way + " call " + account.mobile + " -> " + called);
		return ApiServer.ok(new JSONObject().put("called", called).put("way", way));
	}
}

/* Part of the API server stand-in (see ApiServer): the contact paths. Which numbers are users
 * (the accounts), each user's invite link, and the invites each user reported, kept in memory. */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class ContactRoutes {

	static void register(final ApiServer server) {
		// PhoneQueryTask: mobiles = "n1,n2,..." -> data = the numbers that are accounts
		server.route("/Client/queryUsers.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				if (server.account(params) == null) {
					return ApiServer.fail(-1, "请先登录");
				}
				List<Object> users = new ArrayList<Object>();
				for (String mobile : String.valueOf(params.get("mobiles")).split(",")) {
					if (server.accounts.containsKey(mobile.trim()) && !users.contains(mobile.trim())) {
						users.add(mobile.trim());
					}
				}
				return ApiServer.ok(users.toArray());
			}
		});
		// InviteLinkTask: userID -> data[0].inviteLink, one link per user, made on first ask
		server.route("/Client/inviteLink.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null || !account.userId.equals(params.get("userID"))) {
					return ApiServer.fail(-1, "用户信息有误");
				}
				String link = (String) account.data.get("inviteLink");
				if (link == null) {
					link = "http://www.app-server.example/invite/" + ApiServer.md5(account.userId).substring(0, 8);
					account.data.put("inviteLink", link);
				}
				return ApiServer.ok(new JSONObject().put("inviteLink", link));
			}
		});
		// ReportTask: userID, mobiles = "n1,n2,...", success -> kept in the user's "invited" list
		server.route("/Client/inviteReport.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null || !account.userId.equals(params.get("userID"))) {
					return ApiServer.fail(-1, "用户信息有误");
				}
				List<String> invited = invited(account);
				for (String mobile : String.valueOf(params.get("mobiles")).split(",")) {
					if (mobile.trim().length() > 0 && !invited.contains(mobile.trim())) {
						invited.add(mobile.trim());
					}
				}
				return ApiServer.ok();
			}
		});
	}

	/** The numbers that a user reported as invited. */
	@SuppressWarnings("unchecked")
	static synchronized List<String> invited(ApiServer.Account account) {
		List<String> invited = (List<String>) account.data.get("invited");
		if (invited == null) {
			invited = new ArrayList<String>();
			account.data.put("invited", invited);
		}
		return invited;
	}
}

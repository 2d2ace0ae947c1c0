/* Part of the API server stand-in (see ApiServer): the account paths (login, codes, register, reset, change password). */
package stub.server;

import java.util.Map;

import org.json.JSONObject;

class AccountRoutes {

	static void register(final ApiServer server) {
		// mobile, pwd = md5(md5(plain))
		server.route("/Client/login.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				ApiServer.Account account = server.accounts.get(String.valueOf(p.get("mobile")));
				if (account == null) {
					return ApiServer.fail(-1, "该手机号尚未注册");
				}
				if (!account.passwordHash.equals(p.get("pwd"))) {
					return ApiServer.fail(-1, "密码错误");
				}
				return ApiServer.ok(new JSONObject().put("userID", account.userId).put("mobile", account.mobile)
						.put("name", account.name));
			}
		});
		// mobile, type: 1 register, 2 reset
		server.route("/Client/sendCode.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				String mobile = p.get("mobile");
				boolean exists = server.accounts.containsKey(String.valueOf(mobile));
				if ("1".equals(p.get("type")) && exists) {
					return ApiServer.fail(-1, "该手机号已注册");
				}
				if ("2".equals(p.get("type")) && !exists) {
					return ApiServer.fail(-1, "该手机号尚未注册");
				}
				server.newCode(mobile, p.get("type"));
				return ApiServer.ok();
			}
		});
		// mobile, pwd (plain), code, type
		server.route("/Client/register.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				String mobile = p.get("mobile");
				if (p.get("code") == null || !p.get("code").equals(server.code(mobile, "1"))) {
					return ApiServer.fail(-1, "验证码错误");
				}
				if (server.accounts.containsKey(mobile)) {
					return ApiServer.fail(-1, "该手机号已注册");
				}
				server.codes.remove("1:" + mobile);
				ApiServer.Account account = server.createAccount(mobile, ApiServer.md5(ApiServer.md5(p.get("pwd"))));
				return ApiServer.ok(new JSONObject().put("userID", account.userId));
			}
		});
		// mobile, pwd (plain), code
		server.route("/Client/resetPassword.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				String mobile = p.get("mobile");
				ApiServer.Account account = server.accounts.get(String.valueOf(mobile));
				if (account == null || p.get("code") == null || !p.get("code").equals(server.code(mobile, "2"))) {
					return ApiServer.fail(-1, "验证码错误");
				}
				server.codes.remove("2:" + mobile);
				account.passwordHash = ApiServer.md5(ApiServer.md5(p.get("pwd")));
				return ApiServer.ok();
			}
		});
		// the logged-in caller; oldPwd, newPwd (plain)
		server.route("/Client/modifyPassword.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				ApiServer.Account account = server.account(p);
				if (account == null) {
					return ApiServer.fail(-1, "请重新登录");
				}
				if (!account.passwordHash.equals(ApiServer.md5(ApiServer.md5(String.valueOf(p.get("oldPwd")))))) {
					return ApiServer.fail(-1, "原密码错误");
				}
				account.passwordHash = ApiServer.md5(ApiServer.md5(p.get("newPwd")));
				return ApiServer.ok();
			}
		});
	}
}

/*
 * Part of the API server stand-in (see ApiServer): the personal paths: user info, update check and
 * the APK it names, charge cards, the billing service's answer to a card order, feedback, share
 * config, the new-function page and the cost page (made from the cards). The billing stand-in
 * answers every order unpaid; only a test's own call (setPaid) makes it answer paid for an account.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class PersonalRoutes {

	private static final Map<ApiServer, PersonalRoutes> ROUTES = Collections.synchronizedMap(new WeakHashMap<ApiServer, PersonalRoutes>());

	public static final String APK_PATH = "/download/aicontact.apk";

	/** Version code of the newest build; an older one is offered it. */
	public int latestVersion = 2;
	/** Version codes below this one must update. */
	public int minVersion = 1;
	/** Version codes that the server keeps under its own version control (state 14). */
	public final Set<Integer> controlled = ConcurrentHashMap.newKeySet();
	/** The APK served for download. */
	public byte[] apk = new byte[300 * 1024];
	/** Charge cards: productId, productName (yuan), productTitle, amount (free minutes), totalFee, body. */
	public final List<String[]> cards = new CopyOnWriteArrayList<String[]>();
	/** Orders the billing service was asked to pay: outTradeNo, mobile, productId, paid. */
	public final List<String[]> orders = new CopyOnWriteArrayList<String[]>();
	/** Feedback received: mobile, userID, content. */
	public final List<String[]> feedback = new CopyOnWriteArrayList<String[]>();
	private final Set<String> payers = ConcurrentHashMap.newKeySet();

	public static PersonalRoutes of(ApiServer server) {
		return ROUTES.get(server);
	}

	/** Test-only: the billing service answers this account's orders paid (or unpaid again). */
	public void setPaid(String mobile, boolean paid) {
		if (paid) {
			payers.add(mobile);
		} else {
			payers.remove(mobile);
		}
	}

	static void register(final ApiServer server) {
		final PersonalRoutes routes = new PersonalRoutes();
		ROUTES.put(server, routes);
		for (int i = 0; i < routes.apk.length; i++) {
			routes.apk[i] = (byte) i;
		}
		routes.cards.add(new String[] { "1", "10", "爱联络充值卡10元", "0", "10.00", "充10元" });
		routes.cards.add(new String[] { "2", "30", "爱联络充值卡30元", "60", "30.00", "充30元送60分钟" });
		routes.cards.add(new String[] { "3", "50", "爱联络充值卡50元", "120", "50.00", "充50元送120分钟" });

		server.route("/Client/userInfo.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "用户名或密码错误");
				}
				JSONObject user = new JSONObject().put("balance", account.balance).put("freeTime", account.freeTime)
						.put("name", account.name).put("userID", account.userId);
				Object medal = account.data.get("medal");
				JSONArray medals = medal instanceof Collection ? new JSONArray((Collection<?>) medal) : new JSONArray();
				return ApiServer.ok(new JSONObject().put("user", user).put("medal", medals));
			}
		});
		server.route("/Client/checkVersion.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				int version = Integer.parseInt(params.get("version"));
				if (routes.controlled.contains(version)) {
					return ApiServer.answer(14, "有对应的版本控制");
				} else if (version >= routes.latestVersion) {
					return ApiServer.answer(11, "已是最新版本");
				}
				return ApiServer.answer(version < routes.minVersion ? 13 : 12, APK_PATH);
			}
		});
		server.raw(APK_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				ApiServer.send(exchange, routes.apk);
			}
		});
		server.route("/Client/chargeCards.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				if (server.account(params) == null) {
					return ApiServer.fail(-1, "用户名或密码错误");
				}
				List<Object> data = new ArrayList<Object>();
				for (String[] card : routes.cards) {
					data.add(new JSONObject().put("productId", card[0]).put("productName", card[1])
							.put("productTitle", card[2]).put("amount", card[3]).put("totalFee", card[4]).put("body", card[5]));
				}
				return ApiServer.ok(data.toArray());
			}
		});
		server.route("/Client/payOrder.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "用户名或密码错误");
				}
				String[] card = null;
				for (String[] c : routes.cards) {
					if (c[0].equals(params.get("productId"))) {
						card = c;
					}
				}
				String info = params.get("orderInfo");
				if (card == null || info == null || !info.contains("total_fee=\"" + card[4] + "\"")) {
					return ApiServer.fail(-1, "订单信息有误");
				}
				boolean paid = routes.payers.contains(account.mobile);
				routes.orders.add(new String[] { params.get("outTradeNo"), account.mobile, card[0], String.valueOf(paid) });
				if (!paid) {
					return ApiServer.fail(-1, "订单未支付");
				}
				account.balance += Double.parseDouble(card[4]);
				account.freeTime += Integer.parseInt(card[3]);
				return ApiServer.answer(1, "充值成功");
			}
		});
		server.route("/Client/feedback.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "用户名或密码错误");
				}
				String content = params.get("content");
				if (content == null || content.trim().length() == 0) {
					return ApiServer.fail(-1, "反馈内容不能为空");
				}
				routes.feedback.add(new String[] { account.mobile, params.get("userID"), content });
				return ApiServer.answer(1, "提交成功");
			}
		});
		server.route("/Client/shareConfig.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "用户名或密码错误");
				}
				String base = "http://www.contact-service.example";
				return ApiServer.ok(new JSONObject().put("shareUrl", base + "/share.do?userID=" + account.userId)
						.put("imageUrl", base + "/images/share.png"));
			}
		});
		server.route("/Client/newFunction.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				return ApiServer.answer(1, "http://127.0.0.1:" + server.port() + "/page/newFunction.html");
			}
		});
		server.raw("/page/newFunction.html", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				ApiServer.send(exchange, "<html><body><h3>新功能介绍</h3><p>联络圈：邀请好友加入联络圈，通话更优惠。</p></body></html>".getBytes("utf-8"));
			}
		});
		server.raw("/pages/price.jsp", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				StringBuilder page = new StringBuilder("<html><body><h3>资费说明</h3><ul>");
				for (String[] card : routes.cards) {
					page.append("<li>").append(card[2]).append("：").append(card[5]).append("</li>");
				}
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				ApiServer.send(exchange, page.append("</ul></body></html>").toString().getBytes("utf-8"));
			}
		});
	}
}

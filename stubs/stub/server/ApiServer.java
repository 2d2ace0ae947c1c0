/*
 * Stand-in for the app's API server (www.contact-service.example / control.contact-service.example),
 * which can't be had. JDK HttpServer on loopback; keeps accounts, codes and the rest in memory and
 * answers {state, msg, data[]} as the app's ResponseParser reads it. start() points the app at it
 * through the system property aicontact.server.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ApiServer {

	/** One API path: form parameters in, the JSON answer out. */
	public interface Route {
		JSONObject answer(Map<String, String> params) throws Exception;
	}

	/** An account, by its phone number. */
	public static class Account {
		public final String mobile;
		public final String userId;
		/** the hash that the app sends at login: md5(md5(plain)) */
		public String passwordHash;
		public String name;
		public double balance;
		public int freeTime;
		public final Map<String, Object> data = new ConcurrentHashMap<String, Object>();

		Account(String mobile, String userId) {
			this.mobile = mobile;
			this.userId = userId;
			this.name = mobile;
		}
	}

	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** verification codes by purpose + ":" + mobile */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();
	private final HttpServer http;

	public ApiServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AccountRoutes.register(this);
		CallRoutes.register(this);
		ContactRoutes.register(this);
		RingRoutes.register(this);
		PersonalRoutes.register(this);
		MessageRoutes.register(this);
	}

	/** Starts a server and points the app's hosts at it. */
	public static ApiServer start() throws IOException {
		ApiServer server = new ApiServer();
		server.http.start();
		System.setProperty("aicontact.server", "127.0.0.1:" + server.port());
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Serves a path with a raw handler (files, uploads). */
	public void raw(String path, HttpHandler handler) {
		http.createContext(path, handler);
	}

	public void route(String path, final Route route) {
		http.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject answer;
				try {
					answer = route.answer(form(new String(readAll(exchange.getRequestBody()), "utf-8")));
				} catch (Exception e) {
					answer = fail(-2, "服务器错误: " + e);
				}
				send(exchange, answer.toString().getBytes("utf-8"));
			}
		});
	}

	public static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
			}
		}
		return params;
	}

	public static JSONObject answer(int state, String msg, Object... data) throws Exception {
		JSONArray array = new JSONArray();
		for (Object item : data) {
			array.put(item);
		}
		return new JSONObject().put("state", state).put("msg", msg).put("data", array);
	}

	public static JSONObject ok(Object... data) throws Exception {
		return answer(1, "成功", data);
	}

	public static JSONObject fail(int state, String msg) {
		try {
			return answer(state, msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public Account createAccount(String mobile, String passwordHash) {
		Account account = new Account(mobile, String.valueOf(10000 + accounts.size()));
		account.passwordHash = passwordHash;
		accounts.put(mobile, account);
		return account;
	}

	/** The account that the request's loginName/password name (password as stored in the app's prefs: plain or hash). */
	public Account account(Map<String, String> params) throws Exception {
		Account account = accounts.get(String.valueOf(params.get("loginName")));
		String password = params.get("password");
		if (account == null || password == null) {
			return null;
		}
		return password.equals(account.passwordHash) || md5(md5(password)).equals(account.passwordHash) ? account : null;
	}

	/** Makes a code for a number and purpose, prints it, and keeps it for the check. */
	public String newCode(String mobile, String purpose) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(purpose + ":" + mobile, code);
		System.out.println("ApiServer: code " + code + " for " + mobile + " (" + purpose + ")");
		return code;
	}

	public String code(String mobile, String purpose) {
		return codes.get(purpose + ":" + mobile);
	}
}

/*
 * Part of the API server stand-in (see ApiServer): the contact ring paths. Each user's ring is kept
 * in memory: six slots (open or locked by level, their contact, nick name and photo, how often the
 * contact was changed and whether a change was unlocked), the friend time and the invite count
 * (invited numbers that became users), plus the uploaded head pictures, stored and served back.
 */
package stub.server;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class RingRoutes {

	/** What a change of a slot's contact costs after the first (free) one, in yuan. */
	public static final double CHANGE_FEE = 1.0;
	/** Friend minutes that each filled slot adds to the total. */
	public static final int MINUTES_PER_FRIEND = 30;
	/** Successful invites per level. */
	public static final int INVITES_PER_LEVEL = 5;

	/** One slot of a ring. */
	public static class Slot {
		public final int code;
		/** only users of the app may be put here */
		public final boolean userOnly;
		public String mobile;
		public String name;
		public String nickName;
		public String photo;
		public int openTime;
		/** how often the contact was changed */
		public int changes;
		/** a change of the contact was allowed by the lock check */
		public boolean unlocked;

		Slot(int code) {
			this.code = code;
			this.userOnly = code > 3;
		}
	}

	/** A user's ring. */
	public static class Ring {
		public final Slot[] slots = new Slot[6];
		/** friend minutes used */
		public int friendTime;

		Ring() {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = new Slot(i + 1);
			}
		}
	}

	public static Ring ring(ApiServer.Account account) {
		synchronized (account) {
			Ring ring = (Ring) account.data.get("ring");
			if (ring == null) {
				ring = new Ring();
				account.data.put("ring", ring);
			}
			return ring;
		}
	}

	/** Invited numbers (as the contact paths keep them) that became users. */
	@SuppressWarnings("unchecked")
	static int invitedNum(ApiServer server, ApiServer.Account account) {
		int n = 0;
		List<String> invited = (List<String>) account.data.get("invited");
		if (invited != null) {
			for (String mobile : invited.toArray(new String[0])) {
				if (server.accounts.containsKey(mobile)) {
					n++;
				}
			}
		}
		return n;
	}

	static int level(int invitedNum) {
		return Math.min(4, invitedNum / INVITES_PER_LEVEL);
	}

	/** status: open and empty 1 (3 if for users only), filled 2 (4), locked 5 (6) */
	static int status(Slot slot, int level) {
		int status = slot.code > 2 + level ? 5 : slot.mobile == null ? 1 : 2;
		return slot.userOnly ? status + (status == 5 ? 1 : 2) : status;
	}

	static JSONObject ringData(ApiServer server, ApiServer.Account account) throws Exception {
		Ring ring = ring(account);
		int invitedNum = invitedNum(server, account);
		int level = level(invitedNum);
		JSONObject data = new JSONObject();
		JSONArray invite = new JSONArray();
		int filled = 0;
		for (Slot slot : ring.slots) {
			int status = status(slot, level);
			JSONObject card = new JSONObject().put("status", status).put("code", slot.code).put("isUser", slot.userOnly ? 1 : 0).put("openWay", 1);
			if (status == 2 || status == 4) {
				filled++;
				card.put("mobile", slot.mobile).put("name", slot.name).put("openTime", slot.openTime);
				if (slot.nickName != null && slot.nickName.length() > 0) {
					card.put("nickName", slot.nickName);
				}
				if (slot.photo != null && slot.photo.length() > 0) {
					card.put("photo", slot.photo);
				}
			}
			invite.put(card);
		}
		data.put("friendTime", ring.friendTime).put("totalFriendTime", filled * MINUTES_PER_FRIEND).put("invitedNum", invitedNum);
		if (level < 4) {
			data.put("minNum", level * INVITES_PER_LEVEL).put("maxNum", (level + 1) * INVITES_PER_LEVEL);
			if (level > 0) {
				data.put("nowRank", level).put("nextRank", level + 1);
			}
		} else {
			data.put("nowRank", level);
		}
		return data.put("invite", invite);
	}

	static Slot slot(ApiServer.Account account, String code) {
		try {
			int n = Integer.parseInt(code);
			return n >= 1 && n <= 6 ? ring(account).slots[n - 1] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static boolean empty(String text) {
		return text == null || text.trim().length() == 0;
	}

	static void register(final ApiServer server) {
		// uploaded pictures by path
		final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();
		// SyncTask -> data[0] = the ring
		server.route("/Client/syncContactRing.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "请先登录");
				}
				synchronized (account) {
					return ApiServer.ok(ringData(server, account));
				}
			}
		});
		// CardLockTask: code -> data[0] "2" free change, "1" change costs CHANGE_FEE, state -1 with "-1" too little balance
		server.route("/Client/cardLock.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "请先登录");
				}
				synchronized (account) {
					Slot slot = slot(account, params.get("code"));
					int status = slot == null ? 0 : status(slot, level(invitedNum(server, account)));
					if (status != 2 && status != 4) {
						return ApiServer.fail(-2, "该位置没有联系人");
					}
					if (slot.changes == 0) {
						slot.unlocked = true;
						return ApiServer.ok("2");
					}
					if (account.balance < CHANGE_FEE) {
						return ApiServer.answer(-1, "余额不足", "-1");
					}
					slot.unlocked = true;
					return ApiServer.ok("1");
				}
			}
		});
		// PositionSaveTask: code, mobile, name, nickName, photo -> puts a contact on an open empty slot
		server.route("/Client/positionSave.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "请先登录");
				}
				synchronized (account) {
					Slot slot = slot(account, params.get("code"));
					int status = slot == null ? 0 : status(slot, level(invitedNum(server, account)));
					if (status != 1 && status != 3) {
						return ApiServer.fail(-1, "该位置不能添加联系人");
					}
					String refused = refuse(server, account, slot, params.get("mobile"));
					if (refused != null) {
						return ApiServer.fail(-1, refused);
					}
					put(slot, params);
					return ApiServer.answer(1, "添加成功");
				}
			}
		});
		// CardSaveTask: code, mobile, name, nickName, photo -> edits the card, or changes the contact once unlocked
		server.route("/Client/cardSave.do", new ApiServer.Route() {
			public JSONObject answer(Map<String, String> params) throws Exception {
				ApiServer.Account account = server.account(params);
				if (account == null) {
					return ApiServer.fail(-1, "请先登录");
				}
				synchronized (account) {
					Slot slot = slot(account, params.get("code"));
					if (slot == null || slot.mobile == null) {
						return ApiServer.fail(-1, "该位置没有联系人");
					}
					if (slot.mobile.equals(params.get("mobile"))) {
						if (params.get("nickName") != null) {
							slot.nickName = params.get("nickName");
						}
						if (!empty(params.get("photo"))) {
							slot.photo = params.get("photo");
						}
						return ApiServer.ok();
					}
					if (!slot.unlocked) {
						return ApiServer.fail(-1, "请先解锁该位置");
					}
					String refused = refuse(server, account, slot, params.get("mobile"));
					if (refused != null) {
						return ApiServer.fail(-1, refused);
					}
					if (slot.changes > 0) {
						if (account.balance < CHANGE_FEE) {
							return ApiServer.fail(-1, "余额不足");
						}
						account.balance -= CHANGE_FEE;
					}
					put(slot, params);
					slot.changes++;
					return ApiServer.ok();
				}
			}
		});
		// HeadUploadTask: multipart picture -> msg = the path it is served at
		server.raw("/Client/uploadHead.do", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
				byte[] body = ApiServer.readAll(exchange.getRequestBody());
				byte[] picture = part(body, type.substring(type.indexOf("boundary=") + 9));
				JSONObject answer = ApiServer.fail(-1, "没有收到图片");
				if (picture != null && picture.length > 0) {
					String path = "/upload/head" + (photos.size() + 1) + ".png";
					photos.put(path, picture);
					answer = uploaded(path);
				}
				ApiServer.send(exchange, answer.toString().getBytes("utf-8"));
			}
		});
		// AvatarDownloadTask: the stored pictures
		server.raw("/upload/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] picture = photos.get(exchange.getRequestURI().getPath());
				if (picture == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
				} else {
					ApiServer.send(exchange, picture);
				}
			}
		});
	}

	static JSONObject uploaded(String path) {
		try {
			return ApiServer.answer(1, path);
		} catch (Exception e) {
			return ApiServer.fail(-2, "服务器错误: " + e);
		}
	}

	/** Why a number can't be put on a slot, or null. */
	static String refuse(ApiServer server, ApiServer.Account account, Slot slot, String mobile) {
		if (empty(mobile)) {
			return "请选择联系人";
		}
		if (slot.userOnly && !server.accounts.containsKey(mobile)) {
			return "该位置只能添加爱联络用户";
		}
		for (Slot other : ring(account).slots) {
			if (other != slot && mobile.equals(other.mobile)) {
				return "该联系人已在联络圈中";
			}
		}
		return null;
	}

	static void put(Slot slot, Map<String, String> params) {
		slot.mobile = params.get("mobile");
		slot.name = params.get("name");
		slot.nickName = params.get("nickName");
		slot.photo = params.get("photo");
		slot.openTime = (int) (System.currentTimeMillis() / 1000);
		slot.unlocked = false;
	}

	/** The first part of a multipart body. */
	static byte[] part(byte[] body, String boundary) throws IOException {
		String text = new String(body, "ISO-8859-1");
		int start = text.indexOf("\r\n\r\n");
		int end = text.lastIndexOf("\r\n--" + boundary);
		if (start < 0 || end < start + 4) {
			return null;
		}
		return text.substring(start + 4, end).getBytes("ISO-8859-1");
	}
}

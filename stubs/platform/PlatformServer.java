/*
 * Stand-in for the game platform's server (not the real one), on 127.0.0.1 for runs and tests.
 * The app reaches it through the system property shoumeng.server (see ApiRequest), which replaces
 * the scheme and host of every request URL, so requests are routed by path alone. It answers
 * {"code":0,"message":..,"data":{..}} or a non-zero code with the reason; it keeps its orders and
 * reports in memory and computes each answer from the request. Its notices come from
 * notices.json beside it, its accounts from accounts.json; which notices each account has read,
 * and the session each sign-in opens, are kept in memory. It also answers the app's update check
 * and serves the APK it names (GET /download/...).
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

	/** Refused: the request names no user. */
	public static final int NO_USER = 1001;
	/** Refused: the amount is 0 or less. */
	public static final int BAD_AMOUNT = 1002;
	/** Refused: unknown account or wrong password. */
	public static final int BAD_LOGIN = 1003;
	/** No unread notice for this account. */
	public static final int NO_NOTICE = 3001;
	/** A prepaid card the billing service did not charge. */
	public static final int CARD_UNPAID = 2001;
	private static final String SIGN_KEY = "stand-in-key";

	private final HttpServer server;
	private final AtomicLong nextOrderId = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);
	/** Orders by id: the request that made each. */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	/** The statistics reports received, in order. */
	public final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();
	/** The game's latest version code and the size of its APK: the update check answers these. */
	public volatile int latestVersionCode = 1;
	public volatile int apkSize = 256 * 1024;
	private final JSONArray notices;
	private final JSONArray accounts;
	/** The payways the platform offers, with their names. */
	private static final String[][] PAYWAYS = {{"alipay", "支付宝"}, {"wxpay", "微信支付"}, {"upmp", "银联"},
			{"tenpay", "财付通"}, {"card_pay", "话费充值卡"}, {"qrpay", "扫码支付"}};
	/** The notice ids each login account has marked read. */
	private final Map<String, Set<Integer>> readNotices = new ConcurrentHashMap<String, Set<Integer>>();

	public PlatformServer(int port) throws IOException {
		notices = load("notices.json");
		accounts = load("accounts.json");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static JSONArray load(String name) throws IOException {
		try (InputStream in = PlatformServer.class.getResourceAsStream(name)) {
			return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** The value for the shoumeng.server property. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().startsWith("/download/")) {
			serveApk(exchange);
			return;
		}
		JSONObject answer = new JSONObject();
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject data = answer(exchange.getRequestURI().getPath(), new JSONObject(body));
			answer.put("code", 0).put("message", "ok").put("data", data);
		} catch (Refusal refusal) {
			refuse(answer, refusal.code, refusal.getMessage());
		} catch (JSONException e) {
			refuse(answer, 400, "bad request: " + e.getMessage());
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The APK of the latest version: apkSize bytes of a pattern that tells its version. */
	private void serveApk(HttpExchange exchange) throws IOException {
		byte[] apk = new byte[apkSize];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31 + latestVersionCode);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, apk.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(apk);
		}
	}

	private JSONObject answer(String path, JSONObject request) throws JSONException {
		if (path.equals("/api/update/check")) {
			return new JSONObject().put("version_code", latestVersionCode).put("apk_size", apkSize)
					.put("apk_url", "https://update.game-update.example/download/" + request.getString("package") + "-"
							+ latestVersionCode + ".apk");
		}
		if (path.equals("/api/stats/order")) {
			reports.add(request);
			return new JSONObject().put("result", 0);
		}
		if (path.equals("/api/sdk/init")) {
			JSONArray payways = new JSONArray();
			for (String[] payway : PAYWAYS) {
				payways.put(new JSONObject().put("payway", payway[0]).put("name", payway[1]));
			}
			return new JSONObject().put("game_id", request.getInt("game_id")).put("pay_enabled", true)
					.put("payways", payways);
		}
		if (path.equals("/api/sdk/login")) {
			return login(request.optString("login_account"), request.optString("password"));
		}
		if (path.equals("/api/message/get_notice")) {
			return newestUnreadNotice(request.optString("login_account"));
		}
		if (path.equals("/api/message/msg_handle")) {
			return new JSONObject().put("result", markRead(request.optString("login_account"), request.optInt("id")) ? 0 : 1);
		}
		if (path.startsWith("/payment/")) {
			return order(path, request);
		}
		throw new Refusal(404, "no such endpoint: " + path);
	}

	/** Every payment endpoint makes a new order, then answers with what its payway needs. */
	private JSONObject order(String path, JSONObject request) throws JSONException {
		String userId = request.optString("user_id");
		int fee = request.optInt("total_fee");
		if (userId.isEmpty()) {
			throw new Refusal(NO_USER, "未登录，无法下单");
		}
		if (fee <= 0) {
			throw new Refusal(BAD_AMOUNT, "充值金额必须大于0");
		}
		String orderId = String.valueOf(nextOrderId.incrementAndGet());
		orders.put(orderId, request);
		String sign = md5(orderId + "&" + userId + "&" + fee + "&" + request.optString("payway") + "&" + SIGN_KEY);
		String product = fee * request.optInt("ratio") + request.optString("coin_name");
		JSONObject data = new JSONObject().put("order_id", orderId);
		switch (path) {
		case "/payment/alipay_cash":
			return data.put("order_info", "out_trade_no=\"" + orderId + "\"&subject=\"" + product
					+ "\"&total_fee=\"" + fee + ".00\"").put("sign", sign).put("sign_type", "MD5");
		case "/payment/bank":
			return data.put("status", 1);
		case "/payment/yeepay/card":
			return data.put("code", CARD_UNPAID).put("message", "充值卡 " + request.optString("card_no") + " 未能扣款");
		case "/payment/wechat/wechat_orderid":
			return data.put("app_id", "wx" + request.optString("game_id")).put("partner_id", request.optString("packet_id"))
					.put("prepay_id", "wx" + orderId).put("package_value", "Sign=WXPay")
					.put("nonce_str", sign.substring(0, 16)).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
					.put("sign", sign);
		case "/payment/upmp/":
			return data.put("code", 1).put("result", 1).put("trade_number", "tn" + orderId);
		case "/payment/tenpay/":
			return data.put("result", 1).put("token_id", "tk" + orderId).put("merchant_id", request.optString("packet_id"));
		case "/payment/now/get_order_id":
			return data.put("pay_params", "mhtOrderNo=" + orderId + "&mhtOrderAmt=" + fee * 100 + "&payChannelType="
					+ request.optString("pay_channel_type") + "&mhtSignature=" + sign);
		case "/payment/paypalm21":
			return data;
		case "/payment/qrpay":
			return data.put("pay_url", "https://pay.pay-portal.example/qr/" + orderId + "?fee=" + fee + "&sign=" + sign);
		default:
			orders.remove(orderId);
			throw new Refusal(404, "no such payway endpoint: " + path);
		}
	}

	private JSONObject login(String account, String password) throws JSONException {
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject known = accounts.getJSONObject(i);
			if (known.getString("login_account").equals(account) && known.getString("password").equals(password)) {
				String session = md5(account + "&" + nextOrderId.incrementAndGet() + "&" + System.nanoTime());
				return new JSONObject().put("user_id", known.getString("user_id")).put("login_account", account)
						.put("session_id", session);
			}
		}
		throw new Refusal(BAD_LOGIN, "账号或密码错误");
	}

	private JSONObject newestUnreadNotice(String account) throws JSONException {
		Set<Integer> read = readBy(account);
		JSONObject newest = null;
		for (int i = 0; i < notices.length() && !account.isEmpty(); i++) {
			JSONObject notice = notices.getJSONObject(i);
			if (!read.contains(notice.getInt("id")) && (newest == null || notice.getInt("id") > newest.getInt("id"))) {
				newest = notice;
			}
		}
		if (newest == null) {
			throw new Refusal(NO_NOTICE, "暂无公告");
		}
		return newest;
	}

	private boolean markRead(String account, int id) throws JSONException {
		for (int i = 0; i < notices.length(); i++) {
			if (notices.getJSONObject(i).getInt("id") == id && !account.isEmpty()) {
				readBy(account).add(id);
				return true;
			}
		}
		return false;
	}

	private Set<Integer> readBy(String account) {
		return readNotices.computeIfAbsent(account, key -> ConcurrentHashMap.newKeySet());
	}

	private static void refuse(JSONObject answer, int code, String message) {
		try {
			answer.put("code", code).put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}

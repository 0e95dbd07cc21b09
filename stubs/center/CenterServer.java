// Stand-in for the game's center server (a game's server, not rebuilt here): a small HTTP server on
// 127.0.0.1 that creates an order for POST /order/createOrder when its ticket is signed with the order key.
package center;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

public class CenterServer {
	private static final String[] SIGNED_KEYS = { "sku", "distributorid", "uniqueKey", "seedname", "roleName", "serverid", "deviceid", "money", "goodname", "time", "doit" };
	private final String orderKey;
	private final HttpServer server;

	public CenterServer(String orderKey) throws IOException {
		this.orderKey = orderKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/order/createOrder", this::createOrder);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void createOrder(HttpExchange exchange) throws IOException {
		String answer;
		try {
			JSONObject order = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Log.i("CenterServer", "createOrder " + order);
			String[] keys = SIGNED_KEYS.clone();
			Arrays.sort(keys);
			StringBuilder signString = new StringBuilder();
			for (String key : keys) {
				signString.append(signString.length() == 0 ? "" : "&").append(key).append("=").append(order.get(key));
			}
			if (md5(orderKey + signString).equals(order.optString("ticket"))) {
				String orderId = UUID.randomUUID().toString().replace("-", "");
				answer = new JSONObject().put("code", 200).put("message", orderId).put("sign", md5(orderKey + orderId)).toString();
			} else {
				answer = new JSONObject().put("code", 403).put("message", "ticket check failed").toString();
			}
		} catch (JSONException e) {
			answer = "{\"code\":400,\"message\":\"bad order\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

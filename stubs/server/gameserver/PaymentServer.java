// Stand-in for the game's payment server (not the real server): a plain HTTP server on
// 127.0.0.1 answering the paths that PayUitl's and Upomp_Pay_Info's URLs name. It keeps the
// fields of every request it receives, by path.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentServer {
	public static final String MERCHANT_ID = "880000000000001";
	private static final float[] PRICES = { 5f, 10f, 15f, 20f, 30f };

	private final HttpServer server;
	private final PrivateKey signKey;
	private final Map<String, List<Map<String, String>>> received = new HashMap<>();

	public PaymentServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		signKey = generator.generateKeyPair().getPrivate();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/paycb/mmplatform/MMPayCheckServlet", form(f ->
				"getRechargeInfo".equals(f.get("action")) && !empty(f.get("userId"))
						&& listed(f.get("rmb")) ? "ok" : "no"));
		server.createContext("/paycb/mmplatform/MMPaySignServlet", form(f ->
				empty(f.get("orderID")) || empty(f.get("fee")) ? "no" : "ok"));
		server.createContext("/game/RSASign", form(this::signOrder));
		server.createContext("/paycb/CheckSign", form(f ->
				empty(f.get("sign")) || empty(f.get("content")) ? "fail" : "success"));
		server.createContext("/paycb/upomp/UpompSign", this::upompOrder);
		server.start();
	}

	/** http://127.0.0.1:port, where the URLs' paths are served */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The fields of each request received at path, oldest first */
	public synchronized List<Map<String, String>> received(String path) {
		return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
	}

	private interface Answer {
		String to(Map<String, String> fields) throws Exception;
	}

	private HttpHandler form(Answer answer) {
		return exchange -> {
			Map<String, String> fields = new HashMap<>();
			for (String pair : read(exchange.getRequestBody()).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			keep(exchange.getHttpContext().getPath(), fields);
			try {
				reply(exchange, 200, answer.to(fields));
			} catch (Exception e) {
				reply(exchange, 500, e.toString());
			}
		};
	}

	/** The order string for Alipay, built from the fields sent, and its RSA sign */
	private String signOrder(Map<String, String> f) throws Exception {
		String content = "out_trade_no=\"" + new SimpleDateFormat("MMddHHmmssSSS").format(new Date())
				+ "\"&subject=\"" + f.get("subject") + "\"&body=\"" + f.get("body")
				+ "\"&total_fee=\"" + f.get("totalFee") + "\"&notify_url=\"" + f.get("notifyURL") + "\"";
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(signKey);
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		String sign = Base64.getEncoder().encodeToString(signature.sign());
		return new JSONObject().put("content", content).put("sign", sign)
				.put("signType", "RSA").toString();
	}

	/** UnionPay's order for "amount in fen:user": merchant id, order id and order time */
	private void upompOrder(HttpExchange exchange) throws IOException {
		String body = read(exchange.getRequestBody());
		Map<String, String> fields = new HashMap<>();
		fields.put("body", body);
		keep(exchange.getHttpContext().getPath(), fields);
		String[] parts = body.split(":");
		if (parts.length != 2 || !parts[0].matches("\\d+") || empty(parts[1])) {
			reply(exchange, 400, "bad order");
			return;
		}
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><merchantId>"
				+ MERCHANT_ID + "</merchantId><merchantOrderId>" + time + parts[1]
				+ "</merchantOrderId><merchantOrderTime>" + time
				+ "</merchantOrderTime><merchantOrderAmt>" + parts[0]
				+ "</merchantOrderAmt></upomp>");
	}

	private synchronized void keep(String path, Map<String, String> fields) {
		received.computeIfAbsent(path, p -> new ArrayList<>()).add(fields);
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private static boolean listed(String rmb) {
		try {
			float price = Float.parseFloat(rmb);
			for (float listed : PRICES) {
				if (listed == price) {
					return true;
				}
			}
		} catch (RuntimeException e) {
			// not a number: not listed
		}
		return false;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		in.transferTo(buffer);
		return buffer.toString(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

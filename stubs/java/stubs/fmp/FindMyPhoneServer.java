package stubs.fmp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StandIn;

/**
 * A stand-in for the find-my-phone server, for tests only: it is not the real service. It listens
 * on 127.0.0.1 on a free port and takes the form POST FindMyPhoneTask sends. Type 100 registers
 * the email with its option mask and a cycle of 30 or 60 minutes and answers a new uuid and sn;
 * type 200 ends the registration of a known uuid. The answer is JSON encoded as the app's
 * FMPUtils.encodeStr_url does (Base64, then URL-encoded), with "result" 1 when done and 0 when
 * refused (bad email or cycle, unknown uuid). Other methods get 405.
 */
public final class FindMyPhoneServer {
	private final HttpServer server;
	/** uuid -> the form of its registration */
	public final Map<String, Map<String, String>> phones = new ConcurrentHashMap<>();

	public static FindMyPhoneServer start() throws IOException {
		return new FindMyPhoneServer();
	}

	private FindMyPhoneServer() throws IOException {
		server = StandIn.server(this::handle);
		server.start();
	}

	/** The address to set as FindMyPhoneTask.serverUrl. */
	public String url() {
		return StandIn.url(server, "/");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			StandIn.answer(exchange, 405, null, new byte[0]);
			return;
		}
		Map<String, String> form = StandIn.form(new String(StandIn.body(exchange), StandardCharsets.ISO_8859_1));
		String answer = "{\"result\":0}";
		String email = form.getOrDefault("email", "");
		String cycle = form.get("cycle");
		if ("100".equals(form.get("type")) && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
				&& ("30".equals(cycle) || "60".equals(cycle))) {
			String uuid = UUID.randomUUID().toString();
			String sn = Long.toHexString(UUID.randomUUID().getMostSignificantBits());
			phones.put(uuid, form);
			answer = "{\"result\":1,\"uuid\":\"" + uuid + "\",\"sn\":\"" + sn + "\"}";
		} else if ("200".equals(form.get("type")) && form.get("uuid") != null && phones.remove(form.get("uuid")) != null) {
			answer = "{\"result\":1}";
		}
		byte[] body = URLEncoder.encode(Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8)), "UTF-8")
				.getBytes(StandardCharsets.US_ASCII);
		StandIn.answer(exchange, 200, null, body);
	}
}

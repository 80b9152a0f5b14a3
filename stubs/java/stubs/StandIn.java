package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * What the stand-in servers under stubs/ share, for tests only; it stands in for no server itself:
 * the loopback address they listen on, a request's body and form, the answer, and the list of what
 * arrived that a test waits on.
 */
public final class StandIn {
	private StandIn() {
	}

	/** The address a stand-in listens on: 127.0.0.1, a free port. */
	public static InetSocketAddress loopback() {
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
	}

	/** An HTTP server on the loopback address that hands every path to handler; not yet started. */
	public static HttpServer server(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(loopback(), 0);
		server.createContext("/", handler);
		return server;
	}

	/** The address of path on server, e.g. http://127.0.0.1:40123/report; https for an HTTPS server. */
	public static String url(HttpServer server, String path) {
		return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The request's body, unzipped when its Content-Encoding says gzip. */
	public static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		try (InputStream body = in) {
			return body.readAllBytes();
		}
	}

	/** The decoded pairs of a query or form body (a=1&b=x%20y), in their order. */
	public static Map<String, String> form(String encoded) {
		Map<String, String> pairs = new LinkedHashMap<>();
		if (encoded == null || encoded.isEmpty()) {
			return pairs;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			pairs.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return pairs;
	}

	/** Answers code with body as contentType (no header when null); an empty body is sent as none. */
	public static void answer(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** What a stand-in has received, oldest first, for the test to read or wait on. */
	public static final class Received<T> {
		private final List<T> items = new ArrayList<>();

		public synchronized void add(T item) {
			items.add(item);
			notifyAll();
		}

		/** What has arrived so far (a copy). */
		public synchronized List<T> list() {
			return new ArrayList<>(items);
		}

		/** Waits until at least count items have arrived or timeoutMillis has passed; returns what arrived. */
		public synchronized List<T> await(int count, long timeoutMillis) throws InterruptedException {
			long end = System.currentTimeMillis() + timeoutMillis;
			while (items.size() < count) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				wait(left);
			}
			return list();
		}
	}
}

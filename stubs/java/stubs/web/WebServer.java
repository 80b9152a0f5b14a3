package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubs.StandIn;

/**
 * A stand-in web server for tests, standing for the sites that links in messages lead to: it is no
 * real site. It listens on 127.0.0.1 on a free port and serves the files of one folder as they
 * are, GET path /a/b.html giving the file a/b.html; an .apk goes out as an Android package, .html
 * as HTML, anything else as plain text. A missing file or a path leaving the folder gets 404.
 */
public final class WebServer {
	private final HttpServer server;
	private final File root;

	public static WebServer start(File root) throws IOException {
		return new WebServer(root);
	}

	private WebServer(File root) throws IOException {
		this.root = root.getCanonicalFile();
		server = StandIn.server(this::handle);
		server.start();
	}

	/** The address of a file in the folder, e.g. url("app.apk"). */
	public String url(String name) {
		return StandIn.url(server, "/" + name);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
			StandIn.answer(exchange, 404, null, new byte[0]);
			return;
		}
		String name = file.getName();
		StandIn.answer(exchange, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".html") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8",
				Files.readAllBytes(file.toPath()));
	}
}

package stubs.commons;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubs.StandIn;

/**
 * A stand-in for the servers of the commons library, for tests only: an HTTP server on 127.0.0.1 (a
 * free port) that takes the error reporter's form POSTs and nstat's GETs, keeps each request's path
 * and its parameters (from the query and from a form body) and answers 200. It is not the real
 * server and checks nothing about the values. The library reaches it only through
 * ReportSendThread.serverUrl and EventSender.serverUrl, pointed at url(path).
 */
public final class CommonsServer {
    /** One request: its path and its decoded parameters in their order. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final StandIn.Received<Request> received = new StandIn.Received<>();

    public CommonsServer() throws IOException {
        server = StandIn.server(this::handle);
    }

    public CommonsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address of path on this server, e.g. http://127.0.0.1:40123/report. */
    public String url(String path) {
        return StandIn.url(server, path);
    }

    /** The requests received so far, oldest first (a copy). */
    public List<Request> received() {
        return received.list();
    }

    /** Waits until at least count requests have arrived or timeoutMillis has passed; returns what arrived. */
    public List<Request> awaitReceived(int count, long timeoutMillis) throws InterruptedException {
        return received.await(count, timeoutMillis);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandIn.form(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StandIn.body(exchange);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(StandIn.form(new String(body, StandardCharsets.UTF_8)));
        }
        received.add(new Request(exchange.getRequestURI().getPath(), params));
        StandIn.answer(exchange, 200, null, new byte[0]);
    }
}

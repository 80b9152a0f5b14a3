package stubs.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.StandIn;

/**
 * A stand-in for the log collector, for tests only: a small HTTP server on 127.0.0.1 (a free port)
 * that takes the reporter's POSTs (a JSON body, gzip when Content-Encoding says so), keeps each body
 * as text and answers with responseCode (200 unless a test sets another). It is not the real
 * collector and checks nothing about the body. Point the reporter at url() through
 * RuntimeSettings.collectorUrl.
 */
public class CollectorStub {
    private final HttpServer server;
    private final StandIn.Received<String> received = new StandIn.Received<>();
    private volatile int responseCode = 200;

    public CollectorStub() throws IOException {
        this(HttpServer.create(StandIn.loopback(), 0));
    }

    /** The collector on a server made elsewhere (NeloCollectorServer's HTTPS one). */
    protected CollectorStub(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    public CollectorStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address to send to, e.g. http://127.0.0.1:40123/_store.
     */
    public String url() {
        return StandIn.url(server, "/_store");
    }

    public void setResponseCode(int code) {
        responseCode = code;
    }

    /**
     * The bodies received so far, oldest first (a copy).
     */
    public List<String> received() {
        return received.list();
    }

    /**
     * Waits until at least count bodies have arrived or timeoutMillis has passed; returns what
     * arrived.
     */
    public List<String> awaitReceived(int count, long timeoutMillis) throws InterruptedException {
        return received.await(count, timeoutMillis);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = responseCode;
        if ("POST".equals(exchange.getRequestMethod())) {
            received.add(new String(StandIn.body(exchange), StandardCharsets.UTF_8));
        } else {
            code = 405;
        }
        StandIn.answer(exchange, code, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }
}

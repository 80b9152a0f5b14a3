package stubs.nelo;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import stubs.StandIn;
import stubs.collector.CollectorStub;

/**
 * A stand-in for the old reporter's HTTPS log collector, for tests only: an HTTPS server on
 * 127.0.0.1 (a free port) with a self-signed certificate for 127.0.0.1, made with the JDK's keytool
 * when it starts. Behind it is CollectorStub: it keeps the JSON body of each POST and answers
 * responseCode (200 unless a test sets another). It is not the real collector and checks nothing
 * about the body. The reporter reaches it only through the collector address given to NeloLog.init
 * (url(), e.g. https://127.0.0.1:40123/_store); the client trusts it through clientSocketFactory().
 */
public final class NeloCollectorServer extends CollectorStub {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private final SSLContext context;

    public NeloCollectorServer() throws Exception {
        this(selfSigned());
    }

    private NeloCollectorServer(SSLContext context) throws IOException {
        super(https(context));
        this.context = context;
    }

    /** A TLS context with a new self-signed key for 127.0.0.1, made by keytool. */
    private static SSLContext selfSigned() throws Exception {
        File store = File.createTempFile("nelo-collector", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "collector", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    private static HttpsServer https(SSLContext context) throws IOException {
        HttpsServer server = HttpsServer.create(StandIn.loopback(), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        return server;
    }

    @Override
    public NeloCollectorServer start() {
        super.start();
        return this;
    }

    /** A socket factory that trusts this server's certificate. */
    public SSLSocketFactory clientSocketFactory() {
        return context.getSocketFactory();
    }
}

/*
 * Runs a JDK HttpServer on a free loopback port. The handler reads each request body in full,
 * appends "method path" and the body to two shared lists, then answers with the current status and
 * responseBody. close stops the server without delay.
 */
package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP server on loopback that keeps each request's path and body and answers with the status
 * and body set.
 */
public final class LoopbackServer implements AutoCloseable {
    /**
     * Synchronized because the server thread appends while the test thread reads.
     */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so a value set by a test is seen by the handler on the server's thread.
     */
    public volatile int status = 200;
    public volatile String responseBody = "{}";
    private final HttpServer server;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Recorded before replying, so once a client has its answer the request is already in
            // both lists.
            paths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            bodies.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
            byte[] answer = responseBody.getBytes(StandardCharsets.UTF_8);
            // An empty responseBody gives length 0, which HttpServer takes as a chunked body of
            // any length, not as no body.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

/*
 * Tests call start before the code sends anything, register answers with reply(path, ...), and
 * read back what was sent with requests(path). waitFor idles the main looper until a condition
 * holds, and stop clears the proxy properties and shuts the server. reply and dispatch are
 * synchronized on this object because MockWebServer calls dispatch from its own threads.
 */
package com.smart.system.commonlib.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * MockWebServer on loopback, reached by the code's placeholder hosts through the JVM's http proxy
 * settings. Replies are queued per path; the last one of a path repeats, other paths get 404.
 */
public class ProxyServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, LinkedList<MockResponse>> replies = new HashMap<>();
    /**
     * Copy-on-write lets requests(path) iterate on the test thread while server threads append.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public ProxyServer start() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Replaces any earlier queue for the path, so calling reply again discards responses not yet
     * served.
     */
    public synchronized void reply(String path, MockResponse... responses) {
        LinkedList<MockResponse> queue = new LinkedList<>();
        for (MockResponse response : responses) {
            queue.add(response);
        }
        replies.put(path, queue);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        LinkedList<MockResponse> queue = replies.get(url(request).encodedPath());
        if (queue == null) {
            return new MockResponse().setResponseCode(404);
        }
        // Pops while more than one response is left, then keeps serving the last: with replies A
        // and B the requests get A, B, B, and so on.
        return queue.size() > 1 ? queue.removeFirst() : queue.getFirst();
    }

    /** The full URL of a request in proxy form. */
    public static HttpUrl url(RecordedRequest request) {
        return HttpUrl.get(request.getRequestLine().split(" ")[1]);
    }

    /** The requests made to the path, in order. */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (url(request).encodedPath().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds; replies arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds, checked between 20 ms sleeps; each round idles the main
        // looper so callbacks posted from other threads run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

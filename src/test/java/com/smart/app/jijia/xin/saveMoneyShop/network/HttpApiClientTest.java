/*
 * Tests the HttpApiClient singleton against a local ProxyServer, started and stopped around each
 * test, which answers the test URL's path with its queued responses in order. They cover the body
 * and headers of a synchronous post, the NetException codes thrown for 404 and 500 and for a
 * timeout, and the async get, whose failure comes back as a result rather than an exception.
 */
package com.smart.app.jijia.xin.saveMoneyShop.network;

import static com.smart.system.commonlib.network.ProxyServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.smart.system.commonlib.network.ProxyServer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpApiClientTest {
    /**
     * Requests to this host are answered by the ProxyServer through the path "/api/test".
     */
    private static final String URL = "http://nav.example/api/test";
    private final ProxyServer server = new ProxyServer();
    private final HttpApiClient client = HttpApiClient.getInstance();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Lets assertFails take lambdas that throw the checked NetException.
     */
    private interface Request {
        void run() throws NetException;
    }

    private static void assertFails(int code, Request request) {
        try {
            request.run();
            // fail() throws an AssertionError, which the catch below does not take, so a request
            // that succeeds fails the test.
            fail();
        } catch (NetException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    @Test
    public void successAnswersWithTheBodyAndOtherStatusesThrowFourThousandPlusTheStatus() throws Exception {
        // Three replies are served in order: 200 with JSON, then 404, then 500.
        server.reply("/api/test", json("{\"a\":1}"), new MockResponse().setResponseCode(404),
                new MockResponse().setResponseCode(500));
        HttpApiClient.HttpResponse response = client.post(URL,
                Collections.singletonList(new BasicNameValuePair("h", "v")), "{}");
        assertTrue(response.success);
        assertEquals(200, response.code);
        assertEquals("{\"a\":1}", response.body);
        assertEquals("v", server.requests("/api/test").get(0).getHeader("h"));
        assertEquals("{}", server.requests("/api/test").get(0).getBody().readUtf8());

        // The thrown code is 4000 plus the status: 404 gives 4404 and 500 gives 4500.
        assertFails(4404, () -> client.get(URL, null));
        assertFails(4500, () -> client.post(URL, null, "{}"));
    }

    @Test
    public void aTimeoutThrowsCodeTwo() throws Exception {
        server.reply("/api/test", new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        // The client's OkHttpClient is swapped by reflection for a copy with a 1 s read timeout,
        // so the NO_RESPONSE reply times out quickly; the finally block restores it because the
        // singleton outlives this test.
        Field field = HttpApiClient.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient original = (OkHttpClient) field.get(client);
        field.set(client, original.newBuilder().readTimeout(1, TimeUnit.SECONDS).build());
        try {
            assertFails(NetException.CODE_TIMEOUT, () -> client.get(URL, null));
        } finally {
            field.set(client, original);
        }
    }

    @Test
    public void getAsyncAnswersOnOkHttpsThreadAndAFailureGivesCodeZero() throws Exception {
        // The first async call gets "ok"; the second sees the connection dropped after the
        // request.
        server.reply("/api/test", json("ok"), new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        assertEquals("ok", getAsync().body);
        HttpApiClient.HttpResponse failed = getAsync();
        assertFalse(failed.success);
        assertEquals(0, failed.code);
    }

    private HttpApiClient.HttpResponse getAsync() throws Exception {
        CompletableFuture<HttpApiClient.HttpResponse> result = new CompletableFuture<>();
        // ResponseCallback is an inner class, so it is created on the client instance.
        client.getAsync(URL, client.new ResponseCallback() {
            @Override
            public void onResult(HttpApiClient.HttpResponse response) {
                result.complete(response);
            }
        });
        // Blocks for up to 15 s for the callback, which runs on OkHttp's thread, so no looper
        // idling is needed.
        return result.get(15, TimeUnit.SECONDS);
    }
}

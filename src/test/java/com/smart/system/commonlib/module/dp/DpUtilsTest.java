/*
 * Drives DpUtils.getDeeplink against one MockWebServer that stands in for both deeplink hosts,
 * checking the request each channel sends and how the reply reaches a ReqResult. setUp creates a
 * key store holding a self-signed EC certificate for both hosts and serves TLS from it. It also
 * points the JVM's https proxy and trust store properties at the server and that file, and
 * tearDown clears them again. Each test starts a lookup, then reply() feeds the tunnel and the
 * answer and returns the inner request. Result turns the asynchronous callback into a latch the
 * test waits on.
 */
package com.smart.system.commonlib.module.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.smart.system.commonlib.analysis.Error;
import com.smart.system.commonlib.network.ReqResult;
import com.smart.system.commonlib.util.SecretUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The vendors' https hosts are reached through the JVM's proxy settings: MockWebServer on loopback
 * answers the CONNECT, then serves TLS with a certificate made here for both host names, which
 * the JVM's trust store setting trusts.
 */
@RunWith(RobolectricTestRunner.class)
public class DpUtilsTest {
    private static final String PASS = "changeit";
    private static File keyStoreFile;
    private MockWebServer server;

    /**
     * Records whichever of onError or onSuccess fires; both count the latch down, so await returns
     * after the first callback of either kind.
     */
    static class Result extends ReqResult<IDeeplinkBean> {
        final CountDownLatch done = new CountDownLatch(1);
        IDeeplinkBean bean;
        Error error;

        @Override
        public void onError(Error error) {
            this.error = error;
            done.countDown();
        }

        @Override
        public void onSuccess(IDeeplinkBean data) {
            bean = data;
            done.countDown();
        }

        Result await() throws Exception {
            // The 20 second bound turns a callback that never arrives into a test failure instead
            // of a hang.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // keyStoreFile is static, so keytool runs only for the first test in the JVM and later
        // tests load the same file.
        if (keyStoreFile == null) {
            keyStoreFile = File.createTempFile("dp-test", ".p12");
            // Deleting the fresh empty temp file leaves the path free for keytool to create the
            // store there.
            keyStoreFile.delete();
            keyStoreFile.deleteOnExit();
            // The subject alternative names cover both hosts, so TLS host name checks pass for
            // either channel; keytool reads validity in days.
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "dp", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2", "-dname", "CN=dp",
                    "-ext", "SAN=dns:sapi.ads.heytapmobi.com,dns:marketing-api.vivo.com.cn",
                    "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(), "-storepass", PASS)
                    .inheritIO().start();
            assertEquals(0, p.waitFor());
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the defaults; only the key managers matter,
        // since the server just presents its certificate.
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new MockWebServer();
        // The true flag makes MockWebServer act as a tunnelling proxy: it answers a plain CONNECT
        // first and switches to TLS only when a response with UPGRADE_TO_SSL_AT_END is served.
        server.useHttps(ssl.getSocketFactory(), true);
        server.start();
        // These are JVM-wide system properties, so every test sets them here and tearDown removes
        // them.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @After
    public void tearDown() throws Exception {
        for (String key : new String[]{"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(key);
        }
        server.shutdown();
    }

    /**
     * Queues the CONNECT answer, which upgrades the socket to TLS and has its headers cleared,
     * then the real body, in that order. It takes the first recorded request and asserts it was
     * the CONNECT, then returns the second. If nothing arrives within 20 seconds, takeRequest
     * yields null and the test fails.
     */
    private RecordedRequest reply(String body) throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders());
        server.enqueue(new MockResponse().setBody(body));
        assertTrue(server.takeRequest(20, TimeUnit.SECONDS).getRequestLine().startsWith("CONNECT"));
        return server.takeRequest(20, TimeUnit.SECONDS);
    }

    @Test
    public void oppoIsAskedWithTheSignedBearerToken() throws Exception {
        Result result = new Result();
        DpUtils.getDeeplink(new ReqParams().setChannel(1).setOaid("oaid-1").setPackageName("com.demo.shop")
                .setOppo(new ReqParams.Oppo().setApiId("id7").setApiKey("key9").setOwnerId("owner3")), result);
        RecordedRequest request = reply("{\"code\":0,\"data\":{\"deeplink\":\"demo://a\",\"downloadTime\":\"1700\"}}");

        assertEquals("GET", request.getMethod());
        HttpUrl url = request.getRequestUrl();
        // The Host header carries the name the client aimed at, since the socket itself went to
        // loopback through the proxy.
        assertEquals("sapi.ads.heytapmobi.com", request.getHeader("Host"));
        assertEquals("/v2/third/api/deeplink", url.encodedPath());
        assertEquals("2", url.queryParameter("deviceType"));
        assertEquals("com.demo.shop", url.queryParameter("packageName"));
        String auth = request.getHeader("Authorization");
        assertTrue(auth.startsWith("Bearer "));
        // The token after "Bearer " decodes to four comma-separated fields: owner id, api id, a
        // timestamp in seconds, and a SHA-1 over api id, api key and timestamp. For example, with
        // id7, key9 and 1700000000 the last field must equal sha1("id7key91700000000").
        String[] parts = new String(Base64.decode(auth.substring(7), Base64.NO_WRAP), StandardCharsets.UTF_8).split(",");
        assertEquals("owner3", parts[0]);
        assertEquals("id7", parts[1]);
        assertEquals(SecretUtils.sha1("id7" + "key9" + parts[2]), parts[3]);
        // This timestamp is in seconds, so it is compared with currentTimeMillis divided by 1000,
        // within one minute.
        assertTrue(Math.abs(Long.parseLong(parts[2]) - System.currentTimeMillis() / 1000) < 60);

        result.await();
        assertEquals("demo://a", result.bean.getDeeplink());
        assertEquals("1700", result.bean.getDownloadTime());
    }

    @Test
    public void vivoIsPostedTheBodyAndApiCodesBecomeErrors() throws Exception {
        Result result = new Result();
        DpUtils.getDeeplink(new ReqParams().setChannel(2).setOaid("oaid-2").setPackageName("com.demo.shop")
                .setVivo(new ReqParams.Vivo().setAccessToken("tok").setAdvertiserId("adv")), result);
        RecordedRequest request = reply("{\"code\":4001,\"msg\":\"bad\"}");

        assertEquals("POST", request.getMethod());
        HttpUrl url = request.getRequestUrl();
        assertEquals("marketing-api.vivo.com.cn", request.getHeader("Host"));
        assertEquals("/openapi/v1/deepLink/query", url.encodedPath());
        assertEquals("tok", url.queryParameter("access_token"));
        assertEquals("adv", url.queryParameter("advertiser_id"));
        assertTrue(url.queryParameter("nonce").matches("[0-9a-f]{32}"));
        // The channel 2 timestamp is in milliseconds, hence the 60000 tolerance.
        assertTrue(Math.abs(Long.parseLong(url.queryParameter("timestamp")) - System.currentTimeMillis()) < 60000);
        assertEquals("{\"deviceId\":\"oaid-2\",\"idType\":\"OAID\",\"pkg\":\"com.demo.shop\"}", request.getBody().readUtf8());

        result.await();
        assertNull(result.bean);
        // A non-zero API code fails the lookup: with code 4001 in the reply, onError runs with
        // error code 2024001 and no bean is delivered.
        assertEquals("2024001", result.error.code);
    }

    @Test
    public void vivoPrefersTheImeiAndAMissingConfigAnswersNull() throws Exception {
        Result result = new Result();
        DpUtils.getDeeplink(new ReqParams().setChannel(2).setImei("imei-1").setOaid("oaid-2").setPackageName("p")
                .setVivo(new ReqParams.Vivo().setAccessToken("tok").setAdvertiserId("adv")), result);
        RecordedRequest request = reply("{\"code\":0,\"data\":{\"deeplink\":\"demo://v\"}}");
        // When both an IMEI and an OAID are set, the IMEI becomes deviceId with idType IMEI.
        assertEquals("{\"deviceId\":\"imei-1\",\"idType\":\"IMEI\",\"pkg\":\"p\"}", request.getBody().readUtf8());
        assertEquals("demo://v", result.await().bean.getDeeplink());

        Result noConfig = new Result();
        // Channel 1 with no vendor settings: the latch is already at zero when getDeeplink
        // returns, yet neither a bean nor an error was recorded.
        DpUtils.getDeeplink(new ReqParams().setChannel(1), noConfig);
        assertEquals(0, noConfig.done.getCount());
        assertNull(noConfig.bean);
        assertNull(noConfig.error);
        // The two requests are the first lookup's CONNECT and its tunnelled request, so the call
        // without settings sent nothing.
        assertEquals(2, server.getRequestCount());
    }
}

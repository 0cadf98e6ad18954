/*
 * Tests LoginInfoModel's login and the retry of requests on result codes against a ProxyServer,
 * whose recorded requests are read per path. setUp starts the server, queues two login answers
 * (user u1 with a Date header in 2000, then u2), stores an OAID in Prefs, and calls newProcess()
 * to null the model's mLoginInfo and mReqTask by reflection. Each test therefore begins like a
 * fresh process while stored prefs remain. Background work is awaited with waitFor polling. The
 * last test drives AliveDaysModel through an in-memory pref store.
 */
package com.smart.system.commonlib.data;

import static com.smart.system.commonlib.network.ProxyServer.json;
import static com.smart.system.commonlib.network.ProxyServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.Prefs;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.network.Constants;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.JsonResultCodeHandler;
import com.smart.system.commonlib.network.ProxyServer;
import com.smart.system.commonlib.network.ReqResult;
import com.smart.system.commonlib.network.Service;
import com.smart.system.commonlib.network.ServiceUtils;
import com.smart.system.commonlib.util.MD5Util;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataModelTest {
    private static final String LOGIN = "/api/user/login.do";
    private static final String CONFIG = "/api/nav/md5/config";
    private final ProxyServer server = new ProxyServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shared singleton across tests, so newProcess() must clear its cached state.
     */
    private final LoginInfoModel model = DataModel.getLoginInfoModel();

    static class Reply extends ReqResult<JsonResult<JsonObject>> {
        /**
         * volatile so the test thread polling in waitFor sees the value set when the callback
         * runs.
         */
        volatile JsonResult<JsonObject> result;

        @Override
        public void onError(com.smart.system.commonlib.analysis.Error error) {
        }

        @Override
        public void onSuccess(JsonResult<JsonObject> data) {
            result = data;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // Login answers are consumed in order: the first login gets u1 and a server Date in 2000,
        // the second gets u2.
        server.reply(LOGIN, json("{\"code\":0,\"data\":{\"userId\":\"u1\"}}")
                .setHeader("Date", "Sat, 01 Jan 2000 00:00:00 GMT"), json("{\"code\":0,\"data\":{\"userId\":\"u2\"}}"));
        Prefs.get().setStringPrefs(app, Prefs.OAID, "oaid-1");
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void newProcess() throws Exception {
        // Only these two in-memory fields are cleared; the stored login_info pref survives, which
        // is what lets the second init reuse u1.
        for (String name : new String[]{"mLoginInfo", "mReqTask"}) {
            Field field = LoginInfoModel.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(model, null);
        }
    }

    private static FnRunnable<LoginInfoBean> into(List<LoginInfoBean> results) {
        return new FnRunnable<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean bean) {
                results.add(bean);
            }
        };
    }

    @Test
    public void initLogsInWithTheMd5IdsAndKeepsTheUserId() throws Exception {
        DataModel.getInstance().init();
        // init() logs in asynchronously, so the test waits for the bean.
        waitFor(() -> model.getLoginInfo() != null);
        assertEquals("u1", model.getLoginInfo().getUserId());
        assertTrue(Prefs.get().getStringPrefs(app, "login_info", "").contains("u1"));

        RecordedRequest login = server.requests(LOGIN).get(0);
        HttpUrl url = ProxyServer.url(login);
        String oaidMd5 = MD5Util.getMD5String("oaid-1");
        // The login request carries the OAID's MD5 as "omd", the package as "pkg", " oaid/<md5>"
        // in the User-Agent, and a "t" parameter equal to the timestamp header.
        assertEquals(oaidMd5, url.queryParameter("omd"));
        assertEquals(app.getPackageName(), url.queryParameter("pkg"));
        assertTrue(login.getHeader("User-Agent").contains(" oaid/" + oaidMd5));
        assertEquals(url.queryParameter("t"), login.getHeader("timestamp"));
        // The server Date of 2000 makes the stored time offset negative by more than 20 years:
        // 20*365*86400000 = 630,720,000,000 ms.
        Field offset = TimeUtils.class.getDeclaredField("sSerTimeOffset");
        offset.setAccessible(true);
        assertTrue((long) offset.get(null) < -20 * 365 * 86400000L);

        // The next start takes the stored user id.
        newProcess();
        // The stored user id is available as soon as init returns, with no wait, and no second
        // login request is made.
        DataModel.getInstance().init();
        assertEquals("u1", model.getLoginInfo().getUserId());
        assertEquals(1, server.requests(LOGIN).size());
    }

    @Test
    public void concurrentCallersShareOneLogin() throws Exception {
        List<LoginInfoBean> results = new CopyOnWriteArrayList<>();
        // Two forced requests made while the first is in flight share one login: both callbacks
        // get the same bean and the server sees one request.
        model.getLoginInfo(true, into(results));
        model.getLoginInfo(true, into(results));
        waitFor(() -> results.size() == 2);
        assertSame(results.get(0), results.get(1));
        assertEquals(1, server.requests(LOGIN).size());
    }

    @Test
    public void aCallerAskingAgainWhenNotifiedGetsTheNextLogin() throws Exception {
        List<LoginInfoBean> results = new CopyOnWriteArrayList<>();
        // A callback that asks again while being notified starts a new login and gets u2, so the
        // pending task is cleared before callers are notified.
        model.getLoginInfo(true, new FnRunnable<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean bean) {
                model.getLoginInfo(true, into(results));
            }
        });
        waitFor(() -> results.size() == 1);
        assertEquals("u2", results.get(0).getUserId());
    }

    @Test
    public void anExpiredUserIdLogsInAgainAndRetriesOnce() throws Exception {
        // Code 1002 triggers one login and one retry of the config request. The retry's answer
        // also carries 1002 and is delivered without a third request.
        server.reply(CONFIG, json("{\"code\":1002}"));
        Reply reply = new Reply();
        ServiceUtils.enqueue(Service.INSTANCE.getConfigInfo("md5", Constants.getBaseQuery()), reply);
        waitFor(() -> reply.result != null);
        assertEquals(1002, reply.result.getCode());
        assertEquals(2, server.requests(CONFIG).size());
        assertEquals(1, server.requests(LOGIN).size());
        assertEquals("u1", model.getLoginInfo().getUserId());
    }

    @Test
    public void anExpiredSignatureGoesThroughTheHandlerAndTheRetryReachesTheCaller() throws Exception {
        // Code 1004, passed through JsonResultCodeHandler, is retried once, and the retry's code 0
        // reaches the caller.
        server.reply(CONFIG, json("{\"code\":1004}"), json("{\"code\":0}"));
        Reply reply = new Reply();
        ServiceUtils.enqueue(Service.INSTANCE.getConfigInfo("md5", Constants.getBaseQuery()), new JsonResultCodeHandler(), reply);
        waitFor(() -> reply.result != null);
        assertEquals(0, reply.result.getCode());
        assertEquals(2, server.requests(CONFIG).size());
    }

    @Test
    public void aliveDaysCountDaysLaunchesAndSilentDays() {
        String fourDaysAgo = DateUtils.yyyyMMdd.get().format(new Date(System.currentTimeMillis() - 4 * 86400000L));
        // A one-element array so the anonymous store can write to it. The stored state is 3 alive
        // days and 5 launches, with a last date four days ago.
        String[] pref = {"{\"aliveDays\":3,\"launchCountCurDay\":5,\"lastDate\":\"" + fourDaysAgo + "\"}"};
        AliveDaysModel.Callback store = new AliveDaysModel.Callback() {
            @Override
            public void setStringPref(String json) {
                pref[0] = json;
            }

            @Override
            public String getStringPref() {
                return pref[0];
            }
        };
        // On a new day, start() adds one alive day (3 to 4), resets the launches to 1, and counts
        // 4 silent days since the last date. A second start on the same day keeps 4 alive days and
        // raises launches to 2.
        AliveDaysModel first = new AliveDaysModel();
        first.start(app, store);
        assertEquals(4, first.getAliveDays());
        assertEquals(1, first.getLaunchCountCurDay());
        assertEquals(4, first.getSilentDays());

        AliveDaysModel second = new AliveDaysModel();
        second.start(app, store);
        assertEquals(4, second.getAliveDays());
        assertEquals(2, second.getLaunchCountCurDay());
    }
}

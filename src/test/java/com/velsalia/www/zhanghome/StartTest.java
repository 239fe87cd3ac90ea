/*
 * Checks where the app's startup leads and two rules of its request layer. The splash screen is
 * launched three ways: with no stored user, with a stored user the stub server knows, and with a
 * stored id it doesn't know. The started intent shows where each case leads. A timestamp test
 * moves the JVM's default zone to one where it is 15 o'clock and restores it afterwards. A reply
 * test runs its own local HTTP server to see how a post through TOkHttpUtils reports a reply it
 * cannot use.
 */
package com.velsalia.www.zhanghome;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.velsalia.www.zhanghome.activity.FlashActivity;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void guestGoesStraightToTheMainScreenWithItsTabs() {
        FlashActivity flash = launch(FlashActivity.class);
        // Read at once with nextStarted: for a guest, the splash screen has already started
        // MainActivity by the time launch returns.
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(flash.isFinishing());
        MainActivity main = launch(next);
        // The two tab labels show that the main screen built its bottom tabs.
        assertEquals("动态", text(main, R.id.rb_main_index));
        assertEquals("我的", text(main, R.id.rb_main_me));
    }

    @Test
    public void storedUserIsLoggedInAgainBeforeTheMainScreen() {
        Accounts.User user = newUser("老张");
        loginAs(user);
        launch(FlashActivity.class);
        // Here the start is awaited with waitForStarted, because for a stored user it follows the
        // server's answer to the renewed login.
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void unknownStoredUserIsSentToLogin() {
        // 99999 is written straight into the "userInfos" preferences under "user_id". The stub
        // server holds no such account, so the renewed login fails.
        SPConfigUtils.put(app, "user_id", 99999, "userInfos");
        launch(FlashActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void requestsSentInTheAfternoonCarryTheHourOnTheTwentyFourHourClock() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 15 o'clock.
        int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Real offsets stop at +14, so a larger one wraps by a day. At 00 UTC the offset 15
        // becomes -9, which is 15 o'clock the day before. At 20 UTC the offset is -5, formatted as
        // "GMT-5".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        try {
            HttpRequestUtil.initData(app);
            // Both the POST body from getPostJson and the query string from getRequestUrl are
            // checked for the same format.
            String posted = new JSONObject(HttpRequestUtil.getPostJson(app, new JSONObject(), "upload.img")).getString("timestamp");
            String url = HttpRequestUtil.getRequestUrl(app, "sys.auth", new JSONObject());
            // The regex keeps only the value of the timestamp parameter, then URL-decoding
            // restores the space between date and time.
            String sent = URLDecoder.decode(url.replaceAll(".*[?&]timestamp=([^&]*).*", "$1"), "UTF-8");
            for (String stamp : new String[]{posted, sent}) {
                // 16 is allowed in case the clock passes the hour after the zone was set. A
                // 12-hour clock would give 03 here and fail the match.
                assertTrue(stamp, stamp.matches("\\d{4}-\\d\\d-\\d\\d 1[56]:\\d\\d:\\d\\d"));
            }
        } finally {
            // The default zone is JVM-wide, so it is put back even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aReplyThatIsNotJsonOrRenewsNoSessionForThePostIsReportedOnce() throws Exception {
        // A server that answers an error page, or an expired session that the same body can't renew.
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the OS pick a free port, which is read back below through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            asked.incrementAndGet();
            // Only the "/page" path gets HTML. Any other path gets a JSON failure with errcode
            // EGG0201 and a new app_session in data.
            byte[] out = (ex.getRequestURI().getPath().equals("/page") ? "<html>出错了</html>"
                    : "{\"success\":false,\"errcode\":\"EGG0201\",\"message\":\"会话已过期\",\"data\":{\"app_session\":\"new\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            assertEquals("failed: null", post(base + "/page"));
            assertEquals("failed: 会话已过期", post(base + "/api"));
            // One request per post shows that neither reply led to a second try with the returned
            // session.
            assertEquals(2, asked.get());
        } finally {
            http.stop(0);
        }
    }

    /** Posts an upload body to url as the app does; returns the reply or "failed: " and the message. */
    private String post(String url) throws Exception {
        String body = HttpRequestUtil.getPostJson(app, new JSONObject().put("img", "aGk="), "upload.img");
        return reply(c -> TOkHttpUtils.getInstance().post(app, url, body, c));
    }
}

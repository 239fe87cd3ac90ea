package com.velsalia.www.zhanghome;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Accounts;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in server: the app's replies come back on OkHttp's threads and land on the
 * main looper, which these helpers idle until the expected state shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected Application app;
    private static int phones;

    @Before
    public void startServer() {
        server = ApiServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** A new account on the server, with a phone no other test uses. */
    protected Accounts.User newUser(String nickName) {
        return server.accounts.create(String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000), "secret1", nickName);
    }

    /** Stores the user as the app does after a login. */
    protected void loginAs(Accounts.User user) {
        SPConfigUtils.put(app, "user_id", user.user_id, "userInfos");
        SPConfigUtils.put(app, "user_image", user.user_image, "userInfos");
        SPConfigUtils.put(app, "password", "secret1", "userInfos");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected Intent waitForStarted() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> c) {
        return launch(new Intent(app, c));
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The app has passed its splash screen: the status and the configuration as FlashActivity sets them. */
    @Before
    public void appStarted() {
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
        HttpRequestUtil.initData(RuntimeEnvironment.getApplication());
    }

    /** The picker's answer: files of real pictures, as the picker returns them. */
    protected Intent picked(int count) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (int i = 1; i <= count; i++) {
                File f = new File(app.getCacheDir(), "picked" + i + ".png");
                Files.copy(Paths.get("stubs/server/data/act" + i + ".png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                paths.add(f.getPath());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    /** Taps rows on the picker screen the form opened (pairs of list id and row) and hands its answer back. */
    protected Intent pick(Activity form, Class<? extends Activity> picker, int... listsAndRows) {
        Intent it = waitForStarted();
        assertEquals(picker.getName(), it.getComponent().getClassName());
        Activity select = launch(it);
        for (int i = 0; i < listsAndRows.length; i += 2) {
            ListView list = select.findViewById(listsAndRows[i]);
            list.performItemClick(null, listsAndRows[i + 1], listsAndRows[i + 1]);
        }
        assertTrue(select.isFinishing());
        Intent answer = shadowOf(select).getResultIntent();
        shadowOf(form).receiveResult(it, shadowOf(select).getResultCode(), answer);
        return answer;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Makes a request through the app's own HTTP client and waits: the reply, or "failed: " and the message. */
    protected String reply(Consumer<TOkHttpUtils.TCallBack> request) {
        String[] reply = new String[1];
        request.accept(new TOkHttpUtils.TCallBack() {
            @Override
            public void failed(String e) {
                reply[0] = "failed: " + e;
            }

            @Override
            public void success(String response) {
                reply[0] = response;
            }
        });
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page the stand-in server serves at url. */
    protected static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The URL the screen's WebView loaded last. */
    protected static String loaded(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** Makes the first bridge call of the page at url on the screen, as the page's JavaScript would. */
    protected Intent callBridge(WebViewActivity page, String url) throws Exception {
        String html = fetch(url).replace("&quot;", "\"");
        Matcher call = Pattern.compile("android\\.(\\w+)\\((.*?)\\)\"").matcher(html);
        assertTrue(html, call.find());
        List<String> args = new ArrayList<>();
        for (Matcher arg = Pattern.compile("'([^']*)'").matcher(call.group(2)); arg.find(); ) args.add(arg.group(1));
        Class<?>[] types = new Class<?>[args.size()];
        Arrays.fill(types, String.class);
        WebViewActivity.class.getMethod(call.group(1), types).invoke(page, args.toArray());
        return nextStarted();
    }
}

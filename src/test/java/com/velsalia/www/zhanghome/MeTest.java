/*
 * Robolectric tests of the 我的 tab of MainActivity and the screens it reaches: the profile card,
 * profile editing, settings, feedback and about. Most tests first call profile to give a new user
 * a filled-in profile and log in. They then open the tab and wait for the card or edit form to
 * load from the server before asserting. Server-side changes are read back from the Accounts.User
 * object that newUser returned. Expected ages come from THIS_YEAR.
 */
package com.velsalia.www.zhanghome;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.velsalia.www.zhanghome.activity.AboutActivity;
import com.velsalia.www.zhanghome.activity.FeedBackActivity;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.activity.MeEditActivity;
import com.velsalia.www.zhanghome.activity.MyTrendActivity;
import com.velsalia.www.zhanghome.activity.SelectActivity;
import com.velsalia.www.zhanghome.activity.SelectCityActivity;
import com.velsalia.www.zhanghome.activity.SettingsActivity;
import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.bean.AppInfo;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.fragment.MeFragment;
import com.velsalia.www.zhanghome.presenter.PMe;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {
    /**
     * Read once when the class loads. The card's age is expected to be this year minus the birth
     * year, e.g. 1990 gives THIS_YEAR - 1990.
     */
    private static final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** A user with a filled-in profile on the server, logged in. */
    private Accounts.User profile(String nickName) {
        // The profile fields are set on the returned object before logging in, and the tests
        // expect the server to serve them back on the card and the edit form.
        Accounts.User u = newUser(nickName);
        u.gender = 1;
        u.birth_year = 1990;
        u.province = "广东省";
        u.city = "深圳市";
        u.district = "南山区";
        u.street = "科技园路1号";
        u.user_sign = "天天向上";
        loginAs(u);
        return u;
    }

    /** The main screen on its 我的 tab. */
    private MainActivity meTab() {
        // The tab is chosen by checking the radio at child index 3 of rg_main, so if the tabs are
        // reordered this helper lands on a different page.
        MainActivity main = launch(MainActivity.class);
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(3)).setChecked(true);
        return main;
    }

    private MeEditActivity openEdit() {
        MeEditActivity edit = launch(MeEditActivity.class);
        // An empty name field means the profile has not loaded yet. Waiting makes edits and
        // assertions start from the server's values.
        waitUntil(() -> !text(edit, R.id.et_me_edit_name).isEmpty());
        return edit;
    }

    @Test
    public void theMeTabShowsMyCard() {
        profile("小张");
        MainActivity main = meTab();
        waitUntil(() -> "小张".equals(text(main, R.id.tv_me_name)));
        assertEquals("天天向上", text(main, R.id.tv_me_sign));
        // The card joins province and district with a space and leaves out the city, while the
        // edit form below shows all three.
        assertEquals("广东省 南山区", text(main, R.id.iv_me_area));
        assertEquals("男", text(main, R.id.iv_me_sex));
        assertEquals(String.valueOf(THIS_YEAR - 1990), text(main, R.id.tv_me_age));
    }

    @Test
    public void theCardFallsBackToTheStoredUserWhenTheServerFails() {
        // The server does not know this id, so the detail call fails with 用户不存在. The card must
        // then show the user saved through SPConfigUtils, including gender 2 as 女.
        Accounts.User gone = newUser("unused");
        gone.user_id = 999999;
        loginAs(gone);
        SPConfigUtils.saveUser(app, new Gson().fromJson("{\"nick_name\":\"离线的我\",\"gender\":2,\"user_image\":\"\"}", User.class));
        MainActivity main = meTab();
        waitUntil(() -> "离线的我".equals(text(main, R.id.tv_me_name)));
        assertEquals("女", text(main, R.id.iv_me_sex));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        // a reply without a user shows the stored one too
        SPConfigUtils.saveUser(app, new Gson().fromJson("{\"nick_name\":\"存着的我\",\"user_image\":\"\"}", User.class));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The presenter is read by reflection from the fragment's pMe field, so a null detail
            // reply can be fed in directly.
            if (f instanceof MeFragment) ((PMe) ReflectionHelpers.getField(f, "pMe")).userDetailSuccess(null);
        }
        // This is asserted with no wait, so the card is expected to update within the
        // userDetailSuccess call.
        assertEquals("存着的我", text(main, R.id.tv_me_name));
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        MainActivity main = meTab();
        click(main, R.id.iv_me_edit);
        // For a guest, the edit icon opens an alert dialog, and its positive button must start
        // LoginActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void theEntriesOpenSettingsMyTrendsAndMyWebPages() {
        Accounts.User u = profile("小李");
        MainActivity main = meTab();
        String web = server.config.getProperty("WEB_URL");
        click(main, R.id.iv_me_settings);
        assertEquals(SettingsActivity.class.getName(), waitForStarted().getComponent().getClassName());
        click(main, R.id.ll_me_friend_circle);
        assertEquals(MyTrendActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // rows, urls and titles are parallel arrays. Entry i is tapped and must start
        // WebViewActivity with urls[i] and titles[i]. Only 我的订单 carries the user id and an order
        // type in its URL.
        int[] rows = {R.id.ll_me_order, R.id.ll_me_active, R.id.ll_me_public_benefit, R.id.ll_me_project};
        String[] urls = {web + "/account/myorderlist?userid=" + u.user_id + "&ordertype=1", web + "/Account/MyActList",
                web + "/Account/MyGongyiList", web + "/Account/MyProjList"};
        String[] titles = {"我的订单", "我的活动", "我的公益", "我的项目"};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            Intent it = waitForStarted();
            assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
            assertEquals(urls[i], it.getStringExtra("url"));
            assertEquals(titles[i], it.getStringExtra("title"));
        }
    }

    @Test
    public void editMyProfileAndAvatarThenTheCardShowsIt() {
        Accounts.User u = profile("旧名字");
        MainActivity main = meTab();
        waitUntil(() -> "旧名字".equals(text(main, R.id.tv_me_name)));
        ImageView avatar = main.findViewById(R.id.iv_me_userImg);
        // The drawable object is kept so that the avatar change can be detected later by identity.
        Drawable before = avatar.getDrawable();

        click(main, R.id.iv_me_edit);
        // The edit intent is kept so that its result can be handed back to the main screen by hand
        // once editing finishes.
        Intent editIntent = waitForStarted();
        MeEditActivity edit = launch(editIntent);
        waitUntil(() -> "旧名字".equals(text(edit, R.id.et_me_edit_name)));
        // The edit form shows province, city and district separated by spaces.
        assertEquals("广东省 深圳市 南山区", text(edit, R.id.tv_me_edit_area));
        type(edit, R.id.et_me_edit_name, "新名字");
        click(edit, R.id.tv_woman);
        click(edit, R.id.ll_birth);
        // pick chooses row 60 of the year list and returns the result intent. Its value extra is
        // the year that the form must then show.
        String year = pick(edit, SelectActivity.class, R.id.list_data, 60).getStringExtra("value");
        assertEquals(year, text(edit, R.id.tv_me_edit_birth));
        click(edit, R.id.ll_area);
        // Picks province row 1, then the first city and first district. The prov and dist extras
        // of the returned intent are what the card must show afterwards.
        Intent area = pick(edit, SelectCityActivity.class, R.id.list_prov, 1, R.id.list_city, 0, R.id.list_dist, 0);
        click(edit, R.id.iv_me_edit_userImg);
        // One picked image is handed back as the chooser result. The test then waits for the
        // latest dialog to close before committing.
        shadowOf(edit).receiveResult(waitForStarted(), Activity.RESULT_OK, picked(1));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(edit, R.id.btn_me_edit_commit);
        waitUntil(edit::isFinishing);
        assertEquals("信息修改成功", ShadowToast.getTextOfLatestToast());
        // After the save, the server user's avatar URL must lie under the server's /files/ path.
        assertTrue(u.user_image.startsWith(server.base() + "/files/"));

        // The edit screen's result code is delivered to the main screen against the saved
        // editIntent, and the card is expected to reload from it.
        shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        waitUntil(() -> "新名字".equals(text(main, R.id.tv_me_name)));
        assertEquals("女", text(main, R.id.iv_me_sex));
        assertEquals(String.valueOf(THIS_YEAR - Integer.parseInt(year)), text(main, R.id.tv_me_age));
        assertEquals(area.getStringExtra("prov") + " " + area.getStringExtra("dist"), text(main, R.id.iv_me_area));
        // The avatar counts as changed once the image view holds a different drawable object.
        waitUntil(() -> avatar.getDrawable() != before);
    }

    @Test
    public void aSaveWithoutPickingTheAreaKeepsMyDistrict() {
        Accounts.User u = profile("小王");
        MeEditActivity edit = openEdit();
        assertEquals("科技园路1号", text(edit, R.id.et_me_edit_street));
        final String[] sent = new String[1];
        // server.after records the district sent with user.modify. Since no area was picked, the
        // form must send the district it loaded.
        server.after("user.modify", call -> sent[0] = call.str("district"));
        click(edit, R.id.btn_me_edit_commit);
        waitUntil(edit::isFinishing);
        assertEquals("南山区", sent[0]);
        assertEquals("南山区", u.district);
        assertEquals("科技园路1号", u.street);
    }

    @Test
    public void anIdNumberOfFiveDigitsIsRefused() {
        Accounts.User u = profile("小赵");
        MeEditActivity edit = openEdit();
        // A five-digit number is refused on the screen with a toast, and the screen stays open.
        // The eighteen-digit number after it is accepted and stored as the server user's id_code.
        type(edit, R.id.et_me_edit_id_code, "12345");
        click(edit, R.id.btn_me_edit_commit);
        assertEquals("请输入正确的身份证号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_me_edit_id_code, "110101199001011234");
        click(edit, R.id.btn_me_edit_commit);
        waitUntil(edit::isFinishing);
        assertEquals("110101199001011234", u.id_code);
    }

    @Test
    public void feedbackIsSentAndKeptByTheServer() {
        Accounts.User u = profile("提意见的人");
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.tv_settings_feedback);
        FeedBackActivity feedback = launch(waitForStarted());
        // The title bar text submits. Empty feedback only shows a toast and leaves the screen
        // open.
        click(feedback, R.id.title_bar_txt);
        waitUntil(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.edt_feed_back, "希望增加夜间模式");
        click(feedback, R.id.title_bar_txt);
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server keeps feedback per user id, and exactly one entry, the typed text, must be
        // stored.
        assertEquals(Collections.singletonList("希望增加夜间模式"), server.feedback.from(u.user_id));
    }

    @Test
    public void aboutListsTheMarketAppsAndOpensThePrivacyPage() throws Exception {
        String market = "com.example.market";
        PackageInfo info = new PackageInfo();
        info.packageName = market;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = market;
        info.applicationInfo.nonLocalizedLabel = "应用市场";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName details = new ComponentName(market, market + ".Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addDataAuthority("details", null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);

        HttpRequestUtil.initData(app); // as the splash screen does at start
        AboutActivity about = launch(AboutActivity.class);
        click(about, R.id.tv_about_score);
        // The rating chooser is a popup window, so its grid is found in the latest popup's content
        // view.
        GridView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv_dialog);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("应用市场", ((AppInfo) grid.getAdapter().getItem(0)).getAppName());
        grid.performItemClick(null, 0, 0);
        Intent rate = waitForStarted();
        assertEquals(market, rate.getPackage());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        click(about, R.id.tv_about_private);
        Intent page = waitForStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.config.getProperty("WEB_URL") + "/home/private", page.getStringExtra("url"));
        assertEquals("隐私条款", page.getStringExtra("title"));
        // The privacy page is then opened and loaded, and its text must contain the quoted
        // sentence.
        assertTrue(fetch(loaded(launch(page), R.id.wv_head)).contains("不会出售或向第三方提供"));
    }
}

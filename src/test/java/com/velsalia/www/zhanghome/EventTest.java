/*
 * Robolectric tests of the event detail screen. Each test opens ActDetailActivity for an event id
 * and drives its sign-up, applicant list, comment and share controls. It then checks the screen
 * text, toasts, dialogs and the web page that lists the user's events. Every test starts from
 * openEvent, which returns only once the sign-up count is filled, so assertions can read the
 * screen straight away. The sign-up test keeps two detail screens open at once and returns to the
 * first one later, so its later steps rely on the server state that its earlier steps left.
 */
package com.velsalia.www.zhanghome;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsalia.www.zhanghome.activity.ActDetailActivity;
import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.fragment.ActApplicantFragment;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EventTest extends AppTestBase {

    /**
     * The emoji table is loaded only when its page list is empty, so repeated calls in one run
     * load it at most once. Waiting for a non-empty count text means the event detail reply has
     * arrived before callers read titles or buttons.
     */
    private ActDetailActivity openEvent(int actId) {
        if (FaceConversionUtil.getInstace().getPageEmojis().isEmpty()) FaceConversionUtil.getInstace().getFaceFileText(app);
        ActDetailActivity act = launch(new Intent(app, ActDetailActivity.class).putExtra("act_id", actId));
        waitUntil(() -> text(act, R.id.tv_act_detail_apply_count).length() > 0);
        return act;
    }

    /** Whether a TextView under v shows the text. */
    private static boolean shows(View v, String text) {
        // Depth-first search. A TextView matches only on exact text, a ViewGroup recurses into
        // each child in order, and any other view, or a group with no children, gives false.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void signUpThenCancelAndComment() throws Exception {
        Accounts.User user = newUser("活动迷");
        loginAs(user);
        ActDetailActivity act = openEvent(2);
        // The count view holds the number followed by 人\n报名, so stripping that suffix leaves the
        // integer. For example, "5人\n报名" gives 5; the checks below then expect 6 after signing up
        // and 5 again after cancelling.
        int count = Integer.parseInt(text(act, R.id.tv_act_detail_apply_count).replace("人\n报名", ""));
        assertEquals("社区义诊", text(act, R.id.tv_act_detail_title_detail));
        assertEquals("报名", text(act, R.id.btn_act_detail_apply));
        // The description is waited for rather than asserted directly, because openEvent waited
        // only on the count.
        waitUntil(() -> text(act, R.id.rt_act_detail).startsWith("邀请医生为居民免费问诊"));

        // The same button toggles. After a successful sign-up it reads 取消报名, and both the count
        // and the applicant tab total rise by one.
        click(act, R.id.btn_act_detail_apply);
        waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals((count + 1) + "人\n报名", text(act, R.id.tv_act_detail_apply_count));
        assertEquals("取消报名", text(act, R.id.btn_act_detail_apply));
        click(act, R.id.btn_act_detail_applicant);
        waitUntil(() -> ("共" + (count + 1) + "人报名").equals(text(act, R.id.tv_applicant_count)));
        RecyclerView applicants = act.findViewById(R.id.rv_act_applicant);
        waitUntil(() -> shows(applicants, "活动迷"));

        // 我的活动 lists the two events signed up for; a tap opens the event.
        ActDetailActivity other = openEvent(3);
        // Waiting on the button text confirms this second sign-up reached the server before the
        // list page is loaded.
        click(other, R.id.btn_act_detail_apply);
        waitUntil(() -> "取消报名".equals(text(other, R.id.btn_act_detail_apply)));
        String web = server.config.getProperty("WEB_URL");
        WebViewActivity mine = launch(new Intent(app, WebViewActivity.class).putExtra("url", web + "/Account/MyActList"));
        String page = fetch(loaded(mine, R.id.wv_head));
        assertTrue(page, page.contains("社区义诊") && page.contains("书法交流会") && !page.contains("创业分享会"));
        // callBridge acts out a tap on the loaded list page, and the intent it returns must open
        // the detail screen for event 2.
        Intent tapped = callBridge(mine, loaded(mine, R.id.wv_head));
        assertEquals(ActDetailActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(2, tapped.getIntExtra("act_id", 0));

        // The first screen still shows the signed-up state, so this tap cancels. The count and the
        // applicant total must then return to the value read at the start.
        click(act, R.id.btn_act_detail_apply);
        waitUntil(() -> "取消报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count + "人\n报名", text(act, R.id.tv_act_detail_apply_count));
        waitUntil(() -> ("共" + count + "人报名").equals(text(act, R.id.tv_applicant_count)));

        // The comment panel is opened, its input is shown, the text is typed and sent; the new
        // comment must then appear somewhere inside the comment list.
        click(act, R.id.btn_act_detail_comment_count);
        click(act, R.id.tv_comment_style_1_edt);
        type(act, R.id.edt_comment_style_1, "我也想去");
        click(act, R.id.btn_comment_style_1_send);
        waitUntil(() -> shows(act.findViewById(R.id.rv_comment_style_1_list), "我也想去"));
    }

    /** Signs the user up for the event, as the user's own app does. */
    private void signUp(int actId, int userId) throws Exception {
        // Signs up through the app's own HTTP helper with act.apply instead of through the screen,
        // so many users can be added quickly. reply is handed the request as a lambda that
        // receives the callback.
        JSONObject json = new JSONObject().put("act_id", actId).put("user_id", userId);
        reply(c -> TOkHttpUtils.getInstance().get(app, json, "act.apply", c));
    }

    @Test
    public void applicantsPageAgainAfterAReload() throws Exception {
        ActDetailActivity act = openEvent(1);
        click(act, R.id.btn_act_detail_applicant);
        SwipeRefreshLayout spinner = act.findViewById(R.id.srLay_act_applicant);
        waitUntil(() -> text(act, R.id.tv_applicant_count).length() > 0 && !spinner.isRefreshing());
        // \\D strips every non-digit, so 共3人报名 gives 3. total is that number plus the twelve users
        // added below, so 3 + 12 = 15.
        int total = Integer.parseInt(text(act, R.id.tv_applicant_count).replaceAll("\\D", "")) + 12;
        for (int i = 0; i < 12; i++) signUp(1, newUser("报名者" + i).user_id);

        ActApplicantFragment applicants = null;
        // The applicant fragment is found among the activity's fragments. If several match, the
        // last one wins, and the test needs at least one.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActApplicantFragment) applicants = (ActApplicantFragment) f;
        }
        // After a refresh the text reads 共10人报名 even though at least twelve users have signed up.
        // This shows that the text counts loaded rows and that one page holds ten.
        applicants.refreshData();
        waitUntil(() -> "共10人报名".equals(text(act, R.id.tv_applicant_count)) && !spinner.isRefreshing());
        applicants.loadMoreData();
        // Loading another page adds up to ten more rows. A total of 15 gives 共15人报名, while 25 caps
        // at 20.
        waitUntil(() -> ("共" + Math.min(total, 20) + "人报名").equals(text(act, R.id.tv_applicant_count)));
    }

    @Test
    public void aGuestMayShareAnEventButIsAskedToLogInToSignUp() {
        ActDetailActivity act = openEvent(3);
        // The share icon starts a chooser, and its wrapped EXTRA_INTENT carries 活动分享 followed by
        // the event's web URL.
        click(act, R.id.title_bar_img);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("活动分享 " + server.config.getProperty("WEB_URL") + "/act/3", send.getStringExtra(Intent.EXTRA_TEXT));

        // No user is logged in, so the sign-up tap opens a dialog instead. Its message is read
        // through the platform id android.R.id.message.
        click(act, R.id.btn_act_detail_apply);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还未登录，请先登录", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }
}

/*
 * Robolectric tests of the charity and business project screens: applying to and donating on a
 * charity project, publishing a project through AddBusinessActivity, and editing, deleting and
 * applying to it. open launches a detail screen with a url and an is_edit flag. fillApplyForm
 * completes the ApplyActivity form a screen started and hands its result code back. publish drives
 * the whole publish form and returns the new project's id from the server. Tests must log in
 * before publishing, because publish looks up the new project by the id from SPConfigUtils.
 */
package com.velsalia.www.zhanghome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.velsalia.www.zhanghome.activity.AddBusinessActivity;
import com.velsalia.www.zhanghome.activity.ApplyActivity;
import com.velsalia.www.zhanghome.activity.BenefitActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.activity.ProjActivity;
import com.velsalia.www.zhanghome.activity.SelectActivity;
import com.velsalia.www.zhanghome.activity.SelectCityActivity;
import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.bean.Project;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.imagechoose.MultiImageSelectorActivity;
import com.velsalia.www.zhanghome.presenter.PSysConstants;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectTest extends AppTestBase {

    private String web(String path) {
        return server.config.getProperty("WEB_URL") + path;
    }

    /** Opens a screen with a comment panel, as the web bridge does. */
    private <T extends Activity> T open(Class<T> c, String url, boolean isEdit) {
        // The emoji table is loaded only when its page list is empty, so repeated opens in one run
        // load it at most once.
        if (FaceConversionUtil.getInstace().getPageEmojis().isEmpty()) FaceConversionUtil.getInstace().getFaceFileText(app);
        return launch(new Intent(app, c).putExtra("url", url).putExtra("is_edit", isEdit));
    }

    /** Fills the apply form the screen opened and hands its result back to the screen. */
    private void fillApplyForm(Activity from) {
        // Call this right after the tap that opens the form: the started intent must be for
        // ApplyActivity.
        Intent it = waitForStarted();
        assertEquals(ApplyActivity.class.getName(), it.getComponent().getClassName());
        ApplyActivity apply = launch(it);
        type(apply, R.id.edt_apply_name, "李雷");
        type(apply, R.id.edt_apply_phone, "13800001111");
        type(apply, R.id.edt_apply_compt, "深圳市南山区");
        type(apply, R.id.edt_apply_explain, "愿意出一份力");
        click(apply, R.id.btn_apply);
        waitUntil(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The apply screen's result code is delivered by hand against the intent that started it,
        // and the calling screen is expected to update its button from it.
        shadowOf(from).receiveResult(it, shadowOf(apply).getResultCode(), null);
    }

    @Test
    public void applyForHelpThenDonateToACharityProject() throws Exception {
        loginAs(newUser("热心人"));
        BenefitActivity benefit = open(BenefitActivity.class, web("/gongyi/1"), false);
        waitUntil(() -> "山区儿童助学计划".equals(text(benefit, R.id.title_bar_title)));
        assertEquals("我要申请", text(benefit, R.id.btn_benefit_detail_apply));

        click(benefit, R.id.btn_benefit_detail_apply);
        fillApplyForm(benefit);
        // After applying, the apply button reads 申请中 and is disabled.
        waitUntil(() -> "申请中".equals(text(benefit, R.id.btn_benefit_detail_apply)));
        assertFalse(benefit.findViewById(R.id.btn_benefit_detail_apply).isEnabled());

        click(benefit, R.id.btn_benefit_detail_donate);
        fillApplyForm(benefit);
        // Donating uses the same form. The donate button gets its own 申请中(捐赠) state, and the apply
        // button keeps 申请中.
        waitUntil(() -> "申请中(捐赠)".equals(text(benefit, R.id.btn_benefit_detail_donate)));
        assertEquals("申请中", text(benefit, R.id.btn_benefit_detail_apply));

        // 我的公益 lists the project once; a tap opens it.
        WebViewActivity mine = launch(new Intent(app, WebViewActivity.class).putExtra("url", web("/Account/MyGongyiList")));
        String page = fetch(loaded(mine, R.id.wv_head));
        // 孤寡老人冬季送暖 was never applied to, so only the first project's title may appear.
        assertTrue(page, page.contains("山区儿童助学计划") && !page.contains("孤寡老人冬季送暖"));
        Intent tapped = callBridge(mine, loaded(mine, R.id.wv_head));
        assertEquals(BenefitActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(web("/gongyi/1"), tapped.getStringExtra("url"));
    }

    @Test
    public void anEmptyApplyFormIsNotSent() {
        // Only the name is filled in, so the screen must refuse with a toast and stay open.
        ApplyActivity apply = launch(new Intent(app, ApplyActivity.class).putExtra("id", "2").putExtra("type", 2));
        type(apply, R.id.edt_apply_name, "韩梅梅");
        click(apply, R.id.btn_apply);
        assertEquals("请填写完所有内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }

    private int publish(String name, int images) {
        // Publishes without the retry step.
        return publish(name, images, false);
    }

    /** Publishes a new project through the form as the logged-in user and returns its id; retried once if asked. */
    private int publish(String name, int images, boolean retry) {
        launch(MainActivity.class);
        // Publishing waits until PSysConstants holds the constants that the main screen loads, and
        // only then opens the form.
        waitUntil(() -> PSysConstants.getSysContants() != null);
        AddBusinessActivity add = launch(AddBusinessActivity.class);
        type(add, R.id.edt_add_business_name, name);
        click(add, R.id.iv_add_business_logo);
        // The logo is set by handing back one picked image as the chooser result.
        shadowOf(add).receiveResult(waitForStarted(), Activity.RESULT_OK, picked(1));
        click(add, R.id.tv_add_business_area);
        // Picks province row 1, then the first city and first district, and industry row 0. The
        // edit test later reads these as 江苏省,南京市 and 互联网.
        pick(add, SelectCityActivity.class, R.id.list_prov, 1, R.id.list_city, 0, R.id.list_dist, 0);
        click(add, R.id.tv_add_business_industry);
        pick(add, SelectActivity.class, R.id.list_data, 0);
        type(add, R.id.edt_add_business_company, "好项目科技");
        type(add, R.id.edt_add_business_intro, "一个好项目");
        // Pictures are added only when images > 0, through the multi-image selector.
        if (images > 0) {
            click(add, R.id.iv_add_business_co_pic);
            Intent it = waitForStarted();
            assertEquals(MultiImageSelectorActivity.class.getName(), it.getComponent().getClassName());
            shadowOf(add).receiveResult(it, Activity.RESULT_OK, picked(images));
        }
        click(add, R.id.title_bar_txt);
        // With retry set, the first release must fail with 发布失败, and the same title button is
        // tapped again.
        if (retry) {
            waitForToast("发布失败");
            click(add, R.id.title_bar_txt);
        }
        waitUntil(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Takes the ids the server records for the logged-in user and returns the last one as the
        // new project.
        List<Integer> mine = server.projects.ownedBy(SPConfigUtils.getUserId(app));
        return mine.get(mine.size() - 1);
    }

    @Test
    public void publishingAgainAfterAFailedReleaseSendsTheLogoAndThePictures() {
        loginAs(newUser("再试者"));
        // The original proj.save handler is kept so it can be wrapped now and restored later. The
        // wrapper records every call and fails only the first one.
        ApiServer.Method save = server.method("proj.save");
        List<ApiServer.Call> saves = new ArrayList<>();
        server.register("proj.save", c -> {
            saves.add(c);
            if (saves.size() == 1) throw new ApiServer.Fail("服务器繁忙");
            return save.call(c);
        });
        try {
            publish("再来一次", 2, true);
        } finally {
            // Restored in finally so that the normal handler returns even if publishing fails.
            server.register("proj.save", save);
        }
        ApiServer.Call again = saves.get(1);
        // The second save must resend the uploaded logo URL and both picture URLs, and the logo
        // must not be among the pictures.
        assertTrue(again.str("proj_image").startsWith(server.base() + "/files/"));
        assertEquals(2, again.str("proj_imgs").split(",").length);
        assertFalse(again.str("proj_imgs").contains(again.str("proj_image")));
    }

    @Test
    public void aProjectWithoutALogoIsNotPublished() {
        loginAs(newUser("马大哈"));
        AddBusinessActivity add = launch(AddBusinessActivity.class);
        type(add, R.id.edt_add_business_name, "无名项目");
        click(add, R.id.title_bar_txt);
        // Without a logo, the title button only shows a toast, and the form stays open.
        assertEquals("请填上传项目logo", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void publishEditAndDeleteMyProject() throws Exception {
        Accounts.User owner = newUser("创业者");
        loginAs(owner);
        int id = publish("智慧农场", 2);
        ProjActivity proj = open(ProjActivity.class, web("/proj/" + id), true);
        // Because the logged-in user owns the project, the title bar shows 编辑 once the detail
        // loads.
        waitUntil(() -> "编辑".equals(text(proj, R.id.title_bar_txt)));
        assertEquals("智慧农场", text(proj, R.id.title_bar_title));
        String page = fetch(loaded(proj, R.id.webView_proj));
        assertTrue(page, page.contains("智慧农场") && page.contains("一个好项目") && page.contains("好项目科技"));

        click(proj, R.id.title_bar_txt);
        Intent it = waitForStarted();
        // The project arrives as a parcel. Its city joins province and city with a comma, and
        // proj_imgs holds two comma-separated URLs.
        Project project = it.getParcelableExtra("project");
        assertTrue(project.getProj_image().startsWith(server.base() + "/files/"));
        assertEquals("江苏省,南京市", project.getCity());
        assertEquals("互联网", project.getProj_area());
        assertEquals(2, project.getProj_imgs().split(",").length);
        AddBusinessActivity edit = launch(it);
        // The edit form shows one view per stored picture, so there must be two.
        assertEquals(2, ((LinearLayout) edit.findViewById(R.id.ll_ata_image)).getChildCount());
        type(edit, R.id.edt_add_business_name, "智慧农场二期");
        click(edit, R.id.title_bar_txt);
        waitUntil(edit::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The old detail screen is finished by hand, and a new one must load the renamed project.
        proj.finish();

        ProjActivity again = open(ProjActivity.class, web("/proj/" + id), true);
        waitUntil(() -> "智慧农场二期".equals(text(again, R.id.title_bar_title)));
        click(again, R.id.title_bar_txt);
        AddBusinessActivity delete = launch(waitForStarted());
        click(delete, R.id.btn_add_business_remove);
        // The delete confirmation is a custom dialog, so its confirm_button is clicked directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitUntil(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting also finishes the detail screen that opened the form, and the owner must have
        // no projects left on the server.
        assertTrue(again.isFinishing());
        assertTrue(server.projects.ownedBy(owner.user_id).isEmpty());
    }

    @Test
    public void applyToAnotherUsersProjectWhichOffersNoEditing() {
        loginAs(newUser("发起人"));
        // Published with no pictures while 发起人 is logged in, so a different user views the project
        // next.
        int id = publish("社区团购", 0);
        loginAs(newUser("投资人"));
        ProjActivity proj = open(ProjActivity.class, web("/proj/" + id), true);
        waitUntil(() -> "社区团购".equals(text(proj, R.id.title_bar_title)));
        // A user who is not the owner still sees the title bar icon, but the title bar text must
        // not read 编辑.
        assertEquals(View.VISIBLE, proj.findViewById(R.id.title_bar_img).getVisibility());
        assertFalse("编辑".equals(text(proj, R.id.title_bar_txt)));

        click(proj, R.id.btn_proj_apply);
        fillApplyForm(proj);
        waitUntil(() -> "申请中".equals(text(proj, R.id.btn_proj_apply)));
    }
}

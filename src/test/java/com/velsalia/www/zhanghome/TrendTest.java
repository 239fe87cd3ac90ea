/*
 * Exercises the main feed against the stub server: paging by scrolling, pull-to-refresh, a failing
 * list call, praising, posting text with picked images, and opening images full screen. Helpers
 * read rows through holders the RecyclerView has already bound, so they return null until a row is
 * laid out. Checks poll through waitUntil for the refresh spinner, a toast or a row. Posting goes
 * through AddTrendActivity started for a result; a result code of 101 handed back to MainActivity
 * brings the new trend to the top of the feed. The test that replaces a server handler puts the
 * saved one back in a finally block.
 */
package com.velsalia.www.zhanghome;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsalia.www.zhanghome.activity.AddTrendActivity;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.fragment.IndexFragment;
import com.velsalia.www.zhanghome.imagechoose.ImagePagerActivity;
import com.velsalia.www.zhanghome.imagechoose.MultiImageSelectorActivity;
import com.velsalia.www.zhanghome.view.NoScrollGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Accounts;
import stubserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trend feed (动态 tab): browsing, praising, posting and viewing images. */
public class TrendTest extends AppTestBase {

    private MainActivity openFeed() {
        MainActivity main = launch(MainActivity.class);
        // The feed is ready once its refresh spinner stops.
        waitUntil(() -> !loading(main));
        return main;
    }

    private boolean loading(MainActivity main) {
        return ((SwipeRefreshLayout) main.findViewById(R.id.srl_index)).isRefreshing();
    }

    private RecyclerView feed(Activity main) {
        return (RecyclerView) main.findViewById(R.id.rv_index);
    }

    /** The view of the row at the position, null while it is not laid out. */
    private View row(Activity main, int position, int id) {
        // No layout is forced here, so only rows the list has already bound are found, and others
        // give null.
        RecyclerView.ViewHolder h = feed(main).findViewHolderForAdapterPosition(position);
        // An id of 0 asks for the whole row view rather than one of its children.
        return h == null ? null : id == 0 ? h.itemView : h.itemView.findViewById(id);
    }

    private String rowText(Activity main, int position, int id) {
        View v = row(main, position, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** How many trends the server holds: ids run from 1 to the newest. */
    private int trendCount(int newestId) {
        int n = 0;
        for (int id = 1; id <= newestId; id++) {
            // An author of 0 means no trend under that id, so the id isn't counted.
            if (server.trends.author(id) != 0) n++;
        }
        return n;
    }

    /** Scrolls to the bottom until "没有更多数据" shows; each scroll before it must load more rows. */
    private void scrollToTheEnd(MainActivity main) {
        // The loop ends once "没有更多数据" is the latest toast.
        while (!"没有更多数据".equals(ShadowToast.getTextOfLatestToast())) {
            int shown = feed(main).getAdapter().getItemCount();
            // Scrolling 100000 pixels reaches the bottom whatever the row heights, which starts
            // the next page load.
            feed(main).scrollBy(0, 100000);
            waitUntil(() -> !loading(main));
            // Each round must either end the feed or add rows. A load that adds nothing fails here
            // instead of looping forever.
            assertTrue("没有更多数据".equals(ShadowToast.getTextOfLatestToast())
                    || feed(main).getAdapter().getItemCount() > shown);
        }
    }

    @Test
    public void guestBrowsesTheFeedPageByPage() {
        Accounts.User author = newUser("阿明");
        int newest = 0;
        // At least 12 trends are added, then more while the server's total is a multiple of 10, so
        // the last page is never full. On an empty server, 12 adds make 12, and 12 % 10 is 2, so
        // the loop stops.
        for (int i = 1; i <= 12 || trendCount(newest) % 10 == 0; i++) {
            newest = server.trends.add(author.user_id, "第" + i + "条", "");
        }
        MainActivity main = openFeed();
        // The first page holds 10 rows, with the newest, "第12条", on top.
        assertEquals(10, feed(main).getAdapter().getItemCount());
        assertEquals("第12条", rowText(main, 0, R.id.tv_index_content));
        assertEquals("阿明", rowText(main, 0, R.id.tv_index_username));
        // A trend without images hides its image grid.
        assertEquals(View.GONE, row(main, 0, R.id.gv_index).getVisibility());

        scrollToTheEnd(main);
        // At the end, every trend on the server is in the list.
        assertEquals(trendCount(newest), feed(main).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshShowsNewTrendsAndPagesAgain() {
        Accounts.User author = newUser("阿亮");
        loginAs(newUser("小陈"));
        int newest = 0;
        // Same rule as the browsing test, but from 11: the loop stops once the server's total is
        // not a multiple of 10.
        for (int i = 1; i <= 11 || trendCount(newest) % 10 == 0; i++) {
            newest = server.trends.add(author.user_id, "旧的" + i, "");
        }
        MainActivity main = openFeed();
        scrollToTheEnd(main);
        server.trends.add(author.user_id, "新的", "");
        // Clears the old "没有更多数据" toast so it cannot be taken for one from the refresh.
        ShadowToast.reset();

        feed(main).scrollToPosition(0);
        ((SwipeRefreshLayout) main.findViewById(R.id.srl_index)).setRefreshing(true);
        ((IndexFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        waitUntil(() -> !loading(main));
        assertEquals("新的", rowText(main, 0, R.id.tv_index_content));
        // The refresh reloads only the first page of 10, with the new trend on top.
        assertEquals(10, feed(main).getAdapter().getItemCount());
        feed(main).scrollBy(0, 100000);
        waitUntil(() -> !loading(main));
        // Paging works again after the refresh: scrolling down adds rows past 10.
        assertTrue(feed(main).getAdapter().getItemCount() > 10);
    }

    @Test
    public void aFeedThatFailsToLoadStopsItsSpinner() {
        // The real handler is saved so the finally block can put it back.
        ApiServer.Method list = server.method("trend.get_list");
        server.register("trend.get_list", c -> {
            // From here every list call fails with the message "服务器繁忙".
            throw new ApiServer.Fail("服务器繁忙");
        });
        try {
            MainActivity main = launch(MainActivity.class);
            waitForToast("服务器繁忙");
            // After the failure the spinner is off and pull-to-refresh stays enabled.
            assertFalse(loading(main));
            assertTrue(main.findViewById(R.id.srl_index).isEnabled());
        } finally {
            server.register("trend.get_list", list);
        }
    }

    @Test
    public void memberPraisesOnceAndIsRefusedTheSecondTime() {
        Accounts.User author = newUser("阿花");
        server.trends.add(author.user_id, "春天来了", "");
        loginAs(newUser("小李"));
        MainActivity main = openFeed();
        assertEquals("春天来了", rowText(main, 0, R.id.tv_index_content));
        // The praise count is shown with a leading space.
        assertEquals(" 0", rowText(main, 0, R.id.tv_index_like));

        row(main, 0, R.id.tv_index_like).performClick();
        waitForToast("点赞成功");
        waitUntil(() -> " 1".equals(rowText(main, 0, R.id.tv_index_like)));
        TextView like = (TextView) row(main, 0, R.id.tv_index_like);
        // After praising, the like label's left drawable is the red praise icon.
        assertEquals(R.mipmap.home_icon_dianzan_hong, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());

        like.performClick();
        // A second praise is refused and the count stays at 1.
        waitForToast("已经赞过了");
        assertEquals(" 1", rowText(main, 0, R.id.tv_index_like));
    }

    @Test
    public void memberPostsTextAndTwoPickedImages() throws Exception {
        loginAs(newUser("小周"));
        MainActivity main = openFeed();
        click(main, R.id.iv_index_add);
        // The add button starts AddTrendActivity for a result. Its request intent is kept so the
        // result can later be returned against it.
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        AddTrendActivity post = launch(add.intent);
        type(post, R.id.et_addtrend_content, "周末爬山");

        ((RecyclerView) post.findViewById(R.id.rv_addtrend)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_addtrend_img).performClick();
        // Tapping the first image cell opened a popup, whose "picture" option starts the image
        // picker for a result.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker opens with nothing chosen, out of at most 9.
        assertEquals("完成(0/9)", text(launch(pick.intent), R.id.title_bar_txt));
        // MediaStore has no pictures here: the picker's result is handed back as it would return it.
        Intent picked = picked(2);
        // The local paths are kept so the uploaded bytes can be compared with the files later.
        ArrayList<String> photos = picked.getStringArrayListExtra("select_result");
        // Answering the picker's own request hands both paths to the post screen.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        idle();
        ((RecyclerView) post.findViewById(R.id.rv_addtrend)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.iv_addtrend_img).performClick();
        // The tap on the second image opens the preview for local files, marked "files", at image
        // 2 of 2.
        Intent preview = nextStarted();
        assertEquals("files", preview.getStringExtra("image_types"));
        ImagePagerActivity pager = launch(preview);
        assertEquals("2/2", text(pager, R.id.tv_image_pager_indicator));
        ViewPager pages = (ViewPager) pager.findViewById(R.id.vp_image_pager);
        assertEquals(2, pages.getChildCount());
        // Both pages must end up showing an image.
        waitUntil(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null
                && ((ImageView) pages.getChildAt(1)).getDrawable() != null);

        click(post, R.id.tv_addtrend_submit);
        waitUntil(post::isFinishing);
        // After the upload, the post screen finishes with result code 101.
        assertEquals(101, shadowOf(post).getResultCode());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Handing 101 back to the feed brings the new trend to its top.
        shadowOf(main).receiveResult(add.intent, 101, null);
        waitUntil(() -> "周末爬山".equals(rowText(main, 0, R.id.tv_index_content)));
        NoScrollGridView grid = (NoScrollGridView) row(main, 0, R.id.gv_index);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            String url = (String) grid.getAdapter().getItem(i);
            // Each image URL points under the stub server's "/files/" path.
            assertTrue(url.startsWith(server.base() + "/files/"));
            try (InputStream in = new URL(url).openStream()) {
                // The bytes served back equal the picked files, so the images arrived byte for
                // byte.
                assertArrayEquals(Files.readAllBytes(new File(photos.get(i)).toPath()), readAll(in));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop. Each pass writes only the
        // n bytes just read.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void postWithAPictureThatCanNoLongerBeReadSaysSo() {
        loginAs(newUser("小冯"));
        AddTrendActivity post = launch(AddTrendActivity.class);
        type(post, R.id.et_addtrend_content, "看海");
        ((RecyclerView) post.findViewById(R.id.rv_addtrend)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_addtrend_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.picture).performClick();
        Intent picked = picked(1);
        // The picked file is deleted before the result is delivered, so the upload cannot read it.
        new File(picked.getStringArrayListExtra("select_result").get(0)).delete();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        idle();
        click(post, R.id.tv_addtrend_submit);
        waitForToast("上传失败");
        // The upload failure is reported and the screen stays open.
        assertFalse(post.isFinishing());
    }

    @Test
    public void emptyPostIsRefused() {
        loginAs(newUser("小吴"));
        AddTrendActivity post = launch(AddTrendActivity.class);
        // Submit is clickable only while there is content, and turns off again when the text is
        // cleared.
        assertFalse(post.findViewById(R.id.tv_addtrend_submit).isClickable());
        type(post, R.id.et_addtrend_content, "写了");
        assertTrue(post.findViewById(R.id.tv_addtrend_submit).isClickable());
        type(post, R.id.et_addtrend_content, "");
        assertFalse(post.findViewById(R.id.tv_addtrend_submit).isClickable());

        // The click is still made on the unclickable button; it is refused with a toast and the
        // screen stays open.
        click(post, R.id.tv_addtrend_submit);
        assertEquals("请填写内容或选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void closingThePostScreenWhileItSendsStillPosts() {
        loginAs(newUser("小冯"));
        // setup() takes the screen through create, start and resume before anything is typed.
        ActivityController<AddTrendActivity> post = Robolectric.buildActivity(AddTrendActivity.class).setup();
        type(post.get(), R.id.et_addtrend_content, "路上发的");
        click(post.get(), R.id.tv_addtrend_submit);
        // The screen is destroyed right after submit, yet the post completes and its "添加成功" toast
        // still appears.
        post.pause().stop().destroy();
        waitForToast("添加成功");
        // idle runs the work still queued on the main thread before the test ends.
        idle();
    }

    @Test
    public void rowTappedWhileTheFeedReloadsOpensNothing() {
        server.trends.add(newUser("阿亮").user_id, "晨跑", "");
        loginAs(newUser("小冯"));
        MainActivity main = openFeed();
        // The row and its like label are taken before the change notice, so the taps land on views
        // bound earlier.
        View row = row(main, 0, 0), like = row(main, 0, R.id.tv_index_like);
        // notifyDataSetChanged leaves the bound rows without a valid adapter position until the
        // next layout, the state a tap meets during a reload.
        feed(main).getAdapter().notifyDataSetChanged();
        row.performClick();
        like.performClick();
        // Neither tap starts a screen.
        assertEquals(null, nextStarted());
    }

    @Test
    public void guestTappingARowIsAskedToLogIn() {
        server.trends.add(newUser("阿强").user_id, "今天下雨", "");
        MainActivity main = openFeed();
        row(main, 0, 0).performClick();
        // A guest's tap shows a prompt instead of opening the trend.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(null, nextStarted());

        // The prompt's positive button leads to LoginActivity.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The add button prompts again with a new dialog and starts nothing.
        click(main, R.id.iv_index_add);
        assertTrue(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void feedImagesOpenFullScreen() {
        Accounts.User author = newUser("阿红");
        String one = server.base() + "/files/one.jpg", two = server.base() + "/files/two.jpg";
        // Image URLs are stored comma-separated and point at the stub server's files path.
        server.trends.add(author.user_id, "一张", one);
        server.trends.add(author.user_id, "两张", one + "," + two);
        loginAs(newUser("小郑"));
        MainActivity main = openFeed();

        // Row 0 is the newest trend, "两张", whose two images sit in a grid.
        NoScrollGridView grid = (NoScrollGridView) row(main, 0, R.id.gv_index);
        // Tapping the second image opens the pager at it, with both URLs passed.
        grid.performItemClick(null, 1, 1);
        Intent pager = nextStarted();
        assertEquals(Arrays.asList(one, two), pager.getStringArrayListExtra("image_urls"));
        assertEquals("2/2", text(launch(pager), R.id.tv_image_pager_indicator));

        // The single-image trend hides the grid, and tapping its iv_index_trend view opens the
        // pager with just that URL.
        assertEquals(View.GONE, row(main, 1, R.id.gv_index).getVisibility());
        row(main, 1, R.id.iv_index_trend).performClick();
        pager = nextStarted();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Arrays.asList(one), pager.getStringArrayListExtra("image_urls"));
    }
}

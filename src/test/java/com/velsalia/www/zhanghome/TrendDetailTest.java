/*
 * Drives the trend detail, my-trends and other-user screens against the stub server: it creates
 * users and trends there, logs in as one of them, then acts through the screens' real views.
 * Helpers force a RecyclerView layout at a position so its holder can be read, open the newest
 * trend from the feed, and post comments or praises through the detail screen's bottom panel.
 * After each action they poll with waitUntil until the reloaded list shows the change. Checks read
 * views only after such waits, because each screen's data arrives from the server after launch
 * returns.
 */
package com.velsalia.www.zhanghome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.activity.MyTrendActivity;
import com.velsalia.www.zhanghome.activity.OtherTrendActivity;
import com.velsalia.www.zhanghome.activity.TrendInfoActivity;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.chat.ChatEmoji;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.database.DB_AddressBook;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A trend in full (comments, replies, emoji, praises, sharing), my trends, another user's page. */
public class TrendDetailTest extends AppTestBase {

    /**
     * Waits until the feed's refresh spinner stops, so the first page of trends is bound before
     * any row is read.
     */
    private MainActivity openFeed() {
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> !((SwipeRefreshLayout) main.findViewById(R.id.srl_index)).isRefreshing());
        return main;
    }

    /**
     * scrollToPosition only requests a layout, so the list is measured and laid out at its current
     * size right away. Without that, the holder for a position not yet on screen would be null.
     */
    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * A missing holder yields null instead of throwing, so the result can sit inside a waitUntil
     * condition.
     */
    private CharSequence rowText(Activity a, int listId, int position, int id) {
        RecyclerView.ViewHolder h = row((RecyclerView) a.findViewById(listId), position);
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText();
    }

    /**
     * The adapter's count includes rows scrolled off screen, so it measures what was loaded, not
     * what is visible.
     */
    private int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Opens the newest trend from the feed, as a tap on its row does. */
    private TrendInfoActivity openNewestTrend() {
        // Position 0 is the newest trend, since the feed lists newest first, as the tests below
        // rely on.
        row((RecyclerView) openFeed().findViewById(R.id.rv_index), 0).itemView.performClick();
        Intent info = nextStarted();
        // The emoji table is filled only when it is empty, before launching the detail screen
        // whose comment panel pages through it.
        if (FaceConversionUtil.getInstace().getPageEmojis().isEmpty()) FaceConversionUtil.getInstace().getFaceFileText(app);
        TrendInfoActivity a = launch(info);
        // A non-empty author name marks the trend's details as arrived.
        waitUntil(() -> text(a, R.id.tv_trend_info_username).length() > 0);
        return a;
    }

    private String commentText(Activity a, int position) {
        CharSequence t = rowText(a, R.id.rv_comment_style_1_list, position, R.id.tv_comment_content);
        return t == null ? null : t.toString();
    }

    /** Writes a comment through the panel and waits for the reloaded list to show it on top. */
    private void comment(Activity a, String text) {
        click(a, R.id.tv_comment_style_1_edt);
        EditText edit = (EditText) a.findViewById(R.id.edt_comment_style_1);
        edit.append(text);
        // The text is read back after append, so an emoji already in the box is part of what the
        // list must show. For example, "[微笑]" and then "下次带上我" gives "[微笑]下次带上我".
        String sent = edit.getText().toString();
        click(a, R.id.btn_comment_style_1_send);
        // The newest comment sits at position 0, so the wait ends when the reloaded list has this
        // one on top.
        waitUntil(() -> sent.equals(commentText(a, 0)));
    }

    @Test
    public void readerCommentsRepliesToTheAuthorAndPagesTheComments() {
        Accounts.User author = newUser("阿杰");
        server.trends.add(author.user_id, "去海边了", "");
        loginAs(author);
        // The author comments first, so the reader opens a trend that already has one comment, by
        // 阿杰.
        comment(openNewestTrend(), "欢迎");
        loginAs(newUser("小林"));
        TrendInfoActivity info = openNewestTrend();
        assertEquals("去海边了", text(info, R.id.tv_trend_info_content));
        assertEquals("阿杰", text(info, R.id.tv_trend_info_username));
        waitUntil(() -> "欢迎".equals(commentText(info, 0)));

        comment(info, "真好");
        click(info, R.id.btn_comment_style_1_face);
        idle();
        ViewPager faces = (ViewPager) info.findViewById(R.id.viewpager_face);
        assertEquals(View.VISIBLE, faces.getVisibility());
        GridView page = null;
        for (int i = 0; i < faces.getChildCount(); i++) {
            // Of the pages the ViewPager holds as children, the one whose first emoji is "[微笑]" is
            // kept.
            if (faces.getChildAt(i) instanceof GridView && "[微笑]".equals(((ChatEmoji) ((GridView) faces.getChildAt(i)).getAdapter().getItem(0)).getCharacter())) page = (GridView) faces.getChildAt(i);
        }
        // Clicking position 0 of that page puts "[微笑]" into the comment box ahead of the next
        // typed text.
        page.performItemClick(null, 0, 0);
        comment(info, "下次带上我");
        CharSequence shown = rowText(info, R.id.rv_comment_style_1_list, 0, R.id.tv_comment_content);
        // In the posted comment the emoji shows as exactly one ImageSpan over its bracketed code.
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);

        // At this point row 2 is the author's "欢迎", below "[微笑]下次带上我" and "真好". Tapping it turns
        // the box into a reply to 阿杰.
        row((RecyclerView) info.findViewById(R.id.rv_comment_style_1_list), 2).itemView.performClick();
        assertEquals("@ 阿杰", ((EditText) info.findViewById(R.id.edt_comment_style_1)).getHint().toString());
        comment(info, "好呀");
        // There are now four comments: 欢迎, 真好, the emoji comment and the reply. All fit in one
        // page, so "load more" stays hidden.
        assertEquals(4, count(info, R.id.rv_comment_style_1_list));
        assertEquals("小林 @ 阿杰:", rowText(info, R.id.rv_comment_style_1_list, 0, R.id.tv_comment_name).toString());
        assertEquals("[微笑]下次带上我", commentText(info, 1));
        assertEquals("真好", commentText(info, 2));
        assertEquals(View.GONE, info.findViewById(R.id.tv_comment_style_1_load_more).getVisibility());

        // Seven more make 11 comments, one more than the page of 10 the list shows after each
        // reload.
        for (int i = 5; i <= 11; i++) comment(info, "第" + i + "条");
        assertEquals(10, count(info, R.id.rv_comment_style_1_list));
        click(info, R.id.tv_comment_style_1_load_more);
        waitUntil(() -> count(info, R.id.rv_comment_style_1_list) == 11);
        // The extra page adds the oldest comment, "欢迎", at position 10, and then nothing is left
        // to load.
        assertEquals("欢迎", commentText(info, 10));
        assertEquals(View.GONE, info.findViewById(R.id.tv_comment_style_1_load_more).getVisibility());
    }

    @Test
    public void emptyCommentIsNotSent() {
        server.trends.add(newUser("阿梅").user_id, "晚饭", "");
        loginAs(newUser("小何"));
        TrendInfoActivity info = openNewestTrend();
        click(info, R.id.tv_comment_style_1_edt);
        click(info, R.id.btn_comment_style_1_send);
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        // A refused empty comment leaves the panel open for typing.
        assertEquals(View.VISIBLE, info.findViewById(R.id.lLay_comment_style_1_comment).getVisibility());

        // The panel's delete key takes a ']' typed with no '[' before it alone.
        EditText edit = (EditText) info.findViewById(R.id.edt_comment_style_1);
        edit.append("好]");
        click(info, R.id.btn_comment_style_1_face);
        idle();
        ViewPager faces = (ViewPager) info.findViewById(R.id.viewpager_face);
        for (int i = 0; i < faces.getChildCount(); i++) {
            if (!(faces.getChildAt(i) instanceof GridView)) continue;
            GridView page = (GridView) faces.getChildAt(i);
            // On each emoji page the last cell is the delete key, recognised by its drawable id.
            int del = page.getAdapter().getCount() - 1;
            assertEquals(R.drawable.face_del_icon, ((ChatEmoji) page.getAdapter().getItem(del)).getId());
            page.performItemClick(null, del, del);
            // One page is enough, so the loop stops after the first GridView.
            break;
        }
        // Only the lone "]" is removed, leaving "好".
        assertEquals("好", edit.getText().toString());
    }

    /** Praises through the detail screen's panel and waits for the praise list to hold that many avatars. */
    private void praise(TrendInfoActivity info, int praisers) {
        click(info, R.id.btn_comment_style_1_praise);
        // Waits on the praise list's adapter count, so it returns once the praise shows on screen.
        waitUntil(() -> count(info, R.id.rv_comment_style_1_praise) == praisers);
    }

    @Test
    public void secondPraiserSeesBothAvatarsSideBySide() {
        server.trends.add(newUser("阿兰").user_id, "新家", "");
        loginAs(newUser("小高"));
        // The first reader's praise is the trend's only one.
        praise(openNewestTrend(), 1);

        loginAs(newUser("小马"));
        TrendInfoActivity info = openNewestTrend();
        // The earlier praise is awaited first, so the next praise's wait starts from a count of 1.
        waitUntil(() -> count(info, R.id.rv_comment_style_1_praise) == 1);
        praise(info, 2);
        RecyclerView praises = (RecyclerView) info.findViewById(R.id.rv_comment_style_1_praise);
        // A greater left edge for the second avatar shows the praise list lays avatars out in a
        // row.
        assertTrue(row(praises, 1).itemView.getLeft() > row(praises, 0).itemView.getLeft());
    }

    @Test
    public void shareOffersTheTitleAndLink() {
        int id = server.trends.add(newUser("阿珍").user_id, "看日出", "");
        loginAs(newUser("小罗"));
        TrendInfoActivity info = openNewestTrend();
        click(info, R.id.title_bar_img);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is "动态分享 ", then the configured WEB_URL, "/trend/" and the trend's id.
        assertEquals("动态分享 " + server.config.getProperty("WEB_URL") + "/trend/" + id, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readerOpensTheAuthorsPageAndAddsThem() {
        Accounts.User author = newUser("阿伟");
        // Gender, birth year and signature are set on the account so the page has each field to
        // show.
        author.gender = 1;
        author.birth_year = 1990;
        author.user_sign = "爱旅行";
        server.trends.add(author.user_id, "爬山", "");
        loginAs(newUser("小宋"));
        TrendInfoActivity info = openNewestTrend();
        click(info, R.id.riv_trend_info_userimage);
        OtherTrendActivity other = launch(nextStarted());
        // "添加" in the title bar marks the page as loaded for someone not yet added.
        waitUntil(() -> "添加".equals(text(other, R.id.title_bar_txt)));
        assertEquals("阿伟", text(other, R.id.tv_other_name));
        assertEquals("男", text(other, R.id.tv_other_sex));
        // The expected age is the current year minus 1990, so this check stays valid from year to
        // year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), text(other, R.id.tv_other_age));
        assertEquals("爱旅行", text(other, R.id.tv_other_sign));
        // Both conditions are needed, because the count can reach 1 before the row's holder is
        // bound.
        waitUntil(() -> count(other, R.id.rv_other) == 1 && rowText(other, R.id.rv_other, 0, R.id.tv_index_content) != null);
        assertEquals("爬山", rowText(other, R.id.rv_other, 0, R.id.tv_index_content).toString());

        click(other, R.id.title_bar_txt);
        waitUntil(() -> "已添加".equals(text(other, R.id.title_bar_txt)));
        assertEquals("添加好友成功！", ShadowToast.getTextOfLatestToast());
        ArrayList<Contact> book = new ArrayList<>();
        // The local address book is read afresh on every poll until it holds exactly one contact.
        waitUntil(() -> {
            book.clear();
            new DB_AddressBook(app).selectAllContacts(book);
            return book.size() == 1;
        });
        assertEquals(author.user_id, book.get(0).getContact_user_id());
        // A fresh page for the same user must also show "已添加", so the added state outlives the
        // first page.
        OtherTrendActivity again = launch(new Intent(app, OtherTrendActivity.class).putExtra("viewed_user_id", author.user_id));
        waitUntil(() -> "已添加".equals(text(again, R.id.title_bar_txt)));
    }

    @Test
    public void authorDeletesATrendFromMyTrends() {
        Accounts.User author = newUser("阿芳");
        int older = server.trends.add(author.user_id, "旧照片", "");
        server.trends.add(author.user_id, "要删的", "");
        loginAs(author);
        MyTrendActivity mine = launch(MyTrendActivity.class);
        // Two trends by one author, newest first: "要删的" at 0 and "旧照片" at 1.
        waitUntil(() -> count(mine, R.id.rv_circle) == 2);
        assertEquals("要删的", rowText(mine, R.id.rv_circle, 0, R.id.tv_index_content).toString());
        // The older row is praised first, and its count reads "1" once the server has answered.
        row((RecyclerView) mine.findViewById(R.id.rv_circle), 1).itemView.findViewById(R.id.tv_index_like).performClick();
        waitUntil(() -> "1".equals(rowText(mine, R.id.rv_circle, 1, R.id.tv_index_like).toString()));

        // The newest row's remove button deletes it, leaving the single row "旧照片".
        row((RecyclerView) mine.findViewById(R.id.rv_circle), 0).itemView.findViewById(R.id.btn_index_remove_item).performClick();
        waitUntil(() -> count(mine, R.id.rv_circle) == 1);
        assertEquals("旧照片", rowText(mine, R.id.rv_circle, 0, R.id.tv_index_content).toString());
        MainActivity main = openFeed();
        // The deleted trend no longer heads the main feed either.
        assertNotEquals("要删的", rowText(main, R.id.rv_index, 0, R.id.tv_index_content).toString());
        // The older trend is still on the server under its author.
        assertTrue(server.trends.author(older) == author.user_id);
    }

    @Test
    public void myTrendsPageAgainAfterAReload() {
        Accounts.User author = newUser("阿杰");
        for (int i = 1; i <= 5; i++) server.trends.add(author.user_id, "第" + i + "条", "");
        loginAs(author);
        MyTrendActivity mine = launch(MyTrendActivity.class);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) mine.findViewById(R.id.refresh_circle);
        // The first load shows all five. Waiting for the spinner too lets the reload below start
        // from an idle list.
        waitUntil(() -> count(mine, R.id.rv_circle) == 5 && !spinner.isRefreshing());

        for (int i = 6; i <= 15; i++) server.trends.add(author.user_id, "第" + i + "条", "");
        // The spinner is turned on by hand because onRefresh is called directly, not by a pull,
        // and the wait below needs it to turn off.
        spinner.setRefreshing(true);
        mine.onRefresh();
        waitUntil(() -> !spinner.isRefreshing());
        // The server now has 15 trends but the list shows one page of 10, so paging restarted from
        // the top.
        assertEquals(10, count(mine, R.id.rv_circle));
        mine.loadData();
        // loadData fetches the next page, the remaining 5.
        waitUntil(() -> count(mine, R.id.rv_circle) == 15);
    }

    @Test
    public void aDragBelowTheRowsOfMyTrendsSlidesNoRow() {
        Accounts.User author = newUser("阿彬");
        server.trends.add(author.user_id, "一条", "");
        loginAs(author);
        MyTrendActivity mine = launch(MyTrendActivity.class);
        waitUntil(() -> count(mine, R.id.rv_circle) == 1);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_circle);
        View row = row(list, 0).itemView;
        // The touches land 20 pixels inside the list's right edge.
        float x = list.getWidth() - 20;
        // a tap on the row, then a short drag to the left in the empty space below it
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events 0 and 1 tap the middle of the row. Events 2 to 4 press 20 pixels below the
            // row, move 50 pixels left and lift.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], i < 3 ? x : x - 50, i < 2 ? row.getBottom() / 2f : row.getBottom() + 20, 0));
        }
        // The row's content layer keeps a translation of 0, so the drag that started below the row
        // did not slide it.
        assertEquals(0f, row.findViewById(R.id.lay_index_item).getTranslationX(), 0f);
    }

    @Test
    public void avatarTappedBeforeTheTrendArrivedOpensNothing() {
        int id = server.trends.add(newUser("阿泉").user_id, "看海", "");
        loginAs(newUser("小潘"));
        if (FaceConversionUtil.getInstace().getPageEmojis().isEmpty()) FaceConversionUtil.getInstace().getFaceFileText(app);
        TrendInfoActivity info;
        // Launch and tap both happen while this thread holds the server object's monitor.
        synchronized (server) {
            // The server answers only after the tap.
            info = launch(new Intent(app, TrendInfoActivity.class).putExtra("trend_id", id));
            click(info, R.id.riv_trend_info_userimage);
        }
        // With the trend not yet loaded, the tap starts nothing.
        assertNull(nextStarted());
        // Leaving the block lets the reply through, and the author's name then appears.
        waitUntil(() -> "阿泉".equals(text(info, R.id.tv_trend_info_username)));
    }

    @Test
    public void pageOfAUserWithoutBirthYearShowsNoAgeAndStopsLoading() {
        Accounts.User other = newUser("阿秀");
        loginAs(newUser("小韩"));
        OtherTrendActivity page = launch(new Intent(app, OtherTrendActivity.class).putExtra("viewed_user_id", other.user_id));
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) page.findViewById(R.id.srl_other);
        // Waits for both the name and the stopped spinner, so the empty list is checked after
        // loading has ended.
        waitUntil(() -> "阿秀".equals(text(page, R.id.tv_other_name)) && !spinner.isRefreshing());
        // No birth year leaves the age field empty. With no trends, the list has no rows.
        assertEquals("", text(page, R.id.tv_other_age));
        assertEquals(0, count(page, R.id.rv_other));
    }
}

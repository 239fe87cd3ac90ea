/*
 * Robolectric tests of the main screen's discover tab, run against a stub server whose config and
 * comment counts the tests read. The helper discover() launches MainActivity and waits for the
 * tab's data. channel() taps an entry and launches the WebViewActivity it starts. open() checks an
 * intent's target before launching it, and comment() posts through a screen's comment panel. Tests
 * log in before calling discover(), because the expected page URLs carry the user's id. They
 * compare server comment counts taken before and after posting.
 */
package com.velsalia.www.zhanghome;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velsalia.www.zhanghome.activity.ActDetailActivity;
import com.velsalia.www.zhanghome.activity.BenefitActivity;
import com.velsalia.www.zhanghome.activity.GoodActivity;
import com.velsalia.www.zhanghome.activity.HotelActivity;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.activity.PayActivity;
import com.velsalia.www.zhanghome.activity.ProjActivity;
import com.velsalia.www.zhanghome.activity.TravelActivity;
import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends AppTestBase {

    private String web() {
        // Every expected page address is built from this base read from the stub server's config,
        // so the tests do not fix a host.
        return server.config.getProperty("WEB_URL");
    }

    /** The main screen with the discover tab filled from act.rcmd. */
    private MainActivity discover() {
        MainActivity main = launch(MainActivity.class);
        // The tab is filled asynchronously, so this waits on a field that stays empty until the
        // act.rcmd reply has been shown.
        waitUntil(() -> !text(main, R.id.tv_discover_travel_2_name).isEmpty());
        return main;
    }

    /** Writes a comment on the screen's comment panel and waits until it is listed first. */
    private void comment(Activity a, String contents) {
        // The steps run in order: tap the placeholder, type into the edit box, then send.
        click(a, R.id.tv_comment_style_1_edt);
        type(a, R.id.edt_comment_style_1, contents);
        click(a, R.id.btn_comment_style_1_send);
        RecyclerView list = a.findViewById(R.id.rv_comment_style_1_list);
        // This passes only once the first row's text equals the posted contents, which proves the
        // new comment is listed at the top.
        waitUntil(() -> list.getChildCount() > 0
                && contents.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString()));
    }

    private <T extends Activity> T open(Intent intent, Class<T> screen) {
        // A wrongly routed tap fails here on the class name, before any launch.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The emoji pages are loaded into the shared FaceConversionUtil instance only while its
        // list is empty, so repeated opens reuse what is already loaded.
        if (FaceConversionUtil.getInstace().getPageEmojis().isEmpty()) FaceConversionUtil.getInstace().getFaceFileText(app);
        return launch(intent);
    }

    @Test
    public void discoverTabShowsTheEventsBannerChannelsHotelsAndTravelRoutes() {
        MainActivity main = discover();
        ViewGroup banner = main.findViewById(R.id.cb_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner's first child is the pager and its second is a group with one child per page,
        // so both hold 3.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        // The pager's pages exist before their images arrive, so this waits for the first image to
        // be set.
        waitUntil(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);

        assertEquals("海景度假酒店", text(main, R.id.tv_discover_hotel_1_name));
        assertEquals("¥388", text(main, R.id.tv_discover_hotel_1_money));
        assertEquals("山间农庄", text(main, R.id.tv_discover_hotel_2_name));
        // The expectation is read from the server rather than fixed, so it follows the stub's
        // current count for hotel 2.
        assertEquals("" + server.comments.count(Common.COMT_TYPE_HOTEL, 2), text(main, R.id.tv_discover_hotel_2_comment));
        assertEquals("桂林山水三日游", text(main, R.id.tv_discover_travel_1_name));
        // The price keeps its decimal and gains a yen sign. The same route's amount reaches the
        // pay screen as "1299.5".
        assertEquals("¥1299.5", text(main, R.id.tv_discover_travel_1_money));
        assertEquals("西湖一日游", text(main, R.id.tv_discover_travel_2_name));

        // A guest may open an event from the banner.
        pages.getChildAt(0).performClick();
        Intent event = nextStarted();
        assertEquals(ActDetailActivity.class.getName(), event.getComponent().getClassName());
        // With a default of 0, a missing act_id fails this check.
        assertEquals(1, event.getIntExtra("act_id", 0));
    }

    @Test
    public void guestIsAskedToLogInBeforeAHotel() {
        MainActivity main = discover();
        click(main, R.id.ll_discover_hotel1);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // While the dialog is up, no screen has been started yet.
        assertNull(nextStarted());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the start posted by the positive button is recorded.
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens the list page of a channel entry. */
    private WebViewActivity channel(MainActivity main, int entry) {
        // Each channel tap is expected to start a WebViewActivity that lists that channel.
        click(main, entry);
        Intent list = nextStarted();
        assertEquals(WebViewActivity.class.getName(), list.getComponent().getClassName());
        return launch(list);
    }

    @Test
    public void channelsOpenTheirPagesWhoseBridgeCallsOpenTheNativeScreens() throws Exception {
        Accounts.User user = newUser("小陈");
        // Logging in comes first because the list URLs embed user.user_id.
        loginAs(user);
        MainActivity main = discover();
        // The entries, titles and pages arrays are parallel by index. The screens array covers
        // only the first six, so the org and culture entries check just their title and URL.
        int[] entries = {R.id.ll_discover_public_benefit, R.id.ll_discover_proj, R.id.ll_discover_exchange, R.id.tv_discover_hotel_list,
                R.id.tv_discover_travel_list, R.id.ll_discover_good, R.id.ll_discover_organization, R.id.ll_discover_culture};
        String[] titles = {"公益", "项目", "活动", "酒店", "旅游", "精品", "联络", "文化"};
        String[] pages = {"gongyi", "proj", "lianyi", "hotel", "lvyou", "goods", "org", "culture"};
        Class<?>[] screens = {BenefitActivity.class, ProjActivity.class, ActDetailActivity.class, HotelActivity.class,
                TravelActivity.class, GoodActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The entry's label names the page it opens.
            View entry = main.findViewById(entries[i]);
            // An entry is either a TextView itself or a group whose first child is its label.
            TextView label = (TextView) (entry instanceof TextView ? entry : ((ViewGroup) entry).getChildAt(0));
            assertTrue(label.getText().toString().startsWith(titles[i]));
            WebViewActivity page = channel(main, entries[i]);
            assertEquals(titles[i], text(page, R.id.title_bar_title));
            String url = loaded(page, R.id.wv_head);
            // For index 0 this is web() +
            // "/gongyi/list?from=android&userid=<id>&accesskey=zhanghome".
            assertEquals(web() + "/" + pages[i] + "/list?from=android&userid=" + user.user_id + "&accesskey=zhanghome", url);
            if (i >= screens.length) continue;
            // The bridge call made from the loaded list page yields the intent checked below.
            Intent detail = callBridge(page, url);
            assertEquals(screens[i].getName(), detail.getComponent().getClassName());
            // The exchange channel ("lianyi") opens ActDetailActivity with act_id 1. The others
            // get a url such as web() + "/proj/1".
            if (screens[i] == ActDetailActivity.class) assertEquals(1, detail.getIntExtra("act_id", 0));
            else assertEquals(web() + "/" + pages[i] + "/1", detail.getStringExtra("url"));
        }
    }

    @Test
    public void hotelCardOpensTheHotelWhereAUserCommentsAndShares() {
        loginAs(newUser("小赵"));
        MainActivity main = discover();
        // The count is taken before the screen opens, so the check below proves that exactly one
        // comment was added.
        int before = server.comments.count(Common.COMT_TYPE_HOTEL, 2);
        click(main, R.id.ll_discover_hotel2);
        HotelActivity hotel = open(nextStarted(), HotelActivity.class);
        // The hotel page loads web() + "/hotel/2", the card's id appended to the hotel path.
        assertEquals(web() + "/hotel/2", loaded(hotel, R.id.web_hotel));
        assertEquals("山间农庄", text(hotel, R.id.title_bar_title));
        comment(hotel, "环境很好");
        assertEquals(before + 1, server.comments.count(Common.COMT_TYPE_HOTEL, 2));

        click(hotel, R.id.title_bar_img);
        Intent chooser = nextStarted();
        // The share icon starts a chooser that wraps the send intent carrying the text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("酒店分享 " + web() + "/hotel/2",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void travelCardOpensTheRouteWhereAUserCommentsAndReserves() throws Exception {
        Accounts.User user = newUser("小钱");
        loginAs(user);
        MainActivity main = discover();
        int before = server.comments.count(Common.COMT_TYPE_TRAVEL, 1);
        click(main, R.id.ll_discover_travel_1);
        TravelActivity travel = open(nextStarted(), TravelActivity.class);
        // The travel screen reuses the web_hotel view id for its page, here route 1.
        assertEquals(web() + "/lvyou/1", loaded(travel, R.id.web_hotel));
        comment(travel, "风景如画");
        assertEquals(before + 1, server.comments.count(Common.COMT_TYPE_TRAVEL, 1));

        click(travel, R.id.btn_hotel_reserve);
        WebViewActivity order = launch(nextStarted());
        String url = loaded(order, R.id.wv_head);
        // The check uses startsWith because further parameters may follow. ordertype=2 and
        // relateid=1 identify route 1 being reserved.
        assertTrue(url, url.startsWith(web() + "/preorder/submit?ordertype=2&relateid=1&userid=" + user.user_id + "&from=android"));
        Intent pay = callBridge(order, url);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("桂林山水三日游", pay.getStringExtra("order_name"));
        assertEquals("1299.5", pay.getStringExtra("buy_amount"));
        // The order id comes from the server, so only its presence is checked.
        assertNotNull(pay.getStringExtra("orderid"));
    }

    @Test
    public void goodsPageTakesGoodsComments() throws Exception {
        loginAs(newUser("小孙"));
        WebViewActivity list = channel(discover(), R.id.ll_discover_good);
        // The goods list's bridge call leads to goods 1, which is opened after checking that it
        // targets GoodActivity.
        GoodActivity good = open(callBridge(list, loaded(list, R.id.wv_head)), GoodActivity.class);
        assertEquals(web() + "/goods/1", loaded(good, R.id.web_hotel));
        int before = server.comments.count(Common.COMT_TYPE_GOOD, 1);
        click(good, R.id.btn_comment_style_1_send);
        // Sending with an empty box shows this toast. The later check of before + 1 shows that the
        // empty send added nothing.
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        comment(good, "做工精细");
        assertEquals(before + 1, server.comments.count(Common.COMT_TYPE_GOOD, 1));
    }

    @Test
    public void bannerTurnsOnlyWhileTheDiscoverTabIsShown() {
        MainActivity main = discover();
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.cb_banner)).getChildAt(0);
        ((RadioButton) main.findViewById(R.id.rb_main_discover)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pages.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, pages.getCurrentItem());

        ((RadioButton) main.findViewById(R.id.rb_main_me)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // After switching to the me tab, 9 seconds pass without a turn, so the page stays at 2.
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void followedLinksAreRewrittenSharedAndWalkedBack() throws Exception {
        Accounts.User user = newUser("小周");
        loginAs(user);
        WebViewActivity orgs = channel(discover(), R.id.ll_discover_organization);
        WebView view = orgs.findViewById(R.id.wv_head);
        String list = loaded(orgs, R.id.wv_head);
        String org = web() + "/org/index/1";
        // The org list page fetched from the server links to org 1, the link followed below.
        assertTrue(fetch(list).contains(org));
        // The client takes over the load and reloads the link with from, userid and accesskey
        // appended.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, org));
        assertEquals(org + "?from=android&userid=" + user.user_id + "&accesskey=zhanghome", loaded(orgs, R.id.wv_head));
        click(orgs, R.id.title_bar_img);
        // The share text uses the plain org address, without the added parameters.
        assertEquals("联络分享 " + org, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The WebView's history of the two pages.
        shadowOf(view).pushEntryToHistory(list);
        // With two history entries, the first back tap goes back inside the WebView and hides the
        // share icon. The second tap finishes the screen.
        shadowOf(view).pushEntryToHistory(loaded(orgs, R.id.wv_head));
        click(orgs, R.id.title_bar_back);
        assertEquals(View.INVISIBLE, orgs.findViewById(R.id.title_bar_img).getVisibility());
        assertFalse(orgs.isFinishing());
        click(orgs, R.id.title_bar_back);
        assertTrue(orgs.isFinishing());

        // A page of my own list takes only my id.
        WebViewActivity mine = launch(new Intent(app, WebViewActivity.class).putExtra("url", web() + "/Account/MyActList"));
        // MyActList pages get only a user_id parameter. It is joined with "?" when the URL has no
        // query and with "&" when it has one, as the page=2 case shows.
        assertEquals(web() + "/Account/MyActList?user_id=" + user.user_id, loaded(mine, R.id.wv_head));
        mine = launch(new Intent(app, WebViewActivity.class).putExtra("url", web() + "/Account/MyActList?page=2"));
        assertEquals(web() + "/Account/MyActList?page=2&user_id=" + user.user_id, loaded(mine, R.id.wv_head));
    }

    @Test
    public void onlyTheAppsOwnPagesOpenTheNativeScreens() throws Exception {
        loginAs(newUser("小冯"));
        WebViewActivity page = channel(discover(), R.id.ll_discover_public_benefit);
        WebView view = page.findViewById(R.id.wv_head);
        String list = loaded(page, R.id.wv_head), other = "http://example.com/gongyi/list";
        // A link followed to another site: that page's calls open nothing.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other);
        // The page start is reported for whatever address the view loaded after the override,
        // which is the other site's page.
        shadowOf(view).getWebViewClient().onPageStarted(view, loaded(page, R.id.wv_head), null);
        // A bridge call while another site's page is showing starts nothing.
        assertNull(callBridge(page, list));
        // Back on the app's own page, they do.
        shadowOf(view).getWebViewClient().onPageStarted(view, list, null);
        assertEquals(BenefitActivity.class.getName(), callBridge(page, list).getComponent().getClassName());
        // Another site's page opened straight away.
        assertNull(callBridge(launch(new Intent(app, WebViewActivity.class).putExtra("url", other)), list));
    }

    @Test
    public void channelTappedBeforeThePageArrivedShowsNothing() {
        loginAs(newUser("小吴"));
        MainActivity main;
        // The launch and the tap both happen while this test holds the server's monitor.
        synchronized (server) {
            // The server answers act.rcmd only after the tap.
            main = launch(MainActivity.class);
            click(main, R.id.ll_discover_culture);
        }
        Intent list = nextStarted();
        // A tap before the data arrives starts the list screen with no url, and that screen
        // finishes at once.
        assertNull(list.getStringExtra("url"));
        assertTrue(launch(list).isFinishing());
        // This waits until the entry's tag is set, so the test ends only after the pending reply
        // has been handled.
        waitUntil(() -> main.findViewById(R.id.ll_discover_culture).getTag() != null);
    }
}

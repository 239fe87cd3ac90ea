/*
 * Robolectric tests of the pay flow. An order page in WebViewActivity calls applyPay, which opens
 * PayActivity, and paying through either channel ends in a result toast and, except when the order
 * lookup fails, the order detail page. orderPage logs the user in and opens a route order page.
 * applyPay takes the argument of the page's applyPay call from the HTML and passes it to the
 * activity's bridge method. The Alipay outcome is set by the static PayTask.testPaid flag, which
 * is reset to false in a finally block so that later tests start unpaid.
 */
package com.velsalia.www.zhanghome;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.velsalia.www.zhanghome.activity.PayActivity;
import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestBase {

    private String web() {
        return server.config.getProperty("WEB_URL");
    }

    /** A travel route's order page, where the user orders (the stand-in server makes the order as it serves the page). */
    private WebViewActivity orderPage(Accounts.User user) {
        loginAs(user);
        return launch(new Intent(app, WebViewActivity.class).putExtra("title", "线路选择")
                .putExtra("url", web() + "/preorder/submit?ordertype=2&relateid=1&userid=" + user.user_id));
    }

    /** Makes the page's applyPay call, as its JavaScript would, and opens the pay screen it starts. */
    private PayActivity applyPay(WebViewActivity page) throws Exception {
        // The HTML escapes quotes as &quot;, so they are restored before matching. The lazy group
        // captures the argument between android.applyPay(' and the closing ')".
        Matcher call = Pattern.compile("android\\.applyPay\\('(.*?)'\\)\"").matcher(fetch(loaded(page, R.id.wv_head)).replace("&quot;", "\""));
        assertTrue(call.find());
        // The bridge method is called directly, and the screen it starts is taken with
        // nextStarted.
        page.applyPay(call.group(1));
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        return launch(pay);
    }

    @Test
    public void alipayUnpaidEndsInFailureAndTheOrderDetail() throws Exception {
        Accounts.User user = newUser("小付");
        WebViewActivity page = orderPage(user);
        PayActivity pay = applyPay(page);
        // Paying from the order page finishes that page, whereas paying from 我的订单 below keeps the
        // list open.
        assertTrue(page.isFinishing());
        assertEquals("桂林山水三日游", text(pay, R.id.tv_pay_order_name));
        assertEquals("¥1299.5", text(pay, R.id.tv_pay_order_price));
        String orderid = text(pay, R.id.tv_pay_order_id);
        click(pay, R.id.lay_pay_alipay);
        click(pay, R.id.btn_pay_sure);
        // With testPaid false the payment fails. The pay screen then starts the detail page for
        // the order id it shows and finishes itself.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Intent detail = nextStarted();
        assertEquals("订单详情", detail.getStringExtra("title"));
        assertEquals(web() + "/account/orderdetail?orderid=" + orderid + "&userid=" + user.user_id, detail.getStringExtra("url"));
        assertTrue(fetch(loaded(launch(detail), R.id.wv_head)).contains("订单号：" + orderid));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wechatResultReachesItsScreenWhichOpensTheOrderDetail() throws Exception {
        Accounts.User user = newUser("小微");
        PayActivity pay = applyPay(orderPage(user));
        String orderid = text(pay, R.id.tv_pay_order_id);
        // No channel row is tapped here, and the confirm button leads to WXPayEntryActivity.
        click(pay, R.id.btn_pay_sure);
        Intent result = waitForStarted();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        WXPayEntryActivity wx = launch(result);
        Intent detail = nextStarted();
        assertEquals(web() + "/account/orderdetail?orderid=" + orderid + "&userid=" + user.user_id, detail.getStringExtra("url"));
        assertTrue(fetch(loaded(launch(detail), R.id.wv_head)).contains("订单号：" + orderid));
        assertTrue(wx.isFinishing());
        assertTrue(pay.isFinishing());

        // a result that comes when no order is saved any more closes its screen all the same
        BaseActivity.setOrderId(null);
        // With the saved order id cleared, relaunching the same result intent must finish without
        // starting any screen.
        assertTrue(launch(result).isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void alipayPaidShowsSuccess() throws Exception {
        PayActivity pay = applyPay(orderPage(newUser("小宝")));
        click(pay, R.id.lay_pay_alipay);
        // The flag is set after the Alipay row is chosen and before confirming, and it is reset in
        // finally even if the wait fails.
        PayTask.testPaid = true;
        try {
            click(pay, R.id.btn_pay_sure);
            waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.testPaid = false;
        }
    }

    @Test
    public void payingFromMyOrdersKeepsTheListOpenWhileAnotherUsersOrderIsRefused() throws Exception {
        Accounts.User user = newUser("小单");
        // The order page is only loaded and not paid, so the order stays unpaid for the list
        // below.
        fetch(loaded(orderPage(user), R.id.wv_head));
        WebViewActivity mine = launch(new Intent(app, WebViewActivity.class).putExtra("title", "我的订单")
                .putExtra("url", web() + "/account/myorderlist?userid=" + user.user_id + "&ordertype=1"));
        PayActivity pay = applyPay(mine);
        assertFalse(mine.isFinishing());

        // The login switches to another user before confirming, so the order lookup fails. The
        // test expects a toast, no new screen, and the pay screen still open.
        loginAs(newUser("小旁"));
        click(pay, R.id.btn_pay_sure);
        waitUntil(() -> "获取订单信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        assertFalse(pay.isFinishing());
    }
}

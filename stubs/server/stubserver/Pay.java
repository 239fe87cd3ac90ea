package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in server's payments (pay.apply): the prepay parameters that WeChat Pay (pay_type 1) or Alipay
 * (pay_type 2) take for a user's order of the preorder page. Each call gets its own prepay id and nonce; WeChat's
 * parameters are signed with MD5 and the merchant key, Alipay's with this server's RSA key. The payment services
 * themselves are stand-ins (stubs/java) that never call back, so an order stays unpaid here.
 */
public class Pay {
    private static final String WX_APPID = "wx5a1b2c3d4e5f6a7b";
    private static final String WX_MCH_ID = "1480000001";
    private static final String ALI_PARTNER = "2088000000000001";

    private final ApiServer server;
    private final String wxKey;
    private final KeyPair aliKey;

    Pay(ApiServer server) {
        this.server = server;
        wxKey = server.token();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            aliKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.register("pay.apply", this::apply);
    }

    private Object apply(ApiServer.Call c) throws ApiServer.Fail {
        Discover.Order order = server.discover.order(c.str("orderid"), c.num("user_id"));
        if (order == null) throw new ApiServer.Fail("订单不存在");
        Map<String, Object> pay = new TreeMap<>();
        pay.put("order_id", order.orderid);
        if (c.num("pay_type") == 1) {
            pay.put("wxprepay", wechat());
        } else if (c.num("pay_type") == 2) {
            pay.put("aliprepay", alipay(order));
        } else {
            throw new ApiServer.Fail("不支持的支付方式");
        }
        return pay;
    }

    /** WeChat's parameters, signed as WeChat checks them (its key for "packages" is "package"). */
    private Map<String, String> wechat() {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WX_APPID);
        p.put("noncestr", server.token());
        p.put("package", "Sign=WXPay");
        p.put("partnerid", WX_MCH_ID);
        p.put("prepayid", "wx" + System.currentTimeMillis() + server.token().substring(0, 12));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("sign", ApiServer.md5(join(p) + "&key=" + wxKey).toUpperCase());
        p.put("packages", p.remove("package"));
        return p;
    }

    private Map<String, String> alipay(Discover.Order order) {
        Map<String, String> p = new TreeMap<>();
        p.put("_input_charset", "utf-8");
        p.put("body", order.order_name);
        p.put("notify_url", server.base() + "/api/pay/notify");
        p.put("out_trade_no", order.orderid);
        p.put("partner", ALI_PARTNER);
        p.put("payment_type", "1");
        p.put("seller_id", ALI_PARTNER);
        p.put("service", "mobile.securitypay.pay");
        p.put("subject", order.order_name);
        p.put("total_fee", new BigDecimal(order.buy_amount).setScale(2).toPlainString());
        try {
            Signature rsa = Signature.getInstance("SHA1withRSA");
            rsa.initSign(aliKey.getPrivate());
            rsa.update(join(p).getBytes(StandardCharsets.UTF_8));
            p.put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        p.put("sign_type", "RSA");
        return p;
    }

    /** key=value pairs in key order, joined by '&'. */
    private static String join(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        return sb.toString();
    }
}

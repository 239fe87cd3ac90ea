package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's discover page (act.rcmd) and the web site under WEB_URL that the app shows in its
 * WebViews: channel list pages whose entries call the app's JavaScript bridge "android", item pages (the
 * native hotel, travel and goods screens load them; their last path segment is the item's id) and the preorder
 * page that hands a new order to applyPay, with the user's order list and order-detail pages; the lists of 我的
 * (events, charity and business projects), the members' project pages and the privacy page. Content:
 * stubs/server/data/discover.json, the events of acts.json and the server's sign-ups, applications and projects.
 */
public class Discover {

    /** An item of a channel: hotel, travel route, goods, project, charity project, association, article. */
    static class Item {
        int id;
        String name, image, intro;
        double price;
    }

    /** An order the preorder page made, for its user. */
    static class Order {
        String orderid, order_name, buy_amount;
        transient int user_id;
    }

    private final ApiServer server;
    private final Map<String, String> lists;
    private final Map<String, List<Item>> items = new HashMap<>();
    private final List<JsonObject> acts;
    private final Map<String, Order> orders = new LinkedHashMap<>();

    Discover(ApiServer server) {
        this.server = server;
        Gson gson = new Gson();
        JsonObject data = JsonParser.parseString(read("discover.json")).getAsJsonObject();
        lists = gson.fromJson(data.remove("lists"), new TypeToken<Map<String, String>>() { }.getType());
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            items.put(e.getKey(), gson.fromJson(e.getValue(), new TypeToken<List<Item>>() { }.getType()));
        }
        acts = gson.fromJson(read("acts.json"), new TypeToken<List<JsonObject>>() { }.getType());
        server.register("act.rcmd", this::rcmd);
    }

    private static String read(String name) {
        try {
            return new String(Files.readAllBytes(Uploads.DATA.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String web() {
        return server.config.getProperty("WEB_URL");
    }

    /** The page of a channel's item, e.g. WEB_URL/hotel/2. */
    private String url(String channel, int id) {
        return web() + "/" + channel + "/" + id;
    }

    private Object rcmd(ApiServer.Call c) {
        JsonObject d = new JsonObject();
        List<JsonObject> banner = new ArrayList<>();
        for (JsonObject act : acts) {
            JsonObject r = new JsonObject();
            r.addProperty("rcmd_id", act.get("act_id").getAsInt());
            r.addProperty("rcmd_title", act.get("act_subject").getAsString());
            r.addProperty("rcmd_image", server.base() + "/files/" + act.get("act_image").getAsString());
            banner.add(r);
        }
        d.add("actrcmd", Json.tree(banner));
        for (Map.Entry<String, String> e : lists.entrySet()) d.addProperty(e.getKey(), web() + e.getValue());
        d.add("hotelrcmd", cards("hotel", 3, "hotel_id", "hotel_logo", "hotel_name"));
        d.add("linercmd", cards("lvyou", 1, "line_id", "line_logo", "line_name"));
        return d;
    }

    /** The recommended hotels or travel routes (the first two), with their comment counts. */
    private JsonElement cards(String channel, int commentType, String id, String logo, String name) {
        List<JsonObject> cards = new ArrayList<>();
        for (Item item : items.get(channel).subList(0, 2)) {
            JsonObject o = new JsonObject();
            o.addProperty(id, item.id);
            o.addProperty(logo, server.base() + "/files/" + item.image);
            o.addProperty(name, item.name);
            o.addProperty("comt_count", server.comments.count(commentType, item.id));
            // A hotel's price is an int, a travel route's a double.
            o.addProperty("sale_price", "hotel".equals(channel) ? (Number) (int) item.price : item.price);
            o.addProperty("web_url", url(channel, item.id));
            cards.add(o);
        }
        return Json.tree(cards);
    }

    void serve(HttpServer http) {
        http.createContext("/web/", this::page);
    }

    private void page(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring("/web/".length()).split("/");
        Map<String, String> query = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null) {
            for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        String body;
        synchronized (server) {
            body = render(path, query);
        }
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + (body == null ? "<p>页面不存在</p>" : body) + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The page's body, null if there is no such page. */
    private String render(String[] path, Map<String, String> query) {
        if (path.length == 2 && "preorder".equals(path[0]) && "submit".equals(path[1])) return preorder(query);
        if (path.length == 2 && "account".equals(path[0])) return account(path[1], query);
        String channel = path[0];
        if ("lianyi".equals(channel) && path.length == 2 && "list".equals(path[1])) {
            StringBuilder sb = new StringBuilder("<h3>活动</h3>");
            for (JsonObject act : acts) {
                sb.append(entry("actDetail('" + act.get("act_id").getAsInt() + "')", act.get("act_subject").getAsString()));
            }
            return sb.toString();
        }
        if ("home".equals(channel) && path.length == 2 && "private".equals(path[1])) {
            return "<h3>隐私条款</h3><p>我们只为提供服务收集您注册和使用时填写的信息，不会出售或向第三方提供，"
                    + "法律法规另有规定的除外。</p>";
        }
        if ("proj".equals(channel) && path.length == 2) return "list".equals(path[1]) ? projects(0) : project(path[1]);
        if ("Account".equals(channel) && path.length == 2) {
            return mine(path[1], Integer.parseInt(query.getOrDefault("user_id", "0")));
        }
        List<Item> list = items.get(channel);
        if (list == null || path.length < 2) return null;
        if ("list".equals(path[1])) {
            StringBuilder sb = new StringBuilder();
            for (Item item : list) {
                String url = url(channel, item.id);
                switch (channel) {
                    case "hotel": sb.append(entry("hotelDetail('" + url + "','" + item.name + "')", item.name)); break;
                    case "lvyou": sb.append(entry("touristDetail('" + url + "','" + item.name + "')", item.name)); break;
                    case "goods": sb.append(entry("goodsDetail('" + url + "','" + item.name + "')", item.name)); break;
                    case "gongyi": sb.append(entry("benefitDetail('" + url + "')", item.name)); break;
                    // Associations and articles are web pages of their own (the app shares them).
                    default: sb.append("<p><a href=\"").append(web()).append('/').append(channel).append("/index/")
                            .append(item.id).append("\">").append(item.name).append("</a></p>");
                }
            }
            return sb.toString();
        }
        Item item = find(list, path[path.length - 1]);
        if (item == null) return null;
        return "<h3>" + item.name + "</h3><p>" + item.intro + "</p>" + (item.price > 0 ? "<p>¥" + price(item) + "</p>" : "");
    }

    /** The members' business projects (all, or the owner's own for 我的项目): each opens the app's project screen. */
    private String projects(int owner) {
        StringBuilder sb = new StringBuilder("<h3>项目</h3>");
        for (Map.Entry<Integer, String> p : server.projects.names(owner).entrySet()) {
            sb.append(entry("projDetail('" + url("proj", p.getKey()) + "')", p.getValue()));
        }
        return sb.toString();
    }

    /** A member's business project as it was published (the app's project screen shows it), null if there is none. */
    private String project(String id) {
        Projects.Project p = id.matches("\\d+") ? server.projects.project(Integer.parseInt(id)) : null;
        if (p == null) return null;
        StringBuilder sb = new StringBuilder(p.proj_image.isEmpty() ? "" : "<img src=\"" + p.proj_image + "\">");
        sb.append("<h3>").append(p.proj_name).append("</h3><p>").append(p.proj_sign).append("</p>");
        String[][] rows = {{"公司", p.comp_name}, {"地址", p.comp_address}, {"联系方式", p.comp_contact},
                {"网站", p.website}, {"微信", p.wechatid}};
        for (String[] row : rows) {
            if (!row[1].isEmpty()) sb.append("<p>").append(row[0]).append("：").append(row[1]).append("</p>");
        }
        for (String image : p.proj_imgs.split(",")) {
            if (!image.isEmpty()) sb.append("<img src=\"").append(image).append("\">");
        }
        return sb.toString();
    }

    /** The user's own lists under 我的: projects, the events signed up for, the charity projects applied or donated to. */
    private String mine(String page, int user) {
        StringBuilder sb = new StringBuilder();
        switch (page) {
            case "MyProjList":
                return projects(user);
            case "MyActList":
                sb.append("<h3>我的活动</h3>");
                for (JsonObject act : acts) {
                    int id = act.get("act_id").getAsInt();
                    if (server.events.signedUp(id, user)) {
                        sb.append(entry("actDetail('" + id + "')", act.get("act_subject").getAsString()));
                    }
                }
                return sb.toString();
            case "MyGongyiList":
                sb.append("<h3>我的公益</h3>");
                for (Item item : items.get("gongyi")) {
                    if (server.projects.appliedToBenefit(item.id, user)) {
                        sb.append(entry("benefitDetail('" + url("gongyi", item.id) + "')", item.name));
                    }
                }
                return sb.toString();
            default:
                return null;
        }
    }

    /** The order form of a hotel (ordertype 1), travel route (2) or goods item (3): it opens the app's pay screen. */
    private String preorder(Map<String, String> query) {
        String[] channels = {"hotel", "lvyou", "goods"};
        int type = query.containsKey("ordertype") ? Integer.parseInt(query.get("ordertype")) : 0;
        if (type < 1 || type > channels.length) return null;
        Item item = find(items.get(channels[type - 1]), query.get("relateid"));
        if (item == null) return null;
        Order order = new Order();
        order.orderid = String.format("%d%05d", type, orders.size() + 1);
        order.order_name = item.name;
        order.buy_amount = price(item);
        order.user_id = query.containsKey("userid") ? Integer.parseInt(query.get("userid")) : 0;
        orders.put(order.orderid, order);
        return "<h3>" + item.name + "</h3><p>¥" + price(item) + "</p>"
                + entry("applyPay('" + Json.tree(order) + "')", "提交订单");
    }

    /** The user's order with that id, or null. */
    Order order(String orderid, int userId) {
        Order order = orders.get(orderid);
        return order == null || order.user_id != userId ? null : order;
    }

    /** The user's order list (我的订单, each order paid through applyPay) or the order-detail page shown after paying. */
    private String account(String page, Map<String, String> query) {
        int user = Integer.parseInt(query.getOrDefault("userid", "0"));
        if ("myorderlist".equals(page)) {
            StringBuilder sb = new StringBuilder("<h3>我的订单</h3>");
            for (Order o : orders.values()) {
                if (o.user_id == user) sb.append(entry("applyPay('" + Json.tree(o) + "')", o.order_name + " ¥" + o.buy_amount));
            }
            return sb.toString();
        }
        Order order = "orderdetail".equals(page) ? order(query.get("orderid"), user) : null;
        if (order == null) return null;
        return "<h3>订单详情</h3><p>订单号：" + order.orderid + "</p><p>" + order.order_name + "</p><p>¥" + order.buy_amount + "</p>";
    }

    private static Item find(List<Item> list, String id) {
        for (Item item : list) {
            if (String.valueOf(item.id).equals(id)) return item;
        }
        return null;
    }

    private static String price(Item item) {
        return item.price == Math.floor(item.price) ? String.valueOf((int) item.price) : String.valueOf(item.price);
    }

    /** A link that calls the app's bridge. */
    private static String entry(String call, String text) {
        return "<p><a href=\"javascript:void(0)\" onclick=\"android." + call.replace("\"", "&quot;") + "\">" + text + "</a></p>";
    }
}

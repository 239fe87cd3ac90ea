/*
 * Holds trends in memory, newest first, numbering them from a counter, and registers the trend.*
 * handlers that list, read, add, remove and praise them. Each reply is built fresh by json, which
 * takes the author's profile from accounts, the type 7 comment count from comments, and whether
 * the viewer (user_id if above 0, else the session user) has praised it. Removing a trend also
 * drops its comments, and praising a trend twice fails.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's trends (动态) and their praises; their comments are type 7 in Comments. */
public class Trends {
    public static final int COMMENT_TYPE = 7;

    static class Trend {
        int trend_id, user_id;
        String trend_content, img_links;
        long created;
        /** Praisers, newest first. */
        final List<Integer> praisers = new ArrayList<>();
    }

    private final ApiServer server;
    /** Newest first. */
    private final List<Trend> trends = new ArrayList<>();
    private int lastId;

    Trends(ApiServer server) {
        this.server = server;
        server.register("trend.get_list", this::list);
        server.register("trend.get", this::get);
        server.register("trend.add", this::add);
        server.register("trend.remove", this::remove);
        server.register("trend.praise", this::praise);
        server.register("trend.praise_list", this::praiseList);
    }

    /** The author of the trend, 0 if there is none. */
    public int author(int trendId) {
        synchronized (server) {
            Trend t = byId(trendId);
            return t == null ? 0 : t.user_id;
        }
    }

    private Trend byId(int trendId) {
        for (Trend t : trends) {
            if (t.trend_id == trendId) return t;
        }
        return null;
    }

    private Trend find(int trendId) throws ApiServer.Fail {
        Trend t = byId(trendId);
        if (t == null) throw new ApiServer.Fail("动态不存在");
        return t;
    }

    /** The trend as the app reads it (Trend bean keys); isPraised is the viewer's. */
    private JsonObject json(Trend t, int viewer) {
        Accounts.User author = server.accounts.user(t.user_id);
        JsonObject o = new JsonObject();
        o.addProperty("trend_id", t.trend_id);
        o.addProperty("user_id", t.user_id);
        o.addProperty("nick_name", author.nick_name);
        o.addProperty("user_image", author.user_image);
        o.addProperty("trend_content", t.trend_content);
        o.addProperty("img_links", t.img_links);
        o.addProperty("comt_count", server.comments.count(COMMENT_TYPE, t.trend_id));
        o.addProperty("praise_count", t.praisers.size());
        o.addProperty("space_time", ApiServer.spaceTime(t.created));
        o.addProperty("create_time", ApiServer.time(t.created));
        o.addProperty("isPraised", t.praisers.contains(viewer));
        o.addProperty("web_url", server.config.getProperty("WEB_URL") + "/trend/" + t.trend_id);
        return o;
    }

    /** The asker: the user_id sent, else the session's user. */
    private static int viewer(ApiServer.Call c) {
        return c.num("user_id") > 0 ? c.num("user_id") : c.sessionUser;
    }

    private Object list(ApiServer.Call c) {
        int author = c.num("view_user_id");
        List<Trend> matching = new ArrayList<>();
        for (Trend t : trends) {
            if (author <= 0 || t.user_id == author) matching.add(t);
        }
        List<JsonObject> page = new ArrayList<>();
        for (Trend t : ApiServer.page(matching, c)) page.add(json(t, viewer(c)));
        return page;
    }

    private Object get(ApiServer.Call c) throws ApiServer.Fail {
        return json(find(c.num("trend_id")), viewer(c));
    }

    private Object add(ApiServer.Call c) throws ApiServer.Fail {
        Accounts.User author = server.accounts.find(c.num("user_id"));
        String content = c.str("trend_content") == null ? "" : c.str("trend_content");
        String images = c.str("img_links") == null ? "" : c.str("img_links");
        if (content.trim().isEmpty() && images.isEmpty()) throw new ApiServer.Fail("请填写内容或选择图片");
        add(author.user_id, content, images);
        return null;
    }

    /** A new trend by the user, on top of the feed; returns its id. */
    public int add(int userId, String content, String images) {
        synchronized (server) {
            Trend t = new Trend();
            t.trend_id = ++lastId;
            t.user_id = userId;
            t.trend_content = content;
            t.img_links = images;
            t.created = System.currentTimeMillis();
            trends.add(0, t);
            return t.trend_id;
        }
    }

    private Object remove(ApiServer.Call c) throws ApiServer.Fail {
        Trend t = find(c.num("trend_id"));
        if (t.user_id != c.num("user_id")) throw new ApiServer.Fail("只能删除自己的动态");
        trends.remove(t);
        server.comments.removeAll(COMMENT_TYPE, t.trend_id);
        return null;
    }

    private Object praise(ApiServer.Call c) throws ApiServer.Fail {
        Trend t = find(c.num("trend_id"));
        int user = server.accounts.find(c.num("user_id")).user_id;
        if (t.praisers.contains(user)) throw new ApiServer.Fail("已经赞过了");
        t.praisers.add(0, user);
        return null;
    }

    private Object praiseList(ApiServer.Call c) throws ApiServer.Fail {
        List<Map<String, Object>> praises = new ArrayList<>();
        for (int user : ApiServer.page(find(c.num("trend_id")).praisers, c)) {
            Accounts.User u = server.accounts.user(user);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("user_id", u.user_id);
            p.put("nick_name", u.nick_name);
            p.put("user_image", u.user_image);
            praises.add(p);
        }
        return praises;
    }
}

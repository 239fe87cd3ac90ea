/*
 * Keeps events loaded from acts.json and a sign-up list per event in memory, and registers the
 * act.get, act.apply and act.apply_list handlers on the server. act.apply toggles a user's
 * sign-up, adding it at the front of the list or removing it; act.get copies the seed record and
 * adds counts and the asker's state; act.apply_list pages the sign-ups into user summaries. A
 * missing acts.json stops construction with IllegalStateException.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's events (活动), seeded from stubs/server/data/acts.json, and their sign-ups; their comments
 * are type 5 in Comments.
 */
public class Events {
    public static final int COMMENT_TYPE = 5;

    /** One sign-up. */
    static class Applicant {
        int user_id;
        long created;
    }

    private final ApiServer server;
    /** act_id → the event's seed record (Act bean keys). */
    private final Map<Integer, JsonObject> acts = new LinkedHashMap<>();
    /** act_id → its sign-ups, newest first. */
    private final Map<Integer, List<Applicant>> applicants = new LinkedHashMap<>();

    Events(ApiServer server) {
        this.server = server;
        try {
            JsonArray seed = JsonParser.parseString(new String(Files.readAllBytes(Uploads.DATA.resolve("acts.json")),
                    StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement e : seed) {
                JsonObject act = e.getAsJsonObject();
                acts.put(act.get("act_id").getAsInt(), act);
                applicants.put(act.get("act_id").getAsInt(), new ArrayList<>());
            }
        } catch (IOException e) {
            throw new IllegalStateException("stubs/server/data/acts.json not found", e);
        }
        server.register("act.get", this::get);
        server.register("act.apply", this::apply);
        server.register("act.apply_list", this::applyList);
    }

    private JsonObject find(int actId) throws ApiServer.Fail {
        JsonObject act = acts.get(actId);
        if (act == null) throw new ApiServer.Fail("活动不存在");
        return act;
    }

    private Applicant applicant(int actId, int userId) {
        for (Applicant a : applicants.get(actId)) {
            if (a.user_id == userId) return a;
        }
        return null;
    }

    /** Whether the user has signed up for the event (我的活动 lists it). */
    boolean signedUp(int actId, int userId) {
        return applicant(actId, userId) != null;
    }

    /** The event as the app reads it (Act bean keys); is_applyed is the asker's. */
    private Object get(ApiServer.Call c) throws ApiServer.Fail {
        int id = c.num("act_id");
        JsonObject act = find(id).deepCopy();
        act.addProperty("act_image", server.base() + "/files/" + act.get("act_image").getAsString());
        act.addProperty("apply_count", applicants.get(id).size());
        act.addProperty("comt_count", server.comments.count(COMMENT_TYPE, id));
        act.addProperty("flow_count", 0);
        act.addProperty("is_applyed", applicant(id, c.num("user_id")) != null);
        act.addProperty("is_flowed", false);
        act.addProperty("web_url", server.config.getProperty("WEB_URL") + "/act/" + id);
        return act;
    }

    /** Signs the user up, or cancels the sign-up the user has. */
    private Object apply(ApiServer.Call c) throws ApiServer.Fail {
        int id = c.num("act_id");
        find(id);
        int user = server.accounts.find(c.num("user_id")).user_id;
        Applicant a = applicant(id, user);
        if (a != null) {
            applicants.get(id).remove(a);
        } else {
            a = new Applicant();
            a.user_id = user;
            a.created = System.currentTimeMillis();
            applicants.get(id).add(0, a);
        }
        return null;
    }

    private Object applyList(ApiServer.Call c) throws ApiServer.Fail {
        int id = c.num("act_id");
        find(id);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Applicant a : ApiServer.page(applicants.get(id), c)) {
            Accounts.User u = server.accounts.user(a.user_id);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("user_id", u.user_id);
            p.put("nick_name", u.nick_name);
            p.put("user_image", u.user_image);
            p.put("space_time", ApiServer.spaceTime(a.created));
            page.add(p);
        }
        return page;
    }
}

package stubserver;

import com.google.gson.Gson;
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
 * The stand-in server's charity projects (公益, seeded from stubs/server/data/benefits.json), the business projects
 * (项目: two seeded from projects.json, the rest published by users) and the applications to both: apply_type 1 apply for help, 2 donate, 3 apply to a project.
 * Comments are type 4 (charity) and 6 (project) in Comments.
 */
public class Projects {
    public static final int PROJECT_COMMENT_TYPE = 6;
    /** Application status: 1 申请中, 2 申请通过, 3 申请拒绝, 4 may apply again. */
    static final int PENDING = 1, ACCEPTED = 2;

    /** A business project as the app reads it (Project bean keys). */
    static class Project {
        int proj_id, user_id, comt_count, view_count, apply_status;
        String proj_name = "", proj_image = "", proj_sign = "", city = "", proj_area = "", website = "",
                appstore = "", andstore = "", wechatid = "", weibosite = "", comp_name = "", comp_address = "",
                comp_contact = "", proj_imgs = "", web_url;
        boolean is_apply;
    }

    static class Application {
        int target_id, user_id, apply_type, status = PENDING;
        String user_name, phone, comp_address, reason;
    }

    private final ApiServer server;
    /** benefit_id → the charity project's seed record. */
    private final Map<Integer, JsonObject> benefits = new LinkedHashMap<>();
    private final Map<Integer, Project> projects = new LinkedHashMap<>();
    private final List<Application> applications = new ArrayList<>();
    private int lastId;

    Projects(ApiServer server) {
        this.server = server;
        try {
            JsonArray seed = JsonParser.parseString(new String(Files.readAllBytes(
                    Uploads.DATA.resolve("benefits.json")), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement e : seed) benefits.put(e.getAsJsonObject().get("benefit_id").getAsInt(), e.getAsJsonObject());
            // Projects that other members published before: the 项目 channel lists them.
            for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(
                    Uploads.DATA.resolve("projects.json")), StandardCharsets.UTF_8)).getAsJsonArray()) {
                Project p = new Gson().fromJson(e, Project.class);
                p.proj_id = ++lastId;
                p.web_url = server.config.getProperty("WEB_URL") + "/proj/" + p.proj_id;
                projects.put(p.proj_id, p);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stubs/server/data/benefits.json or projects.json not found", e);
        }
        server.register("benefitproj.get", this::benefit);
        server.register("benefitproj.apply", this::apply);
        server.register("proj.get", this::get);
        server.register("proj.save", this::save);
        server.register("proj.remove", this::remove);
    }

    /** Each project's id and name, oldest first; only the owner's when owner is above 0. */
    public Map<Integer, String> names(int owner) {
        synchronized (server) {
            Map<Integer, String> names = new LinkedHashMap<>();
            for (Project p : projects.values()) {
                if (owner <= 0 || p.user_id == owner) names.put(p.proj_id, p.proj_name);
            }
            return names;
        }
    }

    /** The ids of the user's projects, oldest first. */
    public List<Integer> ownedBy(int userId) {
        synchronized (server) {
            List<Integer> ids = new ArrayList<>();
            for (Project p : projects.values()) {
                if (p.user_id == userId) ids.add(p.proj_id);
            }
            return ids;
        }
    }

    /** Whether the user applied for help from or donated to the charity project (我的公益 lists it). */
    boolean appliedToBenefit(int benefitId, int userId) {
        return application(benefitId, 1, userId) != null || application(benefitId, 2, userId) != null;
    }

    /** The business project with that id, or null. */
    Project project(int projId) {
        return projects.get(projId);
    }

    /** The user's latest application of the type to the target, or null. */
    private Application application(int targetId, int applyType, int userId) {
        for (Application a : applications) {
            if (a.target_id == targetId && a.apply_type == applyType && a.user_id == userId) return a;
        }
        return null;
    }

    private JsonObject findBenefit(int benefitId) throws ApiServer.Fail {
        JsonObject b = benefits.get(benefitId);
        if (b == null) throw new ApiServer.Fail("公益项目不存在");
        return b;
    }

    private Project find(int projId) throws ApiServer.Fail {
        Project p = projects.get(projId);
        if (p == null) throw new ApiServer.Fail("项目不存在");
        return p;
    }

    /** The charity project with the asker's application and donation states. */
    private Object benefit(ApiServer.Call c) throws ApiServer.Fail {
        int id = c.num("benefit_id");
        JsonObject b = findBenefit(id).deepCopy();
        Application apply = application(id, 1, c.num("user_id")), donate = application(id, 2, c.num("user_id"));
        b.addProperty("is_apply", apply != null);
        b.addProperty("apply_status", apply == null ? 0 : apply.status);
        b.addProperty("is_denate", donate != null);
        b.addProperty("denate_status", donate == null ? 0 : donate.status);
        b.addProperty("web_url", server.config.getProperty("WEB_URL") + "/gongyi/" + id);
        return b;
    }

    private Object apply(ApiServer.Call c) throws ApiServer.Fail {
        int target = c.num("benefit_id"), type = c.num("apply_type");
        if (type == 1 || type == 2) {
            findBenefit(target);
        } else if (type == 3) {
            find(target);
        } else {
            throw new ApiServer.Fail("申请类型错误");
        }
        int user = server.accounts.find(c.num("user_id")).user_id;
        Application a = application(target, type, user);
        if (a != null && (a.status == PENDING || a.status == ACCEPTED)) throw new ApiServer.Fail("已经申请过了");
        applications.remove(a);
        a = new Application();
        a.target_id = target;
        a.apply_type = type;
        a.user_id = user;
        a.user_name = c.str("user_name");
        a.phone = c.str("phone");
        a.comp_address = c.str("comp_address");
        a.reason = c.str("reason");
        applications.add(a);
        return null;
    }

    /** The project as the asker sees it: the asker's application state; every look counts as a view. */
    private Object get(ApiServer.Call c) throws ApiServer.Fail {
        Project p = find(c.num("proj_id"));
        p.view_count++;
        p.comt_count = server.comments.count(PROJECT_COMMENT_TYPE, p.proj_id);
        Application a = application(p.proj_id, 3, c.num("user_id"));
        p.is_apply = a != null;
        p.apply_status = a == null ? 0 : a.status;
        return p;
    }

    /** Publishes a new project (proj_id 0) or updates the owner's own. */
    private Object save(ApiServer.Call c) throws ApiServer.Fail {
        int owner = server.accounts.find(c.num("user_id")).user_id;
        Project p;
        if (c.num("proj_id") == 0) {
            p = new Project();
            p.proj_id = ++lastId;
            p.user_id = owner;
            p.web_url = server.config.getProperty("WEB_URL") + "/proj/" + p.proj_id;
        } else {
            p = find(c.num("proj_id"));
            if (p.user_id != owner) throw new ApiServer.Fail("只能修改自己的项目");
        }
        p.proj_name = text(c, "proj_name");
        p.proj_image = text(c, "proj_image");
        p.city = text(c, "city");
        p.proj_area = text(c, "proj_area");
        p.proj_sign = text(c, "proj_sign");
        p.comp_name = text(c, "comp_name");
        p.comp_address = text(c, "comp_address");
        p.comp_contact = text(c, "comp_contact");
        p.website = text(c, "website");
        p.wechatid = text(c, "wechatid");
        p.proj_imgs = text(c, "proj_imgs");
        projects.put(p.proj_id, p);
        return null;
    }

    private static String text(ApiServer.Call c, String key) {
        return c.str(key) == null ? "" : c.str(key);
    }

    private Object remove(ApiServer.Call c) throws ApiServer.Fail {
        Project p = find(c.num("proj_id"));
        if (p.user_id != c.num("user_id")) throw new ApiServer.Fail("只能删除自己的项目");
        projects.remove(p.proj_id);
        applications.removeIf(a -> a.apply_type == 3 && a.target_id == p.proj_id);
        server.comments.removeAll(PROJECT_COMMENT_TYPE, p.proj_id);
        return null;
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** The stand-in server's address books: one-way contacts (A adds B, B shows in A's list). */
public class Contacts {

    /** A contact as the app reads it (Contact bean keys). */
    public static class Contact {
        public int contact_id;
        public int contact_user_id;
        public int user_id;
        public String nick_name;
        public String user_image;
        public String contact_phone;
        public String user_phone;
        public boolean is_followed;
        public String create_time = "";
        public String user_role = "";
        public String comp_name = "";
        public String area = "";
    }

    /** owner added contact_user_id. */
    static class Relation {
        int contact_id, owner, contact_user_id;
        long created;
    }

    private final ApiServer server;
    private final List<Relation> relations = new ArrayList<>();
    private int lastId;

    Contacts(ApiServer server) {
        this.server = server;
        server.register("contact.add", this::add);
        server.register("contact.remove", this::remove);
        server.register("contact.search", this::search);
        server.register("user.contact_list", this::list);
        server.register("user.contact_vefy", this::verify);
    }

    /** Whether owner has contact in their address book. */
    public boolean isFriend(int owner, int contact) {
        synchronized (server) {
            return relation(owner, contact) != null;
        }
    }

    private Relation relation(int owner, int contact) {
        for (Relation r : relations) {
            if (r.owner == owner && r.contact_user_id == contact) return r;
        }
        return null;
    }

    /** The user as an entry of the asker's lists. */
    private Contact contact(int asker, Accounts.User u) {
        Contact c = new Contact();
        c.contact_user_id = u.user_id;
        c.user_id = u.user_id;
        c.nick_name = u.nick_name;
        c.user_image = u.user_image;
        c.contact_phone = u.phone;
        c.user_phone = u.phone;
        c.is_followed = relation(asker, u.user_id) != null;
        c.area = u.province + u.city + u.district;
        return c;
    }

    private Object add(ApiServer.Call c) throws ApiServer.Fail {
        return add(server.accounts.find(c.num("user_id")).user_id, server.accounts.find(c.num("contact_user_id")).user_id);
    }

    /** owner adds other to their address book. */
    public Object add(int owner, int other) throws ApiServer.Fail {
        synchronized (server) {
            if (owner == other) throw new ApiServer.Fail("不能添加自己");
            if (relation(owner, other) != null) throw new ApiServer.Fail("已经是好友");
            Relation r = new Relation();
            r.contact_id = ++lastId;
            r.owner = owner;
            r.contact_user_id = other;
            r.created = System.currentTimeMillis();
            relations.add(r);
            return null;
        }
    }

    private Object remove(ApiServer.Call c) throws ApiServer.Fail {
        int owner = c.num("user_id");
        for (Relation r : relations) {
            if (r.owner == owner && (r.contact_id == c.num("contact_id") || r.contact_user_id == c.num("contact_user_id"))) {
                relations.remove(r);
                return null;
            }
        }
        throw new ApiServer.Fail("好友不存在");
    }

    private Object search(ApiServer.Call c) {
        int asker = c.num("user_id");
        String text = c.str("search") == null ? "" : c.str("search").trim();
        List<Contact> found = new ArrayList<>();
        for (Accounts.User u : server.accounts.users.values()) {
            if (u.user_id != asker && !text.isEmpty() && (u.phone.contains(text) || u.nick_name.contains(text))) {
                found.add(contact(asker, u));
            }
        }
        return ApiServer.page(found, c);
    }

    private Object list(ApiServer.Call c) {
        int owner = c.num("viewed_user_id");
        List<Contact> list = new ArrayList<>();
        for (Relation r : relations) {
            if (r.owner != owner) continue;
            Contact contact = contact(owner, server.accounts.user(r.contact_user_id));
            contact.contact_id = r.contact_id;
            contact.create_time = ApiServer.time(r.created);
            list.add(contact);
        }
        return ApiServer.page(list, c);
    }

    /** The registered users among the sent phone-book entries, each phone echoed as it was sent. */
    private Object verify(ApiServer.Call c) {
        int asker = c.num("user_id");
        JsonElement sent = c.fields.get("contacts");
        JsonArray entries = sent == null ? new JsonArray()
                : sent.isJsonArray() ? sent.getAsJsonArray() : JsonParser.parseString(sent.getAsString()).getAsJsonArray();
        List<Contact> found = new ArrayList<>();
        for (JsonElement e : entries) {
            String phone = ((JsonObject) e).get("phone").getAsString();
            Accounts.User u = server.accounts.byPhone(phone);
            if (u != null && u.user_id != asker) {
                Contact contact = contact(asker, u);
                contact.contact_phone = phone;
                found.add(contact);
            }
        }
        return found;
    }
}

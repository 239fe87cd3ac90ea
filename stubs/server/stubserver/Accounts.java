package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in server's accounts: users and their sessions. */
public class Accounts {

    /** A user as the app reads it (User bean keys); the password is never sent. */
    public static class User {
        public int user_id;
        public String phone = "";
        public String nick_name = "";
        public String user_image = "";
        public int gender;
        public int birth_year;
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String id_code = "";
        public String user_sign = "";
        public boolean is_friend;
        transient String password = "";
    }

    private final ApiServer server;
    final Map<Integer, User> users = new LinkedHashMap<>();

    Accounts(ApiServer server) {
        this.server = server;
        server.register("user.relogin", this::relogin);
    }

    /** Makes an account directly, as registering does. */
    public synchronized User create(String phone, String password, String nickName) {
        User u = new User();
        u.user_id = users.size() + 1;
        u.phone = phone;
        u.password = password;
        u.nick_name = nickName;
        users.put(u.user_id, u);
        return u;
    }

    public synchronized User user(int userId) {
        return users.get(userId);
    }

    User find(int userId) throws ApiServer.Fail {
        User u = users.get(userId);
        if (u == null) throw new ApiServer.Fail("用户不存在");
        return u;
    }

    private Object relogin(ApiServer.Call c) throws ApiServer.Fail {
        User u = find(c.num("user_id"));
        server.bind(c.session, u.user_id);
        return u;
    }
}

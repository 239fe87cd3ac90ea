package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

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

    /** A verification code, as an SMS would carry it. */
    static class Sms {
        String phone, type, code;
        long expiry;
    }

    private static final long VALID_MS = 10 * 60 * 1000;
    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    /** auth_token → expiry time. */
    private final Map<String, Long> tokens = new HashMap<>();
    /** sms_key → the code sent. */
    private final Map<String, Sms> smsKeys = new HashMap<>();
    /** The last code "sent" to each phone: the stand-in for the SMS gateway (also printed to the log). */
    private final Map<String, String> lastCodes = new HashMap<>();

    Accounts(ApiServer server) {
        this.server = server;
        server.register("user.relogin", this::relogin);
        server.register("sys.auth", this::auth);
        server.register("sms.send", this::sendSms);
        server.register("user.add", this::add);
        server.register("user.login", this::login);
        server.register("user.reset", this::reset);
        server.register("user.modify_pwd", this::modifyPwd);
        server.register("user.logout", this::logout);
        server.register("user.get", this::get);
        server.register("user.modify", this::modify);
    }

    /** Makes an account directly, as registering does. */
    public User create(String phone, String password, String nickName) {
        synchronized (server) {
            User u = new User();
            u.user_id = users.size() + 1;
            u.phone = phone;
            u.password = password;
            u.nick_name = nickName;
            users.put(u.user_id, u);
            return u;
        }
    }

    public User user(int userId) {
        synchronized (server) {
            return users.get(userId);
        }
    }

    User find(int userId) throws ApiServer.Fail {
        User u = users.get(userId);
        if (u == null) throw new ApiServer.Fail("用户不存在");
        return u;
    }

    /** The code last sent to the phone by sms.send, as its owner would read it on the phone. */
    public String lastSmsCode(String phone) {
        synchronized (server) {
            return lastCodes.get(phone);
        }
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private Object auth(ApiServer.Call c) {
        String token = server.token();
        tokens.put(token, System.currentTimeMillis() + VALID_MS);
        JsonObject data = new JsonObject();
        data.addProperty("auth_token", token);
        return data;
    }

    private Object sendSms(ApiServer.Call c) throws ApiServer.Fail {
        String phone = c.str("phone"), type = c.str("type");
        if (phone == null || phone.isEmpty()) throw new ApiServer.Fail("请输入手机号码");
        if ("A".equals(type) && byPhone(phone) != null) throw new ApiServer.Fail("该手机号已注册");
        if ("B".equals(type) && byPhone(phone) == null) throw new ApiServer.Fail("该手机号未注册");
        Sms sms = new Sms();
        sms.phone = phone;
        sms.type = type;
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expiry = System.currentTimeMillis() + VALID_MS;
        String key = server.token();
        smsKeys.put(key, sms);
        lastCodes.put(phone, sms.code);
        ApiServer.log("SMS to " + phone + ": 验证码 " + sms.code);
        JsonObject data = new JsonObject();
        data.addProperty("sms_key", key);
        return data;
    }

    /** The sms_key's code, checked against the phone, the type and the code the user typed. */
    private void checkSms(ApiServer.Call c, String type) throws ApiServer.Fail {
        Sms sms = smsKeys.get(c.str("sms_key"));
        if (sms == null || !sms.type.equals(type) || !sms.phone.equals(c.str("phone"))) {
            throw new ApiServer.Fail("请先获取验证码");
        }
        if (sms.expiry < System.currentTimeMillis()) throw new ApiServer.Fail("验证码已过期");
        if (!sms.code.equals(c.str("code"))) throw new ApiServer.Fail("验证码错误");
    }

    /** Opens a password envelope: DES/CBC keyed by the key's first 8 characters, holding the key itself. */
    private JsonObject open(String envelope, String key) throws ApiServer.Fail {
        if (envelope == null || key == null || key.length() < 8) throw new ApiServer.Fail("参数错误");
        try {
            byte[] k = key.substring(0, 8).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                    new IvParameterSpec(k));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(envelope));
            JsonObject inner = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!key.equals(inner.get("auth_token").getAsString())) throw new ApiServer.Fail("参数错误");
            return inner;
        } catch (ApiServer.Fail f) {
            throw f;
        } catch (Exception e) {
            throw new ApiServer.Fail("参数错误");
        }
    }

    /** The envelope's auth_token must be one this server issued and still valid. */
    private JsonObject openWithToken(ApiServer.Call c, String key) throws ApiServer.Fail {
        String token = c.str("auth_token");
        Long expiry = token == null ? null : tokens.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) throw new ApiServer.Fail("授权已失效，请重试");
        return open(c.str(key), token);
    }

    private Object add(ApiServer.Call c) throws ApiServer.Fail {
        checkSms(c, "A");
        JsonObject inner = openWithToken(c, "pwd");
        String phone = c.str("phone");
        if (!phone.equals(inner.get("phone").getAsString())) throw new ApiServer.Fail("参数错误");
        if (byPhone(phone) != null) throw new ApiServer.Fail("该手机号已注册");
        smsKeys.remove(c.str("sms_key"));
        User u = create(phone, inner.get("pwd").getAsString(), c.str("nick_name"));
        server.bind(c.session, u.user_id);
        return u;
    }

    private Object login(ApiServer.Call c) throws ApiServer.Fail {
        JsonObject inner = openWithToken(c, "pwd");
        User u = byPhone(c.str("phone"));
        if (u == null || !u.phone.equals(inner.get("phone").getAsString())) throw new ApiServer.Fail("该手机号未注册");
        if (!u.password.equals(inner.get("pwd").getAsString())) throw new ApiServer.Fail("密码错误");
        tokens.remove(c.str("auth_token"));
        server.bind(c.session, u.user_id);
        return u;
    }

    private Object reset(ApiServer.Call c) throws ApiServer.Fail {
        checkSms(c, "B");
        JsonObject inner = open(c.str("pwd"), c.str("sms_key"));
        User u = byPhone(c.str("phone"));
        smsKeys.remove(c.str("sms_key"));
        u.password = inner.get("pwd").getAsString();
        return null;
    }

    private Object modifyPwd(ApiServer.Call c) throws ApiServer.Fail {
        User u = find(c.num("user_id"));
        JsonObject oldPwd = openWithToken(c, "old_pwd");
        JsonObject newPwd = openWithToken(c, "new_pwd");
        if (!u.password.equals(oldPwd.get("pwd").getAsString())) throw new ApiServer.Fail("原密码错误");
        tokens.remove(c.str("auth_token"));
        u.password = newPwd.get("pwd").getAsString();
        return null;
    }

    private Object logout(ApiServer.Call c) {
        server.bind(c.session, 0);
        return null;
    }

    /** The viewed user, with is_friend for the asker. */
    private Object get(ApiServer.Call c) throws ApiServer.Fail {
        User u = find(c.num("viewed_user_id"));
        u.is_friend = server.contacts.isFriend(c.num("user_id"), u.user_id);
        return u;
    }

    /** Changes only the keys sent; birth_year arrives as a string ("" for none) and is kept as an int. */
    private Object modify(ApiServer.Call c) throws ApiServer.Fail {
        User u = find(c.num("user_id"));
        if (c.str("nick_name") != null) u.nick_name = c.str("nick_name");
        if (c.str("user_image") != null) u.user_image = c.str("user_image");
        if (c.str("province") != null) u.province = c.str("province");
        if (c.str("city") != null) u.city = c.str("city");
        if (c.str("district") != null) u.district = c.str("district");
        if (c.str("street") != null) u.street = c.str("street");
        if (c.str("id_code") != null) u.id_code = c.str("id_code");
        if (c.str("birth_year") != null) u.birth_year = c.num("birth_year");
        if (c.str("gender") != null) u.gender = c.num("gender");
        return u;
    }

    private Object relogin(ApiServer.Call c) throws ApiServer.Fail {
        User u = find(c.num("user_id"));
        server.bind(c.session, u.user_id);
        return u;
    }
}

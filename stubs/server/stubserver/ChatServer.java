package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's chat: user.chat over HTTP, and the chat socket on SOCKET_PORT, one line a frame ending in
 * \r\n. A connection says "user.online user_id N" / "user.offline user_id N" (answered) and "soc.heart user_id N"
 * (not answered). Messages and notices go to the recipient's online connection as user.chat_list frames, else
 * they wait until the recipient comes online; an offline connection gets nothing.
 * A new praise or a type 7 comment by someone else gives the trend's author a notice (sender -1 F / -2 G).
 */
public class ChatServer {
    public static final int PRAISE_SENDER = -1, COMMENT_SENDER = -2;

    /** One client connection and the user it is bound to. */
    private static class Conn {
        final Socket socket;
        int userId;
        boolean online;

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    private final ApiServer server;
    /** user_id → the connection it came online on last. */
    private final Map<Integer, Conn> conns = new HashMap<>();
    /** user_id → the frames waiting for the user to come online. */
    private final Map<Integer, List<JsonObject>> waiting = new HashMap<>();
    private int lastNoticeId;

    ChatServer(ApiServer server) {
        this.server = server;
        server.register("user.chat", this::chat);
        server.after("trend.praise", c -> trendNotice(c.num("trend_id"), c.num("user_id"), PRAISE_SENDER, "赞了你的动态"));
        server.after("comt.add", c -> {
            if (c.num("type") == Trends.COMMENT_TYPE) {
                trendNotice(c.num("relate_id"), c.num("comt_user_id"), COMMENT_SENDER, c.str("contents"));
            }
        });
    }

    /** Listens on SOCKET_IP:SOCKET_PORT of config.properties, one thread a connection. */
    void listen() throws IOException {
        ServerSocket listener = new ServerSocket(Integer.parseInt(server.config.getProperty("SOCKET_PORT").trim()), 50,
                InetAddress.getByName(server.config.getProperty("SOCKET_IP").trim()));
        daemon(() -> {
            while (true) {
                try {
                    Conn conn = new Conn(listener.accept());
                    daemon(() -> read(conn));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-chat");
        t.setDaemon(true);
        t.start();
    }

    private void read(Conn conn) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                int userId = 0;
                for (int i = 1; i + 1 < words.length; i += 2) {
                    if (words[i].equals("user_id")) userId = Integer.parseInt(words[i + 1]);
                }
                synchronized (server) {
                    if (words[0].equals("user.online")) online(conn, userId);
                    else if (words[0].equals("user.offline")) offline(conn);
                }
            }
        } catch (IOException | NumberFormatException e) {
            // The client went away or spoke out of turn: drop it.
        }
        synchronized (server) {
            if (conns.get(conn.userId) == conn) conns.remove(conn.userId);
        }
        close(conn);
    }

    private void online(Conn conn, int userId) {
        if (server.accounts.user(userId) == null) {
            send(conn, reply("user.online", false, "用户不存在"));
            return;
        }
        if (conns.get(conn.userId) == conn) conns.remove(conn.userId);
        conn.userId = userId;
        conn.online = true;
        conns.put(userId, conn);
        send(conn, reply("user.online", true, "ok"));
        List<JsonObject> frames = waiting.remove(userId);
        if (frames != null) {
            for (JsonObject f : frames) send(conn, f);
        }
    }

    private void offline(Conn conn) {
        // The reply goes before the connection stops getting frames.
        send(conn, reply("user.offline", true, "ok"));
        conn.online = false;
    }

    private static JsonObject reply(String method, boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("method", method);
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private void send(Conn conn, JsonObject frame) {
        try {
            OutputStream out = conn.socket.getOutputStream();
            out.write((frame.toString() + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            close(conn);
        }
    }

    private static void close(Conn conn) {
        try {
            conn.socket.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    /** Hands the message to the recipient now if online, else when they next come online. */
    private void deliver(int userId, Map<String, Object> data) {
        JsonObject frame = reply("user.chat_list", true, "");
        frame.add("data", Json.tree(data));
        Conn conn = conns.get(userId);
        if (conn != null && conn.online) send(conn, frame);
        else waiting.computeIfAbsent(userId, k -> new ArrayList<>()).add(frame);
    }

    /** A user.chat_list message (ChatMessageEntity keys) from the sender to the user. */
    private Map<String, Object> message(int sender, String nick, String image, int userId, String type, String content,
                                        String url, String related1) {
        Map<String, Object> m = new HashMap<>();
        m.put("notice_id", ++lastNoticeId);
        m.put("send_user_id", sender);
        m.put("send_nick_name", nick);
        m.put("send_user_image", image);
        m.put("recv_user_id", userId);
        m.put("user_id", userId);
        m.put("chat_type", type);
        m.put("notice_type", sender < 0 ? "notice" : "chat");
        m.put("notice_content", content);
        m.put("notice_url", url);
        m.put("related1", related1);
        m.put("create_time", ApiServer.time(System.currentTimeMillis()));
        m.put("is_receive", false);
        m.put("is_pushed", false);
        m.put("isFromMe", false);
        m.put("isRead", false);
        return m;
    }

    private Object chat(ApiServer.Call c) throws ApiServer.Fail {
        Accounts.User sender = server.accounts.find(c.num("user_id"));
        Accounts.User recipient = server.accounts.find(c.num("recv_user_id"));
        String type = c.str("chat_type"), content = c.str("chat_content");
        if (!"A".equals(type) && !"B".equals(type) && !"C".equals(type)) throw new ApiServer.Fail("消息类型错误");
        if (content == null || content.trim().isEmpty()) throw new ApiServer.Fail("请输入内容");
        boolean text = type.equals("A");
        Map<String, Object> m = message(sender.user_id, sender.nick_name, sender.user_image, recipient.user_id, type,
                text ? content : "", text ? "" : content, c.str("releate"));
        deliver(recipient.user_id, m);
        Map<String, Object> data = new HashMap<>();
        data.put("notice_id", m.get("notice_id"));
        data.put("create_time", m.get("create_time"));
        return data;
    }

    /** Tells the trend's author that someone else praised or commented on it. */
    private void trendNotice(int trendId, int opUserId, int sender, String message) {
        int author = server.trends.author(trendId);
        Accounts.User op = server.accounts.user(opUserId);
        if (author == 0 || author == opUserId) return;
        JsonObject trend, fields = new JsonObject();
        fields.addProperty("trend_id", trendId);
        try {
            trend = (JsonObject) Json.tree(server.methods.get("trend.get").call(new ApiServer.Call(fields, "", author)));
        } catch (ApiServer.Fail f) {
            return;
        }
        String images = str(trend.get("img_links"));
        JsonObject related = new JsonObject();
        related.addProperty("op_user_id", op.user_id);
        related.addProperty("op_nick_name", op.nick_name);
        related.addProperty("op_user_image", op.user_image);
        related.addProperty("message", message);
        related.addProperty("image", images.split(",")[0]);
        related.addProperty("title", str(trend.get("trend_content")));
        related.addProperty("trend_id", trendId);
        boolean praise = sender == PRAISE_SENDER;
        deliver(author, message(sender, praise ? "点赞" : "评论", "", author, praise ? "F" : "G",
                op.nick_name + (praise ? "赞了你的动态" : "评论了你的动态"), "", related.toString()));
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

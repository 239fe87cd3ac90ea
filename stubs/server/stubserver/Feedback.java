package stubserver;

import java.util.ArrayList;
import java.util.List;

/** The stand-in server's feedback (sys.feedback): what users sent, kept in memory. */
public class Feedback {

    /** One feedback as the server keeps it. */
    static class Item {
        int user_id;
        String text;
        String time;
    }

    private final ApiServer server;
    private final List<Item> items = new ArrayList<>();

    Feedback(ApiServer server) {
        this.server = server;
        server.register("sys.feedback", c -> {
            if (c.str("feedback") == null || c.str("feedback").isEmpty()) throw new ApiServer.Fail("请输入反馈内容");
            Item item = new Item();
            item.user_id = c.num("user_id");
            item.text = c.str("feedback");
            item.time = ApiServer.time(System.currentTimeMillis());
            items.add(item);
            return null;
        });
    }

    /** The texts the user sent, oldest first. */
    public List<String> from(int userId) {
        synchronized (server) {
            List<String> texts = new ArrayList<>();
            for (Item item : items) {
                if (item.user_id == userId) texts.add(item.text);
            }
            return texts;
        }
    }
}

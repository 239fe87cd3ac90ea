package stubserver;

import java.util.ArrayList;
import java.util.List;

/** The stand-in server's comments, one store for every commented thing (type 1 travel ... 7 trend). */
public class Comments {

    /** A comment as the app reads it (Comment bean keys). */
    public static class Comment {
        public int comt_id;
        public String contents;
        public int comt_user_id;
        public String comt_nick_name;
        public String comt_user_image;
        public int back_user_id;
        public String back_nick_name = "";
        public String space_time;
        transient int type, relate_id;
        transient long created;
    }

    private final ApiServer server;
    /** Newest first. */
    private final List<Comment> comments = new ArrayList<>();
    private int lastId;

    Comments(ApiServer server) {
        this.server = server;
        server.register("comt.list", this::list);
        server.register("comt.add", this::add);
    }

    /** How many comments the item has. */
    public int count(int type, int relateId) {
        return of(type, relateId).size();
    }

    void removeAll(int type, int relateId) {
        comments.removeAll(of(type, relateId));
    }

    private List<Comment> of(int type, int relateId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.type == type && c.relate_id == relateId) list.add(c);
        }
        return list;
    }

    private Object list(ApiServer.Call c) {
        List<Comment> page = ApiServer.page(of(c.num("type"), c.num("relate_id")), c);
        for (Comment comment : page) comment.space_time = ApiServer.spaceTime(comment.created);
        return page;
    }

    private Object add(ApiServer.Call c) throws ApiServer.Fail {
        String contents = c.str("contents");
        if (contents == null || contents.trim().isEmpty()) throw new ApiServer.Fail("请输入评论内容");
        Accounts.User writer = server.accounts.find(c.num("comt_user_id"));
        Comment comment = new Comment();
        comment.comt_id = ++lastId;
        comment.type = c.num("type");
        comment.relate_id = c.num("relate_id");
        comment.contents = contents;
        comment.comt_user_id = writer.user_id;
        comment.comt_nick_name = writer.nick_name;
        comment.comt_user_image = writer.user_image;
        comment.back_user_id = c.num("back_user_id");
        if (comment.back_user_id > 0) comment.back_nick_name = server.accounts.find(comment.back_user_id).nick_name;
        comment.created = System.currentTimeMillis();
        comments.add(0, comment);
        return null;
    }
}

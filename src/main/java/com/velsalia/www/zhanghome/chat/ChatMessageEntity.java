/*
 * Holds one chat message record (ids, sender details, content, resource paths, type strings and
 * status flags) and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor form a pair: they write and read the same fields in the same order. CREATOR
 * is how the platform calls that constructor back. The other members are plain accessors, and two
 * pairs of them reach the same field under different names.
 */
package com.velsalia.www.zhanghome.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageEntity implements Parcelable {

    /**
     * -1 marks an id that was never assigned. send_user_id and recv_user_id use the same default,
     * while user_id defaults to 0.
     */
    private int notice_id = -1; //聊天记录的id


    private String send_user_image; //发送者头像
    private String notice_content; //聊天内容
    private String pictureUrl; //发送的图片
    private String create_time; //时间
    private String chat_type; // 聊天类型
    private String notice_type; //消息类型
    private String notice_url; //消息资源路径
    private String send_nick_name; // 发送者昵称
    private int send_user_id = -1; //发送者 的用户id
    private int recv_user_id = -1; //接受者 的用户id
    private boolean is_receive = false; //消息状态
    private int unread_count = 0; //未读消息数量
    private boolean is_pushed = false; // 是否推送
    private boolean isFromMe = false;//消息的来源自己?
    private boolean isRead = false;//消息已阅读？
    private String related1;//相关信息1

    public ChatMessageEntity() {
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them. A Parcel stores no field names,
     * so inserting, removing or reordering a field on one side without the other would shift every
     * later value into the wrong field.
     */
    protected ChatMessageEntity(Parcel in) {
        notice_id = in.readInt();
        send_user_image = in.readString();
        notice_content = in.readString();
        pictureUrl = in.readString();
        create_time = in.readString();
        chat_type = in.readString();
        notice_type = in.readString();
        notice_url = in.readString();
        send_nick_name = in.readString();
        send_user_id = in.readInt();
        recv_user_id = in.readInt();
        // Booleans travel as a single byte, and any nonzero byte reads back as true.
        is_receive = in.readByte() != 0;
        unread_count = in.readInt();
        is_pushed = in.readByte() != 0;
        isFromMe = in.readByte() != 0;
        isRead = in.readByte() != 0;
        related1 = in.readString();
        // user_id is read last because writeToParcel writes it last, after related1.
        user_id = in.readInt();
    }

    /**
     * Android finds CREATOR by this exact static field name when it rebuilds the object.
     * createFromParcel delegates to the protected constructor above.
     */
    public static final Creator<ChatMessageEntity> CREATOR = new Creator<ChatMessageEntity>() {
        @Override
        public ChatMessageEntity createFromParcel(Parcel in) {
            return new ChatMessageEntity(in);
        }

        @Override
        public ChatMessageEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new ChatMessageEntity[size];
        }
    };

    /**
     * Writes the same field as setIsFromMe, so either setter can be used.
     */
    public void setFromMe(boolean fromMe) {
        this.isFromMe = fromMe;
    }

    public String getRelated1() {
        return related1;
    }

    public void setRelated1(String related1) {
        this.related1 = related1;
    }

    /**
     * Included in the parcel but not shown by toString.
     */
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isFromMe() {
        return isFromMe;
    }

    public void setIsFromMe(boolean isFromMe) {
        this.isFromMe = isFromMe;
    }

    /**
     * Reads and writes related1, the same field as getRelated1 and setRelated1.
     */
    public String getReleate() {
        return related1;
    }

    public void setReleate(String releate) {
        this.related1 = releate;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public String getSend_user_image() {
        return send_user_image;
    }

    public void setSend_user_image(String send_user_image) {
        this.send_user_image = send_user_image;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getChat_type() {
        return chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public String getSend_nick_name() {
        return send_nick_name;
    }

    public void setSend_nick_name(String send_nick_name) {
        this.send_nick_name = send_nick_name;
    }

    public int getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(int send_user_id) {
        this.send_user_id = send_user_id;
    }

    public int getRecv_user_id() {
        return recv_user_id;
    }

    public void setRecv_user_id(int recv_user_id) {
        this.recv_user_id = recv_user_id;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public boolean is_receive() {
        return is_receive;
    }

    public void setIs_receive(boolean is_receive) {
        this.is_receive = is_receive;
    }

    public boolean is_pushed() {
        return is_pushed;
    }

    public void setIs_pushed(boolean is_pushed) {
        this.is_pushed = is_pushed;
    }


    @Override
    public String toString() {
        // Builds a single-line description for logging. String fields are wrapped in quotes, and a
        // null field prints as 'null'.
        return "ChatMessageEntity{" +
                "notice_id=" + notice_id +
                ", send_user_image='" + send_user_image + '\'' +
                ", notice_content='" + notice_content + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", create_time='" + create_time + '\'' +
                ", chat_type='" + chat_type + '\'' +
                ", notice_type='" + notice_type + '\'' +
                ", notice_url='" + notice_url + '\'' +
                ", send_nick_name='" + send_nick_name + '\'' +
                ", send_user_id=" + send_user_id +
                ", recv_user_id=" + recv_user_id +
                ", is_receive=" + is_receive +
                ", unread_count=" + unread_count +
                ", is_pushed=" + is_pushed +
                ", isFromMe=" + isFromMe +
                ", releated1=" + related1 +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back against.
        dest.writeInt(notice_id);
        dest.writeString(send_user_image);
        dest.writeString(notice_content);
        dest.writeString(pictureUrl);
        dest.writeString(create_time);
        dest.writeString(chat_type);
        dest.writeString(notice_type);
        dest.writeString(notice_url);
        dest.writeString(send_nick_name);
        dest.writeInt(send_user_id);
        dest.writeInt(recv_user_id);
        // Booleans are stored as 1 or 0 bytes to match the byte-based reads.
        dest.writeByte((byte) (is_receive ? 1 : 0));
        dest.writeInt(unread_count);
        dest.writeByte((byte) (is_pushed ? 1 : 0));
        dest.writeByte((byte) (isFromMe ? 1 : 0));
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(related1);
        dest.writeInt(user_id);
    }
}

/*
 * Keeps one socket connection to the chat server for the signed-in user and tells the server the
 * user is online once it connects. The client is built and connected on a worker thread in
 * onCreate, so socketClient stays null until that thread has run. Each reply line is parsed as
 * JSON and dispatched on its "method": online and offline replies set isOffLine, and chat messages
 * are buffered and written in batches to DB_Chat under the chatting_id last received by EventBus.
 * onStartCommand and SocketOnlineEvent either reconnect or announce the user again, depending on
 * isConnecting and isOffLine. Bound callers get this same instance through the binder.
 */
package com.velsalia.www.zhanghome.socketManager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalia.www.zhanghome.SocketCommon;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.eventbus.ChattingIdEvent;
import com.velsalia.www.zhanghome.eventbus.SocketOnlineEvent;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.vilyever.socketclient.SocketClient;
import com.vilyever.socketclient.helper.SocketClientAddress;
import com.vilyever.socketclient.helper.SocketClientDelegate;
import com.vilyever.socketclient.helper.SocketResponsePacket;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketClientService extends Service implements Parcelable {
    private SocketClient socketClient;
    /**
     * Starts true and turns false only after the server confirms user.online with success; it also
     * stops onDisconnected from reconnecting.
     */
    private boolean isOffLine = true;                   //判断是否下线
    /**
     * True from onConnected until onDisconnected, so it tracks the socket link itself and not
     * whether the server has accepted the user.
     */
    private boolean isConnecting = false;
    private DB_Chat db_chat;
    /**
     * Buffer of received chat messages waiting for the next batch write; it is cleared after each
     * insert.
     */
    private List<ChatMessageEntity> entities = new ArrayList<>();
    /**
     * Arrival time of the most recent chat message, used to tell whether the stream has gone quiet
     * for 1.5 seconds.
     */
    private long time;
    /**
     * Counts automatic reconnects over the whole life of this instance; nothing shown resets it.
     */
    private int connect_count = 0;
    private String TAG = "SocketClientService";
    private int user_id;
    private int chatting_id;

    /**
     * Returns the database created in onCreate, or null if called before onCreate has run.
     */
    public DB_Chat getDb_chat() {
        return db_chat;
    }

    public SocketClientService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new SocketClientServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read here and read again in onStartCommand, so a user who signs in later is announced
        // with the current id.
        user_id = SPConfigUtils.getUserId(getApplicationContext());
        db_chat = new DB_Chat(getApplicationContext());
        EventBus.getDefault().register(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The host name is resolved on this worker thread because a DNS lookup can
                    // block.
                    socketClient = new SocketClient(new SocketClientAddress(InetAddress.getByName(HttpRequestUtil.getSocket_ip()).getHostAddress(), HttpRequestUtil.getSocket_port(), 15000));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // If the host can't be resolved, socketClient stays null. onStartCommand and
                    // the SocketOnlineEvent handler check for that before using it.
                    return;
                }
                socketClient.registerSocketClientDelegate(new SocketClientDelegate() {
                    @Override
                    public void onConnected(SocketClient client) {
                        isConnecting = true;
                        userOnLine();
                    }

                    @Override
                    public void onDisconnected(SocketClient client) {
                        isConnecting = false;
                        LogUtils.i("socket", "连接断开是否调用offline" + isOffLine);
                        // Reconnects only while the user is still meant to be online and fewer
                        // than three reconnects have been made; after the third, a dropped link
                        // stays down until onStartCommand or an online event connects again.
                        if (!isOffLine && connect_count < 3) {
                            socketClient.connect();
                            connect_count++;
                        }

                    }

                    @Override
                    public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                        // Only the user.online and user.offline replies below change the flag.
                        String message = responsePacket.getMessage();
                        LogUtils.i("socket", "message" + message);
                        try {
                            JSONObject messageJson = new JSONObject(message);
                            switch (messageJson.getString("method")) {
                                case "user.online":
                                    if (messageJson.getBoolean("success")) {
                                        isOffLine = false;
                                    }
                                    break;                          //如果上线结果为true则改变上下线标志为false
                                case "soc.heart":
                                    LogUtils.d("socket", "心跳了一下");
                                    break;                 //如果响应数据为心跳数据则说明方法为soc.heart
                                case "user.offline":
                                    if (messageJson.getBoolean("success")) {
                                        isOffLine = true;
                                    }
                                    break;                          //如果下线成功则改标志位为true
                                case "user.chat_list":
                                    LogUtils.d("SocketClientService", "response:" + messageJson.toString());
                                    ChatMessageEntity chatMessageEntity = new Gson().fromJson(messageJson.getJSONObject("data").toString(), new TypeToken<ChatMessageEntity>() {
                                    }.getType());
                                    if (null != chatMessageEntity) {
                                        chatMessageEntity.setIsFromMe(false);
                                        entities.add(chatMessageEntity);
                                        // Every message schedules its own check 1.5 seconds later,
                                        // and a check writes only if no newer message came in that
                                        // window; messages at 0 and 1000 ms give checks at 1500 ms
                                        // (only 500 ms of quiet, skipped) and 2500 ms (1500 ms of
                                        // quiet, both written).
                                        time = System.currentTimeMillis();
                                        // 收到的消息先缓存，1.5秒内没有新消息或满500条时批量写入数据库
                                        new Handler()
                                                .postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LogUtils.d(TAG, "time : " + time + "  ctime :" + System.currentTimeMillis());
                                                        // Writes the buffer early when a check finds exactly
                                                        // 500 messages waiting, even if messages are still
                                                        // arriving.
                                                        if (entities.size() == 500) {
                                                            // Uses chatting_id as it stands when the batch is
                                                            // written, not as it was when each message arrived.
                                                            db_chat.insertMessages(entities, chatting_id);
                                                            entities.clear();
                                                        }
                                                        if (System.currentTimeMillis() - time >= 1500) {
                                                            if (entities.size() > 0) {
                                                                db_chat.insertMessages(entities, chatting_id);
                                                                entities.clear();
                                                            }
                                                        }
                                                    }
                                                }, 1500);
                                    }
                                    break;                         //收到聊天消息
                                case "device.other_login":
                                    break;              //设备别处登陆
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                socketClient.setCharsetName("UTF-8");
                // SOCKET_HEART_SECOND is in seconds and is scaled to the milliseconds the helper
                // takes.
                socketClient.getHeartBeatHelper().setHeartBeatInterval(SocketCommon.SOCKET_HEART_SECOND * 1000);
                socketClient.getHeartBeatHelper().setRemoteNoReplyAliveTimeout(-1);
                // Each heartbeat carries the user id read in onCreate; the server echoes it with
                // method soc.heart, which onResponse only logs.
                socketClient.getHeartBeatHelper().setSendString("soc.heart user_id " + user_id);
                // Both directions are framed as lines ending in CRLF, so each reply arrives as one
                // complete JSON text.
                socketClient.getSocketPacketHelper().setSendTrailerString("\r\n");
                socketClient.getSocketPacketHelper().setReceiveTrailerString("\r\n");
                try {
                    socketClient.connect();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    //每次启动都重新获取一次用户ID，并按需重连或重新上线
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        user_id = SPConfigUtils.getUserId(getApplicationContext());
        if (null != socketClient){
            // When the link is up, the service only announces the user if the server has not yet
            // confirmed them online; when it is down, it reconnects, and onConnected then
            // announces the user.
            if (isConnecting){
                if (isOffLine){
                    userOnLine();
                }
            }else {
                try{
                    socketClient.connect();
                }catch (Exception e){

                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Subscribe
    public  void onChattingIdEvent(ChattingIdEvent chattingIdEvent){
        LogUtils.d(TAG,"收到了顶顶顶顶顶大 size "+chattingIdEvent.getChatting_id());
        // Sets the conversation id under which later batches of buffered messages are stored.
        chatting_id=chattingIdEvent.getChatting_id();
    }
    @Subscribe
    public void onSocketOnlineEvent(SocketOnlineEvent event) {
        // As in onStartCommand: there is no client before the worker thread has built it, nor
        // after the host could not be resolved.
        if (null == socketClient) {
            return;
        }
        if (event.isOnline()) {
            if (isConnecting) {
                if (isOffLine) {
                    userOnLine();
                }
            } else {
                socketClient.connect();
            }

        } else {
            // Only sends the request; isOffLine becomes true when the server answers user.offline
            // with success.
            userOffLine();
        }

    }

    /**
     * Stops this instance for good: it hears no more events and closes its connection, marked
     * offline first so that the disconnection does not reconnect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Set before disconnecting so that onDisconnected sees the user as offline and does not
        // reconnect.
        isOffLine = true;
        if (null != socketClient) {
            socketClient.disconnect();
        }
    }

    /**
     * socketClient must already be built; it is called from onConnected and from the two paths
     * above after their null check.
     */
    public void userOnLine() {
        LogUtils.d(TAG, "用户上线");
        socketClient.sendString("user.online user_id " + user_id);
    }

    public void userOffLine() {
        LogUtils.d(TAG, "用户下线");
        socketClient.sendString("user.offline user_id " + user_id);
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the offline flag and reconnect count go into the parcel; the socket, database and
        // buffer do not.
        dest.writeByte(this.isOffLine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.connect_count);
    }

    /**
     * Rebuilds an instance holding just those two fields, with every other field left at its
     * default and onCreate not run.
     */
    protected SocketClientService(Parcel in) {
        this.isOffLine = in.readByte() != 0;
        this.connect_count = in.readInt();
    }

    public static final Creator<SocketClientService> CREATOR = new Creator<SocketClientService>() {
        @Override
        public SocketClientService createFromParcel(Parcel source) {
            return new SocketClientService(source);
        }

        @Override
        public SocketClientService[] newArray(int size) {
            return new SocketClientService[size];
        }
    };

    //定义内部类Binder，继承Binder
    public class SocketClientServiceBinder extends Binder {
        //返回本地服务
        public SocketClientService getService() {
            // Hands a bound caller this running service instance so it can call its methods
            // directly.
            return SocketClientService.this;
        }
    }
}

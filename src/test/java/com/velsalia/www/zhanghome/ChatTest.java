/*
 * Drives the chat features end to end. Accounts are created on the ApiServer, and other users act
 * through call over HTTP or through a Phone connected to the chat socket; the tests then check the
 * screens, the stored messages and what the Phone receives. runSocketService runs the socket
 * service the app asked for and keeps it in services, so that stopServices can unregister each one
 * from the default EventBus after the test. Most waits go through waitWithClock, which moves the
 * main looper's clock as well as idling it, because the service stores received messages on a
 * delayed looper task. A few checks read private fields of the service and of SoundPlay through
 * ReflectionHelpers.
 */
package com.velsalia.www.zhanghome;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.activity.ChatActivity;
import com.velsalia.www.zhanghome.activity.CommentNoticeActivity;
import com.velsalia.www.zhanghome.activity.FlashActivity;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.activity.PraiseNoticeActivity;
import com.velsalia.www.zhanghome.adapter.CommentNoticeAdapter;
import com.velsalia.www.zhanghome.asynctask.ReadAllMessagesThread;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.chat.SoundPlay;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.imagechoose.MultiImageSelectorActivity;
import com.velsalia.www.zhanghome.eventbus.SocketOnlineEvent;
import com.velsalia.www.zhanghome.socketManager.SocketClientService;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the socket service, the message tab, the chat screen and the notice screens (J15-J17, J22). */
public class ChatTest extends AppTestBase {
    /**
     * Every SocketClientService built in this test. The default EventBus outlives the test, so a
     * service left registered could still receive the next test's events.
     */
    private final List<SocketClientService> services = new ArrayList<>();
    /** What subscribers threw while this test listened. */
    private final List<Throwable> failures = new ArrayList<>();

    @After
    public void stopServices() {
        // Runs after every test, whether it passed or failed.
        for (SocketClientService s : services) EventBus.getDefault().unregister(s);
    }

    @Test
    public void receivedMessagesAreListedWithTheirUnreadCountAndShownInTheChat() throws Exception {
        Accounts.User me = newUser("小王"), li = newUser("李四");
        loginAs(me);
        // Starting the main screen as a logged-in user queues the socket service start, which
        // runSocketService asserts and runs.
        MainActivity main = launch(MainActivity.class);
        runSocketService();
        // Three messages from the partner, one each of types A, B and C; the C one carries its
        // length of 3 in releate.
        call("user.chat", "user_id", li.user_id, "recv_user_id", me.user_id, "chat_type", "A", "chat_content", "你好[微笑]");
        call("user.chat", "user_id", li.user_id, "recv_user_id", me.user_id, "chat_type", "B", "chat_content", server.base() + "/files/x.png");
        call("user.chat", "user_id", li.user_id, "recv_user_id", me.user_id, "chat_type", "C", "chat_content", server.base() + "/files/x.mp3", "releate", "{\"v_length\":3}");

        click(main, R.id.rb_main_message);
        ListView list = (ListView) main.findViewById(R.id.sv_messageList);
        // There is one row per partner: it shows the latest message, the voice as "[语音]", with 3
        // unread.
        waitWithClock(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", text(row, R.id.tv_nickName));
        assertEquals("[语音]", text(row, R.id.tv_content));
        assertEquals("3", text(row, R.id.tv_isRead));

        list.performItemClick(row, 0, 0);
        // Opening the conversation is expected to hide the unread count, as the assertion shows
        // before the chat screen starts.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_isRead).getVisibility());
        Intent chat = nextStarted();
        assertEquals(li.user_id, chat.getIntExtra("chat_user_id", 0));
        // A controller keeps the chat screen so the test can take it through pause, stop, restart
        // and destroy.
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        ListView messages = (ListView) chatScreen.get().findViewById(R.id.lv_chat);
        waitWithClock(() -> messages.getAdapter().getCount() == 3);
        assertEquals("你好[微笑]", ((ChatMessageEntity) messages.getAdapter().getItem(0)).getNotice_content());
        assertTrue(((ChatMessageEntity) messages.getAdapter().getItem(1)).getNotice_url().endsWith("x.png"));
        // The length 3 from releate is shown as "3''".
        assertEquals("3''", text(messages.getAdapter().getView(2, null, messages), R.id.tv_voice_duration));

        // back from another screen, the service takes the chat as open again
        chatScreen.pause().stop().restart().start().resume();
        // chatting_id holds the service's record of the open chat; it must be the partner again
        // after the restart.
        assertEquals(li.user_id, (int) ReflectionHelpers.getField(services.get(0), "chatting_id"));

        // once the chat is closed, the partner's next message is unread again
        chatScreen.pause().stop().destroy();
        call("user.chat", "user_id", li.user_id, "recv_user_id", me.user_id, "chat_type", "A", "chat_content", "还在吗");
        waitWithClock(() -> "还在吗".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_content)));
        // The earlier three were read when the chat opened, so the count starts over at 1.
        assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.tv_isRead));
    }

    @Test
    public void chatSendsTextWithEmojiAPhotoAndAVoiceAndShowsTheReplyAtOnce() throws Exception {
        Accounts.User me = newUser("小王"), li = newUser("李四");
        loginAs(me);
        // The emoji table lives in the FaceConversionUtil instance, which is kept across tests in
        // the process; it is loaded only while empty, before the face board needs it.
        if (FaceConversionUtil.getInstace().getPageEmojis().isEmpty()) FaceConversionUtil.getInstace().getFaceFileText(app);
        // External storage is reported as mounted for the photo and voice steps below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = chatWith(li);
        runSocketService();
        // The partner comes online on the socket before anything is sent, so the server can pass
        // each message on to it.
        Phone phone = new Phone(li.user_id);
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // the (empty) history is read before anything is sent
        waitForMessageReaders();

        // text with an emoji from the panel; the send button shows only while there is text
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
        // Two spaces count as no content: the send is refused with a toast and nothing is listed.
        type(chat, R.id.et_text_content, "  ");
        click(chat, R.id.btn_send);
        waitUntil(() -> "发送失败请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, messages.getAdapter().getCount());
        type(chat, R.id.et_text_content, "你好");
        click(chat, R.id.iv_openFaceBoard);
        // Moves the looper 100 ms so the face board has opened before its grid is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // first finds the grid by a depth-first search below the view pager.
        GridView faces = first(chat.findViewById(R.id.viewpager_face), GridView.class);
        // the delete key (the page's last cell) takes a ']' with no '[' before it alone
        type(chat, R.id.et_text_content, "你好]");
        ((EditText) chat.findViewById(R.id.et_text_content)).setSelection(3);
        // With the cursor at 3, after the ']', the last cell deletes; only that character is
        // expected to go, leaving "你好".
        faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
        assertEquals("你好", text(chat, R.id.et_text_content));
        // The first cell inserts its emoji as the code "[微笑]" at the cursor.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        assertEquals("你好[微笑]", text(chat, R.id.et_text_content));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_send).getVisibility());
        click(chat, R.id.btn_send);
        // waitWithClock lets the service's delayed write run; the sent message then shows, the box
        // empties and the send button hides again.
        waitWithClock(() -> messages.getAdapter().getCount() == 1);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(chat, R.id.et_text_content));
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());

        // a photo from the picker
        click(chat, R.id.iv_choosePhotos);
        Intent pick = nextStarted();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // Hands the chat a picker answer holding one real picture file, as the picker would return
        // it.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, picked(1));
        waitWithClock(() -> messages.getAdapter().getCount() == 2);

        // a voice message held for two seconds
        click(chat, R.id.iv_voice);
        View voice = chat.findViewById(R.id.btn_startSpeek);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The two seconds pass on the looper's clock only, and the row is expected to read "2''",
        // so the voice length follows that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitWithClock(() -> messages.getAdapter().getCount() == 3);
        assertEquals("2''", text(messages.getAdapter().getView(2, null, messages), R.id.tv_voice_duration));
        // one dragged 200 px up from where the finger went down is not sent
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));

        // the contact gets all three
        JSONObject text = phone.next().getJSONObject("data"), image = phone.next().getJSONObject("data"),
                sound = phone.next().getJSONObject("data");
        assertEquals("你好[微笑]", text.getString("notice_content"));
        assertEquals(me.user_id, text.getInt("send_user_id"));
        assertEquals("B", image.getString("chat_type"));
        assertTrue(image.getString("notice_url").endsWith(".png"));
        assertEquals("C", sound.getString("chat_type"));
        // The voice's length of 2 seconds travels in related1.
        assertEquals("{\"v_length\":2}", sound.getString("related1"));

        // the reply shows in the open chat at once
        call("user.chat", "user_id", li.user_id, "recv_user_id", me.user_id, "chat_type", "A", "chat_content", "收到");
        // The reply is the fourth row: three sent and one received.
        waitWithClock(() -> messages.getAdapter().getCount() == 4);
        ChatMessageEntity reply = (ChatMessageEntity) messages.getAdapter().getItem(3);
        assertEquals("收到", reply.getNotice_content());
        assertFalse(reply.isFromMe());
        phone.close();
    }

    @Test
    public void twoMessagesSentBeforeTheFirstIsConfirmedAreBothKept() throws Exception {
        Accounts.User me = newUser("小王"), li = newUser("李四");
        loginAs(me);
        ChatActivity chat = chatWith(li);
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        waitForMessageReaders();
        type(chat, R.id.et_text_content, "第一句");
        // The second send follows the first at once, before the server confirms it; both must stay
        // in the list and in DB_Chat, in sending order.
        click(chat, R.id.btn_send);
        type(chat, R.id.et_text_content, "第二句");
        click(chat, R.id.btn_send);
        waitWithClock(() -> messages.getAdapter().getCount() == 2);
        assertEquals("第一句", ((ChatMessageEntity) messages.getAdapter().getItem(0)).getNotice_content());
        assertEquals("第二句", ((ChatMessageEntity) messages.getAdapter().getItem(1)).getNotice_content());
        List<ChatMessageEntity> stored = new DB_Chat(app).selectAllFromDB(li.user_id, me.user_id, 10);
        assertEquals("第一句", stored.get(0).getNotice_content());
        assertEquals("第二句", stored.get(1).getNotice_content());
    }

    @Test
    public void photoTheServerRefusesOrThatCanNoLongerBeReadIsReported() throws Exception {
        Accounts.User me = newUser("小王"), li = newUser("李四");
        loginAs(me);
        ChatActivity chat = chatWith(li);
        // an empty picture, which the server refuses, then one deleted since it was picked
        ArrayList<String> files = picked(2).getStringArrayListExtra("select_result");
        // Opening the file for output and closing it at once leaves the first picture at 0 bytes;
        // the second file is deleted.
        new java.io.FileOutputStream(files.get(0)).close();
        new java.io.File(files.get(1)).delete();
        // The toasts expected in turn: first for the empty picture, then for the deleted one.
        String[] toasts = {"文件为空", "上传失败"};
        for (int i = 0; i < 2; i++) {
            click(chat, R.id.iv_choosePhotos);
            // Each pick holds one file, so each toast belongs to a single failure; the next pick
            // starts only after the earlier toast is seen.
            ArrayList<String> one = new ArrayList<>(files.subList(i, i + 1));
            shadowOf(chat).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", one));
            waitForToast(toasts[i]);
        }
    }

    @Test
    public void voicePlaysOnATapAndStopsOnTheNextAndOneThatCannotOpenBlocksNoOther() {
        Accounts.User me = newUser("小王"), li = newUser("李四");
        loginAs(me);
        String gone = server.base() + "/files/gone.mp3", voice = server.base() + "/files/x.mp3";
        // Opening the gone URL throws IOException in the shadow player, while x.mp3 reports a 3000
        // ms length with no preparation delay.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(gone)), new IOException("not found"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(voice)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // stored as the chat service stores what it receives; the last is of a type this app does not know
        List<ChatMessageEntity> received = new ArrayList<>();
        for (String[] m : new String[][]{{"C", gone}, {"C", voice}, {"H", "名片"}}) {
            ChatMessageEntity e = new ChatMessageEntity();
            e.setSend_user_id(li.user_id);
            e.setChat_type(m[0]);
            e.setNotice_url(m[1]);
            e.setReleate("{\"v_length\":3}");
            e.setCreate_time("2024-05-01 10:00:00");
            received.add(e);
        }
        // Written straight to DB_Chat, so the chat screen finds them when it opens.
        new DB_Chat(app).insertMessages(received, 0);
        ListView messages = (ListView) launch(new Intent(app, ChatActivity.class).putExtra("chat_user_id", li.user_id)).findViewById(R.id.lv_chat);
        // The unknown type H still gets its own row, making three.
        waitUntil(() -> messages.getChildCount() == 3);
        // The drawable of row 1's voice icon, whose running state shows whether that voice plays.
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) messages.getChildAt(1).findViewById(R.id.iv_playVoice)).getDrawable();

        // The failing voice is tapped first; the next tap must still start the good one.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        messages.performItemClick(messages.getChildAt(1), 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(anim.isRunning());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        // A tap on the playing voice stops it: the animation ends and SoundPlay is expected to
        // hold no player.
        messages.performItemClick(messages.getChildAt(1), 1, 0);
        assertFalse(anim.isRunning());
        assertNull(player());
        // tapped again, it plays to its end
        messages.performItemClick(messages.getChildAt(1), 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        // 1 s plus 3 s is past the 3000 ms length, so playback has ended and the player is
        // released again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(anim.isRunning());
        assertNull(player());
    }

    @Test
    public void burstOfMessagesReloadsTheOpenChatAndLoadMoreShowsTheRest() throws Exception {
        Accounts.User me = newUser("小王"), li = newUser("李四");
        loginAs(me);
        ChatActivity chat = chatWith(li);
        runSocketService();
        // Twelve messages arrive in a row while the chat is open.
        for (int i = 1; i <= 12; i++) {
            call("user.chat", "user_id", li.user_id, "recv_user_id", me.user_id, "chat_type", "A", "chat_content", "第" + i + "条");
        }
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // Only the last 10 are shown, with the newest, "第12条", at the bottom.
        waitWithClock(() -> messages.getAdapter().getCount() == 10);
        assertEquals("第12条", ((ChatMessageEntity) messages.getAdapter().getItem(9)).getNotice_content());
        // Row 0 shows the load-more label while older messages remain; tapping it brings in the
        // other 2, the oldest on top.
        View top = messages.getAdapter().getView(0, null, messages).findViewById(R.id.tv_loadMore);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        waitWithClock(() -> messages.getAdapter().getCount() == 12);
        assertEquals("第1条", ((ChatMessageEntity) messages.getAdapter().getItem(0)).getNotice_content());
    }

    @Test
    public void conversationIsFoundBySearchAndDeletedBySwipe() throws Exception {
        Accounts.User me = newUser("小王"), li = newUser("李四"), zhao = newUser("赵六");
        loginAs(me);
        MainActivity main = launch(MainActivity.class);
        runSocketService();
        call("user.chat", "user_id", li.user_id, "recv_user_id", me.user_id, "chat_type", "A", "chat_content", "在吗");
        call("user.chat", "user_id", zhao.user_id, "recv_user_id", me.user_id, "chat_type", "A", "chat_content", "你好");
        click(main, R.id.rb_main_message);
        ListView list = (ListView) main.findViewById(R.id.sv_messageList);
        waitWithClock(() -> list.getChildCount() == 2);

        // Typing filters the conversations by nickname; the clear button restores both rows.
        type(main, R.id.edt_message_search, "李");
        waitWithClock(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四", nickName(list, 0));
        click(main, R.id.iv_et_clear);
        waitWithClock(() -> list.getChildCount() == 2);

        // swipe 赵六's row (the newest, on top) to the left and tap 删除
        View row = list.getChildAt(0);
        // The drag starts 20 px inside the right edge at the row's vertical middle and moves 200
        // px to the left, opening the row's menu.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? x : x - 200, y, 0));
        }
        // The delete label is the first TextView under the open row's second child.
        TextView delete = first(((ViewGroup) row).getChildAt(1), TextView.class);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitWithClock(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四", nickName(list, 0));
    }

    @Test
    public void praiseAndCommentOnATrendReachItsAuthorsNoticeScreens() throws Exception {
        Accounts.User me = newUser("小王"), zhao = newUser("赵六"), qian = newUser("钱七"), sun = newUser("孙八");
        loginAs(me);
        MainActivity main = launch(MainActivity.class);
        runSocketService();
        // A trend by the user; its id is read back through trend.get_list with size 1.
        call("trend.add", "user_id", me.user_id, "trend_content", "春天来了", "img_links", "");
        int trend = call("trend.get_list", "view_user_id", me.user_id, "since", 0, "size", 1)
                .getJSONArray("data").getJSONObject(0).getInt("trend_id");
        // Another user praises the trend and comments on it with type 7; the author is expected to
        // get a notice for each over the socket.
        call("trend.praise", "trend_id", trend, "user_id", zhao.user_id);
        call("comt.add", "type", 7, "relate_id", trend, "contents", "写得好", "comt_user_id", zhao.user_id, "back_user_id", 0);
        click(main, R.id.rb_main_message);
        ListView list = (ListView) main.findViewById(R.id.sv_messageList);
        // Praises and comments make one row each, told apart by chat type, F for praises and G for
        // comments; rowOf finds the rows by type rather than position.
        waitWithClock(() -> list.getAdapter().getCount() == 2);
        int praiseRow = rowOf(list, "F");
        assertEquals("赵六赞了你的动态", text(list.getAdapter().getView(praiseRow, null, list), R.id.tv_notice_content));

        list.performItemClick(list.getChildAt(praiseRow), praiseRow, 0);
        ActivityController<PraiseNoticeActivity> praises = Robolectric.buildActivity(PraiseNoticeActivity.class, nextStarted()).setup();
        RecyclerView notices = (RecyclerView) praises.get().findViewById(R.id.rv_praise_notice);
        waitWithClock(() -> notices.getChildCount() == 1);
        assertEquals("赵六", text(notices.getChildAt(0), R.id.tv_user_name));
        assertEquals("赞了你的动态", text(notices.getChildAt(0), R.id.tv_message));
        assertEquals("春天来了", text(notices.getChildAt(0), R.id.tv_text));
        // a praise that comes while the screen is open shows at once
        call("trend.praise", "trend_id", trend, "user_id", qian.user_id);
        waitWithClock(() -> notices.getChildCount() == 2);
        assertEquals("钱七", text(notices.getChildAt(1), R.id.tv_user_name));

        int commentRow = rowOf(list, "G");
        list.performItemClick(list.getChildAt(commentRow), commentRow, 0);
        ActivityController<CommentNoticeActivity> comments = Robolectric.buildActivity(CommentNoticeActivity.class, nextStarted()).setup();
        RecyclerView commentList = (RecyclerView) comments.get().findViewById(R.id.rv_comment_notice);
        waitWithClock(() -> commentList.getChildCount() == 1);
        assertEquals("写得好", text(commentList.getChildAt(0), R.id.tv_message));

        // once both screens are closed, new notices arrive unread
        praises.pause().stop().destroy();
        comments.pause().stop().destroy();
        call("trend.praise", "trend_id", trend, "user_id", sun.user_id);
        call("comt.add", "type", 7, "relate_id", trend, "contents", "同感", "comt_user_id", sun.user_id, "back_user_id", 0);
        waitWithClock(() -> "孙八评论了你的动态".equals(text(list.getAdapter().getView(rowOf(list, "G"), null, list), R.id.tv_notice_content)));
        assertEquals("孙八赞了你的动态", text(list.getAdapter().getView(rowOf(list, "F"), null, list), R.id.tv_notice_content));
        assertEquals("1", text(list.getAdapter().getView(rowOf(list, "F"), null, list), R.id.tv_isRead));
        assertEquals("1", text(list.getAdapter().getView(rowOf(list, "G"), null, list), R.id.tv_isRead));
    }

    @Test
    public void loadMoreOnThePraiseNoticesShowsEachNoticeOnce() throws Exception {
        Accounts.User me = newUser("小王");
        loginAs(me);
        launch(MainActivity.class);
        runSocketService();
        call("trend.add", "user_id", me.user_id, "trend_content", "夏天", "img_links", "");
        int trend = call("trend.get_list", "view_user_id", me.user_id, "since", 0, "size", 1)
                .getJSONArray("data").getJSONObject(0).getInt("trend_id");
        // Twelve praises, each from a new user.
        for (int i = 0; i < 12; i++) call("trend.praise", "trend_id", trend, "user_id", newUser("点赞" + i).user_id);
        // Waits until DB_Chat returns all 12 stored notices, so the screen opens on all of them.
        waitWithClock(() -> new DB_Chat(app).selectAllFromDB(-1, me.user_id, 20).size() == 12);

        PraiseNoticeActivity praises = launch(PraiseNoticeActivity.class);
        RecyclerView notices = (RecyclerView) praises.findViewById(R.id.rv_praise_notice);
        // The screen shows 10 of the 12 at first.
        waitWithClock(() -> notices.getAdapter().getItemCount() == 10);
        // Scrolling to the top makes sure row 0, with its load-more label, is bound before the
        // tap.
        notices.scrollToPosition(0);
        waitWithClock(() -> notices.findViewHolderForAdapterPosition(0) != null);
        notices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_loadMore).performClick();
        // Load more reads stored messages on a ReadAllMessagesThread; this wait and the extra
        // second let its result reach the list.
        waitForMessageReaders();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 10 plus the 2 older ones gives 12, with no notice listed twice.
        assertEquals(12, notices.getAdapter().getItemCount());
        // the older notices come in above, where the list stays
        assertEquals(0, ((LinearLayoutManager) notices.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCommentNoticeWithoutAMessageShowsNoneInARecycledRow() {
        ChatMessageEntity said = new ChatMessageEntity(), quiet = new ChatMessageEntity();
        said.setRelated1("{\"op_nick_name\":\"赵六\",\"message\":\"写得好\",\"title\":\"春天来了\"}");
        quiet.setRelated1("{\"op_nick_name\":\"钱七\",\"title\":\"春天来了\"}");
        // The adapter is driven directly: one holder is bound to the notice that has a message,
        // then rebound to the one without.
        RecyclerView.Adapter adapter = new CommentNoticeAdapter(app, Arrays.asList(said, quiet), null);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("写得好", text(row.itemView, R.id.tv_message));
        adapter.bindViewHolder(row, 1);
        assertEquals("钱七", text(row.itemView, R.id.tv_user_name));
        // Rebinding must clear the earlier message rather than leave "写得好" in the recycled row.
        assertEquals("", text(row.itemView, R.id.tv_message));
    }

    @Test
    public void messageForAnOfflineUserArrivesWhenTheyComeBack() throws Exception {
        Accounts.User me = newUser("小王"), li = newUser("李四");
        loginAs(me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SocketClientService service = runSocketService();
        // Waits for the service to be online before it is taken offline.
        waitWithClock(() -> !(Boolean) ReflectionHelpers.getField(service, "isOffLine"));
        // the screen goes off
        EventBus.getDefault().post(new SocketOnlineEvent(false));
        waitWithClock(() -> ReflectionHelpers.getField(service, "isOffLine"));
        call("user.chat", "user_id", li.user_id, "recv_user_id", me.user_id, "chat_type", "A", "chat_content", "在吗");
        controller.get().findViewById(R.id.rb_main_message).performClick();
        ListView list = (ListView) controller.get().findViewById(R.id.sv_messageList);
        // Three seconds pass on the looper's clock while the service is offline, and the message
        // must not appear yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, list.getAdapter().getCount());

        // Bringing the main screen back is expected to put the service online again and deliver
        // the missed message.
        controller.pause().stop().restart().start().resume();
        waitWithClock(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四", nickName(list, 0));
    }

    @Test
    public void serviceWithoutAClientIgnoresTheScreenComingBackAndADestroyedOneLetsGoOfItsConnection() throws Exception {
        loginAs(newUser("小王"));
        // With this test registered, EventBus delivers SubscriberExceptionEvent to
        // onSubscriberException while the first service handles the event.
        EventBus.getDefault().register(this);
        // no network at its start: the chat host can't be resolved
        ReflectionHelpers.setStaticField(HttpRequestUtil.class, "socket_ip", "chat.host.invalid");
        // Created only, with no start command, so the service has no client when the online event
        // comes.
        services.add(Robolectric.buildService(SocketClientService.class).create().get());
        EventBus.getDefault().post(new SocketOnlineEvent(true));
        EventBus.getDefault().unregister(this);
        // No subscriber may have thrown on the online event.
        assertTrue(failures.toString(), failures.isEmpty());

        // Restores the configured socket host for the second service.
        HttpRequestUtil.initData(app);
        ServiceController<SocketClientService> controller = Robolectric.buildService(SocketClientService.class).create().startCommand(0, 1);
        SocketClientService service = controller.get();
        services.add(service);
        waitWithClock(() -> !(Boolean) ReflectionHelpers.getField(service, "isOffLine"));
        controller.destroy();
        // Destroying the service must unregister it from EventBus and leave it not connecting,
        // even after another second of looper time, so it does not reconnect.
        assertFalse(EventBus.getDefault().isRegistered(service));
        waitWithClock(() -> !(Boolean) ReflectionHelpers.getField(service, "isConnecting"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse((Boolean) ReflectionHelpers.getField(service, "isConnecting"));
    }

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber throws; the throwable is kept
     * for the check once the test stops listening.
     */
    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    @Test
    public void guestOnTheMessageTabIsAskedToLogIn() {
        MainActivity main = launch(MainActivity.class);
        // A guest starts no socket service.
        assertNull(shadowOf(app).getNextStartedService());
        click(main, R.id.rb_main_message);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未登录，请先登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button must lead to the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void screenRestoredAfterTheAppWasKilledClosesAllAndReopensTheSplashScreen() {
        Accounts.User me = newUser("小王");
        loginAs(me);
        MainActivity main = launch(MainActivity.class);
        // Takes the queued activity start, if any, left from the main screen, so the check below
        // reads only what the kill caused.
        nextStarted();
        // Marks the app as killed, as when the system restores its screens without passing through
        // the splash screen.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_FORCE_KILLED);
        // Opening any screen in that state is expected to finish every open screen and start
        // FlashActivity.
        ChatActivity chat = launch(new Intent(app, ChatActivity.class).putExtra("chat_user_id", 5));
        assertTrue(main.isFinishing());
        assertTrue(chat.isFinishing());
        assertEquals(FlashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Index of the first adapter row of the given chat type; throws AssertionError when no row has
     * it.
     */
    private static int rowOf(ListView list, String chatType) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (chatType.equals(((ChatMessageEntity) list.getAdapter().getItem(i)).getChat_type())) return i;
        }
        throw new AssertionError("no row of type " + chatType);
    }

    /** Opens the chat with a user, named and pictured. */
    private ChatActivity chatWith(Accounts.User user) {
        return launch(new Intent(app, ChatActivity.class).putExtra("chat_user_id", user.user_id)
                .putExtra("chat_user_name", user.nick_name).putExtra("chat_user_image", user.user_image));
    }

    /** Waits until no thread reads stored messages any more. */
    private void waitForMessageReaders() {
        // Looks through every live thread for a ReadAllMessagesThread, so a read the screen
        // started has finished before the test goes on.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ReadAllMessagesThread));
    }

    /** The voice player SoundPlay holds, or null. */
    private static MediaPlayer player() {
        // Reads SoundPlay's static mediaPlayer field; the tests expect null once playback is
        // stopped or has ended.
        return ReflectionHelpers.getStaticField(SoundPlay.class, "mediaPlayer");
    }

    private static String nickName(ListView list, int position) {
        return ((ChatMessageEntity) list.getAdapter().getItem(position)).getSend_nick_name();
    }

    /**
     * Depth-first, in child order, checking v itself first; returns null when no view of the type
     * lies at or below v.
     */
    private static <T extends View> T first(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), c);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The other user's phone: a plain client of the chat socket, online as that user. */
    private class Phone implements Closeable {
        /**
         * Connects to the server's chat socket on the local host at the configured SOCKET_PORT.
         */
        private final Socket socket = new Socket("127.0.0.1", Integer.parseInt(server.config.getProperty("SOCKET_PORT")));
        private final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));

        Phone(int userId) throws IOException {
            // Each read waits at most 10 s, so a frame that never comes fails the test instead of
            // hanging it.
            socket.setSoTimeout(10000);
            // Signs the user online with one command line ending in CRLF; the first reply line
            // must report success.
            socket.getOutputStream().write(("user.online user_id " + userId + "\r\n").getBytes(StandardCharsets.UTF_8));
            assertTrue(in.readLine().contains("\"success\":true"));
        }

        /** The next frame the server sends. */
        JSONObject next() throws Exception {
            // Each frame is one line of JSON.
            return new JSONObject(in.readLine());
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /** Runs the chat service the app started, as the system would. */
    private SocketClientService runSocketService() {
        // The service the app last asked to start; the assertion fails if it is another service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SocketClientService.class.getName(), started.getComponent().getClassName());
        // Created and started with flags 0 and start id 1, as the system would run it.
        SocketClientService s = Robolectric.buildService(SocketClientService.class, started).create().startCommand(0, 1).get();
        services.add(s);
        return s;
    }

    /**
     * Like waitUntil, with the looper's clock running a little slower than the wall clock: the service writes what
     * it received when the wall clock shows 1.5 s after the last, on a looper task 1.5 s later.
     */
    private void waitWithClock(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round moves the looper 100 ms while at least 110 ms pass on the wall clock:
            // after 15 rounds the looper has moved 1.5 s against at least 1.65 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(110);
        }
    }

    /** Calls the server over HTTP as another user would (fields as key, value pairs); returns the reply. */
    private JSONObject call(String method, Object... fields) throws Exception {
        // Fields come as name and value pairs: ("user_id", 5, "size", 1) gives
        // {"user_id":5,"size":1}; every name must be a String.
        JSONObject json = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) json.put((String) fields[i], fields[i + 1]);
        // reply blocks until the app's HTTP client answers; a failed call yields text starting
        // "failed: ", which the JSONObject constructor rejects.
        return new JSONObject(reply(c -> TOkHttpUtils.getInstance().get(app, json, method, c)));
    }
}

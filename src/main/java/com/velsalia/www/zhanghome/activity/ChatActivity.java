/*
 * Runs a one-to-one chat screen in which PUserChat fills the list and sends messages for the peer
 * whose id, name and image come from the intent. ChatBottomBar calls back here for text sends and
 * photo picks, and its voice recorder reports straight to the presenter. A picked photo returns
 * through onActivityResult and is passed to the presenter for upload. On create and on restart the
 * screen posts a ChattingIdEvent with the peer id, and on stop it posts one with -1000. Other
 * EventBus subscribers can therefore follow whether this chat is showing.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.SocketActivity;
import com.velsalia.www.zhanghome.chat.ChatBottomBar;
import com.velsalia.www.zhanghome.eventbus.ChattingIdEvent;
import com.velsalia.www.zhanghome.presenter.PUserChat;
import com.velsalia.www.zhanghome.utils.ImgSelectUtils;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends SocketActivity implements ChatBottomBar.ChatBottomBarListener,View.OnClickListener{

    private PUserChat pUserChat;
    private TextView tv_chatName;
    private ImageView iv_finish;
    private ListView lv_chat;
    /**
     * This stays -1 when the intent has no "chat_user_id" extra.
     */
    private int chat_user_id = -1;
    private int send_user_id = -1;
    private String chat_user_name,chat_user_image;
    private ChatBottomBar chat_bottom_bar;
    private final int OPEN_PHOTOS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        tv_chatName = (TextView) findViewById(R.id.tv_chatName);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        chat_bottom_bar = (ChatBottomBar) findViewById(R.id.chat_bottom_bar);
        chat_user_id = getIntent().getIntExtra("chat_user_id",-1);
        chat_user_name = getIntent().getStringExtra("chat_user_name");
        chat_user_image = getIntent().getStringExtra("chat_user_image");

        // The event is posted before the presenter exists, so only subscribers that are already
        // registered receive it.
        EventBus.getDefault().post(new ChattingIdEvent(chat_user_id));
        // For peer id -3 the input bar is hidden, which leaves the conversation read-only.
        if (chat_user_id == -3){
            chat_bottom_bar.setVisibility(View.GONE);
        }
        pUserChat = new PUserChat(this,lv_chat,chat_user_id,chat_user_name,chat_user_image);
        tv_chatName.setText(chat_user_name);
        chat_bottom_bar.setChatBottomBarListener(this);
        chat_bottom_bar.setVoiceRecorderListener(pUserChat);
        // Voice recording gets an output folder only when external storage is mounted. The
        // "voiceZhang" folder is created on first use. Without storage no path is set and the user
        // is told that recording is unavailable.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File outputFilePath = new File(Environment.getExternalStorageDirectory()+"/voiceZhang" );
            if(!outputFilePath.exists()){
                outputFilePath.mkdirs();
            }
            chat_bottom_bar.setOutputFilePath(outputFilePath);
        }else{
            ToastUtils.toastShort(this, "没有可用的存储空间，无法录制语音");
        }
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached from the default EventBus here, so it gets no events after the
        // screen is gone.
        EventBus.getDefault().unregister(pUserChat);
    }

    @Override
    public void toSendTextContent(String textContent){
        // Null or empty text only produces a toast. Any other text is handed to the presenter with
        // "A" as the first argument.
        if(TextUtils.isEmpty(textContent)){
            ToastUtils.toastShort(this, "请输入内容");
        }else{
            pUserChat.sendContent("A", textContent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case OPEN_PHOTOS:
                if (resultCode==RESULT_OK){
                    // Only the first returned path is used, which matches the single-image pick
                    // started in toSendPhoto.
                    ArrayList<String> returnImages = data.getStringArrayListExtra("select_result");
                    String imgPath = returnImages.get(0);
                    if (imgPath!=null){
                        pUserChat.uploadImg(imgPath);// 进行上传
                    }else {
                        LogUtils.e("上传图片","获取图片路径path is null");
                    }
                } else {
                    // Any result other than RESULT_OK, for example a cancelled pick, asks the user
                    // to choose again.
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        // This is posted before super.onStop, and onRestart posts the peer id again when the
        // screen returns.
        EventBus.getDefault().post(new ChattingIdEvent(-1000));
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().post(new ChattingIdEvent(chat_user_id));
    }

    @Override
    public void toSendPhoto() {
        ImgSelectUtils.singlePick(this,OPEN_PHOTOS);
    }

    /**
     * Public so that code holding this activity can empty the input field.
     */
    public void clearEditText(){
        chat_bottom_bar.clearEditText();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}

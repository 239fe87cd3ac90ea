/*
 * Shows the chat message list with a search box, swipe-to-delete and an address book button.
 * onCreateView binds the views and then hands the list view to a PMessageList presenter, which
 * holds the adapter, the chat database access and the queries; the listeners here forward to it.
 * Tapping a row clears its unread count in the list and in the database, then opens a praise
 * notice, comment notice or chat screen depending on the chat type. The presenter is unregistered
 * from EventBus when the view is destroyed, and every visibility change reloads the list.
 */
package com.velsalia.www.zhanghome.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.activity.AddressBookActivity;
import com.velsalia.www.zhanghome.activity.ChatActivity;
import com.velsalia.www.zhanghome.activity.CommentNoticeActivity;
import com.velsalia.www.zhanghome.activity.PraiseNoticeActivity;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.presenter.PMessageList;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.utils.Tools;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenu;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenuCreator;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenuItem;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenuListView;

import org.greenrobot.eventbus.EventBus;

//消息 fragment
public class MessageFragment extends Fragment implements View.OnClickListener {

    private TextView tv_message_addressBook;
    private EditText edt_search;
    private SwipeMenuListView sv_messageList;
    /**
     * Created in onCreateView after bindviews; the listeners set up in bindviews only reach it
     * when an event fires, by which time it exists.
     */
    private PMessageList pMessageList;
    private ImageView iv_et_clear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_message, container, false);
        bindviews(v);
        // Must come after bindviews because it needs the bound list view; update and
        // setUserVisibleHint check it for null because they may run before this.
        pMessageList=new PMessageList(this,sv_messageList);
        return v;
    }

    /**
     * Lets outside code ask for a refresh; it does nothing until the view has been created.
     */
    public void update(){
            if (pMessageList!=null)
            pMessageList.update();
    }

    private void bindviews(View v) {
        tv_message_addressBook=(TextView)v.findViewById(R.id.tv_message_addressBook);
        tv_message_addressBook.setOnClickListener(this);
        edt_search=(EditText)v.findViewById(R.id.edt_message_search);
        iv_et_clear=(ImageView)v.findViewById(R.id.iv_et_clear);
        iv_et_clear.setOnClickListener(this);
        sv_messageList=(SwipeMenuListView)v.findViewById(R.id.sv_messageList);
        // Each row's swipe menu gets one delete item, 80 dp wide, converted to pixels through
        // Tishi.dip2px.
        SwipeMenuCreator creator=new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem =new SwipeMenuItem(getContext());
                // set item width
                deleteItem.setWidth(Tishi.dip2px(getContext(),80));
                // set item icon, background and title
                deleteItem.setIcon(R.mipmap.me_list_button_shanchu);
                deleteItem.setBackground(R.color.title_red);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);

                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon becomes INVISIBLE rather than GONE when the box is empty, so it
                // keeps its space in the layout.
                if (s.length()>0){
                    iv_et_clear.setVisibility(View.VISIBLE);
                }else {
                    iv_et_clear.setVisibility(View.INVISIBLE);
                }
               // Every change, including clearing the box, reruns the contact query with the full
               // current text, which may be an empty string.
               pMessageList.queryContacts(edt_search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sv_messageList.setMenuCreator(creator);
        sv_messageList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // 删除该条消息
                pMessageList.deleteMessage(position);
                return false;
            }
        });
        sv_messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped entry's unread count is zeroed in memory and redrawn first; then the
                // database row keyed by the current user id and the sender id is reset.
                ChatMessageEntity entity = (ChatMessageEntity)sv_messageList.getAdapter().getItem(position);
                entity.setUnread_count(0);
                pMessageList.getAdapter().notifyDataSetChanged();
                //重置该消息阅读数
                pMessageList.getDb_chat().resetUnreadCount(SPConfigUtils.getUserId(getActivity()),entity.getSend_user_id());


                //根据不同的类型，跳转到不同的activity
                if (entity.getChat_type().equals("F")){

                    // Type "F" opens praise notices and type "G" opens comment notices, both
                    // without extras.
                    Intent intent = new Intent(getContext(), PraiseNoticeActivity.class);
                    startActivity(intent);
                }else if (entity.getChat_type().equals("G")){
                    Intent intent = new Intent(getContext(), CommentNoticeActivity.class);
                    startActivity(intent);
                }else {

                    // Any type other than F or G opens a one-to-one chat, passing the sender's id,
                    // nickname and image as extras.
                    Intent chatInt=new Intent(getActivity(),ChatActivity.class);

                    chatInt.putExtra("chat_user_id",entity.getSend_user_id());
                    chatInt.putExtra("chat_user_name",entity.getSend_nick_name());
                    chatInt.putExtra("chat_user_image",entity.getSend_user_image());
                    startActivity(chatInt);

                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_et_clear:

                // Setting empty text fires onTextChanged, which hides this icon and reruns the
                // query with an empty string.
                edt_search.setText("");

                break;
            case R.id.tv_message_addressBook:

                // Here login is read through Tools.getUserId; a value of zero or less calls
                // Tishi.tishi instead of opening the address book.
                if (Tools.getUserId(getActivity())>0){
                    startActivity(new Intent(getActivity(),AddressBookActivity.class));
                }else {
                    Tishi.tishi(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter's EventBus subscription when the view goes away, so events stop
        // reaching a list whose views no longer exist.
        EventBus.getDefault().unregister(pMessageList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
           super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is attached there is no activity to ask or prompt from.
        if (isVisibleToUser && getActivity() != null){
            if (Tools.getUserId(getActivity().getApplicationContext()) <= 0){
                Tishi.tishi(getActivity());
            }
        }
        // The list reloads on every visibility change, whether shown or hidden, once the presenter
        // exists; a logged-out user is prompted only when the page becomes visible.
        if (pMessageList!=null)
            pMessageList.getMessageList();
    }

}

/*
 * Lets the user type a phone number or nickname and hands the trimmed text to PAddUser. The list
 * shows whatever adapter the presenter hands back through setAdapter. Tapping a result asks the
 * presenter to add that contact unless it is already followed. The activity itself holds no result
 * data.
 */
package com.velsalia.www.zhanghome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.ContactAdapter;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.interfaces.IAddPhoneBookFriendView;
import com.velsalia.www.zhanghome.presenter.PAddUser;
import com.velsalia.www.zhanghome.utils.ToastUtils;

/**
 * 添加好友：按手机号或昵称搜索用户并添加
 */
public class AddUserActivity extends BaseActivity implements IAddPhoneBookFriendView {
    private EditText et_add_user_search;
    private ListView lv_add_user;
    private PAddUser pAddUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        et_add_user_search = (EditText) findViewById(R.id.et_add_user_search);
        lv_add_user = (ListView) findViewById(R.id.lv_add_user);
        // The presenter hands its adapter back through setAdapter.
        pAddUser = new PAddUser(this);
        findViewById(R.id.btn_add_user_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and gets the prompt
                // instead of a search.
                String search = et_add_user_search.getText().toString().trim();
                if (search.equals("")) {
                    ToastUtils.toastShort(AddUserActivity.this, "请输入手机号或昵称");
                } else {
                    pAddUser.search(search);
                }
            }
        });
        lv_add_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter the presenter set, so that adapter's items must
                // be Contact objects for this cast to hold.
                Contact contact = (Contact) parent.getAdapter().getItem(position);
                // Tapping a followed contact does nothing, so no second add request is sent for
                // it.
                if (!contact.is_followed()) {
                    pAddUser.addUser(contact);
                }
            }
        });
    }

    @Override
    public void setAdapter(ContactAdapter mAdapter) {
        lv_add_user.setAdapter(mAdapter);
    }
}

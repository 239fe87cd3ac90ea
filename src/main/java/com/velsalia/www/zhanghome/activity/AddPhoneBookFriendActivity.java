/*
 * Shows the phone's contacts so the user can invite them or follow them. The presenter loads the
 * contacts and hands back a ContactAdapter through setAdapter. Tapping an unregistered contact
 * opens an SMS draft with an invitation, while a registered contact who is not yet followed is
 * passed to addUser. Touching a letter on the side bar scrolls the list to that section and shows
 * the letter in a floating text view. That view is added to the window in bindviews and removed in
 * onDestroy.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.ContactAdapter;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.interfaces.IAddPhoneBookFriendView;
import com.velsalia.www.zhanghome.presenter.PAddPhoneBookFriend;
import com.velsalia.www.zhanghome.view.SideBar;

public class AddPhoneBookFriendActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener, IAddPhoneBookFriendView {

    private ListView lv_phoneFriend;
    private SideBar phone_sidebar;
    private EditText et_search;
    private ImageView iv_et_clear;
    private Button btn_add_phone;

    private WindowManager mWindowManager;
    private TextView mDialogText;

    private PAddPhoneBookFriend pAddPhoneBookFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_book_friend);
        bindviews();
        ActivityManager.addActivity(this);

        pAddPhoneBookFriend = new PAddPhoneBookFriend(this);
        pAddPhoneBookFriend.getPhoneContacts();

        lv_phoneFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact contact = (Contact) parent.getAdapter().getItem(position);
                if (!contact.isRegister()) {
                    // Spaces are stripped so that a number such as "138 0000 0000" becomes one
                    // unbroken number in the smsto URI; the sms_body extra fills in the invitation
                    // text.
                    Uri uri = Uri.parse("smsto:" + contact.getContact_phone().replaceAll(" ", ""));
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    sendIntent.putExtra("sms_body", "快来加入世张之家吧~");
                    startActivity(sendIntent);
                } else {
                    // Contacts who are already followed are ignored on tap.
                    if (!contact.is_followed())
                        pAddPhoneBookFriend.addUser(contact);
                }
            }
        });
    }

    private void bindviews() {
        lv_phoneFriend = (ListView) findViewById(R.id.lv_phoneFriend);
        et_search = (EditText) findViewById(R.id.et_search);
        phone_sidebar = (SideBar) findViewById(R.id.phone_sidebar);
        iv_et_clear = (ImageView) findViewById(R.id.iv_et_clear);
        btn_add_phone = (Button) findViewById(R.id.btn_add_phone);
        phone_sidebar.setOnTouchingLetterChangedListener(this);

        mWindowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        // The letter overlay cannot be touched or focused, so it never takes input away from the
        // list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Starts hidden, and the SideBar gets a reference to it so it can show the current letter.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.index_dialog, null);
        mDialogText.setVisibility(View.INVISIBLE);
        mWindowManager.addView(mDialogText, lp);
        phone_sidebar.setTextView(mDialogText);
        btn_add_phone.setOnClickListener(this);
        iv_et_clear.setOnClickListener(this);
        iv_et_clear.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_et_clear:
                et_search.setText("");
                break;
            case R.id.btn_add_phone:
                pAddPhoneBookFriend.matchContacts(et_search.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added directly to the WindowManager, so it has to be removed here,
        // before the activity's window goes away.
        mWindowManager.removeViewImmediate(mDialogText);
        super.onDestroy();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Uses the first character of the touched letter to find the first list position of that
        // section.
        int position = pAddPhoneBookFriend.getContactAdapter().getPositionForSection(s.charAt(0));
        lv_phoneFriend.setSelection(position);
    }

    @Override
    public void setAdapter(ContactAdapter adapter) {
        lv_phoneFriend.setAdapter(adapter);
    }
}

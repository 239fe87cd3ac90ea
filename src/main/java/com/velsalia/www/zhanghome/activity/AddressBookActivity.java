/*
 * Shows the user's contacts in a swipeable list with a search box, a letter side bar and a
 * floating letter indicator. PAddressBook owns the contact data. It is created after the views are
 * bound, supplies the list adapter through setAdapter, filters on every search-text change via
 * matchContacts, and receives rows chosen for deletion through removeUser. Tapping a contact opens
 * ChatActivity for that person, the button opens AddPhoneBookFriendActivity, and the title bar's
 * right button opens AddUserActivity. The letter indicator is a separate window added in bindviews
 * and removed in onDestroy.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.AddressBookAdapter;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.interfaces.IAddressBookView;
import com.velsalia.www.zhanghome.presenter.PAddressBook;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.view.SideBar;
import com.velsalia.www.zhanghome.view.TitleBar;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenu;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenuCreator;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenuItem;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenuListView;

public class AddressBookActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener,
		IAddressBookView, TitleBar.RightButtonListener {
	private String TAG = "AddressBookActivity";
	/**
	 * Adds the letter indicator as its own window and is kept so onDestroy can remove the same
	 * view.
	 */
	private WindowManager mWindowManager;
	/**
	 * 显示字母的TextView
	 */
	private TextView mDialogText;
	private SideBar addressbook_sidebar;
	private SwipeMenuListView sv_addressBook;

	// 联系人
	private PAddressBook pAddressBook;
	// 输入框
	private EditText et_search;
	// 搜索 删除
	private ImageView iv_et_clear;
	// 标题栏
	private TitleBar titleBar;
	private Button btn_add_phoneBookFriend;
	// 加载进度
	private TextView tv_progress;
	private ProgressBar address_progress;

	/**
	 * Clear-icon visibility follows the field's content: shown while it holds text, hidden when
	 * it is empty.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				iv_et_clear.setVisibility(View.VISIBLE);

			} else {

				iv_et_clear.setVisibility(View.INVISIBLE);
			}
			// 搜索监听

			pAddressBook.matchContacts(et_search.getText().toString());

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_book);

		// Views and listeners are bound first. The presenter is created afterwards and updateUI is
		// called once it exists, so the views it fills are already in place.
		bindviews();
		ActivityManager.addActivity(this);
		// 初始化Presenter
		pAddressBook = new PAddressBook(this);
		pAddressBook.updateUI();

	}

	private void bindviews() {
		et_search = (EditText) findViewById(R.id.et_search);
		iv_et_clear = (ImageView) findViewById(R.id.iv_et_clear);
		btn_add_phoneBookFriend = (Button) findViewById(R.id.btn_add_phoneBookFriend);
		titleBar = (TitleBar) findViewById(R.id.titleBar_address);

		tv_progress = (TextView) findViewById(R.id.tv_progress);
		address_progress = (ProgressBar) findViewById(R.id.address_progress);

		sv_addressBook = (SwipeMenuListView) findViewById(R.id.sv_addressBook);

		addressbook_sidebar = (SideBar) findViewById(R.id.addressbook_sidebar);

		btn_add_phoneBookFriend.setOnClickListener(this);
		titleBar.setRightButtonListener(this);
		iv_et_clear.setOnClickListener(this);
		iv_et_clear.setVisibility(View.INVISIBLE);

		// ListView选择列表index
		addressbook_sidebar.setOnTouchingLetterChangedListener(this);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The indicator window is neither focusable nor touchable, so it floats over the list
		// showing the current letter without taking key focus or touches from the screen below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, // 窗口显示在上层级
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, // 窗口不获取焦点、不接收触摸
				PixelFormat.TRANSLUCENT); // 设置窗口背景半透明
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.index_dialog, null);
		// Starts hidden; the side bar receives it through setTextView.
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager.addView(mDialogText, lp);

		addressbook_sidebar.setTextView(mDialogText);

		// 创建侧滑删除菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// One delete action per row, 80 dp wide, converted to pixels for this screen.
				SwipeMenuItem deleteItem = new SwipeMenuItem(AddressBookActivity.this);

				deleteItem.setWidth(Tishi.dip2px(AddressBookActivity.this, 80));

				deleteItem.setIcon(R.mipmap.me_list_button_shanchu);
				deleteItem.setBackground(R.color.title_red);
				deleteItem.setTitle("删除");

				deleteItem.setTitleColor(Color.WHITE);

				menu.addMenuItem(deleteItem);
			}
		};
		sv_addressBook.setMenuCreator(creator);
		// 菜单项点击：删除联系人
		sv_addressBook.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Hands the swiped row's position to removeUser. The menu has a single item, so
				// index is not needed.
				pAddressBook.removeUser(position);
				return false;
			}
		});
		sv_addressBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's item is read back from the list's own adapter and cast to Contact. Its
				// id, nickname and image are passed to ChatActivity to identify the chat partner.
				Contact contact = (Contact) sv_addressBook.getAdapter().getItem(position);
				Intent chatInt = new Intent(AddressBookActivity.this, ChatActivity.class);
				chatInt.putExtra("chat_user_id", contact.getContact_user_id());
				chatInt.putExtra("chat_user_name", contact.getNick_name());
				chatInt.putExtra("chat_user_image", contact.getUser_image());
				startActivity(chatInt);
			}
		});

		et_search.addTextChangedListener(textWatcher);
	}

	public SwipeMenuListView getSv_addressBook() {
		return sv_addressBook;
	}

	public void setSv_addressBook(SwipeMenuListView sv_addressBook) {
		this.sv_addressBook = sv_addressBook;
	}

	public TextView getTv_progress() {
		return tv_progress;
	}

	public void setTv_progress(TextView tv_progress) {
		this.tv_progress = tv_progress;
	}

	/**
	 * Clearing sets empty text, which fires the watcher: the clear icon hides and the filter
	 * re-runs with an empty query.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除按钮
		case R.id.iv_et_clear:
			// 清除搜索框内容
			et_search.setText("");
			break;
		case R.id.btn_add_phoneBookFriend:
			Intent it = new Intent(this, AddPhoneBookFriendActivity.class);
			startActivity(it);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// 移除WindowManager
		mWindowManager.removeViewImmediate(mDialogText);
		super.onDestroy();

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		
		// 根据section获取position
		int position = pAddressBook.getContactAdapter().getPositionForSection(s.charAt(0));
		sv_addressBook.setSelection(position);

	}

	public ProgressBar getAddress_progress() {
		return address_progress;
	}

	public void setAddress_progress(ProgressBar address_progress) {
		this.address_progress = address_progress;
	}

	@Override
	public void setAdapter(AddressBookAdapter adapter) {
		sv_addressBook.setAdapter(adapter);
	}

	/**
	 * The loading hooks from IAddressBookView need no work in this screen.
	 */
	@Override
	public void loadData() {

	}

	@Override
	public void loadEnd() {

	}

	@Override
	public String getSearchText() {
		// Gives the presenter the current query text.
		return et_search.getText().toString();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning to this screen, for example from adding a user, matchContacts runs again
		// with an empty query.
		pAddressBook.matchContacts("");
	}

	@Override
	public void onRightBtnClick() {
        startActivity(new Intent(this,AddUserActivity.class));
	}
}

/*
 * Checks the address book screens end to end: each test creates accounts on the ApiServer, stores
 * the login as the app would, then drives activities and waits for the expected rows, toasts and
 * server state. Friendships live in two places that the tests compare: the server's contacts and
 * the local DB_AddressBook, read through localBook. keepLocally seeds local rows the server does
 * not know. The phone-book test registers the nested PhoneBook provider under the contacts
 * authority through savePhoneContact, so the app reads the contacts the test saved.
 */
package com.velsalia.www.zhanghome;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.activity.AddPhoneBookFriendActivity;
import com.velsalia.www.zhanghome.activity.AddUserActivity;
import com.velsalia.www.zhanghome.activity.AddressBookActivity;
import com.velsalia.www.zhanghome.activity.ChatActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.database.DB_AddressBook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address book and friends: syncing, browsing, finding and adding users, the phone's contacts (J18-J21). */
public class AddressBookTest extends AppTestBase {
    /**
     * Set once PhoneBook is registered. JUnit makes a new test instance for each test, so each
     * test registers its provider on its first saved contact.
     */
    private boolean phoneBook;

    @Test
    public void mainScreenReplacesTheLocalAddressBookWithTheServersAtStart() throws Exception {
        Accounts.User me = newUser("小明"), lin = newUser("林涛");
        server.contacts.add(me.user_id, lin.user_id);
        // The id is the friend's plus 1000, a user the server holds no friendship for, so the sync
        // is expected to drop this row rather than keep it beside the server's list.
        keepLocally(lin.user_id + 1000, "已删的好友");
        loginAs(me);
        launch(MainActivity.class);
        // Waits until the local book holds exactly the server's one friend, which shows the extra
        // row was removed and not just joined by the new one.
        waitUntil(() -> localBook().size() == 1 && localBook().get(0).getContact_user_id() == lin.user_id);
        assertEquals("林涛", localBook().get(0).getNick_name());
    }

    @Test
    public void addressBookListsFriendsByLetterSearchesRemovesAndOpensTheChat() throws Exception {
        Accounts.User me = newUser("小明"), lin = newUser("林涛"), han = newUser("韩梅梅");
        server.contacts.add(me.user_id, lin.user_id);
        server.contacts.add(me.user_id, han.user_id);
        loginAs(me);
        MainActivity main = launch(MainActivity.class);
        // Waits for the start-up sync first, since the address book screen lists what the local
        // book holds.
        waitUntil(() -> localBook().size() == 2);
        click(main, R.id.rb_main_message);
        click(main, R.id.tv_message_addressBook);
        // The address-book button starts an activity; launching the intent it queued runs that
        // screen as the system would.
        AddressBookActivity book = launch(nextStarted());
        ListView list = (ListView) book.findViewById(R.id.sv_addressBook);
        // Rows can appear before both names are bound, so the wait checks the second row's name as
        // well as the count.
        waitUntil(() -> list.getChildCount() == 2 && "林涛".equals(text(list.getChildAt(1), R.id.tv_name)));
        // Each row carries its own index letter; the test expects the friend under "H" above the
        // one under "L".
        assertEquals("H", text(list.getChildAt(0), R.id.tv_index));
        assertEquals("韩梅梅", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("L", text(list.getChildAt(1), R.id.tv_index));
        assertEquals("林涛", text(list.getChildAt(1), R.id.tv_name));

        // touch L on the side bar (the 13th of #, A-Z)
        View bar = book.findViewById(R.id.addressbook_sidebar);
        // The bar has 27 equal slots, '#' then A to Z, so L is slot index 12 and 12.5/27 of the
        // height is its middle. On a 540 px bar y = 250, inside slot 12, which spans 240 to 260.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / 27, 0));
        idle();
        // Touching L is expected to select the list position of its first friend, row 1.
        assertEquals(1, list.getSelectedItemPosition());

        // A search text narrows the adapter to matching friends; the empty text below brings the
        // full list back, checked by waiting for both rows again.
        type(book, R.id.et_search, "林");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("林涛", ((Contact) list.getAdapter().getItem(0)).getNick_name());
        type(book, R.id.et_search, "");
        waitUntil(() -> list.getChildCount() == 2 && "林涛".equals(text(list.getChildAt(1), R.id.tv_name)));

        // Deleting is expected to remove the friendship on the server, in the local book and in
        // the list, leaving only the other friend.
        swipeAndDelete(list, 1);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(server.contacts.isFriend(me.user_id, lin.user_id));
        assertEquals(han.user_id, localBook().get(0).getContact_user_id());

        // Tapping the remaining friend must start the chat with that friend's id and name as
        // extras.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(han.user_id, chat.getIntExtra("chat_user_id", 0));
        assertEquals("韩梅梅", chat.getStringExtra("chat_user_name"));
    }

    @Test
    public void userIsFoundByNickNameAndAddedAndListedInTheAddressBook() {
        Accounts.User me = newUser("小明"), li = newUser("李雷");
        loginAs(me);
        // Built through a controller rather than launch, so the test can stop the screen during
        // the add and bring it back later to see whether it reloads.
        ActivityController<AddressBookActivity> book = Robolectric.buildActivity(AddressBookActivity.class).setup();
        click(book.get(), R.id.title_bar_txt);
        AddUserActivity add = launch(nextStarted());
        // The book is paused and stopped as if it were behind the add screen, so the new friend
        // must appear through the restart, not through a live update.
        book.pause().stop();
        type(add, R.id.et_add_user_search, "李雷");
        click(add, R.id.btn_add_user_search);
        ListView list = (ListView) add.findViewById(R.id.lv_add_user);
        waitUntil(() -> list.getChildCount() == 1);
        // "添加" marks a user who is not yet a friend; after the tap the flag must switch to "已添加".
        assertEquals("添加", text(list.getChildAt(0), R.id.tv_flag));
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(() -> "已添加".equals(text(list.getChildAt(0), R.id.tv_flag)));
        assertEquals("好友添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.contacts.isFriend(me.user_id, li.user_id));

        // The local book must hold the new friend before the restart, since the list shown on
        // resume is expected to come from it.
        waitUntil(() -> localBook().size() == 1);
        book.restart().resume();
        ListView friends = (ListView) book.get().findViewById(R.id.sv_addressBook);
        waitUntil(() -> friends.getChildCount() == 1);
        assertEquals("李雷", text(friends.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void searchThatFindsNobodyClearsTheFormerResults() {
        loginAs(newUser("小明"));
        newUser("周杰");
        AddUserActivity add = launch(AddUserActivity.class);
        ListView list = (ListView) add.findViewById(R.id.lv_add_user);
        type(add, R.id.et_add_user_search, "周杰");
        click(add, R.id.btn_add_user_search);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // A second search that matches nobody must empty the list rather than keep the first
        // search's single row.
        type(add, R.id.et_add_user_search, "无此人");
        click(add, R.id.btn_add_user_search);
        waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void phoneContactWhoIsRegisteredIsAddedAndTheOtherInvited() {
        Accounts.User me = newUser("小明"), han = newUser("韩梅梅");
        loginAs(me);
        // The number is saved as 3, 4 and 4 digits split by a space and a dash. The row is
        // expected to show the account's plain number with the flag "添加", so the match has to
        // ignore the separators.
        savePhoneContact("韩梅梅", han.phone.substring(0, 3) + " " + han.phone.substring(3, 7) + "-" + han.phone.substring(7));
        // Every newUser number starts with 139, so a number starting with 158 belongs to no
        // account and is expected to be offered an invitation.
        savePhoneContact("Bob", "15800000000");
        // A contact without a number still gets a phone row with a null number in PhoneBook; the
        // test expects it to be left out, hence two rows and not three.
        savePhoneContact("无号码", null);
        AddressBookActivity book = launch(AddressBookActivity.class);
        click(book, R.id.btn_add_phoneBookFriend);
        AddPhoneBookFriendActivity phone = launch(nextStarted());
        ListView list = (ListView) phone.findViewById(R.id.lv_phoneFriend);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Bob", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("邀请", text(list.getChildAt(0), R.id.tv_flag));
        assertEquals("韩梅梅", text(list.getChildAt(1), R.id.tv_name));
        assertEquals(han.phone, text(list.getChildAt(1), R.id.tv_phone));
        assertEquals("添加", text(list.getChildAt(1), R.id.tv_flag));

        // Tapping the unregistered contact must start an SMS intent to its number carrying the
        // fixed invitation text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:15800000000", sms.getDataString());
        assertEquals("快来加入世张之家吧~", sms.getStringExtra("sms_body"));

        // Tapping the registered contact adds the friend on the server and in the local book, and
        // its flag changes.
        list.performItemClick(list.getChildAt(1), 1, 0);
        waitUntil(() -> "已添加".equals(text(list.getChildAt(1), R.id.tv_flag)));
        assertEquals("好友添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.contacts.isFriend(me.user_id, han.user_id));
        waitUntil(() -> localBook().size() == 1);

        // The phone screen filters only when its add-phone button is pressed; after "韩" is typed
        // and the button is pressed, only the matching contact remains.
        type(phone, R.id.et_search, "韩");
        click(phone, R.id.btn_add_phone);
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("韩梅梅", text(list.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void removingAFriendTheServerNoLongerHasShowsItsAnswer() {
        Accounts.User me = newUser("小明"), lin = newUser("林涛");
        // still in the local book, though removed on another device since the last sync
        keepLocally(lin.user_id, "林涛");
        loginAs(me);
        ListView list = (ListView) launch(AddressBookActivity.class).findViewById(R.id.sv_addressBook);
        waitUntil(() -> list.getChildCount() == 1);
        // The server no longer holds the friendship, so its answer "好友不存在" is shown and the row
        // stays in the list, with the count still 1.
        swipeAndDelete(list, 0);
        waitUntil(() -> "好友不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Swipes the row to the left and taps its 删除. */
    private static void swipeAndDelete(ListView list, int position) {
        // Positions are child indices, so the row must be laid out on screen.
        View row = list.getChildAt(position);
        // The drag starts 20 px inside the right edge at the row's vertical middle and ends 200 px
        // to the left, which the list is expected to treat as opening the row's menu.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? x : x - 200, y, 0));
        }
        // The open row's second child is the menu group, and its first child is the delete label;
        // the text check makes sure the tap lands on that label.
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
    }

    /** A row in the local address book, as an earlier sync left it. */
    private void keepLocally(int userId, String nickName) {
        Contact c = new Contact();
        c.setContact_user_id(userId);
        c.setNick_name(nickName);
        c.setArea("");
        // The row is written straight into the app's address-book database with no server call, so
        // the server and the local book can disagree.
        new DB_AddressBook(app).addContact(c);
    }

    /**
     * Reads the whole local book again on each call, so waitUntil conditions see rows that the
     * app's threads wrote meanwhile.
     */
    private ArrayList<Contact> localBook() {
        ArrayList<Contact> book = new ArrayList<>();
        new DB_AddressBook(app).selectAllContacts(book);
        return book;
    }

    /** Saves a contact in the device's phone book, as the phone's contacts app would. */
    private void savePhoneContact(String name, String number) {
        // Registering only on the first call keeps every saved contact in one provider instance,
        // whose maps hold all the rows.
        if (!phoneBook) Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        phoneBook = true;
        // The raw contact's id comes back as the last path segment of the inserted URI, taken from
        // PhoneBook's counter.
        long raw = ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put(Data.RAW_CONTACT_ID, raw);
        v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        v.put(StructuredName.DISPLAY_NAME, name);
        app.getContentResolver().insert(Data.CONTENT_URI, v);
        // The same values are reused for the phone row: the raw id stays, the name is dropped and
        // the number, possibly null, is added.
        v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        v.remove(StructuredName.DISPLAY_NAME);
        v.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Data.CONTENT_URI, v);
    }

    /** The device's contacts provider: keeps the raw contacts' names and phones, answers the phone-number list. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Display names keyed by raw contact id, filled from name rows.
         */
        private final Map<Long, String> names = new HashMap<>();
        /**
         * One {raw contact id, number} pair per phone row, in insertion order; query returns them
         * in this order.
         */
        private final List<Object[]> phones = new ArrayList<>();
        /**
         * A single counter for every insert, of any URI: the first contact gets raw id 1, name row
         * 2 and phone row 3, and the next contact gets raw id 4.
         */
        private long lastId;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only data rows are kept; a raw-contact insert just takes the next id.
            if (Data.CONTENT_URI.equals(uri)) {
                long raw = values.getAsLong(Data.RAW_CONTACT_ID);
                // Every data row of another MIME type is taken as a name row.
                if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) phones.add(new Object[]{raw, values.getAsString(Phone.NUMBER)});
                else names.put(raw, values.getAsString(StructuredName.DISPLAY_NAME));
            }
            return ContentUris.withAppendedId(uri, ++lastId);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI, selection and sort order are ignored and every phone row is returned;
            // MatrixCursor's row builder skips columns that are not in the projection.
            MatrixCursor rows = new MatrixCursor(projection);
            for (Object[] p : phones) {
                // A contact with a phone row but no name row gets a null display name.
                rows.newRow().add(Phone.CONTACT_ID, p[0]).add(Phone.DISPLAY_NAME, names.get(p[0])).add(Phone.NUMBER, p[1]);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

/*
 * Local SQLite store for the address book, kept in the address_book table opened through
 * DB_Helper. Each method opens its own database handle and closes it before returning, so calls
 * share no open connection. insertAllContacts replaces the whole table by calling
 * deleteAllContacts, which also resets the AUTOINCREMENT counter through seq_reset, then inserts
 * the list in one transaction. selectAllContacts reads rows back into a list the caller supplies.
 */
package com.velsalia.www.zhanghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.PingYinUtil;

import java.util.ArrayList;

/**
 * Description：
 * <br>通讯录本地数据库操作类
 */
public class DB_AddressBook {

    private DB_Helper dbHelper;

    public DB_AddressBook(Context context) {
        dbHelper = new DB_Helper(context);
    }

    /**
     * 插入联系人
     */
    public boolean addContact(Contact contact){
        // Keys must match the column names of address_book.
        ContentValues cv = new ContentValues();
        cv.put("contact_id", contact.getContact_id());
        cv.put("contact_user_id", contact.getContact_user_id());
        cv.put("nick_name", contact.getNick_name());
        cv.put("comp_name", contact.getComp_name());
        cv.put("area", contact.getArea());
        cv.put("user_image", contact.getUser_image());
        cv.put("user_role", contact.getUser_role());
        cv.put("create_time", contact.getCreate_time());
        cv.put("user_phone", contact.getUser_phone());

        SQLiteDatabase sql_write = dbHelper.getWritableDatabase();
        // insert returns the new row id, or -1 on failure, so any value from 0 up counts as
        // success.
        long flag = sql_write.insert("address_book", null, cv);
        sql_write.close();
        if (flag >= 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除联系人
     */
    public boolean deleteContact(int contact_user_id){
        SQLiteDatabase sql_write = dbHelper.getWritableDatabase();
        // The int is turned into text to fill the placeholder; a count of 0 deleted rows yields
        // false.
        long flag = sql_write.delete("address_book", "contact_user_id = ? ", new String[]{contact_user_id+""});
        sql_write.close();
        if (flag > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取所有联系人
     */
    public void selectAllContacts(ArrayList<Contact> contacts){
        Contact contact;
        SQLiteDatabase sql_read = dbHelper.getReadableDatabase();
        // Fields are read by column name, so the order of AddressBookColumns does not matter, but
        // each name read below must be in it.
        Cursor cursor = sql_read.query("address_book", DB_Constants.AddressBookColumns, null, null, null, null, null);
        // An empty table skips the transaction and leaves the caller's list untouched.
        if (cursor.getCount() > 0){
            sql_read.beginTransaction();
            while (cursor.moveToNext()){
                contact = new Contact();
                contact.setContact_id(cursor.getInt(cursor.getColumnIndex("contact_id")));
                contact.setContact_user_id(cursor.getInt(cursor.getColumnIndex("contact_user_id")));
                contact.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
                contact.setComp_name(cursor.getString(cursor.getColumnIndex("comp_name")));
                contact.setUser_image(cursor.getString(cursor.getColumnIndex("user_image")));
                contact.setArea(cursor.getString(cursor.getColumnIndex("area")));
                contact.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
                contact.setUser_role(cursor.getString(cursor.getColumnIndex("user_role")));
                contact.setUser_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
                // Rows are appended, so entries already in the list are kept.
                contacts.add(contact);
            }
            sql_read.setTransactionSuccessful();
            sql_read.endTransaction();
        }
        cursor.close();
        sql_read.close();
    }

    /**
     * 删除所有联系人
     */
    public boolean deleteAllContacts(){
        SQLiteDatabase sql_write = dbHelper.getWritableDatabase();
        // Passing null as the where clause removes every row and returns the count.
        long flag = sql_write.delete("address_book", null, null);
        sql_write.close();
        // The counter is reset even when the table was already empty, though the method then
        // returns false.
        seq_reset();
        if (flag > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 插入所有联系人
     */
    public void insertAllContacts(ArrayList<Contact> contacts) {
        // This opens and closes its own handle before the handle below is opened.
        deleteAllContacts();
        SQLiteDatabase sql_write = dbHelper.getWritableDatabase();
        // One transaction wraps all inserts, so they are committed together at the end.
        sql_write.beginTransaction();
        for (Contact contact : contacts) {
            ContentValues cv = new ContentValues();
            cv.put("contact_id", contact.getContact_id());
            cv.put("contact_user_id", contact.getContact_user_id());
            // The first character goes through PingYinUtil.converterToFirstSpell; a name whose
            // result is not one ASCII letter gets a leading "#". An empty name becomes "#", and a
            // null one becomes "#null". The caller's Contact objects are modified too.
            if (TextUtils.isEmpty(contact.getNick_name()) ||
                    !PingYinUtil.converterToFirstSpell(contact.getNick_name().substring(0,1))
                            .matches("[A-Za-z]")){
                // 如果是中文或者为null，使用#号排序
                contact.setNick_name("#" + contact.getNick_name());
            }
            cv.put("nick_name", contact.getNick_name());
            cv.put("comp_name", contact.getComp_name());
            cv.put("area", contact.getArea());
            cv.put("user_image", contact.getUser_image());
            cv.put("user_role", contact.getUser_role());
            cv.put("create_time", contact.getCreate_time());
            cv.put("user_phone", contact.getUser_phone());
            // A failed row only logs -1 and does not stop the loop or the commit.
            long id = sql_write.insert("address_book", null, cv);
            LogUtils.i("插入联系人", id + "");
        }
        sql_write.setTransactionSuccessful();
        sql_write.endTransaction();
        sql_write.close();
    }

    /**
     * 重置id自增
     */
    public void seq_reset() {
        SQLiteDatabase sql_write = dbHelper.getWritableDatabase();
        // Setting seq to 0 makes the next AUTOINCREMENT id 1; if sqlite_sequence has no
        // address_book row, nothing is changed.
        sql_write.execSQL("update sqlite_sequence set seq = 0 where name = 'address_book'");
        sql_write.close();
    }

}

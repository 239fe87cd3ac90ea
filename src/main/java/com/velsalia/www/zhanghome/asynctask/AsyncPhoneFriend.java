/*
 * Loads contacts from the local address_book table off the main thread for a ContactAdapter shown
 * in a ListView. setAction chooses the query before execute: 0 reads every row, 1 matches
 * params[0] in nick_name, and any other value loads nothing, so the list is emptied. Rows collect
 * in loaded and are copied into the adapter's list in onPostExecute, where they are sorted and the
 * adapter is refreshed. The first constructor gives the progress bar and label that action 0
 * depends on, and the second gives the Context that action 1 opens the database with.
 */
package com.velsalia.www.zhanghome.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsalia.www.zhanghome.adapter.ContactAdapter;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.database.DB_Constants;
import com.velsalia.www.zhanghome.database.DB_Helper;

import java.util.ArrayList;

/**
 * 从本地数据库中获取用户联系人信息
 */
public class AsyncPhoneFriend extends AsyncTask<String,Integer,Object> {
  private TextView tv_progress;
  private ProgressBar progressBar;
  private ContactAdapter contactAdapter;
  /**
   * Shared with contactAdapter. It is cleared and refilled in place, only in onPostExecute.
   */
  private volatile ArrayList<Contact> contacts;
  /**
   * The rows read in the background. They are swapped into contacts, the adapter's list, on the
   * main thread in onPostExecute.
   */
  private ArrayList<Contact> loaded = new ArrayList<>();
  /**
   * Stays -1 unless setAction is called; doInBackground switches on it.
   */
  private int action = -1;
  private ListView listView;
  private Context context;

  public AsyncPhoneFriend(TextView tv_progress, ProgressBar progressBar, ArrayList<Contact> contacts, ContactAdapter contactAdapter, ListView listView) {
    this.tv_progress = tv_progress;
    this.progressBar = progressBar;
    this.contacts = contacts;
    this.contactAdapter = contactAdapter;
    this.listView = listView;
  }

  public AsyncPhoneFriend(Context context, ArrayList<Contact> contacts, ContactAdapter contactAdapter, ListView listView) {
    this.contacts = contacts;
    this.context = context;
    this.contactAdapter = contactAdapter;
    this.listView = listView;
  }

  public void setAction(int action) {
    this.action = action;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // Only the first constructor sets these views, so with the second this block is skipped.
    if (progressBar!=null&&tv_progress!=null) {
      tv_progress.setVisibility(View.VISIBLE);
      tv_progress.setText("0/0");
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgress(0);
    }
  }

  @Override
  protected Object doInBackground(String... params) {
    switch (action){
      case 0:
        selectAllContacts();
        break;
      case 1:
        // Action 1 reads its keyword from the first argument passed to execute.
        selectMatchContacts(params[0]);
        break;
    }
    return null;
  }

  @Override
  protected void onPostExecute(Object o) {
    super.onPostExecute(o);
    // The rows read in the background replace the shown ones here, on the main thread, and are
    // sorted before the adapter is notified.
    contacts.clear();
    contacts.addAll(loaded);
    contactAdapter.sort();
    contactAdapter.notifyDataSetChanged();
    if (progressBar!=null&&tv_progress!=null) {
      progressBar.setVisibility(View.GONE);
      tv_progress.setVisibility(View.GONE);
    }
    // After loading, the list returns to its first row, even though progress updates moved it
    // further down.
    listView.setSelection(0);
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
    if (progressBar!=null&&tv_progress!=null) {
      progressBar.setProgress(values[0]);
      // With 40 rows the label reads 1/40 on the first update and 40/40 on the last.
      tv_progress.setText(values[0]+"/"+progressBar.getMax());
    }
    contactAdapter.notifyDataSetChanged();
    // Scrolls to index values[0], one past the last row read. The rows themselves show once
    // loading ends.
    listView.setSelection(values[0]);
  }

  public void selectAllContacts(){
    // The rows are read into loaded. onPostExecute refills contacts in place rather than replacing
    // it, so every holder of this reference sees the new rows.
    loaded.clear();
    // This path takes its Context from tv_progress, so it needs the first constructor.
    SQLiteDatabase sql_read = new DB_Helper(tv_progress.getContext()).getReadableDatabase();
    Cursor cursor = sql_read.query("address_book", DB_Constants.AddressBookColumns, null, null, null, null, null);
    if (cursor.getCount() > 0) {
      progressBar.setMax(cursor.getCount());
      // The reads sit inside a transaction that is marked successful before it ends.
      sql_read.beginTransaction();
      while (cursor.moveToNext()) {
        Contact contact = new Contact();
        contact.setContact_id(cursor.getInt(cursor.getColumnIndex("contact_id")));
        contact.setContact_user_id(cursor.getInt(cursor.getColumnIndex("contact_user_id")));
        contact.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
        contact.setComp_name(cursor.getString(cursor.getColumnIndex("comp_name")));
        contact.setUser_image(cursor.getString(cursor.getColumnIndex("user_image")));
        contact.setArea(cursor.getString(cursor.getColumnIndex("area")));
        contact.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
        contact.setUser_role(cursor.getString(cursor.getColumnIndex("user_role")));
        loaded.add(contact);
        try {
          // Adds 200 ms per row before publishing, so 25 rows take at least 5 seconds.
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        publishProgress(loaded.size());
      }
      sql_read.setTransactionSuccessful();
      sql_read.endTransaction();
    }
    cursor.close();
    sql_read.close();
  }

  public void selectMatchContacts(String keyword){
    loaded.clear();
    // Opens the database with the context field, which only the second constructor sets.
    SQLiteDatabase sql_read = new DB_Helper(context).getReadableDatabase();
    // Matches keyword anywhere in nick_name only. A null keyword becomes the text "null".
    Cursor cursor = sql_read.query("address_book", DB_Constants.AddressBookColumns, "nick_name like ? ", new String[]{"%" + keyword + "%"}, null, null, null);
    // An empty result skips the loop, so loaded stays empty and onPostExecute clears the shown
    // list.
    if (cursor.getCount() > 0) {
      sql_read.beginTransaction();
      while (cursor.moveToNext()) {
        Contact contact = new Contact();
        contact.setContact_id(cursor.getInt(cursor.getColumnIndex("contact_id")));
        contact.setContact_user_id(cursor.getInt(cursor.getColumnIndex("contact_user_id")));
        contact.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
        contact.setComp_name(cursor.getString(cursor.getColumnIndex("comp_name")));
        contact.setUser_image(cursor.getString(cursor.getColumnIndex("user_image")));
        contact.setArea(cursor.getString(cursor.getColumnIndex("area")));
        contact.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
        contact.setUser_role(cursor.getString(cursor.getColumnIndex("user_role")));
        loaded.add(contact);
        if (loaded.size()>0) {
          // Publishes once per matched row, with no delay; the bar's maximum is not set on this
          // path.
          publishProgress(loaded.size());
        }
      }
      sql_read.setTransactionSuccessful();
      sql_read.endTransaction();
    }
    cursor.close();
    sql_read.close();
  }

}

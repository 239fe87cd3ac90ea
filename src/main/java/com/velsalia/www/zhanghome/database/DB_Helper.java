/*
 * Creates and migrates the local SQLite database, which holds three tables: chat messages, address
 * book entries and a per-conversation message list. Each table gets its own helper that drops the
 * table and then runs a MessageFormat template filled with the table name and column names, and
 * onCreate calls all three helpers. onUpgrade either rebuilds the message table and keeps its
 * rows, using getColumnNames to copy them, or recreates every table empty.
 */
package com.velsalia.www.zhanghome.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velsalia.www.zhanghome.utils.LogUtils;

import java.text.MessageFormat;

public class DB_Helper extends SQLiteOpenHelper{

	private static final String db_name="zhanghome.db";
	/**
	 * Raising this number makes Android call onUpgrade with the installed version as oldVersion
	 * the next time the database is opened.
	 */
	private static final int version=6;
	/**
	 * In each template {0} is the table name and {1} onward are column names in order, so the
	 * caller must pass 14 arguments here, 11 for the address book and 12 for the message list.
	 */
	public static final String Create_Message_Table="CREATE TABLE {0}({1} INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"{2} INTEGER, {3} INTEGER , {4} NVARCHAR NULL, {5} NVARCHAR NULL, {6} INTEGER, {7} TEXT NULL, {8} TEXT NULL, {9} TEXT NULL, {10} TEXT NULL, " +
			"{11} TEXT NULL, {12} TEXT NULL, {13} TEXT NULL)";
	public static final String Create_AddressBook_Table="CREATE TABLE {0}({1} INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"{2} NVARCHAR NULL, {3} NVARCHAR NULL, {4} INTEGER , {5} INTEGER , {6} TEXT NULL, {7} TEXT NULL, {8} TEXT NULL, {9} TEXT NULL, " +
			"{10} TEXT NULL)";
	public static final String Create_MessageNewestList_Table="CREATE TABLE {0}({1} INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"{2} INTEGER , {3} NVARCHAR NULL, {4} NVARCHAR NULL, {5} INTEGER, {6} INTEGER, {7} TEXT NULL, {8} TEXT NULL, {9} TEXT NULL, " +
			"{10} TEXT NULL,{11} INTEGER)";
	public DB_Helper(Context context) {
		super(context, db_name, null, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		createMessageTable(db);
		createMessageListTable(db);
		createAddressBookTable(db);
	}

	private void createMessageListTable(SQLiteDatabase db) {
		// Because the table is dropped first, the helper also works on a database that already has
		// it, but any existing rows are lost.
		db.execSQL("DROP TABLE IF EXISTS message_list");
		String createMessageListTable=MessageFormat.format(Create_MessageNewestList_Table, "message_list",
				"_id",
				"notice_id",
				"chat_user_name",
				"chat_user_image",
				"chat_user_id",
				"user_id ",
				"chat_type",
				"chat_content",
				"chat_url",
				"create_time",
				"unread_count");
		db.execSQL(createMessageListTable);

		LogUtils.i("建表语句", createMessageListTable);
	}

	private void createAddressBookTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS address_book");
		String createAddressBookTable=MessageFormat.format(Create_AddressBook_Table, "address_book",
				"_id",
				"nick_name",
				"comp_name",
				"contact_id",
				"contact_user_id",
				"create_time",
				"user_image",
				"area",
				"user_role",
				"user_phone"
				);
		db.execSQL(createAddressBookTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// From version 1 only the message table is rebuilt. The steps are to rename it aside,
		// create the current schema, copy the rows across by column name and drop the old copy,
		// all inside one transaction.
		if(oldVersion==1){
			LogUtils.d("DB_HELPER","开始更新数据库。。。。。。");
			String temp_message="temp_message";
			db.beginTransaction();

			String sql="ALTER TABLE message RENAME TO "+temp_message;
			db.execSQL(sql);
			createMessageTable(db);

			// The column names come from the newly created table, so the INSERT ... SELECT copies
			// exactly those columns out of the renamed one.
			String columnNames=getColumnNames(db,"message",null);
			sql="INSERT INTO message "+"("+columnNames.toString()+")"+" SELECT "+columnNames.toString()+" FROM "+temp_message;
			db.execSQL(sql);
			db.execSQL("DROP TABLE IF EXISTS "+temp_message);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		else if(oldVersion<6){
			createMessageTable(db);
			createAddressBookTable(db);
			createMessageListTable(db);
		}

	}

	// 取表的列名，以逗号连接返回
	public String getColumnNames(SQLiteDatabase db, String tableName, String dropColName){
		Cursor cursor =  null ;
		int oriColIndex =  - 1 ;
		StringBuilder columnNames = new StringBuilder();
		String newCN="";
		try {

			cursor = db.rawQuery("PRAGMA table_info(" + tableName +")", null );
			if (null  != cursor &&  - 1  != cursor.getColumnIndex( "name")) {
				int columnIndex = cursor.getColumnIndex( "name");
				if (dropColName !=  null ) {
					oriColIndex = cursor.getColumnIndex(dropColName);
				}
				int index = 0;
				for (cursor.moveToFirst(); !cursor. isAfterLast(); cursor.moveToNext()) {
					if (oriColIndex != index) {
						columnNames.append(cursor.getString(columnIndex) + "," );
						index++ ;
					}

				}
				newCN=columnNames.toString();
				// This cuts the trailing comma. With no rows the string is empty, so substring
				// throws, and the catch leaves newCN as the empty string.
				newCN=newCN.substring(0,newCN.lastIndexOf(","));
			} else if (null != cursor) {
				// A cursor without a name column gives null rather than an empty string.
				newCN=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ( null  != cursor) {
				cursor.close();
			}
		}
		return newCN;
	}



	public void createMessageTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS message");
		String createMessageTable=MessageFormat.format(Create_Message_Table, "message",
				"_id",
				"notice_id",
				"user_id",
				"chat_user_name",
				"chat_user_image",
				"chat_user_id",
				"is_from_me",
				"chat_type",
				"chat_content",
				"chat_url",
				"create_time",
				"is_read",
				"releate");
		db.execSQL(createMessageTable);
		LogUtils.i("建表语句", createMessageTable);
	}
}

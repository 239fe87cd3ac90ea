package com.velsalia.www.zhanghome.database;

/**
 * 数据库表的列名，与 DB_Helper 建表时的列一致
 */
public class DB_Constants {

    /**
     * address_book 表的所有列
     */
    public static final String[] AddressBookColumns = {"_id", "nick_name", "comp_name", "contact_id",
            "contact_user_id", "create_time", "user_image", "area", "user_role", "user_phone"};
}

/*
 * Tests that the whole string is eleven digits: 1, then 3, 5, 7 or 8, then nine more.
 */
package com.velsalia.www.zhanghome.utils;

public class MatchPhone {
    /*只能匹配是否是13，15，17，18开头的手机号*/
    public static String matchPhoneNumber = "^[1][3578][0-9]{9}$";

    public static boolean isPhoneNumber(String phoneNumber){
        return phoneNumber.matches(matchPhoneNumber);
    }

}

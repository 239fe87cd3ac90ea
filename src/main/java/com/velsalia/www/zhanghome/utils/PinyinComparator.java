/*
 * Orders Contact objects by the pinyin of their nick names from PingYinUtil, compared in lowercase
 * so case does not matter; any other argument type fails the cast.
 */
package com.velsalia.www.zhanghome.utils;

import com.velsalia.www.zhanghome.bean.Contact;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		Contact p1 = (Contact) o1;
		Contact p2 = (Contact) o2;
		String s_p1_pingyin = PingYinUtil.getPingYin(p1.getNick_name());
		String s_p2_pingyin = PingYinUtil.getPingYin(p2.getNick_name());
		return s_p1_pingyin.toLowerCase().compareTo(s_p2_pingyin.toLowerCase());
	}
}

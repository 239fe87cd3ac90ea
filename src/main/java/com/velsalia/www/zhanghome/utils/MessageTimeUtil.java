/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short label. It gives the clock time for today,
 * "昨天" for the day before, and otherwise the month and day joined with 月 and 日. Two days match
 * when their year, month and day-of-month all agree.
 */
package com.velsalia.www.zhanghome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessageTimeUtil {
	public static String convert(String time) {
		LogUtils.i("MessageTimeUtil参数", time);
		String s_result = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		Date d_now = new Date();
		Calendar c_now = Calendar.getInstance();
		Calendar c_time = Calendar.getInstance();
		Date parsedTime;

		try {
			parsedTime = format.parse(time);
			c_now.setTime(d_now);
			c_time.setTime(parsedTime);
			if (c_now.get(Calendar.YEAR) == c_time.get(Calendar.YEAR)
					&& c_now.get(Calendar.MONTH) == c_time.get(Calendar.MONTH)
					&& c_now.get(Calendar.DATE) == c_time.get(Calendar.DATE)) {
				// Hours are unpadded and minutes are padded to two digits, so 9 hours 5 minutes
				// gives "9:05".
				s_result = "" + parsedTime.getHours() + ":"
						+ (parsedTime.getMinutes() < 10 ?
								"0"+parsedTime.getMinutes()
									:parsedTime.getMinutes());
			} else {
				// Calendar is lenient by default, so on the first of a month this rolls back to
				// the last day of the previous month.
				c_now.set(Calendar.DATE, c_now.get(Calendar.DATE) - 1);
				s_result = (c_now.get(Calendar.YEAR) == c_time
						.get(Calendar.YEAR)
						&& c_now.get(Calendar.MONTH) == c_time
								.get(Calendar.MONTH) && c_now
						.get(Calendar.DATE) == c_time.get(Calendar.DATE))
						|| ((c_now.get(Calendar.YEAR) == c_time
								.get(Calendar.YEAR)
								&& c_now.get(Calendar.MONTH) == c_time
										.get(Calendar.MONTH) && c_now
								.get(Calendar.DATE) == c_time
								.get(Calendar.DATE)) && c_now.getTime()
								.getDate() - 1 == c_time.getTime().getDate()) ? "昨天"
						: ((parsedTime.getMonth() + 1) + "月" + parsedTime
								.getDate() + "日");
			}
		} catch (ParseException e) {
			// Unparseable input returns the initial empty string.
			e.printStackTrace();
		}
		return s_result;
	}
}

// Stand-in for the Tencent Weibo SDK's QStrOperate (relocated to com.talrilia.fund.tencent): string helpers, among them the "time ago" text of a time.
package com.talrilia.fund.tencent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QStrOperate {

	/** True for a string that is not null and not empty. */
	public static boolean hasValue(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * The display text of a time given as milliseconds since 1970: "刚刚" within the last
	 * minute, "n分钟前" within the last hour, "今天 HH:mm" earlier today, "昨天 HH:mm"
	 * yesterday, "M月d日 HH:mm" earlier this year and "yyyy年M月d日 HH:mm" before that. A
	 * missing or non-numeric time gives "".
	 */
	public static String getTimeState(String timeMillis) {
		if (timeMillis == null) {
			return "";
		}
		long time;
		try {
			time = Long.parseLong(timeMillis.trim());
		} catch (NumberFormatException e) {
			return "";
		}
		long now = System.currentTimeMillis();
		long ago = now - time;
		if (ago >= 0 && ago < 60 * 1000L) {
			return "刚刚";
		}
		if (ago >= 0 && ago < 60 * 60 * 1000L) {
			return (ago / (60 * 1000L)) + "分钟前";
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
		if (sameDay(then, today)) {
			return "今天 " + hm;
		}
		if (sameDay(then, yesterday)) {
			return "昨天 " + hm;
		}
		if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(new Date(time));
		}
		return new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA).format(new Date(time));
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}

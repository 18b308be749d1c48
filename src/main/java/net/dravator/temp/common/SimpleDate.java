/*
 * Formats today's date as two-digit month and day, such as 03-07, in the default time zone.
 */
package net.dravator.temp.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 日期文字 */
public class SimpleDate {

	/** 当天的 "MM-dd" */
	public static String getMonthDayDate() {
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date());
	}
}

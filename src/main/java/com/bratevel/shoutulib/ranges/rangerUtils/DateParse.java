/*
 * Computes ages in whole years from the device's current calendar, either from a string's leading
 * year or from a full Date.
 */
package com.bratevel.shoutulib.ranges.rangerUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式的转化
 */
public class DateParse {
	
		public static int parse(String strDate) throws Exception {
			// The string needs at least four leading digits, or this throws; month and day are
			// ignored.
			int i = Integer.parseInt(strDate.substring(0, 4));
			return Calendar.getInstance().get(Calendar.YEAR)-i;
		}

	public static  int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		// Calendar months are zero-based on both sides, so they compare directly: birth month 3
		// day 15 against today month 3 day 10 takes off one year.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;
			} else {
				age--;
			}
		}
		return age;
	}

}

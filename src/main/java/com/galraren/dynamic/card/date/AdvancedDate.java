package com.galraren.dynamic.card.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date, now by default, with the formatting and parsing the program uses.
 */
public class AdvancedDate {

	private final Calendar calendar = Calendar.getInstance();

	/**
	 * This date in the given pattern.
	 */
	public String formatter(String pattern) {
		return formatter(calendar.getTime(), pattern);
	}

	public String formatter(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Parses text in the given pattern; text that does not fit throws IllegalArgumentException.
	 */
	public Date formatter(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("[" + text + "] does not match " + pattern, e);
		}
	}

	public Date addDay(Date date, int days) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		day.add(Calendar.DAY_OF_MONTH, days);
		return day.getTime();
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 1 to 12.
	 */
	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}

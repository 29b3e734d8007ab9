/*
 * Holds a date as year, month and day strings, optionally with hour, minute, a day-of-week code
 * and a CalendarInfoType, and turns those strings into epoch milliseconds to order instances.
 * compareDate compares whole days, getTimeMillis goes down to the hour and getCurrentTimeMillis
 * down to the minute. Month strings are 1-based and are shifted to Calendar's 0-based month index
 * before use. Each string a method reads must parse as an integer, or Integer.parseInt throws
 * NumberFormatException.
 */
package com.renbevan.talk.vo;

import com.renbevan.talk.type.CalendarInfoType;
import com.renbevan.talk.util.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarInfo implements Serializable {
	private String mYear;
	private String mMonth;
	private String mDate;
	private String mHour;
	private String mMinute;
	/**
	 * Stays 0 when a constructor without a day-of-week argument is used.
	 */
	private int mDayOfWeekCode;
	private CalendarInfoType mCalendarInfoType;
	
	/**
	 * 년, 월, 일
	 * @param year
	 * @param month
	 * @param date
	 */
	public CalendarInfo(String year, String month, String date) {
		// Leaves hour and minute null, so only compareDate works here; getTimeMillis and
		// getCurrentTimeMillis would throw on parsing a null string.
		this.mYear  = year;
		this.mMonth = month;
		this.mDate  = date;
	}
	
	public CalendarInfo(String year, String month, String date, int dayOfWeek) {
		this.mYear  = year;
		this.mMonth = month;
		this.mDate  = date;
		this.mDayOfWeekCode = dayOfWeek;
	}
	
	public CalendarInfo(String year, String month, String date, int dayOfWeek, CalendarInfoType calendarInfoType) {
		this.mYear  = year;
		this.mMonth = month;
		this.mDate  = date;
		this.mDayOfWeekCode = dayOfWeek;
		this.mCalendarInfoType = calendarInfoType;
	}
	
	/**
	 * 년, 월, 일, 시간, 분, 요일
	 * @param year
	 * @param month
	 * @param date
	 * @param hour
	 * @param minute
	 * @param dayOfWeek
	 */
	public CalendarInfo(String year, String month, String date, String hour, String minute, String dayOfWeek) {
		this.mYear  = year;
		this.mMonth = month;
		this.mDate  = date;
		this.mHour 	  = hour;
		this.mMinute  = minute;
		// The text day of week is converted to the int code by DateUtil.calendarDayCode.
		this.mDayOfWeekCode = DateUtil.calendarDayCode(dayOfWeek);		
	}
	public CalendarInfo(String year, String month, String date, String hour, String minute, int dayOfWeek) {
		this.mYear  = year;
		this.mMonth = month;
		this.mDate  = date;
		this.mHour 	  = hour;
		this.mMinute  = minute;
		this.mDayOfWeekCode = dayOfWeek;		
	}
	
	/**
	 * Returns -1 when this date is later than the argument, 1 when it is earlier and 0 on the same
	 * day, the reverse of the usual compareTo sign. Hour and minute are ignored because the
	 * three-argument GregorianCalendar constructor sets midnight.
	 */
	public int compareDate(CalendarInfo calendarInfo) {
		// Month is shifted from 1-based to 0-based, so "3" becomes index 2, March.
		Long startDate = new GregorianCalendar(Integer.parseInt(mYear), Integer.parseInt(mMonth) - 1, Integer.parseInt(mDate)).getTimeInMillis();
		Long endDate = new GregorianCalendar(Integer.parseInt(calendarInfo.getYear()), Integer.parseInt(calendarInfo.getMonth()) - 1, Integer.parseInt(calendarInfo.getDate())).getTimeInMillis();
		
		if(startDate > endDate) {
			return -1;
		}
		else if(startDate < endDate) {
			return 1;
		}
		else {
			return 0;
		}
	}
	
	
	
	public String getYear() {
		return mYear;
	}
	
	public String getMonth() {
		return mMonth;
	}
	
	public String getDate() {
		return mDate;
	}
	
	public String getHour() {
		return mHour;
	}

	public String getMinute() {
		return mMinute;
	}

	public int getDayOfWeekCode() {
		return mDayOfWeekCode;
	}
	
	/**
	 * Compares at hour precision: 10:05 and 10:50 on the same day are not later than each other in
	 * either direction.
	 */
	public boolean isLaterThan(CalendarInfo calendarInfo) {
		return getTimeMillis() > calendarInfo.getTimeMillis();
	}
	
	public String getDayOfWeekToString() {
		return DateUtil.dayOfWeekToString(mDayOfWeekCode);
	}
	
	public void setCalendarInfoType(CalendarInfoType calendarInfoType) {
		this.mCalendarInfoType = calendarInfoType;
	}
	
	public CalendarInfoType getCalendarInfoType() {
		return mCalendarInfoType;
	}
	
	public long getTimeMillis() {
		// getInstance starts from the current time in the default zone, but every field down to
		// the millisecond is overwritten, so the result depends only on the stored values. Minute
		// is forced to 0.
		Calendar calendar = Calendar.getInstance();		
		calendar.set(Calendar.YEAR, Integer.parseInt(mYear));
		calendar.set(Calendar.MONTH, Integer.parseInt(mMonth) - 1);
		calendar.set(Calendar.DATE, Integer.parseInt(mDate));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mHour));
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	/*
	 * 년, 월, 일, 시, 분까지 포함한 timeMillis값 반환
	 */
	public long getCurrentTimeMillis() {
		// Same as getTimeMillis except that minute is taken from mMinute, which must therefore be
		// set.
		Calendar calendar = Calendar.getInstance();		
		calendar.set(Calendar.YEAR, Integer.parseInt(mYear));
		calendar.set(Calendar.MONTH, Integer.parseInt(mMonth) - 1);
		calendar.set(Calendar.DATE, Integer.parseInt(mDate));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mHour));
		calendar.set(Calendar.MINUTE, Integer.parseInt(mMinute));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}

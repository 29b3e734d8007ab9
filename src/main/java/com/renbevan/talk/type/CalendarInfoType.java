package com.renbevan.talk.type;

/**
 * Kind of a CalendarInfo entry, as the calendar screens mark it.
 */
public enum CalendarInfoType {
}

package com.renbevan.talk.util;

import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.vo.CalendarInfo;

import java.util.Calendar;

/**
 * Date calculations about the user.
 */
public class CalendarUtils {

    /**
     * The logged-in member's age in full years today, from the birth date of the login
     * ("yyyyMMdd"); 0 without a login.
     */
    public static int getAge() {
        LoginDao.LoginResponse member = LoginSession.getInstance().getMember();
        // A missing or blank birth date gives 0. So does an unreadable one, since the parse then
        // yields today.
        Calendar birth = member == null || StringUtil.isNull(member.getStrBirthDt()) ? null : DateUtil.getCalendarFromDateString(member.getStrBirthDt());
        if (birth == null) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // month * 100 + day orders dates within a year. e.g. today 5 March (205) against a
        // birthday on 6 March (206) is before the birthday, so one year is taken off.
        boolean beforeBirthday = today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH);
        return beforeBirthday ? age - 1 : age;
    }

    /**
     * The chosen day has passed: the form's days must start anew from today.
     */
    public static boolean isNeedChangeCalendarInfo(CalendarInfo selected) {
        return selected.compareDate(DateUtil.getCurrentDate()) > 0;
    }
}

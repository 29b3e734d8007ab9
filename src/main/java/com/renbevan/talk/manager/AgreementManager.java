package com.renbevan.talk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.util.Crypto;

/**
 * The user's stored settings: the login kept for auto-login (id and password encrypted), and
 * whether the purchase terms were accepted.
 */
public class AgreementManager {
    /**
     * Every method reads this same file, whether it goes through the app instance or a given
     * context.
     */
    private static final String PREFS = "agreement";
    /**
     * These key strings are what is stored on the device; renaming one loses the value saved under
     * it.
     */
    private static final String LOGIN_ID = "login_id";
    private static final String LOGIN_PW = "login_pw";
    private static final String LOGIN_TYPE = "login_type";
    private static final String AUTO_LOGIN = "auto_login";
    private static final String BACK_FROM_SEAT_SELECT = "back_from_seat_select";
    private static final String SEAT_TIME_OVER = "seat_time_over";
    private static final String AIRPORT_BUS_MSG = "airport_bus_msg";
    private static final String EASY_PAY = "easy_pay";
    private static final String KEEP_AGREE = "keep_agree";

    /**
     * Needs KTApplication.onCreate to have run.
     */
    private static SharedPreferences prefs() {
        return KTApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps a login for auto-login; id and password are stored encrypted.
     */
    public static void setAutoLogin(String id, String pw, String loginType) {
        // apply writes in the background, but the new values can be read at once in this process.
        // Auto-login is switched on here, and nothing in this class turns it off.
        prefs().edit().putString(LOGIN_ID, Crypto.encrypt(id)).putString(LOGIN_PW, Crypto.encrypt(pw))
                .putString(LOGIN_TYPE, loginType).putBoolean(AUTO_LOGIN, true).apply();
    }

    public static boolean isAutoLogin() {
        return prefs().getBoolean(AUTO_LOGIN, false);
    }

    /**
     * Returns the stored, encrypted form; decrypting it is up to the caller.
     */
    public static String getLoginId() {
        return prefs().getString(LOGIN_ID, null);
    }

    /**
     * Returns the stored, encrypted form; decrypting it is up to the caller.
     */
    public static String getLoginPw() {
        return prefs().getString(LOGIN_PW, null);
    }

    public static String getLoginType() {
        return prefs().getString(LOGIN_TYPE, null);
    }

    /**
     * The stored airport bus notice, or null.
     */
    public static String getAirportBusMsg(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(AIRPORT_BUS_MSG, null);
    }

    /**
     * Which easy payments are offered, as JSON {"evvevex":"Y|N","shinhanfan":"Y|N"}; null when none
     * is stored.
     */
    public static String getEasyPay(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EASY_PAY, null);
    }

    /**
     * The user left the seat map with Back.
     */
    public static boolean backFromSeatSelect(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(BACK_FROM_SEAT_SELECT, false);
    }

    public static void setBackFromSeatSelect(Context context, boolean flag) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(BACK_FROM_SEAT_SELECT, flag).apply();
    }

    /**
     * The server no longer lets a seat be chosen for the train.
     */
    public static void setSeatTimeOver(Context context, boolean flag) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(SEAT_TIME_OVER, flag).apply();
    }

    /**
     * The user has accepted the purchase terms once, so they are not asked again.
     */
    public static boolean isKeepAgree() {
        // False until set, so the terms are asked for on first use.
        return prefs().getBoolean(KEEP_AGREE, false);
    }

    public static void setKeepAgree(boolean keepAgree) {
        prefs().edit().putBoolean(KEEP_AGREE, keepAgree).apply();
    }

    /**
     * The logged-in member's name, encrypted as the stored login is; null without a login.
     */
    public static String getUserName() {
        LoginDao.LoginResponse member = LoginSession.getInstance().getMember();
        return member == null ? null : Crypto.encrypt(member.getStrCustNm());
    }
}

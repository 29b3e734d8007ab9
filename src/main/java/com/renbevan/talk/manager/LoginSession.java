/*
 * Holds one process-wide, eagerly created record of who is using the app. It keeps the logged-in
 * member's login response and, separately, a non-member flag with the name, phone number and
 * password given for a reservation. Nothing here ties the two, so setting one leaves the other as
 * it was.
 */
package com.renbevan.talk.manager;

import com.renbevan.talk.network.dao.login.LoginDao;

/**
 * Who uses the app now: the logged-in member, if any, or the non-member whose details were given
 * for a reservation.
 */
public class LoginSession {
    private static final LoginSession instance = new LoginSession();

    private LoginDao.LoginResponse member;
    private String trainNm;
    private boolean nonMember;
    private String nonMemberName;
    private String nonMemberPhoneNumber;
    private String nonMemberPassword;

    public static LoginSession getInstance() {
        return instance;
    }

    /**
     * Logged in means only that a member response is held; setLogin(null) logs out, and the
     * non-member flag plays no part.
     */
    public boolean isLogin() {
        return member != null;
    }

    public void setLogin(LoginDao.LoginResponse member) {
        this.member = member;
    }

    public LoginDao.LoginResponse getMember() {
        return member;
    }

    /**
     * Class name of the train whose seats are being chosen (e.g. "KTX").
     */
    public String getTrainNm() {
        return trainNm;
    }

    public void setTrainNm(String trainNm) {
        this.trainNm = trainNm;
    }

    public boolean isNonMember() {
        return nonMember;
    }

    /**
     * Independent of member: callers decide which of the two applies, since this class never
     * clears either.
     */
    public void setNonMember(boolean nonMember) {
        this.nonMember = nonMember;
    }

    public String getNonMemberName() {
        return nonMemberName;
    }

    public void setNonMemberName(String nonMemberName) {
        this.nonMemberName = nonMemberName;
    }

    public String getNonMemberPhoneNumber() {
        return nonMemberPhoneNumber;
    }

    public void setNonMemberPhoneNumber(String nonMemberPhoneNumber) {
        this.nonMemberPhoneNumber = nonMemberPhoneNumber;
    }

    public String getNonMemberPassword() {
        return nonMemberPassword;
    }

    public void setNonMemberPassword(String nonMemberPassword) {
        this.nonMemberPassword = nonMemberPassword;
    }
}

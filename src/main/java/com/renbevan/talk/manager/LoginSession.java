package com.renbevan.talk.manager;

import com.renbevan.talk.network.dao.login.LoginDao;

/**
 * Who uses the app now: the logged-in member, if any.
 */
public class LoginSession {
    private static final LoginSession instance = new LoginSession();

    private LoginDao.LoginResponse member;
    private String trainNm;

    public static LoginSession getInstance() {
        return instance;
    }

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
}

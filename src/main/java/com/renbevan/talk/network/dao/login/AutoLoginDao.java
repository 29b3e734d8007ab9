package com.renbevan.talk.network.dao.login;

import com.renbevan.talk.R;

/**
 * The login made with the stored login when the server asks for one (P058).
 */
public class AutoLoginDao extends LoginDao {

    /**
     * Only the id differs from LoginDao, so a result shows which of the two logins it came from.
     */
    @Override
    public int getId() {
        return R.id.dao_auto_login;
    }
}

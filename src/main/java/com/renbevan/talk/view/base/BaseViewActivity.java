package com.renbevan.talk.view.base;

import android.content.Intent;
import android.view.View;

import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.network.IBaseDao;

/**
 * A screen base of BaseActivity2's header and calls whose error messages may carry the server's
 * message code.
 */
public class BaseViewActivity extends BaseActivity2 {
    private boolean errorCodeVisible = true;

    /**
     * Whether an error message shows the server's message code before its text.
     */
    public void setErrorCodeVisible(boolean visible) {
        errorCodeVisible = visible;
    }

    public Object getIntentExtra(Intent intent, String key) {
        // Null when the key is missing; callers cast the result.
        return intent.getSerializableExtra(key);
    }

    /**
     * Every click first puts the keyboard away.
     */
    public void onViewClicked(View v) {
        hideKeyboard(v);
    }

    @Override
    public void onReceiveError(IBaseDao dao, ServiceError e) {
        // Only answered calls with a code get the prefix, e.g. code "A1" and text "No seat" give
        // "[A1] No seat"; NullResponseError stays unprefixed.
        if (errorCodeVisible && dao.getResponse() != null && dao.getResponse().gethMsgCd() != null) {
            e = new ServiceError("[" + dao.getResponse().gethMsgCd() + "] " + e.getMessage());
        }
        super.onReceiveError(dao, e);
    }
}

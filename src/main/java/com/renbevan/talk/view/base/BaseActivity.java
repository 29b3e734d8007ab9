package com.renbevan.talk.view.base;

import android.view.View;

/**
 * Older name of the app's screen base; the same header, drawer and calls as BaseActivity2.
 */
public class BaseActivity extends BaseActivity2 {

    /**
     * Every click first puts the keyboard away.
     */
    public void handleCommonClick(View v) {
        // A subclass that overrides this should call it too, or the keyboard stays up.
        hideKeyboard(v);
    }
}

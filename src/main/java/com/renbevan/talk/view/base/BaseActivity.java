package com.renbevan.talk.view.base;

/**
 * Older name of the app's screen base; the same header, drawer and calls as BaseActivity2.
 */
public class BaseActivity extends BaseActivity2 {
}

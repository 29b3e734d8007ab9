package com.renbevan.talk.view.base;

/**
 * Base of the receivers that register and remove the app's geofences.
 */
public abstract class RegisterBaseReceiver extends BaseReceiver {
}

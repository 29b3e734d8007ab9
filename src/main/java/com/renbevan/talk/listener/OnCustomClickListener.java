package com.renbevan.talk.listener;

import android.view.View;

/**
 * A click listener that hands its flag to the callback with the view.
 */
public class OnCustomClickListener implements View.OnClickListener {
    private final CustomClickCallback callback;
    /**
     * Fixed when the listener is made, so one callback can tell several views apart by their flag.
     */
    private final int flag;

    public interface CustomClickCallback {
        void OnCustomClick(View v, int flag);
    }

    public OnCustomClickListener(CustomClickCallback callback, int flag) {
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        callback.OnCustomClick(v, flag);
    }
}

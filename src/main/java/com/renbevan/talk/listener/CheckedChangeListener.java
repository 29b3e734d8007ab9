package com.renbevan.talk.listener;

import android.widget.CompoundButton;

/**
 * Hands a check change on to the callback with the object (such as a row's position) that the
 * listener was made for.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CustomCheckedChangeCallback callback;
    /**
     * Fixed when the listener is made. A recycled row needs a new listener, or the old position is
     * reported.
     */
    private final int attachedObject;

    public interface CustomCheckedChangeCallback {
        void OnCustomCheckedChanged(CompoundButton view, boolean isChecked, int attachedObject);
    }

    public CheckedChangeListener(CustomCheckedChangeCallback callback, int attachedObject) {
        this.callback = callback;
        this.attachedObject = attachedObject;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs when setChecked is called from code, not only on a user tap.
        callback.OnCustomCheckedChanged(buttonView, isChecked, attachedObject);
    }
}

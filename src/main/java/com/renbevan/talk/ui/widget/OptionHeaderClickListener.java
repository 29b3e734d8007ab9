package com.renbevan.talk.ui.widget;

/**
 * Told when an option view's header is tapped; opened is whether its content is now shown.
 */
public interface OptionHeaderClickListener {
    /**
     * Without auto-expand, opened is the state from before the tap, which the tap did not change.
     */
    void onOptionHeaderClick(BaseOptionView view, boolean opened);
}

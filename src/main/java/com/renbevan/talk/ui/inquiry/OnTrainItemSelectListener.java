package com.renbevan.talk.ui.inquiry;

/**
 * What the commuter schedule list calls on its screen when a row's booking button is tapped.
 */
interface OnTrainItemSelectListener {
    /**
     * CommutationTrainAdapter always passes 0 for seatIdx and cartType.
     */
    void selectItem(int itemIdx, int seatIdx, int cartType);
}

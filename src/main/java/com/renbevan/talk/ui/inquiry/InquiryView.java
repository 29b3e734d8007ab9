package com.renbevan.talk.ui.inquiry;

/**
 * What the train list adapters call on their screen.
 */
interface InquiryView {
    /**
     * A cart of a row was tapped: the direct list gives (row, price, cartType), the transfer list
     * (group, leg, cartType); cartType 0 is the standard cart, 1 the special one.
     */
    void selectItem(int itemIdx, int subIdx, int cartType);

    /**
     * Called from the closing row of the direct and transfer lists.
     */
    void showNextDay();
}

package com.renbevan.talk.ui.ticket.delivery;

/**
 * What the recipient forms of TicketDeliveryActivity ask of it.
 */
public interface TicketDeliveryCallback {
    /**
     * Looks up a member by name and value; type 0 member number, 1 phone, 2 e-mail.
     */
    void requestMemberQuery(String name, String value, int type);

    /**
     * Sends the ticket to the member looked up.
     */
    void requestDelivery(String name, String phone);

    void onWarning(String message);

    void onNonMemberDelivery(String name, String phone);

    /**
     * Asked for by the contacts button of TicketDeliveryMember.
     */
    void onGetPhoneNumberFromContacts();
}

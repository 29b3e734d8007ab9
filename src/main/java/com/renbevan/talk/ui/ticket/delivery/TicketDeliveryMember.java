/*
 * Member-recipient form. Each of the three buttons hides the keyboard, then passes the typed name
 * with the query value or phone to the TicketDeliveryCallback, which does the lookup, the contact
 * pick and the sending. Nothing reaches a callback before setITicketDelivery is called.
 * setPhoneNumber is how a number picked from the contacts comes back into the phone field.
 */
package com.renbevan.talk.ui.ticket.delivery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.renbevan.talk.R;
import com.renbevan.talk.util.DeviceUtil;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;

/**
 * Input form for a member recipient: the member is looked up by name and member number, phone or
 * e-mail, then the ticket is sent to the recipient's phone, typed or picked from the contacts.
 * The activity checks the fields.
 */
public class TicketDeliveryMember extends LinearLayout implements View.OnClickListener {

    private EditText nameEdit;
    private RadioGroup queryTypeGroup;
    private EditText queryEdit;
    private EditText cellPhoneEdit;
    private TicketDeliveryCallback ticketDeliveryListener;

    public TicketDeliveryMember(Context context) {
        super(context);
        initialize();
    }

    public TicketDeliveryMember(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Both constructors call this, so each instance inflates the layout once and routes all three
     * buttons to its own onClick.
     */
    protected void initialize() {
        inflate(getContext(), R.layout.ticket_delivery_member_view, this);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        queryTypeGroup = (RadioGroup) findViewById(R.id.queryTypeGroup);
        queryEdit = (EditText) findViewById(R.id.queryEdit);
        cellPhoneEdit = (EditText) findViewById(R.id.recCellNoEdit);
        findViewById(R.id.queryBtn).setOnClickListener(this);
        findViewById(R.id.contactsBtn).setOnClickListener(this);
        findViewById(R.id.deliveryBtn).setOnClickListener(this);
    }

    public void setITicketDelivery(TicketDeliveryCallback callback) {
        ticketDeliveryListener = callback;
    }

    public void setPhoneNumber(String phone) {
        cellPhoneEdit.setText(phone);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, even when no callback is set.
        DeviceUtil.hideIME(getContext(), v);
        if (ObjectUtil.isNull(ticketDeliveryListener)) {
            return;
        }
        switch (v.getId()) {
            case R.id.queryBtn:
                // The type is the checked button's place: 0 member number, 1 phone, 2 e-mail.
                int type = queryTypeGroup.indexOfChild(findViewById(queryTypeGroup.getCheckedRadioButtonId()));
                // The radio buttons must be direct children of the group in type order. With none
                // checked, the id is -1, findViewById finds nothing and indexOfChild returns -1,
                // so the callback receives type -1.
                ticketDeliveryListener.requestMemberQuery(StringUtil.getText(nameEdit), StringUtil.getText(queryEdit), type);
                break;
            case R.id.contactsBtn:
                ticketDeliveryListener.onGetPhoneNumberFromContacts();
                break;
            case R.id.deliveryBtn:
                // Delivery sends the phone field, not the query value, so a member looked up by
                // e-mail still needs a number typed or picked here.
                ticketDeliveryListener.requestDelivery(StringUtil.getText(nameEdit), StringUtil.getText(cellPhoneEdit));
                break;
        }
    }
}

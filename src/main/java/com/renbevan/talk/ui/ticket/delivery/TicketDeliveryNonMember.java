/*
 * Form for a non-member recipient with name, cell phone, password and password confirmation
 * fields. On the delivery button it hides the keyboard, checks the fields in a fixed order,
 * reports the first failure through onWarning, and only when every check passes passes the name
 * and phone to onNonMemberDelivery. The activity reads the password itself from pwdEdit. With no
 * callback set, a click only hides the keyboard.
 */
package com.renbevan.talk.ui.ticket.delivery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renbevan.talk.R;
import com.renbevan.talk.util.DeviceUtil;
import com.renbevan.talk.util.NameValidator;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;

public class TicketDeliveryNonMember extends LinearLayout implements View.OnClickListener {

    private EditText nameEdit;
    private EditText cellPhoneEdit;
    private EditText pwdEdit;
    private EditText pwdConfirmEdit;
    /**
     * Set by setITicketDelivery and null until then; onClick checks it before every use.
     */
    private TicketDeliveryCallback ticketDeliveryListener;

    public TicketDeliveryNonMember(Context context) {
        super(context);
        initialize();
    }

    /**
     * Used when inflated from a layout; like the code constructor, it inflates its children at
     * once.
     */
    public TicketDeliveryNonMember(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    protected void initialize() {
        findViews();
        bindListeners();
    }

    private void findViews() {
        // Inflates into this view, so the ids below resolve among its own children.
        inflate(getContext(), R.layout.ticket_delivery_non_member_view, this);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        cellPhoneEdit = (EditText) findViewById(R.id.recCellNoEdit);
        pwdEdit = (EditText) findViewById(R.id.pwdEdit);
        pwdConfirmEdit = (EditText) findViewById(R.id.pwdConfirmEdit);
    }

    private void bindListeners() {
        findViewById(R.id.deliveryBtn).setOnClickListener(this);
    }

    public void setITicketDelivery(TicketDeliveryCallback callback) {
        ticketDeliveryListener = callback;
    }

    /**
     * Called by the activity after a contact is picked; this replaces whatever was typed.
     */
    public void setPhoneNumber(String phone) {
        cellPhoneEdit.setText(phone);
    }

    @Override
    public void onClick(View v) {
        DeviceUtil.hideIME(getContext(), v);

        switch (v.getId()) {
            case R.id.deliveryBtn:
                String name = StringUtil.getText(nameEdit);
                String phone = StringUtil.getText(cellPhoneEdit);
                String pwd = StringUtil.getText(pwdEdit);
                String pwdConfirm = StringUtil.getText(pwdConfirmEdit);
                if (!ObjectUtil.isNull(ticketDeliveryListener)) {
                    // Checks run in order: name empty, name invalid, phone empty, phone under ten
                    // characters, password empty, confirmation empty, each exactly five
                    // characters, then equality. For example "1234" and "1234" stop at the length
                    // check before equality is tested.
                    if (name.length() == 0) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.ticket_delivery_input_name_warning));
                    }
                    else if (!NameValidator.isValidName(name)) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.nonmember_check_name_message2));
                    }
                    else if (phone.length() == 0) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.ticket_delivery_input_receive_cellphone_number_warning));
                    }
                    else if (phone.length() < 10) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.ticket_delivery_input_cellphone_number_correct_warning));
                    }
                    else if (pwd.length() == 0) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.ticket_delivery_input_input_pwd));
                    }
                    else if (pwdConfirm.length() == 0) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.ticket_delivery_input_input_confirm_pwd));
                    }
                    else if (pwd.length() != 5) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.ticket_delivery_input_pwd_length_5));
                    }
                    else if (pwdConfirm.length() != 5) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.ticket_delivery_input_pwd_confirm_length_5));
                    }
                    else if (!pwd.equals(pwdConfirm)) {
                        ticketDeliveryListener.onWarning(getContext().getString(R.string.ticket_delivery_input_pwd_not_match));
                    }
                    else {
                        ticketDeliveryListener.onNonMemberDelivery(name, phone);
                    }
                }
                break;
        }
    }
}

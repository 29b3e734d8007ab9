/*
 * Collects a non-member's name, phone number and password, and enables the confirm button only
 * while the fields meet fixed length rules. On confirm it shows an agreement dialog that repeats
 * the entered name and phone. The reservation flag is read from the intent before the views are
 * built, and when set it adds the password confirmation field, the name and equality checks, and
 * an extra agreement paragraph. Accepting the dialog writes the values into the LoginSession
 * singleton as a non-member, returns RESULT_OK and closes the screen.
 */
package com.renbevan.talk.ui.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renbevan.talk.R;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.util.NameValidator;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.view.base.BaseActivity2;

public class JoinNonRegisteredUserActivity extends BaseActivity2 implements TextWatcher {
    /**
     * The phone number must be at least this long, so 8 digits keeps the button disabled and 9 or
     * more allows it.
     */
    private final int phoneMinLength = 9;
    /**
     * The password must be exactly this long: 4 or 6 characters both keep the button disabled.
     */
    private final int passwordLength = 5;

    /**
     * This defaults to false when the extra is absent, and it drives field visibility, click
     * validation, the button rule and the agreement text.
     */
    private boolean isReservation;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private Button confirmButton;
    private LinearLayout passwordConfirmLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_nonregistered_user_activity);

        // This must run before initViews, because initViews picks the confirmation layout's
        // visibility from isReservation.
        loadIntentExtras();
        initViews();
        initTitle();
        addTextWatchers();
    }

    private void loadIntentExtras() {
        isReservation = getIntent().getBooleanExtra("IS_RESERVATION_DAO", false);
    }

    private void initViews() {
        initBaseLayout();

        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        passwordEdit = (EditText) findViewById(R.id.et_pw);
        passwordConfirmEdit = (EditText) findViewById(R.id.et_pw_confirm);
        passwordConfirmLayout = (LinearLayout) findViewById(R.id.layout_pw_confirm);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // The button starts disabled, and afterTextChanged is the only place that enables it.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);

        // The password confirmation field is only shown when coming from a reservation
        if ( isReservation )
        {
            passwordConfirmLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            passwordConfirmLayout.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        setAppTitle(R.string.title_non_member);
    }

    private void addTextWatchers() {
        // All four fields share one watcher, so any edit re-evaluates the whole button rule.
        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        passwordConfirmEdit.addTextChangedListener(this);
    }

    private String buildAgreementMessage() {
        StringBuilder sb = new StringBuilder();

        sb.append(getString(R.string.member_regist_non_registered_agrees_popup_str1));
        sb.append("\n\n");

        // The entered name fills the placeholder in the second resource string through
        // String.format.
        sb.append(String.format(getString(R.string.member_regist_non_registered_agrees_popup_str2), getInputText(nameEdit)));
        sb.append("\n");

        sb.append(getString(R.string.member_regist_non_registered_agrees_popup_str3));
        sb.append(getInputText(phoneEdit));

        if ( isReservation ) {
            sb.append("\n\n");
            sb.append(getString(R.string.member_regist_non_registered_agrees_popup_str4));
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm:
            // These are captured as final locals so the dialog callback stores the values from
            // click time.
            final String name = getInputText(nameEdit);
            final String phone = getInputText(phoneEdit);
            final String password = getInputText(passwordEdit);
            // This is read even outside reservation mode, where its field is hidden and the value
            // is never checked.
            final String passwordConfirm = getInputText(passwordConfirmEdit);

            // 예약에서 들어온 경우만.
            if ( !NameValidator.isValidName(name) && isReservation ) {
                // Outside reservation mode the name gets no validation beyond the non-empty check
                // in afterTextChanged.
                MessageDialog.show(this, getString(R.string.dialog_title), getResources().getString(R.string.nonmember_check_name_message2));
            }
            else if ( !password.equals(passwordConfirm) && isReservation ) {
                MessageDialog.show(this, getString(R.string.dialog_title), getResources().getString(R.string.nonmember_check_password_equal));
            }
            else {
                // Nothing is saved yet; the session changes only if the user confirms this dialog.
                ConfirmDialog.show(this, getString(R.string.dialog_title), buildAgreementMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case ConfirmDialog.CONFIRM:
                            // Any button other than CONFIRM leaves the session untouched and keeps
                            // the screen open.
                            LoginSession session = LoginSession.getInstance();
                            session.setNonMember(true);
                            session.setNonMemberName(name);
                            session.setNonMemberPhoneNumber(phone);
                            session.setNonMemberPassword(password);

                            // RESULT_OK tells the caller that non-member details are now in the
                            // session.
                            setResult(RESULT_OK);
                            finish();

                            break;
                        default:
                            break;
                        }
                    }
                });
            }
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With name "A", a 9-digit phone and the 5-character password "12345", the button is
        // enabled outside reservation mode. In reservation mode the confirmation must also be 5
        // characters, but whether it matches is checked only on click.
        confirmButton.setEnabled(getInputText(nameEdit).length() > 0 && getInputText(phoneEdit).length() >= phoneMinLength
                && getInputText(passwordEdit).length() == passwordLength
                && ( ! isReservation || getInputText(passwordConfirmEdit).length() == passwordLength ) );
    }

	@Override
	public void onRefresh() {
	}
}

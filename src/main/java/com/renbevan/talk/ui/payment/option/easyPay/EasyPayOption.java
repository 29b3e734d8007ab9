/*
 * Builds a payment-option panel where the user picks at most one easy-pay radio button from a
 * table, and the header shows that pick. Construction inflates the layout and reads the login
 * state. It then wires each CRadioButton found directly in a TableRow to this view's onClick.
 * Last, it fills the installment dropdown and enables or disables options from a JSON agreement
 * string, the app call type and the OS version. selectedRadio is the one piece of selection state:
 * onClick changes it and getSelectedItemId reads it. Picking shinhan_pay reveals the flipper and,
 * if a ScrollCallback was set through setInterface, runs it after a short delay.
 */
package com.renbevan.talk.ui.payment.option.easyPay;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewFlipper;

import com.renbevan.talk.R;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.ui.widget.DropDownSelector;
import com.renbevan.talk.view.CRadioButton;
import com.renbevan.talk.view.HeaderTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyPayOption extends FrameLayout implements View.OnClickListener {

    /**
     * Returned by getSelectedItemId while no button is selected.
     */
    public static final int NONE = -1;
    private HeaderTextView headerText;
    private TableLayout radioTable;
    /**
     * Holds the chosen button, or null when nothing is chosen; onClick unchecks the previous
     * button itself when the choice changes.
     */
    private CRadioButton selectedRadio;
    private ViewFlipper easyPayFlipper;
    /**
     * Read once during construction, so later login changes are not reflected in which options are
     * enabled.
     */
    private boolean isLoggedIn;
    private DropDownSelector installPlan;

    private ScrollCallback listener;

    public EasyPayOption(Context context) {
        super(context);
        initView();
    }

    public EasyPayOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EasyPayOption(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Order matters: findViews must fill the fields before the later steps use them, and
     * isLoggedIn must be loaded before setupEasyPay reads it.
     */
    private void initView() {
        inflate(getContext(), R.layout.easy_pay_option, this);

        loadLoginState();
        findViews();
        setTitles();
        bindRadioClicks();

        setupEasyPay();
    }

    private void loadLoginState() {
        isLoggedIn = LoginSession.getInstance().isLogin();
    }

    private void findViews() {
        headerText = (HeaderTextView) findViewById(R.id.v_header_text_view);
        radioTable = (TableLayout) findViewById(R.id.tl);
        easyPayFlipper = (ViewFlipper) findViewById(R.id.vf_easy_pay);

        installPlan = (DropDownSelector) findViewById(R.id.installPlanSelector);
    }

    private void setTitles() {
        headerText.setTitle(getContext().getString(R.string.payment_tab_easy));
        headerText.setText(getContext().getString(R.string.payment_no_select));
    }

    /**
     * Only direct children of TableRow rows are checked, so a button nested any deeper gets no
     * listener.
     */
    private void bindRadioClicks() {
        int tableChildCount = radioTable.getChildCount();
        for (int i = 0; i < tableChildCount; i++) {
            View tableChild = radioTable.getChildAt(i);
            if (!(tableChild instanceof TableRow)) {
                // Only table rows hold radio buttons
                continue;
            }
            for (int j = 0; j < ((TableRow) tableChild).getChildCount(); j++) {
                View rowChild = ((TableRow) tableChild).getChildAt(j);
                if (!(rowChild instanceof CRadioButton)) {
                    // Only radio buttons are clickable options
                    continue;
                }
                rowChild.setOnClickListener(this);
            }
        }
    }

    private void setupEasyPay() {
        // 할부계획 드랍다운 설정
        String[] installText = new String[KTCode.InstallmentType.values().length];
        int i = 0;
        for (KTCode.InstallmentType code : KTCode.InstallmentType.values()) {
            installText[i] = code.getName();
            i++;
        }
        installPlan.setEntries(installText, null, 0);

        try {
            // A parse error or a missing key skips the rest of this block, leaving both options as
            // the layout set them; the finally block still applies the remaining rules.
            JSONObject jo = new JSONObject(AgreementManager.getEasyPay(getContext()));

            String railPlusFlag = jo.getString("evvevex").toUpperCase();
            String shinhanFlag = jo.getString("shinhanfan").toUpperCase();

            // Only "N" or "n" disables an option; any other value leaves it unchanged.
            if (railPlusFlag.equals("N")) {
                findViewById(R.id.evvevex_pay).setEnabled(false);
            }
            if (shinhanFlag.equals("N")) {
                findViewById(R.id.shinhan_pay).setEnabled(false);
            }
        } catch (JSONException e) {
            Logger.e("오류발생", e);
        } catch (Exception e) {
            Logger.e("오류발생", e);
        } finally {
            // Placed in finally so the call-type filter, the version and login check, and hiding
            // the flipper all run even when the JSON fails.
            applyShinhanFilter();

            // evvevex_pay is disabled below API 21 or when logged out, whatever the JSON says;
            // nothing in this setup re-enables an option.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isLoggedIn) {
                findViewById(R.id.evvevex_pay).setEnabled(false);
            }

            easyPayFlipper.setVisibility(View.GONE);
        }
    }

    public int getSelectedItemId() {
        return ObjectUtil.isNull(selectedRadio) ? NONE : selectedRadio.getId();
    }

    public int getSelectedDropDownId() {
        return installPlan.getSelIdx();
    }

    public void setInterface(ScrollCallback callback) {
        listener = callback;
    }

    /**
     * When the call type is "shinhanfan", every CRadioButton in the rows except shinhan_pay is
     * disabled; for any other call type nothing changes.
     */
    private void applyShinhanFilter() {
        if ("shinhanfan".equals(KTApplication.getInstance().getCallType())) {
            int tableChildCount = radioTable.getChildCount();
            for (int i = 0; i < tableChildCount; i++) {
                View tableChild = radioTable.getChildAt(i);
                if (!(tableChild instanceof TableRow)) {
                    continue;
                }
                TableRow radioRow = (TableRow) tableChild;
                int rowChildCount = radioRow.getChildCount();
                for (int j = 0; j < rowChildCount; j++) {
                    View rowChild = radioRow.getChildAt(j);
                    if (!(rowChild instanceof CRadioButton)) {
                        continue;
                    }
                    if (rowChild.getId() != R.id.shinhan_pay) {
                        rowChild.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_header_text_view) {
            // header is not selectable
            return;
        }
        // Three cases: with no selection, v becomes selected; tapping the selected button again
        // unchecks and clears it; tapping another button unchecks the old one and selects v.
        // Example: tap A, then B, and A is unchecked while the header shows B's text; tap B again
        // and the header returns to payment_no_select.
        if (ObjectUtil.isNull(selectedRadio)) {
            selectedRadio = (CRadioButton) v;
            headerText.setText(StringUtil.getText((RadioButton) v));
        } else {
            if (v.getId() == selectedRadio.getId()) {
                selectedRadio.setChecked(false);
                selectedRadio = null;
                headerText.setText(getContext().getString(R.string.payment_no_select));

            } else {
                selectedRadio.setChecked(false);
                selectedRadio = (CRadioButton) v;
                headerText.setText(StringUtil.getText((RadioButton) v));
            }
        }
        // The flipper stays visible only while shinhan_pay is selected; any other choice, or
        // clearing the choice, hides it.
        if (!ObjectUtil.isNull(selectedRadio) && selectedRadio.getId() == R.id.shinhan_pay) {
            easyPayFlipper.setVisibility(View.VISIBLE);
            if(!ObjectUtil.isNull(listener)) {
                // The Handler uses the current thread's looper, so the callback runs about 10 ms
                // after this click handler returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.fullDownScroll();
                    }
                }, 10);
            }
        } else {
            easyPayFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Set through setInterface; onClick calls it after shinhan_pay is selected.
     */
    public interface ScrollCallback {
        void fullDownScroll();
    }
}

/*
 * Collects the four credit card fields from one inflated layout and returns each as text. Both
 * constructors run initView, so every getter reads views that were looked up once, right after
 * inflation.
 */
package com.renbevan.talk.ui.payment.option.paySelection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renbevan.talk.R;
import com.renbevan.talk.util.StringUtil;

/**
 * 신용카드 입력: card number, validity (MMYY), the first two digits of the card password and the
 * holder's birth date (YYMMDD).
 */
public class CreditCardInput extends LinearLayout {
    private EditText cardNoEdit;
    private EditText validTermEdit;
    private EditText cardPwdEdit;
    private EditText birthDateEdit;

    public CreditCardInput(Context context) {
        super(context);
        initView();
    }

    public CreditCardInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below can find them.
        inflate(getContext(), R.layout.credit_card_input, this);
        cardNoEdit = (EditText) findViewById(R.id.cardNoEdit);
        validTermEdit = (EditText) findViewById(R.id.validTermEdit);
        cardPwdEdit = (EditText) findViewById(R.id.cardPwdEdit);
        birthDateEdit = (EditText) findViewById(R.id.birthDateEdit);
    }

    /**
     * Each getter returns what StringUtil.getText reads at call time; nothing is checked or cached
     * here.
     */
    public String getCardNo() {
        return StringUtil.getText(cardNoEdit);
    }

    public String getValidTerm() {
        return StringUtil.getText(validTermEdit);
    }

    public String getCardPwd() {
        return StringUtil.getText(cardPwdEdit);
    }

    public String getBirthDate() {
        return StringUtil.getText(birthDateEdit);
    }
}

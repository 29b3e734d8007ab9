/*
 * Builds the payment-method option view by inflating its layout into the BaseOptionView base and
 * then configuring the header. The header gets fold/unfold arrow icons, a click that calls
 * onHeaderClick, a fixed 68dp height and the card title, while its discount area and value text
 * stay hidden. The credit-card input from the layout is kept for callers through the getter.
 */
package com.renbevan.talk.ui.payment.option.paySelection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.util.DisplayUtil;
import com.renbevan.talk.ui.widget.BaseOptionView;

/**
 * 결제수단 선택 옵션
 */
public class PaySelectionOption extends BaseOptionView {
	/**
	 * 헤더의 텍스트 뷰
	 */
	private TextView headerValueText;
	/**
	 * 신용카드 입력 뷰
	 */
	private CreditCardInput creditCardInput;

	/**
	 * Instantiates a new pay selection option.
	 * 
	 * @param context
	 *            the context
	 */
	public PaySelectionOption(Context context) {
		// Each constructor finishes the base setup before initView, because initView relies on
		// getContext and inflate into this view.
		super(context);
		initView();
	}

	public PaySelectionOption(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	protected void initView() {
		inflate(getContext(), R.layout.pay_selection_option, this);
		// Fold arrow
		setFoldArrowIcon(R.drawable.btn_fold_b, R.drawable.btn_unfold_b);

		View headerView = findViewById(R.id.headerView);
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onHeaderClick();
			}
		});

		// The cast works only while the header's parent in the layout is a LinearLayout; any other
		// parent would throw ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		// The height is converted from dp so the header keeps the same physical size on any screen
		// density.
		params.height = DisplayUtil.dpToPx(68.0F);
		headerView.setLayoutParams(params);

		findViewById(R.id.headerDiscountLayout).setVisibility(View.GONE);
		findViewById(R.id.headerValTxt).setVisibility(View.GONE);
		// 결제정보
		((TextView) findViewById(R.id.headerValTitle)).setText(getResources().getString(R.string.payment_option_title_card));
		headerValueText = (TextView) findViewById(R.id.headerValTxt);
		headerValueText.setText(getContext().getString(R.string.payment_credit_card));

		// This lookup returns null if the layout lacks creditCardInput, and the getter then
		// returns that null.
		creditCardInput = (CreditCardInput) findViewById(R.id.creditCardInput);

	}

	public CreditCardInput getCreditCardInput() {
		return creditCardInput;
	}

}

/*
 * Shows a product's amount and detail text in a FrameLayout that inflates the product_option
 * layout into itself; every constructor runs the same setup, so both setters work right after
 * construction.
 */
package com.renbevan.talk.ui.payment.option.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renbevan.talk.R;

import java.text.NumberFormat;

public class ProductOption extends FrameLayout {

    private NumberFormat numberFormat;

    private TextView amountView;

    private TextView detailView;

    public ProductOption(Context context) {
        super(context);
        initView();
    }

    public ProductOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflating first is required, because findViewById finds the two TextViews only once the
        // layout is attached.
        inflate(getContext(), R.layout.product_option, this);

        initFormatter();

        initViews();
    }

    private void initFormatter() {
        numberFormat = NumberFormat.getInstance();
    }

    private void initViews() {
        amountView = (TextView) findViewById(R.id.tv_product_amount);
        detailView = (TextView) findViewById(R.id.tv_product_detail);
    }

    public void setAmount(Context context, int amount) {
        // A positive amount is grouped by the default locale's NumberFormat plus the payment_won
        // string (10000 becomes 10,000 in an English locale); zero or negative shows
        // common_other_payment instead.
        amountView.setText(amount > 0 ? numberFormat.format(amount) + getContext().getString(R.string.payment_won): context.getString(R.string.common_other_payment));
    }

    public void setProductDetail(String detail) {
        detailView.setText(detail);
    }
}

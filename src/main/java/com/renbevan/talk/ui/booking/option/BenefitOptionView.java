package com.renbevan.talk.ui.booking.option;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.ui.widget.BaseOptionView;

/**
 * The benefit station of a pass: a header that shows the chosen station. It starts folded, so a
 * tap on it opens (checked) the station list and the next one closes it.
 */
public class BenefitOptionView extends BaseOptionView {

    public BenefitOptionView(Context context) {
        super(context);
        inflate(context, R.layout.include_option_header, this);
        ((TextView) findViewById(R.id.headerTitleTxt)).setText(R.string.pass_benefit_station_title);
        // The hint stays in the header until a station is chosen.
        setHeaderValTxt(context.getString(R.string.pass_benefit_station_hint));
        findViewById(R.id.headerView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick();
            }
        });
        // Collapsed after the header is set up, so the station list starts folded and the first
        // header tap opens it.
        collapse();
    }
}

/*
 * Lets the user pick the age band of a pass. setEntries builds one radio button per band name at
 * run time and checks the starting band, which fires onCheckedChanged. That callback puts the
 * chosen band's text in the header and hands the button to the listener, so callers should set the
 * listener before setEntries if they want the first choice reported.
 */
package com.renbevan.talk.ui.booking.option;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.ui.widget.BaseOptionView;

/**
 * The age band of a pass, one radio button each; the header shows the chosen band and each choice
 * goes to the listener.
 */
public class AgeOptionView extends BaseOptionView implements RadioGroup.OnCheckedChangeListener {
    private final RadioGroup group;
    private SelectChangedListener selectChangedListener;

    public interface SelectChangedListener {
        void onSelectChanged(RadioButton radioButton, boolean checked);
    }

    public AgeOptionView(Context context) {
        super(context);
        inflate(context, R.layout.age_option_view, this);
        ((TextView) findViewById(R.id.headerTitleTxt)).setText(R.string.pass_age_title);
        findViewById(R.id.headerView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick();
            }
        });
        group = (RadioGroup) findViewById(R.id.contentView);
        group.setOnCheckedChangeListener(this);
    }

    /**
     * The bands, laid out in the given orientation (LinearLayout.HORIZONTAL or VERTICAL), with
     * the one at checkedIndex checked.
     */
    public void setEntries(String[] names, int checkedIndex, int orientation) {
        // Removing the old buttons first lets repeated calls replace the bands instead of adding
        // to them.
        group.removeAllViews();
        group.setOrientation(orientation);
        for (String name : names) {
            // No id is set here; RadioGroup gives each child added without one a generated id, and
            // select and check rely on that.
            RadioButton button = new RadioButton(getContext());
            button.setText(name);
            group.addView(button);
        }
        select(checkedIndex);
    }

    public void select(int index) {
        // The index must lie inside the built buttons; otherwise getChildAt returns null and the
        // call fails.
        group.check(group.getChildAt(index).getId());
    }

    public void disableSelect(int index) {
        // A disabled band stays visible and can still be checked through select.
        group.getChildAt(index).setEnabled(false);
    }

    public void setOnSelectChangedListener(SelectChangedListener listener) {
        this.selectChangedListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton) group.findViewById(checkedId);
        setHeaderValTxt(button.getText().toString());
        if (selectChangedListener != null) {
            // The listener always gets true, because this callback fires only for the newly
            // checked button.
            selectChangedListener.onSelectChanged(button, true);
        }
    }
}

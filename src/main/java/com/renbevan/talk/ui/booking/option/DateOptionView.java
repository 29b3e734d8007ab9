/*
 * Lets the user choose a departure day and hour, or, for a pass, a day and a period. Two
 * DropDownSelectors hold the day labels and 24 hour labels; selecting an item in either one
 * rewrites the header. The raw days are kept in a parallel array, so the selector index maps back
 * to a "yyyyMMdd" value, and the hour index is the hour itself. The period radio group and the
 * summary note only forward their events to their listeners.
 */
package com.renbevan.talk.ui.booking.option;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.ui.widget.BaseOptionView;
import com.renbevan.talk.ui.widget.DropDownSelector;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.vo.CalendarInfo;

import java.util.Locale;

/**
 * Departure day (from the dates given to setDate, "yyyyMMdd") and hour; the header shows the
 * choice. A pass has no hour: it chooses its period from radio buttons and its start day.
 */
public class DateOptionView extends BaseOptionView implements DropDownSelector.OnItemSelectedListener {
    private final DropDownSelector dateSelector;
    private final DropDownSelector hourSelector;
    /**
     * Parallel to the day selector's entries by index; getSelectedDay reads it through the
     * selector's index.
     */
    private String[] dates;
    /**
     * Set by setPass; when true, the hour is left out of the header.
     */
    private boolean pass;
    private RadioChangeListener radioChangeListener;
    private WarningListener warningListener;

    public interface RadioChangeListener {
        void onChangeRadioButton(int checkedRadioButtonId);
    }

    public interface WarningListener {
        void onWarning(String msg);
    }

    public DateOptionView(Context context) {
        super(context);
        inflate(context, R.layout.date_option_view, this);
        dateSelector = (DropDownSelector) findViewById(R.id.dds_date);
        hourSelector = (DropDownSelector) findViewById(R.id.dds_hour);
        // There are 24 labels, and each label's index equals its hour, which getSelectedHour
        // relies on.
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.format(Locale.KOREA, "%02d시", i);
        }
        // The first hour, 00, is selected at the start.
        hourSelector.setEntries(hours, null, 0);
        dateSelector.setOnSelectorItemClickListener(this);
        hourSelector.setOnSelectorItemClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_pass_period)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioChangeListener != null) {
                    // For periods built by setPassDate, the checked id is the period's index.
                    radioChangeListener.onChangeRadioButton(checkedId);
                }
            }
        });
        final TextView summaryTxt = (TextView) findViewById(R.id.headerSummaryTxt);
        summaryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warningListener != null) {
                    // The text sent to the listener is whatever setHeaderSummary last put there.
                    warningListener.onWarning(summaryTxt.getText().toString());
                }
            }
        });
    }

    /**
     * A note under the header; a tap on it goes to the warning listener.
     */
    public void setHeaderSummary(String summary) {
        TextView summaryTxt = (TextView) findViewById(R.id.headerSummaryTxt);
        summaryTxt.setText(summary);
        summaryTxt.setVisibility(VISIBLE);
    }

    public void setPass(boolean pass) {
        this.pass = pass;
        // A pass hides the hour selector and shows the period group; a normal day does the
        // opposite.
        hourSelector.setVisibility(pass ? GONE : VISIBLE);
        findViewById(R.id.rg_pass_period).setVisibility(pass ? VISIBLE : GONE);
    }

    /**
     * The day selector's hint while it has no days.
     */
    public void setSelectDateMsg(String msg) {
        // The selector is left with no entries and index -1; the stored days stay as they were.
        dateSelector.setEntries(msg, new String[0], null, -1);
    }

    /**
     * The pass's periods, the first one checked; a period's radio button id is its index.
     */
    public void setPassDate(String[] periodNames) {
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_pass_period);
        group.removeAllViews();
        for (int i = 0; i < periodNames.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids 0 to n-1 match the period order, so check(0) picks the first period.
            button.setId(i);
            button.setText(periodNames[i]);
            group.addView(button);
        }
        group.check(0);
    }

    public void setOnChangeRadioButtonListener(RadioChangeListener listener) {
        this.radioChangeListener = listener;
    }

    public void setWarningListener(WarningListener listener) {
        this.warningListener = listener;
    }

    public void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.headerTitleTxt)).setText(title);
    }

    public void setDate(String[] dates) {
        this.dates = dates;
        String[] names = new String[dates.length];
        for (int i = 0; i < dates.length; i++) {
            // Only the shown label is reformatted; the raw value stays in dates.
            names[i] = DateUtil.convertFormat(dates[i], "yyyyMMdd", "yyyy.MM.dd (E)");
        }
        dateSelector.setEntries(names, null, 0);
        updateHeader();
    }

    @Override
    public void onItemSelected(DropDownSelector selector, int selectedIndex) {
        updateHeader();
    }

    /**
     * The header shows the day label, followed by a space and the hour label unless this is a
     * pass.
     */
    private void updateHeader() {
        ((TextView) findViewById(R.id.headerValTxt)).setText(dateSelector.getSelectedItem() + (pass ? "" : " " + hourSelector.getSelectedItem()));
    }

    /**
     * The chosen day, "yyyyMMdd".
     */
    public String getSelectedDay() {
        return dates[dateSelector.getSelIdx()];
    }

    /**
     * The chosen hour, "HHmmss".
     */
    public String getSelectedHour() {
        // For example, hour index 9 gives "090000".
        return String.format(Locale.KOREA, "%02d0000", hourSelector.getSelIdx());
    }

    public CalendarInfo getSelectedDate() {
        // The day is split into year (characters 0 to 4), month (4 to 6) and day (6 to 8). The
        // hour comes from the first two characters of the hour, and the minute is "00".
        String day = getSelectedDay();
        return new CalendarInfo(day.substring(0, 4), day.substring(4, 6), day.substring(6, 8),
                getSelectedHour().substring(0, 2), "00", 0);
    }

    /**
     * Starts the days anew from today's list when the chosen day has passed.
     */
    public void refreshDate(CalendarInfo today) {
        if (getSelectedDate().compareDate(today) > 0) {
            // setDate rebuilds the days and selects the first one again.
            setDate(DateUtil.getNormalDateStrArray());
        }
    }
}

package com.renbevan.talk.ui.booking.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.model.PersonInfoChange;
import com.renbevan.talk.model.StationChangeInfo;
import com.renbevan.talk.ui.booking.option.DateOptionView;
import com.renbevan.talk.ui.booking.option.PassengerOptionView;
import com.renbevan.talk.ui.booking.option.StationOptionView;
import com.renbevan.talk.ui.booking.option.StationSearch;
import com.renbevan.talk.ui.widget.BaseOptionView;
import com.renbevan.talk.ui.widget.OptionHeaderClickListener;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.view.base.BaseFragment;

/**
 * The booking form: stations, departure day (and the return day of a round trip), passengers,
 * direct or transfer trains. The menu type comes in "ARG1"; only the default menu offers the
 * round trip. The host's inquiry button (trainInquiryBtn) is enabled while the form can be sent.
 */
public class BookingFragment extends BaseFragment implements OptionHeaderClickListener, View.OnClickListener,
        StationSearch.StationChangeListener, StationOptionView.ReverseStationsListener, PassengerOptionView.PassengerOptionListener {
    private static final int MAX_PASSENGER_COUNT = 9;

    private KTConst.MenuType menuType;
    private RadioGroup jobTypeGroup;
    private RadioGroup tripTypeGroup;
    private StationOptionView stationOption;
    private DateOptionView dateOption;
    private DateOptionView returnDateOption;
    private PassengerOptionView passengerOption;
    private StationSearch stationSearch;

    public static BookingFragment newInstance(Bundle args) {
        BookingFragment fragment = new BookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        menuType = (KTConst.MenuType) getArguments().getSerializable(KTConst.ARG1);
        ViewGroup options = (ViewGroup) view.findViewById(R.id.v_booking_option);

        stationOption = new StationOptionView(getContext());
        stationOption.setStationInfo(KTCode.StationName.SEOUL, KTCode.StationName.PUSAN);
        stationOption.setHeaderClickListener(this);
        stationOption.setOnReverseStationsListener(this);
        options.addView(stationOption);

        dateOption = new DateOptionView(getContext());
        dateOption.setHeaderTitle(getString(R.string.booking_departure_date));
        dateOption.setDate(DateUtil.getNormalDateStrArray());
        options.addView(dateOption);

        returnDateOption = new DateOptionView(getContext());
        returnDateOption.setHeaderTitle(getString(R.string.booking_return_date));
        returnDateOption.setDate(DateUtil.getNormalDateStrArray());
        returnDateOption.setVisibility(View.GONE);
        options.addView(returnDateOption);

        Bundle passengers = new Bundle();
        passengers.putInt(KTConst.DataKey.ADULT_COUNT, 1);
        passengerOption = new PassengerOptionView(getContext(), MAX_PASSENGER_COUNT, passengers);
        passengerOption.setOnChangePersonInfoListener(this);
        options.addView(passengerOption);

        jobTypeGroup = (RadioGroup) view.findViewById(R.id.rg_job_type);
        tripTypeGroup = (RadioGroup) view.findViewById(R.id.rg_trip_type);
        tripTypeGroup.setVisibility(menuType == KTConst.MenuType.DEFAULT ? View.VISIBLE : View.GONE);
        tripTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                returnDateOption.setVisibility(getReservationType() == KTCode.ReservationType.RSV_DEFAULT ? View.GONE : View.VISIBLE);
            }
        });

        stationSearch = (StationSearch) view.findViewById(R.id.ss_booking_station);
        stationSearch.setHideEventListener(this);
        stationSearch.setOnChangeStationListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateInquiryButton();
    }

    /**
     * One way is the default reservation; a round trip starts with its going leg.
     */
    KTCode.ReservationType getReservationType() {
        return tripTypeGroup.getCheckedRadioButtonId() == R.id.rb_round_trip ? KTCode.ReservationType.RSV_GOING : KTCode.ReservationType.RSV_DEFAULT;
    }

    String getRadJobId() {
        return jobTypeGroup.getCheckedRadioButtonId() == R.id.rb_transfer ? KTCode.RadJobId.TRANSFER : KTCode.RadJobId.DIRECT;
    }

    @Override
    public void onOptionHeaderClick(BaseOptionView view, boolean opened) {
        if (view == stationOption) {
            stationSearch.setStartArrivalType(stationOption.isDepartureSelected() ? StationSearch.Type.START : StationSearch.Type.ARRIVAL);
            stationSearch.initSearchEdit();
            stationSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        hideStationSearch();
    }

    private void hideStationSearch() {
        stationSearch.setVisibility(View.GONE);
        stationOption.unSelectStation();
        getBaseActivity().hideKeyboard(stationSearch);
    }

    @Override
    public void onChangeStation(StationChangeInfo info) {
        stationOption.setStationInfo(info.getStartStationName() != null ? info.getStartStationName() : stationOption.getStartStationNm(),
                info.getArrivalStationName() != null ? info.getArrivalStationName() : stationOption.getArrivalStationNm());
        hideStationSearch();
        updateInquiryButton();
    }

    @Override
    public void onReverseStation() {
        stationOption.setStationInfo(stationOption.getArrivalStationNm(), stationOption.getStartStationNm());
    }

    @Override
    public void onChangePersonInfo(PersonInfoChange personInfoChange) {
        updateInquiryButton();
    }

    /**
     * The form can be sent with two different stations and at least one passenger.
     */
    private void updateInquiryButton() {
        boolean enable = !stationOption.getStartStationNm().equals(stationOption.getArrivalStationNm())
                && passengerOption.getPassengerInfo().getInt(KTConst.DataKey.TOTAL_PERSON_COUNT) > 0;
        if (getActivity() instanceof BookingOneWayActivity) {
            ((BookingOneWayActivity) getActivity()).setEnableInquiryButton(enable);
        } else {
            getActivity().findViewById(R.id.trainInquiryBtn).setEnabled(enable);
        }
    }
}

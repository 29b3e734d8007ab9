/*
 * Builds the booking form in onCreateView from option views and two radio groups, keeps the host's
 * inquiry button enabled while the form is valid, and turns the form into inquiry requests when
 * that button is tapped. The form keeps no copy of the user's choices: stations, dates,
 * passengers, trip type and job type are read from the views each time they are needed. A header
 * tap opens the station search overlay, and a station change or this fragment's onClick closes it.
 * onCreateView must run before onActivityCreated, because updateInquiryButton reads stationOption
 * and passengerOption.
 */
package com.renbevan.talk.ui.booking.normal;

import android.content.Intent;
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
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryRequest;
import com.renbevan.talk.ui.booking.option.DateOptionView;
import com.renbevan.talk.ui.booking.option.PassengerOptionView;
import com.renbevan.talk.ui.booking.option.StationOptionView;
import com.renbevan.talk.ui.booking.option.StationSearch;
import com.renbevan.talk.ui.inquiry.DirectTrainInquiryActivity;
import com.renbevan.talk.ui.inquiry.TransferTrainInquiryActivity;
import com.renbevan.talk.ui.widget.BaseOptionView;
import com.renbevan.talk.ui.widget.OptionHeaderClickListener;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.view.base.BaseFragment;

/**
 * The booking form: stations, departure day (and the return day of a round trip), passengers,
 * direct or transfer trains. The menu type comes in "ARG1"; only the default menu offers the
 * round trip. The host's inquiry button (trainInquiryBtn) is enabled while the form can be sent,
 * and opens the train inquiry with it.
 */
public class BookingFragment extends BaseFragment implements OptionHeaderClickListener, View.OnClickListener,
        StationSearch.StationChangeListener, StationOptionView.ReverseStationsListener, PassengerOptionView.PassengerOptionListener {
    /**
     * Handed to PassengerOptionView, which uses it both as each picker's maximum and as the cap on
     * the total.
     */
    private static final int MAX_PASSENGER_COUNT = 9;

    /**
     * Taken from the arguments in onCreateView. It decides whether the trip group is shown, sets
     * the menu id of each request and is sent to the inquiry as ARG3.
     */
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
        // The arguments must hold a MenuType under ARG1; MainBookingActivity puts DEFAULT there.
        menuType = (KTConst.MenuType) getArguments().getSerializable(KTConst.ARG1);
        ViewGroup options = (ViewGroup) view.findViewById(R.id.v_booking_option);

        stationOption = new StationOptionView(getContext());
        // The two starting stations differ, so the form is sendable from the start once there is a
        // passenger.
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
        // Hidden until a round trip is chosen; the tripTypeGroup listener shows it.
        returnDateOption.setVisibility(View.GONE);
        options.addView(returnDateOption);

        Bundle passengers = new Bundle();
        // One adult starts the form; the child and senior counts read as 0 from this Bundle.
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
                // Any checked button other than the round trip counts as one way, and that hides
                // the return day.
                returnDateOption.setVisibility(getReservationType() == KTCode.ReservationType.RSV_DEFAULT ? View.GONE : View.VISIBLE);
            }
        });

        stationSearch = (StationSearch) view.findViewById(R.id.ss_booking_station);
        // The fragment is the search's hide listener, and its onClick closes the search.
        stationSearch.setHideEventListener(this);
        stationSearch.setOnChangeStationListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inquiry button belongs to the host activity, so it is looked up here, once the
        // activity exists. Its first state covers the starting stations and one adult.
        updateInquiryButton();
        getActivity().findViewById(R.id.trainInquiryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTrainInquiry();
            }
        });
    }

    /**
     * Opens the direct or transfer train inquiry with the form's search (the extras that
     * ui.inquiry.BaseActivity reads); a round trip also sends the return leg's search.
     */
    private void requestTrainInquiry() {
        Bundle passengers = passengerOption.getPassengerInfo();
        ReservationRequest passengerInfo = new ReservationRequest();
        // Only the total count goes in ARG2; the count of each kind travels inside each request.
        passengerInfo.setTxtTotPsgCnt(String.valueOf(passengers.getInt(KTConst.DataKey.TOTAL_PERSON_COUNT)));

        // The transfer job opens the transfer inquiry; any other choice opens the direct one.
        Intent intent = new Intent(getContext(), KTCode.RadJobId.TRANSFER.equals(getRadJobId()) ? TransferTrainInquiryActivity.class : DirectTrainInquiryActivity.class);
        intent.putExtra(KTConst.ARG1, buildInquiryRequest(stationOption.getStartStationNm(), stationOption.getArrivalStationNm(), dateOption, passengers));
        intent.putExtra(KTConst.ARG2, passengerInfo);
        intent.putExtra(KTConst.ARG3, menuType);
        intent.putExtra(KTConst.ARG4, getReservationType());
        // The return leg swaps the stations and uses the return day. For example, a going leg from
        // the start station to the arrival station gives a return leg from the arrival station
        // back to the start.
        if (getReservationType() == KTCode.ReservationType.RSV_GOING) {
            intent.putExtra(KTConst.ARG5, buildInquiryRequest(stationOption.getArrivalStationNm(), stationOption.getStartStationNm(), returnDateOption, passengers));
        }
        startActivity(intent);
    }

    private RsvInquiryRequest buildInquiryRequest(String start, String end, DateOptionView date, Bundle passengers) {
        RsvInquiryRequest request = new RsvInquiryRequest();
        request.setTxtGoStart(start);
        request.setTxtGoEnd(end);
        request.setTxtGoAbrdDt(date.getSelectedDay());
        request.setTxtGoHour(date.getSelectedHour());
        // Each request searches all train groups with the default seat direction, location and
        // option. Only the stations, day, hour, job, menu and counts change from one request to
        // another.
        request.setSelGoTrain(KTCode.TrainGroupType.ALL.getCode());
        request.setRadJobId(getRadJobId());
        request.setTxtMenuId(getMenuId());
        request.setTxtPsgFlg_1(String.valueOf(passengers.getInt(KTConst.DataKey.ADULT_COUNT)));
        request.setTxtPsgFlg_2(String.valueOf(passengers.getInt(KTConst.DataKey.CHILD_COUNT)));
        request.setTxtPsgFlg_3(String.valueOf(passengers.getInt(KTConst.DataKey.SENIOR_COUNT)));
        request.setTxtSeatAttCd_2(KTCode.SeatType.Direction.DEFAULT.getCode());
        request.setTxtSeatAttCd_3(KTCode.SeatType.Location.DEFAULT.getCode());
        request.setTxtSeatAttCd_4(KTCode.SeatType.Option.DEFAULT.getCode());
        return request;
    }

    private String getMenuId() {
        // menuType must be set. Any type not listed here, DEFAULT included, maps to the default
        // menu id.
        switch (menuType) {
            case THEME_DISCOUNT:
                return KTCode.MenuId.DISCOUNT;
            case THEME_FAMILY:
                return KTCode.MenuId.FAMILY;
            case THEME_BUISNESS:
                return KTCode.MenuId.BUSINESS;
            default:
                return KTCode.MenuId.DEFAULT;
        }
    }

    /**
     * One way is the default reservation; a round trip starts with its going leg.
     */
    KTCode.ReservationType getReservationType() {
        return tripTypeGroup.getCheckedRadioButtonId() == R.id.rb_round_trip ? KTCode.ReservationType.RSV_GOING : KTCode.ReservationType.RSV_DEFAULT;
    }

    String getRadJobId() {
        // Only the transfer button gives the transfer job; any other state, including no button
        // checked, gives direct.
        return jobTypeGroup.getCheckedRadioButtonId() == R.id.rb_transfer ? KTCode.RadJobId.TRANSFER : KTCode.RadJobId.DIRECT;
    }

    @Override
    public void onOptionHeaderClick(BaseOptionView view, boolean opened) {
        // Only the station option opens the search; other headers are ignored here.
        if (view == stationOption) {
            // The search takes the side the user tapped, so that the chosen station fills that
            // side.
            stationSearch.setStartArrivalType(stationOption.isDepartureSelected() ? StationSearch.Type.START : StationSearch.Type.ARRIVAL);
            // The search text is cleared before the search is shown.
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
        // Both station highlights are cleared along with the search, and the keyboard is hidden.
        stationOption.unSelectStation();
        getBaseActivity().hideKeyboard(stationSearch);
    }

    @Override
    public void onChangeStation(StationChangeInfo info) {
        // The change info may carry only the side that was searched; a null name keeps the current
        // one.
        stationOption.setStationInfo(info.getStartStationName() != null ? info.getStartStationName() : stationOption.getStartStationNm(),
                info.getArrivalStationName() != null ? info.getArrivalStationName() : stationOption.getArrivalStationNm());
        hideStationSearch();
        // The new pair may now be equal or different, so the button is checked again.
        updateInquiryButton();
    }

    @Override
    public void onReverseStation() {
        // Swapping cannot change whether the two names differ, so the inquiry button stays as it
        // is.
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
        // BookingOneWayActivity sets its own button; for any other host the button is found by id.
        if (getActivity() instanceof BookingOneWayActivity) {
            ((BookingOneWayActivity) getActivity()).setEnableInquiryButton(enable);
        } else {
            getActivity().findViewById(R.id.trainInquiryBtn).setEnabled(enable);
        }
    }
}

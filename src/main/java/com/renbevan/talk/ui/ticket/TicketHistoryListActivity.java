/*
 * Shows the signed-in member's or non-member's ticket purchase history for a date period, built
 * from two kinds of server calls. A period button, or the date pickers plus the search button,
 * sets startCalendar and endCalendar and sends one list request. onReceive reorders the
 * reservations it returns and then fetches one detail per ticket. It does this as a chain, one
 * request at a time, using reservationIndex and detailIndex. When the chain ends, buildTicketList
 * turns each reservation into a card Bundle for TicketListAdapter. The adapter's click callbacks
 * then look up reservationList and reservationDetails by index, so both lists must stay aligned
 * with each other.
 */
package com.renbevan.talk.ui.ticket;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.Navigator;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.util.DeviceUtil;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.giftInfo.TicketPresentDao;
import com.renbevan.talk.network.dao.myTicket.TicketListBaseDao;
import com.renbevan.talk.network.dao.refund.TicketDetailDao;
import com.renbevan.talk.network.dao.ticket.WeatherDao;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;
import com.renbevan.talk.network.data.addService.ExtraProductInfo;
import com.renbevan.talk.ui.airpot.AirportBusActivity;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.ticket.delivery.TicketDeliveryActivity;
import com.renbevan.talk.ui.ticket.ticketReturn.AirportBusReturnActivity;
import com.renbevan.talk.ui.train.TrainServiceInfoActivity;
import com.renbevan.talk.util.JsonUtils;
import com.renbevan.talk.view.CButton;
import com.renbevan.talk.view.base.BaseActivity2;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.application.helper.ReservationListHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 승차권 구매이력 목록 화면
 */
public class TicketHistoryListActivity extends BaseActivity2 implements TicketListEventListener {

    private TextView startCalView; //시작 날짜 선택
    private TextView endCalView; //종료 날짜 선택
    private Button searchButton;

    private RecyclerView ticketRecyclerView;
    private TicketListAdapter ticketListAdapter;
    private Calendar startCalendar, endCalendar; //시작, 종료 날짜
    private Calendar minCalendar, maxCalendar; //최소, 최대 날짜
    /**
     * Read only by initCalendars, so the picker bounds are the moment of creation plus or minus
     * this many months and are not moved afterwards.
     */
    private final int minMonthOffset = -3; //달력 최소 옵션
    private final int maxMonthOffset = 3; //달력 최대 옵션
    /**
     * Period modes handled by applyPeriodMode; modeWeek is applied once from onCreate, and the
     * buttons pass the other four.
     */
    private final int modeWeek = 0, modeCustom = 1, mode14Days = 2, modeOneMonth = 3, modeThreeMonths = 4;
    private int selectedMode = modeWeek;
    /**
     * Reservations from the list response in reordered order, appended by onReceive; position i
     * here matches position i in reservationDetails once the detail chain finishes.
     */
    private List<TicketListBaseDao.ReservationList> reservationList = new ArrayList<TicketListBaseDao.ReservationList>();
    /**
     * One inner list per reservation, holding one detail response per ticket in ticket order, e.g.
     * [[d00, d01], [d10]] for reservations of 2 and 1 tickets.
     */
    private List<List<TicketDetailDao.TicketDetailResponse>> reservationDetails = new ArrayList<List<TicketDetailDao.TicketDetailResponse>>();
    /**
     * Details collected for the reservation the chain is currently fetching; it is filed into
     * reservationDetails when that reservation's last ticket arrives.
     */
    private ArrayList<TicketDetailDao.TicketDetailResponse> currentDetails = new ArrayList<TicketDetailDao.TicketDetailResponse>();
    /**
     * The exact list instance handed to every TicketListAdapter built here, so clearing it and
     * notifying the adapter empties the screen.
     */
    private ArrayList<Bundle> ticketBundles = new ArrayList<Bundle>();
    /**
     * compactDateFormat gives the yyyyMMdd strings sent to the server, and dotDateFormat gives the
     * yyyy.MM.dd labels shown on screen.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Position of the next detail request: reservationIndex selects the reservation and
     * detailIndex selects the ticket inside it.
     */
    private int reservationIndex = 0, detailIndex = 0;

    // 시작 날짜 선택 결과 반영
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based like Calendar's, so the values are set unchanged
            // and the time of day stays as it was; no request is sent until the search button is
            // pressed.
            startCalendar.set(year, month, dayOfMonth);
            startCalView.setText(dotDateFormat.format(startCalendar.getTime()));
        }
    };

    // 종료 날짜 선택 결과 반영
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // As with the start date, only the calendar and its label change here.
            endCalendar.set(year, month, dayOfMonth);
            endCalView.setText(dotDateFormat.format(endCalendar.getTime()));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ticket_history_list_activity);

        // Calendars come first because the picker listeners read minCalendar and maxCalendar, and
        // views must be bound before applyPeriodMode, which returns early while the date labels
        // are null.
        initCalendars();
        initViews();
        initTitle();
        initListeners();

        // In modeWeek, applyPeriodMode fills the last-7-days range and its labels but sends no
        // request; a query for that range starts from the search button.
        applyPeriodMode(modeWeek);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("");
    }

    @Override
    public void onRefresh() {
        Logger.i("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The non-member flag gates whether requests carry the stored name, phone and password, so
        // it is switched off when this screen is destroyed.
        LoginSession pref = LoginSession.getInstance();
        if (pref.isNonMember()) {
            pref.setNonMember(false);
        }
    }

    /**
     * A ticket sent or returned has left the list: the period shown is asked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the delivery or return screens reloads the list;
        // openReceipt's request code 0 and any other result are ignored.
        if ((requestCode == KTConst.RequestCode.TICKET_SEND || requestCode == KTConst.RequestCode.TICKET_RETURN) && resultCode == RESULT_OK) {
            // Same cancel, clear, then request order as the search button, so the reload starts
            // the list and detail chain from empty lists.
            onCancelDao();
            clearLists();
            requestTicketListBetween(compactDateFormat.format(startCalendar.getTime()), compactDateFormat.format(endCalendar.getTime()));
        }
    }

    //달력 초기화 (최소, 최대 날짜 설정)
    private void initCalendars() {
        // All four calendars start at now; only min and max are shifted. Calendar.add clamps the
        // day, so the 31st minus three months lands on the last day of a shorter target month.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();

        minCalendar.add(Calendar.MONTH, minMonthOffset);
        maxCalendar.add(Calendar.MONTH, maxMonthOffset);
    }

    // 뷰 초기화
    private void initViews() {
        initNavigationMenu(); // 메뉴 초기화
        initBaseLayout();

        startCalView = findViewById(R.id.startCal);
        endCalView = findViewById(R.id.endCal);
        searchButton = findViewById(R.id.searchByCal);

        ticketRecyclerView = findViewById(R.id.ticketList); // 내 승차권 관련 리스트
        // Vertical list, not reversed.
        ticketRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ticketRecyclerView.setHasFixedSize(true);
        // The adapter gets ticketBundles itself; buildTicketList later replaces this adapter with
        // a new one over the same list.
        ticketListAdapter = new TicketListAdapter(getContext(), ticketBundles);
        ticketListAdapter.setITicketListEventListener(this);
        ticketRecyclerView.setAdapter(ticketListAdapter);
    }

    // 버튼 동작 관련처리
    private void initListeners() {
        CButton customButton = findViewById(R.id.ticketlist_custom);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the current list and opens the start-date picker; the query waits for the
                // search button.
                applyPeriodMode(modeCustom);    //임의 설정
                selectedMode = modeCustom;
            }
        });

        CButton day14Button = findViewById(R.id.ticketlist_day_14);
        day14Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPeriodMode(mode14Days);   //  2주 조회
                selectedMode = mode14Days;
            }
        });

        CButton month1Button = findViewById(R.id.ticketlist_month_1);
        month1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPeriodMode(modeOneMonth);   //  1달 조회
                selectedMode = modeOneMonth;
            }
        });

        CButton month3Button = findViewById(R.id.ticketlist_month_3);
        month3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPeriodMode(modeThreeMonths);   // 3개월 조회
                selectedMode = modeThreeMonths;
            }
        });

        //시작 날짜 선택
        startCalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current start date and is limited to the minCalendar to
                // maxCalendar range.
                DatePickerDialog dialog = new DatePickerDialog(TicketHistoryListActivity.this,
                        startDateListener,
                        startCalendar.get(Calendar.YEAR),
                        startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                dialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                dialog.show();
            }
        });

        //종료 날짜 선택
        endCalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bounds as the start picker, opened at the current end date.
                DatePickerDialog dialog = new DatePickerDialog(TicketHistoryListActivity.this,
                        endDateListener,
                        endCalendar.get(Calendar.YEAR),
                        endCalendar.get(Calendar.MONTH),
                        endCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                dialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                dialog.show();
            }
        });
        //날짜 지정해서 조회
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending requests are cancelled and the lists emptied first, so responses are
                // appended to an empty list.
                onCancelDao();
                clearLists();

                // The one path here that sends both an arbitrary start and an arbitrary end date,
                // formatted as yyyyMMdd.
                requestTicketListBetween(compactDateFormat.format(startCalendar.getTime()), compactDateFormat.format(endCalendar.getTime()));
            }
        });
    }

    // 타이틀 텍스트 변경
    private void initTitle() {
        setAppTitle(R.string.title_tiket_history);
    }

    /**
     * Empties the list response, the details and the cards together; the adapter check lets this
     * run before initViews has created it.
     */
    private void clearLists() {
        reservationList.clear();
        reservationDetails.clear();
        currentDetails.clear();
        ticketBundles.clear();
        // The adapter holds ticketBundles itself, so a notify is enough to show the emptied list.
        if (ticketListAdapter != null) {
            ticketListAdapter.notifyDataSetChanged();
        }
    }

    private void applyPeriodMode(int mode) {
        Logger.d("mode - " + mode);

        // Guards calls made before initViews has bound the two date labels; nothing is cancelled
        // or cleared in that case.
        if (startCalView == null || endCalView == null) {
            Logger.e("Err - CalendarEditText is null");
            return;
        }
        String startDate;

        // Every mode, including modeWeek and modeCustom, first cancels pending work and empties
        // the list.
        onCancelDao();
        clearLists();

        DateUtil.addMonth("yyyyMMdd", -14);

        switch (mode) {
            // Start is 7 days before now and end is now; both labels are refreshed, and no request
            // is sent from this case.
            case modeWeek: //기본 선택 7일
                startCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.DAY_OF_MONTH, -7);
                endCalendar = Calendar.getInstance();

                startCalView.setText(dotDateFormat.format(startCalendar.getTime()));
                endCalView.setText(dotDateFormat.format(endCalendar.getTime()));

                break;
            case modeCustom:
                // Custom mode keeps the previous calendars and only opens the start picker; the
                // end date has its own picker, and the search button sends the query.
                DatePickerDialog dialog = new DatePickerDialog(this,
                        startDateListener,
                        startCalendar.get(Calendar.YEAR),
                        startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                dialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                dialog.show();
                break;
            case mode14Days:
                // The server start date comes from DateUtil as a yyyyMMdd string, while
                // startCalendar repeats the same 14-day offset for the label; requestTicketList
                // supplies today as the end date.
                startDate = DateUtil.addDay("yyyyMMdd", -14);
                startCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.DAY_OF_MONTH, -14);
                endCalendar = Calendar.getInstance();

                startCalView.setText(dotDateFormat.format(startCalendar.getTime()));
                endCalView.setText(dotDateFormat.format(endCalendar.getTime()));

                requestTicketList(startDate);
                break;

            case modeOneMonth:
                // One month back from today, both for the request string and for the label
                // calendar.
                startDate = DateUtil.addMonth("yyyyMMdd", -1);
                startCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.MONTH, -1);
                endCalendar = Calendar.getInstance();

                startCalView.setText(dotDateFormat.format(startCalendar.getTime()));
                endCalView.setText(dotDateFormat.format(endCalendar.getTime()));

                requestTicketList(startDate);
                break;
            case modeThreeMonths:
                // Three months back, which matches the picker's lower bound.
                startDate = DateUtil.addMonth("yyyyMMdd", -3);
                startCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.MONTH, -3);
                endCalendar = Calendar.getInstance();

                startCalView.setText(dotDateFormat.format(startCalendar.getTime()));
                endCalView.setText(dotDateFormat.format(endCalendar.getTime()));

                requestTicketList(startDate);
                break;
            // Unknown modes behave like the 14-day path.
            default:
                startDate = DateUtil.addDay("yyyyMMdd", -14);
                startCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.DAY_OF_MONTH, -14);
                endCalendar = Calendar.getInstance();

                startCalView.setText(dotDateFormat.format(startCalendar.getTime()));
                endCalView.setText(dotDateFormat.format(endCalendar.getTime()));

                requestTicketList(startDate);
                break;
        }
    }

    /**
     * Requests page 1 of the purchase history from sInDate to today, formatted as yyyyMMdd.
     */
    private void requestTicketList(String sInDate) {
        Logger.d("구매이력 : " + sInDate + " ~ " + DateUtil.addMonth("yyyyMMdd", 0));
        TicketListBaseDao dao = new TicketListBaseDao();
        TicketListBaseDao.TicketListRequest request = dao.new TicketListRequest();
        request.setTxtDeviceId(DeviceUtil.getWifiMacAddress(this));
        request.setTxtIndex(KTCode.TicketListType.HISTORY); // 구매이력
        // Only the first page is requested; no other page number is sent from this activity.
        request.sethPageNo(String.valueOf(1));
        request.sethAbrdDtFrom(sInDate);
        // An offset of 0 days makes the end date today in yyyyMMdd form.
        request.sethAbrdDtTo(DateUtil.addDay("yyyyMMdd", 0));

        // Non-members are identified by the name, phone number and password stored in
        // LoginSession; members send only the Y flag.
        LoginSession pref = LoginSession.getInstance();
        if (pref.isNonMember()) { // 비회원
            request.setHiduserYn("N");
            request.setHidName(pref.getNonMemberName()); // 비회원 이름
            request.setHidTeleNo(pref.getNonMemberPhoneNumber()); // 비회원 전화번호
            request.setHidPwd(pref.getNonMemberPassword()); // 비회원 비밀번호
        } else {
            request.setHiduserYn("Y"); // 회원
        }
        dao.setRequest(request);
        // This builder differs from requestTicketListBetween only in its end date and in the DAO
        // flag set here (setFinishView rather than setNotShowDialog).
        dao.setFinishView(true);
        executeDao(dao);
    }

    /**
     * Same request as requestTicketList, but the caller chooses both ends of the range, as
     * yyyyMMdd strings.
     */
    private void requestTicketListBetween(String sInDate, String eInDate) {
        Logger.d("구매이력(직접입력) : " + sInDate + " ~ " + eInDate);
        TicketListBaseDao dao = new TicketListBaseDao();
        TicketListBaseDao.TicketListRequest request = dao.new TicketListRequest();
        request.setTxtDeviceId(DeviceUtil.getWifiMacAddress(this));
        request.setTxtIndex(KTCode.TicketListType.HISTORY); // 구매이력
        request.sethPageNo(String.valueOf(1));
        request.sethAbrdDtFrom(sInDate);
        request.sethAbrdDtTo(eInDate);

        LoginSession pref = LoginSession.getInstance();
        if (pref.isNonMember()) {
            request.setHiduserYn("N");
            request.setHidName(pref.getNonMemberName());
            request.setHidTeleNo(pref.getNonMemberPhoneNumber());
            request.setHidPwd(pref.getNonMemberPassword());
        } else {
            request.setHiduserYn("Y");
        }
        dao.setRequest(request);
        dao.setNotShowDialog(true);
        executeDao(dao);
    }

    /**
     * Requests the detail of ticket tItem of reservation rItem; both indices must be in range, and
     * the ticket must have at least one train_info entry, since its first entry supplies the
     * lookup keys.
     */
    private void requestTicketDetail(int rItem, int tItem) {
        List<TicketListBaseDao.TicketList> ticket_list = reservationList.get(rItem).getTicket_list();
        List<TicketListBaseDao.TrainInfo> train_info = ticket_list.get(tItem).getTrain_info();

        String h_orgtk_wct_no = train_info.get(0).getH_orgtk_wct_no();
        String h_orgtk_ret_sale_dt = train_info.get(0).getH_orgtk_ret_sale_dt();
        String h_orgtk_sale_sqno = train_info.get(0).getH_orgtk_sale_sqno();
        String h_orgtk_ret_pwd = train_info.get(0).getH_orgtk_ret_pwd();

        TicketDetailDao dao = new TicketDetailDao();
        TicketDetailDao.TicketDetailRequest request = dao.new TicketDetailRequest();
        request.setSaleDt(h_orgtk_ret_sale_dt);
        request.setWctNo(h_orgtk_wct_no);
        request.setSaleSqNo(h_orgtk_sale_sqno);
        request.setRetPwd(h_orgtk_ret_pwd);
        // Marks the lookup as made from purchase history; the response arrives in onReceive under
        // dao_ticket_detail.
        request.setH_purchase_history("Y");
        dao.setRequest(request);
        executeDao(dao);
    }

    /*==================================
     * API 통신 요청에 대한 응답 처리
     *==================================*/
    @Override
    public void onReceive(IBaseDao dao) {
        super.onReceive(dao);

        // One callback serves three DAOs, told apart by id: the list, the per-ticket detail chain
        // and the weather.
        switch (dao.getId()) {
            case R.id.dao_ticket_list_base: // 구매내역 (승차권 목록)
                TicketListBaseDao.TicketListResponse responseData = ((TicketListBaseDao) dao).getResponse();
                // When the response carries message code P114, the server's message is shown and
                // confirming it leads to the booking main screen.
                if (responseData != null && responseData.gethMsgCd().equals("P114")) {
                    showMessageAndGoBooking(responseData.gethMsgTxt());
                } else {
                    // The helper reorders the reservations for the history list type before they
                    // are appended.
                    List<TicketListBaseDao.ReservationList> reorderList = ReservationListHelper.getReorderTicketList(KTCode.TicketListType.HISTORY, responseData.getReservation_list());
                    reservationList.addAll(reorderList);
                    // A non-empty result restarts the detail chain at reservation 0, ticket 0 with
                    // a fresh reservationDetails list.
                    if (reorderList != null && reorderList.size() > 0) {
                        reservationDetails = new ArrayList<List<TicketDetailDao.TicketDetailResponse>>();
                        reservationIndex = 0;
                        detailIndex = 0;
                        requestTicketDetail(reservationIndex, detailIndex);
                    } else {
                        // No reservations means no detail requests, so the cards are built at once
                        // and the no-content view is shown.
                        buildTicketList();
                    }
                }
                break;
            case R.id.dao_ticket_detail: // 승차권 상세 데이터
                // Each detail response advances the chain by one ticket. With reservations of 2
                // and 1 tickets, the requests go (0,0), (0,1), (1,0), and buildTicketList runs
                // after the third response.
                TicketDetailDao.TicketDetailResponse detailData = ((TicketDetailDao) dao).getResponse();
                // A new list is started for each reservation, so lists already filed in
                // reservationDetails are never shared or changed.
                if (detailIndex == 0) {
                    currentDetails = new ArrayList<TicketDetailDao.TicketDetailResponse>();
                }
                currentDetails.add(detailData);
                detailIndex++;

                // More tickets remain in this reservation, so the next one is requested.
                if (detailIndex < reservationList.get(reservationIndex).getTicket_list().size()) {
                    requestTicketDetail(reservationIndex, detailIndex);
                } else {
                    // The reservation is complete: its details are filed and the chain moves to
                    // the next reservation's first ticket.
                    reservationDetails.add(currentDetails);
                    reservationIndex++;
                    detailIndex = 0;

                    if (reservationIndex < reservationList.size()) {
                        requestTicketDetail(reservationIndex, detailIndex);
                    } else {
                        buildTicketList();
                    }
                }
                break;
            case R.id.dao_weather:
                // The forecast's station name, base value and degree are formatted into a string
                // resource and shown in a message dialog.
                WeatherDao.WeatherResponse weather = (WeatherDao.WeatherResponse) dao.getResponse();
                MessageDialog.show(this, getString(R.string.ticket_weather), getString(R.string.ticket_weather_message, weather.getStnNm(), weather.getBase(), weather.getDegree()));
                break;
        }
    }

    // 메시지를 띄우고 확인 시 예매 메인 화면으로 이동
    private void showMessageAndGoBooking(String sMessage) {
        // On confirm, the booking main screen opens and this screen finishes.
        MessageDialog.show(this, getString(R.string.common_information_use),
                sMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.navigation(getApplicationContext(), MainBookingActivity.class);
                        finish();
                    }
                });
    }

    /**
     * Turns each reservation and its detail list into at most one card, using the same index i in
     * reservationList and reservationDetails.
     */
    private void buildTicketList() {
        Logger.e("");
        String[] pbpAcepTgtFlgs = null;

        ArrayList<Bundle> bundles = new ArrayList<Bundle>();

        for (int i = 0; i < reservationList.size(); i++) {
            TicketListBaseDao.ReservationList reservation = reservationList.get(i);
            // reservationDetails.get(i) must hold at least one detail per ticket of reservation i,
            // which the finished detail chain provides.
            List<TicketDetailDao.TicketDetailResponse> details = reservationDetails.get(i);

            List<TicketListBaseDao.TicketList> lstTicket = reservation.getTicket_list();
            pbpAcepTgtFlgs = new String[lstTicket.size()];

            for (int j = 0; j < lstTicket.size(); j++) {
                List<TicketListBaseDao.TrainInfo> trainInfo = lstTicket.get(j).getTrain_info();
                // Each ticket's flag is read from the first train_info entry of the list response
                // and copied onto the matching detail, where the badge and seat logic later reads
                // it.
                pbpAcepTgtFlgs[j] = trainInfo.get(0).getH_pbp_acep_tgt_flg();
                details.get(j).setH_pbp_acep_tgt_flg(pbpAcepTgtFlgs[j]);
            }

            // The kind and the train classification come from the first detail's first ticket_info
            // entry; the classification alone can route an airport bus to the standard card.
            String ticketKind = details.get(0).getH_tk_knd_cd();
            String trn_clsf_cd = details.get(0).getTicket_infos().getTicket_info().get(0).getH_trn_clsf_cd();

            // A reservation with a missing kind gets no card; the others still do.
            if (StringUtil.isNull(ticketKind)) {
                continue;
            }

            // Any of the listed ticket kinds, or the airport bus classification, gives one
            // standard card; commutation kinds go to the commutation or pass card, and any other
            // kind gives no card.
            if (KTCode.TicketKind.GENERAL.equals(ticketKind) ||
                    KTCode.TicketKind.SPECIAL_ROOM.equals(ticketKind) ||
                    KTCode.TicketKind.ONE_TICKET.equals(ticketKind) ||
                    KTCode.TicketKind.SMS_GENERAL.equals(ticketKind) ||
                    KTCode.TicketKind.SMS_SPECIAL_ROOM.equals(ticketKind) ||
                    KTCode.TicketKind.SMS_ONE_TICKET.equals(ticketKind) ||
                    KTCode.TicketKind.HOME_GENERAL.equals(ticketKind) ||
                    KTCode.TicketKind.HOME_SPECIAL_ROOM.equals(ticketKind) ||
                    KTCode.TicketKind.HOME_ONE_TICKET.equals(ticketKind) ||
                    KTCode.TicketKind.MTIT.equals(ticketKind) ||
                    KTCode.TrainClassificationType.AIRPORT_BUS.getCode().equals(trn_clsf_cd)
            ) {
                bundles.addAll(buildStandardTicketBundles(details, i));

            } else if (KTCode.TicketKind.COMMUTATION.equals(ticketKind)) {
                String schdTkKndCd = details.get(0).getH_schd_tk_knd_cd(); // 승차권종류상세코드
                String tk_knd_nm = details.get(0).getH_tk_knd_nm(); // 티켓이름
                // The helper decides from the detailed kind code whether the card is a commutation
                // card or a pass card.
                if (ReservationListHelper.isCommutationTicket(schdTkKndCd)) { // 정기권
                    bundles.add(getTicketComm(details, i, tk_knd_nm, schdTkKndCd));
                } else { // 패스
                    bundles.add(getTicketPass(details, i, tk_knd_nm, schdTkKndCd));
                }
            }
        }

        // With no card built, the adapter is left unchanged and the no-content view shows.
        if (bundles != null && !bundles.isEmpty()) {
            try {
                // ticketBundles is appended to, so cards already in the list stay, and a new
                // adapter is attached over the same list.
                ticketBundles.addAll(bundles);
                ticketListAdapter = new TicketListAdapter(getContext(), ticketBundles);
                ticketListAdapter.setITicketListEventListener(this);
                ticketRecyclerView.setAdapter(ticketListAdapter);

            } catch (NullPointerException ne) {
                Logger.e("오류발생", ne);
            } catch (Exception e) {
                Logger.e("오류발생", e);
            }
        }
        // The no-content view is visible exactly when ticketBundles is empty after this build.
        setNoContentVisible(ticketBundles.isEmpty());
    }

    private void setNoContentVisible(boolean visible) {
        Logger.e("setNoContentVisible = " + visible);
        // Shows or hides the shared no-content view by visibility only.
        findViewById(R.id.v_no_content).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 일반 승차권 목록 만들기
     */
    private List<Bundle> buildStandardTicketBundles(List<TicketDetailDao.TicketDetailResponse> details, int reservationIndex) {
        //일반승차권
        Logger.i("일반 승차권 추가");
        // Copied into an ArrayList because buildTicketBundle takes that type.
        ArrayList<TicketDetailDao.TicketDetailResponse> detailList = new ArrayList<TicketDetailDao.TicketDetailResponse>();
        for (TicketDetailDao.TicketDetailResponse detail : details) {
            detailList.add(detail);
        }

        List<Bundle> bundles = new ArrayList<Bundle>();

        // The card name comes from the list response (first ticket, first train_info), not from
        // the detail response.
        String tk_knd_nm = reservationList.get(reservationIndex).getTicket_list().get(0).getTrain_info().get(0).getH_tk_knd_nm(); // 티켓이름

        // Always a single card per reservation, wrapped in a one-element list.
        bundles.add(buildTicketBundle(detailList, reservationIndex, tk_knd_nm));

        return bundles;
    }

    //정기권 등록
    public Bundle getTicketComm(List<TicketDetailDao.TicketDetailResponse> details, int index, String tk_knd_nm, String tk_knd_cd) {
        Logger.i("정기 승차권 추가");

        // Builds the commutation card from the first detail; its index key holds the reservation's
        // position in reservationList and reservationDetails.
        Bundle ticketBundle = new Bundle();
        String startName;
        String endName;
        String trnClsfNm;

        ticketBundle.putInt("index", index); // 원본의 index 값
        ticketBundle.putString("ticketName", tk_knd_nm); // 정기권명

        // The three youth sub-kinds get category 30 and every other commutation kind gets 31; a
        // null tk_knd_cd would throw here.
        if (tk_knd_cd.equals(KTCode.SubTicketKind.COMM_YOUTH_10) || tk_knd_cd.equals(KTCode.SubTicketKind.COMM_YOUTH_20)
                || tk_knd_cd.equals(KTCode.SubTicketKind.COMM_YOUTH_30)) {
            ticketBundle.putInt("ticketCategory", 30);
        } else {
            ticketBundle.putInt("ticketCategory", 31);
        }

        List<TicketDetailDao.TicketInfo> ticketInfoList = details.get(0).getTicket_infos().getTicket_info();
        int ticketInfoCount = ticketInfoList.size();

        // One ticket_info entry gives ticketType 60 and more than one gives 70.
        if (ticketInfoCount == 1) {
            ticketBundle.putInt("ticketType", 60);
        } else {
            ticketBundle.putInt("ticketType", 70);
        }
        ticketBundle.putBoolean("ticketExpired", true);

        ticketBundle.putString("h_dlay_tk_flg", details.get(0).getH_dlay_tk_flg()); // 강제변경여부
        ticketBundle.putString("h_rsv_disc_crd_knd_nm", details.get(0).getH_rsv_disc_crd_knd_nm()); // 할인권종명

        Logger.d("ticketInfoList.size() - " + ticketInfoCount + "  (1 = 직통, 2 = 환승)");

        // The first leg fills the plain keys and each later leg writes the transfer_ keys, so with
        // three legs the third overwrites the second.
        for (int i = 0; i < ticketInfoCount; i++) {
            String h_dpt_dt = ticketInfoList.get(i).getH_dpt_dt(); //출발일자
            String h_arv_dt = ticketInfoList.get(i).getH_arv_dt(); //도착일자
            startName = ticketInfoList.get(i).getH_dpt_rs_stn_nm(); //출발역명
            endName = ticketInfoList.get(i).getH_arv_rs_stn_nm(); //도착역명
            trnClsfNm = ticketInfoList.get(i).getH_trn_clsf_nm(); //열차종류명

            // Dates go from yyyyMMdd to a long Korean form with the weekday, e.g. yyyy년 MM월 dd일
            // (E).
            String depDate = DateUtil.convertFormat(h_dpt_dt, "yyyyMMdd", "yyyy년 MM월 dd일 (E)");
            String arrDate = DateUtil.convertFormat(h_arv_dt, "yyyyMMdd", "yyyy년 MM월 dd일 (E)");

            ticketBundle.putString((i == 0 ? "departureDay" : "transfer_departureDate"), depDate);
            ticketBundle.putString((i == 0 ? "arrivalDay" : "transfer_arrivalDate"), arrDate);
            ticketBundle.putString(i == 0 ? "departureStationName" : "transfer_departureStationName", startName);
            ticketBundle.putString(i == 0 ? "arrivalStationName" : "transfer_arrivalStationName", endName);
            ticketBundle.putString(i == 0 ? "trainName" : "transfer_trainName", trnClsfNm);
        }

        ticketBundle.putString("dtourStation", details.get(0).getH_dtour()); //경유역
        ticketBundle.putString("customerName", details.get(0).getH_abrd_ps_nm()); //승객명
        ticketBundle.putString("customerSex", details.get(0).getH_abrd_ps_sex()); //승객성별
        ticketBundle.putString("customerBirth", DateUtil.convertFormatTimeZone(details.get(0).getS_brth(), "yyyyMMdd", "yyyy년 MM월 dd일")); //승객생년월일
        // Sale date and sale time are joined into one yyyyMMddHHmmss string before they are
        // reformatted.
        ticketBundle.putString("issuedDate", DateUtil.convertFormat(details.get(0).getH_sale_dt() + details.get(0).getH_sale_tm(), "yyyyMMddHHmmss", "yyyy년 MM월 dd일 (E) HH:mm:ss")); //발매일시

        // The refund badge is set when any detail without the Y acceptance flag has the Y refund
        // flag and a status other than 07 or 08.
        boolean ret_yn = false; // 환불 여부

        for (int i = 0; i < details.size(); i++) {
            String pbpAcepTgtFlg = details.get(i).getH_pbp_acep_tgt_flg();
            details.get(i).getH_dlay_flg();
            String h_ret_flg = details.get(i).getH_ret_flg(); // 환불 여부
            String h_tk_stt_cd = details.get(i).getH_tk_stt_cd(); // 승차권 상태

            if (!"Y".equals(pbpAcepTgtFlg)) {
                if ("Y".equals(h_ret_flg)) { // 환불 여부
                    try {
                        if ("07".equals(h_tk_stt_cd) || "08".equals(h_tk_stt_cd)) {
                            continue;
                        }
                    } catch (NullPointerException ne) {
                        Logger.e("오류발생", ne);
                        continue;
                    } catch (Exception e) {
                        Logger.e("오류발생", e);
                    }
                    ret_yn = true;
                }
            }
        }

        // Badge 51 is put only when the loop found such a detail; otherwise no badgeType key is
        // set.
        if (ret_yn) { // 환불 표시
            ticketBundle.putInt("badgeType", 51);
        }
        return ticketBundle;
    }

    //패스타입 등록
    public Bundle getTicketPass(List<TicketDetailDao.TicketDetailResponse> details, int index, String tk_knd_nm, String tk_knd_cd) {
        Logger.i("패스 승차권 추가");

        // Pass cards always get category 40 and type 80; the detailed kind code is kept under
        // ticketCode.
        Bundle ticketBundle = new Bundle();
        String h_dscp_no; //할인권지번
        String h_wct_nm; //승차권발매/환불대행역명

        ticketBundle.putInt("index", index); // 원본의 index 값
        ticketBundle.putInt("ticketCategory", 40);
        ticketBundle.putInt("ticketType", 80);
        ticketBundle.putBoolean("ticketExpired", true);

        ticketBundle.putString("ticketName", tk_knd_nm); // 패스이름
        ticketBundle.putString("ticketCode", tk_knd_cd); // 패스 구분 값

        List<TicketDetailDao.TicketInfo> ticketInfoList = details.get(0).getTicket_infos().getTicket_info();

        String h_dpt_dt = ticketInfoList.get(0).getH_dpt_dt(); //출발일자
        String h_arv_dt = ticketInfoList.get(0).getH_arv_dt(); //도착일자

        ticketBundle.putString("departureDay", DateUtil.convertFormat(h_dpt_dt, "yyyyMMdd", "yyyy년 MM월 dd일 (E)"));

        // An arrival day is added only when it differs from the departure day; single-day passes
        // show only the departure day.
        if (!h_dpt_dt.equals(h_arv_dt)) {
            ticketBundle.putString("arrivalDay", DateUtil.convertFormat(h_arv_dt, "yyyyMMdd", "yyyy년 MM월 dd일 (E)"));
        }

        ticketBundle.putString("h_dlay_tk_flg", details.get(0).getH_dlay_tk_flg()); // 강제변경여부
        ticketBundle.putString("h_rsv_disc_crd_knd_nm", details.get(0).getH_rsv_disc_crd_knd_nm()); // 할인권종구분명

        ticketBundle.putString("customerName", details.get(0).getH_abrd_ps_nm()); //승객명
        ticketBundle.putString("customerSex", details.get(0).getH_abrd_ps_sex()); //승객성별
        ticketBundle.putString("customerBirth", DateUtil.convertFormatTimeZone(details.get(0).getS_brth(), "yyyyMMdd", "yyyy년 MM월 dd일")); //승객생년월일
        ticketBundle.putString("issuedDate", DateUtil.convertFormat(details.get(0).getH_sale_dt() + details.get(0).getH_sale_tm(), "yyyyMMddHHmmss", "yyyy년 MM월 dd일 (E) HH:mm:ss")); //발매일시

        h_wct_nm = details.get(0).getH_wct_nm(); //승차권발매/환불대행역명
        // The first detail's sale or refund station name and discount coupon number are placed
        // under the nailro keys.
        ticketBundle.putString("nailroStationName", h_wct_nm);

        h_dscp_no = details.get(0).getH_dscp_no(); //할인권지번
        ticketBundle.putString("nailroCouponNumber", h_dscp_no);

        // Same refund-badge rule as the commutation card.
        boolean ret_yn = false; // 환불 여부
        for (int i = 0; i < details.size(); i++) {
            String pbpAcepTgtFlg = details.get(i).getH_pbp_acep_tgt_flg();
            details.get(i).getH_dlay_flg();
            String h_ret_flg = details.get(i).getH_ret_flg(); // 환불 여부
            String h_tk_stt_cd = details.get(i).getH_tk_stt_cd(); // 승차권 상태

            if (!"Y".equals(pbpAcepTgtFlg)) {
                if ("Y".equals(h_ret_flg)) { // 환불 여부
                    try {
                        if ("07".equals(h_tk_stt_cd) || "08".equals(h_tk_stt_cd)) {
                            continue;
                        }
                    } catch (NullPointerException ne) {
                        Logger.e("오류발생", ne);
                        continue;
                    } catch (Exception e) {
                        Logger.e("오류발생", e);
                    }
                    ret_yn = true;
                }
            }
        }

        if (ret_yn) {
            ticketBundle.putInt("badgeType", 51);
        }
        return ticketBundle;
    }

    /**
     * 영수증 화면을 연다.
     */
    private void openReceipt(int reservationIndex, int ticketIndex) {
        // Opens the receipt for one ticket's detail, looked up by the reservation and ticket
        // indices the adapter passes; request code 0 is not handled in onActivityResult.
        Intent intent = new Intent(this.getApplicationContext(), TicketReceiptActivity.class);
        intent.putExtra("ARG1", reservationDetails.get(reservationIndex).get(ticketIndex));
        startActivityForResult(intent, 0);
    }

    /**
     * 승차권 항목에 대한 Bundle 정보를 생성하여 반환한다.
     */
    private Bundle buildTicketBundle(ArrayList<TicketDetailDao.TicketDetailResponse> detailDatas, int index, String ticketName) {
        // Builds the standard card from the first detail of the reservation; the other details add
        // seats and the ticket count.
        Bundle ticketBundle = new Bundle();

        // 1. 승차권 정보
        detailDatas.get(0).getH_tk_knd_cd();
        // The first ticket_info entry gives the train classification that later picks the
        // category, type, badge and count rules.
        List<TicketDetailDao.TicketInfo> ticketInfoList = detailDatas.get(0).getTicket_infos().getTicket_info();
        String trn_clsf_cd = ticketInfoList.get(0).getH_trn_clsf_cd(); // 열차 종류

        // 2. 가변적인 정보
        ticketBundle.putInt("index", index);
        ticketBundle.putString("ticketName", ticketName);

        // A card named like the smart-ticket string, or an airport bus card, gets category 10; all
        // others get 20.
        if (ticketName.equals(getString(R.string.ticket_smart_ticket))) {
            ticketBundle.putInt("ticketCategory", 10);

        } else if (KTCode.TrainClassificationType.AIRPORT_BUS.getCode().equals(trn_clsf_cd)) {
            ticketBundle.putInt("ticketCategory", 10);

        } else {
            ticketBundle.putInt("ticketCategory", 20);
        }

        ticketBundle.putString("h_dlay_tk_flg", detailDatas.get(0).getH_dlay_tk_flg()); // 강제변경여부
        ticketBundle.putString("h_rsv_disc_crd_knd_nm", detailDatas.get(0).getH_rsv_disc_crd_knd_nm()); // 할인권종구분명

        ticketBundle.putString("ticketPNR", detailDatas.get(0).getH_pnr_no());

        // 3. 공항버스 관련정보
        TicketDetailDao.Limousine limousineData = detailDatas.get(0).getLimousine();
        String runTm = "";
        String abrdSpot = "";
        String guide = "";

        // Airport bus fields fall back to empty strings when the detail has no limousine data.
        runTm = ObjectUtil.isNull(limousineData) ? "" : limousineData.getRunTm();
        abrdSpot = ObjectUtil.isNull(limousineData) ? "" : limousineData.getAbrdSpot();
        guide = ObjectUtil.isNull(limousineData) ? "" : limousineData.getGuide();
        ticketBundle.putString("REMOUSINE_RUN_TIME", runTm);
        ticketBundle.putString("REMOUSINE_ABRD_SPOT", abrdSpot);
        ticketBundle.putString("REMOUSINE_GUIDE", guide);

        // 4. 출발일자
        String ticketDate = ticketInfoList.get(0).getH_dpt_dt();
        // The departure date is shown in long form, and ticketDate_original keeps the raw yyyyMMdd
        // value; both keys are left out when the date is empty.
        if (!StringUtil.isNull(ticketDate)) {
            ticketBundle.putString("ticketDate", DateUtil.convertFormat(ticketDate, "yyyyMMdd", "yyyy년 MM월 dd일 (E)"));
            ticketBundle.putString("ticketDate_original", ticketDate);
        }

        ticketBundle.putBoolean("ticketExpired", true);

        // 5. 열차정보 (직통 : 1 / 환승 : 2)
        if (ticketInfoList.size() == 1) {

            TicketDetailDao.TicketInfo ticketInfo = ticketInfoList.get(0);

            // A single-leg airport bus gets type 91 and a badge from its first detail: 50 for the
            // Y acceptance flag, otherwise 51 for a refund whose status is not 07 or 08, otherwise
            // no badge.
            if (KTCode.TrainClassificationType.AIRPORT_BUS.getCode().equals(trn_clsf_cd)) {
                ticketBundle.putInt("ticketType", 91); // 공항버스

                String pbpAcepTgtFlg = detailDatas.get(0).getH_pbp_acep_tgt_flg();
                detailDatas.get(0).getH_dlay_flg();
                String h_ret_flg = detailDatas.get(0).getH_ret_flg(); // 환불 여부
                String h_tk_stt_cd = detailDatas.get(0).getH_tk_stt_cd(); // 승차권 상태

                if ("Y".equals(pbpAcepTgtFlg)) {
                    ticketBundle.putInt("badgeType", 50);
                } else if ("Y".equals(h_ret_flg) && !"07".equals(h_tk_stt_cd) && !"08".equals(h_tk_stt_cd)) {
                    ticketBundle.putInt("badgeType", 51); // 환불
                }
            } else {
                ticketBundle.putInt("ticketType", 10); // 일반승차권
            }

            // 열차 번호 및 명칭, 출/도착역, 출/도착시간
            ticketBundle.putAll(buildTrainInfoBundle(ticketInfo));

            // More than one seat on this ticket marks the card as issued for several seats.
            int ticketCount = ticketInfo.getTk_seat_info().size();

            if (ticketCount > 1) {
                ticketBundle.putBoolean("isSingleIssued", true);
            }

            // 좌석정보 목록
            ticketBundle.putParcelableArrayList("ticketInfoList", buildTicketInfoBundles(detailDatas, ticketInfoList.get(0).getH_psrm_cl_nm(), ticketInfoList.get(0).getH_trn_gp_cd()));

            ticketBundle.putString("h_dvd_anx_dv_cd", ticketInfoList.get(0).getH_dvd_anx_dv_cd());
            ticketBundle.putString("h_ddck_scar_no", ticketInfoList.get(0).getH_ddck_scar_no());
            ticketBundle.putString("KEY_MENU_ACTV_FLG", ticketInfo.getH_menu_actv_flg());
            ticketBundle.putString("KEY_PLF_NO", ticketInfo.getH_plf_no());

        } else { //환승
            // Multi-leg reservations with either standing journey code get type 25 and category
            // 50, replacing the category chosen above; the others get type 21.
            if (KTCode.JrnyTypeCode.STANDING_SEAT_1.equals(ticketInfoList.get(0).getH_jrny_tp_cd()) || KTCode.JrnyTypeCode.STANDING_SEAT_2.equals(ticketInfoList.get(0).getH_jrny_tp_cd())) {
                ticketBundle.putInt("ticketType", 25);
                ticketBundle.putInt("ticketCategory", 50);
                ticketBundle.putString("journeyType", KTCode.JrnyTypeCode.STANDING_SEAT_1);
                ticketBundle.putString("KEY_MENU_ACTV_FLG", ticketInfoList.get(0).getH_menu_actv_flg());
                ticketBundle.putString("KEY_PLF_NO", ticketInfoList.get(0).getH_plf_no());
            } else {
                ticketBundle.putInt("ticketType", 21);
                ticketBundle.putString("KEY_MENU_ACTV_FLG", ticketInfoList.get(0).getH_menu_actv_flg());
                ticketBundle.putString("KEY_PLF_NO", ticketInfoList.get(0).getH_plf_no());
            }

            // Adds the overall and transfer stations, the times and the seat list built for both
            // legs.
            ticketBundle.putAll(buildTransferBundle(detailDatas, ticketInfoList.get(0).getH_psrm_cl_nm(), ticketInfoList.get(0).getH_trn_gp_cd()));

        }

        // 6. 경유역
        if (!StringUtil.isNull(detailDatas.get(0).getH_dtour())) {
            ticketBundle.putString("dtourStation", detailDatas.get(0).getH_dtour());
        }

        // 7. 총 승차권 수량
        if (KTCode.TrainClassificationType.AIRPORT_BUS.getCode().equals(trn_clsf_cd))
            ticketBundle.putInt("ticketCount", ticketInfoList.get(0).getTk_seat_info().size());
        else
            ticketBundle.putInt("ticketCount", detailDatas.size());

        // 8. 발매 일시
        ticketBundle.putString("issuedDate", DateUtil.convertFormat(detailDatas.get(0).getH_sale_dt() + detailDatas.get(0).getH_sale_tm(), "yyyyMMddHHmmss", "yyyy년 MM월 dd일 (E) HH:mm:ss"));

        // 9. 부가서비스 주문 정보
        Logger.d("부가서비스 예약 가능여부 - " + detailDatas.get(0).getAddSrvFlg());
        // Extra products are always marked unavailable on this screen; the service flag is only
        // logged.
        ticketBundle.putString("isEnableExtraProduct", "N");

        ticketBundle.putString("KEY_STRING_BUY_HISTORY", detailDatas.get(0).getAddSrvCancel()); // 부가서비스 구매이력

        // Only the first PNR entry's add-service list is read, and only when the PNR list is
        // non-empty.
        if (detailDatas.get(0).getAddSrvList() != null
                && detailDatas.get(0).getAddSrvList().getPnrList() != null
                && detailDatas.get(0).getAddSrvList().getPnrList().size() > 0) {
            List<ExtraProductInfo> parcelExtraProduct = detailDatas.get(0).getAddSrvList().getPnrList();

            List<ExtraProductInfo.AddSrvInfo> addSrvInfoList = parcelExtraProduct.get(0).getAddSrvList();

            if (addSrvInfoList != null && addSrvInfoList.size() > 0) {
                ArrayList<Bundle> bundles = new ArrayList<Bundle>();

                Logger.d("bundleCustDscpList.size() - " + addSrvInfoList.size());
                int total_count = 0;
                // total_count is a running sum, so each product bundle carries the total up to
                // itself: quantities 2 and 1 give total_count 2, then 3.
                for (int i = 0; i < addSrvInfoList.size(); i++) {
                    ExtraProductInfo.AddSrvInfo addSrvInfo = addSrvInfoList.get(i);
                    Bundle productBundle = new Bundle();
                    // 상품명
                    productBundle.putString("addSrvNm", addSrvInfo.getAddSrvNm());
                    // 상품공급 업체명
                    productBundle.putString("addSrvMrkEntNm", addSrvInfo.getAddSrvMrkEntNm());

                    // Receipt query string built from the first detail's original sale station,
                    // sale date, sequence number and return password.
                    productBundle.putString("KEY_RECEIPT_PARAM", "sale_wct_no=" + detailDatas.get(0).getH_orgtk_wct_no() + "&sale_dd=" + detailDatas.get(0).getH_orgtk_ret_sale_dt() + "&sale_sqno=" + detailDatas.get(0).getH_orgtk_sale_sqno() + "&tk_ret_pwd=" + detailDatas.get(0).getH_orgtk_ret_pwd());
                    Logger.d("열차 정보 - " + ticketBundle.getString("trainName"));
                    Logger.d("getAddSrvNm() - " + addSrvInfo.getAddSrvNm());
                    Logger.d("getReqQnty() - " + addSrvInfo.getReqQnty());
                    Logger.d("getAddSrvMrkEntNm() - " + addSrvInfo.getAddSrvMrkEntNm());

                    try {
                        Logger.d(", totalCount - " + total_count);
                        int productCount = Integer.parseInt(addSrvInfo.getReqQnty());
                        total_count += productCount;

                        Logger.d("productCount - " + productCount + ", totalCount - " + total_count);
                        productBundle.putInt("reqQnty", productCount);
                        productBundle.putInt("total_count", total_count); // 전체 부가서비스 수량

                    } catch (NumberFormatException e) {
                        Logger.e("오류발생", e);
                    }

                    bundles.add(productBundle);
                    Logger.d("total count - " + total_count);

                }
                ticketBundle.putParcelableArrayList("extraProductInfo", bundles);
            }
        } else if (StringUtil.isNotNull(detailDatas.get(0).getAddSrvCancel()) && detailDatas.get(0).getAddSrvCancel().equals("Y")) {
            ticketBundle.putString("KEY_RECEIPT_PARAM", "sale_wct_no=" + detailDatas.get(0).getH_orgtk_wct_no() + "&sale_dd=" + detailDatas.get(0).getH_orgtk_ret_sale_dt() + "&sale_sqno=" + detailDatas.get(0).getH_orgtk_sale_sqno() + "&tk_ret_pwd=" + detailDatas.get(0).getH_orgtk_ret_pwd());
        }

        return ticketBundle;
    }


    /**
     * 열차 정보를 구성할 데이터를 Bundle 에 담아서 반환한다.
     */
    private Bundle buildTrainInfoBundle(TicketDetailDao.TicketInfo ticketInfo) {
        Bundle trainInfoBundle = new Bundle();

        String trn_clsf_nm = ticketInfo.getH_trn_clsf_nm();
        String trn_no = ticketInfo.getH_trn_no();
        String dep_rs_stn_nm = ticketInfo.getH_dpt_rs_stn_nm(); // 출발역명
        String dpt_tm = ticketInfo.getH_dpt_tm(); // 출발시간
        String arv_rs_stn_nm = ticketInfo.getH_arv_rs_stn_nm(); // 도착역명
        String arv_tm = ticketInfo.getH_arv_tm(); // 도착시간

        // trainName joins the class name and the train number with a space; times go from HHmmss
        // to HH:mm, so 093000 becomes 09:30.
        trainInfoBundle.putString("trainName", trn_clsf_nm + " " + trn_no);
        trainInfoBundle.putString("trainNumber", trn_no);
        trainInfoBundle.putString("departureStationName", dep_rs_stn_nm);
        trainInfoBundle.putString("departureTime", DateUtil.convertFormat(dpt_tm, "HHmmss", "HH:mm"));
        trainInfoBundle.putString("arrivalStationName", arv_rs_stn_nm);
        trainInfoBundle.putString("arrivalTime", DateUtil.convertFormat(arv_tm, "HHmmss", "HH:mm"));

        return trainInfoBundle;
    }


    /**
     * Needs at least two legs in the first detail's ticket_info. The overall departure comes from
     * leg 0 and the overall arrival from leg 1; the transfer_ keys describe the connection between
     * them.
     */
    private Bundle buildTransferBundle(ArrayList<TicketDetailDao.TicketDetailResponse> detailDatas, String psrm_cl_nm, String trn_gp_cd) {

        List<TicketDetailDao.TicketInfo> ticket_info = detailDatas.get(0).getTicket_infos().getTicket_info(); // 환승

        Bundle transferBundle = new Bundle();
        transferBundle.putString("departureStationName", ticket_info.get(0).getH_dpt_rs_stn_nm());
        transferBundle.putString("departureTime", DateUtil.convertFormat(ticket_info.get(0).getH_dpt_tm(), "HHmmss", "HH:mm"));
        transferBundle.putString("transfer_arrivalStationName", ticket_info.get(0).getH_arv_rs_stn_nm());

        // 환승역이 다른 경우에만 환승 출발역명 추가
        if (!ticket_info.get(0).getH_arv_rs_stn_nm().equals(ticket_info.get(1).getH_dpt_rs_stn_nm()))
            transferBundle.putString("transfer_departureStationName", ticket_info.get(1).getH_dpt_rs_stn_nm());
        transferBundle.putString("transfer_arrivalTime", DateUtil.convertFormat(ticket_info.get(0).getH_arv_tm(), "HHmmss", "HH:mm"));
        transferBundle.putString("transfer_departureTime", DateUtil.convertFormat(ticket_info.get(1).getH_dpt_tm(), "HHmmss", "HH:mm"));
        transferBundle.putString("arrivalStationName", ticket_info.get(1).getH_arv_rs_stn_nm());
        transferBundle.putString("arrivalTime", DateUtil.convertFormat(ticket_info.get(1).getH_arv_tm(), "HHmmss", "HH:mm"));


        // Several seats on the first leg mark the card as issued for several seats, as on the
        // single-leg card.
        if (ticket_info.get(0).getTk_seat_info().size() > 1) {
            transferBundle.putBoolean("isSingleIssued", true);
        }

        Logger.d("details.size() - " + detailDatas.size() + ",getTk_seat_info().size() - " + detailDatas.get(0).getTicket_infos().getTicket_info().get(0).getTk_seat_info().size());


        // Filled by the loop below with one bundle per seat per leg, leg 0 first.
        ArrayList<Bundle> ticketInfoList = new ArrayList<Bundle>();
        transferBundle.putParcelableArrayList("ticketInfoList", ticketInfoList);

        int i_seat_count = 0;

        // Only the first two legs are used, even when ticket_info lists more.
        for (int i = 0; i < 2; i++) {

            String trn_clsf_nm = ticket_info.get(i).getH_trn_clsf_nm();
            String trn_no = ticket_info.get(i).getH_trn_no();

            StringBuilder trainSb = new StringBuilder("");
            trainSb.append(trn_clsf_nm);
            trainSb.append(" ");
            trainSb.append(trn_no);


            // 1명 환승
            if (detailDatas.size() == 1 && detailDatas.get(0).getTicket_infos().getTicket_info().get(0).getTk_seat_info().size() == 1) {
                Logger.e("1명 환승");

                Bundle ticketInfo = new Bundle();
                ticketInfo.putString("trainName", trainSb.toString());

                ticketInfo.putAll(buildSeatBundle(ticket_info.get(i).getTk_seat_info().get(0), ticket_info.get(i).getH_psrm_cl_nm(), trn_gp_cd, detailDatas.get(0).getH_pbp_acep_tgt_flg(), detailDatas.get(0).getH_ret_flg(), detailDatas.get(0).getH_tk_stt_cd()));
                ticketInfoList.add(ticketInfo);

                transferBundle.putInt("transfer_oneTicket_ticket_count", 1); // 전체 매수

            } else {
                Logger.e("여러명 환승");

                i_seat_count = 0;
                for (int j = 0; j < detailDatas.size(); j++) {

                    // Otherwise every seat of every ticket is added for each leg. i_seat_count is
                    // reset for each leg, so the count is that of one leg. For example, 2 tickets
                    // with 1 seat each give 2.
                    for (int i_seat = 0; i_seat < detailDatas.get(j).getTicket_infos().getTicket_info().get(i).getTk_seat_info().size(); i_seat++) {
                        Bundle ticketInfo = new Bundle();
                        ticketInfo.putString("trainName", trainSb.toString());
                        // Each leg's seats show that leg's passenger class, as on the single-seat path.
                        ticketInfo.putAll(buildSeatBundle(detailDatas.get(j).getTicket_infos().getTicket_info().get(i).getTk_seat_info().get(i_seat), detailDatas.get(j).getTicket_infos().getTicket_info().get(i).getH_psrm_cl_nm(), trn_gp_cd, detailDatas.get(j).getH_pbp_acep_tgt_flg(), detailDatas.get(j).getH_ret_flg(), detailDatas.get(j).getH_tk_stt_cd()));
                        ticketInfoList.add(ticketInfo); // 좌석정보 N장 처리

                        i_seat_count++;
                    }
                }
                // Written after each leg, so the stored count is the one computed for leg 1.
                transferBundle.putInt("transfer_oneTicket_ticket_count", i_seat_count); // 전체 매수

            }
        }

        return transferBundle;
    }

    /**
     * 티켓뷰에 표시할 단위로 변환하여 반환한다.
     */
    private ArrayList<Bundle> buildTicketInfoBundles(ArrayList<TicketDetailDao.TicketDetailResponse> details, String psrmClNm, String trnGpCd) {

        // Flattens the first-leg seats of every detail in order: details with 2 and 1 seats give 3
        // bundles, detail 0's seats first.
        ArrayList<Bundle> ticketInfoList = new ArrayList<Bundle>();
        for (int i = 0; i < details.size(); i++) {
            for (int i_seat = 0; i_seat < details.get(i).getTicket_infos().getTicket_info().get(0).getTk_seat_info().size(); i_seat++) {
                List<TicketDetailDao.TicketSeatInfo> tk_seat_info = details.get(i).getTicket_infos().getTicket_info().get(0).getTk_seat_info();
                ticketInfoList.add(buildSeatBundle(tk_seat_info.get(i_seat), psrmClNm, trnGpCd, details.get(i).getH_pbp_acep_tgt_flg(), details.get(i).getH_ret_flg(), details.get(i).getH_tk_stt_cd()));
            }
        }
        return ticketInfoList;
    }

    // 좌석 정보 번들 생성
    private Bundle buildSeatBundle(TicketDetailDao.TicketSeatInfo ticketSeatInfo, String psrmClNm, String trnGpCd, String h_pbp_acep_tgt_flg, String h_ret_flg, String h_tk_stt_cd) {
        // Only non-empty values are stored, so the card can test whether a key is present; e.g.
        // cart 3 becomes 3호차.
        Bundle seatBundle = new Bundle();

        String cartNumber = ticketSeatInfo.getH_srcar_no(); // 호차

        if (!StringUtil.isNull(cartNumber))
            seatBundle.putString("cartNumber", cartNumber + "호차");

        // 관광열차가 아닌 경우에만 차량 등급 표시
        if (!StringUtil.isNull(trnGpCd) && !KTCode.TourTrainType.isTourTrain(trnGpCd)) {
            if (!StringUtil.isNull(psrmClNm)) {
                seatBundle.putString("cartType", psrmClNm);
            }
        }

        String specialSeatName = ticketSeatInfo.getH_sgr_nm();
        if (!StringUtil.isNull(specialSeatName))
            seatBundle.putString("special_seatName", specialSeatName);

        String seatNumber = ticketSeatInfo.getH_seat_no(); // 좌석번호
        if (!StringUtil.isNull(seatNumber)) seatBundle.putString("seatNumber", seatNumber);

        String seatDirection = ticketSeatInfo.getH_seat_att_cd_2(); // 좌석 방향

        if (!StringUtil.isNull(seatDirection))
            seatBundle.putString("seatDirection", KTCode.SeatType.Direction.getSeatDirectionName(seatDirection));

        String ageType = ticketSeatInfo.getH_psg_tp_nm();
        if (!StringUtil.isNull(ageType)) seatBundle.putString("ageType", ageType);

        String h_seat_att_cd_4 = ticketSeatInfo.getH_seat_att_cd_4();

        if (!StringUtil.isNull(h_seat_att_cd_4)) seatBundle.putString("h_seat_att_cd_4", h_seat_att_cd_4);

        String h_dcnt_knd_cd = ticketSeatInfo.getH_dcnt_knd_cd();
        if (!StringUtil.isNull(h_dcnt_knd_cd)) seatBundle.putString("h_dcnt_knd_cd", h_dcnt_knd_cd);

        String h_dcnt_knd_nm = ticketSeatInfo.getH_dcnt_knd_nm();
        if (!StringUtil.isNull(h_dcnt_knd_nm))
            seatBundle.putString("h_dcnt_knd_nm", h_dcnt_knd_nm);


        // Seat type priority: the Y acceptance flag gives 50, F or G gives 52, otherwise a refund
        // flag of Y with a status other than 07 or 08 gives 51; in all other cases no SEAT_TYPE
        // key is set.
        if ("Y".equals(h_pbp_acep_tgt_flg)) {
            seatBundle.putInt("SEAT_TYPE", 50);

        } else if ("F".equals(h_pbp_acep_tgt_flg) || "G".equals(h_pbp_acep_tgt_flg)) {
            seatBundle.putInt("SEAT_TYPE", 52);

        } else if ("Y".equals(h_ret_flg)) { // 환불 여부
            if ("07".equals(h_tk_stt_cd) || "08".equals(h_tk_stt_cd)) {
            } else {
                seatBundle.putInt("SEAT_TYPE", 51);
            }
        }

        return seatBundle;
    }

    @Override
    public void onClickTrainServiceInfo(int reservationIndex, int ticketIndex) {
        Logger.d("onClickTrainServiceInfo()");
        // The first leg of the chosen ticket's detail is converted by a JSON round trip into the
        // train type the service-info screen takes, so fields carry over by matching JSON names.
        TicketDetailDao.TicketInfo train = reservationDetails.get(reservationIndex).get(ticketIndex).getTicket_infos().getTicket_info().get(0);
        Intent intent = new Intent(getApplicationContext(), TrainServiceInfoActivity.class);
        intent.putExtra("TRAIN_INFO", JsonUtils.fromJson(JsonUtils.toJson(train), RsvInquiryResponse.TrainInfo.class));
        startActivity(intent);
    }

    /**
     * 승차권 상세(영수증) 화면을 연다.
     *
     * @see TicketReceiptActivity
     */
    @Override
    public void onClickTicketDetail(int reservationIndex, int ticketIndex) {
        Logger.d("onClickTicketDetail()");
        openReceipt(reservationIndex, ticketIndex);
    }

    @Override
    public void onClickCallCrew(int reservationIndex, int common, int clickedHaTagIdx) {
        // Only logs on this screen.
        Logger.d("onClickCallCrew()");
    }

    @Override
    public void onClickTicketPresent(int position) {
        Logger.d("onClickTicketPresent()");
        // position indexes reservationList; the request carries the first journey's change number,
        // the ticket count as the sale count, the PNR and an empty present map.
        TicketListBaseDao.ReservationList reservation = reservationList.get(position);
        TicketPresentDao.TicketPresentRequest request = new TicketPresentDao.TicketPresentRequest();
        request.setHidInfoInpDvCd("P");
        request.setHidRsvChgNo(reservation.getJrny_infos().getJrny_info().get(0).getH_rsv_chg_no());
        request.setHidSaleCnt(String.valueOf(reservation.getTicket_list().size()));
        request.setHidPnrNo(reservation.getH_pnr_no());
        request.setPresentMap(new HashMap<String, String>());
        Intent intent = new Intent(this, TicketDeliveryActivity.class);
        intent.putExtra("ARG1", reservation.getH_pnr_no());
        intent.putExtra("ARG2", request);
        // A successful result under TICKET_SEND reloads the current range in onActivityResult.
        startActivityForResult(intent, KTConst.RequestCode.TICKET_SEND);
    }

    /**
     * The return of an airport bus reservation's tickets (only its cards have the button here).
     */
    @Override
    public void onClickTicketReturn(int reservationIndex) {
        Logger.d("onClickTicketReturn()");
        Intent intent = new Intent(getApplicationContext(), AirportBusReturnActivity.class);
        // The reservation's details are copied into a new ArrayList for the extra; a successful
        // TICKET_RETURN result reloads the list.
        intent.putExtra(KTConst.ARG1, new ArrayList<TicketDetailDao.TicketDetailResponse>(reservationDetails.get(reservationIndex)));
        startActivityForResult(intent, KTConst.RequestCode.TICKET_RETURN);
    }

    @Override
    public void onClickTicketShareInfo(View v, Bundle tiktBundle) {
        // Only logs on this screen.
        Logger.d("onClickTicketShareInfo()");
    }

    @Override
    public void onReservationAirportBus(int reservationIndex) {
        Logger.d("onReservationAirportBus()");
        // Opens airport bus booking; the reservation index is not used.
        Navigator.navigation(getApplicationContext(), AirportBusActivity.class);
    }

    /**
     * The weather at the arrival station of the reservation's last train, at its arrival.
     */
    @Override
    public void onWeather(int reservationIndex) {
        Logger.d("onWeather()");
        // Takes the first ticket's ticket_info list, whose last entry is the final leg; with one
        // transfer, that is entry 1.
        List<TicketDetailDao.TicketInfo> trains = reservationDetails.get(reservationIndex).get(0).getTicket_infos().getTicket_info();
        TicketDetailDao.TicketInfo train = trains.get(trains.size() - 1);
        WeatherDao dao = new WeatherDao();
        WeatherDao.WeatherRequest request = dao.new WeatherRequest();
        request.setStnCd(train.getH_arv_rs_stn_cd());
        // The arrival date and time of the final leg are sent as the forecast date and time; the
        // answer is shown from onReceive under dao_weather.
        request.setFcstDate(train.getH_arv_dt());
        request.setFcstTime(train.getH_arv_tm());
        dao.setRequest(request);
        executeDao(dao);
    }
}

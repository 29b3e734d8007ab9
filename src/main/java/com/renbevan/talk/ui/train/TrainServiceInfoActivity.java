/*
 * Shows the stops of one train run as a scrolling list, built from a schedule lookup for the train
 * passed in the launching intent. onCreate reads that train from the intent and sets up the views.
 * onResume posts this activity as a Runnable, and run() sends the schedule request; the refresh
 * button sends it again. When the reply arrives through onReceive, onTrainScheduleReceived fills
 * the header texts and calls buildStationBundles to turn each stop into a Bundle, inserting detour
 * rows. It then hands those bundles, the column widths and the computed train position to
 * StationListAdapter. stationOffset is shared state: buildStationBundles sets it and
 * onTrainScheduleReceived reads it afterwards.
 */
package com.renbevan.talk.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.trainsInfo.TrainScheduleDao;
import com.renbevan.talk.error.ResponseError;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.base.BaseViewActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 열차 운행 정보
 */
public class TrainServiceInfoActivity extends BaseViewActivity implements Runnable {

    /**
     * One shared buffer handed out by getClearedBuilder; each call empties it, so text from an
     * earlier caller is lost once it is requested again.
     */
    @Deprecated
    private final StringBuilder textBuilder = new StringBuilder();
    private TextView departureText;    //출발역
    private TextView arrivalText;      //도착역
    private TextView dateText;            //출발날짜
    private TextView trainNoText;        //열차종류, 열차번호
    private TextView serviceMsgText; // 공사중 및 중단사항 여부
    private ViewGroup routeBar;
    private ListView stationList;
    /**
     * 열차정보
     */
    private RsvInquiryResponse.TrainInfo trainInfo;
    /**
     * Created while the activity is constructed, so it runs posted work on the main thread's
     * looper; it is used only to post and remove this activity's run().
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };
    /**
     * 시간열의 너비
     */
    private int timeColumnWidth;
    /**
     * 열차운행정보역 열의 너비
     */
    private int stationColumnWidth;
    /**
     * 열차위치정보 위치 값
     */
    private int stationPosition;
    /**
     * 열차위치정보 위치 값 계산용 offset
     */
    private int stationOffset;
    /**
     * 열차 출발 여부
     */
    private boolean isDeparture;
    /**
     * 운행 안내 메세지
     */
    private String serviceMessage;

    /**
     * Sends the schedule request for the train's run date and number; with no train from the
     * intent it sends nothing. The reply comes back through onReceive.
     */
    private void requestTrainSchedule() {
        if (trainInfo != null) {
            TrainScheduleDao dao = new TrainScheduleDao();
            TrainScheduleDao.TrainScheduleRequest request = dao.new TrainScheduleRequest();
            request.setTxtRunDt(trainInfo.getH_run_dt());
            // The train number must be numeric text, or Integer.parseInt throws
            // NumberFormatException before any request is built.
            request.setTxtTrnNo(StringUtil.addZero(5, Integer.parseInt(trainInfo.getH_trn_no())));
            dao.setRequest(request);
            dao.setFinishView(true);
            executeDao(dao);
        }
    }

    /**
     * Builds one Bundle per list row. Normally that is one row per stop, but a detour can add an
     * info row or turn stops into detour rows. Stops listed between a detour's first and last
     * stops get detour rows with no times. For each stop counted past a two-stop detour,
     * stationOffset goes up by one so the train position can shift.
     */
    private List<Bundle> buildStationBundles(List<TrainScheduleDao.TimeInfo> delayList)
    {
        List<Bundle> bundles = new ArrayList<Bundle>();

        // The service sends date and time as separate strings that are joined before parsing, e.g.
        // "20240101" + "093000" shows as "09:30".
        DateFormat originFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        DateFormat outputFormat = new SimpleDateFormat("HH:mm");

        Bundle bundle;

        int delayListSize = delayList.size();
        // 우회가 종료되는 역의 위치
        int detourEndIndex = delayList.size() - 1;
        // 0 means no detour is open, 1 means its first stop has been seen, and 2 or more means the
        // detour rows are being written.
        int detourCount = 0;

        // Reset on every build so a refresh does not add to the offset from the previous reply.
        stationOffset = 0;

        for (int i = 0; i < delayListSize; i++)
        {
            Logger.d("i - " + i + " [i.size() - " + delayList.size() + "] - " + delayList.get(i).getStopStnNm());

            bundle = new Bundle();

            TrainScheduleDao.TimeInfo timeInfo = delayList.get(i);
            bundle.putString("station_name", timeInfo.getStopStnNm());
            // A "Y" here marks the stop for the adapter as a station the train passes without
            // stopping.
            if ("Y".equals(timeInfo.getRgulFlg()))
            {
                bundle.putBoolean("no_stop_station", true);
            }
            if ("Y".equals(timeInfo.getSaodFlg()))
            {
                // The first detour stop only opens the detour; it still falls through and gets a
                // normal row with times.
                if (detourCount == 0)   //우회수송 첫번째 역일때
                {
                    Logger.e("detourCount = 0");
                    detourCount++;
                }
                else if (detourCount == 1)
                {
                    Logger.e("detourCount = 1");

                    // The detour runs from the previous stop, which opened it, to the stop found
                    // below.
                    String detourDepartureStation = delayList.get(i - 1).getStopStnNm();
                    String detourArrivalStation;

//                    1-1. 우회수송 중간에 역이 없는 경우(i역에서 i+1역까지)
                    if ("Y".equals(timeInfo.getSaodFlg()) && (i + 1) < delayList.size() && !"Y".equals(delayList.get(i + 1).getSaodFlg()) )
                    {
                        Logger.d("1. 우회수송 중간에 역이 없는 경우(i역에서 i+1역까지) : " + i);
                        detourArrivalStation = timeInfo.getStopStnNm();
                        Logger.d("mStationPosition : " + stationPosition);
                        if (stationPosition > 0)
                        {
                            stationOffset++;
                        }
                        // Two-stop detour, e.g. A(Y), B(Y), C: at B this adds an info row "A to
                        // B", clears B's flag and steps i back. B is then read again as a plain
                        // stop, giving rows A, info, B, C.
                        delayList.get(i).setSaodFlg("N");
                        i--;
                        detourCount = 0;
                    }
                    //                    2-1. 우회수송 중간에 역이 존재하는 경우
                    else
                    {
//                            우회가 종료되는 지점까지 루핑(i부터 delaylist.size() 까지)
                        detourEndIndex = delayList.size() - 1;
                        // Finds the last stop before the first non-detour stop; if every remaining
                        // stop is flagged, the last stop in the list stays the end.
                        for (int j = i; j < delayList.size(); j++)
                        {
                            if ((j + 1) < delayList.size() && !"Y".equals(delayList.get(j + 1).getSaodFlg()))
                            {
                                Logger.d("2.  우회수송 중간에 역이 존재하는 경우 : " + detourEndIndex);
                                detourEndIndex = j;
                                break;
                            }
                        }
                        // With three or more flagged stops this row becomes a detour row carrying
                        // the info, and it has no times.
                        detourArrivalStation = delayList.get(detourEndIndex).getStopStnNm();
                        Logger.e("detourArrivalStation  : " + detourArrivalStation);
                        bundle.putBoolean("detour_station", true);
                        detourCount++;
                    }
                    // Both detour cases store the message here and skip the time handling through
                    // continue.
                    bundle.putString("detour_station_info", getString(R.string.inquiry_train_service_train_is_detour, detourDepartureStation, detourArrivalStation));
                    bundles.add(bundle);
                    continue;
                }
                else if (detourCount > 1)
                {
                    // The last flagged stop of a long detour ends it; it gets a normal row with
                    // times and the count returns to 0.
                    if ("Y".equals(timeInfo.getSaodFlg()) && (i + 1) < delayList.size() && !"Y".equals(delayList.get(i + 1).getSaodFlg()))
                    {
                        Logger.e("detourCount > 1 &&  Y.equals(timeInfo.getSaodFlg())");
                        detourCount = 0;
                    } else {
                        Logger.e("detourCount > 1");
                        bundle.putBoolean("detour_station", true);
                        bundles.add(bundle);
                        detourCount++;
                        continue;
                    }
                }
                else
                {
                    Logger.e("이런 경우 없음");
                    detourCount = 0;
                }
            }
            Calendar arrivalTimeScheduled = null;
            Calendar arrivalTimeActual = null;
            if (i != 0)
            {
                // 파싱에 성공한 시간만 지정한다
                try
                {
                    Calendar scheduled = Calendar.getInstance();
                    // If the scheduled time fails to parse, neither time is set. If only the
                    // actual time fails, the scheduled time is still shown.
                    scheduled.setTime(originFormat.parse(timeInfo.getArvDt() + timeInfo.getArvTm()));
                    arrivalTimeScheduled = scheduled;

                    Calendar actual = Calendar.getInstance();
                    actual.setTime(originFormat.parse(timeInfo.getActArvDt() + timeInfo.getActArvTm()));
                    arrivalTimeActual = actual;

                    // Whole minutes between actual and scheduled arrival, e.g. 10:07 against 10:00
                    // gives 7.
                    int arrivalDelayTime = (int) ((arrivalTimeActual.getTimeInMillis() - arrivalTimeScheduled.getTimeInMillis()) / 1000L) / 60;
                }
                catch (ParseException e)
                {
                    Logger.e(e.getMessage());
                }
                int nExpectArrivalDelayTime = StringUtil.getInteger(timeInfo.getExpnArvDlayTnum());
                // An actual time shows in brackets after the scheduled one. Only when there is
                // none is a positive expected delay in minutes stored instead.
                if (ObjectUtil.isNotNull(arrivalTimeScheduled))
                {
                    bundle.putString("arrival_time", outputFormat.format(arrivalTimeScheduled.getTime()));    //도착시간 set
                    if (ObjectUtil.isNotNull(arrivalTimeActual)) //기지연시분이 있을 경우
                    {
                        bundle.putString("arrival_delay_time", "(" + outputFormat.format(arrivalTimeActual.getTime()) + ")");
                    }
                    else if (nExpectArrivalDelayTime > 0)//기지연시분은 없고 예상지연시분이 있을경우
                    {
                        bundle.putInt("expect_arrival_delay_time", nExpectArrivalDelayTime);
                    }
                }

            }
            Calendar departureTimeScheduled = null;
            Calendar departureTimeActual = null;
            if (i + 1 != delayList.size())   //마지막 역이 아닐 경우
            {
                // 파싱에 성공한 시간만 지정한다
                try
                {
                    Calendar scheduled = Calendar.getInstance();
                    scheduled.setTime(originFormat.parse(timeInfo.getDptDt() + timeInfo.getDptTm()));
                    departureTimeScheduled = scheduled;

                    Calendar actual = Calendar.getInstance();
                    actual.setTime(originFormat.parse(timeInfo.getActDptDt() + timeInfo.getActDptTm()));
                    departureTimeActual = actual;

                    int departureDelayTime = (int) ((departureTimeActual.getTimeInMillis() - departureTimeScheduled.getTimeInMillis()) / 1000L) / 60;
                }
                catch (ParseException e)
                {
                    Logger.e(e.getMessage());
                }

                if (ObjectUtil.isNotNull(departureTimeScheduled))
                {
                    bundle.putString("departure_time", outputFormat.format(departureTimeScheduled.getTime()));  //출발시간 set
                    int nExpectDepartureDelayTime = StringUtil.getInteger(timeInfo.getExpnDptDlayTnum());
                    if (ObjectUtil.isNotNull(departureTimeActual)) //기 지연 시분이 있을 경우
                    {
                        bundle.putString("departure_delay_time", "(" + outputFormat.format(departureTimeActual.getTime()) + ")");
                    }
                    else if (nExpectDepartureDelayTime > 0)
                    {
                        bundle.putInt("expect_departure_delay_time", nExpectDepartureDelayTime);
                    }
                }
            }
            if (i+1 < delayList.size())
            {
                TrainScheduleDao.TimeInfo timeInfoNext = delayList.get(i+1);
                try
                {
                    Calendar departTimeActual = Calendar.getInstance();
                    departTimeActual.setTime(originFormat.parse(timeInfoNext.getActArvDt() + timeInfoNext.getActArvTm()));
                }
                catch (ParseException e)
                {
                    Logger.e(e.getMessage());
                }
            }
            bundles.add(bundle);
        } //for delayList
        return bundles;
    }

    /**
     * Finds the header views, shows refresh, hides the push icon and menu, and puts the
     * two-station layout into the route bar. It also works out the column sizes passed to the
     * adapter.
     */
    protected void initViews(Bundle savedInstanceState) {
        setErrorCodeVisible(false);
        View refreshBtn = findViewById(R.id.refreshBtn);
        if (refreshBtn != null) {
            refreshBtn.setVisibility(View.VISIBLE);
            refreshBtn.setOnClickListener(this);
        }

        findViewById(R.id.iv_exist_push).setVisibility(View.GONE);

        View menuBtn = findViewById(R.id.menuBtn);
        if (menuBtn != null) {
            menuBtn.setVisibility(View.GONE);
        }

        TextView titleTxt = TextView.class.cast(findViewById(R.id.titleTxt));
        routeBar = ViewGroup.class.cast(findViewById(R.id.routebar));
        dateText = TextView.class.cast(findViewById(R.id.dateTxt));
        trainNoText = TextView.class.cast(findViewById(R.id.trainNoTxt));
        serviceMsgText = TextView.class.cast(findViewById(R.id.serviceMsgTxt));
        stationList = ListView.class.cast(findViewById(R.id.stationList));

        titleTxt.setText(getString(R.string.common_train_time));
        routeBar.removeAllViews();

        // With routeBar as root, View.inflate attaches the layout and returns routeBar, so the
        // lookups below search inside it.
        View direct_two_stations = View.inflate(this, R.layout.direct_two_stations_name, routeBar);
        departureText = TextView.class.cast(direct_two_stations.findViewById(R.id.departureTxt));
        arrivalText = TextView.class.cast(direct_two_stations.findViewById(R.id.arrivalTxt));

        // dp values become pixels for this screen, e.g. 64dp at density 2.0 is 128px.
        int horizontalLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        timeColumnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        stationColumnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        View header = new View(this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, horizontalLineHeight));
        // This non-selectable blank header takes list position 0, so setSelection positions count
        // it.
        stationList.addHeaderView(header, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadTrainInfo();//데이터 로드

        setContentView(R.layout.train_service_info);

        initViews(savedInstanceState);
    }

    /**
     * 데이터 로드 부분
     *
     * @return 인텐트가 있으면 true
     */
    private boolean loadTrainInfo() {
        // trainInfo stays null without an intent, and requestTrainSchedule then sends nothing.
        // onCreate ignores the return value.
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // getIntentExtra is declared in the base class; its result is cast to the train type.
        trainInfo = (RsvInquiryResponse.TrainInfo) getIntentExtra(intent, "TRAIN_INFO");
        return true;
    }

    @Override
    public void onClick(View v) {
        // onViewClicked runs for every click before the refresh check or the base handler.
        onViewClicked(v);
        if (R.id.refreshBtn == v.getId()) {//새로고침버튼 클릭 시 다시 API호출

            requestTrainSchedule();

        } else {
            super.onClick(v);
        }
    }

    /**
     * 결과가 받아졌을 경우 처리하는 부분.
     *
     */
    private void onTrainScheduleReceived(IBaseDao iBaseDao) {
        // Only a TrainScheduleDao reply is expected here; anything else is passed to
        // onReceiveError.
        if (!( iBaseDao instanceof TrainScheduleDao)) {
            onReceiveError( iBaseDao, new ResponseError());
        }

        TrainScheduleDao.TrainScheduleResponse response = (TrainScheduleDao.TrainScheduleResponse) ((TrainScheduleDao)  iBaseDao).getResponse();

        String runDate = response.getRunDt1();
        String trainNo = response.getTranNo1();
        List<TrainScheduleDao.TimeInfo> delayList = response.getDlayList();

        departureText.setText(trainInfo.getH_dpt_rs_stn_nm());
        arrivalText.setText(trainInfo.getH_arv_rs_stn_nm());
        // Turns a yyyyMMdd run date into a long Korean date with the weekday.
        dateText.setText(DateUtil.convertFormat(runDate, "yyyyMMdd","yyyy년 MM월 dd일 (E)"));
        final StringBuilder builder = getClearedBuilder();
        builder.append(trainInfo.getH_trn_clsf_nm());
        if (!StringUtil.isNull(trainNo))
        {
            builder.append(" ").append(trainNo);
        }
        trainNoText.setText(builder.toString());

        String serviceMessage = response.getMsgCont();//공사중 및 중단 안내 추출
        // Keeps the first run of digits. The span goes 4 characters past the digits, for example
        // "3시간 지연" with numString "3" spans 0 to 5, or to the end of a shorter message.
        String numString = serviceMessage.replaceFirst("(?s)[^0-9]*([0-9]*).*", "$1");
        if(StringUtil.isNotNull(numString)) {
            StringUtil.setSpanRedUnderline(serviceMessage, serviceMsgText, serviceMessage.indexOf(numString), Math.min(serviceMessage.indexOf(numString) + numString.length() + 4, serviceMessage.length()), getApplicationContext());
        } else {
            serviceMsgText.setText(serviceMessage);
        }
        this.serviceMessage = serviceMessage;

        // 가시성 설정
        routeBar.setVisibility(View.VISIBLE);
        dateText.setVisibility(View.VISIBLE);
        trainNoText.setVisibility(View.VISIBLE);
        serviceMsgText.setVisibility(View.VISIBLE);
        findViewById(R.id.colomnView).setVisibility(View.VISIBLE);
        stationList.setVisibility(View.VISIBLE);

        // The run segment order from the reply is the train's position. It is stored before
        // buildStationBundles because that method reads stationPosition to decide whether to count
        // offset rows.
        int runSegOrdr = StringUtil.getInteger(response.getRunSegOrdr());
        stationPosition = runSegOrdr;

        List<Bundle> stationBundles = buildStationBundles(delayList);

        // Shifts the position past the inserted info rows, e.g. runSegOrdr 6 with one info row
        // gives 7. A position of 0 or below is left as it is.
        if (runSegOrdr > 0)
        {
            stationPosition = runSegOrdr + stationOffset;
        }
        isDeparture = "Y".equals(response.getTrnDptFlg());

        stationList.setAdapter(new StationListAdapter(this, stationBundles , timeColumnWidth, stationColumnWidth, stationPosition, isDeparture , serviceMessage));
        // Scrolls to half the position, e.g. 7 gives list position 3, counting the header.
        stationList.setSelection(stationPosition / 2);
    }


    @Override
    protected void onResume() {
        super.onResume();

        Logger.d("");
        // Posting the request instead of calling it makes it run after onResume returns, and it
        // runs again on every resume.
        handler.post(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.d("");
        // Removes a request that was posted but has not run yet, so nothing is sent while paused.
        handler.removeCallbacks(this);
    }

    @Override
    public void onReceive(IBaseDao dao) {
        super.onReceive(dao);

        // Only replies tagged with the schedule request id are handled here; others go only to the
        // base class.
        if (dao.getId() == R.id.dao_train_schedule) {
            onTrainScheduleReceived(dao);
        }
    }

    private StringBuilder getClearedBuilder() {
        textBuilder.setLength(0);
        return textBuilder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void run() {
        // Runs when posted from onResume and sends the schedule request on the main thread.
        requestTrainSchedule();
    }

}

/*
 * Shows the live running status of one train. The train comes from the intent, and its stop
 * timetable is queried through a DAO every minute while the screen is in the foreground. Each stop
 * is turned into a Bundle row for the station list, and one status message is chosen. The activity
 * is itself the Runnable: onResume posts it at once, the handler reposts it a minute after each
 * dispatch, and onPause removes it. Replies arrive in onReceive, which passes the time-info DAO to
 * showTrainInfo; buildStationItems also sets the notice visibility and the service message as side
 * effects.
 */
package com.renbevan.talk.ui.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.error.NullResponseError;
import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.trainsInfo.TimeInfoDao;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.view.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements Runnable so this same instance can be posted to and removed from mHandler by
 * reference.
 */
public class TrainServiceInfoActivity extends BaseActivity implements Runnable{
	
	private TextView mDepartureTxt, mArrivalTxt;
	private ViewGroup mRouteBar;
	private TextView mDateTxt, mTrainNoTxt, mServiceMsgTxt;
	private ListView mStationList;
	private String mActivityName;
	private RsvInquiryResponse.TrainInfo mTrainInfo;
	/**
	 * Pixel sizes converted from dp in initViews and handed to StationListAdapter on each refresh.
	 */
	private int mStationNameWidth;
	private int mStationHeight;
	private final int mPollingCount = 3;
	@Deprecated
	private final StringBuilder mSbStatus = new StringBuilder();
	
	
	private TextView mNoticeTxt;

	/**
	 * Clears the shared builder before reuse, so the train label from an earlier refresh never
	 * carries into the next one.
	 */
	private StringBuilder resetSbStatus() {
		mSbStatus.setLength(0);
		return mSbStatus;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before initViews, because initViews uses the default title only when no
		// activity_name extra was read.
		readIntentExtras();
		setContentView(R.layout.train_service_info);
		initViews(savedInstanceState);
	}

	// 1분마다 열차운행정보 재조회
	private Handler mHandler = new Handler(){

		// Every message or runnable this handler dispatches is followed by a repost of the
		// activity 60 000 ms later, which is what repeats the query; removing callbacks in onPause
		// breaks the chain.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			postDelayed(TrainServiceInfoActivity.this, 60 * 1000);
		}
		
	};
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs the first query right away on the main thread and, through dispatchMessage, starts
    	// the once-a-minute loop.
    	mHandler.post(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Drops pending posts of this activity so no query runs while paused; onResume restarts
    	// the cycle.
    	mHandler.removeCallbacks(this);
    }
    
    private boolean readIntentExtras() {
    	final Intent intent = getIntent();
		if(intent == null){
			return false;
		}
		// Stays null when the extra is absent, in which case requestTrainInfo sends nothing.
		mTrainInfo = (RsvInquiryResponse.TrainInfo) intent.getSerializableExtra("TRAIN_INFO");
		mActivityName = intent.getStringExtra("activity_name");
		return true;
    }
    
    @Override
    public void onClick(View v) {
    	// The common handler sees every click first; refreshBtn then queries immediately instead
    	// of waiting for the next timer tick.
    	super.handleCommonClick(v);
    	switch(v.getId()){
    	case R.id.refreshBtn:
    		onRefresh();
        	break;
    	default :
    		super.onClick(v);
    	}
   	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    protected void initViews(Bundle savedInstanceState) {
    	final View btnRefresh = findViewById(R.id.refreshBtn);
    	if(btnRefresh != null){
    		btnRefresh.setVisibility(View.VISIBLE);
    	}
    	final View btnMenu = findViewById(R.id.menuBtn);
    	if(btnMenu != null){
    		btnMenu.setVisibility(View.GONE);
    	}
		TextView titleTxt = (TextView)findViewById(R.id.titleTxt);
		mRouteBar = (ViewGroup)findViewById(R.id.routebar);
		mDateTxt = (TextView)findViewById(R.id.dateTxt);
		mTrainNoTxt = (TextView)findViewById(R.id.trainNoTxt);
		mServiceMsgTxt = (TextView)findViewById(R.id.serviceMsgTxt);
		mStationList = (ListView)findViewById(R.id.stationList);
		
		mNoticeTxt = (TextView)findViewById(R.id.noticeTxt);
		
		if(TextUtils.isEmpty(mActivityName)) {
			mActivityName = getString(R.string.title_train_service);
		}
		titleTxt.setText(mActivityName);
		
		mRouteBar.removeAllViews();

		// Inflating with mRouteBar as root attaches the layout and returns mRouteBar itself, so
		// both station labels are found inside the bar; removeAllViews above keeps it to a single
		// copy.
		final View vRouteBar = View.inflate(this, R.layout.route_two_stations_name, mRouteBar);
		mDepartureTxt = (TextView)vRouteBar.findViewById(R.id.departureTxt);
		mArrivalTxt  = (TextView)vRouteBar.findViewById(R.id.arrivalTxt);
		
		// Converts dp to pixels for the current density, e.g. 16 dp at density 2.0 gives 32 px.
		int headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		mStationNameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
		mStationHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

		// header height
		View headerView = new View(this);
		headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, headerHeight));
		
		// A non-selectable spacer row; it shifts list positions by the header count, which
		// showTrainInfo adds back when selecting.
		mStationList.addHeaderView(headerView, null, false);
	}
	
	@Override
	public void onRefresh(){
		requestTrainInfo(mTrainInfo);
	}

	/**
	 * Sends only the run date, train number and train group code; the result comes back later
	 * through onReceive.
	 */
	private void requestTrainInfo(RsvInquiryResponse.TrainInfo trainInfo) {
		if(trainInfo != null) {
			// 열차운행정보 조회
			TimeInfoDao dao = new TimeInfoDao();
			TimeInfoDao.TimeInfoRequest request = dao.new TimeInfoRequest();
			request.setTxtRunDt(trainInfo.getH_run_dt());
			request.setTxtTrnNo(trainInfo.getH_trn_no());
			request.setTxtTrnGpCd(trainInfo.getH_trn_gp_cd());
			dao.setRequest(request);
			executeDao(dao);
		}
	}

	@Override
	public void onReceive(IBaseDao dao) {
		super.onReceive(dao);
		// Only the time-info DAO is handled here; any other DAO reaches just the base class.
		if(dao.getId() == R.id.dao_time_info){
			showTrainInfo(dao);
		}
	}

	private void showTrainInfo(IBaseDao dao) {
		
		// A DAO of another type is reported through onReceiveError, whose dialog closes the screen
		// when dismissed.
		if((dao instanceof TimeInfoDao) == false){
			onReceiveError(dao, new NullResponseError());
		}
		TimeInfoDao.TimeInfoResponse response = ((TimeInfoDao) dao).getResponse();
		String runDt = response.getH_run_dt();
		List<TimeInfoDao.TimeInfo> timeInfos = response.getTimeInfos().getTime_info();
		String trainNo = response.getH_trn_no();
		
		
		// Station names come from the intent's train, while the date and train number come from
		// the response.
		mDepartureTxt.setText(mTrainInfo.getH_dpt_rs_stn_nm());
		mArrivalTxt.setText(mTrainInfo.getH_arv_rs_stn_nm());
		mDateTxt.setText(DateUtil.convertFormat(runDt, "yyyyMMdd", "yyyy년 MM월 dd일 (E)"));
		final StringBuilder sb = resetSbStatus();
		
		// The label is the class name, plus a space and the number only when a number is present,
		// e.g. "Express" and "101" give "Express 101".
		sb.append(mTrainInfo.getH_trn_clsf_nm());
		if(!StringUtil.isNull(trainNo)){
			sb.append(" ");
			sb.append(trainNo);
		}
		mTrainNoTxt.setText(sb.toString());
		// Building the rows also sets the service message text and may reveal the delay notice.
		List<Bundle> items = buildStationItems(timeInfos);
		mStationList.setAdapter(new StationListAdapter(this, items, mStationNameWidth, mStationHeight));
		
		// Scrolls to the first item marked on or off station (list positions count the header
		// first), or to 0 when none is marked.
		int selection = 0;
		for(int i=0; i<items.size(); i++) {
			Bundle item = items.get(i);
			if(item.getBoolean("on_station") || item.getBoolean("off_station")) {
				selection = i + mStationList.getHeaderViewsCount();
				break;
			}
		}
		mStationList.setSelection(selection);
		
		// These views become visible only once a response has been shown.
		mRouteBar.setVisibility(View.VISIBLE);
		mDateTxt.setVisibility(View.VISIBLE);
		mTrainNoTxt.setVisibility(View.VISIBLE);
		mServiceMsgTxt.setVisibility(View.VISIBLE);
		findViewById(R.id.colomnView).setVisibility(View.VISIBLE);
		mStationList.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds one Bundle per stop with station_name and, when the times parse, arrival_time (never
	 * for the first stop), departure_time (never for the last), and bracketed delayed times. A is
	 * the current stop, B the next. isTrainIconVisible latches on the first matching stop, so at
	 * most one row gets on_station or off_station, and that stop's text becomes the service
	 * message.
	 */
	private List<Bundle> buildStationItems(List<TimeInfoDao.TimeInfo> items) {
		final List<Bundle> stationItems = new ArrayList<Bundle>();
		// Date and time strings are joined before parsing; an arrival time part of "093000" is
		// shown as "09:30".
		SimpleDateFormat ssdfInput = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat ssdfOutput = new SimpleDateFormat("HH:mm");
		
		boolean isTrainIconVisible = false;
		String trainDesc = null;

		
		Calendar nowTime = Calendar.getInstance(); // 현재시간 저장
		// Declared outside the loop, so a delay carried over at one stop still applies to the
		// stops that follow.
		int trainDelayMinute = 0; // 지연시간정보 Init

		// 전체 정차역 수만큼 루프
		for(int i = 0; i<items.size(); i++) {
			Logger.d("i - " + i + " [i.size() - "+ items.size() +"] - " + items.get(i).getH_stop_rs_stn_nm() + " , isTrainIconVisible - " +isTrainIconVisible + ", mTrainDelayMinute - "+ trainDelayMinute);
			Bundle cBundle = new Bundle();
			TimeInfoDao.TimeInfo cTimeInfo = items.get(i);
			cBundle.putString("station_name", cTimeInfo.getH_stop_rs_stn_nm()); // 역명
			
			String aStationArriveYmd=  cTimeInfo.getArrivalDate();
			String aStationArriveTime= cTimeInfo.getArrivalTime();
			String aStationDepartYmd=  cTimeInfo.getDepartureDate();
			String aStationDepartTime= cTimeInfo.getDepartureTime();
			int aStationDelayMinute =  cTimeInfo.getDelayMinToInt(); // 지연시간(분)
			
			// 지연처리 확인
			if(aStationDelayMinute > 0) {
				// Any delayed stop reveals the notice; nothing here hides it again.
				mNoticeTxt.setVisibility(View.VISIBLE);
			}
				
			Calendar tArrivalTimeA = null; 
			if(i != 0) {
				// 도착시간
				try {
					tArrivalTimeA  = Calendar.getInstance();
					tArrivalTimeA.setTime(ssdfInput.parse(aStationArriveYmd + aStationArriveTime));
				} catch (ParseException e) {
					Logger.e("오류발생", e);
					tArrivalTimeA = null;
				}
				if(tArrivalTimeA  != null){
					cBundle.putString("arrival_time", ssdfOutput.format(tArrivalTimeA.getTime()));
					
					// 지연시간 표시
					if(aStationDelayMinute > 0) {
						// Shifts the arrival in place, e.g. 09:30 with a delay of 5 shows
						// "(09:35)"; the position checks below then compare against the delayed
						// time.
						tArrivalTimeA.add(Calendar.MINUTE, aStationDelayMinute);
						cBundle.putString("arrival_delay_time", "(" + ssdfOutput.format(tArrivalTimeA.getTime()) + ")");
					}					
				}
			}
			// 도착역은 출발시간이 없음
			Calendar tDepartureTimeA = null;
			if(i+1 != items.size()){
				// 출발시간
				try {
					tDepartureTimeA = Calendar.getInstance();
					tDepartureTimeA.setTime(ssdfInput.parse(aStationDepartYmd + aStationDepartTime));
				} catch (ParseException e) {
					Logger.e("오류발생", e);
					tDepartureTimeA = null;
				}
				if(tDepartureTimeA != null){
					cBundle.putString("departure_time", ssdfOutput.format(tDepartureTimeA.getTime()));
					
					// 지연시간 표시
					if(aStationDelayMinute > 0) {
						tDepartureTimeA.add(Calendar.MINUTE, aStationDelayMinute);
						cBundle.putString("departure_delay_time", "(" + ssdfOutput.format(tDepartureTimeA.getTime()) + ")");
					}					
				}				
			}
				
			TimeInfoDao.TimeInfo cTimeInfoB = null;
			Calendar tArrivalTimeB = null;
			// B's arrival plus B's own delay marks the end of the segment the train may be
			// travelling.
			if (i + 1 < items.size()) {
				cTimeInfoB = items.get(i + 1);
				try {
					tArrivalTimeB = Calendar.getInstance();
					tArrivalTimeB.setTime(ssdfInput.parse(cTimeInfoB.getArrivalDate() + cTimeInfoB.getArrivalTime()));
				} catch (ParseException e) {
					Logger.e("오류발생", e);
					tArrivalTimeB = null;
				}
				if (tArrivalTimeB != null) {
					int aNextStationDelayMinute = 0;
					aNextStationDelayMinute = cTimeInfoB.getDelayMinToInt(); // 지연시간(분)
					if (aNextStationDelayMinute > 0) {
						tArrivalTimeB.add(Calendar.MINUTE, aNextStationDelayMinute);
					}					
				}
			} 

			
			if (i < items.size()-1) { // 정차역수가 2개이상인 경우
				// 지연시간 계산처리
				final TimeInfoDao.TimeInfo currentTimeInfo = items.get(i);
				final int DelayMinToInt = currentTimeInfo.getDelayMinToInt();
				final TimeInfoDao.TimeInfo nextTimeInfo = items.get(i+1);
				final int DelayMinToInt_next = nextTimeInfo.getDelayMinToInt();

				// Applies only when this stop is delayed and the next is not. Example: departure
				// 10:00 and next arrival 10:20 give an interval of 20 and a half of 10; a delay of
				// 12 is carried, while 8 resets the carried delay to 0.
				if(DelayMinToInt != 0 && DelayMinToInt_next == 0 && tDepartureTimeA != null && tArrivalTimeB != null){ // 앞역이 지연된 상태에서 + 다음역이 지연시간이 0인경우
					long diffTime = tArrivalTimeB.getTime().getTime()-tDepartureTimeA.getTime().getTime(); 
					final int arrivalInterval = (int) TimeUnit.MILLISECONDS.toMinutes(diffTime); // millisecond -> minute
					// 지연시간이 다음역까지 소요시간의 절반보다 클 때 지연시간 적용
					if(currentTimeInfo.getDelayMinToInt() > (arrivalInterval/2)) {
					
						// 현재 열차위치 찾기
						for(int j=i+1; j>=1; j--) {
							// The loop reaches j == i on its second pass, so the current stop's
							// delay is stored as the carried delay.
							if(i == j) {
								trainDelayMinute = items.get(i).getDelayMinToInt(); // 지연시간
								Logger.d("StnName() - " + items.get(i).getH_stop_rs_stn_nm() + " -> " + items.get(i+1).getH_stop_rs_stn_nm() + ", i - "+ i + ", 지연시간 - " + trainDelayMinute + ", isTrainIconVisible - "+ isTrainIconVisible);
								break;
							}
						}
					} else {
						trainDelayMinute = 0;
					}
				}
			} 

			// With no carried delay, the checks run in order: not yet departed from the first
			// stop, already at the final stop, moving from A to B, or standing at A.
			// Calendar.before and after return false for a null argument, so a missing time never
			// matches.
			if(isTrainIconVisible == false && trainDelayMinute == 0){
				// 시작역을 기준으로 먼저 확인 - 아직 열차가 출발하지 않은 경우
				if(i == 0 && nowTime.before(tDepartureTimeA)) {
					trainDesc = getString(R.string.inquiry_train_service_train_not_start);
					cBundle.putBoolean("on_station", true);
					isTrainIconVisible = true;
				} else if((i+1) == items.size() && nowTime.after(tArrivalTimeA)) {
					// 종착역 기준으로 확인 - 목적지에 도착한 경우
					trainDesc = String.format(getString(R.string.inquiry_train_service_train_is_arrived), cTimeInfo.getH_stop_rs_stn_nm());
					cBundle.putBoolean("on_station", true);
					isTrainIconVisible = true;
				} else if(nowTime.after(tDepartureTimeA) && nowTime.before(tArrivalTimeB)){
					cBundle.putBoolean("off_station", true);
					
					long diffTime = tArrivalTimeB.getTime().getTime() - nowTime.getTime().getTime(); 
					long compareMinute = 3L;
					// toMinutes truncates, so 2 min 59 s counts as 2 and triggers the arriving
					// message; i+2 == size means B is the final stop.
					if(TimeUnit.MILLISECONDS.toMinutes(diffTime) < compareMinute) {
						// 도착 3분 전 기준
						if(i+2 == items.size()) { // 2개의 역을 포인트(i+1, i+2)로 잡아 둘 중 마지막이 전체 정류장의 마지막이면 종착역이 되므로 메시지 변경처리
							trainDesc = String.format(getString(R.string.inquiry_train_service_just_train_arrived_goal), cTimeInfoB.getH_stop_rs_stn_nm());
						} else {
							trainDesc = String.format(getString(R.string.inquiry_train_service_just_train_arrive), cTimeInfoB.getH_stop_rs_stn_nm());
						}
					} else {
						trainDesc = String.format(getString(R.string.inquiry_train_service_train_is_moving), cTimeInfo.getH_stop_rs_stn_nm(), cTimeInfoB.getH_stop_rs_stn_nm());
					}
					
					isTrainIconVisible = true;
				} else if(nowTime.after(tArrivalTimeA) && nowTime.before(tDepartureTimeA)){ 
					// 기준시간이 실제시간 사이에 있는 경우 - 해당역 도착
					trainDesc = String.format(getString(R.string.inquiry_train_service_train_arrived), cTimeInfo.getH_stop_rs_stn_nm());
					cBundle.putBoolean("on_station", true);
					isTrainIconVisible = true;
				}
			} else if(isTrainIconVisible == false && tDepartureTimeA != null && tArrivalTimeB != null){ 
				// 지연시간이 존재하는 경우
				// 다음역 도착시간에 지연시간 더함
				tArrivalTimeB.add(Calendar.MINUTE, trainDelayMinute); 
				
				// Delay되서 더해진 역 도착시간 param B, Now time에 포함되는 경우 (출발한 역~해당역 사이에 위치하는 경우 - 실제 시간 기준)
				// StnNm 정류역으로 부터 출발한 시각이 있고 역이 순차적으로 존재할때 현재시간이 출발시간 이후 + 도착한 역 시간 이전인 경우
				if(nowTime.after(tDepartureTimeA) && nowTime.before(tArrivalTimeB)){ 
					Logger.d("지연열차 표시 - " + items.get(i).getH_stop_rs_stn_nm());
					// 이동중 표시
					cBundle.putBoolean("off_station", true);
					trainDesc = String.format(getString(R.string.inquiry_train_service_train_is_moving), cTimeInfo.getH_stop_rs_stn_nm(), cTimeInfoB.getH_stop_rs_stn_nm());
					isTrainIconVisible = true;
				}
			}
			
			stationItems.add(cBundle);
		}
		// Only the stop that set isTrainIconVisible writes trainDesc, so this is that stop's text,
		// or null when no stop matched.
		mServiceMsgTxt.setText(trainDesc);
		return stationItems;
	}
	
	@Override
	public void onReceiveError(IBaseDao dao, ServiceError e) {
		super.onReceiveError(dao, e);
		
		// Dismissing the dialog finishes the activity, so an error ends the screen.
		MessageDialog.show(this, getString(R.string.inquiry_dialog_title), e.getMessage(), new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void run() {
		// Called each time mHandler runs this activity; every call re-queries and redraws the
		// list.
		onRefresh();
	}
	
}

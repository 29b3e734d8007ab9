/*
 * Lets the user pick at most one of four point sources (rail mileage, Woorimore, city, OK
 * Cashback) from radio buttons in a table under a collapsible header. Each button's numeric String
 * tag is both its point type and the index of the ViewFlipper child holding that source's entry
 * view. Which buttons are enabled depends on the login state read at construction and on the
 * payment mode passed to setPaymentOption. Selection changes update the header text and flipper,
 * then notify an optional listener. Callers query readiness and the applied amount through
 * isReadyPoint and getSelectedUsePoint.
 */
package com.renbevan.talk.ui.payment.option.pointsUse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewFlipper;

import com.renbevan.talk.R;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.CRadioButton;
import com.renbevan.talk.view.HeaderTextView;

/**
 * 포인트 사용 옵션
 */
public class PointsUseOption extends FrameLayout implements View.OnClickListener {

    /**
     * Only GENERAL_PAY_MODE is compared in setPaymentOption, so any other value, not just
     * EASY_PAY_MODE, is treated as easy pay.
     */
    public static final int GENERAL_PAY_MODE = 0 ;
    public static final int EASY_PAY_MODE = 1 ;

    /** 포인트 사용 */
    public static final int RAILROAD_POINTS = 0;
    /**
     * With RAILROAD_POINTS, these values must equal the parsed button tags and the flipper child
     * order, since the same number is used for both.
     */
    public static final int WOORIMORE_POINTS = 1;
    public static final int CITY_POINTS = 2;
    public static final int OKCASHBACK_POINTS = 3;

    /** 초기 테그값 */
    private final int defaultTag = -1;

    /** 로그인 상태인지 */
    private boolean loggedIn;

    /** 접혔다 펼쳤다를 보여주는 뷰 */
    private HeaderTextView headerTextView;
    /** 펼쳐지는 뷰 */
    private View expandView;
    /** 포인트 사용 테이블 */
    private TableLayout pointTable;
    /** 각 상품별 뷰를 보여주는 뷰 */
    private ViewFlipper pointFlipper;
    /** 선택된 라디오 버튼 */
    private CRadioButton selectedButton;
    /** 들어갈 뷰들 */
    private RailRoadPoint railRoadPoint;
    private WoorimorePoint woorimorePoint;
    private CityPoint cityPoint;
    private OkCashBackPoint okCashBackPoint;

    /**
     * Instantiates a new points use option.
     *
     * @param context
     *            the context
     */
    public PointsUseOption(Context context) {
        super(context);
        initView();
    }

    public PointsUseOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PointsUseOption(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 뷰 초기화 함수
     */
    private void initView() {
        addView(inflate(getContext(), R.layout.points_use_option, null));
        // Login state must be read before initDefaultSelection, which picks and enables buttons
        // from it. Views must be found before the title, listeners and selection use them.
        initLoginState();
        initViews();
        initTitle();
        initListeners();
        initDefaultSelection();
    }

    /**
     * 로그인 상태를 가져와 저장
     */
    private void initLoginState() {
        // Read once here and never refreshed, so a later login or logout does not change which
        // buttons are enabled.
        loggedIn = LoginSession.getInstance().isLogin();
    }

    /**
     * 각 뷰를 세팅
     */
    private void initViews() {
        headerTextView = (HeaderTextView) findViewById(R.id.v_header_text_view);
        // The card starts collapsed with its body hidden; only a header click in onClick toggles
        // both.
        headerTextView.collapse();

        expandView = findViewById(R.id.v_expand);
        expandView.setVisibility(GONE);

        pointTable = (TableLayout) findViewById(R.id.tl);

        pointFlipper = (ViewFlipper) findViewById(R.id.vf_point_use);

        railRoadPoint = (RailRoadPoint) findViewById(R.id.rail_road_point);
        woorimorePoint = (WoorimorePoint) findViewById(R.id.woorimore_point);
        cityPoint = (CityPoint) findViewById(R.id.city_point);
        okCashBackPoint = (OkCashBackPoint) findViewById(R.id.ok_cash_back_point);
    }

    /**
     * 타이틀 세팅
     */
    private void initTitle() {
        headerTextView.setTitle(getResources().getString(R.string.payment_option_title_use_point_title));
    }

    /**
     * 각 뷰의 리스너 세팅
     */
    private void initListeners() {
        // 카드 윗부분 리스너
        headerTextView.setOnClickListener(this);

        // Only CRadioButtons that sit directly inside a TableRow directly under the table get this
        // listener; buttons nested deeper receive no clicks here.
        for(int i = 0; i < pointTable.getChildCount(); i++){
            View tableChild = pointTable.getChildAt(i);
            if (tableChild instanceof TableRow)
                for(int j = 0; j < ((TableRow)tableChild).getChildCount(); j++){
                    View rowChild = ((TableRow)tableChild).getChildAt(j);
                    if(rowChild instanceof CRadioButton)
                        rowChild.setOnClickListener(this);
                }
        }
    }

    /**
     * 로그인 상태에 따라 기본으로 선택될 포인트를 세팅
     */
    private void initDefaultSelection() {
        // A logged-in user starts on rail mileage, otherwise on Woorimore. The GENERAL_PAY_MODE
        // call below enables Woorimore, so a logged-out default is still selectable.
        CRadioButton defaultButton = (CRadioButton)findViewById(loggedIn?R.id.crb_ktx_mileage:R.id.crb_woorimore_point);
        defaultButton.setChecked(true);
        selectedButton = defaultButton;
        setPaymentOption(GENERAL_PAY_MODE);
    }

    /**
     * 일반결제임인지 간편결제인지 결정 후 세팅
     * @param paymentOption
     *            GENERAL_PAY_MODE 또는 EASY_PAY_MODE
     */
    public void setPaymentOption(int paymentOption){
        boolean isGeneralMode = paymentOption == GENERAL_PAY_MODE ;

        // Mileage and OK Cashback depend only on login; Woorimore and city depend only on the
        // mode. Example: logged in with EASY_PAY_MODE leaves mileage and OK Cashback enabled and
        // disables the other two.
        findViewById(R.id.crb_ktx_mileage).setEnabled(loggedIn);
        findViewById(R.id.crb_woorimore_point).setEnabled(isGeneralMode);
        findViewById(R.id.crb_city_point).setEnabled(isGeneralMode);
        findViewById(R.id.crb_ok_cash_back_point).setEnabled(loggedIn);

        // A selected button that becomes disabled is kept in selectedButton but shown as no
        // selection. Example: Woorimore selected, then easy mode gives "no select" and a hidden
        // flipper.
        if(ObjectUtil.isNull(selectedButton) || !selectedButton.isEnabled()){
            headerTextView.setText(getContext().getString(R.string.payment_no_select));
            pointFlipper.setVisibility(GONE);
        } else {
            headerTextView.setText(StringUtil.getText(selectedButton));
            pointFlipper.setDisplayedChild(getSelectedItemTag());
            pointFlipper.setVisibility(VISIBLE);
        }

        // Uses the three-argument callback with fireData false. Its flag is true only when a
        // selection exists and is enabled. No listener exists yet during construction, so the
        // initial call notifies nobody.
        if(!ObjectUtil.isNull(selectChangeListener))
            selectChangeListener.onSelectChanged(selectedButton, !ObjectUtil.isNull(selectedButton) && selectedButton.isEnabled(), false);
    }

    /**
     * 포켓 태그 가져옴
     */
    public int getSelectedItemTag(){
        // Returns -1 when nothing is selected. Otherwise the tag must be a String of digits, or
        // the cast or parseInt throws.
        return ObjectUtil.isNull(selectedButton) ? defaultTag : Integer.parseInt((String)selectedButton.getTag());
    }

    /**
     * 선택된 포켓에 대한 응용 포인트를 가져옴.
     */
    public int getSelectedUsePoint(){
        // Only rail, Woorimore and OK Cashback read an applied amount. Any other tag, including a
        // ready city selection or -1, yields 0.
        int  result = 0;

        if (isReadyPoint()) {
            switch (getSelectedItemTag()) {
                case RAILROAD_POINTS : result = railRoadPoint.getApplyPoint();
                    break;
                case WOORIMORE_POINTS : result = woorimorePoint.getApplyPoint();
                    break;
                case OKCASHBACK_POINTS : result = okCashBackPoint.getApplyPoint();
                    break;
            }
        }
        return result;
    }

    /**
     * 현재 선택된 아이템이 적합한지 아닌지 -> 금액을 적용했는지
     */
    public boolean isReadyPoint(){
        // Ready means the selected button is enabled and its point view reports an apply request;
        // the city branch skips the isApplyPoint check. With no selection (-1) no case matches,
        // giving false.
        boolean result = false;
        switch (getSelectedItemTag()) {

            case RAILROAD_POINTS :
                result = findViewById(R.id.crb_ktx_mileage).isEnabled() && railRoadPoint.isApplyRequest() && railRoadPoint.isApplyPoint();
                break;
            case WOORIMORE_POINTS :
                result = findViewById(R.id.crb_woorimore_point).isEnabled() && woorimorePoint.isApplyRequest() && woorimorePoint.isApplyPoint();
                break;
            case CITY_POINTS :
                result = findViewById(R.id.crb_city_point).isEnabled() && cityPoint.isApplyRequest();
                break;
            case OKCASHBACK_POINTS :
                result = findViewById(R.id.crb_ok_cash_back_point).isEnabled() && okCashBackPoint.isApplyRequest() && okCashBackPoint.isApplyPoint();
                break;
        }
        return result;
    }

    public RailRoadPoint getRailRoadPoint() {
        return railRoadPoint;
    }

    public WoorimorePoint getWoorimorePoint() {
        return woorimorePoint;
    }

    public CityPoint getCityPoint() {
        return cityPoint;
    }

    public OkCashBackPoint getOkCashBackPoint() {
        return okCashBackPoint;
    }

    /**
     * 클릭 이벤트시 처리할 메서드
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_header_text_view: // 헤더
                // autoExpand returns the new header state, where 1 means expanded and the body is
                // shown; any other value hides it.
                int state = headerTextView.autoExpand();
                expandView.setVisibility(state == 1 ? VISIBLE : GONE);
                break;
            default : // 라디오 버튼

                // Three branches: with nothing selected, the clicked button is selected. Clicking
                // the selected button again unchecks it, so a choice can be cleared. Clicking
                // another button unchecks the old one and selects the new.
                if(ObjectUtil.isNull(selectedButton)) {
                    pointFlipper.setVisibility(VISIBLE);
                    pointFlipper.setDisplayedChild(Integer.parseInt((String)v.getTag()));

                    selectedButton = (CRadioButton)v;
                    headerTextView.setText(StringUtil.getText((RadioButton) v));
                }
                else if(v.getId() == selectedButton.getId()) {
                    pointFlipper.setVisibility(GONE);

                    selectedButton.setChecked(false);
                    selectedButton = null;
                    headerTextView.setText(getContext().getString(R.string.payment_no_select));
                } else {
                    pointFlipper.setVisibility(VISIBLE);
                    pointFlipper.setDisplayedChild(Integer.parseInt((String)v.getTag()));
                    selectedButton.setChecked(false);

                    selectedButton = (CRadioButton)v;
                    headerTextView.setText(StringUtil.getText((RadioButton) v));
                }

                // The two-argument callback gets the clicked button even when it was just
                // deselected; the flag says whether any selection remains afterwards.
                if(!ObjectUtil.isNull(selectChangeListener))
                    selectChangeListener.onSelectChanged((RadioButton) v, !ObjectUtil.isNull(selectedButton));

                break;
        }
    }

    /**
     * Null until setOnSelectChangeListener is called; both notification sites check for null
     * first.
     */
    private OnSelectChangeListener selectChangeListener;

    /**
     * 선택된 포인트가 바뀔 때 호출되는 리스너
     * @param selectChangeListener
     *            등록할 리스너
     */
    public void setOnSelectChangeListener(OnSelectChangeListener selectChangeListener){
        this.selectChangeListener = selectChangeListener;
    }

    public static interface OnSelectChangeListener {

        /**
         * 선택된 포켓 변경시 호출한다.
         * @param button
         *            클릭된 라디오 버튼
         * @param isChecked
         *            선택된 포켓이 있는지
         */
        void onSelectChanged(RadioButton button, boolean isChecked);

        /**
         * Variant called from setPaymentOption, always with fireData false. Radio clicks use the
         * two-argument form instead.
         */
        void onSelectChanged(RadioButton button, boolean isChecked, boolean fireData);
    }
}

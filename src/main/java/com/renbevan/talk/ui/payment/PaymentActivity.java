/*
 * Runs one payment screen. onCreate reads the request and amount from the Intent and sets up the
 * option views; the deferred and guardian discount selectors share one target list built from the
 * reservation's first journey. pay() writes the payment means into the request and then sends it.
 * Certification and payment both go through executeDao, and onReceive handles each result by the
 * DAO's id: a certification fills the coupon into the row that asked for it, and a payment shows
 * the server message and closes the screen once that message is dismissed.
 */
package com.renbevan.talk.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.certification.DefferedCertDao;
import com.renbevan.talk.network.dao.payment.CommPaymentDao;
import com.renbevan.talk.network.dao.payment.PassPaymentDao;
import com.renbevan.talk.network.dao.payment.RsvPaymentDao;
import com.renbevan.talk.network.data.certification.ReservationResponse;
import com.renbevan.talk.network.data.payment.PaymentRequest;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.payment.option.addDiscount.subOption.DefferedDiscountOption;
import com.renbevan.talk.ui.payment.option.addDiscount.subOption.DisabledPersonGuardianDiscount;
import com.renbevan.talk.ui.payment.option.addDiscount.subOption.DiscountMemberCoupon;
import com.renbevan.talk.ui.payment.option.easyPay.EasyPayOption;
import com.renbevan.talk.ui.payment.option.paySelection.CreditCardInput;
import com.renbevan.talk.ui.payment.option.paySelection.PaySelectionOption;
import com.renbevan.talk.ui.payment.option.pointsUse.PointsUseOption;
import com.renbevan.talk.ui.payment.option.product.ProductOption;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.base.BaseActivity2;
import com.renbevan.talk.vo.DiscountObjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 결제: the amount of what is bought (a held reservation, a pass or a commuter ticket), the
 * discounts of a reservation, points, an easy payment or a credit card. Pay puts the payment means
 * into the request's payment map and sends it with the request's DAO.
 *
 * Extras (KTConst.Payment): PAYMENT_REQUEST the request of RsvPaymentDao, PassPaymentDao or
 * CommPaymentDao; COMMON_RESERVATION_RESPONSE the reservation, whose amount is paid; otherwise
 * RECEIVED_AMOUNT the amount and DISCOUNT_AMOUNT the discount in it; IS_POINT_STEP shows the
 * points; DISABLE_DISCOUNT_POINT hides points and discounts.
 */
public class PaymentActivity extends BaseActivity2 implements EasyPayOption.ScrollCallback {
    /**
     * Filled in onCreate from the Intent and reused on every Pay tap; its concrete class decides
     * which DAO sends it.
     */
    private PaymentRequest paymentRequest;
    /**
     * The total to be paid; pay() takes the points off it and sends the rest through the other
     * means.
     */
    private int amount;

    private ScrollView scrollView;
    private DefferedDiscountOption defferedDiscount;
    private DisabledPersonGuardianDiscount guardianDiscount;
    private PointsUseOption pointsUseOption;
    private EasyPayOption easyPayOption;
    private PaySelectionOption paySelectionOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);
        initNavigationMenu();
        setAppTitle(R.string.title_payment);
        findViewById(R.id.backBtn).setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        paymentRequest = (PaymentRequest) intent.getSerializableExtra(KTConst.Payment.PAYMENT_REQUEST);
        ReservationResponse reservationResponse = (ReservationResponse) intent.getSerializableExtra(KTConst.Payment.COMMON_RESERVATION_RESPONSE);
        // The reservation's amount wins when there is a reservation; otherwise RECEIVED_AMOUNT is
        // used, and 0 when neither is given.
        amount = reservationResponse != null ? StringUtil.getInteger(reservationResponse.getH_rcvd_amt())
                : intent.getIntExtra(KTConst.Payment.RECEIVED_AMOUNT, 0);
        boolean disableDiscountPoint = intent.getBooleanExtra(KTConst.Payment.DISABLE_DISCOUNT_POINT, false);

        scrollView = (ScrollView) findViewById(R.id.sv_payment);
        ProductOption productOption = (ProductOption) findViewById(R.id.productOption);
        productOption.setAmount(this, amount);
        // DISCOUNT_AMOUNT is only shown here as formatted text; it is not subtracted from amount.
        productOption.setProductDetail(getString(R.string.payment_discount_amount,
                StringUtil.getDecimalFormatString(String.valueOf(intent.getIntExtra(KTConst.Payment.DISCOUNT_AMOUNT, 0)))));

        defferedDiscount = (DefferedDiscountOption) findViewById(R.id.defferedDiscountOption);
        guardianDiscount = (DisabledPersonGuardianDiscount) findViewById(R.id.guardianDiscountOption);
        // Discounts need seat targets, and only a reservation provides them, so both views are
        // hidden without one or when DISABLE_DISCOUNT_POINT is set.
        boolean discounts = reservationResponse != null && !disableDiscountPoint;
        defferedDiscount.setVisibility(discounts ? View.VISIBLE : View.GONE);
        guardianDiscount.setVisibility(discounts ? View.VISIBLE : View.GONE);
        // Runs even when the views are hidden; a null response then yields only the none target.
        initDiscounts(reservationResponse);

        pointsUseOption = (PointsUseOption) findViewById(R.id.pointsUseOption);
        pointsUseOption.setVisibility(intent.getBooleanExtra(KTConst.Payment.IS_POINT_STEP, false) && !disableDiscountPoint ? View.VISIBLE : View.GONE);
        easyPayOption = (EasyPayOption) findViewById(R.id.easyPayOption);
        easyPayOption.setInterface(this);
        paySelectionOption = (PaySelectionOption) findViewById(R.id.paySelectionOption);

        findViewById(R.id.payBtn).setOnClickListener(this);
    }

    /**
     * The discount targets: item 0 takes a row's target away, then one for each seat of the
     * reservation's first journey, whose boarding day the deferred certification checks.
     */
    private void initDiscounts(ReservationResponse reservationResponse) {
        List<DiscountObjectInfo> targets = new ArrayList<DiscountObjectInfo>();
        targets.add(new DiscountObjectInfo(-1, getString(R.string.payment_discount_target_none), null));
        // When there is a reservation, its journey list must have an entry, because get(0) is read
        // without a check; only the seats of that first journey become targets.
        final ReservationResponse.JrnyInfo journey = reservationResponse == null ? null
                : reservationResponse.getJrny_infos().getJrny_info().get(0);
        if (journey != null) {
            for (ReservationResponse.SeatInfo seat : journey.getSeat_infos().getSeat_info()) {
                // targets.size() - 1 numbers the seats from 0: with the none entry at list
                // position 0, the first seat gets 0, the second 1, and so on, while the none entry
                // carries -1.
                targets.add(new DiscountObjectInfo(targets.size() - 1,
                        getString(R.string.payment_discount_target_seat, StringUtil.getInteger(seat.getH_srcar_no()), seat.getH_seat_no()), seat));
            }
        }
        String hint = getString(R.string.payment_discount_target_hint);

        defferedDiscount.updateSelectorEntries(hint, targets);
        defferedDiscount.addInputView();
        defferedDiscount.setOnCertifyListener(new DefferedDiscountOption.CertifyListener() {
            @Override
            public void onCertify(int idx, String veteransNo, String authNo) {
                DefferedCertDao dao = new DefferedCertDao();
                DefferedCertDao.DefferedCertRequest request = dao.new DefferedCertRequest();
                request.setfreeDiscCertNo(veteransNo);
                request.setcertNo(authNo);
                // The view index travels in the request so that onReceive can put the certified
                // number back into the same row.
                request.setViewIndex(idx);
                // Without a reservation the boarding day is null.
                request.setabrdDt(journey == null ? null : journey.getH_dpt_dt());
                dao.setRequest(request);
                executeDao(dao);
            }
        });
        defferedDiscount.setTargetSelectListener(new DefferedDiscountOption.TargetSelectListener() {
            @Override
            public void onTargetSelect(int idx, int targetIdx, DiscountObjectInfo info) {
                // List position 0 is always accepted; any other target is applied only if
                // isEnableTarget allows its seat index, and otherwise a message says the target is
                // taken.
                if (targetIdx == 0 || defferedDiscount.isEnableTarget(info.getIndex())) {
                    defferedDiscount.setTargetIndex(idx, targetIdx, info.getIndex());
                } else {
                    MessageDialog.show(PaymentActivity.this, getString(R.string.dialog_title), getString(R.string.payment_discount_target_taken));
                }
            }
        });

        guardianDiscount.updateSelectorEntries(hint, targets);
        guardianDiscount.setTargetSelectListener(new DiscountMemberCoupon.TargetSelectListener() {
            @Override
            public void onTargetSelect(int idx, int targetIdx, DiscountObjectInfo info) {
                // Item 0 the view has taken away itself.
                if (targetIdx != 0 && guardianDiscount.isEnableTarget(info.getIndex())) {
                    guardianDiscount.setTargetIndex(idx, targetIdx, info.getIndex());
                } else if (targetIdx != 0) {
                    MessageDialog.show(PaymentActivity.this, getString(R.string.dialog_title), getString(R.string.payment_discount_target_taken));
                }
                // The header counts the rows whose target is set, treating -1 as none; e.g.
                // targets [0, -1, 1] give 2.
                int count = 0;
                for (int target : guardianDiscount.getTargetIndexArray()) {
                    count += target == -1 ? 0 : 1;
                }
                guardianDiscount.setHeaderValTxt(count == 0 ? getString(R.string.payment_disabled_person_guardian_discount_apply_no_one)
                        : getString(R.string.payment_discount_apply_count, count));
            }
        });
    }

    @Override
    public void fullDownScroll() {
        // Called back by EasyPayOption to scroll the page to its bottom.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payBtn) {
            pay();
        } else {
            // Clicks on other views are passed on to the base class.
            super.onClick(v);
        }
    }

    /**
     * The payment means in order: the points, then an easy payment or else the credit card for the
     * rest.
     */
    private void pay() {
        PaymentRequest request = paymentRequest;
        // getPaymentMap gives the linked request's map: this request's own.
        request.setPaymentRequest(request);
        // Each tap rebuilds the map from empty, so means written by an earlier tap do not carry
        // over.
        request.getPaymentMap().clear();

        int easyPay = easyPayOption.getSelectedItemId();
        // The points option is told whether an easy payment is chosen before its points are read
        // below.
        pointsUseOption.setPaymentOption(easyPay == EasyPayOption.NONE ? PointsUseOption.GENERAL_PAY_MODE : PointsUseOption.EASY_PAY_MODE);
        // pos is the 1-based sequence number of each means, and it ends up as their count.
        int pos = 0;
        int rest = amount;
        // Points are used only when their view is shown and isReadyPoint holds; the point kind
        // code sent is the selected tag plus 1.
        if (pointsUseOption.getVisibility() == View.VISIBLE && pointsUseOption.isReadyPoint()) {
            int point = pointsUseOption.getSelectedUsePoint();
            pos++;
            request.setHidStlMnsSqno(pos, String.valueOf(pos));
            request.setHidStlMnsCd(pos, KTCode.Payment.PaymentMethod.POINT);
            request.setHidPontDvCd(pos, String.valueOf(pointsUseOption.getSelectedItemTag() + 1));
            request.setHidMnsStlAmt(pos, String.valueOf(point));
            rest -= point;
        }
        // Example: an amount of 10000 with 3000 points gives entry 1 as points for 3000 and entry
        // 2 as the other means for 7000, a count of 2. With 10000 points or more, rest is not
        // positive, so only the points entry is written.
        if (rest > 0) {
            pos++;
            request.setHidStlMnsSqno(pos, String.valueOf(pos));
            if (easyPay != EasyPayOption.NONE) {
                // Of the easy payments, only evvevex_pay is sent as its own method; every other
                // choice is sent as a credit card with a fixed easy-pay code.
                boolean railPlus = easyPay == R.id.evvevex_pay;
                request.setHidStlMnsCd(pos, railPlus ? KTCode.Payment.PaymentMethod.RAIL_PLUS : KTCode.Payment.PaymentMethod.CREDIT_CARD);
                request.setHidSpayDvCd(pos, railPlus ? KTConst.EasyPay.RAIL_PLUS_PAY : "shinhanfan");
                // The dropdown id is used as an index into InstallmentType's declaration order, so
                // it must be within range.
                request.setHidIsmtMnthNum(pos, KTCode.InstallmentType.values()[easyPayOption.getSelectedDropDownId()].getCode());
            } else {
                CreditCardInput card = paySelectionOption.getCreditCardInput();
                request.setHidStlMnsCd(pos, KTCode.Payment.PaymentMethod.CREDIT_CARD);
                request.setHidStlCrCrdNo(pos, card.getCardNo());
                request.setHidCrdVlidTrm(pos, card.getValidTerm());
                request.setHidVanPwd(pos, card.getCardPwd());
                request.setHidAthnDvCd(pos, KTCode.Payment.CreditCardType.DEFAULT);
                request.setHidAthnVal(pos, card.getBirthDate());
                // A typed-in card is always sent with installment INS_0.
                request.setHidIsmtMnthNum(pos, KTCode.InstallmentType.INS_0.getCode());
            }
            request.setHidMnsStlAmt(pos, String.valueOf(rest));
        }
        // 0 is sent when nothing was written, which happens when amount is 0 or less and no points
        // are used.
        request.setHidInrecmnsGridcnt(String.valueOf(pos));

        // Any request that is neither a reservation request nor a pass request is sent with
        // CommPaymentDao.
        BaseDao dao = request instanceof RsvPaymentDao.RsvPaymentRequest ? new RsvPaymentDao()
                : request instanceof PassPaymentDao.PassPaymentRequest ? new PassPaymentDao() : new CommPaymentDao();
        dao.setRequest(request);
        executeDao(dao);
    }

    @Override
    public void onReceive(IBaseDao dao) {
        // The base class sees every result before the dispatch by id.
        super.onReceive(dao);
        switch (dao.getId()) {
            case R.id.dao_cert_deffered:
                DefferedCertDao certDao = (DefferedCertDao) dao;
                // The certified number goes to the row whose index was stored in the request, and
                // target picking is then enabled.
                defferedDiscount.setCoupon(certDao.getRequest().getViewIndex(), certDao.getResponse().getfreeDiscCertNo());
                defferedDiscount.setEnableTargetSelect();
                defferedDiscount.setHeaderValTxt(getString(R.string.payment_discount_certified));
                break;
            case R.id.dao_rsv_payment:
            case R.id.dao_pass_payment:
            case R.id.dao_comm_payment:
                // All three payment kinds end the same way: the screen closes only when the
                // message's button is clicked.
                MessageDialog.show(this, getString(R.string.dialog_title), dao.getResponse().gethMsgTxt(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
        }
    }
}

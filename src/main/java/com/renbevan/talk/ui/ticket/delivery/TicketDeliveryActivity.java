/*
 * Collects the recipient for sending a reserved ticket as a present, then runs the network calls
 * that carry it out. A radio group flips a ViewFlipper between a member input view and a
 * non-member input view, and both views call back into this activity through
 * TicketDeliveryCallback. A member recipient must first pass certification, whose response stores
 * customerNo; only then can requestDelivery send. A non-member recipient is sent after a confirm
 * dialog. When the intent brings no prepared request, a reservation inquiry runs first and its
 * answer completes the present request; onReceive dispatches each DAO response by id, and a
 * finished present closes the activity with RESULT_OK.
 */
package com.renbevan.talk.ui.ticket.delivery;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.util.DisplayUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.certification.TicketRsvInquiryDao;
import com.renbevan.talk.network.dao.giftInfo.TicketPresentDao;
import com.renbevan.talk.network.dao.login.MemberCertDao;
import com.renbevan.talk.network.data.payment.PaymentRequest;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.PresentResultDialog;
import com.renbevan.talk.view.base.BaseActivity2;

import java.util.HashMap;
import java.util.List;

public class TicketDeliveryActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener, TicketDeliveryCallback {

    /**
     * Request code passed to the contact picker and matched again in onActivityResult.
     */
    private final int contactPickRequestCode = 101;

    /**
     * Child indexes of inputViewContainer; buildPresentRequest compares memberMode with the
     * displayed child to choose between member and non-member fields.
     */
    private final int memberMode = 0;
    private final int nonMemberMode = 1;

    /**예매번호*/
    private String rsvNo;
    /**
     * Prepared present request from the intent extra "ARG2". When it is null, a reservation
     * inquiry runs before sending, and buildPresentRequest makes a fresh request.
     */
    private TicketPresentDao.TicketPresentRequest presentRequest;
    /**
     * Last recipient name and phone given, kept so they survive the inquiry round trip into
     * proceedWithInquiry.
     */
    protected String presentName;
    protected String presentPhone;
    /**
     * Set only by a successful member certification response, and cleared when another one is
     * asked. requestDelivery refuses to send while it is null.
     */
    private String customerNo;

    private ViewFlipper inputViewContainer;
    private TicketDeliveryMember memberView;
    private TicketDeliveryNonMember nonMemberView;
    private RadioGroup memberTypeGroup;

    /**
     * Views are looked up before listeners are attached, so the member option checked in initViews
     * is set while no listener is registered and does not reach onCheckedChanged.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ticket_delivery_activity);
        readIntentExtras();
        initViews();
        setActionBarTitle();

        attachListeners();
    }

    private void readIntentExtras() {
        //예매번호
        rsvNo = getIntent().getStringExtra("ARG1");
        //티켓보내기요청데이터
        presentRequest = (TicketPresentDao.TicketPresentRequest)getIntent().getSerializableExtra("ARG2");
    }

    private void initViews() {
        initNavigationMenu();
        initTicketMenu();

        inputViewContainer = (ViewFlipper) findViewById(R.id.inputViewContainer);
        memberView = (TicketDeliveryMember) findViewById(R.id.mTicketDeliveryMember);
        nonMemberView = (TicketDeliveryNonMember) findViewById(R.id.mTicketDeliveryNonMember);
        memberTypeGroup = (RadioGroup) findViewById(R.id.memberTypeGroup);

        memberTypeGroup.check(R.id.memRadio);

        DisplayUtil.radioButtonDisplay(getContext(), (RadioButton)findViewById(R.id.memRadio));
        DisplayUtil.radioButtonDisplay(getContext(), (RadioButton)findViewById(R.id.nonMemRadio));
    }

    private void setActionBarTitle() {
        setAppTitle(R.string.title_tiket_return_input);
    }

    private void attachListeners() {
        memberTypeGroup.setOnCheckedChangeListener(this);
        memberView.setITicketDelivery(this);
        nonMemberView.setITicketDelivery(this);
    }

    /**
     * Reads the contact picked in the system picker. If it has phone numbers, each one is written,
     * with hyphens removed, into whichever input view the radio group selects, so with several
     * numbers the last one stays. Failures are only logged; the user sees no message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // See which child activity is calling us back.
        switch (requestCode) {
            case contactPickRequestCode:
                if (resultCode == RESULT_OK) {
                    Cursor c = null;

                    try {
                        // The returned URI identifies the single contact the user picked.
                        c = getContentResolver().query(returnIntent.getData(), null, null, null, null);
                        while (c.moveToNext()) {
                            String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                            String hasPhone = c.getString(
                                    c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                            // 전화번호 보유 여부는 "1"로 표시됨
                            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                                Cursor phones = null;

                                try {
                                    // Selects only the phone rows whose CONTACT_ID equals the
                                    // picked contact's id.
                                    phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{id},
                                            null);
                                    while (phones.moveToNext()) {
                                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        // For example "010-1234-5678" becomes "01012345678", the
                                        // digit-only form that the non-member view's length check
                                        // and the formatting in onNonMemberDelivery work with.
                                        phoneNumber = phoneNumber.replace("-", "");
                                        if (memberTypeGroup.getCheckedRadioButtonId() == R.id.memRadio) {
                                            memberView.setPhoneNumber(phoneNumber);
                                        } else {
                                            nonMemberView.setPhoneNumber(phoneNumber);
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    Logger.e("오류발생", e);
                                } catch (Exception e) {
                                    Logger.e("오류발생", e);
                                } finally {
                                    phones.close();
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        Logger.e("오류발생", e);
                    } catch (Exception e) {
                        Logger.e("오류발생", e);
                    } finally {
                        // c is still null if the query threw before it was assigned, hence the
                        // check.
                        if (c != null) {
                            c.close();
                        }
                    }
                }   //end of if
                break;
        }
    }

    /**
     * 티켓보내기조회 전달할 request 데이터 작성
     */
    private TicketPresentDao.TicketPresentRequest buildPresentRequest(String name, String phone) {
        // Records the recipient, then either reuses the request that came with the intent or
        // builds a new one for a single sale with change number "0" and the stored reservation
        // number; recipient fields are overwritten in both cases.
        presentName = name;
        presentPhone = phone;

        TicketPresentDao.TicketPresentRequest request = null;
        if (presentRequest == null) {
            request = new TicketPresentDao.TicketPresentRequest();
            request.setHidInfoInpDvCd("P");
            request.setHidRsvChgNo("0");
            request.setHidSaleCnt("1");
            request.setHidPnrNo(rsvNo);
            request.setPresentMap(new HashMap<>());
        }
        else {
            request = presentRequest;
        }
        request.setHidAcepPsNm(name);   //수신자명
        request.setHidAcepPsTeln(phone);  //수신자전화번호

        // The member flag follows the flipper's displayed child, not the radio button. For
        // non-members the password is read from pwdEdit, which findViewById reaches inside the
        // non-member view.
        if(inputViewContainer.getDisplayedChild()==memberMode){
            request.setHidPbpAcepPsMbFlg("Y");
        }else{
            request.setHidPbpAcepPsMbFlg("N");
            request.setHidAcepPwd(((EditText)findViewById(R.id.pwdEdit)).getText().toString());
        }
        // Holds the number from the last successful certification; it stays null if none has
        // succeeded since the last certification request.
        request.setHidPbpAcepPsCustMgNo(customerNo);  //수신자고객관리번호

        return request;
    }

    /**
     * 회원 인증 요청 전송
     */
    private void requestMemberCert(String txtAcptPsNm, String memberTypeValue, int memberType){
        Logger.e("회원 인증");
        // A new certification drops the earlier member; only its own success sets one again.
        customerNo = null;
        MemberCertDao dao = new MemberCertDao();
        MemberCertDao.MemberCertRequest request = dao.new MemberCertRequest();
        request.setTxtAcptPsNm(txtAcptPsNm);

        // Type 0 sends a membership number, 1 a phone number and 2 an email. Any other type sends
        // the request with only the name set.
        if(memberType== 0){
            request.setAcept(KTCode.CertificationType.MEMBERSHIP);
            request.setMemNum(memberTypeValue);
        }else if(memberType== 1){
            request.setAcept(KTCode.CertificationType.PHONE);
            request.setTxtCpNo(memberTypeValue);
        }else if(memberType== 2){
            request.setAcept(KTCode.CertificationType.EMAIL);
            request.setTxtEmailNo(memberTypeValue);
        }

        dao.setRequest(request);
        executeDao(dao);
    }

    /**
     * 선물하기요청
     */
    private void requestPresent(TicketPresentDao.TicketPresentRequest request) {
        Logger.e("승차권 선물");
        TicketPresentDao presentDao = new TicketPresentDao();
        // Every present request gets a new, empty PaymentRequest just before it is sent.
        request.setPaymentRequest(new PaymentRequest());
        presentDao.setRequest(request);
        executeDao(presentDao);
    }

    /**
     * 예매 조회
     */
    private void requestRsvInquiry(String pnrRsvNo) {
        Logger.e("여정조회");
        TicketRsvInquiryDao dao = new TicketRsvInquiryDao();
        TicketRsvInquiryDao.TicketRsvInquiryRequest request = dao.new TicketRsvInquiryRequest();
        request.setHidPnrNo(pnrRsvNo);
        dao.setRequest(request);
        executeDao(dao);
    }

    /*
     * 회원 조회
     */
    @Override
    public void requestMemberQuery(String name, String value, int type) {
        // message stays null when both inputs are filled, or when the value is empty but the type
        // is outside 0 to 2; in those cases certification is sent. Otherwise a dialog shows the
        // first problem, with the name checked before the value.
        String message = null;
        if (name.isEmpty()) {
            message = getString(R.string.ticket_delivery_input_name_warning);
        } else {
            if (value.isEmpty()) {
                if (type == 0) {
                    message = getString(R.string.ticket_delivery_input_member_number_warning);
                } else if (type == 1) {
                    message = getString(R.string.ticket_delivery_input_cellphone_number_warning);
                } else if (type == 2) {
                    message = getString(R.string.ticket_delivery_input_email_warning);
                }
            }
        }

        if (ObjectUtil.isNull(message)) {
            requestMemberCert(name, value, type);
        } else {
            MessageDialog.show(TicketDeliveryActivity.this, getString(R.string.ticket_delivery_input_dialog_title), message);
        }
    }
    /*
     * 회원전달하기
     */
    @Override
    public void requestDelivery(String name, String phone) {
        //티켓보내기 위해 저장
        presentName = name;
        presentPhone = phone;

        // Certification must have succeeded before the phone is even checked; the two warnings
        // never show together.
        if (customerNo == null) {
            MessageDialog.show(TicketDeliveryActivity.this, getString(R.string.ticket_delivery_input_dialog_title), getString(R.string.ticket_delivery_input_info_warning));
        } else if (phone.isEmpty()) {
            MessageDialog.show(TicketDeliveryActivity.this, getString(R.string.ticket_delivery_input_dialog_title), getString(R.string.ticket_delivery_input_phone_number_warning));
        } else {  //회원 전달하기
            Logger.e("회원 전달하기 mTicketPresentRequest = " + presentRequest);
            // Without a prepared request, the reservation is looked up first. Its response arrives
            // in onReceive, and proceedWithInquiry then builds and sends the present.
            if (presentRequest == null) {
                requestRsvInquiry(rsvNo);
            } else {
                requestPresent(buildPresentRequest(name, phone));
            }
        }
    }

    /*
     * 경고 메시지 표시
     */
    @Override
    public void onWarning(String message) {
        MessageDialog.show(TicketDeliveryActivity.this, getString(R.string.ticket_delivery_input_dialog_title), message);
    }

    /*
     * 미회원 전달
     */
    @Override
    public void onNonMemberDelivery(String name, String phone) {
        LoginSession.getInstance();
        StringBuilder recipientInfo = new StringBuilder();
        recipientInfo.append(String.format(getString(R.string.ticket_delivery_input_nonmemeber_popup_name), name));
        recipientInfo.append("\n").append(getString(R.string.ticket_delivery_input_nonmemeber_popup_cellphone_number)).append(" ");
        // Formats the number for the confirm text: ten digits "0212345678" give "021-234-5678",
        // eleven digits "01012345678" give "010-1234-5678". Any other length leaves the number out
        // of the text.
        if (phone.length() == 10) {
            recipientInfo.append(phone.substring(0, 3)).append("-");
            recipientInfo.append(phone.substring(3, 6)).append("-");
            recipientInfo.append(phone.substring(6));
        } else if (phone.length() == 11) {
            recipientInfo.append(phone.substring(0, 3)).append("-");
            recipientInfo.append(phone.substring(3, 7)).append("-");
            recipientInfo.append(phone.substring(7));
        }


        ConfirmDialog.show(TicketDeliveryActivity.this, getString(R.string.ticket_delivery_input_dialog_title), getString(R.string.ticket_delivery_input_nonmemeber_content1) +
                recipientInfo.toString() + getString(R.string.ticket_delivery_input_nonmemeber_content2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored again because the inquiry path reads presentName and presentPhone back
                // when its response arrives.
                presentName = name;
                presentPhone = phone;
                if (which == ConfirmDialog.CONFIRM) {
                    if (presentRequest == null) {
                        requestRsvInquiry(rsvNo);
                    } else {
                        requestPresent(buildPresentRequest(name, phone));
                    }
                }
            }
        });
    }

    /*
     * 전화번호부불러오기
     *
     * */
    @Override
    public void onGetPhoneNumberFromContacts() {
        // The picked contact comes back to onActivityResult under contactPickRequestCode.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, contactPickRequestCode);
    }

    /*
     * 라디오버튼 클릭 처리
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than memRadio shows the non-member view.
        inputViewContainer.setDisplayedChild(checkedId == R.id.memRadio ? memberMode : nonMemberMode);
    }

    /**
     * The base class sees each response first, and then it is routed by DAO id.
     */
    @Override
    public void onReceive(IBaseDao dao) {
        super.onReceive(dao);
        switch (dao.getId()) {
            case R.id.dao_cert_member:
                MemberCertDao certDao = (MemberCertDao)dao;
                // This is the value requestDelivery requires and buildPresentRequest sends as the
                // recipient's customer number.
                customerNo = certDao.getResponse().getStrCustNo();    //고객번호
                MessageDialog.show(TicketDeliveryActivity.this, getString(R.string.ticket_delivery_input_dialog_title), getString(R.string.ticket_delivery_input_verified));
                break;
            case R.id.dao_ticket_inquiry:
                TicketRsvInquiryDao rsvDao = (TicketRsvInquiryDao)dao;
                TicketRsvInquiryDao.TicketRsvInquiryResponse rsvResponse = rsvDao.getResponse();
                LoginSession.getInstance();
                // Name and phone are copied now, so the dialog callback below uses the values held
                // when this response arrived.
                Bundle args = new Bundle();
                args.putString("PRESENT_NAME",presentName);
                args.putString("PRESENT_PHONE",presentPhone);
                // If keeping agreement has not been given, the user is asked. Confirming records
                // it and proceeds; any other button stops without sending.
                if(!AgreementManager.isKeepAgree()){   //추가 동의 필요
                    ConfirmDialog.show(this, getString(R.string.ticket_delivery_input_dialog_title), getString(R.string.ticket_delivery_input_warning_agree), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == ConfirmDialog.CONFIRM) {
                                AgreementManager.setKeepAgree(true);
                                proceedWithInquiry(rsvResponse, args);
                            }
                        }
                    });
                } else {
                    proceedWithInquiry(rsvResponse, args);
                }
                break;
            case R.id.dao_ticket_present:
                TicketPresentDao presentDao = (TicketPresentDao) dao;
                TicketPresentDao.TicketPresentResponse presentResponse = presentDao.getResponse();
                TicketPresentDao.TicketPresentRequest sentRequest = presentDao.getRequest();

                // Stays empty when the response lists no reservation info.
                String psbRsvNo = "";
                List<TicketPresentDao.RsvInfo> rsvInfoList = presentResponse.getRsv_infos().getRsv_info();
                if (!ObjectUtil.isNull(rsvInfoList) && !rsvInfoList.isEmpty()) {
                    psbRsvNo = rsvInfoList.get(0).getH_psb_rsv_no();
                }

                // Shows the name and phone from the request actually sent; the dialog's button
                // returns RESULT_OK and closes this screen.
                PresentResultDialog.show(this, sentRequest.getHidAcepPsNm(), sentRequest.getHidAcepPsTeln(), psbRsvNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Builds the request as for a prepared one, then overwrites the reservation number and the
     * change number with the inquiry's values; the change number is taken from the first journey
     * entry.
     */
    private void proceedWithInquiry(TicketRsvInquiryDao.TicketRsvInquiryResponse rsvInquiryResponse, Bundle args) {
        // The present is built from the inquiry's answer, as a caller's request would be.
        TicketPresentDao.TicketPresentRequest request = buildPresentRequest(args.getString("PRESENT_NAME"), args.getString("PRESENT_PHONE"));
        request.setHidPnrNo(rsvInquiryResponse.getH_pnr_no());
        request.setHidRsvChgNo(rsvInquiryResponse.getJrny_infos().getJrny_info().get(0).getH_rsv_chg_no());
        requestPresent(request);
    }

    @Override
    public void onRefresh() {

    }
}

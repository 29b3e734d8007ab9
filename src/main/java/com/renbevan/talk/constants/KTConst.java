/*
 * Holds shared constants: network timeouts and server selection, string keys for tagging passed
 * data, request and message codes, payment and external-app identifiers, and fixed display text.
 * They are grouped into static nested classes, which callers reach as KTConst.DataKey.X and
 * similar, without creating any instance. Most members are static final, but IS_DEBUG_LOG,
 * IS_TICKET_TEST and FAVORITE_CARD_CREDIT_LIMIT are mutable statics, so a write from any class is
 * seen by every reader in the process.
 */
package com.renbevan.talk.constants;

import com.renbevan.talk.enums.ServerType;

public class KTConst
{
    /**
     * Has no initializer, so it starts as false; because it is not final, any code may switch it
     * at runtime and every reader sees the change.
     */
    public static boolean IS_DEBUG_LOG;

    /**
     * Explicitly false but not final, so unlike the final constants it can be flipped at runtime;
     * code that needs the current value should read the field rather than keep a copy.
     */
    public static boolean IS_TICKET_TEST = false;

    public static class NETWORK
    {
        /**
         * 1000 * 60 evaluates to 60000, which is one minute when passed to a timeout setter that
         * takes milliseconds; the read timeout below uses the same value.
         */
        public final static int CONNECTION_TIMEOUT = 1000 * 60;
        public final static int READ_TIMEOUT = 1000 * 60;

        /**
         * 1000 * 10 gives 10000, a sixth of the general timeouts, so calls using these give up
         * sooner than calls using the two above.
         */
        public final static int IMAGE_CONNECTION_TIMEOUT = 1000 * 10;
        public final static int IMAGE_READ_TIMEOUT = 1000 * 10;

        /**
         * An enum constant is not a compile-time constant, so this field is set when NETWORK is
         * initialized; being final, switching servers means editing this line and rebuilding.
         */
        public final static ServerType SERVER_TYPE = ServerType.REAL;
    }

    /**
     * The five constants get ordinal() values 0 to 4 in declaration order, so inserting or
     * reordering entries changes the ordinals seen by any code that stores or compares them;
     * name() returns each identifier exactly as written, including THEME_BUISNESS.
     */
    public enum MenuType
    {
        DEFAULT,
        THEME_DISCOUNT,
        THEME_FAMILY,
        THEME_BUISNESS,
        TOUR_TRAIN
    }

    public static final String FONT_NAME = "fonts/yun.ttf";

    /**
     * Every String here is a compile-time constant that javac copies into each class using it, so
     * changing a value needs those callers recompiled. A value stored under one key can only be
     * read back with the identical, case-sensitive string, and the values mix upper-case and
     * lower-case styles.
     */
    public static class DataKey
    {
        public static final String TITLE_NAME = "TITLE_NAME";
        public static final String WEB_POST_DATA = "WEB_POST_DATA";

        public static final String EXTRA_PRODUCT_JRNY_SQNO = "jrnySqno";

        public static final String MENU_ID = "menu_id";

        public static final String PRESENT_NAME = "PRESENT_NAME";
        public static final String PRESENT_PHONE = "PRESENT_PHONE";

        public static final String MSG_VO = "msg_vo";
        public static final String RENBEVAN_TALK_SCHEME = "korailtalk";
        public static final String RENBEVAN_TALK_APPROVE_HOST = "approve";

        public static final String ACTIVITY_NAME = "activity_name";

        public static final String AUTH_NO = "AUTH_NO";

        public static final String USE_POINT = "USE_POINT";

        public static final String WEB_URL = "WEB_URL";

        public static final String USER_ID = "USER_ID";
        public static final String USER_PW = "USER_PW";

        public static final String IS_RESERVATION_DAO = "IS_RESERVATION_DAO";

        public static final String IS_OFFLINE = "IS_OFFLINE";

        public static final String RESERVATION_DATA = "RESERVATION_DATA";

        public static final String START_STN = "start_stn";
        public static final String ARRIVAL_STN = "arrival_stn";

        public static final String DELAY_TRAIN = "DELAY_TRAIN";

        /**
         * Four separate keys sit beside the single CARD_NO key below; CARD_NO's string also equals
         * EasyPay.RAIL_PLUS_CARD_NO, so in any one map or bundle those two constants address the
         * same entry.
         */
        public static final String CARD_NO_1 = "CARD_NO_1";
        public static final String CARD_NO_2 = "CARD_NO_2";
        public static final String CARD_NO_3 = "CARD_NO_3";
        public static final String CARD_NO_4 = "CARD_NO_4";

        public static final String CARD_MONTH = "CARD_MONTH";
        public static final String CARD_YEAR = "CARD_YEAR";

        public static final String CARD_NO = "CARD_NO";

        /**
         * Nine count keys; TOTAL_PERSON_COUNT is only another key, and nothing here derives it
         * from the other counts.
         */
        public static final String ADULT_COUNT = "ADULT_COUNT";
        public static final String CHILD_COUNT = "CHILD_COUNT";
        public static final String CHILD_ACCOMPANY_COUNT = "CHILD_ACCOMPANY_COUNT";
        public static final String HIGH_DISABLE_COUNT = "HIGH_DISABLE_COUNT";
        public static final String LOW_DISABLE_COUNT = "LOW_DISABLE_COUNT";
        public static final String SENIOR_COUNT = "SENIOR_COUNT";
        public static final String TOTAL_PERSON_COUNT = "TOTAL_PERSON_COUNT";
        public static final String GUIDE_DOG_COUNT = "GUIDE_DOG_COUNT";
        public static final String TEEN_COUNT = "TEEN_COUNT";

        public static final String CALL_CREW = "CALL_CREW";
        public static final String TRAIN_INFO = "TRAIN_INFO";

        public static final String PASSWORD = "PASSWORD";
        public static final String USER_AUTHENTICATION = "USER_AUTHENTICATION";

        public static final String AFTER_DAY = "AFTER_DAY";

        public static final String PHONE_NM = "PHONE_NM";

        public static final String IS_EXIST_PUSH_DATA = "is_exist_push_data";

        public static final String IS_SCREEN_CAPTURE = "IS_SCREEN_CAPTURE";
        public static final String IS_SCREEN_FULL = "IS_SCREEN_FULL";

        public static final String IS_DIRECT_SHOW_MULTI_LANGUAGE = "IS_DIRECT_SHOW_MULTI_LANGUAGE";

        public static final String EXTRA_PRODUCT_INFO = "EXTRA_PRODUCT_INFO";

        public static final String TSS_STATION_CODE = "tss_station_code";
        public static final String TSS_SRCAR_NO = "tss_srcar_no";
        public static final String TSS_SEAT_NO = "tss_seat_no";
        public static final String TSS_STATION_CODE_HISTORY = "tss_station_code_history";
        public static final String TSS_GEOFENCE_EVENT = "tss_geofence_event";

        public static final String TICKET_PNR_NUMBER = "ticket_pnr_num";
        public static final String TICKET_RETURN_NUMBER = "ticket_return_number";

        public static final String DISCOUNT_MENU_DATA = "DISCOUNT_MENU_DATA";
        public static final String DISCOUNT_MENU_NO = "DISCOUNT_MENU_NO";

        public static final String IS_COMMUTATION_PASS_TICKET = "is_commutation_pass_ticket";

        public static final String TOTAL_AMOUNT = "total_amount";

        public static final String IS_DRAWER_LOGIN = "IS_DRAWER_LOGIN";
        public static final String IS_NONMEMBER = "IS_NONMEMBER";

        public static final String MAP_DEPARTURE_STATION_NM = "MAP_DEPARTURE_STATION_NM";
        public static final String MAP_ARRIVAL_STATION_NM = "MAP_ARRIVAL_STATION_NM";

        public static final String TXT_GD_NO = "txt_gd_no";
        public static final String TXT_GD_CONT = "txt_gd_cont";
    }

    /**
     * SUCCESS holds the four-letter string SUCC, not the word in its name, so result strings
     * should be compared with equals against these constants rather than against a typed literal.
     */
    public static final String FAIL = "FAIL";
    public static final String SUCCESS = "SUCC";

    /**
     * Not final: it starts at 3, but any class may overwrite it and the new value is then shared
     * process-wide.
     */
    public static int FAVORITE_CARD_CREDIT_LIMIT = 3;

    public static final String EXTRA_KEY_STRING_SRT_PARAM = "PARAM";
    public static final String EXTRA_KEY_SERIAL_DATA_FROM_SRT = "data_from_SRT";

    /**
     * ARG1 to ARG5 each hold their own name as their value, so all five are distinct generic keys.
     */
    public static final String ARG1 = "ARG1";
    public static final String ARG2 = "ARG2";
    public static final String ARG3 = "ARG3";
    public static final String ARG4 = "ARG4";
    public static final String ARG5 = "ARG5";

    /**
     * Both action strings share one package prefix and differ only in the last segment, which
     * keeps them distinct from each other.
     */
    public static final String GEOFENCE_REMOVE_ACTION = "com.renbevan.talk.geofencing.remove";
    public static final String GEOFENCE_REGISTER_ACTION = "com.renbevan.talk.geofencing.register";

    /**
     * A float literal of 1000; the unit comes only from the name.
     */
    public static final float GEOFENCE_RADIUS_IN_METERS = 1000;

    /**
     * 1000 * 60 * 10 is 600000 and 1000 * 60 * 60 * 2 is 7200000, which are ten minutes and two
     * hours when read as milliseconds; both fit easily in an int, whose maximum is about 2.1
     * billion.
     */
    public static final int TSS_LOITERING_DELAY = 1000 * 60 * 10;
    public static final int TSS_EXPIRATION_TIME = 1000 * 60 * 60 * 2;

    /**
     * Fourteen consecutive codes from 100 to 113, each distinct, so a returned result can be
     * matched to the request that started it; a new code needs an unused value such as 114.
     */
    public static class RequestCode
    {
        public static final int NON_REGISTER_MEMBER = 100;
        public static final int FIND_MEMBER_ID = 101;
        public static final int FIND_MEMBER_PW = 102;
        public static final int SIGN_UP = 103;
        public static final int SHARE_APP = 104;
        public static final int LOGIN = 105;
        public static final int LOGIN_AUTHENTICATION = 106;
        public static final int TICKET_SEND = 107;
        public static final int TICKET_RETURN = 108;
        public static final int PRODUCT_RETURN = 109;
        public static final int PAYMENT = 110;
        public static final int MY_APPLICATION_SETTING = 111;
        public static final int DISABILITY_CERTIFICATION = 112;
        public static final int REQ_SELECT_MAP_STATION = 113;
    }

    public static class EXTRA_PRODUCT
    {
        public static final String JOB_CODE_CANCEL = "C";

        /**
         * Two raw int codes, 5 and 9, stored next to the single-letter job code above; any value
         * they are compared with must use these exact numbers.
         */
        public static final int TYPE_RECEIPT_COMPLETE = 5;
        public static final int TYPE_RECEIPT_REJECT = 9;
    }

    /**
     * Three consecutive codes from 5001 to 5003, above every value in RequestCode and
     * PushMessageId, so they collide with neither numeric set.
     */
    public static class RsvCode
    {
        public static final int ENABLE = 5001;         // 예약가능
        public static final int COMPLETE = 5002;       // 예약완료
        public static final int WAITING = 5003;        // 예약대기
    }

    public static class ViewName
    {
        /**
         * A Hangul label; anything matched against it must use the identical text, so editing the
         * wording changes what matches.
         */
        public static final String TRAIN_TIME = "열차시각";
    }

    public static class Payment
    {
        public static final String PNR_NO = "PNR_NO";                                               // 결제페이지 전달용 PNR_NO
        public static final String PAYMENT_REQUEST = "PAYMENT_REQUEST";                             // 예약 진행 페이지 -> 결제 페이지 호출시 전달용
        public static final String RESERVED_TICKET_TYPE = "RESERVED_TICKET_TYPE";                   // 예약권을 위한 페이지 호출시 구분 (정보전달 및 실행 기준)
        public static final String DISABLE_DISCOUNT_POINT = "DISABLE_DISCOUNT_POINT";               // 결제 타는 경우 데이터 전달용 (열차 정보 조회후 결제시 사용하나 예약확인 리스트에서 결제창뜨는 경우 0으로 처리되어야 함)
        public static final String IS_POINT_STEP = "IS_POINT_STEP";                                 // 포인터 사용시 멤버쉽 할인항목 제거 여부 플래그 전달
        public static final String SELECTED_ITEM_COUNT = "SELECTED_ITEM_COUNT";                     // 결제 수단 XML 매핑용 파라미터
        public static final String DISCOUNT_AMOUNT = "DISCOUNT_AMOUNT";                             // 총 할인금액
        public static final String RECEIVED_AMOUNT = "RECEIVED_AMOUNT";                             // 실 결제금액
        public static final String COMMON_RESERVATION_RESPONSE = "COMMON_RESERVATION_RESPONSE";     // 일반 예약건에 대한 CommonReservationResponse 전달
        public static final String PRODUCT_PNR_NO = "PRODUCT_PNR_NO";                               // 제휴상품의 PNR_NO 전달
        public static final String IS_RESERVATION_HISTORY = "IS_RESERVATION_HISTORY";               // 직전 예매내역 여부
        public static final String IS_TRAVEL_PACKAGES = "IS_TRAVEL_PACKAGES";                       // 상품권 사용여부

    }

    /**
     * Four camel-case keys that share a prefix, plus a lowercase token key; each value is used
     * verbatim and is case-sensitive.
     */
    public static class OutsideConnection
    {
        public static final String TOKEN = "token";

        public static final String TXT_GO_ABRD_DT = "txtGoAbrdDt";
        public static final String TXT_GO_START = "txgGoStart";
        public static final String TXT_GO_END = "txtGoEnd";
        public static final String TXT_GO_HOUR = "txtGoHour";
    }

    public static class EvvevexComment
    {
        public static final String AUTO_REQUEST = "autoRequest";
        public static final String AUTO_TRANSFER = "autoTransfer";
        public static final String POINT_TRANSFER = "pointTransfer";
    }

    /**
     * RAIL_PLUS_SUCCESS is six zero characters, so a returned code must be compared as text;
     * parsing it as a number would also accept 0 or 000.
     */
    public static class EasyPay
    {
        public static final String RAIL_PLUS_PAY = "evvevex";
        public static final String RAIL_PLUS_SUCCESS = "000000";

        public static final String RAIL_PLUS_SYNC = "renbevan.mobilerailplus.syncreload";

        /**
         * These are plain key strings; note that RAIL_PLUS_REC_CODE holds RET_CODE, and
         * RAIL_PLUS_CARD_NO equals DataKey.CARD_NO.
         */
        public static final String RAIL_PLUS_REC_CODE = "RET_CODE";
        public static final String RAIL_PLUS_CARD_NO = "CARD_NO";
        public static final String RAIL_PLUS_BALANCE = "BALANCE";

        public static final String RAIL_PLUS_RET_MSG = "RET_MSG";


        public static final String SHINHAN_FAN_PAY = "shinhanfan";

        public static final String OUT_NM1 = "out_nm1";
        public static final String OUT_NM2 = "out_nm2";

        public static final String TYPE = "type";
        public static final String USE = "use";
        public static final String RESULT_DATA = "RESULT_DATA";
    }

    /**
     * Two values are Hangul names and four are lowercase hyphenated ids, so any lookup must use
     * the exact form stored for each train.
     */
    public static class TourTrainName
    {
        public static final String G_TRAIN = "서해금빛열차";
        public static final String DMZ_TRAIN = "dmz-train";
        public static final String S_TRAIN = "s-train";
        public static final String O_TRAIN = "o-train";
        public static final String V_TRAIN = "v-train";
        public static final String A_TRAIN = "정선아리랑열차";
    }

    /**
     * Android application ids of external apps; code that looks one up must use the id exactly,
     * since package names are case-sensitive.
     */
    public static class ExternalPackageName
    {
        public static final String RAIL_PLUS = "com.mic.set.hce.railpluscardserviceandroid";                   // 레일플러스 패키지명
        public static final String SHINHAN_FAN = "com.shcard.smartpay";                                        // 신한카드 패키지명
        public static final String MOBILE_FAX_PACKAGE = "com.dho.mobilefax";                                   // 팩스 전송 패키지명
    }

    /**
     * Both prefixes end with id=, so an application package id is appended; the first is an https
     * web address and the second uses the market: URI scheme.
     */
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    public static final String MARKET_URL = "market://details?id=";

    /**
     * The values run from 12 to 27 with gaps at 15, 17, 20 and 23, and are not declared in order,
     * since 25 comes before 24. All twelve are distinct, so a new id must avoid every listed
     * value.
     */
    public static class PushMessageId
    {
        public static final int DEPARTURE_NOTICE = 12;
        public static final int ARRIVAL_NOTICE = 13;
        public static final int EXTRA_PRODUCT_NOTICE = 14;
        public static final int TIME_SAVE_SERVICE_GEOFENCE = 16;
        public static final int TIME_SAVE_SERVICE = 18;
        public static final int CART_UPGRADE_SERVICE = 19;

        public static final int COUPON_DUEDATE = 21;
        public static final int DELAY_DISCOUNT_ISSUE = 22;

        public static final int COUPON_ISSUE = 25;

        public static final int COMMUTATION_DUEDATE = 24;
        public static final int DELAY_DISCOUNT_DUEDATE = 26;

        public static final int MILEAGE_INQUIRY = 27;
    }

    /**
     * The subject and body are Hangul literals kept in code, so changing the wording means editing
     * these strings and rebuilding.
     */
    public static class ReceiptEmail
    {
        public static final String EXTRA_SUBJECT = "열차예매앱 제휴상품 영수증";
        public static final String EXTRA_TEXT = "열차예매앱에서 구매한 제휴상품 영수증입니다.";
    }
}

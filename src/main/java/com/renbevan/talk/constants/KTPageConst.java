package com.renbevan.talk.constants;

public class KTPageConst
{
    /**
     * Extra key under which one of the IDS_ page ids below is passed.
     */
    public static final String PAGE_LINKER = "PAGE_LINKER";

    /* ============================================ 텍스트 뷰 영역 메뉴 ID ================================================= */

    /**
     * 일반 승차권 예매
     */
    public static final int IDS_ACTIVITY_BOOKING_NORMAL = 1;

    /**
     * 예약/승차권조회
     */
    public static final int IDS_ACTIVITY_TICKET_LIST = 2;

    /**
     * 회원/카드관리
     */
    public static final int IDS_ACTIVITY_MEMBER_CARD = 3;

    /**
     * 쿠폰/이벤트 - 할인쿠폰
     */
    public static final int IDS_ACTIVITY_DISCOUNT_COUPON = 4;

    /**
     * 쿠폰/이벤트 - 지연배상
     */
    public static final int IDS_ACTIVITY_DELAY_DISCOUNT_COUPON = 5;

    /**
     * 좌석 업그레이드 신청 확인
     */
    public static final int IDS_ACTIVITY_UPGRADE_SEAT = 10;

    /**
     * 마일리지 조회
     */
    public static final int IDS_ACTIVITY_MILEAGE = 11;

    /**
     * 웹 뷰
     */
    public static final int IDS_ACTIVITY_WEB_VIEW = 12;
}

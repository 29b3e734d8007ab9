/*
 * Holds fixed code strings and code-to-display-name pairs, grouped by the kind of value they
 * describe: cart items, discounts, seats, trains, payments and tickets. The plain nested classes
 * hold only String constants, and callers compare incoming values against them with equals. Most
 * of the nested enums pair a Korean display name with a code and offer a static lookup that scans
 * values() in declaration order and stops at the first equal code. Lookups that return a name give
 * "" when no code matches; lookups that return an enum hand back the default the caller passed in.
 * No member changes after class loading, so calls can come in any order.
 */
package com.renbevan.talk.constants;

import com.renbevan.talk.util.StringUtil;

/**
 * Used only as a namespace: every member is a static nested class or enum, so nothing here needs a
 * KTCode instance.
 */
public class KTCode {
	// 상품구분코드
	public static class CartItemType {
		// 상품
		public static final String ALL_IN_ONE_PRODUCT = "1";
		// 승차권
		public static final String TICKET = "0";
		// 델카
		public static final String DELL_CAR = "2";
		// 공항리무진(에어포트 버스 티켓)
		public static final String AIRPORT_BUS_TICKET = "3";
	}

	/**
	 * 잔여석구분코드
	 */
	public static class RemainSeatCode {
		// 부족
		public static final String FEW = "19";
		// 보통
		public static final String NORMAL = "29";
		// 충분
		public static final String MANY = "39";
	}
	
	/**
	 * 상품번호
	 */
	public static class GoodNumber {
		// 청소년드림
		public static final String YOUTH_DREAM = "B121410002GY";
	}
	
	/**
	 * 실패메시지코드
	 */
	public static class FailMessageCode {
		/**
		 * Each message constant's value is the same as its own name, so a received message code
		 * can be compared directly, for example FailMessageCode.P058.equals(code).
		 */
		public final static String ERR911531 = "ERR911531";
		public final static String WRT800067 = "WRT800067";
		public final static String WRC000288 = "WRC000288";
		public final static String WRI411345 = "WRI411345";
		public final static String WRG000000 = "WRG000000";
		public final static String ERR911081 = "ERR911081";
		public final static String ERR911051 = "ERR911051";
		public final static String ERR211161 = "ERR211161";
		public final static String P058 = "P058";
		public final static String WRR800029 = "WRR800029";
		public final static String WRD000061 = "WRD000061";
		
	}
	
	/**
	 * 일반화면에서사용하는메시지코드
	 */
	public static class MessageCode{
		/**
		 * WRI411345 also appears in FailMessageCode with the same text, so either constant matches
		 * the same received string.
		 */
		public final static String MRT200144 = "MRT200144";
		public final static String IRT000000 = "IRT000000";
		public final static String WRI411345 = "WRI411345";
		public final static String IRT800005 = "IRT800005";
		public final static String MRT200105 = "MRT200105";
		public final static String IRZ000001 = "IRZ000001";
		public final static String WRB000032 = "WRB000032";
		public final static String WRTP20000 = "WRTP20000";
		public final static String WRT800078 = "WRT800078";
		
	}
	
	/**
	 * 할인유형코드
	 */
	public static class DiscountTypeCode{
		// 장애할인[중증]
		public final static String HIGH_DISABLE = "111";
		// 장애할인[경증]
		public final static String LOW_DISABLE = "112";
		// 유아동반
		public final static String CHILD_ACCOMPANY = "321";
		// 장애 보호자
		public final static String DISABLE_PROTECTOR = "171";
		// 유공 보호자
		public final static String MERIT_PROTECTOR = "172";
		// 안내견
		public final static String GUIDE_DOG_DC = "173";
		// 경로 할인
		public final static String SENIOR = "131";
		// 기본
		public final static String DEFAULT= "000";
		public final static String DEFAULT_DC = "151";
		// 청소년
		public final static String TEEN="P11";

		public final static String MERIT_FREE = "152";
		public final static String DEFFERED_DC = "402";
		/**
		 * DELAY_DC and EMPLOYEE_DC reuse names from DiscountKindCode but hold other values (401
		 * against 712, and 152 against 411). A value must be compared against the class that
		 * matches the field it came from.
		 */
		public final static String DELAY_DC = "401";
		public final static String EMPLOYEE_DC = "152";
	}
	
	/*** 할인종류코드 */
	public static class DiscountKindCode{
		// 성인
		public final static String ADULT = "000";
		// 어린이
		public final static String CHILD = "201";
		// 유아동반
		public final static String CHILD_ACCOMPANY = "202";
		// 경로
		public final static String SENIOR = "204";
		// 중증장애
		public final static String HIGH_DISABLE = "205";
		// 경증장애
		public final static String LOW_DISABLE = "206";
		// 유공
		public final static String MERIT = "207";		
		// 장애수행보호자
		public final static String DISABLE_PROTECTOR = "208";
		// 유공수행보호자
		public final static String MERIT_PROTECTOR = "209";
		// 안내견
		public final static String GUIDE_DOG = "210";
		// 본인할인[지연]
		public final static String DELAY_DC = "712";
		// 임직원 할인
		public final static String EMPLOYEE_DC = "411";
		// 가족사랑 할인
		public final static String FAMILY_LOVE = "441";
		// 청소년드림
		public final static String YOUTH_DREAM = "508";
		// 청소년
		public final static String TEEN = "P11";
	}
	/** 1성인 3어린이*/
	public static class PassengerTypeCode{
		/**
		 * These passenger codes are a separate code space from DiscountKindCode, where an adult is
		 * "000" and a child is "201". Passing one class's value where the other is expected
		 * matches nothing.
		 */
		public final static String ADULT = "1";
		public final static String CHILD = "3";
		
	}
	/**
	 * 선물 플래그
	 */
	public static class PresentFlag {
		// 선물보내기
		public final static String SEND_PRESENT = "Y";
		// 기본
		public final static String DEFAULT = "N";
		// 받은 선물
		public final static String RECEIVED_PRESENT = "F";
	}
	
	/**
	 * 인증구분 코드
	 */
	public static class CertificationType {
		public final static String MEMBERSHIP = "1";
		public final static String EMAIL = "2";
		public final static String PHONE = "3";
	}
	
	/**
	 * 차표조회구분코드
	 */
	public static class TicketListType {
		// 현재
		public final static String CURRENT = "1";
		// 기록
		public final static String HISTORY = "2";
		// 타임세이브
		public final static String TIME_SAVE = "3";
		// 장바구니업그레이드
		public final static String CART_UPGRADE = "4";
	}
	
	/*** 증빙종류코드 */
	public static class TicketKind{
		// 정기권
		public final static String COMMUTATION = "13";
		// 특실
		public final static String SPECIAL_ROOM = "74";
		// 일반
		public final static String GENERAL = "72";
		// 원티켓
		public final static String ONE_TICKET = "75";
		// 문자메시지 - 특실
		public final static String SMS_SPECIAL_ROOM = "89";
		// 문자메시지 - 일반
		public final static String SMS_GENERAL = "87";
		// 홈코레일 - 일반
		public final static String HOME_GENERAL = "90";
		// 홈코레일 - 특실
		public final static String HOME_SPECIAL_ROOM = "92";
		// 홈코레일 - 원티켓
		public final static String HOME_ONE_TICKET = "93";
		// 문자메세지 - 원티켓
		public final static String SMS_ONE_TICKET = "94";
		// 마이티켓
		public final static String MTIT = "10";
		// 공항리무진 원티켓
		public final static String AIRPORT_BUS_ONE_TICKET = "L1";
		// 공항버스
		public final static String AIRPORT_BUS_TICKET = "L9";
	}
	
	/*** 세부증빙종류코드 */
	public static class SubTicketKind{
		// 정기권 통근 일반 30
		public final static String COMM_GENERAL_30 = "04";
		// 정기권 통근 일반 15
		public final static String COMM_GENERAL_15 = "05";
		// 정기권 통근 일반 10
		public final static String COMM_GENERAL_10 = "11";
		// 정기권 통근 일반 20
		public final static String COMM_GENERAL_20 = "12";
		// 정기권 레일로 패스
		public final static String PASS_RAILRO = "08";
		// 정기권 하나로 패스
		public final static String PASS_HANARO = "14";
		// 정기권 통근 청소년 30
		public final static String COMM_YOUTH_30 = "01";
		// 정기권 통근 청소년 15
		public final static String COMM_YOUTH_15 = "03";
		// 정기권 통근 청소년 10
		public final static String COMM_YOUTH_10 = "09";
		// 정기권 통근 청소년 20
		public final static String COMM_YOUTH_20 = "10";
	}
	
	public static class SeatMapVZCode{
		// VZ구분
		public final static String CONFIRM = "M";
		// VZ구분
		public final static String AGREE = "Q";
	}
	
	// 입석구분코드
	public static class SeatClass{
		// 일반지정석
		public static final String GENERAL = "1";
		// 특수지정석
		public static final String SPECIAL = "2";
		// 입석
		public static final String STAND = "1";
	}
	
	public static class MenuId{
		// 일반
		public final static String DEFAULT = "11";
		// 할인
		public final static String DISCOUNT = "41";
		// 가족석
		public final static String FAMILY = "51";
		// 비즈니스
		public final static String BUSINESS = "51";
	}
	
	// 여정순번
	public static class JrnySequenceNumber{
		/**
		 * The sequence numbers are zero-padded to three characters, so they must be compared as
		 * strings. Integer.parseInt("001") gives 1 and no longer equals the constant.
		 */
		public final static String DIRECT_SQ_NO = "001";
		public final static String TRANSFER_SQ_NO = "002";
	}
	
	// 여정유형코드
	public static class JrnyTypeCode{
		// 직통
		public final static String DIRECT = "11";
		// 환승
		public final static String TRANSFER = "14";
		// 입석 1
		public final static String STANDING_SEAT_1 = "21";
		// 입석 2
		public final static String STANDING_SEAT_2 = "22";
	}
		
	// JOB_DV
	public static class JobDv{
		// O-Train
		public final static String O_TRAIN = "OTRN";
		// V-Train
		public final static String V_TRAIN = "VTRN";
		// S-Train
		public final static String S_TRAIN = "STRN";
		// DMZ-Train
		public final static String DMZ_TRAIN = "DTRN";
		// A-Train
		public final static String A_TRAIN = "ATRN";
		// G-Train
		public final static String G_TRAIN = "GTRN";
	}
	
	// TXT_JOB_ID
	public static class TxtJobId{
		// 기본
		public final static String DEFAULT = "1101";
		// 입석 예약
		public final static String STANDING_SEAT = "1202";
		// 예약 대기
		public final static String RSV_PENDING = "1102";
		// 좌석 선택
		public final static String SEAT_SELETE = "1103";
		// 현금영수증 발급관련
		public final static String CASH_RECEIPT = "6104";
	}
	
	// 선/후구분코드
	public static class TransferSeqNo{
		// 선행
		public final static String PRECEDENCE = "1";
		// 후행
		public final static String FOLLOW = "2";
	}
	
	// RAD_JOB_ID
	public static class RadJobId{
		// 직통
		public final static String DIRECT = "1";
		// 환승
		public final static String TRANSFER = "2";
	}

	/**
	 * Station values are the literal Korean names, so an equals test must use exactly these
	 * strings. A prefix or contains test on GWANGJU ("광주") also matches SONGJEONG ("광주송정"). A test
	 * on GWANGMYEONG likewise matches GWANGMYEONG_LIMOUSINE.
	 */
	public static class StationName{
		public final static String SEOUL = "서울";
		public final static String YONGSAN = "용산";
		public final static String NAJU = "나주";
		public final static String GWANGJU = "광주";
		public final static String PUSAN = "부산";
		public final static String GEUNGNAKANG = "극락강";
		public final static String GWANGMYEONG = "광명";
		public final static String INCHEON_AIRPORT_TERMINAL_1 = "인천공항T1";
		public final static String INCHEON_AIRPORT_TERMINAL_2 = "인천공항T2";
		public final static String OSONG = "오송";
		public final static String SINGYEONGJU = "신경주";
		
		/**
		 * SONGJEONG starts with the same characters as GWANGJU, so only a full equals comparison
		 * tells the two stations apart.
		 */
		public final static String SONGJEONG = "광주송정";
		/* 광명역-인천공항 리무진 */
		public final static String GWANGMYEONG_LIMOUSINE = "광명+리무진";
	}
	
	// 서비스 버전정보
	public static class Version {
		public final static String VERSION = "180620001";
	}
	
	// 어플리케이션 키
	public static class AppKey {
		public final static String APP_KEY = "APP_KEY_PLACEHOLDER";
	}

	// 디바이스타입코드
	public static class DeviceType {
		public final static String ANDROID = "AD";
	}

	/**
	 * 좌석 선호 타입 
	 *
	 */
	public static class SeatType{
		/**
		 * COUPLE, ONDOLMARU, SPECIAL_FAMILY, FAMILY and BUSINESS hold the same codes as the
		 * SpecialRoom enum entries. For example, SpecialRoom.getSeatSpeciaName(SeatType.COUPLE)
		 * returns "커플석". DEFAULT "015" equals Option.DEFAULT's code.
		 */
		public final static String COUPLE = "040";			// 커플석
		public final static String ONDOLMARU = "039";		// 온돌마루실
		public final static String SPECIAL_FAMILY = "041";	// 패밀리룸(특수 가족석)
		public final static String DEFAULT = "015";			// 보통석(일반석)
		public final static String FAMILY = "027";			// 가족석
		public final static String BUSINESS = "038";		// 비즈니스실
		public final static String DISABLE = "000";			// 일반석
		
		/**
		 * 특실좌석 타입
		 *
		 */
		public static enum SpecialRoom{
			/**
			 * The five entries cover exactly the special-room codes 027, 038, 039, 040 and 041. A
			 * regular-seat code such as "015" therefore has no entry here.
			 */
			FAMILY("가족석", "027"), BUSINESS("비즈니스실", "038"), COUPLE("커플석", "040"), FAMILY_ROOM("패밀리룸", "041"), ONDOL("온돌마루실", "039");
			
			/**
			 * Set only by the constructor and exposed through getters without setters, so each
			 * constant keeps its name and code for the program's lifetime.
			 */
			private String name;
			private String code;
			
			private SpecialRoom(String name, String code){
				this.name = name;
				this.code = code;
			}
			
			public String getName(){
				return name;
			}
			
			public String getCode(){
				return code;
			}
			
			/**
			 * The method scans the constants in declaration order and returns the first name whose
			 * code equals _value, or "" if none does. For example, "038" gives "비즈니스실" and "015"
			 * gives "". Because equals is called on _value, a null argument throws
			 * NullPointerException.
			 */
			public static String getSeatSpeciaName(String _value){
				String _name = "";
				
				for (SpecialRoom _enum : SpecialRoom.values()) {
					if( _value.equals(_enum.getCode()) ) {
						_name = _enum.getName();
						break;
					}
				}
				return _name;
			}
			
		}
		
		/**
		 * 좌석 위치 
		 *
		 */
		public static enum Location{
			/**
			 * DEFAULT carries "000", the code for no location preference, next to the three
			 * specific positions 011, 012 and 013.
			 */
			DEFAULT("모든 위치", "000") , ALONE("1인석", "011"), WINDOW("창측", "012"), INNER("내측", "013");
			
			private String name;
			private String code;
			
			private Location(String name, String code){
				this.name = name;
				this.code = code;
			}
			
			public String getName(){
				return name;
			}
			
			public String getCode(){
				return code;
			}
			
			/**
			 * 코드에 맞는 좌석 위치, 없으면 _default
			 */
			public static Location getSeatLocation(String _code, Location _default) {
				// equals is called on the constant's code, so a null _code matches nothing and the
				// caller's default comes back. The default itself may be null. For example, "012"
				// returns WINDOW, and "099" with default DEFAULT returns DEFAULT.
				for (Location _enum : Location.values()) {
					if( _enum.getCode().equals(_code) ) {
						// The _default parameter is reused as the result slot, so the match found
						// here replaces whatever the caller passed.
						_default = _enum;
						break;
					}
				}
				return _default;
			}
		}
		
		/**
		 * 좌석 방향
		 *
		 */
		public static enum Direction{
			DEFAULT("모든방향", "000"), RIGHT("순방향", "009"), REVERSE("역방향", "010");
			
			private String name;
			private String code;
			
			private Direction(String name, String code){
				this.name = name;
				this.code = code;
			}
			
			public String getName(){
				return name;
			}
			
			public String getCode(){
				return code;
			}
			
			public static String getSeatDirectionName(String _value){
				// A null default makes an unknown code come back as null, which this method turns
				// into "". For example, "009" gives "순방향" and "011" gives "".
				Direction _dir = getSeatDirection(_value, null);
				return _dir != null ? _dir.getName() : "";
			}
			
			/**
			 * 코드에 맞는 좌석 방향, 없으면 _default
			 */
			public static Direction getSeatDirection(String _code, Direction _default) {
				// Like Location, the constant's code is the receiver of equals, so a null _code
				// returns _default instead of throwing.
				for (Direction _enum : Direction.values()) {
					if( _enum.getCode().equals(_code) ) {
						_default = _enum;
						break;
					}
				}
				return _default;
			}
		}
		
		/**
		 * 좌석상세정보
		 *
		 */
		public static enum Option{
			/**
			 * The codes are not in numeric order: 015, 019, 031, 021, 028, 018, 032. A lookup
			 * scans all of them, and only an exact string match counts.
			 */
			DEFAULT("일반석", "015"), WITH_CHILD("유아동반", "019"), NOTEBOOK("노트북", "031"), WHEELCHAIR("휠체어", "021"), AUTO_WHEELCHAIR("전동휠체어", "028"), SECOND_FLOOR("2층석", "018"), BICYCLE("자전거", "032");
			
			private String name;
			private String code;
			
			private Option(String name, String code){
				this.name = name;
				this.code = code;
			}
			
			public String getName(){
				return name;
			}
			
			public String getCode(){
				return code;
			}
			
			/**
			 * This works the same way as getSeatLocation. For example, "021" returns WHEELCHAIR,
			 * an unknown code or null returns _default, and the first match ends the loop.
			 */
			public static Option getSeatOption(String _code, Option _default) {
				for (Option _enum : Option.values()) {
					if( _enum.getCode().equals(_code) ) {
						_default = _enum;
						break;
					}
				}
				return _default;
			}
		}
	}
	
	/**
	 * 전체열차 구분
	 *
	 */
	public static enum TrainGroupType{
		/**
		 * Every code in DefaultTrainType and TourTrainType appears here too. The display names
		 * differ in places, though: "102" is "무궁화" here but "무궁화/누리로" in DefaultTrainType, and
		 * "109" is "전체" rather than "모든열차".
		 */
		KTX_SRT("KTX/SRT", "99"),KTX("KTX", "100"), SAEMAUL("새마을", "101"), MUGUNGHWA("무궁화", "102"), COMMUTER("통근열차", "103"), 
		ITX_YOUTH("ITX-청춘", "104"), AIRPORT("AREX직통", "105"),ALL("전체", "109"),O_TRAIN("O-Train", "201"),V_TRAIN("V-Train", "202"),S_TRAIN("S-Train", "203")
		,DMZ_TRAIN("DMZ-Train", "204"),A_TRAIN("A-Train", "205"), G_TRAIN("G-Train","206"),AIRPORT_BUS("공항리무진", "980");
		
		private String name;
		private String code;
		
		private TrainGroupType(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
		
		/**
		 * _value is the receiver of equals, so null throws NullPointerException. An unmatched code
		 * such as "980x" returns "".
		 */
		public static String getTrainName(String _value){
			String _name = "";
			for (TrainGroupType _enum : TrainGroupType.values()) {
				if( _value.equals(_enum.getCode()) ) {
					_name = _enum.getName();
					break;
				}
			}
			return _name;
		}	
	}
	
	/**
	 * 기본열차 구분
	 *
	 */
	public static enum DefaultTrainType{
		/**
		 * Declaration order is the order values() returns, so anything built from values() lists
		 * ALL first and AIRPORT_BUS last.
		 */
		ALL("모든열차", "109"),KTX_SRT("KTX/SRT", "99"),KTX("KTX", "100"), SAEMAUL("새마을", "101"), MUGUNGHWA("무궁화/누리로", "102"), 
		ITX_YOUTH("ITX-청춘", "104"), AIRPORT("AREX직통", "105"), COMMUTER("통근열차", "103"),AIRPORT_BUS("공항리무진","980") ;
		
		/**
		 * These fields are final here, unlike the other enums' fields, although none of the enums
		 * reassign them after construction.
		 */
		private final String name;
		private final String code;
		
		private DefaultTrainType(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
		
		/**
		 * Get Train Name
		 * @param _code Type Code
		 * @return Type Name
		 */
		public static String getTrainName(String _code) {
			// A null default turns an unmatched code into "", so "201" returns "" here even though
			// TrainGroupType knows it.
			DefaultTrainType _enum = getTrainType(_code, null);
			return _enum != null ? _enum.getName() : "";
		}
		
		/**
		 * Unlike Location's lookup, the code is the receiver of equals, so a null _code throws
		 * NullPointerException rather than returning _default.
		 */
		public static DefaultTrainType getTrainType(String _code, DefaultTrainType _default) {
			for (DefaultTrainType _enum : DefaultTrainType.values()) {
				if( _code.equals(_enum.getCode()) ) {
					_default = _enum;
					break;
				}
			}
			return _default;
		}
	}
	
	/**
	 * 열차분류 구분
	 *
	 */
	public static enum TrainClassificationType{
		/**
		 * The same 공항리무진 name uses "98" here but "980" in TrainGroupType and DefaultTrainType, so
		 * codes from the two sets are not interchangeable.
		 */
		AIRPORT_BUS("공항리무진", "98");
		private String name;
		private String code;
		
		private TrainClassificationType(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
	}
	
	/**
	 * 일반열차 구분
	 *
	 */
	public static enum CommTrainType{
		/**
		 * This set has no KTX/SRT ("99"), AREX ("105") or bus ("980") entries. getTrainName("105")
		 * therefore returns "" here, while TrainGroupType returns "AREX직통".
		 */
		ALL("전체", "109"),KTX("KTX", "100"), SAEMAUL("새마을", "101"), MUGUNGHWA("무궁화/누리로", "102"), COMMUTER("통근열차", "103"), ITX_YOUTH("ITX-청춘", "104");
		
		private String name;
		private String code;
		
		private CommTrainType(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
		
		/**
		 * This is a linear scan that stops at the first match. A null _code throws because equals
		 * is called on it.
		 */
		public static String getTrainName(String _code) {
			String _name = "";
			
			for (CommTrainType _enum : CommTrainType.values()) {
				if( _code.equals(_enum.getCode()) ) {
					_name = _enum.getName();
					break;
				}
			}
			return _name;
		}
	}
	
	/**
	 * 가족열차 구분
	 *
	 */
	public static enum FamilyTrainType{
		/**
		 * Only three codes are known here. For example, "101" returns "" even though it is a valid
		 * code in CommTrainType.
		 */
		ALL("전체", "109"),KTX("KTX", "100"), MUGUNGHWA("무궁화", "102");
		
		private String name;
		private String code;
		
		private FamilyTrainType(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
		
		/**
		 * This behaves like CommTrainType.getTrainName, but over three constants only.
		 */
		public static String getTrainName(String _code) {
			String _name = "";
			
			for (FamilyTrainType _enum : FamilyTrainType.values()) {
				if( _code.equals(_enum.getCode()) ) {
					_name = _enum.getName();
					break;
				}
			}
			return _name;
		}
	}
	
	/**
	 * 관광열차 구분
	 *
	 */
	public static enum TourTrainType{
		/**
		 * The codes 201 to 206 match the tour entries of TrainGroupType one for one, with the same
		 * names.
		 */
		O_TRAIN("O-Train", "201"),V_TRAIN("V-Train", "202"),S_TRAIN("S-Train", "203"),DMZ_TRAIN("DMZ-Train", "204"),A_TRAIN("A-Train", "205"), G_TRAIN("G-Train","206");
		
		private String name;
		private String code;
		
		private TourTrainType(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
		
		/**
		 * Get Train Name
		 * @param _code Type Code
		 * @return Type Name
		 */
		public static String getTrainName(String _code) {
			// A null _code throws NullPointerException here, whereas isTourTrain below checks its
			// argument first.
			String _name = "";
			
			for (TourTrainType _enum : TourTrainType.values()) {
				if( _code.equals(_enum.getCode()) ) {
					_name = _enum.getName();
					break;
				}
			}
			return _name;
		}
		
		/**
		 * 관광열차인가 아닌가를 체크
		 * @param _code Check code
		 * @return true : travel train, false : fail
		 */
		public static boolean isTourTrain( String _code ) {
			// The loop runs only when StringUtil.isNull returns false for _code; otherwise the
			// method returns false without scanning. For example, "204" gives true and "105" gives
			// false.
			if( !StringUtil.isNull(_code) ) {
				for (TourTrainType _enum : TourTrainType.values()) {
					if( _code.equals(_enum.getCode()) ) {
						return true;
					}
				}
			}
			
			return false;
		}
	}
	
	/**
	 * 열차종별구분코드
	 *
	 */
	public static enum TrainKindType{
		/**
		 * These two-digit codes are a separate space from the three-digit group codes. 새마을 is "01"
		 * here but "101" in TrainGroupType.
		 */
		SAEMAUL("새마을","01"),MUGUNGHWA("무궁화","02");
		private String name;
		private String code;
		
		private TrainKindType(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
	}
	
	/**
	 * 체결지정단위구분코드
	 *
	 */
	public static enum SetNumber{
		ONE_SET("1set", "4");
		private String name;
		private String code;
		
		private SetNumber(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
	}
	
	/**
	 * 예매구분
	 */
	public static enum ReservationType {
		/**
		 * The constants carry no code or name, only their identity and ordinal(): 0, 1 and 2 in
		 * the order declared.
		 */
		RSV_DEFAULT, RSV_GOING, RSV_COMMING
	}
	
	/**
	 * 할부 개월수
	 *
	 */
	public static enum InstallmentType {
		/**
		 * Each code is the month count as a decimal string, with "0" for a single payment.
		 * Integer.parseInt(INS_12.getCode()) gives 12. Only the listed counts exist, so for
		 * example there is no 1-month or 9-month entry.
		 */
		INS_0("일시불", "0"), INS_2("2개월", "2"), INS_3("3개월", "3"), INS_4("4개월", "4"), INS_5("5개월", "5"), INS_6("6개월", "6"), INS_12("12개월", "12"), INS_24("24개월", "24");
		
		private String name;
		private String code;
		
		private InstallmentType(String name, String code){
			this.name = name;
			this.code = code;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCode(){
			return code;
		}
	}
	
	/**
	 * 예약상태코드 
	 *
	 */
	public static class ReservationStatusCode {
		// 발권중
		public final static String ISSUEING = "01";
		// 예약중
		public final static String RSVING = "02";
		// 예약대기
		public final static String RSVWAIT = " 9";
		// 예매가능
		public final static String RSVABLE = "11";
		// 예매가능[입석]
		public final static String REDUCE = "12";
		// 매진
		public final static String SOLDOUT = "13";
		// 링크열차
		public final static String LINK = "17";
		// 할인
		public final static String DCRATE = "21";
		// 할인입석
		public final static String DCREDUCE = "22";
		// 할인매진
		public final static String DCSOLDOUT = "23";
		// 없음
		public final static String NONE = "00";
	}
	
	/**
	 * 입석좌석상태코드
	 */
	public static class StandingSeatStatusCode {
		// 일반
		public final static String GENERAL = "G";
		// 일반+특실
		public final static String GENERAL_SPECIAL = "M";
		// 특실
		public final static String SPECIAL = "S";
	}
	
	/**
	 * 무정차열차 구분 
	 *
	 */
	public static class NonStopTrain {
		/**
		 * TYPE_06 and TYPE_06_OLD are both accepted by isNonStopTrain, so either letter marks the
		 * same category.
		 */
		public final static String TYPE_06 = "A";
		public final static String TYPE_06_OLD = "S";
		public final static String TYPE_12 = "B";
		public final static String TYPE_23 = "C";
		
		public static boolean isNonStopTrain( String _code ) {
			// The null check comes first, so a null code returns false instead of throwing. equals
			// is case-sensitive, so "A", "S", "B" and "C" give true while "a" gives false.
			if( _code != null && ( _code.equals(TYPE_06) || _code.equals(TYPE_06_OLD) || _code.equals(TYPE_12) || _code.equals(TYPE_23) ) ) {
				return true;
			}
			
			return false;
		}
	}
	
	/**
	 * 결제 관련 코드
	 */
	public static class Payment {
		/**
		 * 결제수단구분
		 *
		 */
		public static class PaymentMethod {
			//신용카드
			public final static String CREDIT_CARD = "02";
			//레일포인트,레일포인트[마스터결제],오캐시백 포인트 사용시
			public final static String POINT = "12";
			/**
			 * POINT, RENBEVAN_POINT, WOORIMOA_POINT and OK_CASHBACK_POINT all hold "12", so the
			 * payment method code alone cannot tell which point kind was used. RAIL_PLUS is the
			 * only point-related entry with its own code.
			 */
			public final static String RAIL_PLUS = "13";
			//코레일 포인트
			public final static String RENBEVAN_POINT = "12";
			//우리모아 포인트
			public final static String WOORIMOA_POINT = "12";
			//오캐시백 포인트
			public final static String OK_CASHBACK_POINT = "12";
		}
		
		/**
		 * 결제방법구분
		 *
		 */
		public static class PaymentType {
			//기본결제
			public final static String DEFAULT_PAYMENT = "1";
			//복합결제
			public final static String MIXED_PAYMENT = "2";
		}
		
		/**
		 * 신용카드타입[내국인,외국인]
		 *
		 */
		public static class CreditCardType {
			//신용카드[내국인]
			public final static String DEFAULT = "J";
			//신용카드[외국인]
			public final static String LICENSEE = "S";
		}
		
		/**
		 * 포인트구분[포인트결제RSV] 
		 *
		 */
		public static class PointType {
			//없음
			public final static String NONE  = "0";
			//코레일
			public final static String RENBEVAN = "1";
			//우리모아
			public final static String WOORIMOA = "2";
			//시티
			public final static String CITY = "3";
			//오캐시백
			public final static String OKCASHBAG = "4";
		}
		
		/** 
		 * 포인트 결제 입력 타입[수작업] 
		 * */
		public static class PointInputType {
			//코레일
			public final static String RENBEVAN = "1";
			//오캐시백
			public final static String OKCASHBAG = "4";
			//우리모아
			public final static String WOORIMOA = "3";
		}
	}
	
	/** 
	 * 증빙상세 종류
	 */
	public static class Ticket {
		/**
		 * The four-digit codes are zero-padded and declared out of numeric order, so they must be
		 * compared as strings. Sorting by parsed number would reorder them.
		 */
		public static class TicketType {
			
			public final static String COMMUTATION  = "0001";
			public final static String HANARO_PASS_1 = "0002";
			public final static String HANARO_PASS_2 = "0003";
			public final static String RAILLO_3 = "0004";
			
			public final static String MIZRAIL_1 = "0021";
			public final static String MIZRAIL_2 = "0022";
			public final static String MIZRAIL_3 = "0023";
			public final static String NADRI_1 = "0016";
			public final static String NADRI_2 = "0017";
			public final static String DMZ_1 = "0010";
			public final static String DMZ_2 = "0011";
			public final static String MUNWHANURI = "0007";
		}
	}
	
}

package com.renbevan.talk.network.dao.myTicket;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.util.List;

/**
 * 승차권 변경
 *
 */
public class CartUpgradeDao extends BaseDao
{
	@Override
	public BaseResponse executeDao()
	{
		// The service proxy is rebuilt on every call, with no reuse between changes.
		MyTicketService service = getRestAdapterBuilder().build().create(MyTicketService.class);
		
		// Throws ClassCastException unless the request set on this Dao is a CartUpgradeRequest.
		CartUpgradeRequest request = (CartUpgradeRequest)getRequest();
		// Twenty-nine positional arguments, all strings after the first three; their order must
		// match changeTicket in MyTicketService exactly, since a swap compiles silently.
		return service.changeTicket(request.getDevice(), 
				request.getVersion(), 
				request.getKey(), 
				request.getOgtkSaleDd(), 
				request.getOgtkSaleWctNo(), 
				request.getOgtkSaleSqno(), 
				request.getOgtkRetPwd(), 
				request.getJrnyTpCd(),
				request.getJrnySqno(),
				request.getDptDt(), 
				request.getDptStnConsOrdr(), 
				request.getDptStnRunOrdr(), 
				request.getDptRsStnCd(),
				request.getDptTm(),
				request.getArvDt(), 
				request.getArvStnConsOrdr(), 
				request.getArvStnRunOrdr(), 
				request.getArvRsStnCd(),
				request.getArvTm(),
				request.getTrnNo(),
				request.getRunDt(),
				request.getTrnGpCd(),
				request.getScarNo(),
				request.getSeatNo(),
				request.getSmkSeatAttCd(),
				request.getDirSeatAttCd(),
				request.getLocSeatAttCd(),
				request.getRqSeatAttCd(),
				request.getEtcSeatAttCd());
	}
		
	@Override
	public CartUpgradeResponse getResponse()
	{
		return (CartUpgradeResponse)super.getResponse();
	}

	
	@Override
	public int getId()
	{
		return R.id.dao_cart_upgrade_service;
	}
	
	/**
	 * Static nested class, so it can be created without a Dao instance, unlike the response
	 * classes below.
	 */
	public static class CartUpgradeRequest extends BaseRequest
	{
		// 승차권발매일자
		private String ogtkSaleDd;
		// 승차권 발매번호
		private String ogtkSaleWctNo;
		// 승차권 발매순번
		private String ogtkSaleSqno;
		// 승차권 환불비밀번호
		private String ogtkRetPwd;
		// 여정유형
		private String jrnyTpCd;
		// 여정순번
		private String jrnySqno;
		// 출발일자
		private String dptDt;
		// 출발기준역순서
		private String dptStnConsOrdr;
		// 출발운행역순서
		private String dptStnRunOrdr;
		// 출발실제역코드
		private String dptRsStnCd;
		// 출발시간
		private String dptTm;
		// 도착일자
		private String arvDt;
		// 도착기준역순서
		private String arvStnConsOrdr;
		// 도착운행역순서
		private String arvStnRunOrdr;
		// 도착실제역코드
		private String arvRsStnCd;
		// 도착시간
		private String arvTm;
		// 차량번호순번
		private String trnNo;
		// 기차운행일자
		private String runDt;
		// 열차종류
		private String trnGpCd;
		// 객차번호
		String scarNo;
		// 좌석번호
		String seatNo;
		// 흡연여부
		String smkSeatAttCd;
		// 방향좌석속성정보
		String dirSeatAttCd;
		// 위치좌석속성코드
		String locSeatAttCd;
		// 구분좌석속성코드
		String rqSeatAttCd;
		// 기타좌석속성코드
		String etcSeatAttCd;
		
		
		/**
		 * Every field starts null, and null values are passed to changeTicket as they are.
		 */
		public CartUpgradeRequest()
		{
		}

		/**
		 * @return 승차권발매일자
		 */
		public String getOgtkSaleDd() {
			return ogtkSaleDd;
		}

		/**
		 * @param ogtkSaleDd 승차권발매일자 세팅
		 */
		public void setOgtkSaleDd(String ogtkSaleDd) {
			this.ogtkSaleDd = ogtkSaleDd;
		}

		/**
		 * @return 승차권 발매번호
		 */
		public String getOgtkSaleWctNo() {
			return ogtkSaleWctNo;
		}

		/**
		 * @param ogtkSaleWctNo 승차권 발매번호 세팅
		 */
		public void setOgtkSaleWctNo(String ogtkSaleWctNo) {
			this.ogtkSaleWctNo = ogtkSaleWctNo;
		}

		/**
		 * @return 승차권 발매순번
		 */
		public String getOgtkSaleSqno() {
			return ogtkSaleSqno;
		}

		/**
		 * @param ogtkSaleSqno 승차권 발매순번 세팅
		 */
		public void setOgtkSaleSqno(String ogtkSaleSqno) {
			this.ogtkSaleSqno = ogtkSaleSqno;
		}

		/**
		 * @return 승차권 환불비밀번호 
		 */
		public String getOgtkRetPwd() {
			return ogtkRetPwd;
		}

		/**
		 * @param ogtkRetPwd 승차권 환불비밀번호 세팅 
		 */
		public void setOgtkRetPwd(String ogtkRetPwd) {
			this.ogtkRetPwd = ogtkRetPwd;
		}

		/**
		 * @return 여정유형
		 */
		public String getJrnyTpCd() {
			return jrnyTpCd;
		}

		/**
		 * @param jrnyTpCd 여정유형 세팅
		 */
		public void setJrnyTpCd(String jrnyTpCd) {
			this.jrnyTpCd = jrnyTpCd;
		}

		/**
		 * @return 여정순번
		 */
		public String getJrnySqno() {
			return jrnySqno;
		}

		/**
		 * @param jrnySqno 여정순번 세팅
		 */
		public void setJrnySqno(String jrnySqno) {
			this.jrnySqno = jrnySqno;
		}

		/**
		 * @return 출발일자
		 */
		public String getDptDt() {
			return dptDt;
		}

		/**
		 * @param dptDt 출발일자 세팅
		 */
		public void setDptDt(String dptDt) {
			this.dptDt = dptDt;
		}

		/**
		 * @return 출발기준역순서
		 */
		public String getDptStnConsOrdr() {
			return dptStnConsOrdr;
		}

		/**
		 * @param dptStnConsOrdr 출발기준역순서 세팅
		 */
		public void setDptStnConsOrdr(String dptStnConsOrdr) {
			this.dptStnConsOrdr = dptStnConsOrdr;
		}

		/**
		 * @return 출발운행역순서
		 */
		public String getDptStnRunOrdr() {
			return dptStnRunOrdr;
		}

		/**
		 * @param dptStnRunOrdr 출발운행역순서 세팅
		 */
		public void setDptStnRunOrdr(String dptStnRunOrdr) {
			this.dptStnRunOrdr = dptStnRunOrdr;
		}

		/**
		 * @return 출발실제역코드
		 */
		public String getDptRsStnCd() {
			return dptRsStnCd;
		}

		/**
		 * @param dptRsStnCd 출발실제역코드
		 */
		public void setDptRsStnCd(String dptRsStnCd) {
			this.dptRsStnCd = dptRsStnCd;
		}

		/**
		 * @return 출발시간
		 */
		public String getDptTm() {
			return dptTm;
		}

		/**
		 * @param dptTm 출발시간 세팅
		 */
		public void setDptTm(String dptTm) {
			this.dptTm = dptTm;
		}

		/**
		 * @return 도착일자
		 */
		public String getArvDt() {
			return arvDt;
		}

		/**
		 * @param arvDt 도착일자 세팅
		 */
		public void setArvDt(String arvDt) {
			this.arvDt = arvDt;
		}

		/**
		 * @return 도착기준역순서
		 */
		public String getArvStnConsOrdr() {
			return arvStnConsOrdr;
		}

		/**
		 * @param arvStnConsOrdr 도착기준역순서 세팅
		 */
		public void setArvStnConsOrdr(String arvStnConsOrdr) {
			this.arvStnConsOrdr = arvStnConsOrdr;
		}

		/**
		 * @return 도착운행역순서
		 */
		public String getArvStnRunOrdr() {
			return arvStnRunOrdr;
		}

		/**
		 * @param arvStnRunOrdr 도착운행역순서 세팅
		 */
		public void setArvStnRunOrdr(String arvStnRunOrdr) {
			this.arvStnRunOrdr = arvStnRunOrdr;
		}

		/**
		 * @return 도착실제역코드
		 */
		public String getArvRsStnCd() {
			return arvRsStnCd;
		}

		/**
		 * @param arvRsStnCd 도착실제역코드 세팅
		 */
		public void setArvRsStnCd(String arvRsStnCd) {
			this.arvRsStnCd = arvRsStnCd;
		}

		/**
		 * @return 도착시간
		 */
		public String getArvTm() {
			return arvTm;
		}

		/**
		 * @param arvTm 도착시간 세팅
		 */
		public void setArvTm(String arvTm) {
			this.arvTm = arvTm;
		}

		/**
		 * @return 차량번호순번
		 */
		public String getTrnNo() {
			return trnNo;
		}

		/**
		 * @param trnNo 차량번호순번 세팅
		 */
		public void setTrnNo(String trnNo) {
			this.trnNo = trnNo;
		}

		/**
		 * @return 기차운행일자
		 */
		public String getRunDt() {
			return runDt;
		}

		/**
		 * @param runDt 기차운행일자 세팅
		 */
		public void setRunDt(String runDt) {
			this.runDt = runDt;
		}

		/**
		 * @return 열차종류
		 */
		public String getTrnGpCd() {
			return trnGpCd;
		}

		/**
		 * @param trnGpCd 열차종류 세팅
		 */
		public void setTrnGpCd(String trnGpCd) {
			this.trnGpCd = trnGpCd;
		}

		/**
		 * @return 객차번호
		 */
		public String getScarNo() {
			return scarNo;
		}

		/**
		 * @param scarNo 객차번호 세팅
		 */
		public void setScarNo(String scarNo) {
			this.scarNo = scarNo;
		}

		/**
		 * @return 좌석번호
		 */
		public String getSeatNo() {
			return seatNo;
		}

		/**
		 * @param seatNo 좌석번호 세팅
		 */
		public void setSeatNo(String seatNo) {
			this.seatNo = seatNo;
		}

		/**
		 * @return 흡연여부
		 */
		public String getSmkSeatAttCd() {
			return smkSeatAttCd;
		}

		/**
		 * @param smkSeatAttCd 흡연여부 세팅
		 */
		public void setSmkSeatAttCd(String smkSeatAttCd) {
			this.smkSeatAttCd = smkSeatAttCd;
		}

		/**
		 * @return 방향좌석속성정보
		 */
		public String getDirSeatAttCd() {
			return dirSeatAttCd;
		}

		/**
		 * @param dirSeatAttCd 방향좌석속성정보 세팅
		 */
		public void setDirSeatAttCd(String dirSeatAttCd) {
			this.dirSeatAttCd = dirSeatAttCd;
		}

		/**
		 * @return 위치좌석속성코드
		 */
		public String getLocSeatAttCd() {
			return locSeatAttCd;
		}

		/**
		 * @param locSeatAttCd 위치좌석속성코드 세팅
		 */
		public void setLocSeatAttCd(String locSeatAttCd) {
			this.locSeatAttCd = locSeatAttCd;
		}

		/**
		 * @return 구분좌석속성코드
		 */
		public String getRqSeatAttCd() {
			return rqSeatAttCd;
		}

		/**
		 * @param rqSeatAttCd 구분좌석속성코드 세팅
		 */
		public void setRqSeatAttCd(String rqSeatAttCd) {
			this.rqSeatAttCd = rqSeatAttCd;
		}

		/**
		 * @return 기타좌석속성코드
		 */
		public String getEtcSeatAttCd() {
			return etcSeatAttCd;
		}

		/**
		 * @param etcSeatAttCd 기타좌석속성코드 세팅
		 */
		public void setEtcSeatAttCd(String etcSeatAttCd) {
			this.etcSeatAttCd = etcSeatAttCd;
		}
	}
	
	/**
	 * Either list or ticket info is null when the server leaves that part out.
	 */
	public class CartUpgradeResponse extends BaseResponse
	{
		private List<Jrnys> jrnys;
		private TicketInfo ticketInfo;
		
		

		/**
		 * @return 티켓인포
		 */
		public TicketInfo getTicketInfo() {
			return ticketInfo;
		}

		/**
		 * @return 여정정보
		 */
		public List<Jrnys> getJrnys() {
			return jrnys;
		}

	}
	
	public class TicketInfo
	{
		/**
		 * Amounts are kept as server strings and must be parsed before calculating.
		 */
		private String totFare; // 전체실매출금액
		private String scnIndcAmt; // 정산지시금액
		private String custNm;//고객명
		
		
		
		/**
		 * @return 전체실매출금액
		 */
		public String getTotFare() {
			return totFare;
		}
		/**
		 * @return 정산지시금액
		 */
		public String getScnIndcAmt() {
			return scnIndcAmt;
		}
		/**
		 * @return 고객명
		 */
		public String getCustNm() {
			return custNm;
		}
		
		
	}
	public class Jrnys
	{
		//일괄정산대상번호
		private String lumpStlTgtNo;

		/**
		 * @return 일괄정산대상번호
		 */
		public String getLumpStlTgtNo() {
			return lumpStlTgtNo;
		}
		
	}
}

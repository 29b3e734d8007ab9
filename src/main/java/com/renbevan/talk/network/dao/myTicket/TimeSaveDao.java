/*
 * Sends a ticket change request to the server and exposes its typed reply. executeDao builds a
 * REST proxy for MyTicketService, reads the request stored on the BaseDao, and passes every field
 * of that request to changeTicket. TimeSaveServiceRequest carries the original ticket's sale
 * identifiers and refund password, plus departure, arrival, train and seat values, all as Strings.
 * TimeSaveServiceResponse carries a list of SaleInfo records with sale date, window number, serial
 * number and refund password. getResponse and getId let BaseDao callers read the typed reply and
 * this DAO's resource id.
 */
package com.renbevan.talk.network.dao.myTicket;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.util.List;

/**
 * 시간절약 서비스
 */
public class TimeSaveDao extends BaseDao {


	@Override
	public BaseResponse executeDao() {
		// A new proxy is built on every call from the builder that BaseDao supplies, so any
		// builder settings take effect per call.
		MyTicketService service = getRestAdapterBuilder().build().create(MyTicketService.class);

		// The cast requires the request set on this DAO to be a TimeSaveServiceRequest; any other
		// BaseRequest subtype throws ClassCastException here, before any network call.
		TimeSaveServiceRequest request = (TimeSaveServiceRequest) getRequest();

		// Arguments are bound by position, so this order must match changeTicket's parameter list
		// exactly. It is not the field declaration order: dptStnConsOrdr, dptStnRunOrdr and dptTm
		// sit between dptDt and dptRsStnCd, and the arrival group follows the same pattern.
		// Swapping two adjacent String arguments still compiles but sends values under the wrong
		// parameters. Device, version and key come from BaseRequest.
		return service.changeTicket(
			request.getDevice(),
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
			request.getRoomClsfCd(),
			request.getSmkSeatAttCd(),
			request.getDirSeatAttCd(),
			request.getLocSeatAttCd(),
			request.getRqSeatAttCd(),
			request.getEtcSeatAttCd()
									 );
	}


	/**
	 * Narrows the stored response for callers. It throws ClassCastException if the base class
	 * holds a response of another type, and it returns null without error if none is stored.
	 */
	@Override
	public TimeSaveServiceResponse getResponse() {
		return (TimeSaveServiceResponse) super.getResponse();
	}


	/**
	 * 시간 절약 서비스를 서버에 요청하기 위한 request정보
	 */
	public static class TimeSaveServiceRequest extends BaseRequest {
		/**
		 * 원거래 발매 일자
		 */
		private String ogtkSaleDd;

		/**
		 * 원거래 발매 창번
		 */
		private String ogtkSaleWctNo;

		/**
		 * 원거래 발매 일련번호
		 */
		private String ogtkSaleSqno;

		/**
		 * 원거래 환불암호
		 */
		private String ogtkRetPwd;

		/**
		 * 여정 종별
		 */
		private String jrnyTpCd;

		/**
		 * 여정 내 순번
		 */
		private String jrnySqno;

		/**
		 * 출발 일자
		 */
		private String dptDt;

		/**
		 * 출발 역번호
		 */
		private String dptRsStnCd;

		/**
		 * 도착 일자
		 */
		private String arvDt;

		/**
		 * 도착 역번호
		 */
		private String arvRsStnCd;

		/**
		 * 열차 번호
		 */
		private String trnNo;

		/**
		 * 열차 운행 일자
		 */
		private String runDt;

		/**
		 * 열차 그룹 코드
		 */
		private String trnGpCd;


		/**
		 * 객차번호
		 */
		private String scarNo;

		/**
		 * 좌석번호
		 */
		private String seatNo;

		/**
		 * 객실 구분 코드
		 */
		private String roomClsfCd;

		/**
		 * 금연 좌석 속성 코드
		 */
		private String smkSeatAttCd;

		/**
		 * 방향 좌석 속성 코드
		 */
		private String dirSeatAttCd;

		/**
		 * 위치 좌석 속성 코드
		 */
		private String locSeatAttCd;

		/**
		 * 특수석 좌석 속성코드
		 */
		private String rqSeatAttCd;

		/**
		 * 기타 좌석 속성 코드
		 */
		private String etcSeatAttCd;

		/**
		 * 출발역 간 순번
		 */
		private String dptStnConsOrdr;

		/**
		 * 출발역 운행 순번
		 */
		private String dptStnRunOrdr;

		/**
		 * 출발 시간
		 */
		private String dptTm;

		/**
		 * 도착역 간 순번
		 */
		private String arvStnConsOrdr;

		/**
		 * 도착역 운행 순번
		 */
		private String arvStnRunOrdr;

		/**
		 * 도착 시간
		 */
		private String arvTm;


		/**
		 * Every field is a String left null until its setter runs. The setters store values as
		 * given, with no trimming or checks, so any field a caller never sets reaches changeTicket
		 * as null. Dates, times, codes and sequence numbers all travel as text in whatever format
		 * the caller supplies.
		 */
		public String getOgtkSaleDd() {
			return ogtkSaleDd;
		}

		public void setOgtkSaleDd(String ogtkSaleDd) {
			this.ogtkSaleDd = ogtkSaleDd;
		}

		public String getOgtkSaleWctNo() {
			return ogtkSaleWctNo;
		}

		public void setOgtkSaleWctNo(String ogtkSaleWctNo) {
			this.ogtkSaleWctNo = ogtkSaleWctNo;
		}

		public String getOgtkSaleSqno() {
			return ogtkSaleSqno;
		}

		public void setOgtkSaleSqno(String ogtkSaleSqno) {
			this.ogtkSaleSqno = ogtkSaleSqno;
		}

		public String getOgtkRetPwd() {
			return ogtkRetPwd;
		}

		public void setOgtkRetPwd(String ogtkRetPwd) {
			this.ogtkRetPwd = ogtkRetPwd;
		}

		public String getJrnyTpCd() {
			return jrnyTpCd;
		}

		public void setJrnyTpCd(String jrnyTpCd) {
			this.jrnyTpCd = jrnyTpCd;
		}

		public String getJrnySqno() {
			return jrnySqno;
		}

		public void setJrnySqno(String jrnySqno) {
			this.jrnySqno = jrnySqno;
		}

		public String getDptDt() {
			return dptDt;
		}

		public void setDptDt(String dptDt) {
			this.dptDt = dptDt;
		}

		public String getDptRsStnCd() {
			return dptRsStnCd;
		}

		public void setDptRsStnCd(String dptRsStnCd) {
			this.dptRsStnCd = dptRsStnCd;
		}

		public String getArvDt() {
			return arvDt;
		}

		public void setArvDt(String arvDt) {
			this.arvDt = arvDt;
		}

		public String getArvRsStnCd() {
			return arvRsStnCd;
		}

		public void setArvRsStnCd(String arvRsStnCd) {
			this.arvRsStnCd = arvRsStnCd;
		}

		public String getTrnNo() {
			return trnNo;
		}

		public void setTrnNo(String trnNo) {
			this.trnNo = trnNo;
		}

		public String getScarNo() {
			return scarNo;
		}

		public void setScarNo(String scarNo) {
			this.scarNo = scarNo;
		}

		public String getSeatNo() {
			return seatNo;
		}

		public void setSeatNo(String seatNo) {
			this.seatNo = seatNo;
		}

		public String getRoomClsfCd() {
			return roomClsfCd;
		}

		public void setRoomClsfCd(String roomClsfCd) {
			this.roomClsfCd = roomClsfCd;
		}

		public String getSmkSeatAttCd() {
			return smkSeatAttCd;
		}

		public void setSmkSeatAttCd(String smkSeatAttCd) {
			this.smkSeatAttCd = smkSeatAttCd;
		}

		public String getDirSeatAttCd() {
			return dirSeatAttCd;
		}

		public void setDirSeatAttCd(String dirSeatAttCd) {
			this.dirSeatAttCd = dirSeatAttCd;
		}

		public String getLocSeatAttCd() {
			return locSeatAttCd;
		}

		public void setLocSeatAttCd(String locSeatAttCd) {
			this.locSeatAttCd = locSeatAttCd;
		}

		public String getRqSeatAttCd() {
			return rqSeatAttCd;
		}

		public void setRqSeatAttCd(String rqSeatAttCd) {
			this.rqSeatAttCd = rqSeatAttCd;
		}

		public String getEtcSeatAttCd() {
			return etcSeatAttCd;
		}

		public void setEtcSeatAttCd(String etcSeatAttCd) {
			this.etcSeatAttCd = etcSeatAttCd;
		}

		/**
		 * The station order fields and departure time are declared apart from the other departure
		 * fields. They are still passed next to dptDt in executeDao, so keep both places in step
		 * when adding or renaming a field.
		 */
		public String getDptStnConsOrdr() {
			return dptStnConsOrdr;
		}

		public void setDptStnConsOrdr(String dptStnConsOrdr) {
			this.dptStnConsOrdr = dptStnConsOrdr;
		}

		public String getDptStnRunOrdr() {
			return dptStnRunOrdr;
		}

		public void setDptStnRunOrdr(String dptStnRunOrdr) {
			this.dptStnRunOrdr = dptStnRunOrdr;
		}

		public String getDptTm() {
			return dptTm;
		}

		public void setDptTm(String dptTm) {
			this.dptTm = dptTm;
		}

		public String getArvStnConsOrdr() {
			return arvStnConsOrdr;
		}

		public void setArvStnConsOrdr(String arvStnConsOrdr) {
			this.arvStnConsOrdr = arvStnConsOrdr;
		}

		public String getArvStnRunOrdr() {
			return arvStnRunOrdr;
		}

		public void setArvStnRunOrdr(String arvStnRunOrdr) {
			this.arvStnRunOrdr = arvStnRunOrdr;
		}

		public String getArvTm() {
			return arvTm;
		}

		public void setArvTm(String arvTm) {
			this.arvTm = arvTm;
		}

		public String getRunDt() {
			return runDt;
		}

		public void setRunDt(String runDt) {
			this.runDt = runDt;
		}

		public String getTrnGpCd() {
			return trnGpCd;
		}

		public void setTrnGpCd(String trnGpCd) {
			this.trnGpCd = trnGpCd;
		}
	}

	/**
	 * 시간 절약 서비스 요청에 대해 서버로부터 얻어오는 데이터를 다루는 클래스
	 */
	public class TimeSaveServiceResponse extends BaseResponse {

		/**
		 * TimeSaveServiceResponse is a non-static inner class, so each instance is tied to an
		 * enclosing TimeSaveDao. getSaleInfos returns this same list object, not a copy, so
		 * changes made by callers show in the response.
		 */
		private List<SaleInfo> saleInfos;

		public List<SaleInfo> getSaleInfos() {
			return saleInfos;
		}

		/**
		 * SaleInfo is also a non-static inner class, tied to an enclosing response. It has getters
		 * only, so other code can read its four values but cannot change them through this class.
		 */
		public class SaleInfo {
			/**
			 * 발매일자
			 */
			private String saleDt;

			/**
			 * 발매창번
			 */
			private String saleWctNo;

			/**
			 * 발매일련번호
			 */
			private String saleSqno;

			/**
			 * 환불암호
			 */
			private String tkRetPwd;

			public String getSaleDt() {
				return saleDt;
			}

			public String getSaleWctNo() {
				return saleWctNo;
			}

			public String getSaleSqno() {
				return saleSqno;
			}

			public String getTkRetPwd() {
				return tkRetPwd;
			}
		}
	}

	/**
	 * Returns the generated Android resource id R.id.dao_time_save_service as this DAO's
	 * identifier. It is the same constant for every instance.
	 */
	@Override
	public int getId() {
		return R.id.dao_time_save_service;
	}
}

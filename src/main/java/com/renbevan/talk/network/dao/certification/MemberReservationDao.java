/*
 * Sends a member reservation. executeDao passes device, version, key, mutMrkVrfCd and the string
 * map drawn from the attached ReservationRequest to CertificationService.reservation. The
 * ReservationRequest must be set before executeDao or isNonmemberNotEnable runs, because both read
 * it without a null check. isNonmemberNotEnable checks that same ReservationRequest for a matching
 * menu id, seat attribute or job id.
 */
package com.renbevan.talk.network.dao.certification;

import com.renbevan.talk.R;
import com.renbevan.talk.application.helper.ReservationListHelper;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.network.data.certification.ReservationResponse;

import java.util.Map;

/**
 * 회원간편예매 Dao
 *
 */
public class MemberReservationDao extends BaseDao
{
	@Override
	public int getId()
	{
		return R.id.dao_member_reservation;
	}

	@Override
	public BaseResponse executeDao()
	{
		CertificationService service = getRestAdapterBuilder().build().create(CertificationService.class);
		MemberReservationRequest request = getRequest();

		return service.reservation(request.getDevice(), request.getVersion(), request.getKey(), request.getMutMrkVrfCd(), request.getReservationParamsMap());
	}
	
	@Override
	public MemberReservationRequest getRequest()
	{
		return (MemberReservationRequest)super.getRequest();
	}
	
	@Override
	public MemberReservationResponse getResponse()
	{
		return (MemberReservationResponse)super.getResponse();
	}
	
	/**
	 * Adds no members. getResponse casts to this type, so the stored response must be an instance
	 * of it.
	 */
	public class MemberReservationResponse extends ReservationResponse
	{
		
	}
	
	public class MemberReservationRequest extends BaseRequest
	{
		private String mutMrkVrfCd;
		/**
		 * Only stored on the request; executeDao does not send it.
		 */
		private boolean isPly;
		private ReservationRequest mReservationRequestMap;
		
		/**
		 * @return the mutMrkVrfCd
		 */
		public String getMutMrkVrfCd() {
			return mutMrkVrfCd;
		}

		/**
		 * @param mutMrkVrfCd the mutMrkVrfCd to set
		 */
		public void setMutMrkVrfCd(String mutMrkVrfCd) {
			this.mutMrkVrfCd = mutMrkVrfCd;
		}

		/**
		 * @return the isPly
		 */
		public boolean isPly() {
			return isPly;
		}

		/**
		 * @param isPly the isPly to set
		 */
		public void setPly(boolean isPly) {
			this.isPly = isPly;
		}

		/**
		 * @return the mReservationRequestMap
		 */
		public ReservationRequest getReservationParams() {
			return mReservationRequestMap;
		}

		public void setReservationParamsMap(ReservationRequest aParams) {
			mReservationRequestMap = aParams;
		}
		
		public Map<String, String> getReservationParamsMap() {
			return mReservationRequestMap.getMap();
		}
		
		/**
		 * 비회원 불가한지 체크
		 */
		public boolean isNonmemberNotEnable() {
			// Returns true at the first matching check, in this order: the menu id equals
			// KTCode.MenuId.DISCOUNT or "42", a seat attribute counts as a special room, or the
			// job id equals KTCode.TxtJobId.RSV_PENDING. Any value that StringUtil.isNull reports
			// as null is skipped.
			String menuId = mReservationRequestMap.getMenuId();
			if(!StringUtil.isNull(menuId) && (KTCode.MenuId.DISCOUNT.equals(menuId) || "42".equals(menuId))) return true;
			
			// Both seat attribute fields get the same ReservationListHelper.isSpecialRoom test, so
			// a special room in either one is enough to return true.
			String sptRm = mReservationRequestMap.getTxtSeatAttCd4();
			if(!StringUtil.isNull(sptRm) && ReservationListHelper.isSpecialRoom(sptRm)) return true;
			
			sptRm = mReservationRequestMap.getTxtSeatAttCd4_1();
			if(!StringUtil.isNull(sptRm) && ReservationListHelper.isSpecialRoom(sptRm)) return true;
			
			String jobId = mReservationRequestMap.getTxtJobId();
			if(!StringUtil.isNull(jobId) && KTCode.TxtJobId.RSV_PENDING.equals(jobId)) return true;
			
			return false;
		}
	}
}

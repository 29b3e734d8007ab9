/*
 * Sends the certDeffered call. executeDao reads the typed request and passes device, version, key,
 * freeDiscCertNo, certNo and abrdDt to CertificationService.certDeffered, then returns the result
 * as the Dao's response. getRequest and getResponse narrow the inherited values to the nested
 * types, so a DefferedCertRequest must be set before executeDao runs.
 */
package com.renbevan.talk.network.dao.certification;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

public class DefferedCertDao extends BaseDao{
	@Override
	public int getId()
	{
		return R.id.dao_cert_deffered;
	}
	
	@Override
	public BaseResponse executeDao()
	{
		CertificationService service = getRestAdapterBuilder().build().create(CertificationService.class);
		// No cast is needed here because the overridden getRequest already narrows the type, and
		// that override throws ClassCastException for any other request type.
		DefferedCertRequest request = getRequest();
		return service.certDeffered(request.getDevice(), request.getVersion(), request.getKey(), request.getfreeDiscCertNo(), request.getcertNo(), request.getabrdDt());
	}
	
	@Override
	public DefferedCertRequest getRequest() {
		return (DefferedCertRequest) super.getRequest();
	}
	
	@Override
	public DefferedCertResponse getResponse() {
		return (DefferedCertResponse) super.getResponse();
	}
	public class DefferedCertRequest extends BaseRequest
	{
		private String abrdDt;
		private String certNo;
		private String freeDiscCertNo;
		/**
		 * Only stored on the request; executeDao does not send it.
		 */
		private int viewIndex;
		public String getfreeDiscCertNo() { return freeDiscCertNo; }
		public void setfreeDiscCertNo(String freeDiscCertNo) { this.freeDiscCertNo = freeDiscCertNo;}
		public String getcertNo() { return certNo; }
		public void setcertNo(String certNo) { this.certNo = certNo; }
		public String getabrdDt() { return abrdDt; }
		public void setabrdDt(String abrdDt) { this.abrdDt = abrdDt;}
		
		/**
		 * @return the viewIndex
		 */
		public int getViewIndex() {
			return viewIndex;
		}
		/**
		 * @param viewIndex the viewIndex to set
		 */
		public void setViewIndex(int viewIndex) {
			this.viewIndex = viewIndex;
		}
	}
	public class DefferedCertResponse extends BaseResponse
	{
		private String freeDiscCertNo;
		public String getfreeDiscCertNo() { return freeDiscCertNo; }
	}
}

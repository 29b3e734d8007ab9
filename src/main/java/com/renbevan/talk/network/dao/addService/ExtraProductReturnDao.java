/*
 * Sends one product return call. executeDao builds the service interface from the inherited REST
 * adapter builder, reads the request that must already be set on this Dao, and passes its fields
 * as eight positional arguments; the call's result becomes the BaseResponse. The nested request
 * and response types are inner classes, so each instance is created through a Dao instance, and
 * getResponse narrows the stored response to ExtraProductReturnResponse.
 */
package com.renbevan.talk.network.dao.addService;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 상품환불 Dao
 *
 */
public class ExtraProductReturnDao extends BaseDao
{
	@Override
	public int getId()
	{
		return R.id.dao_extra_product_return;
	}
	
	@Override
	public BaseResponse executeDao()
	{
		AddService service = getRestAdapterBuilder().build().create(AddService.class);
		// The cast throws ClassCastException if a request of any other type was set on this Dao.
		ExtraProductReturnRequest request = (ExtraProductReturnRequest)getRequest();
		
		// Argument order must match the service method's parameter order; device, version and key
		// are inherited from BaseRequest.
		return service.extraProductReturn(	request.getDevice()
										,request.getVersion()
										,request.getKey()
										,request.getPnrNo()
										,request.getJrnySqno()
										,request.getAddSrvCnt()
										,request.getJobDbCd()
										,request.getAddSrvReqNo());
	}
	
	@Override
	public ExtraProductReturnResponse getResponse()
	{
		return (ExtraProductReturnResponse)super.getResponse();
	}
	
    public class ExtraProductReturnRequest extends BaseRequest
    {
        public String pnrNo; 
        public String jrnySqno;
        /**
         * Sent as an int alongside the two lists; nothing here checks it against their sizes.
         */
        public int addSrvCnt; 
        public ArrayList<String> jobDbCd; 
        public ArrayList<String> addSrvReqNo;

        /**
         * @param pnrNo the pnrNo to set
         */
        public void setPnrNo(String pnrNo) {
			this.pnrNo = pnrNo;
		}

		/**
		 * @param jrnySqno the jrnySqno to set
		 */
		public void setJrnySqno(String jrnySqno) {
			this.jrnySqno = jrnySqno;
		}

		/**
		 * @param addSrvCnt the addSrvCnt to set
		 */
		public void setAddSrvCnt(int addSrvCnt) {
			this.addSrvCnt = addSrvCnt;
		}

		/**
		 * @param jobDbCd the jobDbCd to set
		 */
		public void setJobDbCd(ArrayList<String> jobDbCd) {
			this.jobDbCd = jobDbCd;
		}

		/**
		 * @param addSrvReqNo the addSrvReqNo to set
		 */
		public void setAddSrvReqNo(ArrayList<String> addSrvReqNo) {
			this.addSrvReqNo = addSrvReqNo;
		}

		/**
         * @return the pnrNo
         */
        public String getPnrNo()
        {
            return pnrNo;
        }

        /**
         * @return the jrnySqno
         */
        public String getJrnySqno()
        {
            return jrnySqno;
        }

        /**
         * @return the addSrvCnt
         */
        public int getAddSrvCnt()
        {
            return addSrvCnt;
        }

        /**
         * @return the jobDbCd
         */
        public ArrayList<String> getJobDbCd()
        {
            return jobDbCd;
        }
       
        /**
         * @return the addSrvReqNo
         */
        public ArrayList<String> getAddSrvReqNo()
        {
            return addSrvReqNo;
        }
        
	}
    
    public class OutRec2 {
    	public String stlMnsCd;

		/**
		 * @return the stlMnsCd
		 */
		public String getStlMnsCd() {
			return stlMnsCd;
		}
    }
	public class ExtraProductReturnResponse extends BaseResponse
	{
		/**
		 * Has no setter here, so it is filled only by code that writes the field directly; each
		 * OutRec2 carries one stlMnsCd.
		 */
		private List<OutRec2> outrec2;

		/**
		 * @return the outrec2
		 */
		public List<OutRec2> getOutrec2() {
			return outrec2;
		}
	}
}

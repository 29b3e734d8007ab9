/*
 * Fetches the car list for one train. executeDao copies the search values from a ResearchRequest
 * into ResearchService.getCarList, along with a session id from Crypto.getSid(). getResponse
 * exposes the reply as a ReservationCarListResponse. That response nests a CarInfos holding a list
 * of CarInfo, each with a car number and its SeatAttInfo list.
 */
package com.renbevan.talk.network.dao.research;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.enums.ServerType;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.research.ResearchRequest;
import com.renbevan.talk.util.Crypto;
import com.renbevan.talk.util.StringUtil;

import java.util.List;

public class ReservationCarListDao extends BaseDao {

	@Override
	public BaseResponse executeDao() {
		ResearchService service = super.getRestAdapterBuilder().build()
				.create(ResearchService.class);
		ResearchRequest request = (ResearchRequest) getRequest();
		// The last argument is null when KTConst.NETWORK.SERVER_TYPE is REAL and "Y" for every
		// other server type.
		return service.getCarList(request.getDevice(),
				request.getVersion(), request.getKey(), Crypto.getSid(),
				request.getMenuId(), request.getSeatClass(),
				request.getH_run_dt(), request.getH_dpt_dt(),
				request.getH_trn_clsf_cd(), request.getH_trn_no(),
				request.getH_dpt_rs_stn_cd(), request.getH_arv_rs_stn_cd(),
				request.getH_dpt_stn_run_ordr(),
				request.getH_arv_stn_run_ordr(), request.getH_trn_gp_cd(),
				request.getTxtTotPsgCnt(), request.getH_seat_att_cd(),
				KTConst.NETWORK.SERVER_TYPE == ServerType.REAL ? null : "Y");
	}

	@Override
	public ReservationCarListResponse getResponse() {
		return (ReservationCarListResponse) super.getResponse();
	}

	/**
	 * No setters exist and nothing in this file assigns these fields, so they carry only what the
	 * reply puts in them.
	 */
	public class ReservationCarListResponse extends BaseResponse {
		private String h_trn_no;
		private String h_rcmd_srcar_no; // 추천칸
		private CarInfos srcar_infos;

		/**
		 * 기차 번호 리턴
		 */
		public String getHTrnNo() {
			return h_trn_no;
		}

		public String getHRcmdSrcarNo() {
			return h_rcmd_srcar_no;
		}

		public CarInfos getSrcar_infos() {
			return srcar_infos;
		}
	}
	
	public class CarInfos {
		private List<CarInfo> srcar_info;
		
		public List<CarInfo> getSrcarInfoList() {
			return srcar_info;
		}
	}

	public class CarInfo {
		private String h_srcar_no;
		private List<SeatAttInfo> seatAttInfos;
		
		public String getHSrcarNo() {
			return h_srcar_no;
		}

		/**
		 * Passes the car number to StringUtil.intValue with 0 as the second argument; getHSrcarNo
		 * returns the same value as raw text instead.
		 */
		public int getHSrcarNoToInt() {
			return StringUtil.intValue(h_srcar_no, 0);
		}

		public List<SeatAttInfo> getSeatAttInfoList() {
			return seatAttInfos;
		}
	}

	public class SeatAttInfo {
		private String seatAttNm;

		public String getSeatAttNm() {
			return seatAttNm;
		}

	}

	@Override
	public int getId() {
		return R.id.dao_car_list;
	}
}

/*
 * Requests the seat map of one car. executeDao passes the ResearchRequest's train, car, section
 * and passenger values plus Crypto.getSid() to ResearchService.getSeatList. getResponse casts the
 * reply to ReservationSeatListResponse. That response holds the seats under SeatInfos, along with
 * the seat-arrangement code, the direction code and the window positions. Each SeatInfo also
 * carries a selection flag that only setSelected changes.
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

import java.io.Serializable;
import java.util.List;

/**
 * 특정 객차의 좌석 정보 요청.
 * 
 */
public class ReservationSeatListDao extends BaseDao {
	/**
	 * Direction code that isTrainGoingUp compares against; any other value, including "D" or null,
	 * counts as not going up.
	 */
	private final String STRING_IS_TRAIN_GOING_UP = "U";

	@Override
	public BaseResponse executeDao() {
		ResearchService service = getRestAdapterBuilder().build()
				.create(ResearchService.class);
		ResearchRequest request = (ResearchRequest) getRequest();
		// As in the car-list call, the last argument is null for the REAL server type and "Y" for
		// any other.
		return service.getSeatList(request.getDevice(),
				request.getVersion(), request.getKey(), Crypto.getSid(),
				request.getH_trn_clsf_cd(), request.getH_trn_gp_cd(),
				request.getH_run_dt(), request.getH_trn_no(),
				request.getH_srcar_no(), request.getSeatClass(),
				request.getH_dpt_rs_stn_cd(), request.getH_arv_rs_stn_cd(),
				request.getH_seat_att_cd(), request.getH_dpt_stn_run_ordr(),
				request.getH_arv_stn_run_ordr(), request.getTxtTotPsgCnt(),
				KTConst.NETWORK.SERVER_TYPE == ServerType.REAL ? null : "Y");
	}

	public class ReservationSeatListResponse extends BaseResponse {

		private SeatInfos seat_infos;
		private String h_seat_arr_info; // 좌석 배열 정보
		private String h_up_dn_dv_cd; // 방향 정보 (U:상행, D:하행)
		private List<WindowInfo> windowInfos;  //창문 위치 정보

		/**
		 * 좌석 배열 정보 리턴
		 */
		public String getH_seat_arr_info() {
			return h_seat_arr_info;
		}

		/**
		 * 좌석 배열 정보 Integer 로 리턴
		 */
		public int getSeatArrInfoToInt() {
			// Integer.parseInt throws NumberFormatException when the arrangement is null or not a
			// decimal number; for example, "12" gives 12 but "12a" throws.
			return Integer.parseInt(h_seat_arr_info);
		}

		/**
		 * 차량 방향정보 리턴 (U:상행, D:하행)
		 */
		public boolean isTrainGoingUp() {
			// Calling equals on the constant keeps this null-safe: "U" gives true, while "D", null
			// or any other code gives false.
			return STRING_IS_TRAIN_GOING_UP.equals(h_up_dn_dv_cd);
		}

		public SeatInfos getSeat_infos() {
			return seat_infos;
		}

		public List<WindowInfo> getWindowInfos() {
			return windowInfos;
		}
	}

	public class SeatInfos {
		
		private List<SeatInfo> seat_info;

		/**
		 * @return the seat_info
		 */
		public List<SeatInfo> getSeat_info() {
			return seat_info;
		}

		/**
		 * @param seat_info the seat_info to set
		 */
		public void setSeat_info(List<SeatInfo> seat_info) {
			this.seat_info = seat_info;
		}
	}

	public class SeatInfo implements Serializable {
		/**
		 * Starts false and is changed only by setSelected in the shown code, separately from the
		 * seat fields that follow.
		 */
		private boolean isSelected;

		private String h_con_seat_no; // 좌석번호
		private String h_seat_no; // 좌석번호
		private String h_sale_psb_flg; // 판매에 대한 정보
		private String h_no_off_free_dv; // 좌석 점유 상태
		private String h_dmd_seat_att;
		private String h_sgr_no;
		private String h_for_rev_dir_dv;
		private String h_vz_msg_dv_cd;
		private String h_intg_msg_nm;

		public String getH_sgr_no() {
			return h_sgr_no;
		}

		public String getH_seat_no() {
			return h_seat_no;
		}

		public String getH_con_seat_no() {
			return h_con_seat_no;
		}

		public String getH_sale_psb_flg() {
			return h_sale_psb_flg;
		}

		public String getH_no_off_free_dv() {
			return h_no_off_free_dv;
		}

		public String getH_dmd_seat_att() {
			return h_dmd_seat_att;
		}

		/**
		 * Passes 99 as the second argument to StringUtil.intValue, where the car list passes 0.
		 */
		public int getDmdSeatAttToInt() {
			return StringUtil.intValue(getH_dmd_seat_att(), 99);
		}

		public String getH_for_rev_dir_dv() {
			return h_for_rev_dir_dv;
		}

		public String getH_vz_msg_dv_cd() {
			return h_vz_msg_dv_cd;
		}

		public String getH_intg_msg_nm() {
			return h_intg_msg_nm;
		}
		
		public void setSelected(boolean selected) {
			this.isSelected = selected;
		}

		public boolean isSelected() {
			return isSelected;
		}
	}
	
	/**
	 * Holds two window position values as raw strings; nothing here converts or checks them.
	 */
	public class WindowInfo {
		private String clsLocRt;
		private String stLocRt;
		
		public String getStLocRt() {
			return stLocRt;
		}
		public String getClsLocRt() {
			return clsLocRt;
		}
	}

	@Override
	public ReservationSeatListResponse getResponse() {
		return (ReservationSeatListResponse) super.getResponse();
	}

	@Override
	public int getId() {
		return R.id.dao_seat_info_list;
	}
}

package com.renbevan.talk.vo;

import com.renbevan.talk.network.data.certification.ReservationRequest;

import java.io.Serializable;

/**
 * Serializable, so field changes affect any stored or passed copies of this object.
 */
public class ReservationData implements Serializable{
	/**
	 * Possible values for mMemberType; the type is held as a plain String, so any other value is
	 * also accepted.
	 */
	public static final String MEMBER_RESERVATION = "MEMBER_RESERVATION";
	public static final String MEMBER_RESERVATION_AIRPORT_BUS = "MEMBER_RESERVATION_AIRPORT_BUS";
	public static final String NON_MEMBER_RESERVATION = "NON_MEMBER_RESERVATION";
	
	/**
	 * These fields are public and can be written without the setters, which do no checks.
	 */
	public String mMemberType;
	public String mReservationRequest;
	public String mReservationResponse;
	public int mSelectedPosition;
	private String mTxtPnrNo;
	/**
	 * The booking's reservation request; seat selection writes into it when no seat request is
	 * kept yet. Dropping the seat request starts a new one, so no seat carries over.
	 */
	private ReservationRequest rsvParams = new ReservationRequest();
	private ReservationRequest rsvSeatParams;

	public String getMemberType() {
		return mMemberType;
	}
	
	public void setMemberType(String memberType) {
		this.mMemberType = memberType;
	}
	
	public String getTxtPnrNo() {
		return mTxtPnrNo;
	}

	public void setTxtPnrNo(String txtPnrNo) {
		this.mTxtPnrNo = txtPnrNo;
	}

	public String getReservationRequest() {
		return mReservationRequest;
	}
	
	public void setReservationRequest(String reservationRequest) {
		this.mReservationRequest = reservationRequest;
	}
	
	public String getReservationResponse() {
		return mReservationResponse;
	}
	
	public void setReservationResponse(String reservationResponse) {
		this.mReservationResponse = reservationResponse;
	}
	
	public int getSelectedPosition() {
		return mSelectedPosition;
	}
	
	public void setSelectedPosition(int selectedPostion) {
		this.mSelectedPosition = selectedPostion;
	}

	public ReservationRequest getRsvParams() {
		return rsvParams;
	}

	/**
	 * The reservation request with the seats picked in seat selection; null when none are kept.
	 */
	public ReservationRequest getRsvSeatParams() {
		return rsvSeatParams;
	}

	public void setRsvSeatParams(ReservationRequest rsvSeatParams) {
		this.rsvSeatParams = rsvSeatParams;
		if (rsvSeatParams == null) {
			rsvParams = new ReservationRequest();
		}
	}
}

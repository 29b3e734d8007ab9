/*
 * Reuses MemberReservationDao's request, call and response, changing only the Dao id.
 */
package com.renbevan.talk.network.dao.certification;

import com.renbevan.talk.R;

/**
 * 회원간편예매 Dao
 *
 */
public class AirportBusMemberReservationDao extends MemberReservationDao
{
	@Override
	public int getId()
	{
		return R.id.dao_airport_bus_member_reservation;
	}
}

package com.renbevan.talk.application.helper;

import com.renbevan.talk.constants.KTCode;

/**
 * Helpers about reservations and their seats.
 */
public class ReservationListHelper {

    /**
     * A special room (family, business, couple, family room, ondol) by its seat attribute code.
     */
    public static boolean isSpecialRoom(String seatAttCd) {
        for (KTCode.SeatType.SpecialRoom room : KTCode.SeatType.SpecialRoom.values()) {
            if (room.getCode().equals(seatAttCd)) {
                return true;
            }
        }
        return false;
    }
}

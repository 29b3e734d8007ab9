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

    /**
     * A stop that the airport shuttle bus serves, not a train: the airport terminals.
     */
    public static boolean isShuttleBus(String stationName) {
        return KTCode.StationName.INCHEON_AIRPORT_TERMINAL_1.equals(stationName)
                || KTCode.StationName.INCHEON_AIRPORT_TERMINAL_2.equals(stationName);
    }
}

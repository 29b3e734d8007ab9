package com.renbevan.talk.application.helper;

import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.network.dao.myTicket.TicketListBaseDao;
import com.renbevan.talk.network.data.certification.ReservationResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers about reservations and their seats.
 */
public class ReservationListHelper {

    /**
     * Detail ticket kinds of the commuter passes (the other kind-13 tickets are passes).
     */
    private static final List<String> COMMUTATION_KINDS = Arrays.asList(
            KTCode.SubTicketKind.COMM_GENERAL_30, KTCode.SubTicketKind.COMM_GENERAL_15, KTCode.SubTicketKind.COMM_GENERAL_10, KTCode.SubTicketKind.COMM_GENERAL_20,
            KTCode.SubTicketKind.COMM_YOUTH_30, KTCode.SubTicketKind.COMM_YOUTH_15, KTCode.SubTicketKind.COMM_YOUTH_10, KTCode.SubTicketKind.COMM_YOUTH_20);

    /**
     * A special room (family, business, couple, family room, ondol) by its seat attribute code.
     */
    public static boolean isSpecialRoom(String seatAttCd) {
        // An exact, case-sensitive match against every SpecialRoom code.
        for (KTCode.SeatType.SpecialRoom room : KTCode.SeatType.SpecialRoom.values()) {
            if (room.getCode().equals(seatAttCd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reservations in the order of their list type (KTCode.TicketListType): the purchase
     * history latest boarding first, the current and time-save lists soonest first.
     */
    public static List<TicketListBaseDao.ReservationList> getReorderTicketList(String listType, List<TicketListBaseDao.ReservationList> list) {
        // A copy is sorted, so the caller's list keeps its order. A null list gives an empty one.
        List<TicketListBaseDao.ReservationList> reordered = new ArrayList<TicketListBaseDao.ReservationList>();
        if (list != null) {
            reordered.addAll(list);
        }
        Comparator<TicketListBaseDao.ReservationList> byBoarding = new Comparator<TicketListBaseDao.ReservationList>() {
            @Override
            public int compare(TicketListBaseDao.ReservationList a, TicketListBaseDao.ReservationList b) {
                // Keys are compared as strings, so the order is right only while day and time are
                // fixed-width digits. For example, "0930" sorts before "1015", but an unpadded
                // "930" would sort after it.
                return boarding(a).compareTo(boarding(b));
            }
        };
        // Only HISTORY is reversed; any other or null type sorts ascending. Collections.sort is
        // stable, so equal keys keep their incoming order.
        Collections.sort(reordered, KTCode.TicketListType.HISTORY.equals(listType) ? Collections.reverseOrder(byBoarding) : byBoarding);
        return reordered;
    }

    /**
     * The sort key is the first journey's departure day followed by its departure time.
     */
    private static String boarding(ReservationResponse reservation) {
        // A reservation without journeys gets "", which sorts first in ascending lists and last in
        // the history.
        if (reservation.getJrny_infos() == null || reservation.getJrny_infos().getJrny_info().isEmpty()) {
            return "";
        }
        ReservationResponse.JrnyInfo journey = reservation.getJrny_infos().getJrny_info().get(0);
        return journey.getH_dpt_dt() + journey.getH_dpt_tm();
    }

    /**
     * A commuter pass, by the detail ticket kind of a kind-13 ticket.
     */
    public static boolean isCommutationTicket(String schdTkKndCd) {
        // Matches only the eight listed detail kinds. Whether the ticket is kind 13 is not checked
        // here.
        return COMMUTATION_KINDS.contains(schdTkKndCd);
    }

    /**
     * A stop that the airport shuttle bus serves, not a train: the airport terminals.
     */
    public static boolean isShuttleBus(String stationName) {
        // The constants are the receivers, so a null name is simply no match.
        return KTCode.StationName.INCHEON_AIRPORT_TERMINAL_1.equals(stationName)
                || KTCode.StationName.INCHEON_AIRPORT_TERMINAL_2.equals(stationName);
    }
}

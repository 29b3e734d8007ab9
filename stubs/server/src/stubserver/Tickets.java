package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's tickets, from the held reservations (Reservations): the list (myTicket.TicketListBase;
 * txtIndex "1" the reservations not paid yet and the tickets of today on, "2" the tickets of the
 * boarding days hAbrdDtFrom to hAbrdDtTo, "3" the tickets of today on leaving from the station
 * tsRsStnCd, for the time-save service), the detail of a ticket by its sale ids
 * (refund.TicketDetail), the cancel of a reservation not paid yet (reservationCancel.RsvCancel)
 * and its check (RsvCancelCheck: done once the reservation is no longer held), the return of a sold
 * ticket by its sale ids (refund.TicketRefund: the reservation is gone, its seats free again), the
 * weather at a station (ticket.Weather), and the sending of a ticket: its inquiry
 * (certification.TicketRsvInquiry) and its present (giftInfo.TicketPresent), which moves it to the
 * recipient, a member (hidPbpAcepPsMbFlg "Y", by customer number) or a non-member (name, phone and
 * password), whose list then holds it.
 *
 * A member's list is that of the member logged in under the Key (hiduserYn "Y"); a non-member's is
 * that of the name, phone and password given ("N"), or P114 (a success code: the app goes on to
 * booking) when they hold no reservation. A paid reservation is one ticket ("스마트티켓", all its
 * seats); an issued pass or commuter pass (Passes.ISSUED) one kind-13 ticket, in the purchase
 * history.
 *
 * Weather: data/weather.csv gives each region its stations, its yearly mean temperature, its
 * seasonal swing and a cycle of skies; the sky of a day is the cycle's entry for the day of the
 * year (rain turns to snow below 0℃), the temperature follows the season and the hour.
 */
class Tickets {

    static final String SMART_TICKET = "스마트티켓";
    private static final String ISSUED = "01", RESERVED = "02";

    private final StubServer server;
    private final Trains trains;
    private final Map<String, String[]> regions = new HashMap<>();

    Tickets(StubServer server, Trains trains) throws IOException {
        this.server = server;
        this.trains = trains;
        List<String> lines = Files.readAllLines(StubServer.data("weather.csv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] c = line.split(",");
            for (String station : c[1].split(";")) {
                regions.put(station, c);
            }
        }
    }

    Map<String, Object> answer(String action, Map<String, String> q) {
        switch (action) {
            case "myTicket.TicketListBase":
                return list(q);
            case "refund.TicketDetail":
                return detail(q);
            case "reservationCancel.RsvCancel":
                return cancel(q);
            case "certification.TicketRsvInquiry":
                Object found = sendable(q);
                return found instanceof Reservations.Reservation ? Reservations.answer((Reservations.Reservation) found, StubServer.ok("IRG000000", "정상적으로 조회되었습니다.")) : cast(found);
            case "giftInfo.TicketPresent":
                return present(q);
            case "reservationCancel.RsvCancelCheck":
                return Reservations.get(q.get("txtPnrNo")) == null ? StubServer.ok("IRG000000", "예약 취소가 확인되었습니다.")
                        : StubServer.fail(StubServer.ERR, "취소되지 않은 예약입니다.");
            case "refund.TicketRefund":
                return refund(q);
            default:
                return weather(q);
        }
    }

    /**
     * The reservations of the member logged in (and the passes issued to the member), or of the
     * non-member given; null when neither.
     */
    private List<Reservations.Reservation> owned(Map<String, String> q) {
        String member = StubServer.memberOf(q.get("Key"));
        boolean nonMember = "N".equals(q.get("hiduserYn"));
        if (!nonMember && member == null) {
            return null;
        }
        List<Reservations.Reservation> owned = new ArrayList<>(Passes.ISSUED);
        owned.removeIf(p -> nonMember || !member.equals(p.memberNo));
        for (Reservations.Reservation r : Reservations.all()) {
            if (nonMember ? r.memberNo == null && r.custNm.equals(q.get("hidName")) && r.cpNo.equals(q.get("hidTeleNo")) && r.custPw.equals(q.get("hidPwd"))
                    : member.equals(r.memberNo)) {
                owned.add(r);
            }
        }
        return owned;
    }

    private Map<String, Object> list(Map<String, String> q) {
        List<Reservations.Reservation> owned = owned(q);
        if (owned == null) {
            return StubServer.needLogin();
        } else if (owned.isEmpty() && "N".equals(q.get("hiduserYn"))) {
            return StubServer.ok("P114", "입력하신 정보로 예약된 내역이 없습니다. 승차권을 예매하여 주십시오.");
        }
        String index = q.getOrDefault("txtIndex", "1"), today = LocalDate.now().format(Trains.DATE);
        String from = q.getOrDefault("hAbrdDtFrom", ""), to = q.getOrDefault("hAbrdDtTo", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reservations.Reservation r : owned) {
            Passes.PassReservation pass = r instanceof Passes.PassReservation ? (Passes.PassReservation) r : null;
            String boarding = pass != null ? pass.startDt : r.journeys.get(0).dptDt;
            // A pass is listed in the purchase history only.
            boolean shown = index.equals("2") ? r.paid && boarding.compareTo(from) >= 0 && boarding.compareTo(to) <= 0
                    : index.equals("3") ? pass == null && r.paid && boarding.compareTo(today) >= 0
                    && trains.stationCodes.get(r.journeys.get(0).dptStnNm).equals(q.get("tsRsStnCd"))
                    : pass == null && (!r.paid || boarding.compareTo(today) >= 0);
            if (!shown) {
                continue;
            }
            Map<String, Object> m = Reservations.answer(r, new LinkedHashMap<>());
            m.put("h_rsv_stt_cd", r.paid ? ISSUED : RESERVED);
            List<Map<String, Object>> tickets = new ArrayList<>();
            if (r.paid) {
                List<Map<String, String>> trainInfo = new ArrayList<>();
                for (int k = 0; k < Math.max(1, r.journeys.size()); k++) {
                    Map<String, String> t = saleIds(r);
                    t.put("h_pbp_acep_tgt_flg", "N");
                    t.put("h_tk_knd_nm", pass != null ? pass.name : SMART_TICKET);
                    trainInfo.add(t);
                }
                tickets.add(Map.of("train_info", trainInfo));
            }
            m.put("ticket_list", tickets);
            list.add(m);
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.put("reservation_list", list);
        return m;
    }

    private static Map<String, String> saleIds(Reservations.Reservation r) {
        Map<String, String> ids = new LinkedHashMap<>();
        ids.put("h_orgtk_wct_no", r.wctNo);
        ids.put("h_orgtk_ret_sale_dt", r.saleDt);
        ids.put("h_orgtk_sale_sqno", r.saleSqno);
        ids.put("h_orgtk_ret_pwd", r.retPwd);
        return ids;
    }

    private Map<String, Object> detail(Map<String, String> q) {
        List<Reservations.Reservation> sold = new ArrayList<>(Reservations.all());
        sold.addAll(Passes.ISSUED);
        for (Reservations.Reservation r : sold) {
            if (r instanceof Passes.PassReservation && r.saleSqno.equals(q.get("saleSqNo")) && r.retPwd.equals(q.get("retPwd"))) {
                return passDetail((Passes.PassReservation) r);
            } else if (sold(r, q)) {
                Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
                m.putAll(saleIds(r));
                boolean special = "2".equals(r.journeys.get(0).psrmClCd);
                m.put("h_pnr_no", r.pnrNo);
                m.put("h_tk_knd_cd", special ? "74" : "72");
                m.put("h_tk_knd_nm", SMART_TICKET);
                m.put("h_tk_stt_cd", ISSUED);
                m.put("h_ret_flg", "N");
                m.put("h_pbp_acep_tgt_flg", "N");
                m.put("h_abrd_ps_nm", r.memberNo == null ? r.custNm : server.memberName(r.memberNo));
                m.put("h_sale_dt", r.saleDt);
                m.put("h_sale_tm", r.saleTm);
                m.put("h_tot_rcvd_amt", String.valueOf(r.amount));
                List<Map<String, Object>> infos = new ArrayList<>();
                for (Reservations.Journey j : r.journeys) {
                    List<Map<String, String>> seats = new ArrayList<>();
                    for (Reservations.Seat s : j.seats) {
                        seats.add(Map.of("h_srcar_no", s.carNo, "h_seat_no", s.seatNo, "h_psg_tp_nm", s.kind, "h_rcvd_amt", String.valueOf(s.amount)));
                    }
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("h_trn_clsf_cd", j.trnClsfCd);
                    info.put("h_trn_clsf_nm", j.trnClsfNm);
                    info.put("h_trn_no", j.trnNo);
                    info.put("h_trn_gp_cd", j.trnGpCd);
                    info.put("h_run_dt", j.runDt);
                    info.put("h_jrny_tp_cd", r.journeys.size() > 1 ? "14" : "11");
                    info.put("h_psrm_cl_nm", "2".equals(j.psrmClCd) ? "특실" : "일반실");
                    info.put("h_dpt_dt", j.dptDt);
                    info.put("h_dpt_tm", j.dptTm);
                    info.put("h_dpt_rs_stn_nm", j.dptStnNm);
                    info.put("h_arv_dt", j.arvDt);
                    info.put("h_arv_tm", j.arvTm);
                    info.put("h_arv_rs_stn_cd", j.arvStnCd);
                    info.put("h_arv_rs_stn_nm", j.arvStnNm);
                    info.put("tk_seat_info", seats);
                    infos.add(info);
                }
                m.put("ticket_infos", Map.of("ticket_info", infos));
                return m;
            }
        }
        return StubServer.fail(StubServer.ERR, "승차권 정보를 찾을 수 없습니다.");
    }

    /** The reservation is the sold one of the sale ids asked. */
    private static boolean sold(Reservations.Reservation r, Map<String, String> q) {
        return r.paid && r.saleDt.equals(q.get("saleDt")) && r.wctNo.equals(q.get("wctNo")) && r.saleSqno.equals(q.get("saleSqNo"))
                && r.retPwd.equals(q.get("retPwd"));
    }

    private Map<String, Object> refund(Map<String, String> q) {
        for (Reservations.Reservation r : Reservations.all()) {
            if (sold(r, q)) {
                if (r.memberNo != null && !r.memberNo.equals(StubServer.memberOf(q.get("Key")))) {
                    return StubServer.needLogin();
                }
                Reservations.cancel(r);
                return StubServer.ok("IRG000000", String.format("반환되었습니다. 반환 금액은 %,d원입니다.", r.amount));
            }
        }
        return StubServer.fail(StubServer.ERR, "승차권 정보를 찾을 수 없습니다.");
    }

    /**
     * A pass's or commuter pass's ticket (kind "13"): its period as the days of its first train
     * (a pass has none, so one entry with the period), its passenger and benefit station.
     */
    private Map<String, Object> passDetail(Passes.PassReservation p) {
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.putAll(saleIds(p));
        m.put("h_pnr_no", p.pnrNo);
        m.put("h_tk_knd_cd", p.tkKndCd);
        m.put("h_schd_tk_knd_cd", p.schdTkKndCd);
        m.put("h_tk_knd_nm", p.name);
        m.put("h_tk_stt_cd", ISSUED);
        m.put("h_ret_flg", "N");
        m.put("h_abrd_ps_nm", p.psgNm);
        m.put("h_sale_dt", p.saleDt);
        m.put("h_sale_tm", p.saleTm);
        m.put("h_dscp_no", p.pnrNo);
        m.put("h_tot_rcvd_amt", String.valueOf(p.amount));
        m.put("h_wct_nm", stationName(p.wctStnCd));
        List<Map<String, String>> infos = new ArrayList<>();
        for (Reservations.Journey j : p.journeys) {
            infos.add(Map.of("h_dpt_dt", p.startDt, "h_arv_dt", p.endDt, "h_dpt_rs_stn_nm", j.dptStnNm, "h_arv_rs_stn_nm", j.arvStnNm, "h_trn_clsf_nm", j.trnClsfNm));
        }
        if (infos.isEmpty()) {
            infos.add(Map.of("h_dpt_dt", p.startDt, "h_arv_dt", p.endDt));
        }
        m.put("ticket_infos", Map.of("ticket_info", infos));
        return m;
    }

    private Map<String, Object> cancel(Map<String, String> q) {
        Reservations.Reservation r = Reservations.get(q.get("txtPnrNo"));
        if (r == null) {
            return StubServer.fail(StubServer.ERR, "예약 내역이 없습니다.");
        } else if (r.memberNo != null && !r.memberNo.equals(StubServer.memberOf(q.get("Key")))) {
            return StubServer.needLogin();
        } else if (r.paid) {
            return StubServer.fail(StubServer.ERR, "결제된 예약은 반환하여 주십시오.");
        }
        Reservations.cancel(r);
        return StubServer.ok("IRG000000", "예약이 취소되었습니다.");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object answer) {
        return (Map<String, Object>) answer;
    }

    /** The sender's issued ticket of the PNR (hidPnrNo), or the error that keeps it from being sent. */
    private static Object sendable(Map<String, String> q) {
        Reservations.Reservation r = Reservations.get(q.get("hidPnrNo"));
        if (r == null || !r.paid) {
            return StubServer.fail(StubServer.ERR, "보낼 수 있는 승차권이 없습니다.");
        } else if (r.memberNo != null && !r.memberNo.equals(StubServer.memberOf(q.get("Key")))) {
            return StubServer.needLogin();
        }
        return r;
    }

    private synchronized Map<String, Object> present(Map<String, String> q) {
        Object found = sendable(q);
        if (!(found instanceof Reservations.Reservation)) {
            return cast(found);
        }
        Reservations.Reservation r = (Reservations.Reservation) found;
        String name = q.getOrDefault("hidAcepPsNm", ""), phone = q.getOrDefault("hidAcepPsTeln", ""), pw = q.getOrDefault("hidAcepPwd", "");
        if ("Y".equals(q.get("hidPbpAcepPsMbFlg"))) {
            if (server.memberName(q.get("hidPbpAcepPsCustMgNo")) == null) {
                return StubServer.fail(StubServer.ERR, "받는 분의 회원 정보를 찾을 수 없습니다.");
            }
            r.memberNo = q.get("hidPbpAcepPsCustMgNo");
        } else if (name.isEmpty() || phone.length() < 10 || pw.length() != 5) {
            return StubServer.fail(StubServer.ERR, "받는 분 정보(이름, 전화번호, 비밀번호)를 확인하여 주십시오.");
        } else {
            r.memberNo = null;
            r.custNm = name;
            r.cpNo = phone;
            r.custPw = pw;
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "승차권을 보냈습니다.");
        m.put("rsv_infos", Map.of("rsv_info", List.of(Map.of("h_psb_rsv_no", r.pnrNo))));
        return m;
    }

    /** The name of the station with the code, or null. */
    private String stationName(String code) {
        for (Map.Entry<String, String> e : trains.stationCodes.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        return null;
    }

    private Map<String, Object> weather(Map<String, String> q) {
        String station = stationName(q.get("stnCd"));
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(q.getOrDefault("fcstDate", "") + q.getOrDefault("fcstTime", ""), java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        } catch (DateTimeParseException e) {
            return StubServer.fail(StubServer.ERR, "예보 일시가 올바르지 않습니다.");
        }
        String[] region = regions.get(station);
        if (region == null) {
            return StubServer.fail(StubServer.ERR, "날씨 정보가 없는 역입니다.");
        }
        double season = Math.cos(2 * Math.PI * (at.getDayOfYear() - 15) / 365.0);
        double daily = Math.cos(2 * Math.PI * (at.getHour() - 15) / 24.0);
        double degree = Double.parseDouble(region[2]) - Double.parseDouble(region[3]) * season + 4 * daily;
        String[] skies = region[4].split(";");
        String sky = skies[at.getDayOfYear() % skies.length];
        if (sky.equals("비") && degree < 0) {
            sky = "눈";
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.put("stnNm", region[0] + " (" + station + ")");
        m.put("base", sky);
        m.put("degree", String.format("%.1f", degree));
        m.put("condition", sky.equals("비") ? 1 : sky.equals("눈") ? 3 : 0);
        return m;
    }
}

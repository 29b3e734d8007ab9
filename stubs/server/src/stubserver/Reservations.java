package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reservations: the member (certification.MemberReservation, a logged-in Key) and non-member
 * (nonMember.NonMemTicket, name, phone and password) reservation, the deferred-discount check
 * (certification.DefferedCert), and, on a paid reservation, the issue check
 * (reservation.RsvDetailView) and the issue (selTicket.SelTicketSucc), and the return of a
 * journey's extra products (addService.ExtraProductReturn).
 *
 * A reservation holds one or two journeys (txtJrnyCnt; journey n: txtTrnNo, txtRunDt,
 * txtDptRsStnCd, txtArvRsStnCd, txtPsrmClCd "2" = special class; an airport bus run is asked by
 * its day and time instead, see leg) for the passengers given by kind
 * (txtPsgTpCd, txtCompaCnt, txtDiscKndCd: "3" child, discount "204" senior, "205"/"206" disabled,
 * else adult). Its seats are the chosen ones (journey 1: txtSrcarNo{i}/txtSeatNo{i}, journey 2:
 * txtSrcarNo1_{i}/txtSeatNo1_{i}) or, without a choice, the first car of the class with free
 * seats for all passengers (no wheelchair seat); they join Seats.taken. The amount is the
 * journeys' fares (Trains.fare) for those passengers; seat i of each journey is passenger i (kinds
 * in the order adult, child, senior, disabled) with that passenger's fare. A reservation is held
 * unpaid until payment sets paid and sells it (sell: sale day and time, sale number, return
 * password); the issue needs it paid. A sold one's seats can be changed (myTicket.ChangeTicket).
 */
public class Reservations {

    static final String NO_SEAT = "WRI411345";
    static final String CANNOT_CHANGE = "WRT800067";
    /** The sales window of the app. */
    static final String WCT_NO = "08001";

    private static final Map<String, Reservation> RESERVATIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final AtomicInteger SALE_SEQ = new AtomicInteger();
    static final String[] KIND_NAMES = {"어른", "어린이", "경로", "중증장애인", "경증장애인"};

    public static class Reservation {
        public String pnrNo, wctNo, jobSqNo1, jobSqNo2;
        /** Time of the last change (microseconds), which the issue must give back. */
        public String chgMcrSec;
        /**
         * The member's session Key and member number; null for a non-member, who has name, phone
         * and password.
         */
        public String key, memberNo, custNm, cpNo, custPw;
        /** The sale, once paid. */
        public String saleDt, saleTm, saleSqno, retPwd;
        /** Total to pay, in won. */
        public int amount;
        public boolean paid, issued;
        public final List<Journey> journeys = new ArrayList<>();
    }

    public static class Journey {
        public String jrnySqno, rsvChgNo, trnNo, trnGpCd, trnClsfCd, trnClsfNm, runDt, psrmClCd;
        public String dptStnNm, dptDt, dptTm, arvStnCd, arvStnNm, arvDt, arvTm;
        public int amount;
        public final List<Seat> seats = new ArrayList<>();
    }

    /** A seat of a journey, with its passenger's kind and fare. */
    public static class Seat {
        public String carNo, seatNo, kind;
        public int amount;
    }

    /** The reservations, in the order they were made. */
    public static List<Reservation> all() {
        List<Reservation> all = new ArrayList<>(RESERVATIONS.values());
        all.sort((a, b) -> a.pnrNo.compareTo(b.pnrNo));
        return all;
    }

    /** Cancels a reservation: it is gone and its seats are free again. */
    static synchronized void cancel(Reservation r) {
        RESERVATIONS.remove(r.pnrNo);
        for (Journey j : r.journeys) {
            for (Seat s : j.seats) {
                Seats.taken(j.trnNo, j.runDt, s.carNo).remove(s.seatNo);
            }
        }
    }

    /** Sells a paid reservation: its sale day and time, sale number and return password. */
    static void sell(Reservation r) {
        LocalDateTime now = LocalDateTime.now();
        r.saleDt = now.format(Trains.DATE);
        r.saleTm = now.format(Trains.TIME);
        r.saleSqno = String.format("%05d", SALE_SEQ.incrementAndGet());
        r.retPwd = String.format("%05d", Math.floorMod(r.pnrNo.hashCode() * 31 + r.saleSqno.hashCode(), 100000));
    }

    public static Reservation get(String pnrNo) {
        return pnrNo == null ? null : RESERVATIONS.get(pnrNo);
    }

    static Map<String, Object> answer(String action, Map<String, String> q, Trains trains) {
        switch (action) {
            case "certification.MemberReservation":
                return StubServer.isLoggedIn(q.get("Key")) ? reserve(q, trains, q.get("Key")) : StubServer.needLogin();
            case "nonMember.NonMemTicket":
                String name = q.getOrDefault("txtCustNm", "").trim(), pw = q.getOrDefault("txtCustPw", "");
                if (name.isEmpty() || q.getOrDefault("txtCpNo", "").replaceAll("[^0-9]", "").length() < 9 || pw.length() != 5) {
                    return StubServer.fail(StubServer.ERR, "비회원 정보(이름, 전화번호, 비밀번호)를 확인하여 주십시오.");
                }
                return reserve(q, trains, null);
            case "certification.DefferedCert":
                return defferedCert(q);
            case "reservation.RsvDetailView":
                return issueCheck(q);
            case "selTicket.SelTicketSucc":
                return issue(q);
            case "addService.ExtraProductReturn":
                return extraProductReturn(q);
            case "myTicket.ChangeTicket":
                return change(q, trains);
            default:
                return null;
        }
    }

    private static synchronized Map<String, Object> reserve(Map<String, String> q, Trains trains, String key) {
        String code = q.get("mutMrkVrfCd");
        if (code != null && !code.isEmpty() && !StubServer.isWaitCode(code)) {
            return StubServer.fail(StubServer.ERR, "인증코드가 올바르지 않습니다.");
        }
        int jrnyCnt = number(q.get("txtJrnyCnt"));
        int[] psg = new int[5];
        int total = 0;
        List<Integer> kinds = new ArrayList<>();
        for (int n = 1; q.containsKey("txtPsgTpCd" + n); n++) {
            int count = number(q.get("txtCompaCnt" + n));
            String disc = q.getOrDefault("txtDiscKndCd" + n, "");
            int kind = disc.equals("204") ? 2 : disc.equals("205") ? 3 : disc.equals("206") ? 4 : "3".equals(q.get("txtPsgTpCd" + n)) ? 1 : 0;
            psg[kind] += Math.max(0, count);
            total += Math.max(0, count);
        }
        for (int kind = 0; kind < 5; kind++) {
            for (int n = 0; n < psg[kind]; n++) {
                kinds.add(kind);
            }
        }
        if (jrnyCnt < 1 || jrnyCnt > 2 || total < 1) {
            return StubServer.fail(StubServer.ERR, "여정 또는 승객 정보가 올바르지 않습니다.");
        }

        Reservation r = new Reservation();
        for (int k = 1; k <= jrnyCnt; k++) {
            Trains.Leg leg = leg(trains, q, k);
            if (leg == null) {
                return StubServer.fail(StubServer.ERR, "열차 정보를 찾을 수 없습니다.");
            }
            if (leg.dpt().isBefore(LocalDateTime.now())) {
                return StubServer.fail(StubServer.ERR, "출발시각이 지난 열차입니다.");
            }
            boolean special = "2".equals(q.get("txtPsrmClCd" + k));
            Journey j = new Journey();
            j.jrnySqno = String.format("%03d", k);
            j.rsvChgNo = "000";
            j.trnNo = leg.t.no;
            j.trnGpCd = leg.t.gp;
            j.trnClsfCd = leg.t.clsf;
            j.trnClsfNm = trains.groups.get(leg.t.gp).clsfNm;
            j.runDt = leg.runDt.format(Trains.DATE);
            j.psrmClCd = special ? "2" : "1";
            j.dptStnNm = leg.t.stops.get(leg.i).stn;
            j.dptDt = leg.dpt().format(Trains.DATE);
            j.dptTm = leg.dpt().format(Trains.TIME);
            j.arvStnNm = leg.t.stops.get(leg.j).stn;
            j.arvStnCd = trains.stationCodes.get(j.arvStnNm);
            j.arvDt = leg.arv().format(Trains.DATE);
            j.arvTm = leg.arv().format(Trains.TIME);
            j.amount = trains.fare(leg, special, psg);
            String error = seats(q, k, leg.t, j, total);
            if (error != null) {
                return StubServer.fail(error.equals(NO_SEAT) ? NO_SEAT : StubServer.ERR, error.equals(NO_SEAT) ? "잔여석이 없습니다." : error);
            }
            for (int i = 0; i < j.seats.size(); i++) {
                int[] one = new int[5];
                int kind = kinds.get(Math.min(i, kinds.size() - 1));
                one[kind] = 1;
                j.seats.get(i).kind = KIND_NAMES[kind];
                j.seats.get(i).amount = trains.fare(leg, special, one);
            }
            r.journeys.add(j);
            r.amount += j.amount;
        }
        for (Journey j : r.journeys) {
            for (Seat s : j.seats) {
                Seats.taken(j.trnNo, j.runDt, s.carNo).add(s.seatNo);
            }
        }

        int seq = SEQ.incrementAndGet();
        r.pnrNo = LocalDate.now().format(Trains.DATE) + String.format("%05d", seq);
        r.wctNo = WCT_NO;
        r.jobSqNo1 = String.format("%05d", seq * 2 - 1);
        r.jobSqNo2 = jrnyCnt > 1 ? String.format("%05d", seq * 2) : "";
        r.chgMcrSec = String.valueOf(ChronoUnit.MICROS.between(Instant.EPOCH, Instant.now()));
        r.key = key;
        r.memberNo = StubServer.memberOf(key);
        if (key == null) {
            r.custNm = q.get("txtCustNm").trim();
            r.cpNo = q.get("txtCpNo");
            r.custPw = q.get("txtCustPw");
        }
        RESERVATIONS.put(r.pnrNo, r);

        return answer(r, StubServer.ok("IRG000000", "예약되었습니다. 결제기한 내에 결제하여 주십시오."));
    }

    /** The reservation as its answer gives it: numbers, amount and journeys with their seats. */
    static Map<String, Object> answer(Reservation r, Map<String, Object> m) {
        List<Map<String, Object>> infos = new ArrayList<>();
        for (Journey j : r.journeys) {
            List<Map<String, String>> seats = new ArrayList<>();
            for (Seat s : j.seats) {
                seats.add(Map.of("h_srcar_no", s.carNo, "h_seat_no", s.seatNo));
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("h_jrny_sqno", j.jrnySqno);
            info.put("h_rsv_chg_no", j.rsvChgNo);
            info.put("h_trn_no", j.trnNo);
            info.put("h_trn_clsf_nm", j.trnClsfNm);
            info.put("h_run_dt", j.runDt);
            info.put("h_psrm_cl_cd", j.psrmClCd);
            info.put("h_dpt_rs_stn_nm", j.dptStnNm);
            info.put("h_dpt_dt", j.dptDt);
            info.put("h_dpt_tm", j.dptTm);
            info.put("h_arv_rs_stn_nm", j.arvStnNm);
            info.put("h_arv_dt", j.arvDt);
            info.put("h_arv_tm", j.arvTm);
            info.put("h_rcvd_amt", String.valueOf(j.amount));
            info.put("seat_infos", Map.of("seat_info", seats));
            infos.add(info);
        }
        m.put("h_pnr_no", r.pnrNo);
        m.put("h_jrny_cnt", String.valueOf(r.journeys.size()));
        m.put("h_wct_no", r.wctNo);
        m.put("h_tmp_job_sqno1", r.jobSqNo1);
        m.put("h_tmp_job_sqno2", r.jobSqNo2);
        m.put("h_rcvd_amt", String.valueOf(r.amount));
        m.put("jrny_infos", Map.of("jrny_info", infos));
        return m;
    }

    /**
     * Journey k of the request: its train from one station code to the other on its run date; an
     * airport bus (txtTrnGpCd Trains.BUS) is asked by day and time instead (txtDptDt, txtDptTm):
     * the first run between its stops leaving then or later, and not gone yet.
     */
    private static Trains.Leg leg(Trains trains, Map<String, String> q, int k) {
        boolean bus = Trains.BUS.equals(q.get("txtTrnGpCd" + k));
        LocalDate runDt;
        LocalDateTime after;
        int no;
        try {
            runDt = LocalDate.parse(q.getOrDefault((bus ? "txtDptDt" : "txtRunDt") + k, ""), Trains.DATE);
            after = bus ? runDt.atTime(LocalTime.parse(q.getOrDefault("txtDptTm" + k, ""), Trains.TIME)) : null;
            no = bus ? 0 : Integer.parseInt(q.getOrDefault("txtTrnNo" + k, "").trim());
        } catch (DateTimeParseException | NumberFormatException e) {
            return null;
        }
        Trains.Leg best = null;
        for (Trains.Train t : trains.trains) {
            if ((bus ? t.gp.equals(Trains.BUS) : Integer.parseInt(t.no) == no) && t.runsOn(runDt)) {
                int i = -1, j = -1;
                for (int s = 0; s < t.stops.size(); s++) {
                    String stnCd = trains.stationCodes.get(t.stops.get(s).stn);
                    if (stnCd.equals(q.get("txtDptRsStnCd" + k))) {
                        i = s;
                    } else if (stnCd.equals(q.get("txtArvRsStnCd" + k))) {
                        j = s;
                    }
                }
                Trains.Leg leg = i >= 0 && i < j ? new Trains.Leg(t, runDt, i, j) : null;
                if (!bus) {
                    return leg;
                } else if (leg != null && !leg.dpt().isBefore(after) && leg.dpt().isAfter(LocalDateTime.now())
                        && (best == null || leg.dpt().isBefore(best.dpt()))) {
                    best = leg;
                }
            }
        }
        return best;
    }

    /** Puts the journey's seats into j: the chosen ones, else free ones; an error text, or NO_SEAT. */
    private static String seats(Map<String, String> q, int k, Trains.Train t, Journey j, int total) {
        List<Seats.Car> cars = new ArrayList<>();
        for (Seats.Car car : Seats.cars(t)) {
            if (car.special == "2".equals(j.psrmClCd)) {
                cars.add(car);
            }
        }
        String carKey = k == 1 ? "txtSrcarNo" : "txtSrcarNo1_", seatKey = k == 1 ? "txtSeatNo" : "txtSeatNo1_";
        for (int i = 1; !q.getOrDefault(seatKey + i, "").isEmpty(); i++) {
            Seat s = new Seat();
            s.carNo = q.get(carKey + i);
            s.seatNo = q.get(seatKey + i);
            Seats.Car car = null;
            for (Seats.Car c : cars) {
                if (c.no.equals(s.carNo)) {
                    car = c;
                }
            }
            if (car == null || !seatExists(t, j.runDt, car, s.seatNo)) {
                return "좌석 정보를 찾을 수 없습니다.";
            }
            if (!free(t, j.runDt, car, false).contains(s.seatNo) || j.seats.stream().anyMatch(o -> o.carNo.equals(s.carNo) && o.seatNo.equals(s.seatNo))) {
                return "이미 예약된 좌석입니다.";
            }
            j.seats.add(s);
        }
        if (!j.seats.isEmpty()) {
            return null;
        }
        for (Seats.Car car : cars) {
            List<String> free = free(t, j.runDt, car, true);
            if (free.size() >= total) {
                for (String seatNo : free.subList(0, total)) {
                    Seat s = new Seat();
                    s.carNo = car.no;
                    s.seatNo = seatNo;
                    j.seats.add(s);
                }
                return null;
            }
        }
        return NO_SEAT;
    }

    /** The car's seats not taken, in the seat map's order; without wheelchair seats if asked. */
    private static List<String> free(Trains.Train t, String runDt, Seats.Car car, boolean noWheelchair) {
        List<String> free = new ArrayList<>();
        for (Map<String, String> cell : Seats.seats(t, runDt, car)) {
            if ("Y".equals(cell.get("h_sale_psb_flg")) && !(noWheelchair && Seats.WHEELCHAIR.equals(cell.get("h_dmd_seat_att")))) {
                free.add(cell.get("h_seat_no"));
            }
        }
        return free;
    }

    private static boolean seatExists(Trains.Train t, String runDt, Seats.Car car, String seatNo) {
        for (Map<String, String> cell : Seats.seats(t, runDt, car)) {
            if (seatNo.equals(cell.get("h_seat_no"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The deferred-discount certificate: certificate and confirmation numbers given in digits, for
     * a boarding day from today on.
     */
    private static Map<String, Object> defferedCert(Map<String, String> q) {
        String certNo = q.getOrDefault("freeDiscCertNo", ""), authNo = q.getOrDefault("certNo", "");
        boolean dayOk;
        try {
            dayOk = !LocalDate.parse(q.getOrDefault("abrdDt", ""), Trains.DATE).isBefore(LocalDate.now());
        } catch (DateTimeParseException e) {
            dayOk = false;
        }
        if (!certNo.matches("[0-9]+") || !authNo.matches("[0-9]+") || !dayOk) {
            return StubServer.fail(StubServer.ERR, "증명서 번호 또는 승차일자를 확인하여 주십시오.");
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "확인되었습니다.");
        m.put("freeDiscCertNo", certNo);
        return m;
    }

    /** A paid reservation not issued yet, or the error that keeps it from being issued. */
    private static Object issuable(Map<String, String> q) {
        Reservation r = get(q.get("txtPnrNo"));
        if (r == null) {
            return StubServer.fail(StubServer.ERR, "예약 내역이 없습니다.");
        } else if (!r.paid) {
            return StubServer.fail(StubServer.ERR, "결제되지 않은 예약입니다.");
        } else if (r.issued) {
            return StubServer.fail(StubServer.ERR, "이미 발권된 승차권입니다.");
        }
        return r;
    }

    private static int seatCount(Reservation r) {
        int n = 0;
        for (Journey j : r.journeys) {
            n += j.seats.size();
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> issueCheck(Map<String, String> q) {
        Object found = issuable(q);
        if (!(found instanceof Reservation)) {
            return (Map<String, Object>) found;
        }
        Reservation r = (Reservation) found;
        Map<String, Object> m = StubServer.ok("IRG000000", "발권할 수 있습니다.");
        m.put("h_pnr_no", r.pnrNo);
        m.put("h_rsv_chg_tno", r.journeys.get(0).rsvChgNo);
        m.put("h_chg_mcr_sec", r.chgMcrSec);
        m.put("h_seat_cnt", String.valueOf(seatCount(r)));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> issue(Map<String, String> q) {
        Object found = issuable(q);
        if (!(found instanceof Reservation)) {
            return (Map<String, Object>) found;
        }
        Reservation r = (Reservation) found;
        if (!r.chgMcrSec.equals(q.get("h_chg_mcr_sec")) || !String.valueOf(seatCount(r)).equals(q.get("h_seat_cnt"))) {
            return StubServer.fail(StubServer.ERR, "예약 정보가 변경되었습니다. 다시 조회하여 주십시오.");
        }
        r.issued = true;
        return StubServer.ok("IRG000000", "발권되었습니다.");
    }

    /**
     * Extra products (add services) bought with a journey of a held reservation are returned here.
     * The stand-in sells none, so a journey it holds has nothing to return: the error code, as
     * for a reservation or journey it does not hold.
     */
    private static Map<String, Object> extraProductReturn(Map<String, String> q) {
        Reservation r = get(q.get("pnrNo"));
        if (r == null || r.journeys.stream().noneMatch(j -> j.jrnySqno.equals(q.get("jrnySqno")))) {
            return StubServer.fail(StubServer.ERR, "예약 내역이 없습니다.");
        }
        return StubServer.fail(StubServer.ERR, "반환할 부가상품이 없습니다.");
    }

    /**
     * Moves a journey (jrnySqno) of a sold reservation, found by its sale ids and return password,
     * to the car and seat given on its train (scarNo, seatNo, class roomClsfCd), or, when they are
     * empty, to free seats as a reservation gets them; its old seats are free again, and the ticket
     * is sold anew. A seat that can't be had answers NO_SEAT, a ticket that can't be changed
     * CANNOT_CHANGE.
     */
    private static synchronized Map<String, Object> change(Map<String, String> q, Trains trains) {
        Journey old = null;
        Reservation r = null;
        for (Reservation o : all()) {
            for (Journey j : o.journeys) {
                if (o.paid && o.saleDt.equals(q.get("ogtkSaleDd")) && o.wctNo.equals(q.get("ogtkSaleWctNo")) && o.saleSqno.equals(q.get("ogtkSaleSqno"))
                        && o.retPwd.equals(q.get("ogtkRetPwd")) && j.jrnySqno.equals(q.get("jrnySqno")) && j.trnNo.equals(q.get("trnNo")) && j.runDt.equals(q.get("runDt"))) {
                    r = o;
                    old = j;
                }
            }
        }
        Map<String, String> p = new HashMap<>();
        String[][] names = {{"txtTrnNo1", "trnNo"}, {"txtRunDt1", "runDt"}, {"txtDptRsStnCd1", "dptRsStnCd"}, {"txtArvRsStnCd1", "arvRsStnCd"}, {"txtSrcarNo1", "scarNo"}, {"txtSeatNo1", "seatNo"}};
        for (String[] name : names) {
            p.put(name[0], q.getOrDefault(name[1], ""));
        }
        Trains.Leg leg = old == null ? null : leg(trains, p, 1);
        if (leg == null || leg.dpt().isBefore(LocalDateTime.now())) {
            return StubServer.fail(CANNOT_CHANGE, "변경할 수 있는 승차권이 없습니다.");
        }
        Journey moved = new Journey();
        moved.runDt = old.runDt;
        moved.psrmClCd = "2".equals(q.getOrDefault("roomClsfCd", old.psrmClCd)) ? "2" : "1";
        String error = seats(p, 1, leg.t, moved, old.seats.size());
        if (error != null) {
            return StubServer.fail(NO_SEAT, error.equals(NO_SEAT) ? "잔여석이 없습니다." : error);
        }
        for (int i = 0; i < moved.seats.size(); i++) {
            Seat from = old.seats.get(Math.min(i, old.seats.size() - 1)), to = moved.seats.get(i);
            to.kind = from.kind;
            to.amount = from.amount;
            Seats.taken(old.trnNo, old.runDt, to.carNo).add(to.seatNo);
        }
        for (Seat s : old.seats) {
            Seats.taken(old.trnNo, old.runDt, s.carNo).remove(s.seatNo);
        }
        old.seats.clear();
        old.seats.addAll(moved.seats);
        old.psrmClCd = moved.psrmClCd;
        sell(r);
        Map<String, Object> m = StubServer.ok("WRTP20000", "승차권이 변경되었습니다.");
        m.put("saleInfos", List.of(Map.of("saleDt", r.saleDt, "saleWctNo", r.wctNo, "saleSqno", r.saleSqno, "tkRetPwd", r.retPwd)));
        return m;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Discount passes and commuter passes (pass.*), from data/passes.json: the pass menus
 * (DiscountMenu), the days a pass can start and its benefit stations (EnableDate), the
 * reservation of a pass (PassReservation), the schedules of a commuter pass (kind "0001") between
 * two stations on the timetable (CommRsvInquiry) and its reservation (CommReservation).
 *
 * A pass costs its period's price, a commuter pass the one-way adult fares of its schedule for
 * two trips a day over the period; either at its age band's rate (percent), rounded down to 100
 * won. Reservations need a login and are held unpaid with their amount; Payments pays one by its
 * h_pnr_no and then issue() keeps it in ISSUED, what a ticket list shows of an issued pass.
 */
public class Passes {

    static final String COMMUTER = "0001";

    static class Menu {
        String title, type, kind, selectStation, agree;
        int openFrom, openDays;
        List<Period> periods;
        List<Age> ages;
        /** The ticket's detail kind code by age band and period code ("" for any). */
        Map<String, String> schd;
        List<String> stations;
    }

    static class Period {
        String cd, nm;
        int days, price;
    }

    static class Age {
        String cd, nm, guide;
        int min, max, rate;
    }

    /** A held pass or commuter pass; once paid, an issued one. */
    public static class PassReservation extends Reservations.Reservation {
        /** Ticket kind "13" (정기권) and its detail code: a commuter pass's or another pass's. */
        public String tkKndCd = "13", schdTkKndCd;
        public String name, periodNm, startDt, endDt, psgNm;
        /** The benefit station's code, for a pass that needs one. */
        public String wctStnCd;
        // A commuter pass's trains are its journeys: train, stations, start and end date.
    }

    /** Issued passes and commuter passes, in the order they were paid. */
    public static final List<PassReservation> ISSUED = new CopyOnWriteArrayList<>();

    private static final Map<String, PassReservation> HELD = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static List<Menu> menus;

    static synchronized List<Menu> menus() {
        if (menus == null) {
            try {
                menus = StubServer.GSON.fromJson(Files.readString(StubServer.data("passes.json")), new TypeToken<List<Menu>>() {}.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return menus;
    }

    public static PassReservation get(String pnrNo) {
        return pnrNo == null ? null : HELD.get(pnrNo);
    }

    /** Called on a paid reservation: a pass's is issued, with the benefit station paid for. */
    static void issue(Reservations.Reservation r, Map<String, String> q) {
        if (r instanceof PassReservation) {
            PassReservation p = (PassReservation) r;
            p.wctStnCd = q.get("hidWctNo");
            p.issued = true;
            ISSUED.add(p);
        }
    }

    static Map<String, Object> answer(String action, Map<String, String> q, Trains trains) {
        switch (action) {
            case "pass.DiscountMenu":
                return discountMenu();
            case "pass.EnableDate":
                return enableDate(q, trains);
            case "pass.PassReservation":
            case "pass.CommReservation":
                if (!StubServer.isLoggedIn(q.get("Key"))) {
                    return StubServer.needLogin();
                }
                return action.equals("pass.PassReservation") ? reserve(q) : reserveCommuter(q, trains);
            case "pass.CommRsvInquiry":
                return schedules(q, trains);
            default:
                return null;
        }
    }

    private static Menu menu(String kind) {
        for (Menu m : menus()) {
            if (m.kind.equals(kind)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> discountMenu() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Menu m : menus()) {
            List<Map<String, String>> periods = new ArrayList<>(), ages = new ArrayList<>();
            for (Period p : m.periods) {
                periods.add(Map.of("h_cmtr_utl_trm_cd", p.cd, "h_comn_cd_nm", p.nm));
            }
            for (Age a : m.ages) {
                ages.add(Map.of("h_cmtr_utl_age_cd", a.cd, "h_comn_cd_nm", a.nm,
                        "h_min_age", String.valueOf(a.min), "h_max_age", String.valueOf(a.max)));
            }
            Map<String, Object> passData = new LinkedHashMap<>();
            passData.put("h_cmtr_knd_cd", m.kind);
            passData.put("h_select_station", m.selectStation);
            passData.put("pass_periodinfo", periods);
            passData.put("pass_ageinfo", ages);
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("title", m.title);
            menu.put("type", m.type);
            menu.put("agree", m.agree);
            menu.put("passData", passData);
            list.add(menu);
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.put("menu_list", list);
        return m;
    }

    private static List<String> openDates(Menu m) {
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < m.openDays; i++) {
            dates.add(LocalDate.now().plusDays(m.openFrom + i).format(Trains.DATE));
        }
        return dates;
    }

    private static Map<String, Object> enableDate(Map<String, String> q, Trains trains) {
        Menu menu = menu(q.get("txtCmtrKndCd"));
        if (menu == null) {
            return StubServer.fail(StubServer.ERR, "판매하지 않는 정기권입니다.");
        }
        List<Map<String, String>> passInfo = new ArrayList<>(), wctInfo = new ArrayList<>();
        for (String date : openDates(menu)) {
            passInfo.add(Map.of("h_use_open_dt", date));
        }
        for (String stn : menu.stations) {
            wctInfo.add(Map.of("kor_cd_val", stn, "eng_cd_val", trains.stationCodes.get(stn)));
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.put("pass_info", passInfo);
        m.put("wct_info", wctInfo);
        return m;
    }

    private static Period period(Menu menu, String cd) {
        for (Period p : menu.periods) {
            if (p.cd.equals(cd)) {
                return p;
            }
        }
        return null;
    }

    private static Age age(Menu menu, String cd) {
        for (Age a : menu.ages) {
            if (a.cd.equals(cd)) {
                return a;
            }
        }
        return null;
    }

    /**
     * A new reservation of the menu's pass (a commuter pass: of the menu, not the given kind) for
     * its period and age band, starting on one of its open days; null when one of them is not the
     * menu's. Its amount is the period's price at the band's rate.
     */
    private static PassReservation hold(Menu menu, boolean commuter, Map<String, String> q) {
        Period period = menu == null ? null : period(menu, q.get("hidCmtrUtlTrmCd"));
        Age age = menu == null ? null : age(menu, q.get("hidCmtrUtlAgeCd"));
        String openDt = q.get("hidUseOpenDt");
        if (period == null || age == null || commuter != menu.kind.equals(COMMUTER) || !openDates(menu).contains(openDt)) {
            return null;
        }
        PassReservation r = new PassReservation();
        r.pnrNo = "P" + LocalDate.now().format(Trains.DATE) + String.format("%05d", SEQ.incrementAndGet());
        r.wctNo = Reservations.WCT_NO;
        r.key = q.get("Key");
        r.psgNm = StubServer.member(r.key).name;
        r.memberNo = StubServer.memberOf(r.key);
        r.schdTkKndCd = menu.schd.getOrDefault(age.cd + period.cd, menu.schd.get(""));
        r.name = menu.title;
        r.periodNm = period.nm;
        r.startDt = openDt;
        r.endDt = LocalDate.parse(openDt, Trains.DATE).plusDays(period.days - 1).format(Trains.DATE);
        r.amount = period.price * age.rate / 100 / 100 * 100;
        return r;
    }

    private static Map<String, Object> mainInfo(PassReservation r, Map<String, String> q) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("h_pnr_no", r.pnrNo);
        info.put("h_cmtr_knd_cd", q.get("hidCmtrKndCd"));
        info.put("h_cmtr_utl_trm_cd", q.get("hidCmtrUtlTrmCd"));
        info.put("h_cmtr_utl_age_cd", q.get("hidCmtrUtlAgeCd"));
        info.put("h_use_open_dt", r.startDt);
        info.put("h_use_cls_dt", r.endDt);
        info.put("h_rcvd_amt", String.valueOf(r.amount));
        return info;
    }

    private static Map<String, Object> reserve(Map<String, String> q) {
        PassReservation r = hold(menu(q.get("hidCmtrKndCd")), false, q);
        if (r == null) {
            return StubServer.fail(StubServer.ERR, "정기권 종류, 기간, 연령 또는 이용 시작일을 확인하여 주십시오.");
        }
        HELD.put(r.pnrNo, r);
        Map<String, Object> m = StubServer.ok("IRG000000", "예약되었습니다. 결제기한 내에 결제하여 주십시오.");
        m.put("main_info", mainInfo(r, q));
        return m;
    }

    /** The schedule's one-way adult fares, twice a day for each day of the period, at the band's rate. */
    private static int commuterPrice(Menu menu, String periodCd, String ageCd, List<Trains.Leg> legs, Trains trains) {
        Period period = period(menu, periodCd);
        Age age = age(menu, ageCd);
        int fare = 0;
        for (Trains.Leg leg : legs) {
            fare += trains.fare(leg, false, new int[]{1, 0, 0, 0, 0});
        }
        return period == null || age == null ? 0 : fare * 2 * period.days * age.rate / 100 / 100 * 100;
    }

    /**
     * One schedule for each train group (a transfer: each pair of groups and transfer station)
     * from one station to the other on the day, with its first train of that day.
     */
    private static Map<String, Object> schedules(Map<String, String> q, Trains trains) {
        Menu menu = menu(q.get("txtCmtrKndCd"));
        LocalDate date;
        try {
            date = LocalDate.parse(q.getOrDefault("selGoAbrdDt", ""), Trains.DATE);
        } catch (DateTimeParseException e) {
            return StubServer.fail(StubServer.ERR, "이용 시작일이 올바르지 않습니다.");
        }
        if (menu == null || !menu.kind.equals(COMMUTER)) {
            return StubServer.fail(StubServer.ERR, "정기권 종류를 확인하여 주십시오.");
        }
        String from = q.get("txtGoStart"), to = q.get("txtGoEnd");
        List<Trains.Leg[]> trips = new ArrayList<>();
        if ("1".equals(q.get("radChgTrnDvCd"))) {
            for (Trains.Leg leg : trains.legs(from, to, date, null)) {
                trips.add(new Trains.Leg[]{leg});
            }
        } else {
            trips = trains.transfers(from, to, date, null);
        }
        Map<String, Trains.Leg[]> first = new LinkedHashMap<>();
        trips.sort((a, b) -> a[0].dpt().compareTo(b[0].dpt()));
        for (Trains.Leg[] trip : trips) {
            StringBuilder key = new StringBuilder();
            for (Trains.Leg leg : trip) {
                key.append(leg.t.gp).append('/').append(leg.t.stops.get(leg.j).stn).append('/');
            }
            first.putIfAbsent(key.toString(), trip);
        }
        if (first.isEmpty()) {
            return StubServer.fail("WRG000000", "조회 조건에 맞는 열차가 없습니다.");
        }
        List<Map<String, Object>> schedules = new ArrayList<>();
        for (Trains.Leg[] trip : first.values()) {
            String price = String.valueOf(commuterPrice(menu, q.get("txtCmtrUtlTrmCd"), q.get("txtCmtrUtlAgeCd"), List.of(trip), trains));
            List<Map<String, String>> list = new ArrayList<>();
            for (Trains.Leg leg : trip) {
                String dpt = leg.t.stops.get(leg.i).stn, arv = leg.t.stops.get(leg.j).stn;
                list.add(Map.of("h_trn_no", leg.t.no, "h_trn_gp_cd", leg.t.gp, "h_schd_prc", price,
                        "h_dpt_rs_stn_cd", trains.stationCodes.get(dpt), "h_dpt_rs_stn_nm", dpt,
                        "h_arv_rs_stn_cd", trains.stationCodes.get(arv), "h_arv_rs_stn_nm", arv));
            }
            schedules.add(Map.of("train_list", list));
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.put("schedule_info", schedules);
        return m;
    }

    /** Train no of the given group from station code to station code, running on the date; null if none. */
    private static Trains.Leg leg(Trains trains, String no, String gp, String dptCd, String arvCd, LocalDate date) {
        for (Trains.Train t : trains.trains) {
            if (t.no.equals(no) && t.gp.equals(gp) && t.runsOn(date)) {
                int i = -1, j = -1;
                for (int s = 0; s < t.stops.size(); s++) {
                    String code = trains.stationCodes.get(t.stops.get(s).stn);
                    i = code.equals(dptCd) ? s : i;
                    j = code.equals(arvCd) ? s : j;
                }
                return i >= 0 && i < j ? new Trains.Leg(t, date, i, j) : null;
            }
        }
        return null;
    }

    private static Map<String, Object> reserveCommuter(Map<String, String> q, Trains trains) {
        Menu menu = menu(q.get("hidCmtrKndCd"));
        PassReservation r = hold(menu, true, q);
        if (r == null) {
            return StubServer.fail(StubServer.ERR, "정기권 종류, 기간, 연령 또는 이용 시작일을 확인하여 주십시오.");
        }
        LocalDate date = LocalDate.parse(r.startDt, Trains.DATE);
        boolean transfer = !q.getOrDefault("hidTrnNo2", "").isEmpty();
        List<Trains.Leg> legs = new ArrayList<>();
        legs.add(leg(trains, q.get("hidTrnNo1"), q.get("hidTrnGpCd1"), q.get("hidAppDptStnCd"),
                transfer ? q.get("hidChtrnStnCd") : q.get("hidAppArvStnCd"), date));
        if (transfer) {
            legs.add(leg(trains, q.get("hidTrnNo2"), q.get("hidTrnGpCd2"), q.get("hidChtrnStnCd"), q.get("hidAppArvStnCd"), date));
        }
        if (legs.contains(null)) {
            return StubServer.fail(StubServer.ERR, "열차 정보를 찾을 수 없습니다.");
        }
        for (Trains.Leg leg : legs) {
            Reservations.Journey j = new Reservations.Journey();
            j.trnNo = leg.t.no;
            j.trnClsfNm = trains.groups.get(leg.t.gp).clsfNm;
            j.dptStnNm = leg.t.stops.get(leg.i).stn;
            j.arvStnNm = leg.t.stops.get(leg.j).stn;
            j.dptTm = leg.dpt().format(Trains.TIME);
            j.arvTm = leg.arv().format(Trains.TIME);
            j.dptDt = r.startDt;
            j.arvDt = r.endDt;
            r.journeys.add(j);
        }
        r.amount = commuterPrice(menu, q.get("hidCmtrUtlTrmCd"), q.get("hidCmtrUtlAgeCd"), legs, trains);
        HELD.put(r.pnrNo, r);

        Map<String, Object> info = mainInfo(r, q);
        info.put("h_cmtr_utl_trm_nm", r.periodNm);
        info.put("h_app_dpt_stn_nm", r.journeys.get(0).dptStnNm);
        info.put("h_chtrn_rs_stn_nm", transfer ? r.journeys.get(0).arvStnNm : "");
        info.put("h_app_arv_stn_nm", r.journeys.get(legs.size() - 1).arvStnNm);
        Map<String, Object> m = StubServer.ok("IRG000000", "예약되었습니다. 결제기한 내에 결제하여 주십시오.");
        m.put("main_info", info);
        m.put("h_guide", age(menu, q.get("hidCmtrUtlAgeCd")).guide);
        return m;
    }
}

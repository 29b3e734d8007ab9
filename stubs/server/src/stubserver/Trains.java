package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The timetable and the train endpoints: inquiry (direct and transfer) and running info.
 *
 * Data: data/timetable.json holds the train groups (name, fare in won per km for the general and
 * special class, minimum fare, seats per train [general, special]) and the routes (line, stops,
 * km and running minutes from the first stop). data/trains.csv holds one train a line: number,
 * group code, classification code, route, dir (down = route order, up = reversed), departure
 * HHmm from the first stop, days (daily, or ISO weekday digits such as 67 = Sat and Sun), seats
 * "general/special" overriding the group's, and stops skipped (";"-separated). A train stops
 * one minute at each intermediate stop. Station codes come from the app's stations.csv; the
 * airport bus (group BUS) stops, which the app's station table does not hold, have theirs in the
 * common codes (data/codes.json, app.limousine.stationNm and stationCd).
 *
 * Fare per passenger: km * rate rounded to 100 won, at least the group's minimum. Adults
 * (txtPsgFlg_1) pay it in full, children (_2) half, seniors (_3) 70%, severely disabled (_4) 50%,
 * mildly disabled (_5) 70%, each rounded down to 100 won. No passengers given = one adult.
 * h_rcvd_amt is the general-class total for all passengers.
 */
class Trains {

    static final int PAGE = 10;
    static final int MIN_CONNECT = 10;   // minutes between arrival and the next train at a transfer
    static final int MAX_WAIT = 120;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    static final double[] PSG_RATE = {1.0, 0.5, 0.7, 0.5, 0.7};
    /** The airport bus's group. */
    static final String BUS = "980";

    static class Group {
        String name, clsfNm;
        int gen, spe, min;
        int[] seats;
    }

    static class Route {
        String line;
        List<String> stops;
        int[] km, min;
    }

    static class Timetable {
        Map<String, Group> groups;
        Map<String, Route> routes;
    }

    static class Stop {
        String stn;
        int km, min;
    }

    static class Train {
        String no, gp, clsf, line, days;
        LocalTime dep;
        int genSeats, speSeats;
        List<Stop> stops = new ArrayList<>();

        int index(String stn) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).stn.equals(stn)) {
                    return i;
                }
            }
            return -1;
        }

        boolean runsOn(LocalDate date) {
            return days.equals("daily") || days.indexOf((char) ('0' + date.getDayOfWeek().getValue())) >= 0;
        }

        LocalDateTime arv(LocalDate runDt, int i) {
            return runDt.atTime(dep).plusMinutes(stops.get(i).min);
        }

        LocalDateTime dpt(LocalDate runDt, int i) {
            return arv(runDt, i).plusMinutes(i > 0 && i < stops.size() - 1 ? 1 : 0);
        }
    }

    /** One train from stop i to stop j on one run date. */
    static class Leg {
        Train t;
        LocalDate runDt;
        int i, j;

        Leg(Train t, LocalDate runDt, int i, int j) {
            this.t = t;
            this.runDt = runDt;
            this.i = i;
            this.j = j;
        }

        LocalDateTime dpt() {
            return t.dpt(runDt, i);
        }

        LocalDateTime arv() {
            return t.arv(runDt, j);
        }
    }

    final Map<String, String> stationCodes = new HashMap<>();
    /** Latitude and longitude of each station, by name. */
    final Map<String, double[]> stationPlaces = new HashMap<>();
    final Map<String, Group> groups;
    /** The common codes by name (common.CommonCode): a text or a list of texts each. */
    final Map<String, Object> codes;
    final List<Train> trains = new ArrayList<>();
    // Page ends handed out ("Key|query|HHmmss"): a request asking from such a time is the next
    // page (RsvInquiryDao.setNextStartTime), which starts after that time instead of at it.
    private final Set<String> pageEnds = ConcurrentHashMap.newKeySet();

    Trains() throws IOException {
        List<String> lines = Files.readAllLines(StubServer.root().resolve("src/main/assets/stations.csv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] c = line.split(",");
            if (c.length > 2) {
                stationCodes.put(c[2], c[1]);
                stationPlaces.put(c[2], new double[]{Double.parseDouble(c[4]), Double.parseDouble(c[3])});
            }
        }
        codes = StubServer.GSON.fromJson(Files.readString(StubServer.data("codes.json")), new TypeToken<Map<String, Object>>() {}.getType());
        List<?> stopNames = (List<?>) codes.get("app.limousine.stationNm"), stopCodes = (List<?>) codes.get("app.limousine.stationCd");
        for (int i = 0; i < stopNames.size(); i++) {
            stationCodes.put((String) stopNames.get(i), (String) stopCodes.get(i));
        }
        Timetable tt = StubServer.GSON.fromJson(Files.readString(StubServer.data("timetable.json")), Timetable.class);
        groups = tt.groups;
        lines = Files.readAllLines(StubServer.data("trains.csv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] c = line.split(",", -1);
            if (c.length < 9) {
                continue;
            }
            Train t = new Train();
            t.no = c[0];
            t.gp = c[1];
            t.clsf = c[2];
            Route r = tt.routes.get(c[3]);
            t.line = r.line;
            t.dep = LocalTime.parse(c[5], DateTimeFormatter.ofPattern("HHmm"));
            t.days = c[6];
            int[] seats = groups.get(t.gp).seats;
            String[] s = c[7].isEmpty() ? null : c[7].split("/");
            t.genSeats = s == null ? seats[0] : Integer.parseInt(s[0]);
            t.speSeats = s == null ? seats[1] : Integer.parseInt(s[1]);
            List<String> skip = List.of(c[8].split(";"));
            int n = r.stops.size();
            boolean up = c[4].equals("up");
            for (int k = 0; k < n; k++) {
                int x = up ? n - 1 - k : k;
                if (!stationCodes.containsKey(r.stops.get(x))) {
                    throw new IllegalStateException("Unknown station in route " + c[3] + ": " + r.stops.get(x));
                }
                if (k == 0 || k == n - 1 || !skip.contains(r.stops.get(x))) {
                    Stop stop = new Stop();
                    stop.stn = r.stops.get(x);
                    stop.km = up ? r.km[n - 1] - r.km[x] : r.km[x];
                    stop.min = up ? r.min[n - 1] - r.min[x] : r.min[x];
                    t.stops.add(stop);
                }
            }
            trains.add(t);
        }
    }

    /** Trains of the group filter running on date and stopping at from and then at to. */
    List<Leg> legs(String from, String to, LocalDate date, String gpFilter) {
        List<Leg> legs = new ArrayList<>();
        for (Train t : trains) {
            int i = t.index(from), j = t.index(to);
            boolean gpOk = gpFilter == null || gpFilter.isEmpty() || gpFilter.equals("109") || gpFilter.equals(t.gp)
                    || (gpFilter.equals("99") && t.gp.equals("100"));
            if (gpOk && i >= 0 && i < j && t.runsOn(date)) {
                legs.add(new Leg(t, date, i, j));
            }
        }
        return legs;
    }

    /**
     * Transfer trips: two trains of different lines meeting at a station, with MIN_CONNECT to
     * MAX_WAIT minutes between them; the first train must not go on to the destination itself.
     */
    List<Leg[]> transfers(String from, String to, LocalDate date, String gp) {
        Set<String> via = new LinkedHashSet<>();
        for (Train t : trains) {
            for (Stop s : t.stops) {
                via.add(s.stn);
            }
        }
        via.remove(from);
        via.remove(to);
        List<Leg[]> trips = new ArrayList<>();
        for (String x : via) {
            for (Leg a : legs(from, x, date, gp)) {
                if (a.t.index(to) > a.j) {
                    continue;   // the first train itself goes on to the destination
                }
                Leg best = null;
                for (Leg b : legs(x, to, date, gp)) {
                    long wait = Duration.between(a.arv(), b.dpt()).toMinutes();
                    boolean fromOrigin = b.t.index(from) >= 0 && b.t.index(from) < b.i;
                    if (!b.t.line.equals(a.t.line) && !fromOrigin && wait >= MIN_CONNECT && wait <= MAX_WAIT
                            && (best == null || b.arv().isBefore(best.arv()))) {
                        best = b;
                    }
                }
                if (best != null) {
                    trips.add(new Leg[]{a, best});
                }
            }
        }
        // Keep one trip per first train: the one arriving first.
        Map<String, Leg[]> byFirst = new LinkedHashMap<>();
        for (Leg[] trip : trips) {
            Leg[] old = byFirst.get(trip[0].t.no);
            if (old == null || trip[1].arv().isBefore(old[1].arv())) {
                byFirst.put(trip[0].t.no, trip);
            }
        }
        // And one per second train: the one leaving last, so the wait is shortest.
        Map<String, Leg[]> bySecond = new LinkedHashMap<>();
        for (Leg[] trip : byFirst.values()) {
            Leg[] old = bySecond.get(trip[1].t.no);
            if (old == null || trip[0].dpt().isAfter(old[0].dpt())) {
                bySecond.put(trip[1].t.no, trip);
            }
        }
        return new ArrayList<>(bySecond.values());
    }

    Map<String, Object> inquiry(Map<String, String> q) {
        LocalDate date;
        LocalTime hour;
        try {
            date = LocalDate.parse(q.getOrDefault("txtGoAbrdDt", ""), DATE);
            String h = q.get("txtGoHour");
            hour = h == null || h.isEmpty() ? LocalTime.MIDNIGHT : LocalTime.parse(h, TIME);
        } catch (DateTimeParseException e) {
            return StubServer.fail(StubServer.ERR, "조회 일자 또는 시각이 올바르지 않습니다.");
        }
        String from = q.get("txtGoStart"), to = q.get("txtGoEnd"), gp = q.get("selGoTrain");
        boolean transfer = "2".equals(q.get("radJobId"));
        String queryKey = q.get("Key") + "|" + q.get("radJobId") + "|" + from + "|" + to + "|" + date + "|" + gp + "|";
        boolean nextPage = pageEnds.remove(queryKey + hour.format(TIME));

        List<Leg[]> trips = new ArrayList<>();
        if (transfer) {
            trips = transfers(from, to, date, gp);
        } else {
            for (Leg leg : legs(from, to, date, gp)) {
                trips.add(new Leg[]{leg});
            }
        }
        LocalDateTime start = date.atTime(hour);
        trips.removeIf(trip -> nextPage ? !trip[0].dpt().isAfter(start) : trip[0].dpt().isBefore(start));
        if (trips.isEmpty()) {
            return StubServer.fail("WRG000000", "조회 조건에 맞는 열차가 없습니다.");
        }
        trips.sort(Comparator.comparing((Leg[] trip) -> trip[0].dpt()).thenComparing(trip -> trip[trip.length - 1].arv()));
        // A page holds PAGE trips, plus any that leave at the same time as the last one, since the
        // next page starts after that time.
        int n = Math.min(PAGE, trips.size());
        while (n < trips.size() && trips.get(n)[0].dpt().equals(trips.get(n - 1)[0].dpt())) {
            n++;
        }
        boolean more = n < trips.size();
        if (more) {
            pageEnds.add(queryKey + trips.get(n - 1)[0].dpt().format(TIME));
        }

        int[] psg = new int[5];
        int total = 0;
        for (int k = 0; k < 5; k++) {
            try {
                psg[k] = Math.max(0, Integer.parseInt(q.getOrDefault("txtPsgFlg_" + (k + 1), "0")));
            } catch (NumberFormatException e) {
                psg[k] = 0;
            }
            total += psg[k];
        }
        if (total == 0) {
            psg[0] = total = 1;
        }
        List<Map<String, String>> infos = new ArrayList<>();
        for (Leg[] trip : trips.subList(0, n)) {
            for (int k = 0; k < trip.length; k++) {
                infos.add(trainInfo(trip[k], String.valueOf(k + 1), psg, total));
            }
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.put("h_next_pg_flg", more ? "Y" : "N");
        m.put("trn_infos", Map.of("trn_info", infos));
        return m;
    }

    int fare(Leg leg, boolean special, int[] psg) {
        Group g = groups.get(leg.t.gp);
        int km = leg.t.stops.get(leg.j).km - leg.t.stops.get(leg.i).km;
        int base = Math.max(g.min, (int) Math.round(km * (special ? g.spe : g.gen) / 100.0) * 100);
        int sum = 0;
        for (int k = 0; k < 5; k++) {
            sum += psg[k] * ((int) (base * PSG_RATE[k]) / 100 * 100);
        }
        return sum;
    }

    private Map<String, String> trainInfo(Leg leg, String chgSeq, int[] psg, int total) {
        Train t = leg.t;
        Group g = groups.get(t.gp);
        String dptStn = t.stops.get(leg.i).stn, arvStn = t.stops.get(leg.j).stn;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("h_trn_no", t.no);
        m.put("h_trn_gp_cd", t.gp);
        m.put("h_trn_gp_nm", g.name);
        m.put("h_trn_clsf_cd", t.clsf);
        m.put("h_trn_clsf_nm", g.clsfNm);
        m.put("h_run_dt", leg.runDt.format(DATE));
        m.put("h_dpt_dt", leg.dpt().format(DATE));
        m.put("h_dpt_tm", leg.dpt().format(TIME));
        m.put("h_arv_dt", leg.arv().format(DATE));
        m.put("h_arv_tm", leg.arv().format(TIME));
        m.put("h_dpt_rs_stn_cd", stationCodes.get(dptStn));
        m.put("h_dpt_rs_stn_nm", dptStn);
        m.put("h_arv_rs_stn_cd", stationCodes.get(arvStn));
        m.put("h_arv_rs_stn_nm", arvStn);
        m.put("h_dpt_stn_run_ordr", String.valueOf(leg.i + 1));
        m.put("h_arv_stn_run_ordr", String.valueOf(leg.j + 1));
        m.put("h_rcvd_amt", String.valueOf(fare(leg, false, psg)));
        // No reservations exist yet, so the free seats are the train's capacity.
        m.put("h_gen_rsv_cd", t.genSeats >= total ? "11" : "13");
        m.put("h_spe_rsv_cd", g.spe == 0 ? "00" : t.speSeats >= total ? "11" : "13");
        m.put("h_seat_att_cd", Seats.GENERAL);
        m.put("h_chg_trn_seq", chgSeq);
        m.put("h_dtour_flg", "N");
        m.put("h_info_txt", "");
        m.put("h_run_tm", String.valueOf(Duration.between(leg.dpt(), leg.arv()).toMinutes()));
        return m;
    }

    /**
     * Where a train is now (LAT, LNG), from its running times: on the way between two stops in
     * the share of that leg's time gone by, at a stop while it stands there, and at its first or
     * last stop before or after its run. The run is today's, or yesterday's while that one still
     * runs.
     */
    Map<String, Object> location(Map<String, String> q, LocalDateTime now) {
        int no;
        try {
            no = Integer.parseInt(q.getOrDefault("trainNo", "").trim());
        } catch (NumberFormatException e) {
            return StubServer.fail(StubServer.ERR, "열차번호가 올바르지 않습니다.");
        }
        for (Train t : trains) {
            if (Integer.parseInt(t.no) != no) {
                continue;
            }
            int n = t.stops.size();
            LocalDate yesterday = now.toLocalDate().minusDays(1);
            LocalDate runDt = t.runsOn(yesterday) && t.arv(yesterday, n - 1).isAfter(now) ? yesterday : now.toLocalDate();
            if (!t.runsOn(runDt)) {
                return StubServer.fail(StubServer.ERR, "오늘 운행하지 않는 열차입니다.");
            }
            int i = 0;
            while (i < n - 1 && !t.dpt(runDt, i).isAfter(now)) {
                i++;
            }
            // i is the first stop not left yet (or the last); past the first, the train has left i - 1.
            double[] to = stationPlaces.get(t.stops.get(i).stn), from = i > 0 ? stationPlaces.get(t.stops.get(i - 1).stn) : to;
            double share = 0;
            if (i > 0) {
                long leg = Duration.between(t.dpt(runDt, i - 1), t.arv(runDt, i)).getSeconds();
                share = Math.min(1, (double) Duration.between(t.dpt(runDt, i - 1), now).getSeconds() / leg);
            }
            Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
            m.put("LAT", from[0] + (to[0] - from[0]) * share);
            m.put("LNG", from[1] + (to[1] - from[1]) * share);
            return m;
        }
        return StubServer.fail(StubServer.ERR, "열차 정보를 찾을 수 없습니다.");
    }

    /** Stops of one train on one day; stops already passed today get a small delay. */
    Map<String, Object> timeInfo(Map<String, String> q, LocalDateTime now) {
        LocalDate runDt;
        int no;
        try {
            runDt = LocalDate.parse(q.getOrDefault("txtRunDt", ""), DATE);
            no = Integer.parseInt(q.getOrDefault("txtTrnNo", "").trim());
        } catch (DateTimeParseException | NumberFormatException e) {
            return StubServer.fail(StubServer.ERR, "운행일자 또는 열차번호가 올바르지 않습니다.");
        }
        String gp = q.get("txtTrnGpCd");
        for (Train t : trains) {
            if (Integer.parseInt(t.no) != no || (gp != null && !gp.isEmpty() && !gp.equals(t.gp))) {
                continue;
            }
            if (!t.runsOn(runDt)) {
                return StubServer.fail(StubServer.ERR, "해당 일자에 운행하지 않는 열차입니다.");
            }
            List<Map<String, String>> stops = new ArrayList<>();
            for (int i = 0; i < t.stops.size(); i++) {
                LocalDateTime arv = t.arv(runDt, i), dpt = t.dpt(runDt, i);
                int delay = runDt.equals(now.toLocalDate()) && !arv.isAfter(now) ? (no + i) % 4 : 0;
                Map<String, String> s = new LinkedHashMap<>();
                s.put("h_arv_dt", arv.format(DATE));
                s.put("h_arv_tm", arv.format(TIME));
                s.put("h_dpt_dt", dpt.format(DATE));
                s.put("h_dpt_tm", dpt.format(TIME));
                s.put("h_stop_rs_stn_nm", t.stops.get(i).stn);
                s.put("h_act_arv_dlay_tnum", String.valueOf(delay));
                stops.add(s);
            }
            Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
            m.put("h_trn_no", t.no);
            m.put("h_run_dt", runDt.format(DATE));
            m.put("h_trn_gp_cd", t.gp);
            m.put("time_infos", Map.of("time_info", stops));
            return m;
        }
        return StubServer.fail(StubServer.ERR, "열차 정보를 찾을 수 없습니다.");
    }

    /**
     * The schedule of one train on one day (trainsInfo.TrainSchedule): each stop with its planned
     * times, the actual ones where it came late (stops reached today, as in timeInfo) and the delay
     * expected at the stops ahead; where it runs now (runSegOrdr 2i+1 at stop i, 2i+2 between stop
     * i and the next, 0 before it leaves), whether it has left, and a message.
     */
    Map<String, Object> trainSchedule(Map<String, String> q, LocalDateTime now) {
        LocalDate runDt;
        int no;
        try {
            runDt = LocalDate.parse(q.getOrDefault("txtRunDt", ""), DATE);
            no = Integer.parseInt(q.getOrDefault("txtTrnNo", "").trim());
        } catch (DateTimeParseException | NumberFormatException e) {
            return StubServer.fail(StubServer.ERR, "운행일자 또는 열차번호가 올바르지 않습니다.");
        }
        for (Train t : trains) {
            if (Integer.parseInt(t.no) != no || !t.runsOn(runDt)) {
                continue;
            }
            int n = t.stops.size(), position = 0, delay = 0;
            List<Map<String, String>> stops = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                LocalDateTime arv = t.arv(runDt, i), dpt = t.dpt(runDt, i);
                boolean reached = !arv.isAfter(now);
                if (reached) {
                    delay = runDt.equals(now.toLocalDate()) ? (no + i) % 4 : 0;
                    position = dpt.isAfter(now) || i == n - 1 ? 2 * i + 1 : 2 * i + 2;
                }
                Map<String, String> s = new LinkedHashMap<>();
                s.put("stopStnNm", t.stops.get(i).stn);
                s.put("rgulFlg", "N");
                s.put("saodFlg", "N");
                s.put("arvDt", arv.format(DATE));
                s.put("arvTm", arv.format(TIME));
                s.put("dptDt", dpt.format(DATE));
                s.put("dptTm", dpt.format(TIME));
                if (reached && delay > 0) {
                    s.put("actArvDt", arv.plusMinutes(delay).format(DATE));
                    s.put("actArvTm", arv.plusMinutes(delay).format(TIME));
                    s.put("actDptDt", dpt.plusMinutes(delay).format(DATE));
                    s.put("actDptTm", dpt.plusMinutes(delay).format(TIME));
                } else if (!reached && position > 0) {
                    s.put("expnArvDlayTnum", String.valueOf(delay));
                    s.put("expnDptDlayTnum", String.valueOf(delay));
                }
                stops.add(s);
            }
            Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
            m.put("runDt1", runDt.format(DATE));
            m.put("tranNo1", t.no);
            m.put("runSegOrdr", String.valueOf(position));
            m.put("trnDptFlg", position > 0 ? "Y" : "N");
            m.put("msgCont", position == 0 ? "출발 전입니다." : position == 2 * n - 1 ? "운행이 종료되었습니다."
                    : delay > 0 ? "현재 " + delay + "분 지연 운행 중입니다." : "정상 운행 중입니다.");
            m.put("dlayList", stops);
            return m;
        }
        return StubServer.fail(StubServer.ERR, "열차 정보를 찾을 수 없습니다.");
    }
}

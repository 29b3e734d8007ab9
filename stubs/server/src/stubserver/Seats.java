package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The seat endpoints: the cars of a train in one class (research.ReservationCarList) and the
 * seat map of one car (research.ReservationSeatList).
 *
 * Cars: a train's seats of each class (its timetable entry: general/special) are spread evenly
 * over as few cars as hold them in rows of the class's width (general 2+2, special 1+2) and at
 * most MAX_ROWS rows; special cars come first, numbered from 01. A car's last row is filled up
 * with blank cells. Seats are "<row><letter>" (1A, 1B, ...). A row is listed from its right end
 * (the app turns each row around); in 2+2 rows of Saemaul and Mugunghwa cars each side is listed
 * from its window seat, the right side first. KTX general cars face both ways (the front half of the rows
 * backward); other seats face forward. Row 1 A and B of the first general car are wheelchair
 * seats (the app asks before taking them); KTX's last general car is the car for passengers with
 * infants.
 *
 * Taken seats: taken(train, run date, car) holds the seat numbers that reservations hold; the
 * reservation code adds to it and a cancel removes from it. A car is listed while it has a free
 * seat, and the recommended car is the first with free seats for all passengers. The seat map of
 * a train that has left the boarding station is refused with ERR911081.
 */
public class Seats {

    static final int MAX_ROWS = 16;
    static final String SEAT_TIME_OVER = "ERR911081";
    static final String GENERAL = "015", INFANT = "019", WHEELCHAIR = "021";
    static final Map<String, String> ATT_NAMES = Map.of(GENERAL, "일반석", INFANT, "유아동반", WHEELCHAIR, "휠체어");

    private static final Map<String, Set<String>> TAKEN = new ConcurrentHashMap<>();

    /** Seat numbers taken on one car of one train's run. */
    public static Set<String> taken(String trnNo, String runDt, String carNo) {
        return TAKEN.computeIfAbsent(trnNo + "|" + runDt + "|" + carNo, k -> ConcurrentHashMap.newKeySet());
    }

    static class Car {
        String no, type;
        boolean special, first;
        int width, rows, seats;
    }

    static Map<String, Object> answer(String action, Map<String, String> q, Trains trains) {
        Trains.Train t = null;
        LocalDate runDt = null;
        try {
            runDt = LocalDate.parse(q.getOrDefault("h_run_dt", ""), Trains.DATE);
            int no = Integer.parseInt(q.getOrDefault("h_trn_no", "").trim());
            for (Trains.Train train : trains.trains) {
                if (Integer.parseInt(train.no) == no && train.runsOn(runDt)) {
                    t = train;
                }
            }
        } catch (DateTimeParseException | NumberFormatException e) {
            // t stays null
        }
        if (t == null) {
            return StubServer.fail(StubServer.ERR, "열차 정보를 찾을 수 없습니다.");
        }
        boolean special = "2".equals(q.get("seatClass"));
        String date = runDt.format(Trains.DATE);
        List<Car> cars = new ArrayList<>();
        for (Car car : cars(t)) {
            if (car.special == special) {
                cars.add(car);
            }
        }
        return action.endsWith("CarList") ? carList(q, t, date, cars) : seatList(q, t, runDt, cars);
    }

    static List<Car> cars(Trains.Train t) {
        List<Car> cars = new ArrayList<>();
        for (boolean special : new boolean[]{true, false}) {
            int seats = special ? t.speSeats : t.genSeats, width = special ? 3 : 4;
            int n = (seats + width * MAX_ROWS - 1) / (width * MAX_ROWS);
            for (int k = 0; k < n; k++) {
                Car car = new Car();
                car.no = String.format("%02d", cars.size() + 1);
                car.special = special;
                car.first = k == 0;
                car.width = width;
                car.seats = seats / n + (k < seats % n ? 1 : 0);
                car.rows = (car.seats + width - 1) / width;
                car.type = !special && t.gp.equals("100") && k == n - 1 && n > 1 ? INFANT : GENERAL;
                cars.add(car);
            }
        }
        return cars;
    }

    static Map<String, Object> carList(Map<String, String> q, Trains.Train t, String date, List<Car> cars) {
        int psg;
        try {
            psg = Math.max(1, Integer.parseInt(q.getOrDefault("txtTotPsgCnt", "1")));
        } catch (NumberFormatException e) {
            psg = 1;
        }
        String rcmd = "";
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car car : cars) {
            int free = car.seats - taken(t.no, date, car.no).size();
            if (free <= 0) {
                continue;
            }
            if (rcmd.isEmpty() && free >= psg) {
                rcmd = car.no;
            }
            Set<String> atts = new LinkedHashSet<>();
            for (Map<String, String> seat : seats(t, date, car)) {
                if (seat.get("h_no_off_free_dv").equals("000")) {
                    atts.add(ATT_NAMES.get(seat.get("h_dmd_seat_att")));
                }
            }
            List<Map<String, String>> attInfos = new ArrayList<>();
            for (String att : atts) {
                attInfos.add(Map.of("seatAttNm", att));
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("h_srcar_no", car.no);
            c.put("seatAttInfos", attInfos);
            list.add(c);
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.put("h_trn_no", t.no);
        m.put("h_rcmd_srcar_no", rcmd);
        m.put("srcar_infos", Map.of("srcar_info", list));
        return m;
    }

    static Map<String, Object> seatList(Map<String, String> q, Trains.Train t, LocalDate runDt, List<Car> cars) {
        Car car = null;
        for (Car c : cars) {
            if (c.no.equals(q.get("h_srcar_no"))) {
                car = c;
            }
        }
        int i;
        try {
            i = Integer.parseInt(q.getOrDefault("h_dpt_stn_run_ordr", "")) - 1;
        } catch (NumberFormatException e) {
            i = -1;
        }
        if (car == null || i < 0 || i >= t.stops.size()) {
            return StubServer.fail(StubServer.ERR, "호차 정보를 찾을 수 없습니다.");
        }
        if (!LocalDateTime.now().isBefore(t.dpt(runDt, i))) {
            return StubServer.fail(SEAT_TIME_OVER, "열차가 출발하여 좌석을 선택할 수 없습니다.");
        }
        List<Map<String, String>> windows = new ArrayList<>();
        for (int row = 0; row < car.rows; row += 2) {
            Map<String, String> w = new LinkedHashMap<>();
            w.put("stLocRt", String.format(Locale.ROOT, "%.3f", (row + 0.2) / car.rows));
            w.put("clsLocRt", String.format(Locale.ROOT, "%.3f", (Math.min(row + 2, car.rows) - 0.2) / car.rows));
            windows.add(w);
        }
        Map<String, Object> m = StubServer.ok("IRG000000", "정상적으로 조회되었습니다.");
        m.put("h_seat_arr_info", String.valueOf(car.width));
        // Even train numbers run up the line.
        m.put("h_up_dn_dv_cd", Integer.parseInt(t.no) % 2 == 0 ? "U" : "D");
        m.put("seat_infos", Map.of("seat_info", seats(t, runDt.format(Trains.DATE), car)));
        m.put("windowInfos", windows);
        return m;
    }

    /** The car's cells, row by row. */
    static List<Map<String, String>> seats(Trains.Train t, String date, Car car) {
        Set<String> taken = taken(t.no, date, car.no);
        int[] cols = car.width == 3 ? new int[]{2, 1, 0} : t.gp.equals("100") ? new int[]{3, 2, 1, 0} : new int[]{3, 2, 0, 1};
        List<Map<String, String>> cells = new ArrayList<>();
        for (int row = 1; row <= car.rows; row++) {
            for (int col : cols) {
                Map<String, String> s = new LinkedHashMap<>();
                String no = row + String.valueOf((char) ('A' + col));
                boolean seat = (row - 1) * car.width + col < car.seats;
                boolean wheelchair = !car.special && car.first && row == 1 && col < 2;
                s.put("h_con_seat_no", seat ? no : "");
                s.put("h_seat_no", seat ? no : "");
                s.put("h_sale_psb_flg", seat && !taken.contains(no) ? "Y" : "N");
                s.put("h_no_off_free_dv", seat ? "000" : "001");
                s.put("h_dmd_seat_att", !seat ? "" : wheelchair ? WHEELCHAIR : car.type);
                s.put("h_sgr_no", "000");
                s.put("h_for_rev_dir_dv", t.gp.equals("100") && !car.special && row <= car.rows / 2 ? "010" : "009");
                s.put("h_vz_msg_dv_cd", wheelchair ? "Q" : "");
                s.put("h_intg_msg_nm", wheelchair ? "휠체어석은 휠체어를 이용하는 고객을 위한 좌석입니다. 선택하시겠습니까?" : "");
                cells.add(s);
            }
        }
        return cells;
    }
}

/*
 * Tests the seat-selection screen in two ways. Some tests build it for a train that the server
 * returns, preload taken seats through Seats, and drive car switching and seat taps with touch
 * events on the SeatView inside the scroll view. The others use seatMap, which parses car and seat
 * JSON and passes it straight to onReceive, to check how unusual cars are laid out. Choices
 * confirmed with the done button end up as request params in the application's reservation data.
 * The @After hook clears cars 02 and 03 so the holds set by one test do not show in another.
 */
package com.renbevan.talk.ui.seat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.network.dao.research.ReservationCarListDao;
import com.renbevan.talk.network.dao.research.ReservationSeatListDao;
import com.renbevan.talk.network.dao.seatMovie.RsvInquiryDao;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryRequest;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;
import com.renbevan.talk.ui.widget.DropDownSelector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Seats;

@RunWith(RobolectricTestRunner.class)
public class SeatSelectActivityTest {
    private static final String TRAIN = "131";
    /**
     * Ten days ahead of today, as eight digits for year, month and day with no separators,
     * computed once when the class loads.
     */
    private static final String DATE = LocalDate.now().plusDays(10).format(DateTimeFormatter.BASIC_ISO_DATE);
    /**
     * Parses the JSON texts given to seatMap into the response types that onReceive expects.
     */
    private static final Gson GSON = new Gson();

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void freeSeats() {
        // Seats.taken hands back the set the server checks for that train, date and car, and the
        // tests add to it directly, so clearing it undoes every hold.
        Seats.taken(TRAIN, DATE, "02").clear();
        Seats.taken(TRAIN, DATE, "03").clear();
    }

    /** The train as the inquiry screens get it from the server: KTX 131, 서울 to 부산. */
    private static RsvInquiryResponse.TrainInfo inquire() {
        // Queries the trains synchronously on the test thread through executeDao.
        RsvInquiryDao dao = new RsvInquiryDao();
        RsvInquiryRequest request = new RsvInquiryRequest();
        request.setTxtGoStart("서울");
        request.setTxtGoEnd("부산");
        request.setTxtGoAbrdDt(DATE);
        request.setTxtGoHour("205900");
        request.setTxtPsgFlg_1("2");
        dao.setRequest(request);
        // Scans every returned train for number 131 and fails with AssertionError if the server
        // did not list it.
        for (RsvInquiryResponse.TrainInfo info : ((RsvInquiryResponse) dao.executeDao()).getTrn_infos().getTrn_info()) {
            if (TRAIN.equals(info.getH_trn_no())) {
                return info;
            }
        }
        throw new AssertionError("no train " + TRAIN);
    }

    private static Intent intent(RsvInquiryResponse.TrainInfo trainInfo, String passengers) {
        // The passenger count goes in as a string, the same as the value given by callers.
        return new Intent().putExtra("MENU_ID", KTCode.MenuId.DEFAULT).putExtra("SEAT_CLASS", KTCode.SeatClass.GENERAL)
                .putExtra("TOTAL_PASSENGER_COUNT", passengers).putExtra("SERIAL_TRAIN_INFO", trainInfo);
    }

    public static SeatView seatView(SeatSelectActivity activity) {
        // The SeatView is the scroll view's only child, and the cast throws if the layout places
        // anything else first.
        return (SeatView) ((ScrollView) activity.findViewById(R.id.sv_seat_select)).getChildAt(0);
    }

    public static int cell(SeatView view, String seatNo) {
        // Gives the index of the seat's cell in seatList, which is what getCellRect and tap take;
        // an unknown number throws AssertionError.
        for (int i = 0; i < view.seatList.size(); i++) {
            if (seatNo.equals(view.seatList.get(i).getString("seatNo"))) {
                return i;
            }
        }
        throw new AssertionError("no seat " + seatNo);
    }

    private static List<String> seatNos(SeatView view) {
        List<String> list = new ArrayList<>();
        for (Bundle cell : view.seatList) {
            // Cells without a seat, such as aisles or the extra cells of an ondol room, give null
            // here.
            list.add(cell.getString("seatNo"));
        }
        return list;
    }

    public static void tap(SeatView view, int idx) {
        // The view must be laid out first, or the rect has no real position, so callers wait for a
        // positive width. A down and an up at the cell's centre count as one tap.
        RectF rect = view.getCellRect(idx);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
    }

    private static String text(SeatSelectActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void seatsArePickedFromTheServersMapAndStored() throws Exception {
        // Reservations hold all of car 02 but 15D, and 3A of car 03.
        Set<String> car2 = Seats.taken(TRAIN, DATE, "02");
        // Fifteen rows of seats A to D make 60 seats; with all but 15D taken, car 02 has one free
        // seat, and with 3A taken, car 03 has 59 free of 60.
        for (int row = 1; row <= 15; row++) {
            for (char c = 'A'; c <= 'D'; c++) {
                car2.add(row + "" + c);
            }
        }
        car2.remove("15D");
        Seats.taken(TRAIN, DATE, "03").add("3A");

        SeatSelectActivity activity = Robolectric.buildActivity(SeatSelectActivity.class,
                intent(inquire(), "2")).setup().get();
        // The seat panel turns visible only after the car list and seat map have arrived from the
        // server.
        TestServer.await(() -> activity.findViewById(R.id.v_seat_select).getVisibility() == View.VISIBLE);

        // KTX general cars 02 to 07; 02 has too few free seats for two, so 03 is recommended.
        DropDownSelector cars = (DropDownSelector) activity.findViewById(R.id.dds_seat_select);
        // General cars 02 to 07 make six entries, and index 1 is car 03.
        assertEquals(6, cars.getItemSize());
        assertEquals("2 호차", cars.getSelectedItem(0));
        assertEquals("7 호차", cars.getSelectedItem(5));
        assertEquals(1, cars.getSelIdx());
        assertEquals("잔여 59석 / 60석", text(activity, R.id.tv_seat_select_count));
        // The taken 3A seat is drawn but marked not selectable.
        assertFalse(seatView(activity).seatList.get(cell(seatView(activity), "3A")).getBoolean("isSelectable"));

        // Moving back to car 02 must load its map with one free seat and hide the back button on
        // the first car, and moving forward must load car 03 again.
        activity.findViewById(R.id.btn_seat_select_prev).performClick();
        TestServer.await(() -> "잔여 1석 / 60석".equals(text(activity, R.id.tv_seat_select_count)));
        assertEquals(0, cars.getSelIdx());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_seat_select_prev).getVisibility());
        activity.findViewById(R.id.btn_seat_select_next).performClick();
        TestServer.await(() -> "잔여 59석 / 60석".equals(text(activity, R.id.tv_seat_select_count)));

        SeatView seats = seatView(activity);
        // Waits for layout so that taps hit the cells' real positions.
        TestServer.await(() -> seats.getWidth() > 0);
        View done = activity.findViewById(R.id.btn_seat_select_done);
        tap(seats, cell(seats, "3A"));
        // Tapping the taken seat selects nothing.
        assertEquals(0, seats.getSelectedSeatCount());
        tap(seats, cell(seats, "5A"));
        // With one of two seats picked, done stays disabled.
        assertFalse(done.isEnabled());
        tap(seats, cell(seats, "5B"));
        tap(seats, cell(seats, "6A"));
        // The third tap, on 6A, is ignored because two passengers allow two seats, so 5A and 5B
        // stay selected.
        assertEquals(2, seats.getSelectedSeatCount());
        assertEquals("3 호차 5A, 5B", text(activity, R.id.v_seat_select_selected_no));
        assertTrue(done.isEnabled());

        done.performClick();
        Map<String, String> params = KTApplication.getInstance().getReservationData().getRsvSeatParams().getMap();
        // The car number is stored with two digits, seats are numbered from 1 by key suffix, and
        // txtSrcarCnt holds "2" here, matching the two seats.
        assertEquals("03", params.get("txtSrcarNo1"));
        assertEquals("5A", params.get("txtSeatNo1"));
        assertEquals("5B", params.get("txtSeatNo2"));
        assertEquals("2", params.get("txtSrcarCnt"));
        assertTrue(activity.isFinishing());
    }

    /** Seat selection for the passengers: the seats tapped in the recommended car and confirmed. */
    private static void choose(String passengers, String... seatNos) throws Exception {
        SeatSelectActivity activity = Robolectric.buildActivity(SeatSelectActivity.class, intent(inquire(), passengers)).setup().get();
        // One condition covers both the loaded map and a finished layout before any tap.
        TestServer.await(() -> activity.findViewById(R.id.v_seat_select).getVisibility() == View.VISIBLE && seatView(activity).getWidth() > 0);
        for (String seatNo : seatNos) {
            tap(seatView(activity), cell(seatView(activity), seatNo));
        }
        activity.findViewById(R.id.btn_seat_select_done).performClick();
    }

    @Test
    public void aLaterChoiceHoldsOnlyItsOwnSeats() throws Exception {
        // Two passengers pick 5A and 5B; the seat params are then cleared, and one passenger picks
        // 7A.
        choose("2", "5A", "5B");
        // Another train picked: the inquiry screens drop the kept choice.
        KTApplication.getInstance().getReservationData().setRsvSeatParams(null);
        choose("1", "7A");
        Map<String, String> params = KTApplication.getInstance().getReservationData().getRsvSeatParams().getMap();
        assertEquals("7A", params.get("txtSeatNo1"));
        // The later choice stores no second seat, so nothing is left over from the two-seat
        // choice.
        assertFalse(params.containsKey("txtSeatNo2"));
    }

    /** The screen for a train the server does not run, fed the given car list and seat map. */
    private static SeatSelectActivity seatMap(String trainGroup, String seatAttCd, String passengers,
                                              String carList, String seatList) throws Exception {
        // TrainInfo is an inner class, so it needs an enclosing RsvInquiryResponse instance.
        RsvInquiryResponse.TrainInfo trainInfo = new RsvInquiryResponse().new TrainInfo();
        trainInfo.setH_trn_gp_cd(trainGroup);
        trainInfo.setH_trn_clsf_cd("00");
        trainInfo.setH_trn_no("9001");
        trainInfo.setH_run_dt(DATE);
        trainInfo.setH_seat_att_cd(seatAttCd);
        // The server does not run train 9001, so the maps below are handed to the screen directly.
        SeatSelectActivity activity = Robolectric.buildActivity(SeatSelectActivity.class,
                intent(trainInfo, passengers)).setup().get();
        ReservationCarListDao carDao = new ReservationCarListDao();
        carDao.setResponse(GSON.fromJson(carList, ReservationCarListDao.ReservationCarListResponse.class));
        // The car list is delivered first and the seat map second.
        activity.onReceive(carDao);
        ReservationSeatListDao seatDao = new ReservationSeatListDao();
        seatDao.setResponse(GSON.fromJson(seatList, ReservationSeatListDao.ReservationSeatListResponse.class));
        activity.onReceive(seatDao);
        return activity;
    }

    private static String seats(int width, String... seatNos) {
        // The width goes into h_seat_arr_info, and every seat is marked for sale. For example,
        // seats(4, "1A") gives one seat_info entry for 1A with a width of 4.
        StringBuilder json = new StringBuilder("{\"h_seat_arr_info\":\"" + width + "\",\"windowInfos\":[],\"seat_infos\":{\"seat_info\":[");
        for (String no : seatNos) {
            json.append("{\"h_con_seat_no\":\"").append(no).append("\",\"h_seat_no\":\"").append(no)
                    .append("\",\"h_sale_psb_flg\":\"Y\",\"h_no_off_free_dv\":\"000\",\"h_sgr_no\":\"000\"},");
        }
        // Drops the trailing comma after the last seat; with no seat numbers, this would drop the
        // opening bracket instead, so at least one is needed.
        return json.deleteCharAt(json.length() - 1).append("]}}").toString();
    }

    @Test
    public void lastRowOfOTrainCar2() throws Exception {
        // O-Train car 2 keeps a partial last row and shows only the first seat of the last row:
        // a full last row adds no empty row, and a partial one is not dropped.
        for (String seatList : new String[] {seats(4, "1D", "1C", "1B", "1A", "2D", "2C", "2B", "2A"),
                seats(4, "1D", "1C", "1B", "1A", "2B", "2A")}) {
            // The full list of eight seats and the partial list of six must give the same cells:
            // row 1 with an empty aisle cell between B and C, then only 2A from row 2.
            SeatSelectActivity activity = seatMap(KTCode.TrainGroupType.O_TRAIN.getCode(), KTCode.SeatType.DEFAULT, "1",
                    "{\"h_rcmd_srcar_no\":\"2\",\"srcar_infos\":{\"srcar_info\":[{\"h_srcar_no\":\"1\"},{\"h_srcar_no\":\"2\"}]}}",
                    seatList);
            SeatView view = seatView(activity);
            assertTrue(view instanceof SeatLayoutSideView);
            assertEquals(Arrays.asList("1A", "1B", null, "1C", "1D", "2A"), seatNos(view));
        }
    }

    @Test
    public void ondolRoomCountsSixSeats() throws Exception {
        // G-Train car 5: two rows of three make one six-seat room, and an ondol pick is six seats.
        SeatSelectActivity activity = seatMap(KTCode.TrainGroupType.G_TRAIN.getCode(), KTCode.SeatType.ONDOLMARU, "1",
                "{\"h_rcmd_srcar_no\":\"5\",\"srcar_infos\":{\"srcar_info\":[{\"h_srcar_no\":\"5\"}]}}",
                seats(3, "3", "2", "1", "6", "5", "4", "9", "8", "7", "12", "11", "10"));
        SeatView view = seatView(activity);
        assertTrue(view instanceof OndolSeatView);
        // Two rows of three make one room cell labelled with its six numbers in ascending order,
        // followed by two empty cells, so the second room starts at index 3.
        assertEquals(Arrays.asList("1, 2, 3, 4, 5, 6", null, null, "7, 8, 9, 10, 11, 12", null, null),
                seatNos(view));
        assertEquals("잔여 12석 / 12석", text(activity, R.id.tv_seat_select_count));
        TestServer.await(() -> view.getWidth() > 0);
        // Tapping the second room selects all six of its seats, and done is enabled even with one
        // passenger.
        tap(view, 3);
        assertEquals(6, view.getSelectedSeatCount());
        assertTrue(activity.findViewById(R.id.btn_seat_select_done).isEnabled());
    }
}

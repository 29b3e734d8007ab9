/*
 * Shows reservation cards filtered by status. onResume either reads the last list saved as JSON in
 * SharedPreferences or asks the server, whose reply onReceive saves and passes to showList.
 * showList reorders the list through ReservationListHelper, keeps what isShown accepts and builds
 * one Bundle card per kept reservation, so reservations and cards stay parallel and a card's
 * "index" is a position in reservations. Subclasses change the filter, the event listener and the
 * empty text through the three protected hooks.
 */
package com.renbevan.talk.ui.ticketList;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbevan.talk.R;
import com.renbevan.talk.application.helper.ReservationListHelper;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.myTicket.TicketListBaseDao;
import com.renbevan.talk.network.data.certification.ReservationResponse;
import com.renbevan.talk.ui.ticket.TicketListAdapter;
import com.renbevan.talk.ui.ticket.TicketListEventListener;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.DeviceUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 승차권: the issued tickets of the member, or of the non-member in LoginSession. The last list
 * from the server is kept on the phone; with IS_OFFLINE it is shown without a call.
 */
public class TicketListFragment extends BaseFragment {
    /**
     * Preference file and key under which onReceive stores the last server list as JSON, and
     * onResume reads it back in offline mode.
     */
    private static final String PREFS = "ticket_list";
    private static final String KEPT_LIST = "kept_list";

    /**
     * The reservations shown, at the card's "index".
     */
    protected final List<TicketListBaseDao.ReservationList> reservations = new ArrayList<TicketListBaseDao.ReservationList>();
    /**
     * One Bundle per kept reservation, in the same order as reservations; the adapter was given
     * this very list, so it is cleared and refilled in place, never replaced.
     */
    private final ArrayList<Bundle> cards = new ArrayList<Bundle>();
    private TicketListAdapter adapter;
    private TextView noContent;

    public static TicketListFragment newInstance(Bundle args) {
        TicketListFragment fragment = new TicketListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_list, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.ticketList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TicketListAdapter(getContext(), cards);
        // The base hook returns null, so cards of this class send no events; the tab subclass
        // returns itself.
        adapter.setITicketListEventListener(getTicketListEventListener());
        list.setAdapter(adapter);
        noContent = (TextView) view.findViewById(R.id.v_no_content);
        noContent.setText(getNoContentText());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline mode needs both arguments and a true IS_OFFLINE; otherwise every resume reloads
        // from the server.
        if (getArguments() != null && getArguments().getBoolean(KTConst.DataKey.IS_OFFLINE)) {
            // When nothing has been saved yet, the null is handed to showList as a null list.
            String kept = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEPT_LIST, null);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ReservationList objects rather than plain maps.
            showList(kept == null ? null : new Gson().<List<TicketListBaseDao.ReservationList>>fromJson(kept,
                    new TypeToken<List<TicketListBaseDao.ReservationList>>() {}.getType()));
        } else {
            requestTicketList();
        }
    }

    /**
     * The current list (txtIndex "1"): the reservations held and the tickets issued.
     */
    protected void requestTicketList() {
        TicketListBaseDao dao = new TicketListBaseDao();
        TicketListBaseDao.TicketListRequest request = dao.new TicketListRequest();
        request.setTxtDeviceId(DeviceUtil.getWifiMacAddress(getContext()));
        request.setTxtIndex(KTCode.TicketListType.CURRENT);
        // Only the first page is requested.
        request.sethPageNo("1");
        LoginSession session = LoginSession.getInstance();
        // A non-member is identified by the name, phone number and password kept in the session; a
        // member sends only the "Y" flag.
        if (session.isNonMember()) {
            request.setHiduserYn("N");
            request.setHidName(session.getNonMemberName());
            request.setHidTeleNo(session.getNonMemberPhoneNumber());
            request.setHidPwd(session.getNonMemberPassword());
        } else {
            request.setHiduserYn("Y");
        }
        dao.setRequest(request);
        // No progress dialog, so the list refreshes quietly on each resume.
        dao.setNotShowDialog(true);
        executeDao(dao);
    }

    @Override
    public void onReceive(IBaseDao dao) {
        // Replies of other daos, such as a subclass's, pass through untouched here.
        if (dao.getId() == R.id.dao_ticket_list_base) {
            List<TicketListBaseDao.ReservationList> list = ((TicketListBaseDao) dao).getResponse().getReservation_list();
            // Saved before showing, so that a later offline start shows this same list; apply
            // writes in the background.
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEPT_LIST, new Gson().toJson(list)).apply();
            showList(list);
        }
    }

    private void showList(List<TicketListBaseDao.ReservationList> list) {
        // Both lists are cleared together so their positions stay aligned.
        reservations.clear();
        cards.clear();
        for (TicketListBaseDao.ReservationList reservation : ReservationListHelper.getReorderTicketList(KTCode.TicketListType.CURRENT, list)) {
            if (isShown(reservation)) {
                reservations.add(reservation);
                // reservations.size() - 1 is the position just taken; e.g. the third kept
                // reservation gets index 2, whatever its place in the server list.
                cards.add(buildCard(reservations.size() - 1, reservation));
            }
        }
        adapter.notifyDataSetChanged();
        // The empty-text view appears only when the filter kept nothing.
        noContent.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected boolean isShown(TicketListBaseDao.ReservationList reservation) {
        // With the constant first, a null status code gives false instead of throwing.
        return KTCode.ReservationStatusCode.ISSUEING.equals(reservation.getH_rsv_stt_cd());
    }

    protected TicketListEventListener getTicketListEventListener() {
        return null;
    }

    protected String getNoContentText() {
        return getString(R.string.ticket_list_no_ticket);
    }

    /**
     * A standard (one train) or transfer (two trains) card, with a row for each seat.
     */
    private Bundle buildCard(int index, TicketListBaseDao.ReservationList reservation) {
        List<ReservationResponse.JrnyInfo> journeys = reservation.getJrny_infos().getJrny_info();
        // For one journey, first and last are the same; for a transfer the card runs from the
        // first departure to the last arrival.
        ReservationResponse.JrnyInfo first = journeys.get(0), last = journeys.get(journeys.size() - 1);
        Bundle card = new Bundle();
        card.putInt("index", index);
        // Uses the kind name of the first ticket's first train when the reservation has tickets;
        // otherwise the card is labeled as reserved.
        card.putString("ticketName", isShown(reservation) && reservation.getTicket_list() != null && !reservation.getTicket_list().isEmpty()
                ? reservation.getTicket_list().get(0).getTrain_info().get(0).getH_tk_knd_nm() : getString(R.string.ticket_reserved));
        // E.g. "20200305" becomes "2020년 03월 05일 (목)"; text that does not parse is shown
        // unchanged.
        card.putString("ticketDate", DateUtil.convertFormat(first.getH_dpt_dt(), "yyyyMMdd", "yyyy년 MM월 dd일 (E)"));
        card.putString("ticketPNR", reservation.getH_pnr_no());
        // 10 marks a single-train card; any count of two or more journeys gets 21.
        card.putInt("ticketType", journeys.size() == 1 ? 10 : 21);
        card.putString("departureStationName", first.getH_dpt_rs_stn_nm());
        card.putString("departureTime", DateUtil.convertFormat(first.getH_dpt_tm(), "HHmmss", "HH:mm"));
        card.putString("arrivalStationName", last.getH_arv_rs_stn_nm());
        card.putString("arrivalTime", DateUtil.convertFormat(last.getH_arv_tm(), "HHmmss", "HH:mm"));
        if (journeys.size() == 1) {
            card.putString("trainName", first.getH_trn_clsf_nm() + " " + first.getH_trn_no());
        } else {
            card.putString("transfer_arrivalStationName", first.getH_arv_rs_stn_nm());
            card.putString("transfer_arrivalTime", DateUtil.convertFormat(first.getH_arv_tm(), "HHmmss", "HH:mm"));
            // The transfer departure station is added only when the connecting train leaves from a
            // different station than the one the first train arrives at.
            if (!first.getH_arv_rs_stn_nm().equals(last.getH_dpt_rs_stn_nm())) {
                card.putString("transfer_departureStationName", last.getH_dpt_rs_stn_nm());
            }
            card.putString("transfer_departureTime", DateUtil.convertFormat(last.getH_dpt_tm(), "HHmmss", "HH:mm"));
        }
        ArrayList<Bundle> seats = new ArrayList<Bundle>();
        // Rows cover every journey, so a two-seat transfer gives four seat rows.
        for (ReservationResponse.JrnyInfo journey : journeys) {
            for (ReservationResponse.SeatInfo seatInfo : journey.getSeat_infos().getSeat_info()) {
                Bundle seat = new Bundle();
                seat.putString("trainName", journey.getH_trn_clsf_nm() + " " + journey.getH_trn_no());
                seat.putString("cartNumber", StringUtil.getInteger(seatInfo.getH_srcar_no()) + "호차");
                seat.putString("seatNumber", seatInfo.getH_seat_no());
                seats.add(seat);
            }
        }
        card.putParcelableArrayList("ticketInfoList", seats);
        // Counts the first journey's seats only; e.g. 2 for a two-seat transfer that has four
        // rows.
        card.putInt("ticketCount", first.getSeat_infos().getSeat_info().size());
        return card;
    }
}

/*
 * Shows the airport bus tickets that can be returned as a checkable list and enables the return
 * button once at least one is chosen. onCreate builds the views, writes a header from the first
 * ticket's departure date and seat count, then copies the inherited tickets list into
 * displayedTickets for the adapter. Check state lives in the inherited checkedTickets map and
 * checkedPositions list, both keyed by adapter position. Each row reads these on bind and changes
 * them on toggle, then rebinds the whole list.
 */
package com.renbevan.talk.ui.ticket.ticketReturn;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.listener.CheckedChangeListener;
import com.renbevan.talk.network.dao.refund.TicketDetailDao;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;

import java.util.List;

/**
 * 공항버스 티켓 반환 화면
 */
public class AirportBusReturnActivity extends TicketReturnBaseActivity {

    private TextView trainInfoView;
    private Button returnButton;
    private RecyclerView ticketRecyclerView;

    /**
     * Reads displayedTickets, checkedTickets and checkedPositions directly, since it is an inner
     * class of the activity.
     */
    private AirportBusTicketAdapter ticketAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_airport_bus_return);

        // The adapter has to exist before refreshTickets calls notifyDataSetChanged on it, so
        // initViews runs first.
        initViews();
        bindTrainInfo();
        setClickListeners();
        refreshTickets();
    }

    private void initViews() {
        initLayout();

        trainInfoView = (TextView) findViewById(R.id.tv_train_info);
        returnButton = (Button) findViewById(R.id.returnBtn);
        // Starts disabled and is only re-enabled in OnCustomCheckedChanged, so it stays off until
        // a row is checked.
        returnButton.setEnabled(false);
        ticketRecyclerView = (RecyclerView) findViewById(R.id.rv);

        ticketAdapter = new AirportBusTicketAdapter();
        ticketRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        ticketRecyclerView.setAdapter(ticketAdapter);
    }

    private void bindTrainInfo() {
        setAppTitle(R.string.ticket_handling_return);

        // Assumes tickets has at least one entry whose ticket info list is not empty, otherwise
        // get(0) throws before the header is written.
        TicketDetailDao.TicketInfo ticket = tickets.get(0).getTicket_infos().getTicket_info().get(0);
        // Turns an eight-digit yyyyMMdd departure date into year, month and day with Korean unit
        // suffixes, followed by the short weekday name in parentheses.
        trainInfoView.append(DateUtil.convertFormat(ticket.getH_dpt_dt(), "yyyyMMdd", "yyyy년 MM월 dd일 (E)"));
        trainInfoView.append(", ");
        // The seat count passed into the format string is the size of the first ticket info's seat
        // list.
        trainInfoView.append(getString(R.string.return_airport_bus_info, ticket.getTk_seat_info().size()));
    }

    private void setClickListeners() {
        returnButton.setOnClickListener(this);
    }

    private void refreshTickets() {
        // Appends rather than replaces, so displayedTickets ends up in the same order as tickets.
        displayedTickets.addAll(tickets);
        ticketAdapter.notifyDataSetChanged();
    }

    private class AirportBusTicketAdapter extends RecyclerView.Adapter<AirportBusTicketAdapter.ItemViewHolder> {

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows instead of throwing.
            return ObjectUtil.isNull(displayedTickets) ? 0 : displayedTickets.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_airport_bus_ticket, parent, false);
            return new TicketItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // setView runs first because it detaches the checkbox listener before restoring the
            // checked state, so restoring cannot trigger a toggle.
            holder.setView(position);
            holder.setText(position);
        }

        private Object getItem(int index) {
            return displayedTickets.get(index);
        }

        /**
         * Empty hooks that onBindViewHolder calls on every holder; TicketItemViewHolder overrides
         * them to fill the row.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public ItemViewHolder(View itemView) {
                super(itemView);
            }

            public void setText(int position) {
            }

            public void setView(int position) {
            }

            public void setEventListener(int position) {
            }

        }

        /**
         * Gets checkbox changes through CheckedChangeListener, which passes back the position it
         * was created with.
         */
        private class TicketItemViewHolder extends ItemViewHolder implements CheckedChangeListener.CustomCheckedChangeCallback {

            private CheckBox checkBox;
            private TextView startStationView;
            private TextView arrivalStationView;
            private TextView seatCountView;
            private TextView amountView;

            public TicketItemViewHolder(View itemView) {
                super(itemView);

                checkBox = (CheckBox) itemView.findViewById(R.id.cb_product);
                startStationView = (TextView) itemView.findViewById(R.id.start_station_nm);
                arrivalStationView = (TextView) itemView.findViewById(R.id.arrival_station_nm);
                seatCountView = (TextView) itemView.findViewById(R.id.seat_total_count);
                amountView = (TextView) itemView.findViewById(R.id.sumTxt);
            }

            @Override
            public void setText(int position) {
                // Each item in displayedTickets must be a TicketDetailResponse, or this cast
                // throws.
                Bundle bundle = buildBundle((TicketDetailDao.TicketDetailResponse) getItem(position));
                startStationView.setText(bundle.getString("START_STATION_NM"));
                arrivalStationView.setText(bundle.getString("ARRIVAL_STATION_NM"));
                seatCountView.setText(bundle.getString("SEAT_TOTAL_COUNT"));
                amountView.setText(bundle.getString("AMOUNT"));
            }

            @Override
            public void setView(int position) {
                // A recycled holder still has the listener for its old position. Removing it first
                // stops setChecked below from marking or unmarking that old position.
                removeEventListener();

                // A position counts as checked when checkedTickets holds a non-null entry for it.
                checkBox.setChecked(!ObjectUtil.isNull(checkedTickets.get(position)));

                setEventListener(position);
            }

            public void removeEventListener() {
                checkBox.setOnCheckedChangeListener(null);
            }

            @Override
            public void setEventListener(int position) {
                checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
            }

            @Override
            public void OnCustomCheckedChanged(CompoundButton view, boolean isChecked, int position) {
                if (isChecked) {
                    // The ticket object is stored under its position, and the position is also
                    // recorded in checkedPositions.
                    checkedTickets.put(position, getItem(position));
                    checkedPositions.add(Integer.valueOf(position));
                } else {
                    checkedTickets.remove(Integer.valueOf(position));
                    // Integer.valueOf makes this remove(Object), dropping the value equal to
                    // position rather than the element at that index.
                    checkedPositions.remove(Integer.valueOf(position));
                }
                // The whole list is rebound so every row picks up the current check state.
                AirportBusTicketAdapter.this.notifyDataSetChanged();

                // Stays enabled while any ticket is checked or returnTargets is not empty.
                returnButton.setEnabled(checkedTickets.size() > 0 || returnTargets.size() > 0);
            }

            /**
             * Reads only the first ticket info for stations and seat count; the amount comes from
             * the ticket's total received amount formatted as won.
             */
            private Bundle buildBundle(TicketDetailDao.TicketDetailResponse ticket) {
                Bundle bundle = new Bundle();
                List<TicketDetailDao.TicketInfo> ticketInfos = ticket.getTicket_infos().getTicket_info();
                bundle.putString("AMOUNT", StringUtil.getDecimalFormatWonString(ticket.getH_tot_rcvd_amt()));
                bundle.putString("START_STATION_NM", ticketInfos.get(0).getH_dpt_rs_stn_nm());
                bundle.putString("ARRIVAL_STATION_NM", ticketInfos.get(0).getH_arv_rs_stn_nm());
                bundle.putString("SEAT_TOTAL_COUNT", String.valueOf(ticketInfos.get(0).getTk_seat_info().size()));
                return bundle;
            }
        }

    }

}

/*
 * Binds each ticket Bundle to one card: a title line, a multi-line info text, one TextView per
 * seat and six buttons. Button visibility depends on whether a listener is set, on the ticket kind
 * and on whether issuedDate is present. Every text is built with join, which drops null or empty
 * parts, so a missing key just leaves its part out. Clicks pass the Bundle's "index" value to the
 * listener, not the adapter position. The listener is read at bind time, so cards bound before it
 * is set show no buttons until they are rebound.
 */
package com.renbevan.talk.ui.ticket;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevan.talk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticket cards, one a Bundle as the ticket screens build them: standard (ticketType 10), transfer
 * (21, 25), airport bus (91), commuter (ticketCategory 30, 31) and pass (40) cards, with a row a
 * seat (ticketInfoList). Without a listener the cards have no buttons; an airport bus card has one
 * to book the airport bus again.
 */
public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.CardHolder> {
    private static final int AIRPORT_BUS = 91;

    private final Context context;
    private final ArrayList<Bundle> tickets;
    private TicketListEventListener listener;

    public TicketListAdapter(Context context, ArrayList<Bundle> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    public void setITicketListEventListener(TicketListEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.list_item_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final Bundle ticket = tickets.get(position);
        // Captured as a final local so the click listener below reports this ticket's own index; a
        // missing "index" key reads as 0.
        final int index = ticket.getInt("index");
        int category = ticket.getInt("ticketCategory");
        int type = ticket.getInt("ticketType");
        // Commuter (30, 31) and pass (40) cards show a validity period and route lines instead of
        // a dated trip, and their title leaves the date out.
        boolean pass = category == 30 || category == 31 || category == 40;

        // The title skips the date for passes and skips the badge when badge returns null. For
        // example, a name, a date and badgeType 51 give "name · date · " followed by the return
        // label.
        holder.name.setText(join(" · ", ticket.getString("ticketName"), pass ? null : ticket.getString("ticketDate"), badge(ticket.getInt("badgeType"))));
        List<String> lines = new ArrayList<String>();
        if (pass) {
            // Lines that come out empty, such as a transfer route with no transfer stations, still
            // go into the list; the final join drops them.
            lines.add(join(" ~ ", ticket.getString("departureDay"), ticket.getString("arrivalDay")));
            lines.add(join(" → ", ticket.getString("departureStationName"), ticket.getString("arrivalStationName")));
            lines.add(join(" → ", ticket.getString("transfer_departureStationName"), ticket.getString("transfer_arrivalStationName")));
            lines.add(join(" ", ticket.getString("trainName"), ticket.getString("transfer_trainName")));
            lines.add(join(" ", ticket.getString("nailroStationName"), ticket.getString("nailroCouponNumber")));
            lines.add(ticket.getString("customerName"));
        } else {
            lines.add(ticket.getString("trainName"));
            String departure = join(" ", ticket.getString("departureStationName"), ticket.getString("departureTime"));
            String arrival = join(" ", ticket.getString("arrivalStationName"), ticket.getString("arrivalTime"));
            // Transfer tickets show all legs on one line, with the transfer station's arrival and
            // departure separated by " / ".
            if (type == 21 || type == 25) {
                String transfer = join(" ", ticket.getString("transfer_arrivalStationName"), ticket.getString("transfer_arrivalTime"))
                        + " / " + join(" ", ticket.getString("transfer_departureStationName"), ticket.getString("transfer_departureTime"));
                lines.add(join(" → ", departure, transfer, arrival));
            } else {
                lines.add(join(" → ", departure, arrival));
            }
            // Airport bus cards add the boarding spot with its run time, then the guide text.
            if (type == AIRPORT_BUS) {
                lines.add(join(" ", ticket.getString("REMOUSINE_ABRD_SPOT"), ticket.getString("REMOUSINE_RUN_TIME")));
                lines.add(ticket.getString("REMOUSINE_GUIDE"));
            }
            // The dtourStation line is added for every non-pass card; it disappears when the key
            // is empty or absent.
            lines.add(ticket.getString("dtourStation"));
        }
        // containsKey, not the value, decides whether these two lines appear; ticketCount is read
        // as an int and formatted through the string resource.
        if (ticket.containsKey("ticketPNR")) {
            lines.add(context.getString(R.string.ticket_pnr, ticket.getString("ticketPNR")));
        }
        if (ticket.containsKey("ticketCount")) {
            lines.add(context.getString(R.string.ticket_count, ticket.getInt("ticketCount")));
        }
        lines.add(ticket.getString("issuedDate"));
        // Null entries from missing keys are filtered out here along with empty lines, so no blank
        // lines appear in the card.
        holder.info.setText(join("\n", lines.toArray(new String[0])));

        // Rows from an earlier binding are removed first, because RecyclerView reuses holders and
        // seat rows would otherwise pile up.
        holder.seats.removeAllViews();
        ArrayList<Bundle> seats = ticket.getParcelableArrayList("ticketInfoList");
        // The null check sits in the loop condition, so a card without ticketInfoList simply gets
        // no seat rows.
        for (int i = 0; seats != null && i < seats.size(); i++) {
            Bundle seat = seats.get(i);
            TextView row = new TextView(context);
            row.setText(join(" ", seat.getString("trainName"), seat.getString("cartType"), seat.getString("cartNumber"), seat.getString("seatNumber"),
                    seat.getString("special_seatName"), seat.getString("seatDirection"), seat.getString("ageType"), seat.getString("h_dcnt_knd_nm"),
                    badge(seat.getInt("SEAT_TYPE"))));
            holder.seats.addView(row);
        }

        // A card counts as issued when the issuedDate key is present, whatever its value.
        boolean issued = ticket.containsKey("issuedDate");
        // Service info, weather and gift buttons need a listener, an issued ticket, a non-pass
        // card and a type other than airport bus.
        boolean trainTicket = listener != null && issued && !pass && type != AIRPORT_BUS;
        show(holder.detail, listener != null);
        // Return shows for unissued tickets and always for airport bus tickets. For example, an
        // issued standard ticket (type 10) gets detail, service info, weather and gift, but no
        // return.
        show(holder.returnTicket, listener != null && (!issued || type == AIRPORT_BUS));
        show(holder.serviceInfo, trainTicket);
        show(holder.weather, trainTicket);
        show(holder.present, trainTicket);
        show(holder.airportBus, listener != null && type == AIRPORT_BUS);
        // One click listener serves all six buttons and routes by view id; the detail and service
        // info calls always pass ticketIndex 0.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ticket_detail:
                        listener.onClickTicketDetail(index, 0);
                        break;
                    case R.id.btn_ticket_return:
                        listener.onClickTicketReturn(index);
                        break;
                    case R.id.btn_ticket_service_info:
                        listener.onClickTrainServiceInfo(index, 0);
                        break;
                    case R.id.btn_ticket_weather:
                        listener.onWeather(index);
                        break;
                    case R.id.btn_ticket_present:
                        listener.onClickTicketPresent(index);
                        break;
                    case R.id.btn_ticket_airport_bus:
                        listener.onReservationAirportBus(index);
                        break;
                }
            }
        };
        // The listener is set on hidden buttons too, which replaces any listener left from the
        // holder's previous binding.
        for (View button : new View[]{holder.detail, holder.returnTicket, holder.serviceInfo, holder.weather, holder.present, holder.airportBus}) {
            button.setOnClickListener(click);
        }
    }

    /**
     * Badge codes 50 and 52 share the gift label and 51 gives the return label. Any other code
     * returns null, which join leaves out.
     */
    private String badge(int badgeType) {
        switch (badgeType) {
            case 50:
            case 52:
                return context.getString(R.string.ticket_badge_present);
            case 51:
                return context.getString(R.string.ticket_badge_return);
            default:
                return null;
        }
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The parts that are there, joined by the separator.
     */
    private static String join(String separator, String... parts) {
        // Null and empty parts are dropped before joining, so no doubled or dangling separators
        // appear. For example, join(" → ", "A", "", "B") gives "A → B", and all-empty parts give
        // an empty string.
        List<String> present = new ArrayList<String>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                present.add(part);
            }
        }
        return TextUtils.join(separator, present);
    }

    /**
     * Looks up the card's views once, so onBindViewHolder only sets text, visibility and
     * listeners.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final LinearLayout seats;
        final View detail;
        final View returnTicket;
        final View serviceInfo;
        final View weather;
        final View present;
        final View airportBus;

        CardHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_ticket_name);
            info = (TextView) view.findViewById(R.id.tv_ticket_info);
            seats = (LinearLayout) view.findViewById(R.id.ll_ticket_seats);
            detail = view.findViewById(R.id.btn_ticket_detail);
            returnTicket = view.findViewById(R.id.btn_ticket_return);
            serviceInfo = view.findViewById(R.id.btn_ticket_service_info);
            weather = view.findViewById(R.id.btn_ticket_weather);
            present = view.findViewById(R.id.btn_ticket_present);
            airportBus = view.findViewById(R.id.btn_ticket_airport_bus);
        }
    }
}

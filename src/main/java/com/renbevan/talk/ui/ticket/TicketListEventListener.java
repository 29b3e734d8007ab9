package com.renbevan.talk.ui.ticket;

import android.os.Bundle;
import android.view.View;

/**
 * What the buttons of a ticket card ask of its screen; reservationIndex is the card's "index".
 */
public interface TicketListEventListener {
    /**
     * Every TicketListAdapter call passes 0 as ticketIndex.
     */
    void onClickTrainServiceInfo(int reservationIndex, int ticketIndex);

    void onClickTicketDetail(int reservationIndex, int ticketIndex);

    void onClickCallCrew(int reservationIndex, int common, int clickedHaTagIdx);

    /**
     * The adapter passes the card's "index" here too.
     */
    void onClickTicketPresent(int position);

    void onClickTicketReturn(int reservationIndex);

    void onClickTicketShareInfo(View v, Bundle tiktBundle);

    void onReservationAirportBus(int reservationIndex);

    void onWeather(int reservationIndex);
}

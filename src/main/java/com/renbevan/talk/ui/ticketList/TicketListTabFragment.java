/*
 * Shows only unpaid reservations by overriding the parent's filter, empty text and listener hooks,
 * and serves as the cards' event listener itself. A detail tap offers payment through
 * PaymentActivity and a return tap offers cancellation through RsvCancelDao; both look the
 * reservation up in the inherited reservations list by the card's index and ask first in a
 * ConfirmDialog. After a cancellation reply it shows a message and reloads the list, whose reply
 * goes through the parent's onReceive.
 */
package com.renbevan.talk.ui.ticketList;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.myTicket.TicketListBaseDao;
import com.renbevan.talk.network.dao.payment.RsvPaymentDao;
import com.renbevan.talk.network.dao.reservationCancel.RsvCancelDao;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.payment.PaymentActivity;
import com.renbevan.talk.ui.ticket.TicketListEventListener;
import com.renbevan.talk.util.StringUtil;

/**
 * 예약: the reservations not paid yet; each can be paid (its detail) or cancelled (its return).
 */
public class TicketListTabFragment extends TicketListFragment implements TicketListEventListener {

    public static TicketListTabFragment newInstance(Bundle args) {
        TicketListTabFragment fragment = new TicketListTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isShown(TicketListBaseDao.ReservationList reservation) {
        // With the constant first, a null status gives false.
        return KTCode.ReservationStatusCode.RSVING.equals(reservation.getH_rsv_stt_cd());
    }

    @Override
    protected TicketListEventListener getTicketListEventListener() {
        // Returning this makes the parent hand this fragment to the adapter in onCreateView.
        return this;
    }

    @Override
    protected String getNoContentText() {
        return getString(R.string.ticket_list_no_reservation);
    }

    /**
     * Pays the reservation, as the booking does, without discounts and points.
     */
    @Override
    public void onClickTicketDetail(int reservationIndex, int ticketIndex) {
        // reservationIndex is the card's index, a position in reservations as showList built it.
        final TicketListBaseDao.ReservationList reservation = reservations.get(reservationIndex);
        ConfirmDialog.show(getActivity(), getString(R.string.ticket_reserved), getString(R.string.ticket_pay_confirm,
                reservation.getH_pnr_no(), StringUtil.getDecimalFormatString(reservation.getH_rcvd_amt())), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button goes on; any other choice just closes the dialog.
                if (which == ConfirmDialog.CONFIRM) {
                    // The payment request is built from the reservation, which also travels as an
                    // extra together with the flag that turns discounts and points off.
                    startActivity(new Intent(getContext(), PaymentActivity.class).putExtra(KTConst.Payment.PAYMENT_REQUEST, new RsvPaymentDao().newRequest(reservation))
                            .putExtra(KTConst.Payment.COMMON_RESERVATION_RESPONSE, reservation).putExtra(KTConst.Payment.DISABLE_DISCOUNT_POINT, true));
                }
            }
        });
    }

    /**
     * Cancels the reservation; its seats are free again.
     */
    @Override
    public void onClickTicketReturn(int reservationIndex) {
        final TicketListBaseDao.ReservationList reservation = reservations.get(reservationIndex);
        ConfirmDialog.show(getActivity(), getString(R.string.ticket_reserved), getString(R.string.ticket_cancel_confirm, reservation.getH_pnr_no()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == ConfirmDialog.CONFIRM) {
                            RsvCancelDao dao = new RsvCancelDao();
                            RsvCancelDao.RsvCancelRequest request = dao.new RsvCancelRequest();
                            request.setTxtPnrNo(reservation.getH_pnr_no());
                            request.setTxtJrnyCnt(reservation.getH_jrny_cnt());
                            // The journey sequence is fixed at "0001" and the change number is
                            // taken from the first journey, while the journey count is the
                            // reservation's own.
                            request.setTxtJrnySqno("0001");
                            request.setHidRsvChgNo(reservation.getJrny_infos().getJrny_info().get(0).getH_rsv_chg_no());
                            dao.setRequest(request);
                            executeDao(dao);
                        }
                    }
                });
    }

    @Override
    public void onReceive(IBaseDao dao) {
        // The parent handles list replies first; the cancel reply is handled here.
        super.onReceive(dao);
        if (dao.getId() == R.id.dao_rsv_cancel) {
            MessageDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.ticket_bascket_cancel_reservated_ticket_completed));
            // Reloads from the server so the cards reflect the cancellation.
            requestTicketList();
        }
    }

    /**
     * The remaining listener events have no action on this tab.
     */
    @Override
    public void onClickTrainServiceInfo(int reservationIndex, int ticketIndex) {
    }

    @Override
    public void onClickCallCrew(int reservationIndex, int common, int clickedHaTagIdx) {
    }

    @Override
    public void onClickTicketPresent(int position) {
    }

    @Override
    public void onClickTicketShareInfo(View v, Bundle tiktBundle) {
    }

    @Override
    public void onReservationAirportBus(int reservationIndex) {
    }

    @Override
    public void onWeather(int reservationIndex) {
    }
}

/*
 * Builds the whole receipt as one text from the ticket detail passed in ARG1 and shows it in a
 * single TextView. The text is a header with the PNR and ticket kind, a block per train with one
 * line per seat, then the total received and the sale time. Dates and times arrive as digit
 * strings and are reformatted with DateUtil.convertFormat; amounts go through
 * StringUtil.getDecimalFormatString.
 */
package com.renbevan.talk.ui.ticket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.network.dao.refund.TicketDetailDao;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.base.BaseActivity2;

/**
 * 영수증: the receipt of the ticket in ARG1 (TicketDetailDao.TicketDetailResponse): its trains,
 * seats with passenger kinds and amounts, the total and the sale.
 */
public class TicketReceiptActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_receipt_activity);
        findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
        setAppTitle(R.string.title_ticket_receipt);

        // The extra is cast directly, so this screen needs ARG1 to hold a TicketDetailResponse.
        TicketDetailDao.TicketDetailResponse ticket = (TicketDetailDao.TicketDetailResponse) getIntent().getSerializableExtra(KTConst.ARG1);
        StringBuilder receipt = new StringBuilder(getString(R.string.ticket_receipt_pnr, ticket.getH_pnr_no(), ticket.getH_tk_knd_nm()));
        for (TicketDetailDao.TicketInfo train : ticket.getTicket_infos().getTicket_info()) {
            // A blank line separates each train block. The departure date becomes a Korean long
            // form with the weekday, and the HHmmss times become HH:mm.
            receipt.append("\n\n").append(getString(R.string.ticket_receipt_train, train.getH_trn_clsf_nm(), train.getH_trn_no(),
                    DateUtil.convertFormat(train.getH_dpt_dt(), "yyyyMMdd", "yyyy년 MM월 dd일 (E)"),
                    train.getH_dpt_rs_stn_nm(), DateUtil.convertFormat(train.getH_dpt_tm(), "HHmmss", "HH:mm"),
                    train.getH_arv_rs_stn_nm(), DateUtil.convertFormat(train.getH_arv_tm(), "HHmmss", "HH:mm")));
            for (TicketDetailDao.TicketSeatInfo seat : train.getTk_seat_info()) {
                // Seat lines follow their train with single line breaks; the car number string is
                // turned into an int by StringUtil.getInteger before it fills the resource's
                // placeholder.
                receipt.append('\n').append(getString(R.string.ticket_receipt_seat, StringUtil.getInteger(seat.getH_srcar_no()), seat.getH_seat_no(),
                        seat.getH_psg_tp_nm(), StringUtil.getDecimalFormatString(seat.getH_rcvd_amt())));
            }
        }
        receipt.append("\n\n").append(getString(R.string.ticket_receipt_total, StringUtil.getDecimalFormatString(ticket.getH_tot_rcvd_amt())));
        // The sale date and time are concatenated first so one pattern parses both: an eight-digit
        // yyyyMMdd date and a six-digit HHmmss time make fourteen digits read as yyyyMMddHHmmss.
        receipt.append('\n').append(getString(R.string.ticket_receipt_sale,
                DateUtil.convertFormat(ticket.getH_sale_dt() + ticket.getH_sale_tm(), "yyyyMMddHHmmss", "yyyy년 MM월 dd일 HH:mm:ss")));
        ((TextView) findViewById(R.id.tv_receipt)).setText(receipt);
    }
}

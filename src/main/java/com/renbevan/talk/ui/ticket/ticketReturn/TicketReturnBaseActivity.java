package com.renbevan.talk.ui.ticket.ticketReturn;

import android.os.Bundle;
import android.view.View;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.refund.TicketDetailDao;
import com.renbevan.talk.network.dao.refund.TicketRefundDao;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.view.base.BaseActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the ticket return screens: the tickets of one reservation (extra ARG1, a list of ticket
 * details), those checked by their row's position, and the return button, which returns the
 * checked tickets one after the other (returnTargets: those not returned yet), then shows the
 * answer and closes with RESULT_OK.
 */
class TicketReturnBaseActivity extends BaseActivity2 {
    protected List<TicketDetailDao.TicketDetailResponse> tickets;
    protected List<Object> displayedTickets = new ArrayList<Object>();
    /**
     * Keyed by row position; checkedPositions holds the same keys in the order the tickets are
     * returned.
     */
    protected Map<Integer, Object> checkedTickets = new HashMap<Integer, Object>();
    protected List<Integer> checkedPositions = new ArrayList<Integer>();
    protected List<Object> returnTargets = new ArrayList<Object>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tickets = (List<TicketDetailDao.TicketDetailResponse>) getIntent().getSerializableExtra(KTConst.ARG1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.returnBtn) {
            // A return cut short by an error goes on with the tickets it had left.
            if (returnTargets.isEmpty()) {
                // Built only when empty, so tapping again after an error does not queue tickets
                // twice.
                for (Integer position : checkedPositions) {
                    returnTargets.add(checkedTickets.get(position));
                }
            }
            requestReturn();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Sends only the first target, and onReceive sends the rest one by one. returnTargets must not
     * be empty.
     */
    private void requestReturn() {
        TicketDetailDao.TicketDetailResponse ticket = (TicketDetailDao.TicketDetailResponse) returnTargets.get(0);
        TicketRefundDao dao = new TicketRefundDao();
        TicketRefundDao.TicketRefundRequest request = dao.new TicketRefundRequest();
        request.setSaleDt(ticket.getH_orgtk_ret_sale_dt());
        request.setWctNo(ticket.getH_orgtk_wct_no());
        request.setSaleSqNo(ticket.getH_orgtk_sale_sqno());
        request.setRetPwd(ticket.getH_orgtk_ret_pwd());
        dao.setRequest(request);
        executeDao(dao);
    }

    @Override
    public void onReceive(IBaseDao dao) {
        super.onReceive(dao);
        if (dao.getId() == R.id.dao_ticket_refund) {
            // A ticket leaves the queue only once its answer arrives, so one cut short stays at
            // the head.
            returnTargets.remove(0);
            // Set after each return, so leaving partway still tells the caller that something was
            // returned.
            setResult(RESULT_OK);
            if (!returnTargets.isEmpty()) {
                requestReturn();
                return;
            }
            // Only the last answer's message is shown; the screen closes from the dialog's button.
            MessageDialog.show(this, getString(R.string.dialog_title), dao.getResponse().gethMsgTxt(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}

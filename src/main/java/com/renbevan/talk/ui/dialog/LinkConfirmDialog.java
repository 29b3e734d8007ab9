/*
 * Builds a summary of the reservation's departure and arrival stations, usage period and received
 * amount from mainInfo. It shows that summary above the caller's message in a non-cancelable
 * dialog. After showing, it turns each match of linkPattern in the message into a link to the
 * commuter pass guide.
 */
package com.renbevan.talk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.util.Linkify;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTURLs;
import com.renbevan.talk.network.dao.pass.CommReservationDao;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.StringUtil;

import java.util.regex.Pattern;

/**
 * The commuter pass reservation to confirm: its stations, days and amount over the message, whose
 * text matching linkPattern links to the commuter pass guide. The listener gets which = 0 for no
 * and 1 for yes.
 */
public class LinkConfirmDialog {

    public static AlertDialog show(Activity activity, CommReservationDao.CommReservationResponse.MainInfo mainInfo, String message,
            String noText, String yesText, Linkify.TransformFilter transformFilter, Pattern linkPattern,
            final DialogInterface.OnClickListener listener) {
        // Both usage dates are converted from "yyyyMMdd" to "yyyy.MM.dd", and the amount is given
        // won decimal formatting before they go into the format string.
        String info = activity.getString(R.string.comm_rsv_inquiry_info, mainInfo.getH_app_dpt_stn_nm(), mainInfo.getH_app_arv_stn_nm(),
                DateUtil.convertFormat(mainInfo.getH_use_open_dt(), "yyyyMMdd", "yyyy.MM.dd"),
                DateUtil.convertFormat(mainInfo.getH_use_cls_dt(), "yyyyMMdd", "yyyy.MM.dd"),
                StringUtil.getDecimalFormatWonString(mainInfo.getH_rcvd_amt()));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.comm_pass_dialog_title)
                .setMessage(info + "\n\n" + message)
                .setCancelable(false)
                .setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The literal 0 and 1 carry the same values as ConfirmDialog.CANCEL and
                        // CONFIRM.
                        listener.onClick(dialog, 0);
                    }
                })
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 1);
                    }
                })
                .show();
        // This must run after show(), when the message TextView exists. Each match's URL is
        // COMM_PASS_GUIDE_URL followed by the text the transformFilter makes from it. The null
        // match filter means every match is linked.
        Linkify.addLinks((TextView) dialog.findViewById(android.R.id.message), linkPattern, KTURLs.COMM_PASS_GUIDE_URL, null, transformFilter);
        return dialog;
    }
}

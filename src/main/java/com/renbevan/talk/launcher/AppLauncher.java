/*
 * Holds one shared hand-off to the app in SRT_PACKAGE_NAME. Screens store the search with
 * setInquiry and the chosen train with setRequest on the singleton, then check isAppInstall. If
 * the app is missing they offer the store page through showInstallDialog; otherwise they call
 * launchApp, which packs the day, stations and departure time with the given code into the launch
 * intent's extras. Stored values persist between uses until overwritten.
 */
package com.renbevan.talk.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryRequest;
import com.renbevan.talk.ui.dialog.ConfirmDialog;

/**
 * Hand-off of an SRT train to the SRT app: whether it is installed, the store page to install
 * it, and its start with the verification code (mutMrkVrfCd) and the SRT train's stations, day
 * and departure time in the KTConst.OutsideConnection extras.
 */
public class AppLauncher {
    public static final String SRT_PACKAGE_NAME = "kr.co.srail.app";

    private static AppLauncher instance;

    private boolean isCorpTransfer;
    private RsvInquiryRequest inquiry;
    private String trnNo, dptStnNm, arvStnNm, dptTm;
    private String mutMrkVrfCd = "";

    public static synchronized AppLauncher getInstance() {
        if (instance == null) {
            instance = new AppLauncher();
        }
        return instance;
    }

    public boolean isAppInstall(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which gives the false case.
            context.getPackageManager().getPackageInfo(SRT_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showInstallDialog(final Context context) {
        // The context is cast to Activity, so callers must pass an Activity; only the confirm
        // button opens the store page, built as KTConst.MARKET_URL followed by the package name.
        ConfirmDialog.show((Activity) context, context.getString(R.string.dialog_title), context.getString(R.string.msg_srt_app_install), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == ConfirmDialog.CONFIRM) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KTConst.MARKET_URL + SRT_PACKAGE_NAME)));
                }
            }
        });
    }

    public void launchApp(Activity activity, String mutMrkVrfCd) {
        // getLaunchIntentForPackage returns null when the package is absent, so this follows a
        // true isAppInstall; setInquiry and setRequest must have run, since their values fill the
        // extras.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(SRT_PACKAGE_NAME);
        // The token extra takes the code passed in, not the stored mutMrkVrfCd field.
        intent.putExtra(KTConst.OutsideConnection.TOKEN, mutMrkVrfCd);
        intent.putExtra(KTConst.OutsideConnection.TXT_GO_ABRD_DT, inquiry.getTxtGoAbrdDt());
        intent.putExtra(KTConst.OutsideConnection.TXT_GO_START, dptStnNm);
        intent.putExtra(KTConst.OutsideConnection.TXT_GO_END, arvStnNm);
        intent.putExtra(KTConst.OutsideConnection.TXT_GO_HOUR, dptTm);
        activity.startActivity(intent);
    }

    public void setIS_CORP_TRANSFER(boolean isCorpTransfer) {
        this.isCorpTransfer = isCorpTransfer;
    }

    public RsvInquiryRequest getInquiry() {
        return inquiry;
    }

    public void setInquiry(RsvInquiryRequest inquiry) {
        this.inquiry = inquiry;
    }

    /**
     * The SRT train to book: its number, stations and departure time.
     */
    public void setRequest(String trnNo, String dptStnNm, String arvStnNm, String dptTm) {
        this.trnNo = trnNo;
        this.dptStnNm = dptStnNm;
        this.arvStnNm = arvStnNm;
        this.dptTm = dptTm;
    }

    /**
     * "" until a code has been fetched.
     */
    public String getMutMrkVrfCd() {
        return mutMrkVrfCd;
    }

    public void setMutMrkVrfCd(String mutMrkVrfCd) {
        this.mutMrkVrfCd = mutMrkVrfCd;
    }
}

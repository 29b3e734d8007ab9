package com.renbevan.talk.ui.test;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.a.a.g;
import com.renbevan.talk.R;
import com.renbevan.talk.manager.Navigator;
import com.renbevan.talk.util.DeviceUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.LoadingDialog;
import com.renbevan.talk.ui.ticketList.IntegrationTicketActivity;
import com.renbevan.talk.view.base.BaseActivity;

public class NetfunnelTestActivity extends BaseActivity implements View.OnClickListener {

    private final int maxRetries = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_netfunnel_test);

        setupListeners();
    }

    private void setupListeners() {
        findViewById(R.id.btn_netfunnel_test).setOnClickListener(this);
    }

    private void startNetfunnel() {
        // With no network, the session is never started and the user is offered the offline ticket
        // list.
        if (!DeviceUtil.isNetworkOn(getApplicationContext())) {
            ConfirmDialog.show(this, "이용안내", getString(R.string.msg_network_error_2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The offline ticket list opens only when the button reports CONFIRM.
                    if (which == ConfirmDialog.CONFIRM) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_OFFLINE", true);
                        Navigator.navigation(getApplicationContext(), IntegrationTicketActivity.class, bundle);
                    }
                }
            });
            return;
        }

        // One session a click; a session that reports an error is begun again, up to maxRetries
        // (10) times.
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();

        g.BEGIN("service_1", "act_8", dialog, new Handler() {
            private int retries = 0;

            @Override
            public void handleMessage(Message msg) {
                g.a status = g.a.toEnum(msg.what);
                Logger.e("Netfunnel.EvnetCode : " + status);

                // Continue leaves the dialog open; an error retries while retries are left. Any
                // other status, or the last error, ends the session: the dialog is dismissed and
                // END is called.
                if (status.isError() && ++retries < maxRetries) {
                    g.BEGIN("service_1", "act_8", dialog, this);
                } else if (!status.isContinue()) {
                    dialog.dismiss();
                    // This assignment changes only the local variable and is never read
                    // afterwards.
                    status = g.a.UserStop;
                    g.END();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_netfunnel_test:
                startNetfunnel();
                break;
        }
    }
}

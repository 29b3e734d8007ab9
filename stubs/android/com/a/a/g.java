// Stand-in for the NetFunnel traffic-queue client (obfuscated as com.a.a.g in the app), outside
// code that can't be had, with no queue server behind it. It keeps the queue itself: up to
// CAPACITY callers are in service at once; BEGIN reports to the caller's handler that it is queued
// (Continue), and that it may go on (Success) once a place is free; END gives the place to the
// next one waiting.
package com.a.a;

import android.app.Dialog;
import android.os.Handler;

import java.util.ArrayDeque;
import java.util.Deque;

public class g {
    private static final int CAPACITY = 3;
    private static final Deque<Handler> waiting = new ArrayDeque<Handler>();
    private static int inService;

    /**
     * The statuses a caller's handler gets, as Message.what.
     */
    public enum a {
        Success, Continue, Error, UserStop;

        public static a toEnum(int code) {
            return code >= 0 && code < values().length ? values()[code] : Error;
        }

        public boolean isContinue() {
            return this == Continue;
        }

        public boolean isError() {
            return this == Error;
        }
    }

    public static synchronized void BEGIN(String serviceId, String actionId, Dialog dialog, Handler handler) {
        handler.sendEmptyMessage(a.Continue.ordinal());
        if (inService < CAPACITY) {
            inService++;
            handler.sendEmptyMessage(a.Success.ordinal());
        } else {
            waiting.add(handler);
        }
    }

    public static synchronized void END() {
        Handler next = waiting.poll();
        if (next != null) {
            next.sendEmptyMessage(a.Success.ordinal());
        } else if (inService > 0) {
            inService--;
        }
    }
}

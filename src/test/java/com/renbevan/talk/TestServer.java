package com.renbevan.talk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stand-in server once, in-process on a free port (after stop, again on that port),
 * and points the app at it (server.url) before the app's classes read it; await lets background
 * calls end.
 */
public class TestServer {
    private static StubServer server;
    /**
     * Zero until the first start takes the port the server reports; kept after stop so a restart
     * reuses it and server.url stays right.
     */
    private static int port;

    public static synchronized void start() throws java.io.IOException {
        // Does nothing while running, so every test class can call it.
        if (server == null) {
            server = StubServer.start(port);
            port = server.getPort();
            System.setProperty("server.url", "http://127.0.0.1:" + port);
        }
    }

    /**
     * Stops the server, as when the network is gone; start brings it back on its port.
     */
    public static synchronized void stop() {
        // Must follow start; server is null otherwise.
        server.stop();
        server = null;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // A condition already true returns at once, without idling the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives background calls time; idle then runs results and dialogs posted to
            // the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

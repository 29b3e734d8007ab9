// Stand-in for the push module's listener (com.telnezo.smartalimi, outside code that can't be
// had): called members only. Told of a forced log-out and of new messages.
package com.telnezo.smartalimi.servicealimimodule;

public interface PushReceiver {
    void OnDisConnected(String msg);

    void OnReceiveProc();
}

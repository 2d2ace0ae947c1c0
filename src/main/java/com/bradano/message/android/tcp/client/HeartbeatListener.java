/*
 * Callback that MessageIoHandler runs for each heartbeat packet received.
 */
package com.bradano.message.android.tcp.client;

public interface HeartbeatListener {
    void onHeartbeat();
}

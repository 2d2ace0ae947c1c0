/*
 * Callback that MessageIoHandler runs once the connection has closed.
 */
package com.bradano.message.android.tcp.client;

public interface CloseListener {
    void onClose();
}

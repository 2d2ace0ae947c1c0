/*
 * Background loop that wakes every checkIntervalMillis, removes requests older than timeoutMillis
 * and submits their expiry to the executor. Once interrupted, it leaves the loop and submits
 * expiry for every request still in the store.
 */
package com.bradano.message.android.tcp.client.store;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 超时检查
 */
class ExpiryChecker implements Runnable {
    final RequestStore store;

    ExpiryChecker(RequestStore store) {
        this.store = store;
    }

    public void run() {
        while (!Thread.interrupted()) {
            try {
                Thread.sleep(this.store.checkIntervalMillis);
            } catch (InterruptedException e) {
                // The exception clears the interrupt flag, so the loop test would not end the
                // loop; break exits explicitly.
                break;
            }
            try {
                long now = System.currentTimeMillis();
                for (Iterator it = this.store.requests.entrySet()
                        .iterator(); it.hasNext();) {
                    Request request = (Request) ((Map.Entry) it
                            .next()).getValue();
                    // With a 9000 ms timeout, a request added at t=0 expires at the first pass
                    // that runs after t=9000.
                    if (now - request.timestamp > this.store.timeoutMillis) {
                        it.remove();
                        this.store.executor.submit(new ExpireTask(this, request));
                    }
                }
            } catch (Exception e) {
                // Errors are printed and the loop keeps running, so one failed pass does not end
                // timeout checking.
                e.printStackTrace();
            }
        }
        Log.i("RequestStore", "<<<<<<<<<<<<<<<<<<<<检查结束>>>>>>>>>>>>>>>>>");
        for (Map.Entry entry : (Set<Map.Entry>) this.store.requests.entrySet()) {
            Request req = (Request) entry.getValue();
            this.store.executor.submit(new FlushTask(this, req));
        }
    }

}

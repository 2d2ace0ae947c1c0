/*
 * Holds pending requests by id and owns the expiry checker thread: TcpClient adds requests,
 * MessageIoHandler removes them on reply, and the checker times out the rest.
 */
package com.bradano.message.android.tcp.client.store;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 存储和管理请求
 * 使用ConcurrentHashMap实现，因为Map操作本身是线程安全的，因此没有使用同步操作
 */
public class RequestStore {
    /**
     * Keys are boxed Long ids; removeRequest boxes its long the same way, so lookups match.
     */
    ConcurrentHashMap requests;
    /**
     * Time between checker passes; a request past its timeout is only noticed at the next pass.
     */
    int checkIntervalMillis;
    int timeoutMillis;
    ExecutorService executor;

    private Thread checkerThread;

    public RequestStore(ExecutorService executor, int checkIntervalMillis, int timeoutMillis) {
        this.executor = executor;
        this.checkIntervalMillis = checkIntervalMillis;
        this.timeoutMillis = timeoutMillis;
        this.requests = new ConcurrentHashMap();
    }

    /**
     * 根据id移除这个Request
     */
    public Request removeRequest(long id) {
        return (Request) requests.remove(id);
    }

    public void start() {
        checkerThread = new Thread(new ExpiryChecker(this));
        // A daemon thread does not keep the process alive.
        checkerThread.setDaemon(true);
        checkerThread.start();
    }

    /**
     * 添加一个request
     */
    public void addRequest(long id, Request req) {
        // The timestamp is set before put, so the checker never sees a request without it.
        req.timestamp = System.currentTimeMillis();
        requests.put(id, req);
    }

    /**
     * Interrupting makes the checker flush the remaining requests; calling stop again, or before
     * start, does nothing.
     */
    public void stop() {
        if (checkerThread != null) {
            checkerThread.interrupt();
            checkerThread = null;
        }
    }
}

/*
 * A mutable settings holder. Connection.connect reads host and port from it on each call, so
 * changes take effect on the next connect; the executor is only stored and returned.
 */
package com.bradano.message.android.tcp.connection;

import java.util.concurrent.ExecutorService;

/**
 * 连接的配置: 服务器地址、端口和执行任务的线程池
 */
public class ConnectionManager {
	private String host;
	private int port;
	private ExecutorService executor;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}
}

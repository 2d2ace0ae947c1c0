/*
 * onMessageReceived and onClosed run on the reader thread; onException and onMessageSent can also
 * run on whatever thread calls write.
 */
package com.bradano.message.android.tcp.connection;

/**
 * 连接事件的处理器
 */
public interface IoHandler {

	void onClosed();

	void onMessageReceived(Connection connection, Object message);

	void onException(Exception e);

	void onMessageSent(Object message);
}

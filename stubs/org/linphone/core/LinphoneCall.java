/*
 * Stand-in for liblinphone's LinphoneCall: one call of the LinphoneCore stand-in, its state and
 * the SIP status code and phrase of its last answer.
 */
package org.linphone.core;

public class LinphoneCall {

	public enum State {
		Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, Error,
		CallEnd
	}

	private volatile State state = State.OutgoingInit;
	private volatile int statusCode;
	private volatile String statusPhrase = "";

	LinphoneCall() {
	}

	void setState(State state, int statusCode, String statusPhrase) {
		this.statusCode = statusCode;
		this.statusPhrase = statusPhrase;
		this.state = state;
	}

	public State getState() {
		return state;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusPhrase() {
		return statusPhrase;
	}
}

package com.fenrelix.aicontact.sip;

/**
 * 代表一个通话记录，用于发送和接收Sip消息
 */
public class SipMessage {
	protected String method; // SIP request method
	protected int sequence;
	protected String address;
	protected static int DEFAULT_PORT = 8000;
	private String raw;

	public SipMessage() {
		resetFields();
		// raw is empty here, so isCancel, isInvite, isBye and isResponse all return false.
		raw = "";
	}

	/**
	 * Constructs a new instance from raw sip message data.
	 */
	public SipMessage(String raw) {
		resetFields();
		// A null raw throws here, so raw is never null after construction.
		this.raw = new String(raw);
	}

	/**
	 * Both constructors call this, so method and address start null and sequence starts at 0.
	 */
	private void resetFields() {
		method = null;
		sequence = 0;
		address = null;
	}

	public boolean isCancel() {
		return isMethod("CANCEL");
	}

	public boolean isInvite() {
		return isMethod("INVITE");
	}

	public boolean isMethod(String methodName) {
		// Case-sensitive prefix match: "BYE" also matches raw text starting with "BYEX".
		return raw.startsWith(methodName);
	}

	public boolean isBye() {
		return isMethod("BYE");
	}

	/** Returns true if this message is a SIP response. */
	public boolean isResponse() {
		// Unlike isMethod, this check ignores case, so "sip/2.0 200 OK" counts as a response.
		return raw != null && raw.length() >= 4
				&& raw.substring(0, 4).equalsIgnoreCase("SIP/");
	}

	/**
	 * Parses the SIP status line into a SipStatusLine object. If this object
	 * does not represent a SIP response, this returns null.
	 */
	public SipStatusLine getStatus() {
		SipStatusLine statusLine = null;

		// A request such as INVITE gives null instead of a parse.
		if (!isResponse()) {
			statusLine = null;
		} else {
			// parse the sip version
			SipStatusLineParser parser = new SipStatusLineParser(raw);
			// For "SIP/2.0 180 Ringing" this leaves the parser before "180". A non-numeric code
			// makes readInt throw NumberFormatException.
			parser.skipWord().skipSpaces();

			// parse the status code
			int statusCode = parser.readInt();

			// parse the reason code
			int pos = parser.getPosition();
			// The text up to the reason end is trimmed, so " Ringing" gives "Ringing".
			int endStatusLine = parser.findReasonEnd();
			// With no line break, the reason runs to the end of raw.
			String reason = raw.substring(pos, endStatusLine).trim();

			statusLine = new SipStatusLine(statusCode, reason);
		}
		return statusLine;
	}
	
	@Override
	public String toString() {
		// Returns raw unchanged, which is the empty string after the no-argument constructor.
		return raw;
	}
}

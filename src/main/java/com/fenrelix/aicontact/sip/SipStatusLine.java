/*
 * Holds a SIP status code and reason phrase. It can make a copy, compare by both fields, and
 * render the pair back as a status line.
 */
package com.fenrelix.aicontact.sip;

/**
 * A SIP response status line.
 */
public class SipStatusLine {
	
	protected int statusCode;
	protected String reasonPhrase;
	
	public SipStatusLine(int statusCode, String reasonPhrase) {
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
	}
	
	/**
	 * 返回状态码
	 */
	public int getStatusCode() {
		return statusCode;
	}
	
	public String getReasonPhrase() {
		return reasonPhrase;
	}
	
	public Object clone() {
		return new SipStatusLine(getStatusCode(), getReasonPhrase());
	}
	
	/**
	 * A wrong type, a null argument or a null reason phrase throws inside the try and gives false.
	 */
	public boolean equals(Object obj) {
		try {
			SipStatusLine statusLine = (SipStatusLine)obj;
			return (statusLine.getStatusCode() == this.getStatusCode()) &&
			       (statusLine.getReasonPhrase().equals(this.getReasonPhrase()));
		} catch (Exception e) {
			return false;
		}
	}
	
	public String toString() {
		// Code 404 with reason Not Found renders as "SIP/2.0 404 Not Found" followed by CRLF.
		return "SIP/2.0 " + statusCode + " " + reasonPhrase + "\r\n";
	}
}

package com.fenrelix.aicontact.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenrelix.aicontact.card.CallStateTracker;

import org.junit.Test;

/** SIP text parsing: the parser's steps, a message's kind and status line, the call result read from them. */
public class CoreSipTest {

	@Test
	public void textParserSteps() {
		// a token skips tabs and line breaks before it, so it may come from the next line
		TextParser p = new TextParser(" \t\r\nINVITE sip:a@b SIP/2.0");
		assertEquals("INVITE", p.readToken());
		// Four whitespace characters plus INVITE end at index 10, the space after the token.
		assertEquals(10, p.getPosition());
		assertEquals(' ', p.currentChar());
		assertEquals('s', p.skipSpaces().currentChar());
		// The index is absolute: '@' is at 16, not five past the position.
		assertEquals(16, p.indexOfAny(new char[] { '@' }));
		assertEquals(-1, p.indexOfAny(TextParser.lineBreakChars));
		// With no '#' the parser runs to the end instead of failing.
		assertEquals("", p.skipTo(new char[] { '#' }).rest());
		assertFalse(p.hasMore());
		// At the end a token is empty, not an error.
		assertEquals("", p.readToken());

		// skipSpaces stops at a tab; CRLF counts as one break, a lone CR as one
		p = new TextParser(" \tx\r\ny\rz\n", 0);
		assertEquals('\t', p.skipSpaces().currentChar());
		// From the tab, skipLine passes x and its CRLF as one break.
		assertEquals("y\rz\n", p.skipLine().rest());
		assertEquals("z\n", p.skipLine().rest());
		// A skipLine at the end leaves the parser there without throwing.
		assertEquals(0, p.skipLine().skipLine().remainingLength());

		// a non-numeric number throws after the parser has moved past it
		p = new TextParser("abc 7");
		try {
			p.readInt();
			fail();
		} catch (NumberFormatException e) {
			assertEquals(7, p.readInt());
		}

		// only printable ASCII is visible
		assertTrue(TextParser.isVisibleChar('~'));
		assertFalse(TextParser.isVisibleChar('\u4e2d'));
	}

	@Test
	public void messageKindAndStatusLine() {
		SipMessage invite = new SipMessage("INVITE sip:100@host SIP/2.0\r\nCSeq: 1 INVITE\r\n");
		assertTrue(invite.isInvite());
		assertFalse(invite.isResponse() || invite.isBye() || invite.isCancel());
		assertNull(invite.getStatus());
		assertTrue(new SipMessage("BYE sip:x").isBye() && new SipMessage("CANCEL sip:x").isCancel());
		// Methods match case-sensitively, unlike the version of a status line.
		assertFalse(new SipMessage("bye sip:x").isBye());
		assertFalse(new SipMessage("SIP").isResponse());

		// code and reason up to the first line break; a lower-case version still counts
		SipStatusLine ringing = new SipMessage("sip/2.0  180 Ringing\r\nVia: x\r\n").getStatus();
		assertEquals(180, ringing.getStatusCode());
		assertEquals("Ringing", ringing.getReasonPhrase());
		assertEquals("Busy Here", new SipMessage("SIP/2.0 486 Busy Here\nVia: x").getStatus().getReasonPhrase());
		SipStatusLine ok = new SipMessage("SIP/2.0 200 OK").getStatus();
		assertEquals("OK", ok.getReasonPhrase());
		// A missing reason is empty, not null.
		assertEquals("", new SipMessage("SIP/2.0 200").getStatus().getReasonPhrase());
		// A non-numeric code throws instead of giving a null status.
		try {
			new SipMessage("SIP/2.0 abc Bad").getStatus();
			fail();
		} catch (NumberFormatException e) {
		}

		// the line renders as it parses; equality needs code and reason, a null reason equals nothing
		SipStatusLine notFound = new SipStatusLine(404, "Not Found");
		assertEquals("SIP/2.0 404 Not Found\r\n", notFound.toString());
		assertEquals(notFound, new SipMessage(notFound.toString()).getStatus());
		assertEquals(notFound, notFound.clone());
		assertNotEquals(notFound, new SipStatusLine(404, "Gone"));
		assertNotEquals(notFound, new SipStatusLine(410, "Not Found"));
		assertFalse(notFound.equals(null) || notFound.equals("x"));
		SipStatusLine noReason = new SipStatusLine(100, null);
		assertFalse(noReason.equals(noReason));
	}

	@Test
	public void callResultFromAnInviteAfterRinging() {
		// the newest record is an invite; the ringing answer recorded before it makes a ringing result
		CallStateTracker.startCall(3, "13800138000");
		CallStateTracker.records.add(new SipMessage("SIP/2.0 180 Ringing"));
		CallStateTracker.records.add(new SipMessage("INVITE sip:13800138000 SIP/2.0"));
		assertEquals(268435457, CallStateTracker.resolveResultCode());
		// records is static, so the call is cleared for other tests.
		CallStateTracker.reset();
	}
}

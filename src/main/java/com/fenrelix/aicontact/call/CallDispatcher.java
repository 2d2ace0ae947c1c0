/*
 * Routes call actions through one shared instance to the Linphone manager and core: SIP
 * registration, outgoing calls, inviting an address, declining, accepting and hanging up. hangUp
 * and a successful accept both reset CallStateTracker. Core exceptions are printed and swallowed,
 * so failures show up as a false or null result instead.
 */
package com.fenrelix.aicontact.call;

import com.fenrelix.aicontact.card.CallStateTracker;
import com.fenrelix.aicontact.util.SipExpiryUtils;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.Reason;

public class CallDispatcher {

	private static CallDispatcher instance = null;

	/**
	 * Synchronized lazy creation, so concurrent first callers still share one instance.
	 */
	public static synchronized final CallDispatcher getInstance() {
		if (instance == null) {
			instance = new CallDispatcher();
		}
		return instance;
	}

	/**
	 * 注册Sip账号
	 */
	public void start() {
		SipExpiryUtils.refreshSipRegistration();
	}

	/**
	 * e8呼出电话
	 */
	public void makeCall(String number) {
		LinphoneManager.getInstance().newOutgoingCall(number, "");
	}
	
	public void declineCall(LinphoneCall linphoneCall, Reason decline) {
		LinphoneManager.getLc().declineCall(linphoneCall, decline);
	}

	public void hangUp() {
		// The tracker is reset before the call is terminated.
		CallStateTracker.reset();
		LinphoneManager.getInstance().terminateCall();
	}

	/**
	 * 接听来电
	 */
	public boolean acceptIncomingCall() {
		LinphoneCore lc = LinphoneManager.getLc();
		// With no pending incoming invite the call is left alone and the method returns false.
		if (lc.isInComingInvitePending()) {
			try {
				lc.acceptCall(lc.getCurrentCall());
				// The reset happens only after acceptCall has not thrown. A failed accept leaves
				// the tracker as it was and returns false.
				CallStateTracker.reset();
				return true;
			} catch (LinphoneCoreException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public LinphoneCall invite(Object address) {
		// Stays null when invite throws. Callers must check for null.
		LinphoneCall call = null;
		try {
			// An argument that is not a LinphoneAddress raises ClassCastException, which is not
			// caught here.
			call = LinphoneManager.getLc().invite ((LinphoneAddress)address);
		} catch (LinphoneCoreException e1) {
			e1.printStackTrace();
		}
		return call;
		
	}
}

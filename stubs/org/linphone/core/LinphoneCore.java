/*
 * Stand-in for liblinphone's LinphoneCore (native SIP engine). Only the members the app calls,
 * plus the call placing that LinphoneManager hands on. No SIP server is reached: registration
 * follows the expiry asked for (0 = unregistered) each time the network is set reachable, and a
 * placed call goes OutgoingProgress -> OutgoingRinging -> Connected by itself (the far end
 * answers), or to Error (403 Forbidden) when not registered; hanging up gives CallEnd, then no
 * current call.
 */
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;

import org.linphone.LinphonePreferences;

public class LinphoneCore {

	/** Delays (ms) of the stand-in's far end. */
	private static final long RINGING_DELAY = 1000;
	private static final long ANSWER_DELAY = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LinphoneCall currentCall;
	private boolean micMuted;
	private boolean speakerEnabled;
	private boolean registered = true;

	public synchronized void muteMic(boolean isMuted) {
		micMuted = isMuted;
	}

	public synchronized boolean isMicMuted() {
		return micMuted;
	}

	public synchronized boolean isSpeakerEnabled() {
		return speakerEnabled;
	}

	public synchronized void enableSpeaker(boolean value) {
		speakerEnabled = value;
	}

	public synchronized LinphoneCall getCurrentCall() {
		return currentCall;
	}

	public synchronized void setNetworkReachable(boolean isReachable) {
		registered = isReachable && !"0".equals(LinphonePreferences.instance().getExpires(0));
	}

	public synchronized boolean isInComingInvitePending() {
		return currentCall != null && currentCall.getState() == LinphoneCall.State.IncomingReceived;
	}

	public synchronized void acceptCall(LinphoneCall call) throws LinphoneCoreException {
		if (call == null || call != currentCall) {
			throw new LinphoneCoreException("no call to accept");
		}
		call.setState(LinphoneCall.State.Connected, 200, "OK");
	}

	public synchronized void declineCall(LinphoneCall call, Reason reason) {
		if (call != null && call == currentCall) {
			end(call, LinphoneCall.State.CallEnd, 603, "Decline");
		}
	}

	public LinphoneCall invite(LinphoneAddress to) throws LinphoneCoreException {
		if (to == null) {
			throw new LinphoneCoreException("no address");
		}
		return placeCall(to.getUserName(), to.getDisplayName());
	}

	public synchronized void terminateAllCalls() {
		if (currentCall != null) {
			end(currentCall, LinphoneCall.State.CallEnd, 0, "");
		}
	}

	public synchronized LinphoneCall placeCall(String to, String displayName) {
		if (currentCall != null) {
			end(currentCall, LinphoneCall.State.CallEnd, 0, "");
		}
		final LinphoneCall call = new LinphoneCall();
		currentCall = call;
		call.setState(LinphoneCall.State.OutgoingProgress, 100, "Trying");
		if (!registered) {
			handler.postDelayed(new Runnable() {
				public void run() {
					end(call, LinphoneCall.State.Error, 403, "Forbidden");
				}
			}, RINGING_DELAY);
			return call;
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				advance(call, LinphoneCall.State.OutgoingProgress, LinphoneCall.State.OutgoingRinging, 180, "Ringing");
			}
		}, RINGING_DELAY);
		handler.postDelayed(new Runnable() {
			public void run() {
				advance(call, LinphoneCall.State.OutgoingRinging, LinphoneCall.State.Connected, 200, "OK");
			}
		}, RINGING_DELAY + ANSWER_DELAY);
		return call;
	}

	private synchronized void advance(LinphoneCall call, LinphoneCall.State from, LinphoneCall.State to,
			int code, String phrase) {
		if (call == currentCall && call.getState() == from) {
			call.setState(to, code, phrase);
		}
	}

	private synchronized void end(LinphoneCall call, LinphoneCall.State state, int code, String phrase) {
		call.setState(state, code, phrase);
		if (call == currentCall) {
			currentCall = null;
		}
	}
}

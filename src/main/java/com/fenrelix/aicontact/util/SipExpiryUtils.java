/*
 * Adjusts the SIP registration expiry stored in Linphone preferences for account index 0, then
 * makes the core reconnect by toggling network reachability. refreshSipRegistration stores a
 * randomised expiry and resetSipRegistration stores 0. getSipExpires reads the stored value back.
 * The start, stop and release methods have empty bodies.
 */
package com.fenrelix.aicontact.util;

import android.content.Context;
import android.text.TextUtils;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.core.LinphoneCore;

public class SipExpiryUtils {

    public static synchronized void startSipService(Context context) {
    }

    public static void stopSipService(Context context) {
    }

    public static void refreshSipRegistration() {
        boolean isConnected = NetworkUtil.isWifiOr3G();

        LinphonePreferences mPrefs = LinphonePreferences.instance();
        // Math.random() lies in [0,1), so the cast gives 0 to 9 and expires ends up between 60 and
        // 69 seconds.
        int expires = 60 + (int) (Math.random() * 10);
        if (mPrefs != null) {
            mPrefs.setExpires(0, expires + "");
        }

        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            // The toggle runs only when NetworkUtil reports Wi-Fi or mobile data and the core is
            // still available; otherwise only the preference changes.
            if (isConnected) {
                lc.setNetworkReachable(false);
                lc.setNetworkReachable(true); // Let's reset sip transports
            }
        }
    }

    public static void resetSipRegistration() {
        LinphonePreferences mPrefs = LinphonePreferences.instance();
        boolean isConnected = NetworkUtil.isWifiOr3G();
        if (mPrefs != null) {
            // In SIP an expiry of 0 asks the registrar to remove the registration.
            mPrefs.setExpires(0, "0");
        }

        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            if (isConnected) {
                lc.setNetworkReachable(false);
                lc.setNetworkReachable(true); // Let's reset sip transports
            }
        }
    }

    /**
     * Returns 60 before LinphoneManager is instantiated and 0 when the stored value is empty; a
     * non-numeric stored value makes Integer.valueOf throw NumberFormatException.
     */
    public static int getSipExpires() {
        if (!LinphoneManager.isInstanciated()) {
            return 60;
        }
        String sipExpires = LinphonePreferences.instance().getExpires(0);
        int expiry = 0;
        if (!TextUtils.isEmpty(sipExpires)) {
            expiry = Integer.valueOf(sipExpires);
        }
        return expiry;
    }

    public static void releaseSipService(Context context) {
    }
}

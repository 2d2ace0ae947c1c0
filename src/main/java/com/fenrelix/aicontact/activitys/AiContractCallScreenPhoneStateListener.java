/*
 * Finishes the call screen activity when the device's telephony state becomes ringing or off-hook.
 * On either state it checks the Linphone core's current call and the screen's static isAlive and
 * callType flags, and finishes the activity if the SIP call is idle or callType is 1. Every state
 * change is logged, whatever its value.
 */
package com.fenrelix.aicontact.activitys;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

class AiContractCallScreenPhoneStateListener extends PhoneStateListener
{

    final AiContractCallScreenActivity activity;

    AiContractCallScreenPhoneStateListener(AiContractCallScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCallForwardingIndicatorChanged(boolean cfi)
    {
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        switch (state)
        {
            case TelephonyManager.CALL_STATE_RINGING: // 手机响铃
            case TelephonyManager.CALL_STATE_OFFHOOK: // 接听电话
                LinphoneCore lc = LinphoneManager.getLc();
                // getCurrentCall() is checked for null before its state is read, so with no
                // current SIP call only the callType rule below can close the screen.
                if (lc.getCurrentCall() != null
                        && lc.getCurrentCall().getState() == LinphoneCall.State.Idle
                        && AiContractCallScreenActivity.isAlive)
                {// 界面已显示且当前通话处于空闲状态，关闭当前界面
                    activity.finish();
                }
                // With callType 1 the screen closes on any ringing or off-hook event, whatever the
                // SIP call's state.
                if (AiContractCallScreenActivity.isAlive
                        && AiContractCallScreenActivity.callType == 1)
                {
                    activity.finish();
                }
                break;
            default:
                break;
        }
        // Runs for every state, including idle and ones the switch ignores.
        Log.e("mPhoneStateListener", " stat = " + state + " incomingNumber=" + incomingNumber);
    }

    @Override
    public void onMessageWaitingIndicatorChanged(boolean mwi)
    {
    }
}

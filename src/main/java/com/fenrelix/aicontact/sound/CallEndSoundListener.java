/*
 * Completion callback for the call-end sound. It detaches itself, marks playback stopped and, if
 * the call screen is alive, moves it to state 3 with the current call type.
 */
package com.fenrelix.aicontact.sound;

import android.media.MediaPlayer;

import com.fenrelix.aicontact.activitys.AiContractCallScreenActivity;

public class CallEndSoundListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing this makes SoundPlayer.stop usable again, since stop ignores calls while this
        // listener is set.
        SoundPlayer.completionListener = null;
        SoundPlayer.mediaPlayer.setOnCompletionListener(SoundPlayer.completionListener);
        SoundPlayer.stopped = true;
        if (AiContractCallScreenActivity.isAlive) {
            AiContractCallScreenActivity.startCallScreenByState(3, AiContractCallScreenActivity.callType, "");
        }
    }
}

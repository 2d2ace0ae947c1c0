/*
 * On completion, restarts sound index 9 looping with no listener, then sets stopped to true, which
 * overrides the false that play sets.
 */
package com.fenrelix.aicontact.sound;

import android.media.MediaPlayer;

import com.fenrelix.aicontact.AiContactApplication;

public class RingtoneLoopListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        SoundPlayer.play(AiContactApplication.instance.getApplicationContext(), 9, null, true);
        SoundPlayer.stopped = true;
    }
}

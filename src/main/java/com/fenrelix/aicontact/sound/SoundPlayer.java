/*
 * Plays numbered sounds 0–9 through one shared MediaPlayer kept in static state. loadSounds must
 * run first, because play looks up resource IDs from the map it fills. play reuses the player and
 * stores the caller's completion listener so stop can leave the call-end sound alone. The listener
 * classes read and reset these static fields.
 */
package com.fenrelix.aicontact.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;

import java.io.IOException;
import java.util.HashMap;

import org.linphone.LinphoneManager;

public class SoundPlayer {
    /**
     * SoundPool stream IDs for indexes 0–9, filled by loadSounds; play reads resourceIds instead.
     */
    static HashMap<Integer, Integer> soundPoolIds = new HashMap<Integer, Integer>();
    static HashMap<Integer, Integer> resourceIds = new HashMap<Integer, Integer>();

    public static int lastIndex = -1;
    /**
     * At most one stream at a time, on the music stream.
     */
    static SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    public static MediaPlayer mediaPlayer = null;
    public static RingtoneLoopListener loopListener = new RingtoneLoopListener();
    public static CallEndSoundListener endListener = new CallEndSoundListener();
    public static MediaPlayer.OnCompletionListener completionListener = null;

    /**
     * Set false only after a successful start; set true by stop and by both listener classes.
     */
    public static boolean stopped = false;

    public static void loadSounds() {
        Context context = AiContactApplication.instance.getApplicationContext();

        resourceIds.put(0, R.raw.dial1);
        resourceIds.put(1, R.raw.dial2);
        resourceIds.put(2, R.raw.dial3);
        resourceIds.put(3, R.raw.dial4);
        resourceIds.put(4, R.raw.dial5);
        resourceIds.put(5, R.raw.dial6);
        resourceIds.put(6, R.raw.dial7);
        resourceIds.put(7, R.raw.dial8);
        resourceIds.put(8, R.raw.dial9);
        resourceIds.put(9, R.raw.ringback);

        soundPoolIds.put(0, soundPool.load(context, R.raw.dial1, 0));
        soundPoolIds.put(1, soundPool.load(context, R.raw.dial2, 0));
        soundPoolIds.put(2, soundPool.load(context, R.raw.dial3, 0));
        soundPoolIds.put(3, soundPool.load(context, R.raw.dial4, 0));
        soundPoolIds.put(4, soundPool.load(context, R.raw.dial5, 0));
        soundPoolIds.put(5, soundPool.load(context, R.raw.dial6, 0));
        soundPoolIds.put(6, soundPool.load(context, R.raw.dial7, 0));
        soundPoolIds.put(7, soundPool.load(context, R.raw.dial8, 0));
        soundPoolIds.put(8, soundPool.load(context, R.raw.dial9, 0));
        soundPoolIds.put(9, soundPool.load(context, R.raw.ringback, 0));

    }

    /**
     * Before this, loadSounds must have filled resourceIds. An index outside 0–9 gets null from
     * the map, and unboxing it throws NullPointerException.
     */
    public static void play(final Context context, final int index, MediaPlayer.OnCompletionListener listener, boolean isLoop) {
        int resId = resourceIds.get(index);
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, resId);
            // create returns an already prepared player. Stopping it moves it to the Stopped state
            // so the prepare call below is legal.
            mediaPlayer.stop();
        } else {
            // An existing player is reset and pointed at the new raw resource through its file
            // descriptor; without reset, setDataSource would fail in the current state.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            // A null descriptor ends play here, and the old sound stays stopped.
            if (afd == null) return;
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    afd.close();
                } catch (IOException e) {
                }
            }
        }
        if (resId == 9) {
            mediaPlayer.setLooping(true);
        } else {
            mediaPlayer.setLooping(false);
        }
        // Uses the music stream when the speaker is on and the voice-call stream otherwise, so the
        // sound follows the current audio route.
        if (LinphoneManager.getLcIfManagerNotDestroyedOrNull().isSpeakerEnabled()) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        // The caller's isLoop decides the final looping setting.
        mediaPlayer.setLooping(isLoop);
        // Stored so stop can check whether the call-end listener is active.
        completionListener = listener;
        mediaPlayer.setOnCompletionListener(listener);
        try {
            // Synchronous prepare; if it throws, start is skipped and stopped keeps its earlier
            // value.
            mediaPlayer.prepare();
            mediaPlayer.start();
            stopped = false;
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void stop() {
        // Does nothing while CallEndSoundListener is the active listener, so the call-end sound
        // always plays to completion.
        if (mediaPlayer != null && !(completionListener instanceof CallEndSoundListener)) {
            mediaPlayer.stop();
            stopped = true;
            completionListener = null;
        }
    }
}

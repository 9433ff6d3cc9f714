/*
 * Static sound helpers with two paths. MediaPlayer plays an MP3 given as bytes, after writing the
 * bytes to a cache file. SoundPool plays short effects from raw resources. Each raw resource is
 * loaded once, and its sample ID is cached per resource ID, so later calls play it at once. All
 * state is static and shared by every caller. streamID keeps the most recent effect stream so
 * lifecycle code can pause and resume it.
 */
package com.jalsalin.ws.Ultils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class SoundPlayerUtils {
    private static MediaPlayer mediaPlayer;
    private static SoundPool soundPool = null;
    /**
     * Stays -1 until the first effect plays; once it changes, soundPool is already created, which
     * the pause and resume guards rely on.
     */
    private static int streamID = -1;
    /**
     * Maps a raw resource ID to the sample ID that SoundPool assigned when loading it.
     */
    private static HashMap<Integer,Integer> hashMapLoadedRes = new HashMap<Integer, Integer>();
    public static void stopCurrentSoundFromSoundDataIfNeeded() {
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }


    public static void playSoundFromSoundData(Context context, byte[] soundData) {
        if(soundData != null) {

            try {
                File tempMp3SoundFile = new File(context.getCacheDir(), "________temp_sound_file.mp3");

                // Every call reuses one fixed file name, so the previous sound's file is deleted
                // and overwritten.
                if (tempMp3SoundFile.exists()) {
                    tempMp3SoundFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(tempMp3SoundFile.getPath());


                try {
                    fos.write(soundData);
                } finally {
                    fos.close();
                }
                // The previous player is released before being replaced, so at most one
                // MediaPlayer is held.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(tempMp3SoundFile.getPath());
                // prepare runs synchronously, so decoding happens on the calling thread before
                // playback starts.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception ex) {
                Log.e("SoundPlayerUtils", "Exception in playSoundFromSoundData + " + ex.getMessage());
            }
        }
    }
    public static void playEffectSoundFromRaw(Context context,final int rawID){
        try {
            if (soundPool == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build();

                    soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).build();
                } else {
                    // On releases before Lollipop the pool is created with up to 100 streams on
                    // the music stream.
                    soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
                }
            }
            // The listener is replaced on every call and captures this call's rawID. A resource's
            // first load plays when decoding finishes and records its sample ID.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if(!hashMapLoadedRes.containsKey(rawID)) hashMapLoadedRes.put(rawID, sampleId);
                    streamID = soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
            // A resource that is already cached plays at once (full volume on both sides, priority
            // 0, no loop, normal rate). Otherwise it is loaded, and playback starts from the
            // listener.
            if(hashMapLoadedRes.containsKey(rawID))
            streamID = soundPool.play(hashMapLoadedRes.get(rawID), 1, 1, 0, 0, 1);
            else
                soundPool.load(context, rawID, 1);


        }catch (Exception ex){
        }
    }
    public static void onResumeSoundPool(){
        if(streamID!=-1)soundPool.resume(streamID);
    }
    public static void onPauseSoundPool(){
        if(streamID!=-1)soundPool.pause(streamID);
    }
}

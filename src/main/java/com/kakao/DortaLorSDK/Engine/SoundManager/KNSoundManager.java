package com.kakao.DortaLorSDK.Engine.SoundManager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Plays guidance sounds one after another. Each {@link KNSoundReceiverItem} is a queue of sounds;
 * when its last sound ends, its listener hears the id of that sound.
 */
public class KNSoundManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final Context context;
    private final AudioManager audioManager;
    private final Queue<SoundItem> pending = new LinkedList<>();
    private SoundListener pendingListener;
    private final Queue<SoundListener> endListeners = new LinkedList<>();
    private final Queue<Integer> endIds = new LinkedList<>();
    private Integer nextEndId;
    private int lastSoundId;
    private MediaPlayer player;
    private float volume = 1.0f;
    private boolean voiceRecoFocus;

    public KNSoundManager(Context context) {
        this.context = context;
        this.audioManager = context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
        KNSdkInstance sdk = KNSdkInstance.getInstance();
        if (sdk != null && sdk.getApplicationContext() != null) volume = sdk.getKNConfiguration().soundVolume;
    }

    /** Queues the item's sounds after whatever is playing. */
    public synchronized void play(KNSoundReceiverItem item) {
        if (item == null) return;
        pending.addAll(item.getSoundQueue());
        pending.add(null);
        pendingListener = item.getOnListener();
        endListeners.add(pendingListener);
        endIds.add(nextEndId);
        nextEndId = null;
        if (player == null) playNext();
    }

    /** Drops what is queued and plays the item at once. */
    public synchronized void directSoundPlay(KNSoundReceiverItem item) {
        stop();
        play(item);
    }

    /** Plays one sound from the app's assets, such as "sound/snd_re_route_success.m4a". */
    public synchronized void setSoundPlay(Context context, String assetPath) {
        stop();
        SoundItem item = new SoundItem();
        item.setFilePath(assetPath);
        pending.add(item);
        playNext();
    }

    /** Plays the alert for a detected traffic change, then tells the listener its code. */
    public synchronized void playDetectTrafficSound(int soundCode, SoundListener listener) {
        KNSoundReceiverItem item = new KNSoundReceiverItem();
        item.addSound("sound/snd_traffic_" + soundCode + ".m4a");
        item.setOnListener(listener);
        nextEndId = soundCode;
        play(item);
    }

    public synchronized boolean isSoundPlaying() {
        return player != null;
    }

    public boolean isSoundOn() {
        return volume > 0f && !voiceRecoFocus;
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }

    /** While voice recognition holds the audio, guidance sounds are silenced. */
    public synchronized void setVoiceRecoAudioFocus(boolean hasFocus) {
        this.voiceRecoFocus = hasFocus;
        if (hasFocus) stop();
    }

    /** The voice source comes from the configuration at each play, so only the queue is reset. */
    public synchronized void changeSndSource() {
        stop();
    }

    /** Sound ads are not served here: there is never one to play. */
    public boolean soundAdExist() {
        return false;
    }

    public void setSoundAdPlayInterval() {
    }

    public void resetSoundAdInterval() {
    }

    public synchronized void stop() {
        pending.clear();
        endListeners.clear();
        endIds.clear();
        pendingListener = null;
        releasePlayer();
    }

    private void playNext() {
        releasePlayer();
        if (pending.isEmpty()) return;
        SoundItem item = pending.poll();
        if (item == null) {
            SoundListener listener = endListeners.poll();
            Integer endId = endIds.poll();
            if (listener != null) listener.receiveSound(endId != null ? endId : lastSoundId);
            if (player == null) playNext();
            return;
        }
        if (!isSoundOn() || context == null) {
            playNext();
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            if (item.getSoundId() != 0) {
                lastSoundId = item.getSoundId();
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(item.getSoundId());
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (item.getFilePath() != null && item.getFilePath().startsWith("/")) {
                mp.setDataSource(item.getFilePath());
            } else {
                AssetFileDescriptor afd = context.getAssets().openFd(item.getFilePath());
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setVolume(volume, volume);
            mp.setOnCompletionListener(this);
            mp.setOnErrorListener(this);
            mp.prepare();
            player = mp;
            mp.start();
        } catch (Exception e) {
            DebugUtils.error(e);
            mp.release();
            playNext();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        playNext();
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        playNext();
        return true;
    }
}

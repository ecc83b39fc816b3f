package com.kakao.DortaLorSDK.Engine.SoundManager;

/** Hears when a guidance sound has finished playing. */
public interface SoundListener {
    void receiveSound(int soundId);
}

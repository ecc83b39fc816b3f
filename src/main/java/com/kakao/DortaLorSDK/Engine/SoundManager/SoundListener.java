package com.kakao.DortaLorSDK.Engine.SoundManager;

public interface SoundListener {
}

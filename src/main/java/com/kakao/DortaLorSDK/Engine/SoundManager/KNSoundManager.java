package com.kakao.DortaLorSDK.Engine.SoundManager;

public class KNSoundManager {
}

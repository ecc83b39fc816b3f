package com.sylafen.KimGiSa.manager;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration.KNConfigurationSafetySndGuideFlag;

/**
 * 음성 안내 설정: the guidance volume, music ducking and the safety sounds left out, kept in the
 * SDK's configuration (a left-out sound is a cleared bit of its safety sound flags).
 */
public final class SoundSettingManager {
    private static SoundSettingManager instance;

    public static synchronized SoundSettingManager getInstance() {
        if (instance == null) instance = new SoundSettingManager();
        return instance;
    }

    private SoundSettingManager() {
    }

    private KNConfiguration conf() {
        return AppDataManager.getInstance().getKNConfiguration();
    }

    public float getSoundVolume() {
        return conf().soundVolume;
    }

    public void setSoundVolume(float volume) {
        conf().setSoundVolume(volume);
    }

    public boolean getMusicDucking() {
        return conf().useSoundDucking;
    }

    public void setMusicDucking(boolean ducking) {
        conf().setUseSoundDucking(ducking);
    }

    private boolean isExcept(KNConfigurationSafetySndGuideFlag flag) {
        return (conf().safetySndGuideFlag & flag.getValue()) == 0;
    }

    private void setExcept(KNConfigurationSafetySndGuideFlag flag, boolean except) {
        int flags = conf().safetySndGuideFlag;
        conf().setSafetySndGuideFlag(except ? flags & ~flag.getValue() : flags | flag.getValue());
    }

    public boolean getDirectionSoundExcept() {
        return isExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_DirSnd);
    }

    public void setDirectionSoundExcept(boolean except) {
        setExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_DirSnd, except);
    }

    public boolean getSpeedBumpsSoundExcept() {
        return isExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_Hump);
    }

    public void setSpeedBumpsSoundExcept(boolean except) {
        setExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_Hump, except);
    }

    public boolean getBusOnlyLaneSoundExcept() {
        return isExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_BusLane);
    }

    public void setBusOnlyLaneSoundExcept(boolean except) {
        setExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_BusLane, except);
    }

    public boolean getDangerAreaSoundExcept() {
        return isExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_Caution);
    }

    public void setDangerAreaSoundExcept(boolean except) {
        setExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_Caution, except);
    }

    public boolean getDetectTrafficExcept() {
        return isExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_DetectTraffic);
    }

    public void setDetectTrafficExcept(boolean except) {
        setExcept(KNConfigurationSafetySndGuideFlag.KNConfigurationSafetySndGuideFlag_DetectTraffic, except);
    }

    public String getLastSoundContentUpdateTime() {
        return AppDataManager.getInstance().getLastSoundContentUpdateTime();
    }

    /** The chosen voice; null goes back to the built-in one. */
    public void setSoundContentsId(String voiceId) {
        AppDataManager.getInstance().setSoundContentsId(voiceId);
    }
}

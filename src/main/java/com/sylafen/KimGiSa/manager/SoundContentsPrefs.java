package com.sylafen.KimGiSa.manager;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;

/** The chosen guidance voice (downloadable sound content), kept in the SDK's configuration, which plays it. */
public final class SoundContentsPrefs {
    private static SoundContentsPrefs instance;

    public static synchronized SoundContentsPrefs getInstance() {
        if (instance == null) instance = new SoundContentsPrefs();
        return instance;
    }

    private SoundContentsPrefs() {
    }

    private KNConfiguration conf() {
        return AppDataManager.getInstance().getKNConfiguration();
    }

    public String getSoundContentsId() {
        return conf().voiceId;
    }

    public void setSoundContentsId(String id) {
        conf().setVoiceId(id);
    }

    public void setSoundContentsName(String name) {
        conf().setVoiceName(name);
    }

    public void setSoundContentsMd5(String md5) {
        conf().setVoiceMd5(md5);
    }

    /** The voice's kind (content_type: a woman's, a man's …). */
    public void setSoundContentsSex(int contentType) {
        conf().setVoiceType(KNConfiguration.KNConfigurationVoiceType.fromInt(contentType));
    }

    public void setSoundContentsLanguageType(KNConfiguration.KNConfigurationVoiceLanguageType languageType) {
        conf().setVoiceLanguageType(languageType);
    }

    public void setSoundContentsExpireType(int expireType) {
        conf().setVoiceExpireType(expireType);
    }

    public void setSoundContentsBuyTime(String buyTime) {
        conf().setVoiceBuyTime(buyTime);
    }
}

package com.sylafen.KimGiSa.preference;

/**
 * 앱 설정 preference: the main screen mode, voice recognition, safe-drive start, banners and the
 * times of the last notice, event and sound-content updates.
 */
public class AppPreference extends BaseSharedPreference {
    private static final String KEY_MAIN_MODE = "main_mode";
    private static final String KEY_VOICE_RECO_MODE = "voice_reco_mode";
    private static final String KEY_VOICE_RECO_AGREE = "voice_reco_agree";
    private static final String KEY_AUTO_START_SAFETY_DRIVE = "auto_start_safety_drive";
    private static final String KEY_IS_HIPASS_SETUP = "is_hipass_setup";
    private static final String KEY_ERROR_REPORT_ITEM_COUNT = "error_report_item_count";
    private static final String KEY_OTHER_APP_TITLE = "other_app_title";
    private static final String KEY_BENEFIT_BANNER_TITLE = "benefit_banner_title";
    private static final String KEY_BENEFIT_BANNER_URL = "benefit_banner_url";
    private static final String KEY_BENEFIT_BANNER_IMAGE_URL = "benefit_banner_image_url";
    private static final String KEY_NOTIFICATION_TIME = "notification_time";
    private static final String KEY_LAST_EVENT_UPDATE = "last_event_update";
    private static final String KEY_LAST_SOUND_CONTENT_UPDATE = "last_sound_content_update";

    private AppPreference() {
        super("app_preference");
    }

    public static AppPreference getInstance() {
        return getInstance(AppPreference.class);
    }

    public int getMainMode() {
        return getInt(KEY_MAIN_MODE, 0);
    }

    public void setMainMode(int mainMode) {
        putInt(KEY_MAIN_MODE, mainMode);
    }

    public boolean getVoiceRecoMode() {
        return getBoolean(KEY_VOICE_RECO_MODE, false);
    }

    public void setVoiceRecoMode(boolean on) {
        putBoolean(KEY_VOICE_RECO_MODE, on);
    }

    public boolean getVoiceRecoAgree() {
        return getBoolean(KEY_VOICE_RECO_AGREE, false);
    }

    public void setVoiceRecoAgree(boolean agree) {
        putBoolean(KEY_VOICE_RECO_AGREE, agree);
    }

    public boolean getAutoStartSafetyDrive() {
        return getBoolean(KEY_AUTO_START_SAFETY_DRIVE, false);
    }

    public void setAutoStartSafetyDrive(boolean on) {
        putBoolean(KEY_AUTO_START_SAFETY_DRIVE, on);
    }

    public boolean getIsHipassSetup() {
        return getBoolean(KEY_IS_HIPASS_SETUP, false);
    }

    public void setIsHipassSetup(boolean setup) {
        putBoolean(KEY_IS_HIPASS_SETUP, setup);
    }

    public int getErrorReportItemCount() {
        return getInt(KEY_ERROR_REPORT_ITEM_COUNT, 0);
    }

    public void setErrorReportItemCount(int count) {
        putInt(KEY_ERROR_REPORT_ITEM_COUNT, count);
    }

    public String getOtherAppTitle() {
        return getString(KEY_OTHER_APP_TITLE, null);
    }

    public void setOtherAppTitle(String title) {
        putString(KEY_OTHER_APP_TITLE, title);
    }

    public String getBenefitBannerTitle() {
        return getString(KEY_BENEFIT_BANNER_TITLE, null);
    }

    public void setBenefitBannerTitle(String title) {
        putString(KEY_BENEFIT_BANNER_TITLE, title);
    }

    public String getBenefitBannerUrl() {
        return getString(KEY_BENEFIT_BANNER_URL, null);
    }

    public void setBenefitBannerUrl(String url) {
        putString(KEY_BENEFIT_BANNER_URL, url);
    }

    public String getBenefitBannerImageUrl() {
        return getString(KEY_BENEFIT_BANNER_IMAGE_URL, null);
    }

    public void setBenefitBannerImageUrl(String url) {
        putString(KEY_BENEFIT_BANNER_IMAGE_URL, url);
    }

    public String getNotificationTime() {
        return getString(KEY_NOTIFICATION_TIME, null);
    }

    public void setNotificationTime(String time) {
        putString(KEY_NOTIFICATION_TIME, time);
    }

    public String getLastEventUpdate() {
        return getString(KEY_LAST_EVENT_UPDATE, null);
    }

    public void setLastEventUpdate(String time) {
        putString(KEY_LAST_EVENT_UPDATE, time);
    }

    public String getLastSoundContentUpdate() {
        return getString(KEY_LAST_SOUND_CONTENT_UPDATE, null);
    }

    public void setLastSoundContentUpdate(String time) {
        putString(KEY_LAST_SOUND_CONTENT_UPDATE, time);
    }
}

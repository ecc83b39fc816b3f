package com.sylafen.KimGiSa.manager;

import android.app.Activity;
import android.hardware.Camera;
import android.text.TextUtils;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNCameraSize;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.AdBannerItem;
import com.sylafen.KimGiSa.constants.InstallableAppItem;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.preference.BaseSharedPreference;
import com.sylafen.KimGiSa.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 앱 설정 관리: the guidance settings live in the SDK's {@link KNConfiguration}; the app's own
 * data (user, server times, banners, apps to install, voice content) in its own preference.
 */
public class AppDataManager {
    public static final String DEFAULT_VOICE_ID = "default";

    private static AppDataManager instance;

    private final AppData data = AppData.get();
    private ArrayList<InstallableAppItem> installableAppItemList = new ArrayList<>();
    private ArrayList<AdBannerItem> bannerItemList = new ArrayList<>();
    private final ArrayList<int[]> blackboxFrameRateList = new ArrayList<>();
    private final ArrayList<KNCameraSize> blackboxRecordSizeList = new ArrayList<>();

    public static synchronized AppDataManager getInstance() {
        if (instance == null) instance = new AppDataManager();
        return instance;
    }

    public KNConfiguration getKNConfiguration() {
        return GlobalApplication.getDortaLorSDK().getKNConfiguration();
    }

    /** Loads the SDK configuration once the SDK holds the application context. */
    public void initializeKNConfiguration() {
        getKNConfiguration();
    }

    // ----- app data

    public boolean getAppInit() {
        return data.getBool("app_init", false);
    }

    public void setAppInit(boolean init) {
        data.putBool("app_init", init);
    }

    public String getUserId() {
        return data.get("user_id");
    }

    public void setUserId(String userId) {
        data.put("user_id", userId);
    }

    public String getClientVerInfo() {
        return data.get("client_ver_info");
    }

    public void setClientVerInfo(String version) {
        data.put("client_ver_info", version);
    }

    public String getNotificationTime() {
        return data.get("notification_time");
    }

    public void setNotificationTime(String time) {
        data.put("notification_time", time);
    }

    public String getLastEventUpdateTime() {
        return data.get("last_event_update_time");
    }

    public void setLastEventUpdateTime(String time) {
        data.put("last_event_update_time", time);
    }

    public String getLastSoundContentUpdateTime() {
        return data.get("last_sound_content_update_time");
    }

    public void setLastSoundContentUpdateTime(String time) {
        data.put("last_sound_content_update_time", time);
    }

    public void setLastRecommendTagUpdateTime(String time) {
        data.put("last_recommend_tag_update_time", time);
    }

    /** True when the server's recommended tags changed since they were last checked. */
    public boolean isUpdateRecommendTag() {
        String server = data.get("last_recommend_tag_update_time");
        return server != null && !server.equals(data.get("checked_recommend_tag_update_time"));
    }

    public void checkRecommendTag() {
        data.put("checked_recommend_tag_update_time", data.get("last_recommend_tag_update_time"));
    }

    /** Whether the user asked not to see the notice again. */
    public boolean isExcludeNoticeId(String id) {
        String stored = data.get("exclude_notice_ids");
        return !TextUtils.isEmpty(stored) && Arrays.asList(stored.split(",")).contains(id);
    }

    public void addExcludeNoticeId(String id) {
        if (TextUtils.isEmpty(id) || isExcludeNoticeId(id)) return;
        String stored = data.get("exclude_notice_ids");
        data.put("exclude_notice_ids", TextUtils.isEmpty(stored) ? id : stored + "," + id);
    }

    /** Forgets the excluded notice ids that are no longer in the server's notice list. */
    public void removeOldExcludeNoticeIds(JSONArray noticeList) {
        Set<String> current = new HashSet<>();
        if (noticeList != null) {
            for (int i = 0; i < noticeList.length(); i++) {
                JSONObject notice = noticeList.optJSONObject(i);
                if (notice != null) current.add(notice.optString("id"));
            }
        }
        String stored = data.get("exclude_notice_ids");
        if (TextUtils.isEmpty(stored)) return;
        List<String> kept = new ArrayList<>();
        for (String id : stored.split(",")) {
            if (current.contains(id)) kept.add(id);
        }
        data.put("exclude_notice_ids", TextUtils.join(",", kept));
    }

    public ArrayList<InstallableAppItem> getInstallableAppItemList() {
        return installableAppItemList;
    }

    public void setInstallableAppItemList(ArrayList<InstallableAppItem> list) {
        installableAppItemList = list != null ? list : new ArrayList<InstallableAppItem>();
    }

    public ArrayList<AdBannerItem> getBannerItemList() {
        return bannerItemList;
    }

    public void setBannerItemList(ArrayList<AdBannerItem> list) {
        bannerItemList = list != null ? list : new ArrayList<AdBannerItem>();
    }

    public String getAppDataDir() {
        return KNGlobalDef.KNGetAppDefaultDirPath();
    }

    /** Deletes the app's own downloaded files (banners, apps to install). */
    public void deleteKimgisaFiles() {
        FileUtil.deleteAllFiles(getAppDataDir());
    }

    // ----- voice content

    public String getSoundContentsId() {
        return getKNConfiguration().voiceId;
    }

    public void setSoundContentsId(String voiceId) {
        getKNConfiguration().setVoiceId(voiceId);
    }

    public String getSoundContentsName() {
        return getKNConfiguration().voiceName;
    }

    /** A bought voice (not the default one) has an expiry date that must be checked. */
    public boolean isNeedCheckVoiceContent() {
        String voiceId = getSoundContentsId();
        return !TextUtils.isEmpty(voiceId) && !DEFAULT_VOICE_ID.equals(voiceId);
    }

    /** Goes back to the default voice. */
    public void setSoundContentDefault() {
        KNConfiguration conf = getKNConfiguration();
        conf.setVoiceId(DEFAULT_VOICE_ID);
        conf.setVoiceName(null);
        conf.setVoiceMd5(null);
        conf.setVoiceExpireType(0);
        conf.setVoiceBuyTime(null);
        GlobalApplication.getDortaLorSDK().getKNSoundManager().changeSndSource();
    }

    // ----- map

    public int getMapMode() {
        return getKNConfiguration().mapMode.getValue();
    }

    public void setMapMode(int mapMode) {
        getKNConfiguration().setMapMode(KNConfiguration.KNConfigurationMapMode.fromInt(mapMode));
    }

    public String getMapVer() {
        return getKNConfiguration().mapVer;
    }

    public void setMapVer(String mapVer) {
        getKNConfiguration().setMapVer(mapVer);
    }

    // ----- car

    public int getCarType() {
        return getKNConfiguration().carType.getValue();
    }

    public void setCarType(int carType) {
        getKNConfiguration().setCarType(KNConfiguration.KNConfigurationCarType.fromInt(carType));
    }

    public KNNaviProperty.KNNaviCarType getCarTypeProperty() {
        return KNNaviProperty.KNNaviCarType.fromInt(getCarType());
    }

    public int getFuelType() {
        return getKNConfiguration().gasType.getValue();
    }

    public void setFuelType(int fuelType) {
        getKNConfiguration().setGasType(KNConfiguration.KNConfigurationGasType.fromInt(fuelType));
    }

    public boolean getHipass() {
        return getKNConfiguration().useHipass;
    }

    public void setHipass(boolean hipass) {
        getKNConfiguration().setUseHipass(hipass);
    }

    /** The Hi-pass question is asked until it is answered once. */
    public boolean isNeedShowHipassSettingDialog() {
        return !AppPreference.getInstance().getIsHipassSetup();
    }

    public int getTotalDrivingDist() {
        return getKNConfiguration().totalDrivingDist;
    }

    public int getMonthDrivingDist() {
        return getKNConfiguration().monthDrivingDist;
    }

    /** The month the monthly distance counts from, as "yyyy.MM". */
    public String getDistUpdateDate() {
        return new SimpleDateFormat("yyyy.MM", Locale.KOREA).format(getKNConfiguration().distUpdateDate.getTime());
    }

    // ----- guidance screen

    public boolean getHighwayMode() {
        return getKNConfiguration().useHighwayMode;
    }

    public void setHighwayMode(boolean on) {
        getKNConfiguration().setUseHighwayMode(on);
    }

    public boolean getJcViewImgDisplay() {
        return getKNConfiguration().useJcImg;
    }

    public void setJcViewImgDisplay(boolean on) {
        getKNConfiguration().setUseJcImg(on);
    }

    public boolean getAutoDetectTrafficChanges() {
        return getKNConfiguration().useDynamicReroute;
    }

    public void setAutoDetectTrafficChanges(boolean on) {
        getKNConfiguration().setUseDynamicReroute(on);
    }

    public boolean getDestinationLineDisplay() {
        return getKNConfiguration().useDestinationLine;
    }

    public void setDestinationLineDisplay(boolean on) {
        getKNConfiguration().setUseDestinationLine(on);
    }

    public boolean getMultiRoute() {
        return getKNConfiguration().useMultiRoute;
    }

    public void setMultiRoute(boolean on) {
        getKNConfiguration().setUseMultiRoute(on);
    }

    public boolean getBackgroundWidget() {
        return getKNConfiguration().useWidget;
    }

    public void setBackgroundWidget(boolean on) {
        getKNConfiguration().setUseWidget(on);
    }

    public boolean getUseGoogleWear() {
        return getKNConfiguration().useGoogleWear;
    }

    public void setUseGoogleWear(boolean on) {
        getKNConfiguration().setUseGoogleWear(on);
    }

    public boolean getCenterGuidance() {
        return getKNConfiguration().useCenterGuidance;
    }

    public void setCenterGuidance(boolean on) {
        getKNConfiguration().setUseCenterGuidance(on);
    }

    public boolean getShowTrafficWhenDrag() {
        return getKNConfiguration().useShowTrafficWhenDrag;
    }

    public void setShowTrafficWhenDrag(boolean on) {
        getKNConfiguration().setUseShowTrafficWhenDrag(on);
    }

    public KNConfiguration.KNConfigurationScreenOrientation getScreenOrientation() {
        return getKNConfiguration().screenOrientation;
    }

    public void setScreenOrientation(KNConfiguration.KNConfigurationScreenOrientation orientation) {
        getKNConfiguration().setScreenOrientation(orientation);
    }

    // ----- night mode (times kept in minutes of the day)

    public boolean getNightMode() {
        return getKNConfiguration().useNightMode;
    }

    public void setNightMode(boolean on) {
        getKNConfiguration().setUseNightMode(on);
    }

    public int getNightModeStartHour() {
        return getKNConfiguration().nightModeStartTime / 60;
    }

    public int getNightModeStartMin() {
        return getKNConfiguration().nightModeStartTime % 60;
    }

    public int getNightModeEndHour() {
        return getKNConfiguration().nightModeEndTime / 60;
    }

    public int getNightModeEndMin() {
        return getKNConfiguration().nightModeEndTime % 60;
    }

    public void setNightModeStartHour(int hour) {
        getKNConfiguration().setNightModeStartTime(hour * 60 + getNightModeStartMin());
    }

    public void setNightModeStartMin(int min) {
        getKNConfiguration().setNightModeStartTime(getNightModeStartHour() * 60 + min);
    }

    public void setNightModeEndHour(int hour) {
        getKNConfiguration().setNightModeEndTime(hour * 60 + getNightModeEndMin());
    }

    public void setNightModeEndMin(int min) {
        getKNConfiguration().setNightModeEndTime(getNightModeEndHour() * 60 + min);
    }

    // ----- blackbox

    public boolean getBlackbox() {
        return getKNConfiguration().blackboxOn;
    }

    public void setBlackbox(boolean on) {
        getKNConfiguration().setBlackboxOn(on);
    }

    public boolean getBlackboxUseAudio() {
        return getKNConfiguration().blackboxRecordSnd;
    }

    public void setBlackboxUseAudio(boolean on) {
        getKNConfiguration().setBlackboxRecordSnd(on);
    }

    public int getBlackboxEncorder() {
        return getKNConfiguration().blackboxVideoEncorder;
    }

    public void setBlackboxEncorder(int encoder) {
        getKNConfiguration().setBlackboxEncorder(encoder);
    }

    public int getBlackboxFrameRate() {
        return getKNConfiguration().blackboxPreviewFrameRate;
    }

    public void setBlackboxFrameRate(int frameRate) {
        getKNConfiguration().setBlackboxFrameRate(frameRate);
    }

    public int getBlackboxMaxSize() {
        return getKNConfiguration().blackboxMaxSize;
    }

    public void setBlackboxMaxSize(int maxSize) {
        getKNConfiguration().setBlackboxMaxSize(maxSize);
    }

    public KNCameraSize getBlackboxSize() {
        return getKNConfiguration().blackboxPreviewSize;
    }

    public void setBlackboxSize(KNCameraSize size) {
        getKNConfiguration().setBlackboxSize(size);
    }

    public ArrayList<int[]> getBlackboxFrameRateList() {
        return blackboxFrameRateList;
    }

    public ArrayList<KNCameraSize> getBlackboxRecordSizeList() {
        return blackboxRecordSizeList;
    }

    /** Reads the frame rates and video sizes that the back camera supports. */
    @SuppressWarnings("deprecation")
    public void checkSupportedRecodeSize(Activity activity) {
        blackboxFrameRateList.clear();
        blackboxRecordSizeList.clear();
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) return;
            Camera.Parameters parameters = camera.getParameters();
            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            if (fpsRanges != null) blackboxFrameRateList.addAll(fpsRanges);
            List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
            if (sizes == null) sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) blackboxRecordSizeList.add(new KNCameraSize(size.width, size.height));
            }
        } catch (RuntimeException e) {
            // No camera, or it is in use.
        } finally {
            if (camera != null) camera.release();
        }
    }

    /** The app's own stored data. */
    static final class AppData extends BaseSharedPreference {
        private AppData() {
            super("app_data");
        }

        static AppData get() {
            return getInstance(AppData.class);
        }

        String get(String key) {
            return getString(key, null);
        }

        void put(String key, String value) {
            putString(key, value);
        }

        boolean getBool(String key, boolean defValue) {
            return getBoolean(key, defValue);
        }

        void putBool(String key, boolean value) {
            putBoolean(key, value);
        }
    }
}

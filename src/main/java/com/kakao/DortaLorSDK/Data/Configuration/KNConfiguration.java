/*
 * Holds the navigation SDK's user settings and counters as public fields. The constructor loads
 * them from PreferenceManager, and a matching setter writes each change back. loadSettings maps
 * each field to a preference key with a default. It turns stored ints into the nested enums
 * through their fromInt lookups, and it derives a few defaults from display metrics and dimension
 * resources. Each setter assigns its field and persists the same key; some also act on other
 * components, such as clearing the category POI cache, deleting a toll info file or pushing the
 * volume to the sound manager. reset clears the store and reloads defaults, and addDrivingDist
 * keeps the monthly and total distance counters.
 */
package com.kakao.DortaLorSDK.Data.Configuration;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.kakao.DortaLorSDK.Data.Data.KNCameraSize;
import com.kakao.DortaLorSDK.Data.Preference.PreferenceManager;
import com.kakao.DortaLorSDK.Engine.CagetoryPoi.KNCategoryPoiManager;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.util.Calendar;
import java.util.Locale;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;

public class KNConfiguration {

    /**
     * The fields are public, so assigning one directly changes only this instance; only the
     * matching setter writes it to PreferenceManager. gwDomain has no key at all: loadSettings
     * resets it to null, and nothing in this class persists it.
     */
    public String gwDomain; ///< gw server domain

    /**
     * The version strings have no default in loadSettings; each comes from the single-argument
     * getObjectWithKey lookup on its *_version key.
     */
    public String mapVer; ///< map version
    public String tlmapVer; ///< tlmap version
    public String rgSndVer; ///< rgsound version
    public String rgImgVer; ///< rgimage version
    public String regeoVer; ///< regeo version
    public String safetyVer; ///< safety version
    public String symbolVer; ///< symbol version
    public String landmarkVer; ///< landmark version
    public String yugoimgVer; ///< yugo image version

    /**
     * Starts at -1 when no last_build_version is stored; reset writes a fixed build number here
     * after reloading.
     */
    public int lastBuildVer; ///< last sdk build version

    public KNConfiguration.KNConfigurationRemainTimeType remainTimeType; ///< 남은시간 도착시간 변환 타입
    public boolean freeWayOnly; ///< 고가도로 및 고속도로 사용 제한
    public boolean bikeMode; ///< 자전거 길 모드
    public boolean blackboxOn; ///< 블랙박스 on/off
    public KNConfiguration.KNConfigurationScreenOrientation screenOrientation; ///< 화면 회전 방식
    public KNConfiguration.KNConfigurationCarType carType; ///< 자동차 종류
    public KNConfiguration.KNConfigurationGasType gasType; ///< 자동차 연료 종류

    public boolean useDirSnd; ///< 방향 안내사운드 출력 여부
    public boolean useHighwayMode; ///< 고속도로 화면 모드 사용 여부
    public boolean useJcImg; ///< 분기점 이미지 출력 여부
    public boolean useDynamicReroute; ///< 동적경로재탐색 사용 여부
    public boolean useDestinationLine; ///< 목적지까지 남은 안내선 사용 여부
    public boolean useMultiRoute; ///< 대안 경로 사용 여부
    public boolean useSoundDucking; ///< 음악 사운드 안내 시 감쇄 여부
    public boolean useCenterGuidance; ///< 센터 안내 사용 여부
    public boolean useShowTrafficWhenDrag; ///< 지도 드레그 시에만 교통 상태 보일지 여부(default : true)
    public boolean useNightMode; ///< 야간 모드 사용 여부
    /**
     * The defaults are 18 * 60 = 1080 for the start and 6 * 60 = 360 for the end, in minutes from
     * midnight, so the default start comes later in the day than the end.
     */
    public int nightModeStartTime; ///< 야간 모드 적용 시작 시간 (분단위)
    public int nightModeEndTime; ///< 야간 모드 적용 종료 시간 (분단위)

    /**
     * These long counters default to 0L; nothing in this class resets the monthly usage values,
     * which change only through their setters.
     */
    public long totalDataSentUsage; ///< 전체 데이터 송신량
    public long monthDataSentUsage; ///< 월간 데이터 송신량
    public long totalDataReceivedUsage;///< 전체 데이터 수신량
    public long monthDataReceivedUsage;///< 월간 데이터 수신량

    /**
     * Loaded from blackbox_enable, but forced to false, with that false written back, whenever the
     * stored preview width and height are both 0.
     */
    public boolean blackboxEnable; ///< 블랙박스 사용 가능 여부
    public boolean blackboxRecordSnd;
    /**
     * The encoder, frame rate and max size ints default to 0 and are stored under
     * blackbox_encorder, blackbox_framerate and blackbox_maxsize.
     */
    public int blackboxVideoEncorder;
    public int blackboxPreviewFrameRate;
    public int blackboxMaxSize;
    /**
     * Rebuilt on every load from the two blackbox_previewsize_* ints; setBlackboxSize stores its
     * width and height under those same two keys.
     */
    public KNCameraSize blackboxPreviewSize;
    public int blackboxPreviewSizeWidth;
    public int blackboxPreviewSizeHeight;

    public boolean useGoogleWear; ///< google wear 사용 여부

    public KNConfiguration.KNConfigurationMapMode mapMode; ///< MAP_MODE 맵 모드
    /**
     * These distances are ints kept together with distUpdateDate; addDrivingDist adds to both and
     * zeroes the monthly value when the month changes.
     */
    public int totalDrivingDist; ///< 누적 주행거리
    public int monthDrivingDist; ///< 월간 주행거리

    public String voiceId; ///< 현재 적용된 보이스 ID
    public String voiceName; ///< 현재 적용된 보이스의 이름
    public String voiceMd5; ///< 현재 적용된 보이스의 Md5
    public KNConfiguration.KNConfigurationVoiceType voiceType; ///< 보이스 타입
    public KNConfiguration.KNConfigurationVoiceLanguageType voiceLanguageType; ///< 보이스 언어 타입
    public int voiceExpireType; ///< 보이스 유효기간 만료 타입
    public String voiceBuyTime; ///< 보이스 구입 시간

    public float soundVolume; ///< 음성 안내 사운드 크기
    public int safetySndGuideFlag; ///< 안전 정보 음성 안내 여부

    /**
     * widgetPosX defaults to -1, and widgetPosY defaults to half of the screen height left below
     * the layout_navi_margin_82 dimension, as computed in loadSettings.
     */
    public int widgetPosX;
    public int widgetPosY;
    /**
     * Both default to -1 when no last GPS position has been stored.
     */
    public int lastGpsPosX;
    public int lastGpsPosY;
    public boolean useWidget; ///< 위젯 사용 여부

    public boolean haveNewErrorReport; ///< 새로운 에러 리포팅 등록 여부

    /**
     * Holds the current time when no dist_update_date is stored, so the first addDrivingDist call
     * in the same month as the load does not zero the monthly distance.
     */
    public Calendar distUpdateDate; ///< 누적 거리, 월간 거리 업데이트 기준 날짜

    public boolean useHipass; ///< 하이패스 통행료정보 사용설정

    /**
     * loadSettings, which the constructor calls, overwrites this 0.0f with the stored value or
     * with the float from the map_level_5 resource.
     */
    public float mainmapScale = 0.0f; ///< 메인 지도 줌레벨

    public boolean isBlackboxParamRead = true;

    /**
     * Loads every setting at construction, so PreferenceManager and the KNSdkInstance application
     * context must already be usable; loadSettings reads display metrics and dimension resources
     * from that context.
     */
    public KNConfiguration() {
        loadSettings();
    }

    /**
     * Reads every persisted setting into the fields, using the second argument of getObjectWithKey
     * as the default for a missing key. Stored ints become enums through fromInt, which falls back
     * to a fixed constant for unknown values. reset also runs this after clearing the store, so
     * each default here is what a reset produces.
     */
    private void loadSettings() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        gwDomain = null;
        mapVer = preferenceManager.getObjectWithKey("map_version");
        tlmapVer = preferenceManager.getObjectWithKey("tlmap_version");
        rgSndVer = preferenceManager.getObjectWithKey("rgsnd_version");
        rgImgVer = preferenceManager.getObjectWithKey("rgimg_version");
        regeoVer = preferenceManager.getObjectWithKey("regeo_version");
        safetyVer = preferenceManager.getObjectWithKey("safety_version");
        symbolVer = preferenceManager.getObjectWithKey("symbol_version");
        landmarkVer = preferenceManager.getObjectWithKey("landmark_version");
        yugoimgVer = preferenceManager.getObjectWithKey("yugoimg_version");
        // -1 marks that no build version has been recorded yet.
        lastBuildVer = preferenceManager.getObjectWithKey("last_build_version", -1);
        // A missing key defaults to ArrivalTime, but an unknown stored int falls back to
        // RemainTime inside fromInt, so the two fallbacks differ.
        remainTimeType = KNConfiguration.KNConfigurationRemainTimeType.fromInt(preferenceManager.getObjectWithKey("remain_time_type", KNConfiguration.KNConfigurationRemainTimeType.KNConfigurationRemainTimeType_ArrivalTime.getValue()));
        freeWayOnly = preferenceManager.getObjectWithKey("free_way_only", false);
        bikeMode = preferenceManager.getObjectWithKey("bike_mode", false);
        blackboxOn = preferenceManager.getObjectWithKey("blackbox_on", false);
        screenOrientation = KNConfiguration.KNConfigurationScreenOrientation.fromInt(preferenceManager.getObjectWithKey("screen_orientation", KNConfiguration.KNConfigurationScreenOrientation.KNConfigurationScreenOrientation_Sensor.getValue()));
        // The default is the raw int 0, not a constant's getValue(). It becomes whichever
        // KNConfigurationCarType holds the value 0, or KNConfigurationCarType_1 through the
        // fromInt fallback if none does.
        carType = KNConfiguration.KNConfigurationCarType.fromInt(preferenceManager.getObjectWithKey("car_type", 0));
        gasType = KNConfiguration.KNConfigurationGasType.fromInt(preferenceManager.getObjectWithKey("gas_type", KNConfiguration.KNConfigurationGasType.KNConfigurationGasType_Gasoline.getValue()));

        // Direction sound, junction images, dynamic reroute, destination line and multi-route
        // default to on; highway mode, sound ducking and night mode default to off.
        useDirSnd = preferenceManager.getObjectWithKey("use_dir_snd", true);
        useHighwayMode = preferenceManager.getObjectWithKey("use_highway_mode", false);
        useJcImg = preferenceManager.getObjectWithKey("use_jc_img", true);
        useDynamicReroute = preferenceManager.getObjectWithKey("use_dynamic_reroute", true);
        useDestinationLine = preferenceManager.getObjectWithKey("use_destination_line", true);
        useMultiRoute = preferenceManager.getObjectWithKey("use_multi_route", true);
        useSoundDucking = preferenceManager.getObjectWithKey("use_sound_ducking", false);
        useNightMode = preferenceManager.getObjectWithKey("use_night_mode", false);
        // Night mode times are minutes since midnight: 18 * 60 = 1080 and 6 * 60 = 360.
        this.nightModeStartTime = preferenceManager.getObjectWithKey("night_mode_start_time", 18 * 60);
        this.nightModeEndTime = preferenceManager.getObjectWithKey("night_mode_end_time", 6 * 60);

        blackboxEnable = preferenceManager.getObjectWithKey("blackbox_enable", false);
        blackboxRecordSnd = preferenceManager.getObjectWithKey("blackbox_record_snd", false);

        blackboxVideoEncorder = preferenceManager.getObjectWithKey("blackbox_encorder", 0);
        blackboxPreviewFrameRate = preferenceManager.getObjectWithKey("blackbox_framerate", 0);
        blackboxMaxSize = preferenceManager.getObjectWithKey("blackbox_maxsize", 0);
        int blackboxPreviewWidth = preferenceManager.getObjectWithKey("blackbox_previewsize_width", 0);
        int blackboxPreviewHeight = preferenceManager.getObjectWithKey("blackbox_previewsize_height", 0);
        // A fresh KNCameraSize is built from the two stored ints; when nothing is stored, both are
        // 0 and the check below applies.
        blackboxPreviewSize = new KNCameraSize(blackboxPreviewWidth, blackboxPreviewHeight);

        // 저장된 미리보기 크기가 없으면 블랙박스 비활성화
        if (blackboxPreviewSize.height == 0 && blackboxPreviewSize.width == 0) {
            // Goes through the setter rather than the field, so the false is also written to
            // blackbox_enable and holds after the next load.
            setBlackboxEnable(false);
        }

        totalDataSentUsage = preferenceManager.getObjectWithKey("total_data_sent_usage", 0L);
        monthDataSentUsage = preferenceManager.getObjectWithKey("month_data_sent_usage", 0L);
        totalDataReceivedUsage = preferenceManager.getObjectWithKey("total_data_received_usage", 0L);
        monthDataReceivedUsage = preferenceManager.getObjectWithKey("month_data_received_usage", 0L);

        // Locale.KOREA only picks the calendar's locale; with no stored date the instance keeps
        // the current time.
        distUpdateDate = Calendar.getInstance(Locale.KOREA);
        long tempDate = preferenceManager.getObjectWithKey("dist_update_date", 0L);
        // 0L is the missing-key default, so it is treated as never set rather than as epoch time.
        if (tempDate != 0L) {
            distUpdateDate.setTimeInMillis(tempDate);
        }

        totalDrivingDist = preferenceManager.getObjectWithKey("total_driving_dist", 0);
        monthDrivingDist = preferenceManager.getObjectWithKey("month_driving_dist", 0);

        voiceId = preferenceManager.getObjectWithKey("voice_id");
        voiceName = preferenceManager.getObjectWithKey("voice_name");
        voiceMd5 = preferenceManager.getObjectWithKey("voice_md5");
        voiceType = KNConfiguration.KNConfigurationVoiceType.fromInt(preferenceManager.getObjectWithKey("voice_type", KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_Woman.getValue()));
        voiceLanguageType = KNConfiguration.KNConfigurationVoiceLanguageType.fromInt(preferenceManager.getObjectWithKey("voice_language_type", KNConfiguration.KNConfigurationVoiceLanguageType.KNConfigurationVoiceLanguageType_KOREAN.getValue()));
        voiceExpireType = preferenceManager.getObjectWithKey("voice_expire_type", 0);
        voiceBuyTime = preferenceManager.getObjectWithKey("voice_buy_time");

        soundVolume = preferenceManager.getObjectWithKey("sound_volume", 1.0f);
        // 0xFF sets the low eight bits, which include every bit defined in
        // KNConfigurationSafetySndGuideFlag (1 through 16).
        safetySndGuideFlag = preferenceManager.getObjectWithKey("safety_snd_guide_flags", 0xFF);

        haveNewErrorReport = preferenceManager.getObjectWithKey("have_new_error_report", false);

        useWidget = preferenceManager.getObjectWithKey("use_widget", true);

        // The widget's default Y comes from the screen: for example, heightPixels 1920 and a 246
        // px margin give (1920 - 246) / 2 = 837, and integer division drops any half pixel.
        android.util.DisplayMetrics displayMetrics = KNSdkInstance.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        // getDimension returns pixels as a float; the cast truncates toward zero.
        int topMargin = (int)KNSdkInstance.getInstance().getApplicationContext().getResources().getDimension(R.dimen.layout_navi_margin_82);
        int defaultWidgetHeight = (displayMetrics.heightPixels - topMargin) / 2;

        // The computed default applies only when widget_pos_y was never stored; a saved position
        // wins even if the screen size changes.
        widgetPosX = preferenceManager.getObjectWithKey("widget_pos_x", -1);
        widgetPosY = preferenceManager.getObjectWithKey("widget_pos_y", defaultWidgetHeight);

        lastGpsPosX = preferenceManager.getObjectWithKey("last_gps_data_pos_x", -1);
        lastGpsPosY = preferenceManager.getObjectWithKey("last_gps_data_pos_y", -1);
        useGoogleWear = preferenceManager.getObjectWithKey("use_google_wear", false);
        // A missing key defaults to Cloud, which is also the fromInt fallback for unknown values.
        mapMode = KNConfiguration.KNConfigurationMapMode.fromInt(preferenceManager.getObjectWithKey("map_mode", KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud.getValue()));

        useHipass = preferenceManager.getObjectWithKey("use_hipass", false);

        // Resolves R.dimen.map_level_5 with resolveRefs true and uses its float as the zoom
        // default when mainmapScale has not been stored.
        TypedValue pxValue = new TypedValue();
        KNSdkInstance.getInstance().getApplicationContext().getResources().getValue(R.dimen.map_level_5, pxValue, true);
        mainmapScale = preferenceManager.getObjectWithKey("mainmapScale", pxValue.getFloat());

        // 센터안내 setting
        useCenterGuidance = preferenceManager.getObjectWithKey("use_center_guidance", true);
        // Center guidance and showing traffic only while dragging both default to true.
        useShowTrafficWhenDrag = preferenceManager.getObjectWithKey("use_show_traffic_when_drag", true);
    }

    /**
     * Adds dist to both the total and the monthly distance, first zeroing the monthly value when
     * distUpdateDate falls in a different calendar month or year than now. For example, with
     * monthDrivingDist 1200, totalDrivingDist 5000 and a last update in an earlier month, adding
     * 300 gives a month of 300 and a total of 5300; in the same month it gives 1500 and 5300.
     */
    public void addDrivingDist(int dist) {
        Calendar today = Calendar.getInstance(Locale.KOREA);

        // Both year and month are compared, so the same month of another year also counts as a new
        // month.
        if (distUpdateDate.get(Calendar.YEAR) != today.get(Calendar.YEAR)
                || distUpdateDate.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
            // Zeroed on the field only; the setMonthDrivingDist call below persists the new sum.
            monthDrivingDist = 0;
        }

        // The date is stamped before the sums are saved, so the next call compares against this
        // call's month.
        setDistUpdateDate(today);

        setTotalDrivingDist(totalDrivingDist + dist);
        setMonthDrivingDist(monthDrivingDist + dist);
    }

    /**
     * Wipes the preference store, reloads every field from its default, then records a fixed build
     * version. The version is written after loadSettings, so the clear does not erase it and the
     * -1 default does not replace it.
     */
    public void reset() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        preferenceManager.clear();
        loadSettings();
        setLastBuildVer(17011910);
    }

    /**
     * Each setter in this class assigns its field and then writes it under the same key that
     * loadSettings reads, so a key changed in one place must be changed in the other.
     */
    public void setMapVer(String mapVer) {
        this.mapVer = mapVer;
        PreferenceManager.getInstance().setObjectWithKey("map_version", mapVer);
    }

    public void setTlmapVer(String tlmapVer) {
        this.tlmapVer = tlmapVer;
        PreferenceManager.getInstance().setObjectWithKey("tlmap_version", tlmapVer);
    }

    public void setRgSndVer(String rgSndVer) {
        this.rgSndVer = rgSndVer;
        PreferenceManager.getInstance().setObjectWithKey("rgsnd_version", rgSndVer);
    }

    public void setRgImgVer(String rgImgVer) {
        this.rgImgVer = rgImgVer;
        PreferenceManager.getInstance().setObjectWithKey("rgimg_version", rgImgVer);
    }

    public void setRegeoVer(String regeoVer) {
        this.regeoVer = regeoVer;
        PreferenceManager.getInstance().setObjectWithKey("regeo_version", regeoVer);
    }

    public void setSafetyVer(String safetyVer) {
        this.safetyVer = safetyVer;
        PreferenceManager.getInstance().setObjectWithKey("safety_version", safetyVer);
    }

    public void setSymbolVer(String symbolVer) {
        this.symbolVer = symbolVer;
        PreferenceManager.getInstance().setObjectWithKey("symbol_version", symbolVer);
    }

    public void setLandmarkVer(String landmarkVer) {
        this.landmarkVer = landmarkVer;
        PreferenceManager.getInstance().setObjectWithKey("landmark_version", landmarkVer);
    }

    public void setYugoImgVer(String yugoimgVer) {
        this.yugoimgVer = yugoimgVer;
        PreferenceManager.getInstance().setObjectWithKey("yugoimg_version", yugoimgVer);
    }

    public void setLastBuildVer(int lastBuildVer) {
        this.lastBuildVer = lastBuildVer;
        PreferenceManager.getInstance().setObjectWithKey("last_build_version", lastBuildVer);
    }

    /**
     * Enum setters persist getValue(), not the ordinal, so the stored int is what fromInt expects
     * on the next load; a null argument throws NullPointerException when getValue is called.
     */
    public void setRemainTimeType(KNConfiguration.KNConfigurationRemainTimeType remainTimeType) {
        this.remainTimeType = remainTimeType;
        PreferenceManager.getInstance().setObjectWithKey("remain_time_type", remainTimeType.getValue());
    }

    /**
     * Boolean parameters are boxed; passing null throws NullPointerException on unboxing into the
     * primitive field, before anything is stored.
     */
    public void setFreeWayOnly(Boolean freeWayOnly) {
        this.freeWayOnly = freeWayOnly;
        PreferenceManager.getInstance().setObjectWithKey("free_way_only", freeWayOnly);
    }

    public void setBikeMode(Boolean bikeMode) {
        this.bikeMode = bikeMode;
        PreferenceManager.getInstance().setObjectWithKey("bike_mode", bikeMode);
    }

    public void setBlackboxOn(Boolean blackboxOn) {
        this.blackboxOn = blackboxOn;
        PreferenceManager.getInstance().setObjectWithKey("blackbox_on", blackboxOn);
    }

    public void setScreenOrientation(KNConfiguration.KNConfigurationScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
        PreferenceManager.getInstance().setObjectWithKey("screen_orientation", this.screenOrientation.getValue());
    }

    public void setCarType(KNConfiguration.KNConfigurationCarType carType) {
        this.carType = carType;
        PreferenceManager.getInstance().setObjectWithKey("car_type", this.carType.getValue());
    }

    /**
     * Clears the KNCategoryPoiManager cache before saving, but only when the fuel type actually
     * changes; setting the current type again keeps the cache.
     */
    public void setGasType(KNConfiguration.KNConfigurationGasType gasType) {
        if (this.gasType != gasType) {
            KNCategoryPoiManager.getInstance().clearCache();
        }
        this.gasType = gasType;
        PreferenceManager.getInstance().setObjectWithKey("gas_type", this.gasType.getValue());
    }

    public void setUseDirSnd(Boolean useDirSnd) {
        this.useDirSnd = useDirSnd;
        PreferenceManager.getInstance().setObjectWithKey("use_dir_snd", useDirSnd);
    }

    public void setUseHighwayMode(Boolean useHighwayMode) {
        this.useHighwayMode = useHighwayMode;
        PreferenceManager.getInstance().setObjectWithKey("use_highway_mode", useHighwayMode);
    }

    public void setUseJcImg(Boolean useJcImg) {
        this.useJcImg = useJcImg;
        PreferenceManager.getInstance().setObjectWithKey("use_jc_img", useJcImg);
    }

    public void setUseDynamicReroute(Boolean useDynamicReroute) {
        this.useDynamicReroute = useDynamicReroute;
        PreferenceManager.getInstance().setObjectWithKey("use_dynamic_reroute", useDynamicReroute);
    }

    public void setUseDestinationLine(Boolean useDestinationLine) {
        this.useDestinationLine = useDestinationLine;
        PreferenceManager.getInstance().setObjectWithKey("use_destination_line", useDestinationLine);
    }

    public void setUseMultiRoute(Boolean useMultiRoute) {
        this.useMultiRoute = useMultiRoute;
        PreferenceManager.getInstance().setObjectWithKey("use_multi_route", useMultiRoute);
    }

    public void setUseSoundDucking(Boolean useSoundDucking) {
        this.useSoundDucking = useSoundDucking;
        PreferenceManager.getInstance().setObjectWithKey("use_sound_ducking", useSoundDucking);
    }

    public void setUseNightMode(Boolean useNightMode) {
        this.useNightMode = useNightMode;
        PreferenceManager.getInstance().setObjectWithKey("use_night_mode", useNightMode);
    }

    /**
     * Values are minutes since midnight, matching the 1080 and 360 defaults in loadSettings; no
     * range is checked here.
     */
    public void setNightModeStartTime(int nightModeStartTime) {
        this.nightModeStartTime = nightModeStartTime;
        PreferenceManager.getInstance().setObjectWithKey("night_mode_start_time", nightModeStartTime);
    }

    public void setNightModeEndTime(int nightModeEndTime) {
        this.nightModeEndTime = nightModeEndTime;
        PreferenceManager.getInstance().setObjectWithKey("night_mode_end_time", nightModeEndTime);
    }

    /**
     * loadSettings also calls this to force false when no preview size is stored.
     */
    public void setBlackboxEnable(boolean blackboxEnable) {
        this.blackboxEnable = blackboxEnable;
        PreferenceManager.getInstance().setObjectWithKey("blackbox_enable", blackboxEnable);
    }

    public void setBlackboxRecordSnd(boolean blackboxRecordSnd) {
        this.blackboxRecordSnd = blackboxRecordSnd;
        PreferenceManager.getInstance().setObjectWithKey("blackbox_record_snd", blackboxRecordSnd);
    }

    public void setTotalDataSentUsage(long totalDataSentUsage) {
        this.totalDataSentUsage = totalDataSentUsage;
        PreferenceManager.getInstance().setObjectWithKey("total_data_sent_usage", totalDataSentUsage);
    }

    public void setMonthDataSentUsage(long monthDataSentUsage) {
        this.monthDataSentUsage = monthDataSentUsage;
        PreferenceManager.getInstance().setObjectWithKey("month_data_sent_usage", monthDataSentUsage);
    }

    public void setTotalDataReceivedUsage(long totalDataReceivedUsage) {
        this.totalDataReceivedUsage = totalDataReceivedUsage;
        PreferenceManager.getInstance().setObjectWithKey("total_data_received_usage", totalDataReceivedUsage);
    }

    public void setMonthDataReceivedUsage(long monthDataReceivedUsage) {
        this.monthDataReceivedUsage = monthDataReceivedUsage;
        PreferenceManager.getInstance().setObjectWithKey("month_data_received_usage", monthDataReceivedUsage);
    }

    /**
     * Keeps a reference to the given Calendar and persists only its epoch milliseconds, so a later
     * load restores the instant in a new Locale.KOREA calendar.
     */
    public void setDistUpdateDate(Calendar distUpdateDate) {
        this.distUpdateDate = distUpdateDate;
        PreferenceManager.getInstance().setObjectWithKey("dist_update_date", distUpdateDate.getTimeInMillis());
    }

    /**
     * addDrivingDist calls this with the running sum; calling it directly skips the month check.
     */
    public void setTotalDrivingDist(int totalDrivingDist) {
        this.totalDrivingDist = totalDrivingDist;
        PreferenceManager.getInstance().setObjectWithKey("total_driving_dist", totalDrivingDist);
    }

    public void setMonthDrivingDist(int monthDrivingDist) {
        this.monthDrivingDist = monthDrivingDist;
        PreferenceManager.getInstance().setObjectWithKey("month_driving_dist", monthDrivingDist);
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
        PreferenceManager.getInstance().setObjectWithKey("voice_id", voiceId);
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
        PreferenceManager.getInstance().setObjectWithKey("voice_name", voiceName);
    }

    public void setVoiceMd5(String voiceMd5) {
        this.voiceMd5 = voiceMd5;
        PreferenceManager.getInstance().setObjectWithKey("voice_md5", voiceMd5);
    }

    public void setVoiceType(KNConfiguration.KNConfigurationVoiceType voiceType) {
        this.voiceType = voiceType;
        PreferenceManager.getInstance().setObjectWithKey("voice_type", this.voiceType.getValue());
    }

    public void setVoiceLanguageType(KNConfiguration.KNConfigurationVoiceLanguageType voiceLanguageType) {
        this.voiceLanguageType = voiceLanguageType;
        PreferenceManager.getInstance().setObjectWithKey("voice_language_type", this.voiceLanguageType.getValue());
    }

    public void setVoiceExpireType(int voiceExpireType) {
        this.voiceExpireType = voiceExpireType;
        PreferenceManager.getInstance().setObjectWithKey("voice_expire_type", this.voiceExpireType);
    }

    public void setVoiceBuyTime(String voiceBuyTime) {
        this.voiceBuyTime = voiceBuyTime;
        PreferenceManager.getInstance().setObjectWithKey("voice_buy_time", voiceBuyTime);
    }

    /**
     * Pushes the volume to the SDK sound manager before persisting, so the volume takes effect at
     * once as well as on later loads.
     */
    public void setSoundVolume(float soundVolume) {
        this.soundVolume = soundVolume;
        KNSdkInstance.getInstance().getKNSoundManager().setVolume(soundVolume);
        PreferenceManager.getInstance().setObjectWithKey("sound_volume", soundVolume);
    }

    /**
     * A bitmask of KNConfigurationSafetySndGuideFlag values, stored as given with no masking.
     */
    public void setSafetySndGuideFlag(int safetySndGuideFlag) {
        this.safetySndGuideFlag = safetySndGuideFlag;
        PreferenceManager.getInstance().setObjectWithKey("safety_snd_guide_flags", safetySndGuideFlag);
    }

    public void setHaveNewErrorReport(boolean haveNewErrorReport) {
        this.haveNewErrorReport = haveNewErrorReport;
        PreferenceManager.getInstance().setObjectWithKey("have_new_error_report", haveNewErrorReport);
    }

    public void setUseWidget(boolean useWidget) {
        this.useWidget = useWidget;
        PreferenceManager.getInstance().setObjectWithKey("use_widget", useWidget);
    }

    public void setWidgetPosX(int widgetPosX) {
        this.widgetPosX = widgetPosX;
        PreferenceManager.getInstance().setObjectWithKey("widget_pos_x", widgetPosX);
    }

    public void setWidgetPosY(int widgetPosY) {
        this.widgetPosY = widgetPosY;
        PreferenceManager.getInstance().setObjectWithKey("widget_pos_y", widgetPosY);
    }

    public void setLastGpsPosX(int lastGpsPosX) {
        this.lastGpsPosX = lastGpsPosX;
        PreferenceManager.getInstance().setObjectWithKey("last_gps_data_pos_x", lastGpsPosX);
    }

    public void setLastGpsPosY(int lastGpsPosY) {
        this.lastGpsPosY = lastGpsPosY;
        PreferenceManager.getInstance().setObjectWithKey("last_gps_data_pos_y", lastGpsPosY);
    }

    public void setBlackboxEncorder(int blackboxVideoEncorder) {
        this.blackboxVideoEncorder = blackboxVideoEncorder;
        PreferenceManager.getInstance().setObjectWithKey("blackbox_encorder", blackboxVideoEncorder);
    }

    public void setBlackboxFrameRate(int blackboxPreviewFrameRate) {
        this.blackboxPreviewFrameRate = blackboxPreviewFrameRate;
        PreferenceManager.getInstance().setObjectWithKey("blackbox_framerate", blackboxPreviewFrameRate);
    }

    public void setBlackboxMaxSize(int blackboxMaxSize) {
        this.blackboxMaxSize = blackboxMaxSize;
        PreferenceManager.getInstance().setObjectWithKey("blackbox_maxsize", blackboxMaxSize);
    }

    /**
     * Persists width and height as two keys that loadSettings recombines into a new KNCameraSize,
     * so a stored 0 by 0 size disables the blackbox on the next load. A null size throws
     * NullPointerException after the field has already been replaced.
     */
    public void setBlackboxSize(KNCameraSize blackboxPreviewSize) {
        this.blackboxPreviewSize = blackboxPreviewSize;
        PreferenceManager.getInstance().setObjectWithKey("blackbox_previewsize_width", blackboxPreviewSize.width);
        PreferenceManager.getInstance().setObjectWithKey("blackbox_previewsize_height", blackboxPreviewSize.height);
    }

    public void setUseGoogleWear(boolean useGoogleWear) {
        this.useGoogleWear = useGoogleWear;
        PreferenceManager.getInstance().setObjectWithKey("use_google_wear", useGoogleWear);
    }

    public void setMapMode(KNConfiguration.KNConfigurationMapMode mapMode) {
        this.mapMode = mapMode;
        PreferenceManager.getInstance().setObjectWithKey("map_mode", this.mapMode.getValue());
    }

    /**
     * When the value changes, deletes toll_infos.dat under the SDK default directory before
     * saving; an unchanged value leaves the file in place.
     */
    public void setUseHipass(boolean useHipass) {
        if (this.useHipass != useHipass) {
            DebugUtils.debug("하이패스 정보 변경으로 인한 요금정보삭제");
            FileUtils.deleteFileAtPath(KNGlobalDef.KNGetSDKDefaultDirPath() + "toll_infos.dat");
        }
        this.useHipass = useHipass;
        PreferenceManager.getInstance().setObjectWithKey("use_hipass", useHipass);
    }

    /**
     * The key is mainmapScale, matching the read in loadSettings.
     */
    public void setMainMapScale(float scale) {
        mainmapScale = scale;
        PreferenceManager.getInstance().setObjectWithKey("mainmapScale", mainmapScale);
    }

    public void setUseCenterGuidance(boolean centerGuidance) {
        this.useCenterGuidance = centerGuidance;
        PreferenceManager.getInstance().setObjectWithKey("use_center_guidance", useCenterGuidance);
    }

    public void setUseShowTrafficWhenDrag(boolean showtraffic) {
        this.useShowTrafficWhenDrag = showtraffic;
        PreferenceManager.getInstance().setObjectWithKey("use_show_traffic_when_drag", useShowTrafficWhenDrag);
    }

    /**
     *
     * 연료 타입
     * */
    public enum KNConfigurationGasType {

        /**
         가솔린
         */
        KNConfigurationGasType_Gasoline(0),

        /**
         디젤
         */
        KNConfigurationGasType_Diesel(1),

        /**
         LPG
         */
        KNConfigurationGasType_LPG(2);

        /**
         * The int persisted as gas_type; the constants use 0 to 2.
         */
        private int value;

        /*
        *
        * @param value  값
        * 연료 타입(가솔린, 디젤 ,LPG)
        *
        * */
        private KNConfigurationGasType(int value) {
            this.value = value;
        }

        /*
        *
        * @param none
        * @return 정수형 값
        * 정수형 값을 가져온다.
        *
        * */
        public final int getValue() {
            return value;
        }

        /*
        *
        * @param value  값
        * @return  KNConfigurationGasType
        * 값(정수형)에 따라 타입을 변환
        *
        * */
        public static KNConfigurationGasType fromInt(int value) {
            // Linear scan over values(); any unmatched int returns Gasoline, the same as the
            // loadSettings default.
            for (KNConfigurationGasType each: KNConfigurationGasType.values()) {
                if (each.value == value) {
                    return each;
                }
            }
            return KNConfigurationGasType_Gasoline;
        }

    }

    /**
     * 네비 지도 모드 타입
     */
    public enum KNConfigurationMapMode {

        /**
         클라우드
         */
        KNConfigurationMapMode_Cloud(0),

        /**
         지도
         */
        KNConfigurationMapMode_Map(1);

        /**
         * Persisted as map_mode: 0 for Cloud, 1 for Map.
         */
        private int value;

        private KNConfigurationMapMode(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Unknown ints fall back to Cloud.
         */
        public static KNConfigurationMapMode fromInt(int value) {
            for (KNConfigurationMapMode each: KNConfigurationMapMode.values()) {
                if (each.value == value) {
                    return each;
                }
                }
            return KNConfigurationMapMode_Cloud;
        }

    }

    /**
     * 보이스 언어 타입
     */
    public enum KNConfigurationVoiceLanguageType {

        /**
         한국어
         */
        KNConfigurationVoiceLanguageType_KOREAN(0),

        /**
         영어
         */
        KNConfigurationVoiceLanguageType_ENGLISH(1),

        /**
         중국어
         */
        KNConfigurationVoiceLanguageType_CHINESE(2);

        /**
         * Persisted as voice_language_type, with the constants using 0 to 2.
         */
        private int value;

        /*
        *
        * @param value 값
        * 보이스 언어 타입의 정수형 값을 지정한다.
        *
        * */
        private KNConfigurationVoiceLanguageType(int value) {
            this.value = value;
        }

        /*
        *
        * @param none
        * @return 값(정수형)
        * 값(정수형)을 반환한다.
        *
        * */
        public final int getValue() {
            return value;
        }

        /*
        *
        * @param value  값
        * @return KNConfigurationVoiceLanguageType
        * 값(정수) 값에 따라 보이스 언어 타입을 가져온다.
        *
        * */

        public static KNConfigurationVoiceLanguageType fromInt(int value) {
            // Any int outside 0 to 2 maps to KOREAN, which is also the loadSettings default.
            for (KNConfigurationVoiceLanguageType each: KNConfigurationVoiceLanguageType.values()) {
                if (each.value == value) {
                    return each;
                }
                }
            return KNConfigurationVoiceLanguageType_KOREAN;
        }

    }

    /**
     차종 설정 타입
     */
    public enum KNConfigurationCarType {

        /**
         1종
         */
        KNConfigurationCarType_1(KNNaviProperty.KNNaviCarType.KNNaviCarType_1.getValue()),

        /**
         2종
         */
        KNConfigurationCarType_2(KNNaviProperty.KNNaviCarType.KNNaviCarType_2.getValue()),

        /**
         3종
         */
        KNConfigurationCarType_3(KNNaviProperty.KNNaviCarType.KNNaviCarType_3.getValue()),

        /**
         4종
         */
        KNConfigurationCarType_4(KNNaviProperty.KNNaviCarType.KNNaviCarType_4.getValue()),

        /**
         5종
         */
        KNConfigurationCarType_5(KNNaviProperty.KNNaviCarType.KNNaviCarType_5.getValue()),

        /**
         6종
         */
        KNConfigurationCarType_6(KNNaviProperty.KNNaviCarType.KNNaviCarType_6.getValue()),

        /**
         7종
         */
        KNConfigurationCarType_7(KNNaviProperty.KNNaviCarType.KNNaviCarType_7.getValue());


        /**
         * Holds the KNNaviProperty.KNNaviCarType value, so the int saved as car_type is that enum's
         * value, not this enum's ordinal.
         */
        private int value;

        /*
        *
        * @param value configuration carType value
        *
        * */
        private KNConfigurationCarType(int value) {
            this.value = value;
        }


        /*
        *
        * @param none
        * @return configuration carType value
        *
        * */
        public final int getValue() {
            return value;
        }


        /*
        *
        * @param value configuration carType value
        * @return value 를 configuration carType 으로 변환
        *
        * */
        public static KNConfigurationCarType fromInt(int value) {
            // Matches against the values taken from KNNaviCarType, so an int is accepted only if
            // it equals one of them; otherwise KNConfigurationCarType_1 is returned.
            for (KNConfigurationCarType each: KNConfigurationCarType.values()) {
                if (each.value == value) {
                    return each;
                }
            }
            return KNConfigurationCarType_1;
        }

    }

    /**
     안전 정보 음성 안내 여부
     */
    public enum KNConfigurationSafetySndGuideFlag {

        /**
         음성안내
         */
        KNConfigurationSafetySndGuideFlag_DirSnd(1 << 0),

        /**
         과속방지턱
         */
        KNConfigurationSafetySndGuideFlag_Hump(1 << 1),

        /**
         버스전용차선
         */
        KNConfigurationSafetySndGuideFlag_BusLane(1 << 2),

        /**
         주의 구간
         */
        KNConfigurationSafetySndGuideFlag_Caution(1 << 3),

        /**
         단속카메라
         */
        KNConfigurationSafetySndGuideFlag_DetectTraffic(1 << 4);

        /**
         * Each constant is a single bit, from 1 << 0 = 1 to 1 << 4 = 16, so several can be OR-ed
         * into safetySndGuideFlag. There is no fromInt, since a mask holding several bits would
         * not map to one constant.
         */
        private int value;

        /*
        *
        * @param value  값
        * 안전 정보 음성 안내 플래그의 정수형 값을 지정한다.
        *
        * */
        private KNConfigurationSafetySndGuideFlag(int value) {
            this.value = value;
        }

        /*
        *
        * @param none
        * @return 값(정수형)
        * 값(정수형)을 반환한다.
        *
        * */
        public final int getValue() {
            return value;
        }

    }

    /**
     *
     * 남은 시간 타입(도착시간, 남은 시간)
     * */
    public enum KNConfigurationRemainTimeType {

        /**
         남은 시간
         */
        KNConfigurationRemainTimeType_RemainTime(0),

        /**
         도착 시간
         */
        KNConfigurationRemainTimeType_ArrivalTime(1);

        /**
         * Persisted as remain_time_type: 0 for RemainTime, 1 for ArrivalTime.
         */
        private int value;

        /*
        *
        * @param value 값
        * 남은 시간 타입(도착시간, 남은시간)의 정수형 값을 지정한다.
        *
        * */
        private KNConfigurationRemainTimeType(int value) {
            this.value = value;
        }

        /*
        *
        * @param none
        * @return 값(정수형)
        *
        * */
        public final int getValue() {
            return value;
        }

        /*
        *
        * @param value  값
        * @return  KNConfigurationRemainTimeType
        * 값(정수형) 에 따른 남은 시간 타입 값을 가져온다.
        *
        * */
        public static KNConfigurationRemainTimeType fromInt(int value) {
            // Unmatched ints map to RemainTime, unlike the ArrivalTime default used when the key
            // is missing.
            for (KNConfigurationRemainTimeType each: KNConfigurationRemainTimeType.values()) {
                if (each.value == value) {
                    return each;
                }
                }
            return KNConfigurationRemainTimeType_RemainTime;
        }


    }

    /**
     * 보이스 타입
     */
    public enum KNConfigurationVoiceType {

        /**
         여자
         */
        KNConfigurationVoiceType_Woman(0),

        /**
         남자
         */
        KNConfigurationVoiceType_man(1);

        /**
         * Persisted as voice_type: 0 for Woman, 1 for man.
         */
        private int value;

        private KNConfigurationVoiceType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Unmatched ints fall back to Woman, which is also the loadSettings default.
         */
        public static KNConfigurationVoiceType fromInt(int value) {
            for (KNConfigurationVoiceType each: KNConfigurationVoiceType.values()) {
                if (each.value == value) {
                    return each;
                }
                }
            return KNConfigurationVoiceType_Woman;
        }

    }

    /**
     * The screen orientation choice, persisted as screen_orientation: 0 for Sensor, 1 for
     * Portrait, 2 for LandScape. fromInt falls back to Sensor, which is also the loadSettings
     * default.
     */
    public enum KNConfigurationScreenOrientation {

        /**
         센서
         */
        KNConfigurationScreenOrientation_Sensor(0),

        /**
         포트레이트
         */
        KNConfigurationScreenOrientation_Portrait(1),

        /**
         랜드스케이프
         */
        KNConfigurationScreenOrientation_LandScape(2);

        private int value;

        private KNConfigurationScreenOrientation(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static KNConfigurationScreenOrientation fromInt(int value) {
            for (KNConfigurationScreenOrientation each: KNConfigurationScreenOrientation.values()) {
                if (each.value == value) {
                    return each;
                }
                }
            return KNConfigurationScreenOrientation_Sensor;
        }

    }
}

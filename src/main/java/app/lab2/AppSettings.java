/*
 * Gives one shared settings object whose getters and setters mostly pass straight through to a
 * NaviSettings store that Koin injects lazily, while the user id, account, profile image URL and
 * recommend-tag time live only in fields of this instance. Building the object injects its
 * providers and then runs initialize, which works out the app and SDK data directory paths and
 * creates the app directory. Excluded notice ids are kept as a JSON string shaped like
 * {"id":["12","5"]} in the app.settings3 AppSettings singleton, and the has/put/remove methods
 * read and rewrite that whole string. The recommend-tag time is compared against, and copied into,
 * that same singleton.
 */
package app.lab2;

import android.content.Context;
import android.content.res.Resources;

import app.drive.common.FileUtils2;
import app.lab.ConnectorType2;
import app.lab.FuelType;
import app.lab.ScreenOrientation2;
import app.lab.VoiceLanguage;
import app.lab.VoiceType2;
import app.navi.settings.NaviSettings;
import app.flavor.FlavorStringProvider;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import org.koin.core.component.KoinComponent;
import org.koin.core.Koin;

/**
 * getKoin just returns the global Koin instance, and the injection below goes through
 * KoinJavaComponent's static calls, so both refer to the same container.
 */
public class AppSettings implements KoinComponent {
    /**
     * Set by setAppDataDir during construction and always ends with "/", so callers can append a
     * file name directly.
     */
    private String appDataDir;
    /**
     * Resolved on the first getValue, but the constructor reads it at once through initialize, so
     * FlavorStringProvider must be registered in Koin before the first instance is built.
     */
    private Lazy<FlavorStringProvider> dataDirNames;
    /**
     * Resolved only when the first pass-through getter or setter runs, so NaviSettings may be
     * registered later than FlavorStringProvider.
     */
    private Lazy<NaviSettings> settingsStore;
    /**
     * Built as appDataDir plus a subfolder name and "/", so it always lies inside appDataDir.
     */
    private String sdkDataDir;
    /**
     * Held only in memory: it is null after construction and lost with the instance until
     * setUserId runs again.
     */
    private String userId = null;
    // 이 클래스에서 읽히지 않는 값
    private String legacyValue1 = null;
    /**
     * In-memory time of the last recommend-tag update, set by setLastRecommendTagUpdateTime,
     * copied out by checkRecommendTag and compared in isUpdateRecommendTag.
     */
    private String lastRecommendTagUpdate = null;
    private String legacyValue2 = null;
    private String legacyValue3 = null;
    private String legacyValue4 = null;

    private String legacyValue5 = null;
    private String legacyValue6 = null;

    /**
     * Like userId, this and kakaoAccount are kept only in this object and start as null.
     */
    private String kakaoProfileImageUrl = null;
    private String kakaoAccount = null;
    private String legacyValue7 = null;

    /* Singleton method */
    public static AppSettings getInstance() {
        // The holder class is initialised by the JVM only on the first call, so the instance is
        // created lazily and every caller gets the same one; the public constructor can still make
        // further, separate instances.
        return InstanceHolder.get();
    }

    private static class InstanceHolder {
        private static AppSettings instance = new AppSettings();

        static AppSettings get() {
            return AppSettings.InstanceHolder.instance;
        }
    }

    /**
     * Injection must come before initialize, because setAppDataDir calls dataDirNames.getValue()
     * and would hit a null field otherwise.
     */
    public AppSettings() {
        this.dataDirNames = KoinJavaComponent.inject(FlavorStringProvider.class);
        this.settingsStore = KoinJavaComponent.inject(NaviSettings.class);
        this.initialize();
    }

    @NotNull
    @Override
    public Koin getKoin() {
        return KoinJavaComponent.getKoin();
    }

    public void checkRecommendTag() {
        // Passes the in-memory time as it is, so a null field writes null, and
        // isUpdateRecommendTag will then keep returning true.
        app.settings3.AppSettings.getInstance().setLastRecommendTagUpdate(this.lastRecommendTagUpdate);
    }


    /// getters
    public String getAppDataDir() {
        // Example: files dir ".../files" and name "X" give ".../files/X/".
        return this.appDataDir;
    }

    public boolean getBackgroundWidget() {
        return this.settingsStore.getValue().getBackgroundWidget();
    }

    public int getCarExpireType() {
        return this.settingsStore.getValue().getCarExpireType();
    }

    public String getCarId() {
        return this.settingsStore.getValue().getCarId();
    }

    public boolean getCarSync() {
        // Reads the store's vehicle-sync flag; the getter name differs from the store's.
        return this.settingsStore.getValue().getVehicleSync();
    }

    public int getCarType() {
        // Returns the int value of the stored car-type object, not the object itself.
        return this.settingsStore.getValue().getCarType().getValue();
    }

    public boolean getCenterGuidance() {
        return this.settingsStore.getValue().getCenterGuidance();
    }

    public List<ConnectorType2> getConnectorTypeList() {
        return this.settingsStore.getValue().getConnectorTypeList();
    }

    public FuelType getFuelType() {
        return this.settingsStore.getValue().getFuelType();
    }

    public String getFuelTypeCookie() {
        return this.settingsStore.getValue().getFuelTypeCookie();
    }

    public boolean getHighwayMode() {
        return this.settingsStore.getValue().getHighwayMode();
    }

    public boolean getHipass() {
        return this.settingsStore.getValue().getHipass();
    }

    public boolean getJcViewImgDisplay() {
        return this.settingsStore.getValue().getJcViewImgDisplay();
    }

    public String getKakaoAccount() {
        return this.kakaoAccount;
    }

    public String getKakaoProfileImageUrl() {
        return this.kakaoProfileImageUrl;
    }

    public int getLastGpsPosX() {
        return this.settingsStore.getValue().getLastGpsPosX();
    }

    public int getLastGpsPosY() {
        return this.settingsStore.getValue().getLastGpsPosY();
    }

    public int getMapMode() {
        return this.settingsStore.getValue().getMapMode().getType();
    }

    public String getMapVer() {
        // String.valueOf turns whatever the store returns into text for callers.
        return String.valueOf(this.settingsStore.getValue().getMapVer());
    }

    public boolean getMultiRoute() {
        return this.settingsStore.getValue().getMultiRoute();
    }

    public boolean getNightMode() {
        return this.settingsStore.getValue().isNightMode();
    }

    public int getNightModeEndTime() {
        return this.settingsStore.getValue().getNightModeEndTime();
    }

    public int getNightModeStartTime() {
        return this.settingsStore.getValue().getNightModeStartTime();
    }

    public boolean getNoticeTruckRoute() {
        return this.settingsStore.getValue().getNoticeTruckRoute();
    }

    public ScreenOrientation2 getScreenOrientation() {
        return this.settingsStore.getValue().getScreenOrientation();
    }

    public String getSdkDataDir() {
        return this.sdkDataDir;
    }

    public boolean getShowTrafficWhenDrag() {
        return this.settingsStore.getValue().getShowTrafficWhenDrag();
    }

    public int getSoundContentsExpireType() {
        return this.settingsStore.getValue().getSoundContentsExpireType();
    }

    public String getSoundContentsId() {
        return this.settingsStore.getValue().getSoundContentsId();
    }

    public VoiceLanguage getSoundContentsLanguageType() {
        return this.settingsStore.getValue().getSoundContentsLanguageType();
    }

    public String getSoundContentsName() {
        return this.settingsStore.getValue().getSoundContentsName();
    }

    public int getSoundContentsSex() {
        // Returns the voice type's int value; setSoundContentsSex converts an int back with
        // VoiceType2.from, so the two round-trip through int.
        return this.settingsStore.getValue().getSoundContentsSex().getValue();
    }

    public float getSoundVolume() {
        return this.settingsStore.getValue().getSoundVolume();
    }

    public String getUserId() {
        return this.userId;
    }

    public int getWidgetPosX() {
        return this.settingsStore.getValue().getWidgetPosX();
    }

    public int getWidgetPosY() {
        return this.settingsStore.getValue().getWidgetPosY();
    }

    /**
     * 제외 공지 id 처리
     */
    public boolean hasExcludeNoticeId(final int noticeId) {
        String excludeNoticeIdsOldVersion = app.settings3.AppSettings.getInstance().getNoticeIds();
        // Nothing has been stored yet, so no id counts as excluded.
        if (excludeNoticeIdsOldVersion == null) {
            return false;
        }

        JSONObject noticeIdObject;
        try {
            noticeIdObject = new JSONObject(excludeNoticeIdsOldVersion);
        } catch (JSONException e) {
            // A stored string that is not valid JSON is logged and treated as "not excluded"
            // rather than thrown.
            Timber.d(e);
            return false;
        }

        JSONArray noticeIdArray = noticeIdObject.optJSONArray("id");
        if (noticeIdArray != null) {
            // Searches the array's text for the id wrapped in quotes, so that partial matches are
            // not found: with {"id":["12","5"]}, id 5 looks for "\"5\"" and is found, while id 2
            // looks for "\"2\"" and is not matched inside "12". Ids stored as bare numbers would
            // not match.
            return noticeIdArray.toString().contains(String.format("\"%d\"", noticeId));
        }
        return false;
    }

    public void initialize() {
        this.setAppDataDir();
    }

    public boolean isLanguageKorean(Resources rs) {
        return VoiceIds.isLanguageKorean(rs);
    }

    public boolean isNeedCheckCarIcon() {
        // True only if the car is not the default one and its expire type is nonzero; a null car
        // id is not equal to "car_default", so it then depends only on the expire type.
        return !"car_default".equals(this.getCarId()) && this.getCarExpireType() != 0;
    }

    public boolean isNeedCheckVoiceContent() {
        String soundContentId = this.getSoundContentsId();
        // True only when the voice is neither of the two defaults and its expire type is nonzero.
        return (!VoiceIds.isSndDefaultFemale(soundContentId) && !VoiceIds.isSndDefaultMale(soundContentId)) && this.getSoundContentsExpireType() != 0;
    }

    public boolean isUpdateRecommendTag() {
        String lastModifiedTime = app.settings3.AppSettings.getInstance().getLastRecommendTagUpdate();
        // True when nothing is stored or the stored time differs from the in-memory one; a null
        // field against a stored value also gives true, because equals(null) is false.
        return lastModifiedTime == null || !lastModifiedTime.equals(this.lastRecommendTagUpdate);
    }

    /**
     * 제외 공지 id 처리
     */
    public void putExcludeNoticeId(final int noticeId) {
        // Skipping known ids keeps the array free of duplicates; since this parses the string too,
        // a corrupt string makes has return false and the parse below then throws.
        if (hasExcludeNoticeId(noticeId)) {
            return;
        }

        String excludeNoticeIdsOldVersion = app.settings3.AppSettings.getInstance().getNoticeIds();

        try {
            JSONObject noticeIdObject;
            // Starts a fresh {"id":[]} structure when nothing has been stored.
            if (excludeNoticeIdsOldVersion == null) {
                noticeIdObject = new JSONObject();
            } else {
                noticeIdObject = new JSONObject(excludeNoticeIdsOldVersion);
            }

            JSONArray noticeIdArray = noticeIdObject.optJSONArray("id");
            if (noticeIdArray == null) {
                noticeIdArray = new JSONArray();
            }
            // Stored as a string so that hasExcludeNoticeId's quoted search can find it.
            noticeIdArray.put(String.format("%d", noticeId));

            noticeIdObject.put("id", noticeIdArray);

            // The whole object is written back in one piece, so stored ids are only replaced
            // together.
            app.settings3.AppSettings.getInstance().setNoticeIds(noticeIdObject.toString());

            Timber.d("==== notice : " + noticeIdObject.toString());
        } catch (JSONException e) {
            // On a parse failure nothing is written and the stored string stays as it was.
            Timber.d(e);
        }
    }

    /**
     * 제외 공지 id 처리
     */
    public void removeOldExcludeNoticeIds(final JSONArray newNoticeIdArray) {
        String excludeNoticeIds = app.settings3.AppSettings.getInstance().getNoticeIds();
        // A null or empty notice list clears every excluded id, even when the stored string is
        // also null.
        if (newNoticeIdArray == null || newNoticeIdArray.length() <= 0) {
            app.settings3.AppSettings.getInstance().setNoticeIds(null);
            return;
        }

        if (excludeNoticeIds == null) {
            return;
        }

        try {
            ArrayList<String> newNoticeIds = new ArrayList<>();
            for (int i = 0; i < newNoticeIdArray.length(); i++) {
                // Entries that are not JSON objects are skipped; org.json's optString gives "" for
                // a missing id and turns a numeric id such as 3 into "3".
                JSONObject noticeId = newNoticeIdArray.optJSONObject(i);
                if (noticeId != null) {
                    newNoticeIds.add(noticeId.optString("id"));
                }
            }

            JSONObject noticeIdObject = new JSONObject(excludeNoticeIds);
            JSONArray oldExcludeNoticeIdArray = noticeIdObject.optJSONArray("id");
            JSONArray newExcludeNoticeIdArray = new JSONArray();

            if (oldExcludeNoticeIdArray != null && oldExcludeNoticeIdArray.length() > 0) {
                // 전달받은 목록의 id와 기존 excludeNoticeIds를 비교하여
                // 목록 내 id와 일치하는 id만 남기고 나머지 제거
                for (int i = oldExcludeNoticeIdArray.length() - 1; i >= 0; i--) {
                    String excludeNoticeId = oldExcludeNoticeIdArray.optString(i);
                    if (excludeNoticeId != null && newNoticeIds.contains(excludeNoticeId)) {
                        newExcludeNoticeIdArray.put(excludeNoticeId);
                    }
                }
            }

            // If no old id survives, null is stored rather than an empty array, which
            // hasExcludeNoticeId treats the same way as "never stored".
            if (newExcludeNoticeIdArray.length() > 0) {
                JSONObject newNoticeIdObject = new JSONObject();
                newNoticeIdObject.put("id", newExcludeNoticeIdArray);

                app.settings3.AppSettings.getInstance().setNoticeIds(newNoticeIdObject.toString());
            } else {
                app.settings3.AppSettings.getInstance().setNoticeIds(null);
            }
        } catch (JSONException e) {
            // A corrupt stored string is only logged, and the old value is left in place.
            Timber.d(e);
        }
    }

    public void resetSoundData() {
        this.settingsStore.getValue().resetSoundData();
    }

    public void setAppDataDir() {
        String appDataDirName = this.dataDirNames.getValue().getExternalDataDirName();
        String sdkDataDirName = this.dataDirNames.getValue().getSdkExternalDataDirName();
        this.dataDirNames.getValue().getLegacySdkExternalDataDirName();

        // getFilesDir : Internal storage
        this.appDataDir = ((Context) KoinJavaComponent.get(Context.class)).getFilesDir() + "/" + appDataDirName + "/";

        // Only the path is built here; the SDK subfolder itself is not created by this method.
        this.sdkDataDir = this.appDataDir + sdkDataDirName + "/";

        FileUtils2.INSTANCE.mkDirAtPath(this.appDataDir);
        // A .nomedia file tells the Android media scanner to skip this directory.
        FileUtils2.INSTANCE.createFile(this.appDataDir + ".nomedia");
    }

    /// setters
    public void setCarExpireType(int carExpireType) {
        this.settingsStore.getValue().setCarExpireType(carExpireType);
    }

    public void setCarId(String carId) {
        this.settingsStore.getValue().setCarId(carId);
    }

    public void setCarMd5(String md5) {
        this.settingsStore.getValue().setCarMd5(md5);
    }

    public void setKakaoAccount(String accountId) {
        this.kakaoAccount = accountId;
    }

    public void setKakaoProfileImageUrl(String url) {
        this.kakaoProfileImageUrl = url;
    }

    public void setLastGpsPosX(int x) {
        this.settingsStore.getValue().setLastGpsPosX(x);
    }

    public void setLastGpsPosY(int y) {
        this.settingsStore.getValue().setLastGpsPosY(y);
    }

    /**
     * Only the field changes; the value reaches app.settings3 when checkRecommendTag is called.
     */
    public void setLastRecommendTagUpdateTime(String lastModifiedTime) {
        this.lastRecommendTagUpdate = lastModifiedTime;
    }

    public void setSoundContentsId(String contentId) {
        this.settingsStore.getValue().setSoundContentsId(contentId);
    }

    public void setSoundContentsLanguageType(VoiceLanguage type) {
        this.settingsStore.getValue().setSoundContentsLanguageType(type);
    }

    public void setSoundContentsName(String contentName) {
        this.settingsStore.getValue().setSoundContentsName(contentName);
    }

    public void setSoundContentsSex(int voiceType) {
        // The int is converted with VoiceType2.from before storing, mirroring getSoundContentsSex.
        this.settingsStore.getValue().setSoundContentsSex(VoiceType2.from(voiceType));
    }

    public void setSoundVolume(float volume) {
        this.settingsStore.getValue().setSoundVolume(volume);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWidgetPosX(int widgetPosX) {
        this.settingsStore.getValue().setWidgetPosX(widgetPosX);
    }

    public void setWidgetPosY(int widgetPosY) {
        this.settingsStore.getValue().setWidgetPosY(widgetPosY);
    }
}

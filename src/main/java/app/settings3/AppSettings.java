/*
 * Holds the app's persisted settings as typed getters and setters over a single preference store
 * named "setting.preference". Each getter reads the store's in-memory copy and falls back to a
 * default when the key is absent. Each setter updates that copy and schedules a write to disk. The
 * list-valued widget settings are stored as a JSON array string: setAppWidgetDestination and
 * setAppWidgetId rebuild the stored array on each call, and getAppWidgetDestination and
 * getAppWidgetIds parse it back.
 */
package app.settings3;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.koin.KoinServiceLocator;
import com.sylafen.KimGiSa.constants.MainMode;
import app.res.theme.StringRes;

public class AppSettings extends app.settings3.PreferenceStore {

    /**
     * Private, so instances come only from getInstance2, which calls this no-arg constructor by
     * reflection after making it accessible.
     */
    private AppSettings() {
        super("setting.preference");
    }

    /**
     * Returns the one cached instance per class. It returns null if reflective construction fails,
     * so callers chaining on it would then throw.
     */
    public static AppSettings getInstance() {
        return getInstance2(AppSettings.class);
    }

    /**
     * Reads true when the key was never written.
     */
    public boolean getAutoStartSafetyDrive() {
        return getBoolean3("autoStartSafetyDrive", true);
    }

    public void setAutoStartSafetyDrive(boolean autoStart) {
        putBoolean("autoStartSafetyDrive", autoStart);
    }

    /**
     * Falls back to 1 when nothing is stored; the value goes through the string-based conversion
     * in the store's map.
     */
    public int getMapCameraMode() {
        return getInt2("mapCameraMode", 1);
    }

    public void setMapCameraMode(int mapCameraMode) {
        putInt("mapCameraMode", mapCameraMode);
    }

    public boolean getIsNavigate() {
        return getBoolean3("isNavigate", false);
    }

    public void setIsNavigate(boolean isNavigate) {
        putBoolean("isNavigate", isNavigate);
    }

    /**
     * Returns null, not an empty string, when never set.
     */
    public String getNavigateReturnUri() {
        return getString2("navigateReturnUri", null);
    }

    public void setNavigateReturnUri(String navigateReturnUri) {
        putString("navigateReturnUri", navigateReturnUri);
    }

    public boolean getVoiceRecoAgree() {
        return getBoolean3("voiceRecoAgree", false);
    }

    public void setVoiceRecoAgree(boolean voiceRecoAgree) {
        putBoolean("voiceRecoAgree", voiceRecoAgree);
    }

    public boolean getVoiceRecoMode() {
        return getBoolean3("voiceRecoMode", false);
    }

    public void setVoiceRecoMode(boolean voiceRecoMode) {
        putBoolean("voiceRecoMode", voiceRecoMode);
    }

    public String getOtherAppTitle() {
        return getString2("otherAppTitle", "");
    }

    public void setOtherAppTitle(String otherAppTitle) {
        putString("otherAppTitle", otherAppTitle);
    }

    public int getErrorReportItemCount() {
        return getInt2("errorReportItemCount", 0);
    }

    public void setErrorReportItemCount(int itemCount) {
        putInt("errorReportItemCount", itemCount);
    }

    public String getNotificationTime() {
        return getString2("lastNotiTime", "19000101000000");
    }

    public void setNotificationTime(String time) {
        putString("lastNotiTime", time);
    }

    public String getNoticeIds() {
        return getString2("noticeIds", null);
    }

    public void setNoticeIds(String ids) {
        putString("noticeIds", ids);
    }

    public String getCarIconName() {
        return getString2("carIconName", null);
    }

    public void setCarIconName(String name) {
        putString("carIconName", name);
    }

    public String getLastCarIconUpdate() {
        return getString2("lastCarIconUpdate", null);
    }

    public void setLastCarIconUpdate(String time) {
        putString("lastCarIconUpdate", time);
    }

    public String getLastSoundContentUpdate() {
        return getString2("lastSoundContentUpdate", null);
    }

    public void setLastSoundContentUpdate(String time) {
        putString("lastSoundContentUpdate", time);
    }

    public String getLastEventUpdate() {
        return getString2("lastEventUpdate", null);
    }

    public void setLastEventUpdate(String time) {
        putString("lastEventUpdate", time);
    }

    public String getLastRecommendTagUpdate() {
        return getString2("lastRecommendUpdatetime", null);
    }

    public void setLastRecommendTagUpdate(String time) {
        putString("lastRecommendUpdatetime", time);
    }

    public boolean getTelteVioSetting() {
        return getBoolean3("isTelteVioSetting", true);
    }

    public void setTelteVioSetting(boolean iflag) {
        putBoolean("isTelteVioSetting", iflag);
    }

    /**
     * The key string is part of the stored data: renaming it makes the old value invisible, so
     * this reads true again.
     */
    public boolean getShowRouteOptionGuide() {
        return getBoolean3("isShowRouteOptionGuide_20200719", true);
    }

    public void setShowRouteOptionGuide(boolean iflag) {
        putBoolean("isShowRouteOptionGuide_20200719", iflag);
    }

    public boolean getShowWaypointGuide() {
        return getBoolean3("isShowWaypointGuide_20200719", true);
    }

    public void setShowWaypointGuide(boolean iflag) {
        putBoolean("isShowWaypointGuide_20200719", iflag);
    }

    /**
     * The default comes from the BEEHIVE constant's value, so a fresh install starts in that mode.
     */
    public int getMainMode() {
        return getInt2("beehiveMode", MainMode.BEEHIVE.getValue());
    }

    public void setMainMode(int beehiveMode) {
        putInt("beehiveMode", beehiveMode);
    }

    /**
     * Rebuilds the stored JSON array of destinations. A non-empty argument is first merged into
     * the previously stored list; when add is false it is then removed again. For example, with
     * stored ["A","B"]: calling ("C", true) stores ["A","B","C"], and calling ("A", false) stores
     * ["B"]. A null or empty argument skips the merge, so the stored value becomes an empty JSON
     * array.
     */
    public void setAppWidgetDestination(String appWidgetDestination, boolean add) {
        JSONArray jsonArray;
        jsonArray = new JSONArray();
        String prevData = getString2("appWidgetDestination", "");
        ArrayList<String> list = new ArrayList<>();
        // appWidgetDestination 이 있으면 추가
        if(!TextUtils.isEmpty(appWidgetDestination)) {
            // The sentinel "ALLDELETE" stores an empty string instead of an array and returns
            // before any merge.
            if(appWidgetDestination.equals("ALLDELETE")) {
                putString("appWidgetDestination", "");
                return;
            }
            // If the stored text fails to parse, the exception is swallowed and the list stays
            // empty, so the rewrite below replaces it.
            if (!TextUtils.isEmpty(prevData)) {
                try {
                    JSONArray array = new JSONArray(prevData);
                    for(int i=0; i < array.length(); i++) {
                        list.add(array.optString(i));
                    }
                } catch (Exception e) {
                }
            }
            // Appending only when absent keeps entries unique, so the removal loop below finds at
            // most one match.
            if(!list.contains(appWidgetDestination)) {
                list.add(appWidgetDestination);
            }
        }
        // add = false 이면 삭제
        if(!add && !TextUtils.isEmpty(appWidgetDestination)) {
            for(int i=0; i < list.size(); i++) {
                if(appWidgetDestination.equals(list.get(i))) {
                    list.remove(i);
                }
            }
        }

        for(int i=0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        // The whole list is written back on every call, including the removal case.
        putString("appWidgetDestination", jsonArray.toString());
    }

    /**
     * Returns stored destinations in insertion order, skipping empty entries. Missing, empty or
     * unparsable data gives an empty list.
     */
    public ArrayList<String> getAppWidgetDestination() {
        String prevData = getString2("appWidgetDestination", "");
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(prevData)) {
            try {
                JSONArray array = new JSONArray(prevData);
                for(int i=0; i < array.length(); i++) {
                    String tmp = array.get(i).toString();
                    if(!TextUtils.isEmpty(tmp)) {
                        list.add(tmp);
                    }
                }
            } catch (Exception e) { }
        }
        return list;
    }

    /**
     * Same merge-then-remove flow as setAppWidgetDestination, applied to the "appWidgetIds" key.
     * Here the removal sits inside the non-empty branch, and only JSONException is caught while
     * parsing. An empty argument still writes an empty array.
     */
    public void setAppWidgetId(String appWidgetId, boolean add) {
        String prevData = getString2("appWidgetIds", "");
        ArrayList<String> list = new ArrayList<>();
        JSONArray jsonArray;
        jsonArray = new JSONArray();
        // 기존값이 있으면 Array 에 추가
        if(!TextUtils.isEmpty(appWidgetId)) {
            // "ALLDELETE" clears the stored ids to an empty string.
            if(appWidgetId.equals("ALLDELETE")) {
                putString("appWidgetIds", "");
                return;
            }
            if (!TextUtils.isEmpty(prevData)) {
                try {
                    JSONArray array = new JSONArray(prevData);
                    for(int i=0; i < array.length(); i++) {
                        list.add(array.optString(i));
                    }
                } catch (JSONException e) {
                }
            }
            if(!list.contains(appWidgetId)) {
                list.add(appWidgetId);
            }
            // With add false the id is appended if missing and then removed, so the stored list
            // ends up without it.
            if(!add) {
                for(int i=0; i < list.size(); i++) {
                    if(appWidgetId.equals(list.get(i))) {
                        list.remove(i);
                    }
                }
            }
        }
        for(int i=0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        putString("appWidgetIds", jsonArray.toString());
    }

    /**
     * Parses the stored id strings back into Integers, for example ["12","30"] becomes [12, 30].
     * Absent or empty data returns an empty list.
     */
    public ArrayList<Integer> getAppWidgetIds() {
        String prevData = getString2("appWidgetIds", "");
        ArrayList<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(prevData)) {
            try {
                JSONArray array = new JSONArray(prevData);
                for(int i=0; i < array.length(); i++) {
                    if(array.get(i) != null) {
                        list.add(Integer.parseInt(array.get(i).toString()));
                    }
                }
            } catch (JSONException e) { }
        }
        return list;
    }

    public void setAppWidgetPeriod(String appWidgetPeriod) {
        putString("appWidgetPeriod", appWidgetPeriod);
    }

    public String getAppWidgetPeriod() {
        // When no period is stored, the default is read from a string resource through the Context
        // obtained from the service locator on every call.
        return getString2("appWidgetPeriod", ((Context) KoinServiceLocator.get(Context.class)).getString(StringRes.label_half_hour));
    }

    /**
     * Mute flag
     */
    public boolean getMute() {
        return getBoolean3("mute", false);
    }

    /**
     * Mute flag
     */
    public void setMute(boolean value) {
        putBoolean("mute", value);
    }
}

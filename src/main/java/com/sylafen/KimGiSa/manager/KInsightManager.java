package com.sylafen.KimGiSa.manager;

import android.graphics.Point;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNCategoryPoiManagerListener;
import com.kakao.DortaLorSDK.Util.MBR;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics. Attributes are staged under the event their key belongs to, and sent with
 * that event when it is added. The statistics service itself is not rebuilt here: a sent event is
 * written to the log and kept in the list of sent events, in the order sent.
 */
public class KInsightManager {
    private static final KInsightAttributeValue[] AROUND_TYPES = {
            KInsightAttributeValue.SEARCH_AROUND_OIL_STATION,
            KInsightAttributeValue.SEARCH_AROUND_PARKING,
            KInsightAttributeValue.SEARCH_AROUND_FOOD,
            KInsightAttributeValue.SEARCH_AROUND_TRAVEL,
            KInsightAttributeValue.SEARCH_AROUND_HOTEL
    };

    private static KInsightManager instance;

    private final Map<Integer, Map<String, Object>> pendingAttributes = new HashMap<>();
    private final List<String> sentEvents = new ArrayList<>();
    private boolean sessionOpened;

    public static synchronized KInsightManager getInstance() {
        if (instance == null) instance = new KInsightManager();
        return instance;
    }

    public synchronized void openSession() {
        sessionOpened = true;
    }

    public synchronized void closeSession() {
        sessionOpened = false;
    }

    public synchronized boolean isSessionOpened() {
        return sessionOpened;
    }

    public void addAttribute(KInsightAttributeKey key, KInsightAttributeValue value) {
        addAttribute(key, value.getValue());
    }

    public synchronized void addAttribute(KInsightAttributeKey key, String value) {
        Map<String, Object> attributes = pendingAttributes.get(key.getEventIndex());
        if (attributes == null) {
            attributes = new HashMap<>();
            pendingAttributes.put(key.getEventIndex(), attributes);
        }
        attributes.put(key.getKey(), value);
    }

    /** Sends the event with the attributes staged for it, which are then cleared. */
    public synchronized void addEvent(KInsightEvent event) {
        Map<String, Object> attributes = pendingAttributes.remove(event.getIndex());
        addEvent(event.getEvent(), attributes);
    }

    public synchronized void addEvent(String eventName, Map<String, Object> attributes) {
        String record = eventName + (attributes != null ? attributes.toString() : "{}");
        sentEvents.add(record);
        Logger.debug("KInsight event : " + record);
    }

    public synchronized List<String> getSentEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sentEvents));
    }

    /** The voice that was chosen for guidance. */
    public void addVoiceNameToKInsight(String voiceName) {
        addAttribute(KInsightAttributeKey.UI_ETC_VOICE_CHOOSE, voiceName);
        addEvent(KInsightEvent.UI_ETC);
    }

    public void addSearchTypeKeywordAttribute(String keyword) {
        addAttribute(KInsightAttributeKey.SEARCH_TYPE, KInsightAttributeValue.SEARCH_TYPE_KEYWORD);
        addAttribute(KInsightAttributeKey.SEARCH_KEY, keyword);
    }

    public void addVoiceSearchTypeKeywordAttribute(String keyword, boolean fromBeehive) {
        addAttribute(KInsightAttributeKey.SEARCH_TYPE, fromBeehive ? KInsightAttributeValue.SEARCH_TYPE_VOICE_BEEHIVE : KInsightAttributeValue.SEARCH_TYPE_VOICE_MIC);
        addAttribute(KInsightAttributeKey.SEARCH_KEY, keyword);
    }

    /** A change of the search result order or filter is a UI event of its own. */
    public void addSearchFilter(KInsightAttributeValue filter) {
        addAttribute(KInsightAttributeKey.UI_ETC_CHANGE_SEARCH_RESULT, filter);
        addEvent(KInsightEvent.UI_ETC);
    }

    /** categoryIndex: 0 oil station, 1 parking, 2 food, 3 travel, 4 hotel. */
    public void addAroundTypeAttribute(int categoryIndex) {
        addAttribute(KInsightAttributeKey.SEARCH_TYPE, KInsightAttributeValue.SEARCH_TYPE_AROUND);
        if (categoryIndex >= 0 && categoryIndex < AROUND_TYPES.length) {
            addAttribute(KInsightAttributeKey.SEARCH_AROUND, AROUND_TYPES[categoryIndex]);
        }
    }

    /** Sends the main settings as one SETTINGS event. */
    public void sendSettingInfo() {
        AppDataManager data = AppDataManager.getInstance();
        addAttribute(KInsightAttributeKey.SETTINGS_NIGHT_MODE, onOff(data.getNightMode()));
        addAttribute(KInsightAttributeKey.SETTINGS_BLACK_BOX, onOff(data.getBlackbox()));
        addAttribute(KInsightAttributeKey.SETTINGS_HIPASS, onOff(data.getHipass()));
        addEvent(KInsightEvent.SETTINGS);
    }

    private static KInsightAttributeValue onOff(boolean on) {
        return on ? KInsightAttributeValue.SETTINGS_BOOLEAN_VALUE_ON : KInsightAttributeValue.SETTINGS_BOOLEAN_VALUE_OFF;
    }

    /** A delegate for SDK views that report only statistics: its other calls do nothing. */
    public DortaLorSDKDelegate getKInsightDelegate() {
        return new DortaLorSDKDelegate() {
            public void dortaLorNeedsToDortaLorFinish(boolean routeGuideEnded) {
            }

            public void dortaLorNeedsToSendMsg(Point wgs84mapPoint, KNPOI poi, int zoomLevel) {
            }

            public void dortaLorNeedsToRegistPoi(KNPOI curPOI) {
            }

            public void dortaLorDestinationChangedTo(KNPOI curPOI) {
            }

            public void dortaLorLaunchSchemeOrOpenLinkUrl(String scheme, String clientUrl, String callbackUrl, URLType urlType) {
            }

            public void dortaLorLocalTagPoi(MBR boxRect, KNCategoryPoiManagerListener listener) {
            }

            public void reqKinsight(boolean startNow) {
                if (startNow) openSession();
                else closeSession();
            }

            public void reqKinsightTagScreen(String screenName) {
                ScreenTagManager.getInstance().tryTagScreen(screenName);
            }

            public void reqKinsightSetNextScreen(String screenName) {
                ScreenTagManager.getInstance().setNextScreen(screenName);
            }

            public void reqKinsightEvent(String eventName, Map<String, Object> paramMap) {
                addEvent(eventName, paramMap);
            }
        };
    }
}

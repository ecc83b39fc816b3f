/*
 * Defines analytics attribute keys, each pairing a Korean label with the index of the
 * KInsightEvent it belongs to, read from that event's getIndex() while this enum initialises. The
 * constants are grouped by event, and getEventIndex() gives the link back to the owning event. No
 * lookup from a label to a constant is provided here.
 */
package com.sylafen.KimGiSa.constants.kinsight;

public enum KInsightAttributeKey {
    /* KInsightEvent.SEARCH  */
    SEARCH_TYPE("검색유형", KInsightEvent.SEARCH.getIndex()),
    /**
     * getKey returns these labels verbatim, so editing one changes every value read through getKey
     * for that constant.
     */
    SEARCH_KEY("검색어", KInsightEvent.SEARCH.getIndex()),
    SEARCH_AROUND("주변검색", KInsightEvent.SEARCH.getIndex()),
    SEARCH_VOICE("음성검색", KInsightEvent.SEARCH.getIndex()),

    /* KInsightEvent.SAVE_DESTINATION  */
    SAVE_DESTINATION_TYPE("저장방법", KInsightEvent.SAVE_DESTINATION.getIndex()),
    SAVE_DESTINATION_CATEGORY("저장유형", KInsightEvent.SAVE_DESTINATION.getIndex()),

    /* KInsightEvent.SHARE  */
    SHARE_INOUT("실행/유입비교", KInsightEvent.SHARE.getIndex()),
    SHARE_START("공유실행", KInsightEvent.SHARE.getIndex()),

    /* KInsightEvent.UI_ETC  */
    UI_ETC_DESTINATION_INFO("장소상세팝업", KInsightEvent.UI_ETC.getIndex()),
    UI_ETC_DESTINATION_SEARCH_AROUND("장소주변검색", KInsightEvent.UI_ETC.getIndex()),
    UI_ETC_CHANGE_SEARCH_RESULT("검색결과변경", KInsightEvent.UI_ETC.getIndex()),
    UI_ETC_TAG("태그", KInsightEvent.UI_ETC.getIndex()),
    UI_ETC_MORE_MENU("더보기메뉴이용", KInsightEvent.UI_ETC.getIndex()),
    UI_ETC_VOICE_DOWNLOAD("길안내음성다운로드", KInsightEvent.UI_ETC.getIndex()),
    UI_ETC_VOICE_CHOOSE("길안내음성선택", KInsightEvent.UI_ETC.getIndex()),
    UI_ETC_MAP_DOWNLOAD("지도다운로드", KInsightEvent.UI_ETC.getIndex()),

    /* KInsightEvent.SETTINGS  */
    SETTINGS_VIEW_TYPE("화면보기설정", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_EXCLUDE_DIRSND("방면정보음성제외", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_EXCLUDE_HUMP("과속방지턱음성제외", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_EXCLUDE_BUSLANE("버스전용차로음성제외", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_EXCLUDE_CAUTION("주의(위험)지역음성제외", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_EXCLUDE_DETECT_TRAFFIC("교통변화안내음성제외", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_NIGHT_MODE("야간모드", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_BLACK_BOX("블랙박스", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_USE_JC_IMG("교차로상세이미지표시", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_USE_DYNAMIC_REROUTE("실시간다중경로안내", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_CAR_TYPE("차종", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_FUEL_TYPE("유종", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_MAP_TYPE("지도설정", KInsightEvent.SETTINGS.getIndex()),
    SETTINGS_HIPASS("하이패스", KInsightEvent.SETTINGS.getIndex()),
    /**
     * SETTINGS_VOICE_RECO reuses the label of SEARCH_VOICE; the two differ only by event index, so
     * the label alone does not identify a constant.
     */
    SETTINGS_VOICE_RECO("음성검색", KInsightEvent.SETTINGS.getIndex()),

    /* KInsightEvent.AD  */
    AD_SHOW_MAIN("메인혜택배너노출", KInsightEvent.AD.getIndex()),
    AD_CLICK_MAIN("메인혜택배너클릭", KInsightEvent.AD.getIndex()),
    AD_SHOW_DEST_INFO("장소상세배너노출", KInsightEvent.AD.getIndex()),
    AD_CLICK_DEST_INFO("장소상세배너클릭", KInsightEvent.AD.getIndex()),
    AD_MORE_BANNER_SHOW("더보기띠배너노출", KInsightEvent.AD.getIndex()),
    AD_MORE_BANNER_CLICK("더보기띠배너클릭", KInsightEvent.AD.getIndex()),
    AD_MORE_BEEHIVE_SHOW("벌집배너노출", KInsightEvent.AD.getIndex()),
    AD_MORE_BEEHIVE_CLICK("벌집배너클릭", KInsightEvent.AD.getIndex()),

    /* KInsightEvent.SAFETY_DRIVE  */
    SAFETY_DRIVE_START("시작", KInsightEvent.SAFETY_DRIVE.getIndex()),

    /* KInsightEvent.FROM_OTHER  */
    FROM_OTHER_POPUP("가입유도팝업노출", KInsightEvent.FROM_OTHER.getIndex()),
    FROM_OTHER_APP_SHOW("앱별노출", KInsightEvent.FROM_OTHER.getIndex()),
    FROM_OTHER_APP_CLICK("앱별클릭", KInsightEvent.FROM_OTHER.getIndex()),
    FROM_OTHER_COUNT_INSTALL("내비설치횟수", KInsightEvent.FROM_OTHER.getIndex()),
    FROM_OTHER_COUNT_LOGIN("내비설치후로그인", KInsightEvent.FROM_OTHER.getIndex()),

    /* KInsightEvent.LAUNCH_APP  */
    LAUNCH_APP_LAUNCH("실행", KInsightEvent.LAUNCH_APP.getIndex());


    /**
     * Attribute label returned by getKey, set once in the constructor.
     */
    private String key;
    /**
     * Index of the owning event, fixed when this enum is initialised and returned by
     * getEventIndex.
     */
    private int eventIndex;

    /**
     * Each constant passes its event index explicitly, so a key added to a group must be given
     * that group's event; the position of a constant in the list is not used.
     */
    KInsightAttributeKey(String key, int eventIndex) {
        this.key = key;
        this.eventIndex = eventIndex;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Comparing this with an event's getIndex() tells whether a key belongs to that event; for
     * example SHARE_START matches KInsightEvent.SHARE.
     */
    public final int getEventIndex() {
        return eventIndex;
    }

}

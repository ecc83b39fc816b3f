/*
 * Lists screen and tag labels, each constant holding one label string. fromString looks up a
 * constant from its exact label, and getSearchCategorValue turns a numeric search category code
 * into one of the category screens. Both return through a local variable set by a switch or a
 * loop.
 */
package com.sylafen.KimGiSa.constants.kinsight;

public enum KInsightTagScreenValue {
    INTRO("인트로"),
    NOTICE("공지사항"),
    MAIN("장소목록"),
    DRIVE("길안내"),
    SAFETY("안전운전"),
    SEARCH("검색"),
    SEARCH_VOICE("음성검색"),
    DESTINATION_INFO("상세정보"),
    RECENT("최근방문"),
    
    TAG_TAG_BAR("태그(상단바)"),
    TAG_BOTTOM("태그(하단버튼)"),
    
    SAFETY_START("안전운전시작(하단메뉴)"),
    MAIN_MODE_CHANGE("장소목록모드변경"),
    MORE("더보기"),
    MAIN_EDIT("장소목록편집"),
    BENEFIT("혜택"),
    
    DRIVE_MENU("주행메뉴"),
    DRIVE_FULL_ROUTE("전체경로"),
    
    ALL("통합검색"),
    ADDRESS("주소검색"),
    OIL("주유소"),
    PARKING("주차장"),
    FOOD("맛집"),
    TRAVEL("지역명소"),
    HOTEL("숙박"),
    RESULT("검색결과"),
    
    DESTINATION_INFO_EDIT("정보수정"),
    DESTINATION_INFO_PLACE_DETAIL("상세보기"),
    DESTINATION_INFO_PHONE("전화걸기"),
    DESTINATION_INFO_SHARE("장소공유"),
    DESTINATION_INFO_SAVE("장소저장"),
    DESTINATION_INFO_CHANGE_TYPE("길안내옵션변경(상세정보)"),
    
    RECENT_EDIT("최근방문편집"),
    
    TAG_LOCAL("나의태그"),
    TAG_SUGGEST("추천태그"),
    TAG_SUGGEST_DETAIL("추천태그상세정보"),
    TAG_SUGGEST_SAVE("추천태그저장"),
    TAG_ADD("태그추가"),
    TAG_ADD_DESTINATION("태그장소추가"),
    TAG_SHARE("태그공유"),
    TAG_EDIT("태그편집"),
    
    MORE_MYINFO("내정보"),
    MORE_SETTINGS("환경설정"),
    MORE_VOICE("길안내음성설정"),
    MORE_MAP("지도다운로드설정"),
    MORE_NOTICE("공지사항(더보기)"),
    MORE_ADD_POI("검색등록요청"),
    MORE_QNA("1:1문의"),
    MORE_ERROR_REPORT("오류제보"),
    MORE_BANNER("광고(더보기하단)"),
    MORE_EVENT("이벤트"),
    
    ;
    
    private String value;
    KInsightTagScreenValue(String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    /**
     * Compares each constant's label to the argument with equals in declaration order and returns
     * the first match. The label is never null, so a null argument simply finds nothing and
     * returns null. Matching is exact and case-sensitive with no trimming, so "검색 " with a
     * trailing space returns null, not SEARCH.
     */
    static public KInsightTagScreenValue fromString(String value) {
        KInsightTagScreenValue ret = null;
        KInsightTagScreenValue values[] = KInsightTagScreenValue.values();
        
        for (KInsightTagScreenValue item : values) {
            if (item.getValue().equals(value)) {
                ret = item;
                break;
            }
        }
        
        return ret;
    }
    
    // Maps a search category code to its screen value; unknown codes fall back to OIL
    static public KInsightTagScreenValue getSearchCategorValue(int value) {
        // Starting from OIL both serves the documented fallback and duplicates case 10. For
        // example, code 25 or 0 also yields OIL.
        KInsightTagScreenValue ret = KInsightTagScreenValue.OIL;
        
        // Code 40 maps to HOTEL and 50 to TRAVEL, which is the reverse of their declaration order
        // in this enum, so the mapping cannot be derived from ordinal positions.
        switch (value) {
        case 10:
            ret = KInsightTagScreenValue.OIL;
            break;
        case 20:
            ret = KInsightTagScreenValue.PARKING;
            break;
        case 30:
            ret = KInsightTagScreenValue.FOOD;
            break;
        case 40:
            ret = KInsightTagScreenValue.HOTEL;
            break;
        case 50:
            ret = KInsightTagScreenValue.TRAVEL;
            break;
        }

        return ret;
    }
}

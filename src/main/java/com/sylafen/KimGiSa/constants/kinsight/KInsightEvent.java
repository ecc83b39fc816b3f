/*
 * Defines the event categories, each with a label and an integer index. The indexes run 0 to 8 in
 * declaration order. getEventFromIndex resolves an index back to its constant, and getEventCount
 * reports how many constants exist.
 */
package com.sylafen.KimGiSa.constants.kinsight;

public enum KInsightEvent {
    SEARCH("검색", 0),
    SAVE_DESTINATION("장소저장", 1),
    SHARE("공유", 2),
    UI_ETC("기타UI활용", 3),
    SETTINGS("기본환경설정", 4),
    AD("광고", 5),
    SAFETY_DRIVE("안전운행", 6),
    FROM_OTHER("회원가입유도", 7),
    LAUNCH_APP("앱실행", 8)
    ;

    private String event;
    private int index;

    KInsightEvent(String event, int index) {
        this.event = event;
        this.index = index;
    }

    public final String getEvent() {
        return this.event;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * Scans all constants in declaration order and returns the first whose index matches. An index
     * that no constant carries, such as 9 or -1, returns null.
     */
    static public KInsightEvent getEventFromIndex(int idx) {
        KInsightEvent ret = null;
        
        KInsightEvent events[] = KInsightEvent.values();
        for (KInsightEvent event : events) {
            if (event.getIndex() == idx){
                ret = event;
                break;
            }
        }
        
        return ret;
    }
    
    static public int getEventCount() {
        // Counts the declared constants (nine here), not the largest index plus one, so it matches
        // the index range only while the indexes stay contiguous from 0.
        return KInsightEvent.values().length;
    }
}

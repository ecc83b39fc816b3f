/*
 * Translates the action part of an incoming scheme into a constant; the B2B variants have action
 * strings distinct from the plain ones.
 */
package com.sylafen.KimGiSa.constants;

public enum SchemeAction {
    NAVIGATE("navigate"),
    B2B_NAVIGATE("B2B_navigate"),
    DOWNLOAD_TAG("downloadTag"),
    ADDPOI("addPoi"),
    B2B_ADDPOI("B2B_addPOI"),
    START_APP("startapp"),
    CLOSE_APP("closeapp"),
    SHOW_DOWNLOAD_DLC("showDownloadDlc"),
    NONE("none");

    private String action;

    SchemeAction(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }

    /**
     * A linear search that ignores case: "StartApp" gives START_APP, while an unknown or null
     * action gives NONE.
     */
    public static SchemeAction toSchemeAction(String action) {

        SchemeAction[] actions = SchemeAction.values();
        for (SchemeAction act : actions) {
            if (act.action.equalsIgnoreCase(action)) {
                return act;
            }
        }

        return NONE;
    }

}

/*
 * Converts action names sent from a web view into constants for opening and closing pages,
 * finishing, clipboard copy, destination info, DLC download and play or stop, and wv_navigate,
 * with NONE for anything else.
 */
package com.sylafen.KimGiSa.constants;

public enum WebViewSchemeAction {

    OPEN_URL("openURL"),
    CLOSE("close"),
    CLOSE_ALL("closeAll"),
    ON_FINISH("onFinish"),

    COPY_TO_CLIP_BOARD("copyToClipboard"),
    OPEN_DESTINATION_INFO("openDestinationInfo"),

    DOWNLOAD_DLC("downloadDlc"),
    PLAY_OR_STOP_DLC("playOrStopDlc"),

    WV_NAVIGATE("wv_navigate"),
    NONE("none");


    private String action;

    WebViewSchemeAction(String action) {
        this.action = action;
    }


    public final String getAction() {
        return action;
    }

    /**
     * The match ignores case, so "closeall" gives CLOSE_ALL, while null or unknown names give
     * NONE.
     */
    public static WebViewSchemeAction toSchemeAction(String action) {

        WebViewSchemeAction[] actions = WebViewSchemeAction.values();
        for (WebViewSchemeAction act : actions) {
            if (act.action.equalsIgnoreCase(action)) {
                return act;
            }
        }

        return NONE;
    }

}

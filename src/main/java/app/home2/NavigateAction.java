package app.home2;

/**
 * The hosts of the app's own scheme links (scheme://host?...), which MoveTab and the deep-link
 * handlers compare against a URI's host, ignoring case.
 */
public enum NavigateAction {
    NAVIGATE("navigate"),
    PUSH("push"),
    SHARE_POI("sharePoi"),
    DOWNLOAD_TAG("downloadTag"),
    SHARE_MESSAGE("shareMessage"),
    SEARCH_POI("searchPoi"),
    SHOW_DOWNLOAD_DLC("showDownloadDlc"),
    SHOW_DLC_WITH_TYPE("showDlcWithType"),
    EVENT("event"),
    NOTICE("notice"),
    WIDGET("widget"),
    SEARCH_AROUND("searchAround"),
    CAR_INFO("carInfo"),
    PUSH_SETTING("pushSetting"),
    TELTEVIO_SETTING("teltevioSetting"),
    NEW_PLACE_REPORT("newPlaceReport"),
    ERROR_REPORT("errorReport"),
    WEBVIEW("webview"),
    START_APP("startapp"),
    CLOSE_APP("closeapp");

    private final String action;

    NavigateAction(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }
}

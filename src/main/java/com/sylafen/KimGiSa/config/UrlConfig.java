package com.sylafen.KimGiSa.config;

/**
 * The service's web pages and the client information sent with each request. The pages all live
 * under one web server; its address is the API server's (see GlobalApplication).
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    /** Settable, so that a run can point the API at this machine. */
    public static String API_SERVER = "https://api-server.example/api";
    public static final String WEB_SERVER = "https://api-server.example/web";

    public static final String LOGIN_KIMGISA_URL = WEB_SERVER + "/login";
    public static final String NOTICE_URL = WEB_SERVER + "/notice";
    public static final String EVENT_URL = WEB_SERVER + "/event";
    public static final String QNA_URL = WEB_SERVER + "/qna";
    public static final String SOUND_URL = WEB_SERVER + "/sound";
    public static final String ADD_POI_URL = WEB_SERVER + "/place/add";
    public static final String TAG_SUGGEST_ITEM_URL = WEB_SERVER + "/tag/suggest";
    public static final String SERVICE_TERM_URL = WEB_SERVER + "/terms/service";
    public static final String GPS_TERM_URL = WEB_SERVER + "/terms/location";
    public static final String PERSONAL_TERM_URL = WEB_SERVER + "/terms/privacy";

    /** Client information: this build's app and SDK versions and its release status. */
    public static final String APP_VERSION = "1.0.0";
    public static final String SDK_VERSION = "1.0.0";
    public static final String APP_STATUS = "release";
}

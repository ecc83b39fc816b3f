package com.sylafen.KimGiSa.config;

/**
 * 단말 관련 application infomation
 */
public abstract class ApplicationConfig {

    /**
     * Release channel returned by getAppStatus. ordinal() and compareTo follow the listed order,
     * STABLE then ALPHA then BETA, not any maturity ranking. Reordering the constants changes
     * both.
     */
    public enum AppStatus {
        STABLE,
        ALPHA,
        BETA
    }

    // api server url
    public abstract String getApiHost();

    // 단말에서 사용할 api url
    public abstract String getAddPoiUrl();

    public abstract String getSuggestTagUrl();

    public abstract String getSuggestTagItemUrl();

    public abstract String getSoundUrl();

    public abstract String getGatewayDomain();

    public abstract String getNoticeUrl();

    public abstract String getEventUrl();

    public abstract String getQnAUrl();

    public abstract String getServiceTermUrl();
    
    public abstract String getPersonalTermUrl();

    public abstract String getGpsTermUrl();

    public abstract String getKimgisaLoginUrl();

    // web server domain
    public abstract String getWebServerDomain();

    // web app url
    public abstract String getWebAppUrl();

    // application version
    public abstract String getAppVersion();

    // sdk version
    public abstract String getSdkVersion();

    // application status
    public abstract AppStatus getAppStatus();

}

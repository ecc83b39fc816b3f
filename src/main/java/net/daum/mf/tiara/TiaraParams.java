/*
 * Holds the tracking server URL and service name. One shared default instance points at the
 * tracking URL and has no service name; createDefaultTiaraParams instead returns a new instance
 * with the same URL.
 */
package net.daum.mf.tiara;

import android.text.TextUtils;

public final class TiaraParams {

    /**
     * Shared and mutable, so setters called on it change what every getDefaultTiaraParams caller
     * sees.
     */
    private static TiaraParams defaultTiaraParams = TiaraParams.createDefaultTiaraParams();
    private String url;
    private String serviceName;

    public static TiaraParams getDefaultTiaraParams() {
        return defaultTiaraParams;
    }

    public static TiaraParams createDefaultTiaraParams() {
        TiaraParams instance = new TiaraParams();
        instance.setUrl("http://track.mobileapp.daum.net/");
        return instance;
    }

    private TiaraParams() {
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getServiceName() {
        return serviceName;
    }

    public final void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns true for null, "" and whitespace-only text such as "  ", because the trimmed length
     * is then zero.
     */
    static boolean isEmptyString(String str) {                
        return TextUtils.isEmpty(str) || TextUtils.getTrimmedLength(str) <= 0;
    }
}

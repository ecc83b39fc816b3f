/*
 * Recognises http or https links to assistant-maps.google.com/maps and copies their saddr, daddr
 * and nav query values into an object. createFromUri runs the scheme, host and path check first
 * and returns null on a mismatch, while parseAssistantMapsUri skips that check.
 */
package app.deeplink2;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * https ://assistant-maps.google.com/maps?saddr=홍대동&daddr=yeogok-dong
 */

public class AssistantMapsUri {

    public static final String REFERRER = "m_assistant";

    private String saddr;
    private String daddr;
    private String nav;

    public static AssistantMapsUri createFromUri(Uri uri) {
        boolean hasValue = vaildation(uri);
        if (hasValue) {
            return parseAssistantMapsUri(uri);
        } else {
            return null;
        }
    }

    @NonNull
    public static AssistantMapsUri parseAssistantMapsUri(Uri uri) {
        AssistantMapsUri assistantMapsUri = new AssistantMapsUri();
        // A missing parameter is left null, and nothing here requires any of the three to be
        // present.
        assistantMapsUri.saddr = uri.getQueryParameter("saddr");
        assistantMapsUri.daddr = uri.getQueryParameter("daddr");
        assistantMapsUri.nav = uri.getQueryParameter("nav");
        return assistantMapsUri;
    }

    /**
     * Scheme, host and path are compared ignoring case, and the path must be exactly /maps, so
     * /maps/ or a longer path fails.
     */
    public static boolean vaildation(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) &&
                "assistant-maps.google.com".equalsIgnoreCase(host) &&
                "/maps".equalsIgnoreCase(path);
    }

    public String getDaddr() {
        return daddr;
    }

    public String getNav() {
        return nav;
    }

    public String getSaddr() {
        return saddr;
    }

}

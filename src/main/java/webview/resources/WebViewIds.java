/*
 * Holds three integer view identifiers as public static, non-final fields.
 */
package webview.resources;

public final class WebViewIds {
    public static int toolbar = 2131363784;
    public static int web_view = 2131364131;
    public static int web_view_fragment = 2131364132;
}

/*
 * Holds two integer layout identifiers as public static, non-final fields.
 */
package webview.resources;

public final class UserAwareWebViewIds {
    public static int user_aware_web_view_activity = 2131558901;
    public static int user_aware_web_view_fragment = 2131558902;
}

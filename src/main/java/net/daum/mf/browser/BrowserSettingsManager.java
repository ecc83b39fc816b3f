/*
 * Keeps one process-wide set of WebView preferences and copies them onto a WebSettings object on
 * request. The setters only change fields of the shared instance, and nothing reaches a WebView
 * until update() runs. update() pushes the WebView flags, extends the user agent with the app name
 * and version, and resolves private storage directories and the app cache limit through a fresh
 * WebStorageSizeManager. update(WebSettings) supplies the library's application context and
 * delegates to update(Context, WebSettings). resetDefaultSettings restores the defaults and
 * registers a scheme handler each time it runs.
 */
package net.daum.mf.browser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;

import net.daum.mf.browser.glue.GlueSchemeActor;
import net.daum.mf.browser.glue.core.script.GlueLoader;
import net.daum.mf.browser.impl.WebStorageSizeManager;
import net.daum.mf.browser.impl.WebStorageSizeManager.StatFsDiskInfo;
import net.daum.mf.browser.impl.WebStorageSizeManager.WebKitAppCacheInfo;
import net.daum.mf.browser.scheme.SchemeManager;
import net.daum.mf.common.lang.reflect.MethodInvoker;

public final class BrowserSettingsManager {
    /**
     * Font sizes applied by every update(). They have no setters, so a change here affects every
     * WebView configured through this class.
     */
    private static final int DEFAULT_FONT_SIZE = 16;
    private static final int DEFAULT_FIXED_FONT_SIZE = 13;
    private static final int MINIMUM_FONT_SIZE = 8;
    private static final int MINIMUM_LOGICAL_FONT_SIZE = 8;

    /**
     * Directory names handed to Context.getDir in update(); each resolves to a private directory
     * of the app.
     */
    private static final String APP_CACHE_PATH = "appcache";
    private static final String DATABASE_STORAGE_PATH = "databases";
    private static final String DATABASE_GEO_LOCATION_PATH = "geolocation";

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile BrowserSettingsManager instance = null;

    private boolean javaScriptEnabled;
    private boolean builtInZoomControls;
    private boolean lightTouch;
    private boolean saveFormData;
    private boolean rememberPasswords;
    private boolean loadsImagesAutomatically;
    private boolean javaScriptCanOpenWindowsAutomatically;
    private boolean supportMultipleWindows;
    private boolean autoFitPage;
    /**
     * Reaches WebSettings unchanged only while autoFitPage is false; otherwise update() overwrites
     * it with NARROW_COLUMNS.
     */
    private LayoutAlgorithm layoutAlgorithm;
    private boolean loadsPageInOverviewMode;

    private String appCachePath;
    private boolean appCacheEnabled;
    private boolean databaseEnabled;
    private boolean domStorageEnabled;
    private boolean geolocationEnabled;

    /**
     * These paths, appCachePath and appCacheMaxSize are all recomputed by every update(), from
     * Context.getDir and WebStorageSizeManager. Values passed to their setters are therefore
     * replaced before they reach WebSettings.
     */
    private String databasePath;
    private String geolocationDatabasePath;
    private long appCacheMaxSize;
    private String defaultTextEncodingName;

    private boolean usingBrowserPlugin;

    private boolean debugEnabled;
    private String defaultHomeUrl;

    private boolean updateVisitedHistory;
    private PluginState pluginState;

    /**
     * Android resource id kept for callers through getVideoPoster; zero until set, and update()
     * does not use it.
     */
    private int videoPoster;

    private boolean fixedTitleBar;

    private int progressDrawable;

    private boolean builtInLoadingControl;

    /**
     * Null until the first update(), which creates a new one on every call.
     */
    private WebStorageSizeManager webStorageSizeManager;

    /**
     * Double-checked locking. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static BrowserSettingsManager getInstance() {
        if (instance == null) {
            synchronized (BrowserSettingsManager.class) {
                if (instance == null) {
                    instance = new BrowserSettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * These three fields are set only here, so resetDefaultSettings leaves them alone: the plugin
     * flag, cache size and loading-control flag survive a reset.
     */
    private BrowserSettingsManager() {
        usingBrowserPlugin = false;
        appCacheMaxSize = Long.MAX_VALUE;
        builtInLoadingControl = true;
        resetDefaultSettings();
    }

    final void resetDefaultSettings() {
        javaScriptEnabled = true;
        builtInZoomControls = true;
        lightTouch = false;
        saveFormData = true;
        rememberPasswords = true;
        loadsImagesAutomatically = true;
        javaScriptCanOpenWindowsAutomatically = false;
        supportMultipleWindows = true;
        autoFitPage = true;
        layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
        loadsPageInOverviewMode = true;
        appCacheEnabled = true;
        databaseEnabled = true;
        domStorageEnabled = true;
        geolocationEnabled = true;
        defaultTextEncodingName = "EUC-KR";
        defaultHomeUrl = "http://m.daum.net";
        // Plugins stay ON below API 16 (JELLY_BEAN) and are OFF from API 16 on.
        pluginState = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? PluginState.ON : PluginState.OFF;
        // Follows the build flag found by reflection, so a reset discards any value given to
        // setDebugEnabled.
        debugEnabled = isDebugBuild();
        // Runs on every reset as well as at construction, binding the custom scheme to
        // GlueSchemeActor.
        SchemeManager.getInstance().registerScheme("daumglue", GlueSchemeActor.class);
    }

    /**
     * Appends " name/version" to the WebView's current agent, for example "... Mobile
     * Safari/534.30" becomes "... Mobile Safari/534.30 App/1.2". The suffix is added only when
     * both name and version are non-empty and the agent does not already end with it, so a later
     * update() on the same settings does not add it again.
     */
    private String buildUserAgent(WebSettings settings) {
        String userAgentString = settings.getUserAgentString();
        StringBuilder sb = new StringBuilder(userAgentString);
        String appName = MobileBrowserLibrary.getInstance().getAppName();
        String appVersionName = MobileBrowserLibrary.getInstance().getAppVersionName();

        if (TextUtils.isEmpty(appName) == false && TextUtils.isEmpty(appVersionName) == false
                && userAgentString.endsWith(" " + appName + "/" + appVersionName) == false) {
            sb.append(" ").append(appName).append("/").append(appVersionName);
        }
        return sb.toString();
    }

    /**
     * Copies the stored preferences to settings in one pass, so call it again after changing a
     * setting. It also fixes file access on, initial focus off, wide viewport on, and the four
     * font sizes.
     */
    public final void update(Context context, WebSettings settings) {
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDefaultTextEncodingName(defaultTextEncodingName);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(builtInZoomControls);
        // Reads the agent already on settings and appends to it. buildUserAgent's suffix check
        // keeps repeated updates on the same settings to a single suffix.
        settings.setUserAgentString(buildUserAgent(settings));
        // API 11 is HONEYCOMB; the calls inside exist only from that level.
        if (Build.VERSION.SDK_INT >= 11) {
            PackageManager pm = context.getPackageManager();
            boolean supportsMultiTouch =
                    pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) ||
                    pm.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
            // On-screen zoom buttons are displayed only when the device reports neither
            // multi-touch feature.
            settings.setDisplayZoomControls(!supportsMultiTouch);
            settings.setEnableSmoothTransition(true);
            settings.setAllowContentAccess(false);
        }
        settings.setSaveFormData(saveFormData);
        settings.setLoadsImagesAutomatically(loadsImagesAutomatically);
        settings.setJavaScriptCanOpenWindowsAutomatically(javaScriptCanOpenWindowsAutomatically);
        settings.setSupportMultipleWindows(supportMultipleWindows);
        settings.setNeedInitialFocus(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(loadsPageInOverviewMode);
        // Changes the stored field, not just the applied value. After one update,
        // getLayoutAlgorithm returns NARROW_COLUMNS, and setLayoutAlgorithm has no effect while
        // autoFitPage stays true. With the defaults, NORMAL becomes NARROW_COLUMNS on the first
        // update.
        if (autoFitPage) {
            layoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;
        }
        settings.setLayoutAlgorithm(layoutAlgorithm);
        settings.setMinimumFontSize(MINIMUM_FONT_SIZE);
        settings.setMinimumLogicalFontSize(MINIMUM_LOGICAL_FONT_SIZE);
        settings.setDefaultFontSize(DEFAULT_FONT_SIZE);
        settings.setDefaultFixedFontSize(DEFAULT_FIXED_FONT_SIZE);


        // Mode 0 is Context.MODE_PRIVATE. The disk info and cache info objects both read this same
        // directory, and the limit they yield replaces any value from setAppCacheMaxSize.
        appCachePath = context.getDir(APP_CACHE_PATH, 0).getPath();
        webStorageSizeManager = new WebStorageSizeManager(
                context,
                new StatFsDiskInfo(appCachePath),
                new WebKitAppCacheInfo(appCachePath)
        );

        appCacheMaxSize = webStorageSizeManager.getAppCacheMaxSize();
        databasePath = context.getDir(DATABASE_STORAGE_PATH, 0).getPath();
        geolocationDatabasePath = context.getDir(DATABASE_GEO_LOCATION_PATH, 0).getPath();

        settings.setLightTouchEnabled(lightTouch);
        settings.setSavePassword(rememberPasswords);
        settings.setAppCacheMaxSize(appCacheMaxSize);
        settings.setAppCacheEnabled(appCacheEnabled);
        settings.setDomStorageEnabled(domStorageEnabled);
        settings.setGeolocationEnabled(geolocationEnabled);
        settings.setDatabaseEnabled(databaseEnabled);
        settings.setPluginState(pluginState);
        settings.setDatabasePath(databasePath);
        settings.setAppCachePath(appCachePath);
        settings.setGeolocationDatabasePath(geolocationDatabasePath);
    }

    /**
     * For callers without a Context: it takes MobileBrowserLibrary's application context, which
     * the API 11+ branch of update() needs for getPackageManager.
     */
    public final void update(final WebSettings settings) {
        final MobileBrowserLibrary library = MobileBrowserLibrary.getInstance();
        final Context context = library.getApplicationContext();
        update(context, settings);
    }

    public final boolean getJavaScriptEnabled() {
        return javaScriptEnabled;
    }

    public final void setJavaScriptEnabled(boolean javaScriptEnabled) {
        this.javaScriptEnabled = javaScriptEnabled;
    }

    public final boolean getBuiltInZoomControls() {
        return builtInZoomControls;
    }

    public final void setBuiltInZoomControls(boolean builtInZoomControls) {
        this.builtInZoomControls = builtInZoomControls;
    }

    public final boolean getLightTouch() {
        return lightTouch;
    }

    public final void setLightTouch(boolean lightTouch) {
        this.lightTouch = lightTouch;
    }

    public final boolean getSaveFormData() {
        return saveFormData;
    }

    public final void setSaveFormData(boolean saveFormData) {
        this.saveFormData = saveFormData;
    }

    /**
     * Backs the rememberPasswords field, which update() passes to setSavePassword.
     */
    public final boolean getSavePassword() {
        return rememberPasswords;
    }

    public final void setSavePassword(boolean rememberPasswords) {
        this.rememberPasswords = rememberPasswords;
    }

    public final boolean getLoadsImagesAutomatically() {
        return loadsImagesAutomatically;
    }

    public final void setLoadsImagesAutomatically(boolean loadsImagesAutomatically) {
        this.loadsImagesAutomatically = loadsImagesAutomatically;
    }

    public final boolean getJavaScriptCanOpenWindowsAutomatically() {
        return javaScriptCanOpenWindowsAutomatically;
    }

    public final void setJavaScriptCanOpenWindowsAutomatically(
            boolean javaScriptCanOpenWindowsAutomatically) {
        this.javaScriptCanOpenWindowsAutomatically = javaScriptCanOpenWindowsAutomatically;
    }

    public final void setSupportMultipleWindows(boolean supportMultipleWindows) {
        this.supportMultipleWindows = supportMultipleWindows;
    }

    public final boolean isAutoFitPage() {
        return autoFitPage;
    }

    public final void setAutoFitPage(boolean autoFitPage) {
        this.autoFitPage = autoFitPage;
    }

    public final LayoutAlgorithm getLayoutAlgorithm() {
        return layoutAlgorithm;
    }

    public final void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {
        this.layoutAlgorithm = layoutAlgorithm;
    }

    public final boolean getLoadsPageInOverviewMode() {
        return loadsPageInOverviewMode;
    }

    public final void setLoadsPageInOverviewMode(boolean loadsPageInOverviewMode) {
        this.loadsPageInOverviewMode = loadsPageInOverviewMode;
    }

    public final void setAppCacheEnabled(boolean appCacheEnabled) {
        this.appCacheEnabled = appCacheEnabled;
    }

    public final boolean getDatabaseEnabled() {
        return databaseEnabled;
    }

    public final void setDatabaseEnabled(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    public final boolean getDomStorageEnabled() {
        return domStorageEnabled;
    }

    public final void setDomStorageEnabled(boolean domStorageEnabled) {
        this.domStorageEnabled = domStorageEnabled;
    }

    public final void setGeolocationEnabled(boolean geolocationEnabled) {
        this.geolocationEnabled = geolocationEnabled;
    }

    /**
     * Has effect only until the next update(), which replaces the value with the one from
     * WebStorageSizeManager.
     */
    @Deprecated
    public final void setAppCacheMaxSize(long appCacheMaxSize) {
        this.appCacheMaxSize = appCacheMaxSize;
    }

    public final void setAppCachePath(String appCachePath) {
        this.appCachePath = appCachePath;
    }

    public final String getDatabasePath() {
        return databasePath;
    }

    public final void setDatabasePath(String databasePath) {
        this.databasePath = databasePath;
    }

    public final void setGeolocationDatabasePath(String geolocationDatabasePath) {
        this.geolocationDatabasePath = geolocationDatabasePath;
    }

    public final String getDefaultTextEncodingName() {
        return defaultTextEncodingName;

    }

    public final void setDefaultTextEncodingName(String defaultTextEncodingName) {
        this.defaultTextEncodingName = defaultTextEncodingName;
    }

    public final int getVideoPoster() {
        return videoPoster;
    }

    public final void setVideoPoster(int videoPosterResourceId) {
        this.videoPoster = videoPosterResourceId;
    }

    public final String getDefaultHomeUrl() {
        return defaultHomeUrl;
    }

    public final void setDefaultHomeUrl(String defaultHomeUrl) {
        this.defaultHomeUrl = defaultHomeUrl;
    }

    public final boolean isDebugEnabled() {
        return debugEnabled;
    }

    public final void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Reaches a build-settings class by name through reflection, so there is no compile-time
     * dependency on it. It returns false when that class is missing, which surfaces as
     * NoClassDefFoundError, or when its instance is null.
     */
    private boolean isDebugBuild() {
        try {
            Object buildSettings =
                    MethodInvoker.invokeStaticMethod(
                            "net.daum.mf.common.BuildSettings",
                            "getInstance",
                            null
                    );

            if (buildSettings != null) {
                Class<?> clazz = buildSettings.getClass();
                boolean isDebug = (Boolean) MethodInvoker.invokeMethod(clazz, buildSettings, "isDebug");
                return isDebug;
            }
        } catch (NoClassDefFoundError e) {
        }
        return false;
    }

    /**
     * @return Returns the progressDrawable.
     */
    @Deprecated
    public final int getProgressDrawable() {
        return progressDrawable;
    }

    /**
     * @param progressDrawable The progressDrawable to set.
     */
    @Deprecated
    public final void setProgressDrawable(int progressDrawable) {
        this.progressDrawable = progressDrawable;
    }

    @Deprecated
    public final boolean isBuiltInLoadingControl() {
        return builtInLoadingControl;
    }

    @Deprecated
    public final void setBuiltInLoadingControl(boolean builtInLoadingControl) {
        this.builtInLoadingControl = builtInLoadingControl;
    }

    @Deprecated
    public final WebStorageSizeManager getWebStorageSizeManager() {
        return webStorageSizeManager;
    }

    /**
     * Always false; no field backs it.
     */
    public final boolean isShowSecurityWarnings() {
        return false;
    }

    /**
     * False until set, since neither the constructor nor resetDefaultSettings assigns it.
     */
    public final boolean isUpdateVisitedHistory() {
        return updateVisitedHistory;
    }

    public final void setUpdateVisitedHistory(boolean updateVisitedHistory) {
        this.updateVisitedHistory = updateVisitedHistory;
    }

    /**
     * Enables glue module support from the asset directory only if it is not already on, so
     * repeated calls skip the GlueLoader call. It then records the flag read by
     * usingBrowserPluginSupport.
     */
    public final void useBrowserPluginSupport() {
        if (GlueLoader.usingDaumGlueSupport() == false) {
            GlueLoader.useDaumGlueModuleSupport(GlueLoader.getAssetDirectoryName());
        }
        usingBrowserPlugin = true;
    }

    public final boolean usingBrowserPluginSupport() {
        return usingBrowserPlugin;
    }

    /**
     * False until setFixedTitleBar is called; update() does not read it.
     */
    public final boolean isFixedTitleBar() {
        return fixedTitleBar;
    }

    public final void setFixedTitleBar(boolean fixedTitleBar) {
        this.fixedTitleBar = fixedTitleBar;
    }

    public final PluginState getPluginState() {
        return pluginState;
    }

    public final void setPluginState(PluginState pluginState) {
        this.pluginState = pluginState;
    }

}

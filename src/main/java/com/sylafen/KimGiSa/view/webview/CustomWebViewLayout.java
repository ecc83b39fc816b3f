/*
 * Hosts a WebView inside an inflated layout, sets it up, and turns links with custom schemes into
 * native actions. A host must call setupWebView once before the other methods, because it finds
 * the child views, installs the clients and starts the first load. The WebViewClient set up there
 * checks every navigation by scheme. It either handles the link itself (app actions, dialing,
 * launching other apps, store pages) and reports it to the optional SchemeListener, or it hands
 * the link back to the default handling. The button bar shown under the page depends on the
 * ViewType, and cleanUp tears the WebView down when the host is done.
 */
package com.sylafen.KimGiSa.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Engine.GPS.KNKATEC;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.activity.DestinationInfoActivity;
import com.sylafen.KimGiSa.activity.WebViewActivity.ViewType;
import com.sylafen.KimGiSa.constants.WebViewSchemeAction;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.util.AddressUtils;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.ClipboardUtil;
import com.sylafen.KimGiSa.util.CookieUtil;
import com.sylafen.KimGiSa.util.FontUtil;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.PhoneUtils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout wrapping a WebView with optional bottom button bars.
 */
public class CustomWebViewLayout extends RelativeLayout
{
	/**
	 * Request code passed to startActivityForResult when a destination link is opened, so the host
	 * activity can tell that result apart in onActivityResult.
	 */
	public static final int REQUEST_DESTINATION_INFO = 0;
	/**
	 * Host activity set by setupWebView. The client uses it to start activities, finish, copy to
	 * the clipboard and dial, so any link handling before setup has no activity to use.
	 */
	Activity activity;
    /**
     * Optional receiver of scheme and page events. Every call site checks it for null, so links
     * are still handled natively when no listener is set.
     */
    SchemeListener schemeListener;

	private ProgressBar progressBar;
	private ViewGroup rootLayout;
	private WebView webView;
	private String url;
    private ViewType viewType;
	/**
	 * Created in setupWebView and kept so that cleanUp and handleImageChooser can reach it. While
	 * it is null, both of them do nothing.
	 */
	private BaseWebChromeClient chromeClient = null;
    private View.OnClickListener clickListener;
    /**
     * Set only in BROWSER mode. setBrowserButtonEnable uses these two being null to skip every
     * other mode.
     */
    private ImageButton browserBackButton;
    private ImageButton browserForwardButton;

    /**
     * Each constructor inflates the layout right away, so the child views exist before
     * setupWebView looks them up by id.
     */
    public CustomWebViewLayout(Context context) {
		super(context);
		initView();
	}

	public CustomWebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CustomWebViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * A new map is built on each call. Only the requests started by loadUrl here (the first load
     * and refresh) carry this header, not later link navigations inside the page.
     */
    private static Map<String, String> getExtraHeaders()
	{
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("X-Referer", "dortalor");
		return extraHeaders;
	}

	/**
	 * Adds CATEGORY_BROWSABLE and clears the explicit component, and on API 15 and later also the
	 * selector. The intent then resolves only by implicit matching against activities that declare
	 * the browsable category.
	 */
	private static void restrictToBrowsable(Intent intent)
	{
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			intent.setSelector(null);
		}
	}

	private void initView()
	{
		// Inflates into this layout itself, which becomes the parent of the inflated views.
		inflate(getContext(), R.layout.layout_custom_webview, this);
        // While the view is not yet attached, getRootView returns this layout, so the font is
        // applied to the views just inflated.
        FontUtil.setGlobalFont(this.getRootView(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

    public void setWebViewSchemeListener(SchemeListener schemeListener)
    {
        this.schemeListener = schemeListener;
    }

    /**
     * Must run before navigation, refresh or cleanUp. It stores the arguments, looks up the child
     * views, configures the WebView and installs both clients, starts the load, and then fixes the
     * layout for the view type. The click listener is shared by every bottom-bar button, so it
     * must tell them apart by view id.
     */
    public void setupWebView(Activity hostActivity, ViewType viewType, String url, View.OnClickListener entryArgListener)
    {
    	this.activity = hostActivity;
    	this.url = url;
        this.viewType = viewType;
        this.clickListener = entryArgListener;
        this.rootLayout = (ViewGroup) this.findViewById(R.id.custom_webview_rl_root);
	    this.webView = (WebView) this.findViewById(R.id.custom_webview_wv);
	    this.progressBar = (ProgressBar) this.findViewById(R.id.custom_webview_pb);

        Map<String, String> extraHeaders = getExtraHeaders();

        // Built with the progress bar so the chrome client can show load progress. The same
        // instance is kept for cleanup and for file-chooser results.
        this.chromeClient = new BaseWebChromeClient(this.activity, progressBar);
        webView.setDrawingCacheEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new BaseWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = null;
                boolean shouldWeOverride = false;
                try
                {
                    uri = Uri.parse(url);
                    AppLog.Logger.debug("uri : " + uri);
                } catch (Exception ex) {
                    AppLog.Logger.error(ex);
                    // If the URL cannot be parsed, false is returned and the WebView loads it as
                    // usual.
                    return shouldWeOverride;
                }

                AppLog.Logger.debug("getScheme : " + uri.getScheme());
                AppLog.Logger.debug("getAuthority : " + uri.getAuthority());
                AppLog.Logger.debug("getHost : " + uri.getHost());
                AppLog.Logger.debug("getPort : " + uri.getPort());
                AppLog.Logger.debug("getPath : " + uri.getPath());
                AppLog.Logger.debug("getLastPathSegment : " + uri.getLastPathSegment());
                AppLog.Logger.debug("getQuery : " + uri.getQuery());
                AppLog.Logger.debug("getFragment : " + uri.getFragment());
                AppLog.Logger.debug("getSchemeSpecificPart : " + uri.getSchemeSpecificPart());

                if("dortalor".equals(uri.getScheme())) {
                    final String action = uri.getHost();
                    if(WebViewSchemeAction.OPEN_URL.getAction().equals(action)) {
                        AppLog.Logger.debug("========== openURL");

                        final String openUrl = uri.getQueryParameter("page");
                        final String where = uri.getQueryParameter("where");
                        final String openAction = uri.getQueryParameter("action");
                        final String title = uri.getQueryParameter("title");
                        final String cookieData = uri.getQueryParameter("cookie");

                        // With where set to browser, the page is handed to an outside viewer. With
                        // any other value, or none, the listener decides how to show it, after the
                        // cookie data has been stored for that URL.
                        if("browser".equals(where)) {
                            if("close".equals(openAction)) {
                                // For the close action, the activity finishes after trying to open
                                // the URL, whether or not the launch worked.
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)));
                                }
                                catch(Exception e) {
                                    AppLog.Logger.debug(e);
                                    if(openUrl != null && openUrl.contains("market://")) {
                                        String alternativeUrl = openUrl.replace("market://", "https://play.google.com/store/apps/");
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alternativeUrl)));
                                    }
                                }
                                activity.finish();
                            }
                            else if("closeAll".equals(openAction)) {
                                if(schemeListener != null) {
                                    schemeListener.onDortalorCloseAll(openUrl);
                                }
                            }
                            else {
                                // Any other action opens the URL outside while this page stays. An
                                // empty or missing page is ignored, but true is still returned.
                                if(!TextUtils.isEmpty(openUrl)) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)));
                                }
                            }
                        }
                        else {
                            // Cookies are set before the listener is called, so a page the
                            // listener opens can already see them.
                            CookieUtil.setOpenUrlParmCookies(openUrl, cookieData);
                            if(schemeListener != null) {
                                schemeListener.onDortalorOpenURL(openUrl, where, openAction, title);
                            }
                        }
                        return true;
                    }
                    else if(WebViewSchemeAction.CLOSE.getAction().equals(action)) {
                        AppLog.Logger.debug("========== close");
                        if(schemeListener != null) {
                            schemeListener.onDortalorClose();
                        }
                        return true;
                    }
                    else if(WebViewSchemeAction.CLOSE_ALL.getAction().equals(action)) {
                        AppLog.Logger.debug("========== closeAll");
                        if(schemeListener != null) {
                            // Unlike closeAll through openURL, this passes no URL to the listener.
                            schemeListener.onDortalorCloseAll(null);
                        }
                        return true;
                    }
                    else if(WebViewSchemeAction.ON_FINISH.getAction().equals(action))
                    {
                        final String succeeded = uri.getQueryParameter("succeeded");
                        final String msg = uri.getQueryParameter("msg");
                        if(schemeListener != null) {
                            schemeListener.onDortalorOnFinish(succeeded, msg);
                        }
                        return true;
                    }
                    else if(WebViewSchemeAction.COPY_TO_CLIP_BOARD.getAction().equals(action)) {
                        final String copy = uri.getQueryParameter("copy");
                        ClipboardUtil.copyToClipboard(activity, copy);
                        if(schemeListener != null) {
                            schemeListener.onDortalorCopyToClipboard(copy);
                        }
                        return true;
                    }
                    else if(WebViewSchemeAction.OPEN_DESTINATION_INFO.getAction().equals(action)) {
                        final String poiOrg = uri.getQueryParameter("poi_id");
                        // An absent or unreadable guide_id is handled by the helper with -1 as its
                        // second argument.
                        final int guideId = AddressUtils.parseInt(uri.getQueryParameter("guide_id"), -1);
                        final String name = uri.getQueryParameter("name");
                        final String crs = uri.getQueryParameter("coord_type");
                        final String jibunAddr = uri.getQueryParameter("addr");
                        final String roadAddr = uri.getQueryParameter("rn_addr");
                        final String phoneNo = uri.getQueryParameter("tel");
                        int x = 0;
                        int y = 0;
                        // Only x and y can fail here. If x is not a number, both stay 0, since y
                        // is never reached. If only y fails, x keeps its parsed value and y stays
                        // 0.
                        try {
                            x = (uri.getQueryParameter("x") != null) ? Integer.parseInt(uri.getQueryParameter("x")) : 0;
                            y = (uri.getQueryParameter("y") != null) ? Integer.parseInt(uri.getQueryParameter("y")) : 0;
                        } catch (Exception e) {
                            AppLog.Logger.debug(e);
                        }

                        DestinationModel destination = new DestinationModel();
                        destination.poiOrg = poiOrg;
                        destination.guideId = guideId;
                        destination.poiName = name;
                        destination.address = jibunAddr;
                        destination.roadAddress = roadAddr;
                        destination.tel = phoneNo;
                        // The match ignores case, so "WGS84" also converts. The parsed ints go
                        // through KNKATEC.WGS84ToKATEC and the point it returns is stored. Any
                        // other or missing coord_type stores x and y as given.
                        if("wgs84".equalsIgnoreCase(crs))
                        {
                            Point katecPoint = KNKATEC.WGS84ToKATEC(x, y);
                            destination.x = katecPoint.x;
                            destination.y = katecPoint.y;
                        }
                        else
                        {
                            destination.x = x;
                            destination.y = y;
                        }

                        Intent intent = DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.SHARE, DestinationInfoActivity.FlagType.SUGGEST_TAG, destination);
                        // Started for a result with REQUEST_DESTINATION_INFO, so the host activity
                        // gets the outcome, not this layout.
                        activity.startActivityForResult(intent, REQUEST_DESTINATION_INFO);

                        if(schemeListener != null) {
                            // The listener gets the raw x and y plus coord_type, not the converted
                            // values stored in the destination model.
                            schemeListener.onDortalorOpenDestinationInfo(poiOrg,
                                    guideId,
                                    name,
                                    x,
                                    y,
                                    crs,
                                    jibunAddr,
                                    roadAddr,
                                    phoneNo
                            );
                        }
                        return true;
                    }
                    else if(WebViewSchemeAction.DOWNLOAD_DLC.getAction().equals(action)) {
                        final String id = uri.getQueryParameter("id");
                        if(schemeListener != null) {
                            schemeListener.onDortalorDownloadDlc(id);
                        }
                        return true;
                    }
                    else if(WebViewSchemeAction.PLAY_OR_STOP_DLC.getAction().equals(action)) {
                        final String dlcUrl = uri.getQueryParameter("url");
                        if(schemeListener != null) {
                            schemeListener.onDortalorPlayOrStopDlc(dlcUrl);
                        }
                        return true;
                    }
                    else if(WebViewSchemeAction.WV_NAVIGATE.getAction().equals(action))
                    {
                        // The helper reads the parameters from the whole URI and starts directions
                        // from them.
                        NavigationUtil.startingDirectionsFormUri(activity, uri);
                        return true;
                    }
                }
                else if("tel".equals(uri.getScheme())) {
                    // For "tel:010" the scheme-specific part is "010". The number is dialed only
                    // if it is non-empty, but the listener is called even when it is empty.
                    String phoneNum = uri.getSchemeSpecificPart();
                    if(!TextUtils.isEmpty(phoneNum)) {
                        PhoneUtils.dial(activity, phoneNum);
                    }

                    if(schemeListener != null) {
                        schemeListener.onTel(phoneNum);
                    }
                    return true;
                }
                else if("intent".equals(uri.getScheme())) {
                    try {
                        // Records the save-tag screen events only in SUGGEST_TAG mode and only for
                        // links that contain downloadTag. This happens before the intent is
                        // parsed, so the events are logged even if the launch later fails.
                        if(getType() == ViewType.SUGGEST_TAG && uri.toString().contains("downloadTag")) {
                            ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.TAG_SUGGEST_SAVE);
                            ScreenTagManager.getInstance().setNextScreen(KInsightTagScreenValue.MAIN);
                        }

                        // Parses the full intent: URL into an Intent, then limits it to browsable
                        // targets before launching.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        restrictToBrowsable(intent);
                        // If the target package has a launch intent, the app is started. Otherwise
                        // its store page opens: first through the market scheme, then through the
                        // web store URL if that fails.
                        if(activity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                            activity.startActivity(intent);
                        }
                        else {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("market://details?id="+intent.getPackage()));
                                activity.startActivity(i);
                            } catch (Exception e) {
                                AppLog.Logger.debug(e);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+intent.getPackage()));
                                activity.startActivity(i);
                            }
                        }
                    } catch (Exception e) {
                        AppLog.Logger.error(e);
                    }

                    if(schemeListener != null) {
                        schemeListener.onIntent(url);
                    }
                    return true;
                }
                else if("market".equals(uri.getScheme())) {
                    try {
                        // The market URL is parsed with the intent-scheme flag and limited to
                        // browsable targets. A syntax error or a missing handler is only logged,
                        // and the WebView never loads the URL itself.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                        if(intent != null) {
                            restrictToBrowsable(intent);
                            activity.startActivity(intent);
                        }
                    } catch (URISyntaxException e) {
                        AppLog.Logger.error(e);
                    } catch (ActivityNotFoundException e) {
                        AppLog.Logger.error(e);
                    }

                    if(schemeListener != null) {
                        schemeListener.onMarket(url);
                    }
                    return true;
                }
                else if("kakaolink".equals(uri.getScheme())) {
                    // Sends the link as an ACTION_SEND intent with the URI as data. This branch
                    // has no return, so it then also reaches the default handling below.
                    Intent i = new Intent(Intent.ACTION_SEND, uri);
                    try {
                        activity.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No app handles the link; send the user to the store instead
                        try {
                            Intent i2 = new Intent(Intent.ACTION_VIEW);
                            i2.setData(Uri.parse("market://details?id="+i.getPackage()));
                            activity.startActivity(i2);
                        } catch (Exception ee) {
                            AppLog.Logger.debug(ee);
                            Intent i2 = new Intent(Intent.ACTION_VIEW);
                            i2.setData(Uri.parse("https://play.google.com/store/apps/details?id="+i.getPackage()));
                            activity.startActivity(i2);
                        }
                    }
                }

                // Reached by http and https links, other unmatched schemes, unknown app actions
                // and the kakaolink branch. The base client decides whether the WebView loads
                // them.
                shouldWeOverride = super.shouldOverrideUrlLoading(view, url);
                return shouldWeOverride;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if(schemeListener != null) {
                    schemeListener.onReceivedError(view, errorCode, description, failingUrl);
                }
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
                // Updates the back and forward buttons from the history once each page finishes.
                // This does nothing outside BROWSER mode.
                setBrowserButtonEnable(view);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					// Writes the cookies in memory to storage so they outlast the process. On
					// older APIs this call is not made.
					CookieManager.getInstance().flush();
				}

                if(schemeListener != null) {
                    schemeListener.onPageFinished(view, url);
                }
			}
		});

        // Loaded after both clients are set, so the first page's links and progress already go
        // through them.
        webView.loadUrl(url, extraHeaders);

        // Changes the existing layout params in place and applies them again at the end so the new
        // rules take effect.
        RelativeLayout.LayoutParams params = (LayoutParams) webView.getLayoutParams();
        if(viewType == ViewType.NORMAL) {
            // An anchor id of 0 clears the ABOVE rule, so the WebView extends to the bottom with
            // no bar under it.
            params.addRule(RelativeLayout.ABOVE, 0);
        }
        else if(viewType == ViewType.INTRO_NOTICE) {
            // The notice bar is made visible and the WebView is anchored above it, so the page
            // does not draw under the buttons.
            this.findViewById(R.id.custom_webview_ll_notice_bottom).setVisibility(View.VISIBLE);
            this.findViewById(R.id.custom_webview_btn_never).setOnClickListener(clickListener);
            this.findViewById(R.id.custom_webview_btn_close).setOnClickListener(clickListener);
            params.addRule(RelativeLayout.ABOVE, R.id.custom_webview_ll_notice_bottom);
        }
        else if(viewType == ViewType.BROWSER) {
            this.findViewById(R.id.custom_webview_rl_browser_bottom).setVisibility(View.VISIBLE);

            this.browserBackButton = (ImageButton)this.findViewById(R.id.custom_webview_btn_browser_back);
            this.browserForwardButton = (ImageButton)this.findViewById(R.id.custom_webview_btn_browser_forward);
            // Both buttons start disabled because there is no history yet. onPageFinished enables
            // them later through setBrowserButtonEnable.
            this.browserBackButton.setEnabled(false);
            this.browserForwardButton.setEnabled(false);
            this.browserBackButton.setOnClickListener(clickListener);
            this.browserForwardButton.setOnClickListener(clickListener);
            this.findViewById(R.id.custom_webview_btn_browser_refresh).setOnClickListener(clickListener);
            this.findViewById(R.id.custom_webview_btn_browser_close).setOnClickListener(clickListener);
            params.addRule(RelativeLayout.ABOVE, R.id.custom_webview_rl_browser_bottom);
        }
        else if(viewType == ViewType.SUGGEST_TAG) {
            params.addRule(RelativeLayout.ABOVE, 0);
        }
        webView.setLayoutParams(params);
    }

	/**
	 * The chrome client's temporary directory is removed first, outside the try, so it is cleared
	 * even if tearing down the WebView fails.
	 */
	public void cleanUp()
	{
        if (chromeClient != null)
        {
            chromeClient.removeTempDirectory();
        }

        try
        {
            if(webView != null)
            {
                // Loading stops and the caches are cleared before the view is removed from its
                // parent. The view is detached before destroy is called.
                webView.stopLoading();
                webView.clearCache(true);
                webView.destroyDrawingCache();
                rootLayout.removeView(webView);
                webView.destroy();
                // Setting the field to null makes cleanUp safe to call again, and makes getUrl and
                // refresh do nothing after it.
                webView = null;
            }
        }
        catch(Exception e)
        {
            AppLog.Logger.error(e);
        }
	}

	public String getUrl()
	{
		// Returns the URL the WebView is showing now, which can differ from the stored url after
		// navigation. It returns null once cleanUp has run.
		String url = null;
		if(webView != null)
			url = webView.getUrl();
		return url;
	}

    /**
     * Only stores the URL. Nothing loads until refresh is called.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

	/**
	 * Loads the stored url again with the extra header, not the page being shown now, unlike
	 * reload.
	 */
	public void refresh()
    {
        Map<String, String> extraHeaders = getExtraHeaders();
        if(webView != null)
			webView.loadUrl(url, extraHeaders);
    }

    public ViewType getType()
    {
        return viewType;
    }

    public void navigateForward()
    {
        if(webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * Returns true only when a history entry was popped, so the caller can handle back itself, for
     * example by closing, when the result is false.
     */
    public boolean navigateBack()
    {
        boolean result = false;
        if(webView.canGoBack()) {
            webView.goBack();
            result = true;
        }
        return result;
    }

    public void reload()
    {
        // Reloads the page being shown now, without the extra headers that refresh sends.
        webView.reload();
    }

    /**
     * Sets each button's enabled state from the given WebView's history. For example, on the first
     * page with no history both stay disabled.
     */
    public void setBrowserButtonEnable(WebView webView)
    {
        if(browserBackButton != null && browserForwardButton != null) {
            browserBackButton.setEnabled(webView.canGoBack());
            browserForwardButton.setEnabled(webView.canGoForward());
        }
    }

    /**
     * The host activity forwards its result here so the chrome client can finish a pending file
     * choice. It does nothing before setupWebView.
     */
    public void handleImageChooser(int requestCode, int resultCode, Intent intent)
    {
        if (chromeClient != null)
        {
            chromeClient.handleImageChooseResult(requestCode, resultCode, intent);
        }
    }
}

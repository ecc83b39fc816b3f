/*
 * Wraps a WebView in a RelativeLayout and drives its setup, lifecycle and navigation.
 * initializeBrowserView builds the web view, applies stored settings, installs preset or default
 * chrome, page and download clients plus a BrowserViewClient, then adds the web view, a horizontal
 * progress bar and the GlueLoader script interface. On API 19 and later it can also hook touches
 * to shift this layout around an embedded title bar. onResume and onPause share the startJsTimer
 * flag, so cookie sync, web view pausing and JS timers toggle only in pairs. Views can be linked
 * into a parent/child tree, and destroy removes the script interface before destroying the web
 * view.
 */
package net.daum.mf.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import net.daum.mf.browser.glue.core.script.GlueLoader;
import net.daum.mf.browser.scheme.SchemeManager;
import net.daum.mf.browser.scheme.plugin.PluginManager;
import net.daum.mf.common.graphics.DipUtils;
import net.daum.mf.common.lang.reflect.MethodInvoker;

/**
 * 간편하게 웹브라우저 기능을 구현할 수 있게 지원하는 View이다. Activity, Dialog등 어디서든 View를 생성하여 간편하게 구현할
 * 수 있다.
 * 
 */
@SuppressWarnings("deprecation")
public class BrowserView extends RelativeLayout {
	/**
	 * Jelly Bean's API level, for comparisons with Build.VERSION.SDK_INT.
	 */
	public static final int SUPPORT_SDK_VERSION_EMBEDDED_VIEW_FOR_JELLYBEAN = 16;

	private String browserViewID; // BrowserView를 구분하기 위한 ID
	private BrowserViewClient browserViewClient; // WebView Lifecycle을 Hooking할 수 있는 클래스
	protected WebChromeClient chromeClient;
	protected WebViewClient webViewClient;
	protected DownloadListener downloadListener;
	private GlueLoader daumGlueLoaderJavascriptInterface; // 브라우저 자바스크립트 인터페이스
	private OnCreateContextMenuListener contextMenuListener;
	/**
	 * Set only by destroy() when a web view existed; loadUrl and the script injection methods
	 * refuse to run once it is true.
	 */
	private boolean isDestroy;
	private boolean builtInLoadingControl = true; // 기본 로딩컨트롤 사용 여부
	private boolean canZoomInOut;
	/**
	 * Resource id of the progress drawable; 0 or less means unset, and getProgressDrawable then
	 * falls back to the settings manager.
	 */
	private int progressDrawable;
	/**
	 * Cleared by sendToBackground and set by sendToForeground; while false, a new context menu
	 * listener is stored but not attached.
	 */
	private boolean foregroundState = true;
	
	/**
	 * Links maintained by addChildBrowser and removeFromTree; the child list is created lazily and
	 * stays null until the first child is added.
	 */
	private BrowserView parentBrowser;
	private Vector<BrowserView> childBrowsers;
	
	private boolean loadingState = false; // 페이지 로딩 상태
	private PhoneGapAdapter phoneGapAdapter;
	/**
	 * Guards initializeBrowserView so the web view and its clients are built at most once per
	 * instance.
	 */
	protected boolean initialized = false;

	private ProgressBar loadingProgressBar; // 기본 로딩컨트롤
	protected WebViewEx internalWebView;
	
	/**
	 * Created lazily by initBrowserPlugin only when plugin support is on and the context is an
	 * Activity; otherwise it stays null.
	 */
	protected PluginManager browserPluginManager = null;
	
	/**
	 * Must be set before initialization: it picks the web view class and decides whether the title
	 * bar touch handler is installed.
	 */
	private boolean mIgnoreKitkatTitleBar = false;
	
	/**
	 * Initializes immediately, so flags that only matter during setup, such as the built-in
	 * loading control or ignoring the title bar, cannot be applied first.
	 */
	public BrowserView(Context context) {
		this(context, true);
	}
	
	/**
	 * Passing false defers setup so the caller can configure the view and later call an
	 * initializeBrowserView overload; until then internalWebView is null and the null-checked
	 * navigation methods do nothing.
	 */
	public BrowserView(Context context, boolean initializeNow) {
		super(context);
		// -1 is MATCH_PARENT for both width and height.
		this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		this.browserViewID = null;
		if (initializeNow) {
			initializeBrowserView(context);
		}
	}

	/**
	 * Gives how far the content can scroll vertically in pixels: content height times the scale,
	 * minus the padded view height, floored at 0. Example: content 1000 at scale 1.5 gives 1500;
	 * an 800 pixel view with no padding leaves 700. Needs an initialized view.
	 */
	public int getScrollRange() {
	    int scrollRange = 0;
	    int contentHeight = (int) FloatMath.floor(internalWebView.getContentHeight() * getWebViewScale());
	    int screenHeight = getHeight() - getPaddingBottom() - getPaddingTop();
	    int scrollContentHeight = contentHeight - screenHeight;
	    if (scrollContentHeight > 0) {
	        scrollRange = scrollContentHeight;
	    }

	    return scrollRange;
	}

	/**
	 * Runs at most once. Clients already assigned before this call are reused instead of replaced
	 * by defaults, and they are installed before the web view is added; the progress bar is added
	 * after the web view so it is drawn above it.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void initializeBrowserView(Context context) {
		if (initialized) {
			return;
		} else {
			initialized = true;
		}
		
		if (this.browserViewID == null) {
			// The ID is generated once and never changes for this instance.
			this.browserViewID = UUID.randomUUID().toString();
		}

		isDestroy = false;

		// 내부 웹뷰를 생성한다.
		internalWebView = createInternalWebView(context);

		// 설정을 기존 설정값으로 업데이트한다.
		BrowserSettingsManager.getInstance().update(context.getApplicationContext(), internalWebView.getSettings());

		// 내부 웹뷰의 WebChromeClient를 설정한다.
		setDefaultWebChromeClient();
				
		// 내부 웹뷰의 WebViewClient를 설정한다.
		setDefaultWebViewClient();
		
		//내부 웹뷰의 DownloadListener를 설정한다.
		setDefaultFileDownloadListener(context);

		// 내부 BrowserViewClient를 설정한다.
		setDefaultBrowserViewClient();

		// 내부 브라우저를 추가한다.
		addView(internalWebView, -1, -1);

		// 기본 로딩컨트롤을 생성하여 추가한다.
		addLoadingProgressBar(context);
		
		// 자바스크립트 인터페이스를 등록처리한다.
		initializeBrowserJavascriptInterface(context);
		
		// KitKat 이상에서는 터치 드래그에 따라 임베디드 타이틀바를 스크롤한다.
		if (!mIgnoreKitkatTitleBar && Build.VERSION.SDK_INT >= 19) {
            // Distance in pixels a finger must travel before a move counts as a drag or a flick;
            // used only by the listener below.
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            
		    // Acts only while the web view reports an embedded title bar, and returns false except
		    // when it consumes a move, so the web view still receives every other event.
		    internalWebView.setOnTouchListener(new OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent ev) {
		            int action = ev.getAction();

		            if (internalWebView.hasEmbededTitleBar()) {
		                float y = ev.getRawY();
		                final float x = ev.getRawX();
		                final int scrollY = getScrollY();
		                final int action1 = ev.getAction();
		                final int action2 = action1 & MotionEvent.ACTION_MASK;
		                switch (action2) {
		                    case MotionEvent.ACTION_MOVE: {
		                        // Positive when the finger moves up, measured from the point
		                        // recorded on DOWN or on the previous dragged move.
		                        int deltaY = (int) (mLastMotionY - y);
		                        float deltaX = (int) Math.abs(x - mLastMotionX);
		                        int deltaY1 = (int) Math.abs(y - mLastMotionY);
		                        int c = ev.getPointerCount();
		                        // With more than one pointer the drag and flick detection is
		                        // skipped, but flags set by earlier moves still apply below.
		                        if (c > 1) {

		                        } else {
		                            // A mostly horizontal move past the slop marks a flick, which
		                            // blocks title bar dragging until the next DOWN.
		                            if (deltaX > touchSlop&& deltaX > deltaY1)
		                                currentFlickingStatus = true;
		                            if (!currentFlickingStatus) {
		                                if (!mIsBeingDragged
		                                        && // don't check if already scrolling
		                                        deltaY1 > touchSlop && deltaY1 > deltaX) {
		                                    // The slop is subtracted so the scroll does not jump:
		                                    // with a slop of 8 and a 20 pixel upward move, deltaY
		                                    // becomes 12.
		                                    if (deltaY > 0) {
		                                        deltaY -= touchSlop;
		                                    } else {
		                                        deltaY += touchSlop;
		                                    }
		                                    mIsBeingDragged = true;
		                                }
		                            }
		                        }
		                        int newScrollY;
		                        if (!currentFlickingStatus && mIsBeingDragged) {
		                            newScrollY = scrollY + deltaY;
		                            // Last positions are updated only while dragging, so before a
		                            // drag starts the delta keeps growing from the DOWN point.
		                            mLastMotionY = y;
		                            mLastMotionX = x;

		                            // This layout shifts only while the page itself is at its top;
		                            // its scroll offset is held between -getTitleBarHeight() and
		                            // 0.
		                            if (internalWebView.getScrollY() == 0) {
		                                // Past either limit the offset snaps to that limit; inside
		                                // them it moves by deltaY and the event is consumed.
		                                // Example: bar height 50, offset -20, deltaY 10 gives -10,
		                                // so scrollBy(0, 10) runs and true is returned.
		                                if (newScrollY <= -internalWebView.getTitleBarHeight()) {
		                                    if (-internalWebView.getTitleBarHeight() != scrollY) {
		                                        scrollTo(0, -internalWebView.getTitleBarHeight());
		                                    }
		                                } else if (newScrollY >= 0) {
		                                    if (getScrollY() != 0)
		                                        scrollTo(0, 0);
		                                } else {
		                                    scrollBy(0, deltaY);
		                                    return true;
		                                }
		                            } else {
		                                // Once the page has scrolled away from its top, any shift
		                                // of this layout is reset to 0.
		                                if (getScrollY() != 0)
		                                    scrollTo(0, 0);
		                            }
		                        }
		                        break;
		                    }
		                    case MotionEvent.ACTION_DOWN: {
		                        mLastMotionY = y;
		                        mLastMotionX = x;
		                        mIsBeingDragged = false;
		                        currentFlickingStatus = false;
		                        break;
		                    }
		                    case MotionEvent.ACTION_CANCEL:
		                    // UP and CANCEL end a drag but leave the flick flag set until the next
		                    // DOWN.
		                    case MotionEvent.ACTION_UP: {
		                        mIsBeingDragged = false;
		                        break;
		                    }
		                }
		            }
		            return false;
		        }

		    });
        }		
	}

    /**
     * Sets the title bar flag before delegating, because createWebView, createInternalWebView and
     * the touch hook all read it during setup; does nothing if already initialized.
     */
    public void initializeBrowserView(Context context, boolean ignoreKitkatTitleBar) {
        if (initialized) {
			return;
		} else {
				this.mIgnoreKitkatTitleBar = ignoreKitkatTitleBar;
            initializeBrowserView(context);
        }
	}
	
	/**
	 * Returns a KitKatWebView on API 19 and later unless the title bar is ignored.
	 * createInternalWebView casts the result to WebViewEx, so an override must return a WebViewEx
	 * or the cast throws ClassCastException.
	 */
	protected WebView createWebView(Context context) {
		WebView wv;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !mIgnoreKitkatTitleBar)
			wv = new KitKatWebView(context);
		else
			wv = new WebViewEx(context);
		
		return wv;
	}
	
	/**
	 * Touch tracking state kept across events by the title bar touch listener.
	 */
	boolean currentFlickingStatus;

    boolean mIsBeingDragged;

    float mLastMotionY;

    float mLastMotionX;
    int  touchSlop;
    
	/**
	 * 자바스크립트 인터페이스 핸들러를 반환한다.
	 */
	public GlueLoader getDaumGlueLoaderJavascriptInterface() {
		return daumGlueLoaderJavascriptInterface;
	}

	/**
	 * 브라우저 뷰 생성시, 자바스크립트 인터페이스를 등록처리한다.
	 */
	public void initializeBrowserJavascriptInterface(Context context) {
		// Creates the GlueLoader once and registers it under its own interface name; does nothing
		// before the web view exists or while a loader is already held.
		if (internalWebView == null)
			return;

		if (daumGlueLoaderJavascriptInterface == null) {
			daumGlueLoaderJavascriptInterface = new GlueLoader(context, this);
			internalWebView.addJavascriptInterface(
					daumGlueLoaderJavascriptInterface,
					daumGlueLoaderJavascriptInterface.getInterfaceName());
		}
	}

	/**
	 * 브라우저 뷰 제거시, 자바스크립트 인터페이스를 제거처리한다.
	 */
	public void removeBrowserJavascriptInterface() {
		// removeJavascriptInterface exists only from Honeycomb on; below that only the reset runs,
		// which still drops the loader so a later initialize builds a new one.
		if (internalWebView != null
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& daumGlueLoaderJavascriptInterface != null) {
			internalWebView.removeJavascriptInterface(daumGlueLoaderJavascriptInterface.getInterfaceName());
		}
		resetDaumGlueJsInterface();
	}
	
	/**
	 * 쿠키 동기화와 JS 타이머를 재개한다.
	 */
	public void onResume() {
		// Pairs with onPause: a second resume without a pause returns early, and the flag is set
		// only when a web view exists.
		if (startJsTimer)
			return;

		CookieSyncManager.getInstance().startSync();
		if (internalWebView != null) {
			// Below Honeycomb WebView.onResume is not public API, so it is called by name through
			// MethodInvoker.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				internalWebView.onResume();
			} else {
				MethodInvoker.invokeMethod(WebView.class, internalWebView,
						"onResume");
			}

			// resumeTimers and pauseTimers apply to every WebView in the process, not only this
			// one.
			internalWebView.resumeTimers();

			startJsTimer = true;
		}
	}

	/**
	 * JS 타이머 동작 여부
	 */
	private boolean startJsTimer = false;

	/**
	 * Any custom view is closed first, even when already paused; the rest runs only after a
	 * matching onResume.
	 */
	public void onPause() {

		hideCustomViewIfVisible();

		if (startJsTimer == false)
			return;

		CookieSyncManager.getInstance().stopSync();

		if (internalWebView != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				internalWebView.onPause();
			} else {
				MethodInvoker.invokeMethod(WebView.class, internalWebView,
						"onPause");
			}

			internalWebView.pauseTimers();

			startJsTimer = false;
		}
	}

	/**
	 * CustomView가 보여지고 있는 상태라면 닫는다.
	 */
	public boolean hideCustomViewIfVisible() {
		// Returns true whenever a custom view was showing, even if the chrome client's hide call
		// threw a NullPointerException, which is swallowed.
		boolean result = false;
		if (isVisibleCustomView()) {
			try {
				chromeClient.onHideCustomView();
			} catch (NullPointerException e) {				
			}
			result = true;
		}

		return result;
	}

	/**
	 * Closing a custom view takes priority over going back in history; returns false when neither
	 * applies, so the caller can handle the key itself.
	 */
	public boolean onBackPressed() {

		boolean handled = false;

		if (internalWebView != null) {
			if (isVisibleCustomView()) {
				chromeClient.onHideCustomView();
				handled = true;
			} else {
				if (internalWebView.canGoBack()) {
					internalWebView.goBack();
					handled = true;
				}
			}
		}

		return handled;
	}

	/**
	 * Forwards the result only to a BaseWebChromeClient, which reports whether it consumed it; any
	 * other chrome client yields false.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, android.content.Intent intent) {
		if (chromeClient instanceof BaseWebChromeClient) {
			BaseWebChromeClient bwcc = ((BaseWebChromeClient) chromeClient);
			return (bwcc.onActivityResult(requestCode, resultCode, intent));
		}
		
		return false;
	}

	public boolean isForeground() {
		return foregroundState;
	}

	public void setForeground(boolean foreground) {
		if (foreground) {
			sendToForeground();
		} else {
			sendToBackground();
		}
	}

	/**
	 * Pausing also detaches the context menu listener, so long presses show no menu while in the
	 * background.
	 */
	public void sendToBackground() {
		foregroundState = false;
		onPause();

		if (internalWebView != null) {
			internalWebView.setOnCreateContextMenuListener(null);
		}
	}

	/**
	 * Reattaches the stored context menu listener, if any, after resuming.
	 */
	public void sendToForeground() {
		foregroundState = true;
		onResume();

		if (contextMenuListener != null && internalWebView != null) {
			internalWebView.setOnCreateContextMenuListener(contextMenuListener);
		}
	}

	/**
	 * Setting the same instance again is ignored; in the background the listener is only stored
	 * and is attached later by sendToForeground.
	 */
	public void setContextMenuListener(OnCreateContextMenuListener l) {
		if (this.contextMenuListener == l)
			return;
		this.contextMenuListener = l;
		if (foregroundState && internalWebView != null) {
			internalWebView.setOnCreateContextMenuListener(l);
		}
	}

	public WebView getWebView() {
		return internalWebView;
	}

	public String getBrowserViewID() {
		return browserViewID;
	}

	public BrowserViewClient getBrowserViewClient() {
		return browserViewClient;
	}

	/**
	 * Unlike the other setters this always reassigns and reapplies, even for the same instance or
	 * null.
	 */
	public void setBrowserViewClient(BrowserViewClient browserViewClient) {
		this.browserViewClient = browserViewClient;
		if (internalWebView != null) {
			internalWebView
					.setBrowserViewClient(this.browserViewClient);
		}
	}

	public WebChromeClient getChromeClient() {
		return chromeClient;
	}

	/**
	 * Compares with equals, while the WebViewClient and DownloadListener setters compare identity;
	 * before initialization the client is only stored and setDefaultWebChromeClient installs it
	 * then.
	 */
	public void setWebChromeClient(WebChromeClient webChromeClient) {
		if (this.chromeClient == null
				|| !this.chromeClient.equals(webChromeClient)) {
			this.chromeClient = webChromeClient;
			if (internalWebView != null) {
				internalWebView
						.setWebChromeClient(this.chromeClient);
			}
		}
	}

	public WebViewClient getWebViewClient() {
		return webViewClient;
	}

	/**
	 * Before initialization the client is only stored, and setDefaultWebViewClient installs it
	 * instead of creating a BaseWebViewClient.
	 */
	public void setWebViewClient(WebViewClient webViewClient) {
		if (this.webViewClient != webViewClient) {
			this.webViewClient = webViewClient;
			if (internalWebView != null) {
				internalWebView
						.setWebViewClient(this.webViewClient);
			}
		}
	}

	public DownloadListener getDownloadListener() {
		return downloadListener;
	}

	/**
	 * Before initialization the listener is only stored, and setDefaultFileDownloadListener uses
	 * it instead of creating a BaseFileDownloadListener.
	 */
	public void setDownloadListener(DownloadListener downloadListener) {
		if (this.downloadListener != downloadListener) {
			this.downloadListener = downloadListener;
			if (internalWebView != null) {
				internalWebView.setDownloadListener(this.downloadListener);
			}
		}
	}

	/**
	 * 텍스트 선택 모드로 변경한다.
	 * 
	 * @return void 응답없음
	 */
	public void selectText() {
		BrowserUtils.selectText(internalWebView);
	}

	public void sharePage() {
		if (internalWebView != null) {
			BrowserUtils.sharePage(getContext(),internalWebView.getTitle(),internalWebView.getUrl());
		}
		
	}

	/**
	 * 브라우저 상단으로 이동한다.
	 * 
	 * @return void 응답없음
	 */
	public void gotoTop() {
		// Runs a javascript: URL in the page, so it scrolls the page document rather than this
		// layout.
		if (internalWebView != null) {
			internalWebView.loadUrl("javascript:window.scrollTo(0,0);");
		}
	}


	public boolean isLoading() {
		return loadingState;
	}

	/**
	 * 페이지 로딩 상태를 설정한다.
	 * 
	 * @param loading
	 * @return void 응답없음
	 */
	void setLoading(boolean loading) {
		// Only records the flag read by isLoading; it neither starts nor stops loading, and being
		// package-private only classes in this package can set it.
		loadingState = loading;
	}


	/**
	 * 페이지를 다시 읽어온다.
	 * 
	 * @return void 응답없음
	 */
	public void reload() {
		if (internalWebView != null) {
			internalWebView.reload();
		}
	}

	/**
	 * 페이지 로딩을 중지한다.
	 * 
	 * @return void 응답없음
	 */
	public void stopLoading() {
		if (internalWebView != null) {
			internalWebView.stopLoading();
		}
	}

	/**
	 * 페이지가 Forward가 가능한경우 Forward로 이동한다.
	 * 
	 * @return 앞으로 이동하였다면 true 그렇지 않다면 false
	 */
	public boolean goForward() {
		if (internalWebView != null && internalWebView.canGoForward()) {
			internalWebView.goForward();
			return true;
		}

		return false;
	}

	/**
	 * 페이지가 백이 가능한경우 백으로 이동한다.
	 * 
	 * @return 백으로 이동하였다면 true 그렇지 않다면 false
	 */
	public boolean goBack() {
		if (internalWebView != null && internalWebView.canGoBack()) {
			internalWebView.goBack();
			return true;
		}

		return false;
	}

	/**
	 * The script interface is removed before the web view is destroyed, and isDestroy becomes true
	 * only if a web view existed; scheme actors tied to this view are finished in every case.
	 */
	public void destroy() {
		if (internalWebView != null) {
			removeBrowserJavascriptInterface();
			internalWebView.destroy();
			isDestroy = true;
		}

		SchemeManager.getInstance().finishAllSchemeActorInBrowserView(this);
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	/**
	 * URL을 읽어온다.
	 * 
	 * @param url
	 */
	public void loadUrl(String url) {
		loadUrl(url, null);
	}
	
	/**
	 * Plugin setup runs first, even after destroy; the load itself is skipped when destroyed or
	 * uninitialized, and a NullPointerException from the web view is swallowed. A null header map
	 * selects the plain loadUrl overload.
	 */
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		initBrowserPlugin(url);
		if (internalWebView != null && !isDestroy) {
			try {
				if (additionalHttpHeaders == null) {
					internalWebView.loadUrl(url);
				} else {
					internalWebView.loadUrl(url, additionalHttpHeaders);
				}
			} catch (NullPointerException e) {
			}
		}
	}
	
	/**
	 * url 을 읽어오기 전에 브라우저 플러그인 시작한다.
	 * @param url 
	 * 
	 * @return void 응답없음 
	 */
	public void initBrowserPlugin(String url) {
		// Acts only when plugin support is on. The first call creates the manager, and only for an
		// Activity context, so with another context it stays null and is retried on each load;
		// later calls reinitialize the existing manager.
		boolean bUsing = BrowserSettingsManager.getInstance().usingBrowserPluginSupport();
		
		if (bUsing) {
			if (browserPluginManager == null) {
				if (getContext() instanceof Activity)
					browserPluginManager = new PluginManager(this, (Activity) getContext());
			} else
				browserPluginManager.reinit();
		} 
	}
	
	/**
	 * Wraps the script in setTimeout with a delay of 0 so it runs as a separate task in the page;
	 * needs an initialized view, since the web view is used without a null check.
	 */
	public void sendJavascript(String javascript) {
		internalWebView.loadUrl("javascript:window.setTimeout(function() { "
				+ javascript + " }, 0);");
	}

	/**
	 * Calls setEmbeddedTitleBar on the WebView by name through MethodInvoker rather than directly.
	 */
	@SuppressWarnings({ "unchecked" })
	@Deprecated
	public void setEmbeddedTitleBar(View title) {
		if (internalWebView != null) {
			MethodInvoker.invokeMethod(WebView.class, internalWebView,
					"setEmbeddedTitleBar", new Class[] { View.class },
					title);
		}
	}

	public boolean isBuiltInLoadingControl() {
		return builtInLoadingControl;
	}

	/**
	 * 로딩컨트롤러 사용 여부를 설정한다.
	 * 
	 * @param builtInLoadingControl
	 */
	public void setBuiltInLoadingControl(boolean builtInLoadingControl) {
		// The flag is read only when addLoadingProgressBar runs during initialization, so it must
		// be set before then; later changes leave an existing bar in place.
		if (this.builtInLoadingControl == builtInLoadingControl)
			return;

		this.builtInLoadingControl = builtInLoadingControl;
	}

	public ProgressBar getBuiltInLoadingControl() {
		return loadingProgressBar;
	}

	/**
	 * Non-positive ids count as unset and are replaced by the settings manager's value, which is
	 * then cached here.
	 */
	public int getProgressDrawable() {
		if (progressDrawable <= 0) {
			progressDrawable = BrowserSettingsManager.getInstance()
					.getProgressDrawable();
		}
		return progressDrawable;
	}

	/**
	 * Non-positive ids are ignored. The drawable is mutated before alpha 200 of 255 is applied, so
	 * the change stays on this bar's copy rather than the shared resource state.
	 */
	public void setProgressDrawable(int progressDrawable) {
		if (this.progressDrawable == progressDrawable)
			return;

		if (progressDrawable > 0) {
			this.progressDrawable = progressDrawable;

			if (this.loadingProgressBar != null) {
				this.loadingProgressBar.setProgressDrawable(getContext()
						.getResources().getDrawable(progressDrawable));
				this.loadingProgressBar.getProgressDrawable().mutate().setAlpha(
						200);
			}
		}
	}

	/**
	 * 커스텀 뷰가 나오고 있다면 true
	 */
	public boolean isVisibleCustomView() {
		// Only a BaseWebChromeClient can report a custom view; any other client counts as not
		// showing one.
		if (chromeClient instanceof BaseWebChromeClient) {
			BaseWebChromeClient bwcc = ((BaseWebChromeClient) chromeClient);
			return bwcc.isCustomViewShowing();
		}
		
		return false;
	}

	/**
	 * 버전별로 처리한다.
	 */
	public void freeMemory() {
		// From KitKat on, freeMemory is called by name through MethodInvoker instead of directly.
		if (internalWebView == null)
			return;

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			internalWebView.freeMemory();
		} else {
			MethodInvoker.invokeMethod(WebView.class, internalWebView, "freeMemory");
		}
	}
	
	public void setParentBrowser(BrowserView parent) {
		parentBrowser = parent;
	}
	
	public BrowserView getParentBrowser() {
		return parentBrowser;
	}
	
	/**
	 * Links both ways; the same child added twice appears twice in the list.
	 */
	public void addChildBrowser(BrowserView child) {
		if (childBrowsers == null)
			childBrowsers = new Vector<BrowserView>(); 
		childBrowsers.add(child);
		child.setParentBrowser(this);
	}
	
	public Vector<BrowserView> getChildBrowsers() {
		return(childBrowsers);
	}
	
	/**
	 * Children lose their parent link and this view leaves its parent's list, but its own child
	 * list is kept as is.
	 */
	public void removeFromTree() {
		if (childBrowsers != null)
			for (BrowserView cb : childBrowsers) {
				cb.setParentBrowser(null); // 자기자신이 제거되는 것이므로 부모가 없다는 사실을 자식들에게 인지시켜주고 
			}						
		if (parentBrowser != null)
			parentBrowser.childBrowsers.remove(this); // 부모로부터는 빠진다
	}
	
	/**
	 * Needs an initialized view; delegates to the WebViewEx.
	 */
	public int getVisibleTitleHeight() {
		return internalWebView.getVisibleTitleHeightImpl();
	}
	
	/**
	 * True only when the visible part equals the full title bar height.
	 */
	public boolean isFullVisibleTitleBar() {
		return (getVisibleTitleHeight() == this.internalWebView.getTitleBarHeight()) ? true : false;  
	}
	
	public PluginManager getPluginManager() {
		return (this.browserPluginManager);
	}
	
	/**
	 * 웹 페이지에서 넘어오는 Event listener의 여부를 체크해 준다. ( 현재 지원되는 Method는 devicemotion 이다. )  
	 * 
	 * @return void 응답없음 
	 */
	public void handleEventListenerMethods() {
		// Injects a script wrapping window.addEventListener and removeEventListener: a
		// devicemotion name, in any letter case, toggles the page's shake sensor object and is
		// rerouted to the _gluedevicemotion event, while other names pass through unchanged. Each
		// call wraps the current functions again.
		if (internalWebView != null && !isDestroy) {
			internalWebView.loadUrl("javascript:" +
					"(function () {" +
					" var beforeGlueAddEventListener = window.addEventListener;" +
					" var beforeGlueRemoveEventListener = window.removeEventListener;" +
					" window.addEventListener = function(n, c, b) {" +
					"    if ((typeof n) == 'string' && n.toLowerCase() == 'devicemotion') {" +
					"        daumShakeSensor.activateMotionSensor();" +
					"        beforeGlueAddEventListener('_gluedevicemotion', c, b);" +
					"    } else {" +
					"        beforeGlueAddEventListener(n, c, b);" +
					"    }" +
					" };" +
					" window.removeEventListener = function(n, c, b) {" +
					"    if ((typeof n) == 'string' && n.toLowerCase() == 'devicemotion') {" +
					"        daumShakeSensor.deactivateMotionSensor();" +
					"        beforeGlueRemoveEventListener('_gluedevicemotion', c, b);" +
					"    } else {" +
					"        beforeGlueRemoveEventListener(n, c, b);" +
					"    }" +
					" };" +
					" })();");
		}
	}
	
	/**
	 *  Daum.Glue Meta가 있다면 Glue로부터 읽어온다
	 */
	public void requestDaumGlueMeta() {
		// Collects every meta tag whose property starts with dg: and whose property and content
		// are both non-empty, and sends them as one JSON object through prompt(), so the result
		// reaches the chrome client's onJsPrompt callback behind a fixed prefix.
		if (internalWebView != null && !isDestroy) {
			internalWebView.loadUrl("javascript:" +
					"(function () {\n" +
					"   var metaList = document.getElementsByTagName('meta'), values = {};\n" +
					"   for (var i = 0;i < metaList.length;i++) {\n" +
					"       var meta = metaList[i];\n" +
					"       var p = meta.getAttribute('property'), c = meta.getAttribute('content');\n" +
					"       if (p && c && /^dg:/.test(p)) values[p] = c;\n" +
					"   }\n" +
					"   prompt('getDaumGlueMeta', 'daumglue:'+JSON.stringify(values));\n" +
					"})();");
		}
	}
	
	/**
	 * Each setPhoneGap call replaces the adapter with a new pair; the clients are only stored here
	 * and are not installed on the web view.
	 */
	private void setPhoneGapAdapter(PhoneGapAdapter adapter) {
		phoneGapAdapter = adapter;
	}
	
	/**
	 * Returns null until setPhoneGap has been called.
	 */
	public WebChromeClient getPhoneGapWebChromeClient() {
		return (phoneGapAdapter != null ? phoneGapAdapter.getWebChromeClient() : null);
	}
	
	public WebViewClient getPhoneGapWebViewClient() {
		return (phoneGapAdapter != null ? phoneGapAdapter.getWebViewClient() : null);
	}
	
	public void setPhoneGap(WebViewClient wvClient, WebChromeClient wcClient) {
	   setPhoneGapAdapter(new PhoneGapAdapter(wvClient, wcClient));
	}
	
	/**
	 * 더 이상 사용하지 않는다.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public WebViewEventListener getWebViewEventListner() {
		// Always returns null; the matching setter below ignores its argument.
		return null;
	}
	
	/**
	 * 더 이상 사용하지 않는다.
	 * 
	 * @deprecated
	 * @param listener
	 */
	@Deprecated
	public void setWebViewEventListner(WebViewEventListener listener) {
		
	}
	
	/**
	 * Overrides the scale used by getScrollRange; setting 0 makes the next getWebViewScale read
	 * the web view's scale again.
	 */
	public void setWebViewScale(float scale) {
	    this.webViewScale = scale;
	}
	
	private float webViewScale;
	
    /**
     * Caches the first web view scale read while the field is 0; later zoom changes are seen only
     * after the field is reset to 0.
     */
    public float getWebViewScale() {
        if (internalWebView != null && webViewScale == 0) {
            webViewScale = internalWebView.getScale();
        }
        
        return this.webViewScale;
    }
	
	/**
	 * Skipped when the built-in control is off. On any exception the control is switched off, so
	 * isBuiltInLoadingControl reports false afterwards.
	 */
	private void addLoadingProgressBar(Context context) {
		
		if (false == builtInLoadingControl)
			return;
		
		// 기본 로딩컨트롤을 생성하여 추가한다.
		try {
			// Horizontal style with a maximum of 100, matching the 0 to 100 progress values
			// WebChromeClient reports.
			this.loadingProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			
			this.loadingProgressBar.setId(android.R.id.progress);
			this.loadingProgressBar.setIndeterminate(false);
			this.loadingProgressBar.setBackgroundDrawable(null);
			
			if (progressDrawable > 0) {
				loadingProgressBar.setProgressDrawable(getResources().getDrawable(progressDrawable));
				loadingProgressBar.getProgressDrawable().mutate().setAlpha(200);
			}
			
			this.loadingProgressBar.setMax(100);
			
			// Hidden until something shows it; spans the full width because it is added with a
			// width of -1.
			this.loadingProgressBar.setVisibility(GONE);
			
			addView(this.loadingProgressBar, -1, DipUtils.fromHighDensityPixel(10));
			
		} catch (Exception e) {
			setBuiltInLoadingControl(false);
		}
	}
	
	
	
	/**
	 * Sets the id, overlay scroll bars and, below API 17, trackball mapping; the title bar flag is
	 * passed on so the view knows whether to use it.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private WebViewEx createInternalWebView(Context context) {
		WebViewEx wv = (WebViewEx) createWebView(context);
		
		wv.setIgnoreKitkatTitleBar(mIgnoreKitkatTitleBar);
		wv.setId(android.R.id.content);
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.setScrollbarFadingEnabled(true);
		
		if (Build.VERSION.SDK_INT < 17) {
			wv.setMapTrackballToArrowKeys(false);
		}
		
		wv.setVerticalScrollbarOverlay(true);
		wv.setHorizontalScrollbarOverlay(true);
		
		return wv;
	}
	
	/**
	 * BrowserViewClient 설정하고 리스너를 연결한다. 
	 */
	private void setDefaultBrowserViewClient() {
		// Keeps a client assigned before initialization, otherwise creates a default, and always
		// routes through setBrowserViewClient so the web view receives it.
		if (this.browserViewClient == null)
			this.browserViewClient = new BrowserViewClient();
		
		setBrowserViewClient(this.browserViewClient);
	}
	
	private void setDefaultFileDownloadListener(Context context){
		// A listener assigned before initialization is kept; otherwise a BaseFileDownloadListener
		// is created.
		if(downloadListener == null)
			downloadListener = new BaseFileDownloadListener(context);
		
		internalWebView.setDownloadListener(downloadListener);
	}
	
	/**
	 * BaseWebViewClient 설정하고 리스너를 연결한다. 
	 */
	private void setDefaultWebViewClient() {
		if (webViewClient == null)
			webViewClient = new BaseWebViewClient(this);
		
		internalWebView.setWebViewClient(webViewClient);
	}


	/**
	 * BaseWebChromeClient 설정하고 리스너를 연결한다.
	 */
	private void setDefaultWebChromeClient() {
		if (chromeClient == null)
			chromeClient = new BaseWebChromeClient(this);
		
		internalWebView.setWebChromeClient(chromeClient);
	}
		
	/**
	 * Resets the loader before dropping it, so initializeBrowserJavascriptInterface creates and
	 * registers a fresh one next time.
	 */
	private void resetDaumGlueJsInterface() {
		if (daumGlueLoaderJavascriptInterface != null) {
			daumGlueLoaderJavascriptInterface.reset();
			daumGlueLoaderJavascriptInterface = null;
		}
	}
	
	/**
	 * Plain holder for the client pair passed to setPhoneGap.
	 */
	static class PhoneGapAdapter {
		private WebViewClient webViewClient;
		private WebChromeClient webChromeClient;
		
		public PhoneGapAdapter(WebViewClient webViewClient, WebChromeClient webChromeClient) {
			this.webViewClient = webViewClient;
			this.webChromeClient = webChromeClient;
		}

		public WebViewClient getWebViewClient() {
			return webViewClient;
		}
		
		
		public WebChromeClient getWebChromeClient() {
			return webChromeClient;
		}
	}
}

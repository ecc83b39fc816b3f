/*
 * Hosts an account-processing web page in a WebView and turns custom-scheme links from that page
 * into app actions. onCreate reads the title and url extras written by newIntent, registers a
 * session callback and loads the page; shouldOverrideUrlLoading then intercepts dortalor: links,
 * but only while the page shown is on a kakao.com host. Nested screens are started with request
 * code 10000. A child that ends through returnBrowserUrl hands back type RESULT_CLOSE_ALL, and
 * handleResultAccountProcess passes it on by calling returnBrowserUrl again, so a chain of these
 * screens closes one after another. The callback added in onCreate is removed in onDestroy.
 */
package com.sylafen.KimGiSa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.kakao.auth.AuthType;
import com.kakao.auth.Session;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.WebViewSchemeAction;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.view.webview.BaseWebChromeClient;
import com.sylafen.KimGiSa.view.webview.BaseWebViewClient;
import com.sylafen.KimGiSa.view.webview.CustomWebView;

import java.util.Locale;

public class AccountProcessActivity extends BaseNaviActivity {

	/**
	 * 결과값 타입
	 */
	public static final int RESULT_CLOSE_ALL = 20000;

	private String url;
	/** 메인 웹뷰 */
	WebView webView;

	private ViewGroup rootView;

	/**
	 * Holds the return_url query parameter of the latest reqAccessToken link.
	 */
	String returnUrl;
	/**
	 * Kept in a field so onDestroy removes the same instance that onCreate added.
	 */
	private SessionCallback sessionCallback;
	
	/**
	 * 인텐트 데이터 생성 (요청 화면 이동 전용)
	 * @param title 타이틀
	 * @param url 계정처리 URL
	 */
	public static Intent newIntent(String title, String url) {
		// Uses the application context, so any caller can build it; "title" and "url" are the keys
		// onCreate reads back.
		Intent intent = new Intent(GlobalApplication.getContext(), AccountProcessActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		return intent;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_account_process);

		if (getIntent() != null) {
			// 계정처리 URL 추출
			String title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");

			setToolbarTitle(title);
			setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} else {
			ToastUtil.toast(R.string.msg_account_info_fail);
			finish();
		}

		rootView = (ViewGroup)findViewById(R.id.account_process_rl_root);

		// 카카오 로그인 콜백 등록
		sessionCallback = new SessionCallback(this);
		// The callback is added before checkAndImplicitOpen so it is already registered when that
		// check runs.
		Session.getCurrentSession().addCallback(sessionCallback);
		Session.getCurrentSession().checkAndImplicitOpen();
		
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.account_process_pb);
		// The cast requires the layout to declare a CustomWebView at account_process_wv, otherwise
		// it throws ClassCastException.
		webView = (CustomWebView)findViewById(R.id.account_process_wv);
		webView.setDrawingCacheEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new BaseWebChromeClient(this, progressBar) {
			@Override
			public void onCloseWindow(WebView webView) {
				// A page asking to close its window (window.close()) ends this screen.
				finish();
			}
		});
		webView.setWebViewClient(new BaseWebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri;
				// A URL that fails to parse is handed back to the WebView to load normally by
				// returning false.
				try {
					// 외부 명령 URL 처리
					uri = Uri.parse(url);
					AppLog.Logger.debug("uri : " + uri);
				} catch (Exception e) {
					AppLog.Logger.error(e);
					return false;
				}
				// Only the dortalor scheme is treated as a command: the host is the action name
				// and the query parameters are its arguments.
				if ("dortalor".equals(uri.getScheme())) {
					// 카카오 네비게이션 스킴 체크
					String action = uri.getHost();
					// Commands count only when the page shown is on kakao.com or a subdomain;
					// otherwise false lets the WebView load the link as an ordinary URL.
					if (!isKakaoPage(webView.getUrl())) {
						return false;
					}
					if ("reqAccessToken".equals(action)) {
						returnUrl = uri.getQueryParameter("return_url");
						// onActivityResult offers results to the Session first, so results it
						// handles never reach the request-code switch.
						Session.getCurrentSession().open(AuthType.KAKAO_TALK, AccountProcessActivity.this);
						return true;
					} else if (WebViewSchemeAction.OPEN_URL.getAction().equals(action)) {
						// URL 표시
						final String page = uri.getQueryParameter("page");
						String where = uri.getQueryParameter("where");
						String mode = uri.getQueryParameter("action");
						String title = uri.getQueryParameter("title");

						// Example: where=browser&action=close&page=P opens P with ACTION_VIEW and
						// closes this screen; action=closeAll returns P to the caller; any other
						// where opens P in a nested screen. where=browser with another action does
						// nothing but still consumes the link.
						if ("browser".equals(where)) {
							if ("close".equals(mode)) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
								finish();
							} else if ("closeAll".equals(mode)) {
								returnBrowserUrl(page);
							}
						} else {
							// Request code 10000 is the one onActivityResult routes to
							// handleResultAccountProcess.
							startActivityForResult(AccountProcessActivity.newIntent(title, page), 10000);
						}
						return true;
					} else if (WebViewSchemeAction.CLOSE.getAction().equals(action)) {
						// 현재 액티비티 닫기
						setResult(Activity.RESULT_OK, new Intent());
						finish();
					} else if (WebViewSchemeAction.CLOSE_ALL.getAction().equals(action)) {
						// A null browser_url still closes the whole chain, just without a URL
						// attached.
						returnBrowserUrl(null);
						return true;
					}
				}
				// Anything not returned above, including every non-dortalor URL, falls through to
				// BaseWebViewClient.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				//errorCode ex -6 : ERROR_CONNECT, -2 : ERROR_HOST_LOOKUP, -12 : ERROR_BAD_URL
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
		webView.loadUrl(url);
	}


	@Override
	protected void onDestroy() {
		// The WebView is detached from rootView before destroy(). Exceptions are only logged, so
		// the callback removal and super.onDestroy still run.
		try {
			if (webView != null) {
				webView.stopLoading();
				webView.clearCache(true);
				webView.destroyDrawingCache();

				rootView.removeView(webView);
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
			AppLog.Logger.error(e);
		}

		// 카카오 콜백 해제
		Session.getCurrentSession().removeCallback(sessionCallback);

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the Session handles the result, the method returns early and super.onActivityResult
		// is skipped.
		if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		switch (requestCode) {
			case 10000:
				handleResultAccountProcess(resultCode, data);
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 계정처리 결과처리
	 * @param resultCode 계정처리 결과값
	 * @param data 결과 데이터
	 */
	public void handleResultAccountProcess(int resultCode, Intent data) {
		// Only RESULT_OK with type RESULT_CLOSE_ALL acts. Example: a child returns type 20000 with
		// browser_url U, so this screen returns U in the same way and finishes, passing U up the
		// chain.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (data.getIntExtra("type", -1)) {
				case RESULT_CLOSE_ALL:
					returnBrowserUrl(data.getStringExtra("browser_url"));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 브라우저에서 열 URL을 결과로 돌려주고 Activity를 종료한다.
	 * @param url 브라우저에서 열 URL
	 */
	private void returnBrowserUrl(String url) {
		Intent intent = new Intent();
		// This type value is what makes a parent AccountProcessActivity pass the result on in
		// turn.
		intent.putExtra("type", RESULT_CLOSE_ALL);
		intent.putExtra("browser_url", url);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 페이지 URL의 호스트가 kakao.com 도메인인지 확인한다.
	 * @param pageUrl 현재 페이지 URL
	 */
	private static boolean isKakaoPage(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		String host = Uri.parse(pageUrl).getHost();
		if (host == null) {
			return false;
		}
		// Locale.US keeps lower-casing the same on every device locale. The leading dot in
		// endsWith lets m.kakao.com pass and makes notkakao.com fail.
		host = host.toLowerCase(Locale.US);
		return host.equals("kakao.com") || host.endsWith(".kakao.com");
	}

}

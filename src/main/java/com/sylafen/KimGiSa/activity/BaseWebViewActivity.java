/*
 * Shows the page named by the intent's url extra in a WebView, reusing the account-process layout
 * inside the BaseNaviActivity content area. It intercepts no custom-scheme links: navigation goes
 * through a plain BaseWebViewClient, and a page closing its window finishes the screen.
 */
package com.sylafen.KimGiSa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.view.webview.BaseWebChromeClient;
import com.sylafen.KimGiSa.view.webview.BaseWebViewClient;
import com.sylafen.KimGiSa.view.webview.CustomWebView;

/**
 * 웹뷰 화면
 */
public class BaseWebViewActivity extends BaseNaviActivity {
	/** 메인 웹뷰 */
	protected WebView webView;

	/** 프로그래스 바 */
	private ProgressBar progressBar;
	/** URL 주소 */
	private String url;

	/**
	 * 인텐트 데이터 생성
	 * @param url 열 URL
	 */
	public static Intent newIntent(String url) {
		// Uses the application context; "url" is the key onCreate reads back.
		Intent intent = new Intent(GlobalApplication.getContext(), BaseWebViewActivity.class);
		intent.putExtra("url", url);
		return intent;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_account_process);

		if (getIntent() != null) {
			// URL 추출
			url = getIntent().getStringExtra("url");
		} else {
			ToastUtil.toast(R.string.msg_url_vaidation_fail);
			finish();
		}

		// The layout must declare a CustomWebView at account_process_wv, otherwise the cast throws
		// ClassCastException.
		webView = (CustomWebView)findViewById(R.id.account_process_wv);
		webView.setDrawingCacheEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Pages may open windows through JavaScript; a window.close() request reaches
		// onCloseWindow and finishes the activity.
		webView.setWebChromeClient(new BaseWebChromeClient(this, progressBar) {
			@Override
			public void onCloseWindow(WebView webView) {
				finish();
			}
		});
		webView.setWebViewClient(new BaseWebViewClient());
		
		webView.loadUrl(url);
	}
}

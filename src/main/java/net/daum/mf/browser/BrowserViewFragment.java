/*
 * Hosts one BrowserView inside a support-library Fragment and passes the fragment's lifecycle on
 * to it. onCreateView builds a new view, destroying any earlier one, and loads the URL argument if
 * one was given. onResume, onPause and setMenuVisibility resume or pause the view, onLowMemory
 * frees its memory and onDestroy destroys it. Activity results go to the view first. Every
 * override except setMenuVisibility uses browserView without a null check, so each relies on
 * onCreateView having run.
 */
package net.daum.mf.browser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BrowserViewFragment extends Fragment {
	/**
	 * 파라미터 URL
	 */
	public static final String URL = "url";
	
	protected BrowserView browserView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 하드웨어 가속을 켠다.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		// A view kept from an earlier onCreateView is destroyed before it is replaced, so the
		// fragment holds one live BrowserView at a time.
		if(browserView != null) {
			browserView.destroy();
		}
		browserView = new BrowserView(activity);

		// 파라미터로 URL 이 넘어었다면 로딩을 한다.
		final Bundle args = this.getArguments();
		if(args != null) {
			String url = args.getString(URL);
			// isEmpty treats both null and an empty string as no URL, so a missing key loads
			// nothing.
			if(!TextUtils.isEmpty(url)) {
				browserView.loadUrl(url);
			}
		}
		
		return browserView;
	}
	
	@Override
	public void onResume() {
		browserView.onResume();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		browserView.onPause();
		super.onPause();
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Visibility acts as a second pause/resume signal: a hidden fragment pauses its view and a
		// shown one resumes it. The null checks are needed because this call can arrive before
		// onCreateView.
		if(menuVisible) {
			if(browserView != null) {
				browserView.onResume();
			}
		} else {
			if(browserView != null) {
				browserView.onPause();
			}
		}
		super.setMenuVisibility(menuVisible);
	}
	
	@Override
	public void onLowMemory() {
		browserView.freeMemory();
		super.onLowMemory();
	}
	
	@Override
	public void onDestroy() {
		browserView.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The BrowserView gets the result first, and Fragment's default handling runs only when
		// the view reports the result as not its own.
		if(!browserView.onActivityResult_2(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Fragment 에 매달린 BrowserView 를 돌려준다.
	 */
	public BrowserView getBrowserView() {
		return browserView;
	}
}

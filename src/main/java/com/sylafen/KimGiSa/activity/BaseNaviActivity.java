/*
 * Base activity for navigation screens: a shared toolbar over one content container, with helpers
 * for the toolbar, keyboard, progress dialog and alerts. onCreate loads activity_base, installs
 * base_toolbar as the support action bar and finds base_content. Subclasses must call
 * super.onCreate before inflateContentLayout or any toolbar setter, because those use toolbar and
 * contentContainer. onResume and onPause set isTopActivity, open and close a KInsightManager
 * session, record the current activity, and start voice wake-up search or cancel voice search
 * after a delay. The progress dialog fields are guarded by one static lock shared across every
 * instance.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.UI.Activity.KNBaseActivity;
import com.kakao.DortaLorSDK.UI.Activity.KNNaviActivity;
import com.kakao.DortaLorSDK.UI.Activity.KNRouteInfoActivity;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.VoiceRecognitionManager;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FontUtil;
import com.sylafen.KimGiSa.util.StatusBarUtil;

/**
 * 네비 화면 공통 Activity
 * (Toolbar + Content View 한개)
 */
public class BaseNaviActivity extends KNBaseActivity {
	/** 진행바 다이얼로그 */
	private ProgressDialog progressDialog;
	/** 애니메이션 객체 */
	AnimationDrawable progressAnimation;
	/** 클래스 동기화 객체 */
	private static final Object lock = new Object();
	/** 액션바 */
	androidx.appcompat.widget.Toolbar toolbar;

	/** Content 컨테이너 */
	ViewGroup contentContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through the overridden setContentView below, which already assigns toolbar when the
		// layout contains base_toolbar.
		setContentView(R.layout.activity_base);
		FontUtil.setGlobalFont(getWindow().getDecorView(), 0);
		StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.base_bg_color));

		// 액션바 세팅
		toolbar = (androidx.appcompat.widget.Toolbar)findViewById(R.id.base_toolbar);
		// Zero insets let the custom toolbar content start at the left edge; the height comes from
		// toolbar_height rather than from the layout.
		toolbar.setContentInsetsAbsolute(0, 0);
		ViewGroup.LayoutParams params = toolbar.getLayoutParams();
		params.height = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
		toolbar.setLayoutParams(params);

		// The activity label is the default title until a subclass calls setToolbarTitle again.
		setToolbarTitle(getTitle().toString());
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// The built-in title is hidden because toolbar_tv_title inside the toolbar shows the
			// text instead.
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		// 레이아웃 리소스 반영
		contentContainer = (ViewGroup)findViewById(R.id.base_content);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// A screen whose own layout carries base_toolbar gets that one as the toolbar.
		View ownToolbar = findViewById(R.id.base_toolbar);
		if (ownToolbar != null) toolbar = (androidx.appcompat.widget.Toolbar)ownToolbar;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the intent that first created the
		// activity instead of the newest one.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isTopActivity stays true from here until onPause clears it.
		isTopActivity = true;

		KInsightManager.getInstance().openSession();

		// 현재 액티비티 기록
		GlobalApplication.setCurrentActivity(this);

		// DestinationInfoActivity 이외의 화면에서 VoiceSearchForWakeUp 시작
		if (!(this instanceof DestinationInfoActivity)) {
			VoiceRecognitionManager.getInstance().startVoiceSearchForWakeUp(getClass().getSimpleName());
		}
	}

	@Override
	protected void onPause() {
		// Closes the session that onResume opened, before super.onPause runs.
		KInsightManager.getInstance().closeSession();

		super.onPause();
		isTopActivity = false;

		// The check runs 500 ms after the pause, so it sees whichever activity is last in
		// KNGlobalDef.actList at that moment rather than at pause time.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 백그라운드 진입 시 또는 RouteInfo, Navi, WebView 화면이 최상단일 때 KakaoNavi음성인식 취소
				if (KNGlobalDef.isForeground()) {
					// Voice search survives only if the app is in the foreground and the last
					// listed activity is not KNRouteInfoActivity, KNNaviActivity or
					// WebViewActivity. An empty list or background state cancels it.
					if (KNGlobalDef.actList.size() > 0) {
						Activity activity = KNGlobalDef.actList.get(KNGlobalDef.actList.size() - 1);
						if (!(activity instanceof KNRouteInfoActivity) && !(activity instanceof KNNaviActivity) && !(activity instanceof WebViewActivity)) {
							return;
						}
					} else {
						return;
					}
				}
				VoiceRecognitionManager.getInstance().cancelVoiceSearch();
			}
		}, 500);
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return super.onSupportNavigateUp();
	}

	/**
	 * Content View 삽입
	 * @param resourceId 레이아웃 ID
	 */
	protected final void inflateContentLayout(int resourceId) {
		// The view is inflated without a parent, so addView gives it contentContainer's default
		// layout params. The font is applied before the view joins the hierarchy.
		View view = getLayoutInflater().inflate(resourceId, null);
		FontUtil.setGlobalFont(view, 0);
		contentContainer.addView(view);
	}

	/**
	 * 액션바 표시 여부 설정
	 */
	public void setToolBarVisibility(boolean visible) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (visible) {
				actionBar.show();
			} else {
				actionBar.hide();
			}
		}
	}

	/**
	 * 좌측 이미지 버튼 설정
	 *
	 * @param drawableRes 이미지 버튼 이미지 리소스
	 * @param clickListener 이미지 버튼 클릭 리스너
	 */
	public void setToolbarLeftImageButton(int drawableRes, View.OnClickListener clickListener) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// Turns off the action bar's own up arrow so only toolbar_btn_left acts as back. The
			// title's margins are zeroed because the button now takes the left side.
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		final ImageButton backBtn = (ImageButton)toolbar.findViewById(R.id.toolbar_btn_left);
		TextView titleTv = (TextView)toolbar.findViewById(R.id.toolbar_tv_title);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)titleTv.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		titleTv.setLayoutParams(params);
		backBtn.setImageResource(drawableRes);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(clickListener);
	}

	/**
	 * Hiding the button gives the title a left margin of toolbar_title_left_margin. Showing it
	 * sets the margin back to zero, as setToolbarLeftImageButton does.
	 */
	public void setToolbarLeftButtonVisiblity(boolean visible) {
		final ImageButton backBtn = (ImageButton)toolbar.findViewById(R.id.toolbar_btn_left);
		TextView titleTv = (TextView)toolbar.findViewById(R.id.toolbar_tv_title);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)titleTv.getLayoutParams();
		if (visible) {
			params.setMargins(0, 0, 0, 0);
			titleTv.setLayoutParams(params);
			backBtn.setVisibility(View.VISIBLE);
		} else {
			params.setMargins(getResources().getDimensionPixelOffset(R.dimen.toolbar_title_left_margin), 0, 0, 0);
			titleTv.setLayoutParams(params);
			backBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 우측 텍스트 버튼 설정
	 * @param text 텍스트 버튼 텍스트
	 * @param listener 클릭 리스너
	 */
	public void setToolbarRightTextButton(String text, View.OnClickListener listener) {
		Button button = (Button)toolbar.findViewById(R.id.toolbar_btn_right);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// A null listener keeps whatever listener the button already had.
		if (listener != null) {
			button.setOnClickListener(listener);
		}
	}

	/** 툴바 타이틀 텍스트 */
	public void setToolbarTitle(String title) {
		// Searches the whole window, not only toolbar, for the title view.
		TextView titleTv = (TextView)findViewById(R.id.toolbar_tv_title);
		titleTv.setText(title);
	}

	/** 툴바 오른쪽 버튼 */
	public Button getToolbarRightButton() {
		return (Button)toolbar.findViewById(R.id.toolbar_btn_right);
	}

	/**
	 * 현재 화면을 다른 화면으로 대치한다.
	 *
	 * @param intent 이동할 화면
	 */
	public void replaceActivity(Intent intent) {
		// The next screen starts before finish, and overridePendingTransition(0, 0) then
		// suppresses the animation, so the swap shows no transition.
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 시스템 키보드를 내린다.
	 *
	 * @param view 윈도우 토큰을 가진 뷰
	 */
	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 시스템 키보드를 올린다.
	 *
	 * @param view 포커스를 부여 받는 뷰
	 */
	public void showKeyboard(final View view) {
		view.requestFocus();
		// Focus is requested at once, but the keyboard is toggled 100 ms later on the application
		// handler. toggleSoftInput flips the current state, so it shows the keyboard only if it is
		// hidden at that moment.
		GlobalApplication.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 100);
	}

	/** 진행바 다이얼로그를 시작한다 */
	public void showProgressDialog() {
		// A call while a dialog already exists does nothing. The lock is static, so every instance
		// of this class and its subclasses shares it.
		synchronized (lock) {
			if (progressDialog == null) {
				// 레이아웃을 불어온다.
				View layout = LayoutInflater.from(this).inflate(R.layout.layout_progress, null, false);
				ImageView progressImage = (ImageView)layout.findViewById(R.id.progress_iv);
				progressAnimation = (AnimationDrawable)progressImage.getBackground();
				// 진행바 다이얼로그를 생성한다.
				progressDialog = new ProgressDialog(this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.getWindow().setGravity(Gravity.CENTER);
				progressDialog.setCancelable(false);
				// When the activity is finishing, the dialog is kept but not shown, so
				// isShowingProgressDialog reports true until hideProgressDialog runs.
				if (!isFinishing()) {
					progressDialog.show();
					progressDialog.setContentView(layout);
					// 애니메이션을 시작한다.
					progressImage.post(new Runnable() {
						public void run() {
							// The start is deferred through post(); the null check covers a
							// hideProgressDialog that clears the field before the posted task
							// runs.
							if (progressAnimation != null) {
								progressAnimation.start();
							}
						}
					});
				}
			}
		}
	}

	/** 진행바 다이얼로그를 종료한다 */
	public void hideProgressDialog() {
		synchronized (lock) {
			// Dismissal is skipped while finishing, but both fields are cleared in every case, so
			// the next showProgressDialog builds a new dialog.
			if (!isFinishing()) {
				if (progressAnimation != null) {
					progressAnimation.stop();
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			// 초기화
			progressAnimation = null;
			progressDialog = null;
		}
	}

	/** 진행바 다이얼로그가 실행 중인지 리턴한다 */
	public boolean isShowingProgressDialog() {
		synchronized (lock) {
			// Reports whether a dialog object exists, not whether it is actually on screen.
			return progressDialog != null ? true : false;
		}
	}

	/** 앱 종료 */
	public void shutdownApp() {
		KInsightManager.getInstance().closeSession();
		finish();
		// The session is closed and this screen finished before GlobalApplication is asked to shut
		// down.
		GlobalApplication.shutdownDortaLor();
	}

	/**
	 * 네트워크 체크 알림창
	 */
	public void showCheckNetworkAlert() {
		// setCancelable(false) on the returned dialog means back cannot dismiss it; only its
		// button closes it.
		DialogUtil.showAlertTwoButtonDialog(this, getString(R.string.msg_error_network_connection_check),
				getString(R.string.label_confirm), null, null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, null).setCancelable(false);
	}

	/**
	 * 일반 알림창
	 * @param message 메시지
	 */
	public void showAlertDialog(String message) {
		DialogUtil.showAlertDialog(this, null, message, getString(R.string.label_confirm), null).setCancelable(false);
	}

	@Override
	public void shutdownDortaLor() {
		// Confirm and cancel both call shutdownApp, so the app shuts down on either path.
		DialogUtil.showAlertDialog(BaseNaviActivity.this, getString(R.string.msg_termination_dortalor), null, getString(R.string.label_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				shutdownApp();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				shutdownApp();
			}
		});
	}
}

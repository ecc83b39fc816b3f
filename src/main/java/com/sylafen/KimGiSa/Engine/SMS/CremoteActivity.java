/*
 * Handles deep links that launch the app. onCreate sorts the incoming URI by scheme and host, and
 * each accepted request goes one of three ways. It can rebuild the URI into a "dortalor" navigate
 * form, pass it through the validators and send it to a server auth call. It can go straight to
 * the intro or main screen. Or it can close the app. The uri field is shared by every step and is
 * rewritten along the way, so whichever screen starts last receives the latest URI as its intent
 * data. Every path ends by finishing this activity, so it never stays on screen.
 */
package com.sylafen.KimGiSa.Engine.SMS;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager;
import com.kakao.DortaLorSDK.Engine.GPS.KNKATEC;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSGuidanceManager;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.activity.ExternalIntroActivity;
import com.sylafen.KimGiSa.activity.IntroActivity;
import com.sylafen.KimGiSa.activity.LoginActivity;
import com.sylafen.KimGiSa.activity.MainActivity;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.KakaoSDKSchemeAction;
import com.sylafen.KimGiSa.constants.NaviType;
import com.sylafen.KimGiSa.constants.SchemeAction;
import com.sylafen.KimGiSa.constants.SchemeType;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.data.model.KakaoSdkSchemeValidator;
import com.sylafen.KimGiSa.data.model.NaviSchemeValidator;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.NaviManager;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.auth.AuthApiRequest;
import com.sylafen.KimGiSa.preference.PushPreference;
import com.sylafen.KimGiSa.util.AdIdLoadTask;
import com.sylafen.KimGiSa.util.AppLog.Logger;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.SchemeUtil;
import com.sylafen.KimGiSa.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works as a pass-through activity that only routes: it reads the incoming intent once, may wait
 * for an ad-id task and an API callback, and then starts another activity or shows a toast before
 * finishing.
 */
public class CremoteActivity extends Activity {
	/**
	 * Holds the URI being worked on. It starts as the intent data and is replaced by the rebuilt
	 * navigate URI, the server-replaced "param" value and the appended conn_info, so the order of
	 * those assignments decides what later steps read.
	 */
	Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uri = getIntent().getData();
		Logger.debug("===== URI : " + uri);
		Logger.debug("===== Intent : " + getIntent().toString());
		if (uri != null) {
			String scheme = uri.getScheme();
			// The host falls back to an empty string so that the equalsIgnoreCase checks below can
			// run on URIs with no host; an empty host matches no action and ends in finish().
			String host = uri.getHost() != null ? uri.getHost() : "";
			String decodeUrl = null;
			try {
				// The decoded string is used only for logging and as the Crashlytics "scheme" key;
				// routing below always reads the raw uri, so a failed decode leaves decodeUrl null
				// and changes nothing else.
				decodeUrl = URLDecoder.decode(uri.toString(), "UTF-8");
				Crashlytics.setString("scheme", decodeUrl);
			} catch (UnsupportedEncodingException e) {
				Logger.debug(e);
			}
			Logger.debug("===== decode URI : " + decodeUrl);
			Logger.debug("===== decode URI getQuery : " + uri.getQuery());
			Logger.debug("===== decode URI getScheme : " + uri.getScheme());
			Logger.debug("===== decode URI getAuthority : " + uri.getAuthority());
			Logger.debug("===== decode URI getHost : " + uri.getHost());
			Logger.debug("===== decode URI getUserInfo : " + uri.getUserInfo());
			if ("dortalor".equalsIgnoreCase(scheme)) {
				if (host.equalsIgnoreCase(SchemeAction.NAVIGATE.getAction())) {
					NaviManager.getInstance().setNaviType(NaviType.B2B);
					handleNavigate(SchemeType.KAKAO_NAVI);
				} else if (host.equalsIgnoreCase(SchemeAction.DOWNLOAD_TAG.getAction())) {
					// A share tag needs a non-empty shared_id; without one the user gets a toast
					// and nothing is recorded or launched.
					if (!TextUtils.isEmpty(uri.getQueryParameter("shared_id"))) {

						KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SAVE_DESTINATION_TYPE, KInsightAttributeValue.SAVE_DESTINATION_TYPE_FROM_SHARE);
						KInsightManager.getInstance().addEvent(KInsightEvent.SAVE_DESTINATION);
						KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SHARE_INOUT, KInsightAttributeValue.SHARE_INOUT_IN);
						KInsightManager.getInstance().addEvent(KInsightEvent.SHARE);

						Activity activity = GlobalApplication.getCurrentActivity();
						String connInfo = PushPreference.getInstance().getConnInfo();
						// With no foreground activity, the recent guidance file is deleted and
						// control falls through to startIntroActivity. With an activity but a null
						// connInfo, it also falls through to the intro; only the logged-in case
						// reaches the guidance check.
						if (activity == null) {
							NavigationUtil.deleteRecentGuidanceFile();
						} else if (connInfo != null) {
							boolean isDNow = KNDGuidanceManager.getInstance().nowGuiding;
							boolean isSNow = KNSGuidanceManager.getInstance().nowGuiding;

							// Opening a shared tag is refused while either guidance manager
							// reports nowGuiding, so an active drive is not replaced by the main
							// screen.
							if (isDNow || isSNow) {
								showErrorAndFinish(getString(R.string.msg_share_tag_driving_fail));
								return;
							}
							startMainActivity();
							return;
						}
						startIntroActivity();
					} else {
						ToastUtil.toast(R.string.msg_share_tag_default_param_fail);
						CremoteActivity.this.finish();
					}
				} else if (host.equalsIgnoreCase(SchemeAction.START_APP.getAction())) {
					launchApp();
				} else if (host.equalsIgnoreCase(SchemeAction.CLOSE_APP.getAction())) {
					closeApp();
				} else if (host.equalsIgnoreCase(SchemeAction.SHOW_DOWNLOAD_DLC.getAction())) {
					// Follows the same three-way check as the share tag, but both surviving
					// branches call launchApp, so the guidance check only decides whether an error
					// toast is shown instead.
					Activity activity = GlobalApplication.getCurrentActivity();
					String connInfo = PushPreference.getInstance().getConnInfo();
					if (activity == null) {
						NavigationUtil.deleteRecentGuidanceFile();
					} else if (connInfo != null) {
						boolean isDNow = KNDGuidanceManager.getInstance().nowGuiding;
						boolean isSNow = KNSGuidanceManager.getInstance().nowGuiding;

						if (isDNow || isSNow) {
							showErrorAndFinish(getString(R.string.msg_more_voice_list_driving_fail));
							return;
						}
						launchApp();
						return;
					}
					launchApp();
				} else {
					finish();
				}
			} else if ("dortalor-sdk".equalsIgnoreCase(scheme)) {
				if (host.equalsIgnoreCase(KakaoSDKSchemeAction.NAVIGATE.getAction())) {
					NaviManager.getInstance().setNaviType(NaviType.B2B);
					handleNavigate(SchemeType.KAKAO_SDK);
				} else if (host.equalsIgnoreCase(KakaoSDKSchemeAction.SHARE_POI.getAction())) {
					// Both validators must accept the URI before the share is counted in analytics
					// and sent to the server; if either fails, the user sees the generic scheme
					// error.
					if (NavigationUtil.kakaoSdkSchemeValidation(uri) && KakaoSdkSchemeValidator.kakaoSdkValidation(uri)) {
						KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SHARE_INOUT, KInsightAttributeValue.SHARE_INOUT_IN);
						KInsightManager.getInstance().addEvent(KInsightEvent.SHARE);
						requestSchemeApi(KakaoSDKSchemeAction.SHARE_POI.getAction());
					} else {
						showErrorAndFinish(getString(R.string.toast_scheme_uri_error));
					}
				} else {
					finish();
				}
			} else if ("kimgisa".equalsIgnoreCase(scheme)) {
				// The plain and B2B navigate hosts are treated the same: the POI-style parameters
				// are rewritten into a "dortalor" navigate URI before validation.
				if (host.equalsIgnoreCase(SchemeAction.NAVIGATE.getAction()) || host.equalsIgnoreCase(SchemeAction.B2B_NAVIGATE.getAction())) {
					NaviManager.getInstance().setNaviType(NaviType.B2B);
					buildNaviUriFromPoi();
				} else if (host.equalsIgnoreCase(SchemeAction.ADDPOI.getAction()) || host.equalsIgnoreCase(SchemeAction.B2B_ADDPOI.getAction())) {
					NaviManager.getInstance().setNaviType(NaviType.B2B);
					buildB2bUriFromPoi();
				} else if (host.equalsIgnoreCase(SchemeAction.START_APP.getAction())) {
					launchApp();
				} else if (host.equalsIgnoreCase(SchemeAction.CLOSE_APP.getAction())) {
					closeApp();
				} else {
					finish();
				}
			} else if (getString(R.string.kakao_scheme).equalsIgnoreCase(scheme)) {
				if (host.equalsIgnoreCase(getString(R.string.kakaolink_host)) || host.equalsIgnoreCase(getString(R.string.kakaostory_host))) {
					String action = uri.getQueryParameter("action");
					if (action != null) {
						if (action.equalsIgnoreCase(SchemeAction.NAVIGATE.getAction())) {
							NaviManager.getInstance().setNaviType(NaviType.NORMAL);
							// Only the scheme and authority are replaced, so every original query
							// parameter is kept. If "x" is already present, the URI is validated
							// as-is; otherwise buildNaviUriFromPoi copies pos_x and pos_y into x
							// and y first.
							uri = uri.buildUpon().scheme("dortalor").authority(SchemeAction.NAVIGATE.getAction()).build();
							if (uri.getQueryParameter("x") != null) {
								handleNavigate(SchemeType.KAKAO_NAVI);
							} else {
								buildNaviUriFromPoi();
							}
						} else if (action.equalsIgnoreCase(SchemeAction.ADDPOI.getAction())) {
							NaviManager.getInstance().setNaviType(NaviType.B2B);
							buildB2bUriFromPoi();
						} else {
							finish();
						}
					} else {
						// A link on these hosts with no action parameter counts as a parameter
						// error, not a silent finish.
						showErrorAndFinish(getString(R.string.toast_api_auth_error_params));
					}
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Goes to the main screen only when a connInfo is stored and the current foreground activity
	 * is neither the intro nor the login screen. For example, a null connInfo, no current
	 * activity, or a foreground LoginActivity each go to the intro.
	 */
	private void launchApp() {
		String connInfo = PushPreference.getInstance().getConnInfo();
		Activity activity = GlobalApplication.getCurrentActivity();

		if (connInfo == null || activity == null) {
			startIntroActivity();
		} else {
			// The class names are compared against getComponentName().getClassName() of the
			// current activity, so a subclass of these screens would not match.
			ArrayList<String> exceptionActivity = new ArrayList<>();
			exceptionActivity.add(IntroActivity.class.getName());
			exceptionActivity.add(LoginActivity.class.getName());
			if (!exceptionActivity.contains(activity.getComponentName().getClassName())) {
				startMainActivity();
			} else {
				startIntroActivity();
			}
		}

	}

	/**
	 * Guidance data and navigation state are cleared before this activity finishes and the
	 * application shutdown is requested, so nothing from the closed session is left for the next
	 * launch.
	 */
	private void closeApp() {
		NavigationUtil.deleteRecentGuidanceFile();
		NaviManager.getInstance().clear();
		finish();
		GlobalApplication.shutdownDortaLor();
	}

	/**
	 * Navi-scheme URIs must pass both the parameter validator and a coordinate check on the
	 * navigate point; SDK-scheme URIs must pass both SDK validators. Only after that is the share
	 * event recorded and the auth request sent with the SDK navigate action.
	 */
	private void handleNavigate(SchemeType schemeType) {
		if (schemeType == SchemeType.KAKAO_NAVI) {
			if (!NaviSchemeValidator.dortaLorValidation(uri)) {
				showErrorAndFinish(getString(R.string.toast_api_auth_error_params));
				return;
			}

			if (!KNKATEC.isValid(NavigationUtil.getNavigateSchemePoint(uri))) {
				showErrorAndFinish(getString(R.string.toast_api_auth_error_coord));
				return;
			}

		} else {
			if (!(NavigationUtil.kakaoSdkSchemeValidation(uri) && NaviSchemeValidator.kakaoSdkValidation(uri))) {
				showErrorAndFinish(getString(R.string.toast_scheme_uri_error));
				return;
			}
		}
		KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SHARE_INOUT, KInsightAttributeValue.SHARE_INOUT_IN);
		KInsightManager.getInstance().addEvent(KInsightEvent.SHARE);
		requestSchemeApi(KakaoSDKSchemeAction.NAVIGATE.getAction());
	}

	/**
	 * Loads the advertising id asynchronously, then builds an AuthApiRequest from the current
	 * uri's query parameters. The response handler may rewrite uri before routing, so it reads the
	 * field inside the callbacks rather than a value captured earlier.
	 */
	private void requestSchemeApi(final String action) {
		new AdIdLoadTask(CremoteActivity.this) {
			@Override
			protected final void onPostExecute(Object result) {
				boolean trackingState = false;
				String adId = null;
				// The pair's first element is the ad id and trackingState is the inverse of its
				// second element. When the task yields null, adId stays null and trackingState
				// stays false.
				Pair<String, Boolean> adIdInfo = (Pair<String, Boolean>) result;
				if (adIdInfo != null) {
					adId = adIdInfo.first;
					trackingState = !adIdInfo.second;
				}

				String appKey = uri.getQueryParameter("appkey");
				String apiVer = uri.getQueryParameter("apiver");
				String svrKey = uri.getQueryParameter("key");
				String extras = uri.getQueryParameter("extras");
				// When a "key" parameter is present, user_id is taken directly from the query;
				// otherwise the validator extracts the user id from the SDK-form URI.
				String uid = svrKey != null ? uri.getQueryParameter("user_id") : NaviSchemeValidator.getKakaoSdkSchemeUserId(uri);
				String apiParam = null;
				// The "param" value is forwarded only for the "dortalor-sdk" scheme; other schemes
				// send null.
				if ("dortalor-sdk".equalsIgnoreCase(uri.getScheme())) {
					apiParam = uri.getQueryParameter("param");
				}
				AuthApiRequest request = new AuthApiRequest(appKey, apiVer, apiParam, extras, svrKey, action, uid, adId, trackingState);
				request.execute(new NaviApiCallback() {
					@Override
					public final void onResponseOK(NaviApiResponse response) {
						String schemeParam = response.json.optString("scheme_param", null);
						String serviceName = response.json.optString("service_name", null);
						if (!TextUtils.isEmpty(serviceName)) {
							KInsightManager.getInstance().addAttribute(KInsightAttributeKey.LAUNCH_APP_LAUNCH, serviceName);
							KInsightManager.getInstance().addEvent(KInsightEvent.LAUNCH_APP);
						}
						// For SDK links, a non-empty scheme_param from the server is URL-decoded
						// and replaces the URI's "param" value, so the screen started next sees
						// the server's version. If decoding fails, the undecoded value is used.
						if ("dortalor-sdk".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(schemeParam)) {
							try {
								schemeParam = URLDecoder.decode(schemeParam, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								Logger.error(e);
							}
							Logger.debug("===== mUri original : " + uri.toString());
							Logger.debug("===== mUri original param : " + uri.getQueryParameter("param"));
							uri = SchemeUtil.replaceUriParameter(uri, "param", schemeParam);
							Logger.debug("===== mUri rebuild : " + uri.toString());
							Logger.debug("===== mUri rebuild param : " + uri.getQueryParameter("param"));
						}

						if (SchemeAction.NAVIGATE.getAction().equalsIgnoreCase(action) || KakaoSDKSchemeAction.NAVIGATE.getAction().equalsIgnoreCase(action)) {
							JSONObject json = response.json;
							String connInfo = PushPreference.getInstance().getConnInfo();
							Activity activity = GlobalApplication.getCurrentActivity();
							// Before routing a navigation request, the recent guidance file is
							// deleted and any running navigation activity is stopped, so the new
							// destination does not compete with an old session.
							NavigationUtil.deleteRecentGuidanceFile();
							GlobalApplication.getDortaLorSDK().stopNaviActivity();
							String asParam = json.optString("conn_info");
							// An empty conn_info in the response routes by local login state. A
							// non-empty one is appended to the URI, together with notify_list when
							// present, and handed to the external intro screen instead.
							if (TextUtils.isEmpty(asParam)) {
								Logger.debug("===== 로그인 연동키 =====");
								if (activity == null) {
									startIntroActivity();
								} else if (connInfo != null) {
									startMainActivity();
								} else {
									startIntroActivity();
								}
							} else {
								Logger.debug("===== 비로그인 연동키 =====");
								JSONArray notifyList = json.optJSONArray("notify_list");
								Uri.Builder builder = uri.buildUpon();
								if (notifyList != null) {
									builder.appendQueryParameter("notify_list", notifyList.toString());
								}
								uri = builder.appendQueryParameter("conn_info", asParam).build();
								Intent intent = new Intent(CremoteActivity.this, ExternalIntroActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setData(uri);
								startActivity(intent);
								CremoteActivity.this.finish();
							}
						} else if (KakaoSDKSchemeAction.SHARE_POI.getAction().equalsIgnoreCase(action)) {
							Activity activity = GlobalApplication.getCurrentActivity();
							String connInfo = PushPreference.getInstance().getConnInfo();
							// Mirrors the share-tag rule: it goes to the intro when there is no
							// current activity or no stored connInfo, shows an error during active
							// guidance, and otherwise opens the main screen.
							if (activity == null || connInfo == null) {
								NavigationUtil.deleteRecentGuidanceFile();
								startIntroActivity();
							} else {
								boolean isDNow = KNDGuidanceManager.getInstance().nowGuiding;
								boolean isSNow = KNSGuidanceManager.getInstance().nowGuiding;

								if (isDNow || isSNow) {
									showErrorAndFinish(getString(R.string.msg_share_poi_driving_fail));
								} else {
									startMainActivity();
								}
							}
						} else {
							// Any other action only shows a toast here and does not finish the
							// activity.
							ToastUtil.toast("잘못된 접근 입니다.");
						}
					}

					@Override
					public final boolean onResponseFail(NaviApiResponse response) {
						// The server's status message is shown when present, otherwise a generic
						// auth error; returning true is part of the NaviApiCallback contract, and
						// the activity finishes here.
						String errMsg = response.status.message;
						if (TextUtils.isEmpty(errMsg)) {
							errMsg = getString(R.string.toast_api_auth_error);
						}
						showErrorAndFinish(errMsg);
						return true;
					}
				});
			}
		}.execute();
	}

	/**
	 * Converts POI-style parameters into a "dortalor" navigate URI: pos_x and pos_y become x and
	 * y, and an rpoption value is derived. The result replaces uri before it is validated as a
	 * navi scheme.
	 */
	private void buildNaviUriFromPoi() {
		String name = uri.getQueryParameter("name");
		String coordType = uri.getQueryParameter("coord_type");
		String x = uri.getQueryParameter("pos_x");
		String y = uri.getQueryParameter("pos_y");
		String fee = uri.getQueryParameter("fee");
		String vType = uri.getQueryParameter("vehicle_type");
		String rPFlag = uri.getQueryParameter("rpflag");
		String key = uri.getQueryParameter("key");

		// The checks run in priority order. For example, key equal to the literal gives "5" even
		// when vehicle_type is "7"; vehicle_type "7" with fee "false" gives "4"; fee "false" alone
		// gives "2"; anything else keeps "1".
		String rpOption = "1";
		if ("YOUR_PARTNER_APP_KEY".equals(key)) {
			rpOption = "5";
		} else if ("7".equals(vType)) {
			rpOption = "4";
		} else if ("false".equalsIgnoreCase(fee)) {
			rpOption = "2"; // 무료
		}

		// A new builder is used instead of buildUpon, so parameters not copied below, such as fee,
		// pos_x and pos_y, are dropped from the rebuilt URI.
		Uri.Builder uriBuilder = new Uri.Builder().scheme("dortalor").authority(SchemeAction.NAVIGATE.getAction());
		SchemeUtil.appendQueryParameter(uriBuilder, "name", name);
		SchemeUtil.appendQueryParameter(uriBuilder, "coord_type", coordType);
		SchemeUtil.appendQueryParameter(uriBuilder, "x", x);
		SchemeUtil.appendQueryParameter(uriBuilder, "y", y);
		SchemeUtil.appendQueryParameter(uriBuilder, "vehicle_type", vType);
		SchemeUtil.appendQueryParameter(uriBuilder, "rpflag", rPFlag);
		SchemeUtil.appendQueryParameter(uriBuilder, "rpoption", rpOption);
		SchemeUtil.appendQueryParameter(uriBuilder, "key", key);
		uri = uriBuilder.build();

		handleNavigate(SchemeType.KAKAO_NAVI);
	}

	/**
	 * Builds the same navigate URI shape for add-POI links, carrying address and telephone details
	 * and always using rpoption "1".
	 */
	private void buildB2bUriFromPoi() {
		String name = uri.getQueryParameter("name");
		String coordType = uri.getQueryParameter("coord_type");
		String x = uri.getQueryParameter("pos_x");
		String y = uri.getQueryParameter("pos_y");
		String address = uri.getQueryParameter("address");
		String new_address = uri.getQueryParameter("address_new");
		String tel = uri.getQueryParameter("tel");
		String rPFlag = uri.getQueryParameter("rpflag");
		String key = uri.getQueryParameter("key");

		Uri.Builder uriBuilder = new Uri.Builder().scheme("dortalor").authority(SchemeAction.NAVIGATE.getAction());
		SchemeUtil.appendQueryParameter(uriBuilder, "name", name);
		SchemeUtil.appendQueryParameter(uriBuilder, "coord_type", coordType);
		SchemeUtil.appendQueryParameter(uriBuilder, "x", x);
		SchemeUtil.appendQueryParameter(uriBuilder, "y", y);
		// A non-empty address_new takes precedence; otherwise the plain address is used, which may
		// be null.
		SchemeUtil.appendQueryParameter(uriBuilder, "addr", !TextUtils.isEmpty(new_address) ? new_address : address);
		SchemeUtil.appendQueryParameter(uriBuilder, "tel", tel);
		SchemeUtil.appendQueryParameter(uriBuilder, "rpflag", rPFlag);
		SchemeUtil.appendQueryParameter(uriBuilder, "rpoption", "1");
		SchemeUtil.appendQueryParameter(uriBuilder, "key", key);
		uri = uriBuilder.build();
		handleNavigate(SchemeType.KAKAO_NAVI);
	}

	/**
	 * Shows the message and finishes this activity; callers return right after it so that no other
	 * screen is started.
	 */
	final void showErrorAndFinish(String msg) {
		ToastUtil.toast(msg);
		CremoteActivity.this.finish();
	}

	final void startIntroActivity() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(getApplicationContext(), IntroActivity.class.getName());
		// setFlags replaces any existing flags, while startMainActivity uses addFlags. In both
		// cases the target is brought forward in a new task and the current uri is passed as its
		// data.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		startActivity(intent);
		CremoteActivity.this.finish();
	}

	/**
	 * Starts the main screen with the current uri so it can act on the request; it is reached only
	 * after the caller has checked login state and foreground activity.
	 */
	final void startMainActivity() {
		Intent intent = new Intent(CremoteActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		startActivity(intent);
		CremoteActivity.this.finish();
	}
}

/*
 * Keeps one process-wide tracker that builds tracking URLs for app lifecycle events (DOWNLOAD,
 * UPDATE, LIVE, EXIT) and custom events, and queues them on a TiaraEventTrackHandler.
 * initializeTiara comes first. It stores the application context, package and version, and writes
 * campaign values to the "net.daum.android.tiara" preferences. When a start log is requested, it
 * also picks the start-log type from the saved version and registers a system-dialog receiver.
 * Activity lifecycle hooks then move currentTaskState between foreground and background, sending
 * LIVE on return and EXIT on leaving. Every lifecycle or custom URL goes through buildTiaraUrl,
 * which adds device, OS, version, time zone, network, campaign and caller-added parameters.
 * Instance fields are plain; only the singleton and the manifest metadata caches use
 * double-checked locking.
 */
package net.daum.mf.tiara;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.mf.common.BuildSettings;
import net.daum.mf.common.PermissionUtils;
import net.daum.mf.common.net.impl.Cookie;
import net.daum.mf.tiara.gen.MobileTiaraLibraryAndroidMeta;

/**
 * 
 * <pre>
 * 제목: TiaraManager Class
 * 내용: Tiara 로그 Manager Class
 * </pre>
 * 
 */
public class TiaraManager {

	private static final String TAG = "TiaraManager";

	public static final int TASK_STATE_FOREGROUND = 0;
	public static final int TASK_STATE_BACKGROUND = 1;
	public static final String IGNORE_TIARA_KEY = "ignoreTiara";
	public static final String NAME_TIARA_APP = "net.daum.mf.tiara.name";
	public static final String NAME_TIARA_CAMPAIGN_TE2 = "net.daum.mf.tiara.campaign.te2";
	public static final String NAME_TIARA_CAMPAIGN_TE3 = "net.daum.mf.tiara.campaign.te3";
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	private static volatile TiaraManager instance = null;
	/**
	 * Lazily filled caches of manifest metadata; once set, including to an empty string when
	 * absent, they are never reset, so later calls never re-read the manifest.
	 */
	private static volatile String tiaraNameMetaData = null;
	private static volatile String tiaraCampaignTe2MetaData = null;
	private static volatile String tiaraCampaignTe3MetaData = null;

	/**
	 * Gates the debug Toasts shown alongside lifecycle logs.
	 */
	private boolean DEBUG_ENABLE = false;

	/**
	 * initialized guards initializeTiara and the lifecycle hooks; initEventTrack guards the
	 * event-handler setup; uninitializeTiara clears both.
	 */
	private boolean initialized = false;
	private boolean initEventTrack = false;
	private Context context;
	private TelephonyManager telephonyManager = null;
	private String appName;
	/**
	 * Read from PackageInfo in initializeEventTrack; compared against the stored version for the
	 * start log and sent in param4.
	 */
	String versionName;
	private String packageName;

	/**
	 * Memory cache of the device ID, so getDeviceId reads preferences only until it finds a
	 * non-empty value there.
	 */
	private String savedDeviceId;

	/**
	 * Caller-added query parameters; values are stored already URL-encoded by addParameter, while
	 * keys are appended raw.
	 */
	private Map<String, String> parameterMap;
	/**
	 * Campaign values under "cid" and "ch"; null means not loaded yet, which makes the campaign
	 * getters call buildCampaignMap.
	 */
	private Map<String, String> campaignMap;
	private TiaraEventTrackHandler analysticsEventHandler;

	/**
	 * Set once appendCommonParameters has fetched the telephony service and commonMid, so those
	 * lookups run only for the first URL built with a context.
	 */
	private AtomicBoolean commonParams = new AtomicBoolean(false);
	private String commonMid = null;
	private TiaraEventTrackAppInfoBroker appInfoBroker;
	private BroadcastReceiver tiaraReceiver;

	/**
	 * Starts as foreground, so the first onTiaraResume after init sends no LIVE log.
	 */
	int currentTaskState = TASK_STATE_FOREGROUND;

	private TiaraManager() {

	};

	/**
	 * 
	 * <pre>
	 * getInstance()
	 * singleton instance 호출
	 * </pre>
	 * 
	 * @return
	 */
	public static TiaraManager getInstance() {
		// The unsynchronized read skips the lock once the instance exists; the second check stops
		// two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (TiaraManager.class) {
				if (instance == null) {
					instance = new TiaraManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns the string metadata value for key from this app's manifest, or "" when the package
	 * lookup fails, there is no metadata bundle, or the value is null or empty.
	 */
	private static String getManifestMetadata(final Context context, final String key) {
		final PackageManager packageManager = context.getPackageManager();
		Bundle bundle = null;
		try {
			final ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			bundle = info.metaData;
		} catch (final PackageManager.NameNotFoundException e) {
			// ignore
		}
		String value = "";
		if (bundle == null) {
			return value;
		}
		value = bundle.getString(key);
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	public static String getTiaraAppName(final Context context) {
		// Only the first call's context is used; later calls return the cached value, even an
		// empty one.
		if (tiaraNameMetaData == null) {
			synchronized (TiaraManager.class) {
				if (tiaraNameMetaData == null) {
					tiaraNameMetaData = getManifestMetadata(context, NAME_TIARA_APP);
				}
			}
		}

		return tiaraNameMetaData;
	}

	/**
	 * Same one-time caching as getTiaraAppName for the te2 key; buildCampaignMap uses it when
	 * preferences hold no value.
	 */
	private static String getTiaraCampaignTe2MetaData(final Context context) {
		if (tiaraCampaignTe2MetaData == null) {
			synchronized (TiaraManager.class) {
				if (tiaraCampaignTe2MetaData == null) {
					tiaraCampaignTe2MetaData = getManifestMetadata(context, NAME_TIARA_CAMPAIGN_TE2);
				}
			}
		}

		return tiaraCampaignTe2MetaData;
	}

	/**
	 * Same one-time caching for the te3 key.
	 */
	private static String getTiaraCampaignTe3MetaData(final Context context) {
		if (tiaraCampaignTe3MetaData == null) {
			synchronized (TiaraManager.class) {
				if (tiaraCampaignTe3MetaData == null) {
					tiaraCampaignTe3MetaData = getManifestMetadata(context, NAME_TIARA_CAMPAIGN_TE3);
				}
			}
		}

		return tiaraCampaignTe3MetaData;
	}

	/**
	 * <pre>
	 * initializeEventTrack(Context context)
	 * 이벤트 로그 초기화
	 * </pre>
	 * 
	 * @param context
	 *            필수 : Activity의 Application Context.
	 * 
	 */
	public void initializeEventTrack(final Context context) {
		// Delegates with the manifest app name, which may be empty.
		this.initializeEventTrack(context, getTiaraAppName(context));
	}

	/**
	 * <pre>
	 * initializeEventTrack(Context context, String appName)
	 * 이벤트 로그 초기화
	 * </pre>
	 * 
	 * @param context
	 *            필수 : Activity의 Application Context.
	 * @param appName
	 *            필수 : 인증받은 서비스 appName
	 * 
	 */
	@Deprecated
	public void initializeEventTrack(final Context context, final String appName) {
		// Runs once until uninitializeTiara resets the flag; later calls are no-ops even with
		// another context or appName.
		if (initEventTrack == false) {
			initEventTrack = true;
			PermissionUtils.checkMandatoryPermission(context, "android.permission.INTERNET");
			PermissionUtils.checkMandatoryPermission(context, "android.permission.GET_TASKS");
			PermissionUtils.checkMandatoryPermission(context, "android.permission.ACCESS_WIFI_STATE");

			analysticsEventHandler = new TiaraEventTrackHandler();
			analysticsEventHandler.init();

			// Keeps an application-level context so the singleton does not hold an Activity; an
			// Application is already one.
			if (context instanceof Application) {
				this.context = context;
			} else {
				this.context = context.getApplicationContext();
			}
			// A name set earlier through setAppName wins; otherwise the appName argument is stored
			// as given.
			if (this.appName == null) {
				final String metadataAppName = getTiaraAppName(context);
				if (!TextUtils.isEmpty(metadataAppName)) {
					// comparison result is not used
					appName.equals(metadataAppName);
				}
				this.appName = appName;
			}
			// packageName feeds the task check in checkRunningTaskInfo and versionName the URL
			// fields; on any exception both stay null and the error is swallowed.
			try {
				createCookieSyncManagerIfNeeded(this.context);
				final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				packageName = packageInfo.packageName;
				versionName = packageInfo.versionName;
			} catch (final PackageManager.NameNotFoundException e) {
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * <pre>
	 * initializeTiara(Context context, boolean sendStartLog)
	 * TiaraManager 초기화
	 * </pre>
	 * 
	 * @param context
	 *            필수 : Application Context.
	 * @param sendStartLog
	 *            필수 : 첫 실행 로그(최초 다운로드, 업데이트, 라이브) 전송 여부
	 * 
	 */
	public void initializeTiara(final Context context, final boolean sendStartLog) {
		this.initializeTiara(context, getTiaraAppName(context), sendStartLog);
	}

	/**
	 * <pre>
	 * initializeTiara(Context context, String appName, boolean sendStartLog)
	 * TiaraManager 초기화
	 * </pre>
	 * 
	 * @param context
	 *            필수 : Activity의 Context.
	 * @param appName
	 *            필수 : 인증받은 서비스 appName
	 * @param sendStartLog
	 *            필수 : 첫 실행 로그(최초 다운로드, 업데이트, 라이브) 전송 여부
	 * 
	 */

	@Deprecated
	public void initializeTiara(final Context context, final String appName, final boolean sendStartLog) {
		// Runs once per init cycle; the debug-only block below checks the call site without
		// stopping initialization.
		if (initialized == false) {
			BuildSettings.getInstance().isSet();
			if (BuildSettings.getInstance().isDebug()) {
				String exceptionMessage = null;

				if (Looper.myLooper() != Looper.getMainLooper()) {
					exceptionMessage = "initializeTiara() must be invoked from the main thread.";
				}
				// Drops the two topmost frames before scanning and reporting the trace.
				final StackTraceElement[] sourceStackTrace = Thread.currentThread().getStackTrace();
				final StackTraceElement[] filteredStackTrace = new StackTraceElement[sourceStackTrace.length - 2];
				System.arraycopy(sourceStackTrace, 2, filteredStackTrace, 0, filteredStackTrace.length);
				boolean foundActivityOnCreate = false;
				// Scans every onCreate frame: an Application subclass ends the scan with an error,
				// an Activity subclass marks the call as valid, and classes that cannot be loaded
				// are skipped.
				for (final StackTraceElement ste : filteredStackTrace) {
					if (ste.getMethodName().equals("onCreate")) {
						final String methodClassName = ste.getClassName();
						try {
							final Class<?> methodClass = Class.forName(methodClassName);
							if (Application.class.isAssignableFrom(methodClass)) {
								exceptionMessage = "initializeTiara() cannot be invoked from android.app.Application.";
								break;
							} else if (Activity.class.isAssignableFrom(methodClass)) {
								foundActivityOnCreate = true;
							}
						} catch (final ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}

				// This message replaces any earlier one, including the main-thread and Application
				// messages, whenever no Activity onCreate frame was found.
				if (foundActivityOnCreate == false) {
					exceptionMessage = "initializeTiara() must be invoked from android.app.Activity.onCreate(Bundle).";
				}

				// Posted rather than thrown, so the rest of initialization still runs and the
				// crash happens on the main thread's next loop.
				if (exceptionMessage != null) {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new InitializeErrorRunnable(this, exceptionMessage, filteredStackTrace));
				}
			}

			// Event tracking is set up first because the preference writes below use
			// getApplicationContext, which it sets.
			initializeEventTrack(context, appName);
			initialized = true;

			// campaignMap is non-null here only if a campaign setter or getter ran before init;
			// the setters persist only after initialization, so their values are written now.
			if (campaignMap != null) {
				final String cid = campaignMap.get("cid");
				final String ch = campaignMap.get("ch");
				if (!TextUtils.isEmpty(cid) || !TextUtils.isEmpty(ch)) {
					final SharedPreferences preferences = getApplicationContext().getSharedPreferences("net.daum.android.tiara", Context.MODE_PRIVATE);
					final Editor editor = preferences.edit();
					if (!TextUtils.isEmpty(cid)) {
						editor.putString("net.daum.android.tiara.campaign.te2", cid);
					}
					if (!TextUtils.isEmpty(ch)) {
						editor.putString("net.daum.android.tiara.campaign.te3", ch);
					}
					editor.commit();
				}
			}

			// Without a start log, no version is saved and the system-dialog receiver is not
			// registered.
			if (sendStartLog == false) {
				return;
			}

			try {

				final SharedPreferences preferences = context.getSharedPreferences("net.daum.android.tiara", Context.MODE_PRIVATE);

				String type = "";
				boolean saveVersion = true;

				// The key is appName and the value the last recorded versionName: a missing key
				// gives DOWNLOAD, the same version gives LIVE, and a different one gives UPDATE.
				// Example: stored "1.2" and running "1.3" gives UPDATE and saves "1.3".
				if (preferences.contains(appName)) { // UPDATE or LIVE

					final String oldVersion = preferences.getString(appName, "0.0");

					if (versionName.equals(oldVersion)) { // LIVE
						Log.v(TAG, "######## Send tiara LIVE log.");
						type = "LIVE";
						saveVersion = false;

						if (DEBUG_ENABLE) {
							Toast.makeText(context, "LIVE LOG", Toast.LENGTH_SHORT).show();
						}
					} else { // UPDATE
						Log.v(TAG, "######## Send tiara UPDATE log.");
						type = "UPDATE";

						if (DEBUG_ENABLE) {
							Toast.makeText(context, "UPDATE LOG", Toast.LENGTH_SHORT).show();
						}
					}
				} else { // DOWNLOAD

					Log.v(TAG, "######## Send tiara DOWNLOAD log.");
					type = "DOWNLOAD";

					if (DEBUG_ENABLE) {
						Toast.makeText(context, "DOWNLOAD LOG", Toast.LENGTH_SHORT).show();
					}
				}

				if (saveVersion == true) {
					// Written on a separate thread so the synchronous commit stays off the calling
					// thread; LIVE skips it because the stored value already matches.
					new Thread(new Runnable() {
						public void run() {
							final Editor editor = preferences.edit();
							editor.putString(appName, versionName);
							editor.commit();
						}
					}).start();
				}

				// Uses this.context set by initializeEventTrack; uninitializeTiara unregisters it.
				registerSystemDialogReceiver();

				execute(type, TiaraParams.getDefaultTiaraParams());
			} catch (final Exception e) {

			}

		}
	}

	/**
	 * Stops the event handler, unregisters the receiver and clears both init flags so the next
	 * initializeTiara runs fully again; appName, campaign, parameter and device-ID state are kept.
	 */
	public void uninitializeTiara(final Context context) {
		if (analysticsEventHandler != null) {
			analysticsEventHandler.destroyEventHandler();
		}
		if (tiaraReceiver != null) {
			this.context.unregisterReceiver(tiaraReceiver);
			tiaraReceiver = null;
		}

		this.initialized = false;
		this.initEventTrack = false;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isInitEventTrack() {
		return initEventTrack;
	}

	public void onTiaraResume(final Context context, final Intent intent) {
		if (initialized) {

			// An intent flagged with IGNORE_TIARA_KEY forces foreground, so this resume sends no
			// LIVE log; the flag is then cleared so a later resume with the same intent is handled
			// normally.
			if (intent != null && intent.getBooleanExtra(IGNORE_TIARA_KEY, false)) {
				currentTaskState = TASK_STATE_FOREGROUND;
				intent.putExtra(IGNORE_TIARA_KEY, false);
			}

			// Only a return from background sends LIVE; resumes while already in foreground send
			// nothing.
			if (getCurrentTaskState() != TASK_STATE_FOREGROUND) {
				currentTaskState = TASK_STATE_FOREGROUND;

				Log.v(TAG, "Send tiara LIVE log.");
				execute("LIVE", TiaraParams.getDefaultTiaraParams());

				if (DEBUG_ENABLE) {
					Toast.makeText(context, "LIVE LOG", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * <pre>
	 * onStop()에서 호출.
	 * EXIT count를 상황에 따라 추가함.
	 * 새로운 Task를 띄우는 경우, Activity가 다른 Application으로 넘어가는 경우..
	 * </pre>
	 * 
	 * @param context
	 */
	public void onTiaraStop(final Context context) {
		if (initialized) {
			checkRunningTaskInfo(context);
		}
	}

	/**
	 * <pre>
	 * onDestroy()에서 호출.
	 * isFinishing == true에서만 체크.
	 * backgound로 변경.
	 * </pre>
	 * 
	 * @param context
	 * @param isFinishing
	 */
	public void onTiaraDestroy(final Context context, final boolean isFinishing) {
		if (initialized && isFinishing) {
			// Marks background without sending EXIT; the next onTiaraResume then sends LIVE.
			TiaraManager.getInstance().setCurrentTaskState(TiaraManager.TASK_STATE_BACKGROUND);

			if (DEBUG_ENABLE) {
				Toast.makeText(context, "BACKGROUND", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public int getCurrentTaskState() {
		return currentTaskState;
	}

	public void setCurrentTaskState(final int state) {
		currentTaskState = state;

		if (currentTaskState == TASK_STATE_FOREGROUND) {
			Log.v(TAG, "TASK_TATE_FOREGROUND");
		} else if (currentTaskState == TASK_STATE_BACKGROUND) {
			Log.v(TAG, "TASK_TATE_BACKGROUND");
		}
	}

	/**
	 * Compares the top activity's package in the first running task with this app's package. If it
	 * is ours and the state was background, the state switches to foreground and LIVE is sent. If
	 * it is another app's, or there is no task info, the state switches to background once and
	 * EXIT is sent. Repeated calls in the same state send nothing.
	 */
	public void checkRunningTaskInfo(final Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskiInfo = null;

		try {
			// Only the first returned task is inspected; a NullPointerException is treated as
			// having no task info.
			taskiInfo = activityManager.getRunningTasks(5);
		} catch (NullPointerException e) {
		}

		if (taskiInfo != null && taskiInfo.size() > 0) {
			ComponentName componentName = taskiInfo.get(0).topActivity;
			if (componentName != null && componentName.getPackageName().equals(packageName)) {
				Log.v(TAG, "Current task status is foreground.");
				if (getCurrentTaskState() == TASK_STATE_BACKGROUND) {
					currentTaskState = TASK_STATE_FOREGROUND;

					Log.v(TAG, "Send tiara LIVE log.");
					execute("LIVE", TiaraParams.getDefaultTiaraParams());

					if (DEBUG_ENABLE) {
						Toast.makeText(context, "BACKGROUND->FOREGROUND (LIVE LOG)", Toast.LENGTH_SHORT).show();
					}
				}
			} else { // background
				if (getCurrentTaskState() != TASK_STATE_BACKGROUND) {
					currentTaskState = TASK_STATE_BACKGROUND;
					Log.v(TAG, "Current task status is background.");

					if (DEBUG_ENABLE) {
						Toast.makeText(context, "BACKGROUND", Toast.LENGTH_SHORT).show();
					}

					execute("EXIT", TiaraParams.getDefaultTiaraParams());
				}
			}
		} else {
			if (getCurrentTaskState() != TASK_STATE_BACKGROUND) {
				currentTaskState = TASK_STATE_BACKGROUND;
				Log.v(TAG, "Current task status is background.");

				if (DEBUG_ENABLE) {
					Toast.makeText(context, "BACKGROUND", Toast.LENGTH_SHORT).show();
				}

				execute("EXIT", TiaraParams.getDefaultTiaraParams());
			}
		}
	}

	/**
	 * Only ACTION_CLOSE_SYSTEM_DIALOGS acts. While in foreground with the keyguard restricting
	 * input, it sends EXIT without changing currentTaskState, so a later resume sends no LIVE.
	 */
	private void registerSystemDialogReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);

		tiaraReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				final String action = intent.getAction();

				if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

					if (getCurrentTaskState() != TASK_STATE_BACKGROUND) {
						KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
						if (km.inKeyguardRestrictedInputMode()) {
							Log.v(TAG, "Current task status is hidden.");
							Log.v(TAG, "close system dialogs");
							execute("EXIT", TiaraParams.getDefaultTiaraParams());
						}
					}
				}
			}
		};

		context.registerReceiver(tiaraReceiver, intentFilter);
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * DOWNLOAD log
	 */
	public void sendDownload() {
		execute("DOWNLOAD", TiaraParams.getDefaultTiaraParams());
	}

	/**
	 * UPDATE log
	 */
	public void sendUpdate() {
		execute("UPDATE", TiaraParams.getDefaultTiaraParams());
	}

	/**
	 * LIVE log
	 */
	public void sendLive() {
		execute("LIVE", TiaraParams.getDefaultTiaraParams());
	}

	/**
	 * EXIT log
	 */
	public void sendExit() {
		execute("EXIT", TiaraParams.getDefaultTiaraParams());
	}

	/**
	 * CUSTOM log
	 * 
	 * @param type
	 * @param tiaraParameter
	 */
	public void sendCustom(String type, TiaraParams tiaraParameter) {
		execute(type, tiaraParameter);
	}

	/**
	 * Reads the saved string for appName + "WebTransferCookies" and splits on single backslashes,
	 * since the regex "\\\\" matches one. Example: "a=1\b=2" gives ["a=1","b=2"]; a missing entry
	 * gives one empty string, never null.
	 */
	public String[] getTiaraCookies() {
		final SharedPreferences preferences = context.getSharedPreferences("net.daum.android.tiara", Context.MODE_PRIVATE);
		final String str = preferences.getString(getAppName() + "WebTransferCookies", "");
		return str.split("\\\\");
	}

	public void setTiaraCookies() {
		String[] cookieList = getTiaraCookies();
		if (cookieList != null) {
			final CookieManager cookieManager = CookieManager.getInstance();
			for (int i = 0; i < cookieList.length; i++) {
				final Cookie cookie = Cookie.parseCookie(cookieList[i]);
				if (cookie != null && !TextUtils.isEmpty(cookie.getDomain())) {
					String cookieDomain = cookie.getDomain();
					if (cookieDomain.startsWith(".")) {
						cookieDomain = cookieDomain.substring(1);
					}
					if (cookie.isSecure()) {
						cookieDomain = "https://" + cookieDomain;
					}
					cookieManager.setCookie(cookieDomain, cookieList[i]);
				}
			}
		}
	}

	/* package */final void execute(final String type, final TiaraParams tiaraParams) {
		if (analysticsEventHandler != null) {
			analysticsEventHandler.addFirstTrackEvent(new TiaraEventTrackRunnable(buildTiaraUrl(type, tiaraParams)));
		}

		if (type.equals("LIVE")) {
			if (appInfoBroker == null) {
				appInfoBroker = new TiaraEventTrackAppInfoBroker();
			}
			appInfoBroker.track();
		}
	}

	/**
	 * Appends page url, device ID, OS release, event type, service name|version, model, library
	 * version and a millisecond timestamp, then common, campaign and caller parameters. The
	 * service name falls back to appName. A null url or an encoding error stops building and
	 * returns what was appended so far, possibly "".
	 */
	private String buildTiaraUrl(final String type, final TiaraParams tiaraParams) {
		final StringBuilder sb = new StringBuilder();
		try {
			final String url = tiaraParams.getUrl();
			final String serviceName = TextUtils.isEmpty(tiaraParams.getServiceName()) ? appName : tiaraParams.getServiceName();

			sb.append(String.format("http://track.tracker.portal.example/queen/footsteps?url=%s", URLEncoder.encode(url, "utf-8"))).append("&param1=").append(getDeviceId(context)).append("&param2=")
					.append(URLEncoder.encode("Android|" + Build.VERSION.RELEASE, "utf-8")).append("&param3=").append(type).append("&param4=")
					.append(URLEncoder.encode(serviceName + "|" + versionName, "utf-8")).append("&param5=").append(URLEncoder.encode(Build.MODEL, "utf-8")).append("&version=")
					.append(URLEncoder.encode(getVersion(), "utf-8")).append("&cts=").append(System.currentTimeMillis());

			// Append common parameters: tz, mcc, mt and mid
			appendCommonParameters(sb);

			// Append campaign id
			String campaignTe2 = getCampaignTe2();
			String campaignTe3 = getCampaignTe3();
			// cid and ch are both appended when either is set; an unset one comes back from its
			// getter as "", so it is sent as an empty value.
			if (!TextUtils.isEmpty(campaignTe2) || !TextUtils.isEmpty(campaignTe3)) {
				sb.append("&cid=").append(URLEncoder.encode(campaignTe2, "utf-8")).append("&ch=").append(URLEncoder.encode(campaignTe3, "utf-8"));
			}

			// Append each parameter which manually set.
			if (parameterMap != null && !parameterMap.isEmpty()) {
				// Keys are appended unencoded, values were encoded by addParameter, and HashMap
				// iteration order is not fixed.
				for (final String key : parameterMap.keySet()) {
					final String value = parameterMap.get(key);
					sb.append('&').append(key).append('=').append(value);
				}
			}
		} catch (UnsupportedEncodingException | NullPointerException e) {

		}
		return sb.toString();
	}

	/**
	 * Lookup order is the memory cache, then the "tiara.param1" preference, then a new ID from the
	 * MAC address that is stored in preferences. A new ID reaches savedDeviceId only on the next
	 * call. An empty MAC returns "0" without storing anything, so the next call tries again.
	 */
	public String getDeviceId(final Context context) {
		String deviceId = null;
		final String PARAM1 = "tiara.param1";

		if (!TextUtils.isEmpty(savedDeviceId)) {
			deviceId = savedDeviceId;
		} else {
			final SharedPreferences preferences = context.getSharedPreferences("net.daum.android.tiara", Context.MODE_PRIVATE);
			deviceId = preferences.getString(PARAM1, null);

			if (!TextUtils.isEmpty(deviceId)) {
				savedDeviceId = deviceId;
			} else {
				String macAddress;
				try {
					macAddress = DeviceUniqueIdGenerator.getMacAddress(context);

					if (TextUtils.isEmpty(macAddress)) {
						return "0";
					} else {
						final String rawPhoneId = String.format("%s%s", macAddress, "tiara");
						final MessageDigest md = MessageDigest.getInstance("MD5");
						md.update(rawPhoneId.getBytes(), 0, rawPhoneId.length());
						// Result is "MO" plus the digest as hex; BigInteger(1, ...) keeps it
						// positive and %032X zero-pads, so a digest with leading zero bytes still
						// gives 32 digits.
						deviceId = String.format("%s%032X", "MO", new BigInteger(1, md.digest()));
					}
				} catch (final NoSuchAlgorithmException e) {

				}

				if (!TextUtils.isEmpty(deviceId)) {
					final Editor editor = preferences.edit();
					editor.putString(PARAM1, deviceId);
					editor.commit();
				} else {
					deviceId = "0";
				}
			}
		}

		return deviceId;
	}

	/**
	 * <pre>
	 * addParameter(String key, String value)
	 * 추가 Tiara parameter 
	 * </pre>
	 * 
	 * @param key
	 *            입력 param parameter 이름
	 * @param value
	 *            입력 param parameter 값
	 * 
	 */
	public boolean addParameter(String key, String value) {
		// Empty key or value returns false; the value is stored URL-encoded and replaces any
		// earlier value for the key. Example: "a b" is stored as "a+b".
		try {
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				return false;
			}
			if (parameterMap == null) {
				parameterMap = new HashMap<String, String>();
			}
			parameterMap.put(key, URLEncoder.encode(value, "utf-8"));
		} catch (UnsupportedOperationException | ClassCastException | IllegalArgumentException | NullPointerException | UnsupportedEncodingException e) {
			return false;
		}
		return true;
	}

	/**
	 * <pre>
	 * removeParameter(String key)
	 * 추가한 Tiara parameter를 삭제
	 * </pre>
	 * 
	 * @param key
	 *            key 입력 param parameter 이름
	 * 
	 */
	public boolean removeParameter(final String key) {
		try {
			// False when the key is empty, no parameters exist, or the key is absent; true after
			// removal.
			if (TextUtils.isEmpty(key) || parameterMap == null || !parameterMap.containsKey(key)) {
				return false;
			}
			parameterMap.remove(key);
		} catch (UnsupportedOperationException e) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * <pre>
	 * getApplicationContext()
	 * 내부에서 사용하고 있는 Application Context 반환
	 * </pre>
	 * 
	 * @return Context 타입의 Application Context
	 */
	public Context getApplicationContext() {
		return context;
	}

	/**
	 * 
	 * <pre>
	 * getAppVersionName()
	 * App Version 반환
	 * </pre>
	 * 
	 * @return String 타입의 App Version
	 */
	public String getAppVersionName() {
		return versionName;
	}

	/**
	 * 
	 * <pre>
	 * getVersion()
	 * Tiara 버전 반환
	 * </pre>
	 * 
	 * @return String 타입의 Tiara Version
	 */
	public String getVersion() {
		return MobileTiaraLibraryAndroidMeta.getVersion();
	}

	/**
	 * 
	 * <pre>
	 * trackEvent(TiaraEventTrackParamsBuilder builder)
	 * TiaraEventTrackParamsBuilder를 이용하여 Tiara 이벤트 로그 전송
	 * </pre>
	 * 
	 * @param builder
	 *            입력 TiaraEventTrackParamsBuilder
	 */
	public void trackEvent(final TiaraEventTrackParamsBuilder builder) {
		// Drops the event when event tracking is not initialized or the builder is null; a builder
		// that throws IllegalArgumentException is ignored.
		if (analysticsEventHandler == null || builder == null) {
			return;
		}

		try {
			final String trackUrl = builder.build();
			analysticsEventHandler.addTrackEvent(new TiaraEventTrackRunnable(trackUrl));
		} catch (IllegalArgumentException e) {
		}
	}

	public void trackAppToAppEvent() {
		if (analysticsEventHandler == null)
			return;

		try {
			String dummyURL = "http://dummy.portal.example/mapp/";
			String refererURL = "http://tracker.portal.example/tiara.front/front/click/";
			String refererParam = "referer";
			String urlParam = "url";
			String nilStderParam = "t__nil_logo";

			// The url parameter is "t__nil_logo=" + appName; the inner values are inserted without
			// URL encoding.
			refererURL = String.format("%s?%s=%s&%s=%s", refererURL, refererParam, dummyURL, urlParam, String.format("%s=%s", nilStderParam, getAppName()));
			analysticsEventHandler.addTrackEvent(new TiaraEventTrackRunnable(refererURL));
		} catch (Exception e) {
		}
	}

	public void trackCompaignEvent(final TiaraCampaignTrackParamsBuilder builder) {
		if (analysticsEventHandler == null || builder == null) {
			return;
		}

		try {
			String trackUrl = builder.build();
			// An empty built URL queues nothing; the builder's ruid travels with the event.
			if (!TiaraParams.isEmptyString(trackUrl)) {
				TiaraEventTrackRunnable event = new TiaraEventTrackRunnable(trackUrl);
				event.setRuid(builder.getRuid());
				analysticsEventHandler.addTrackEvent(event);
			}
		} catch (IllegalArgumentException e) {
		}
	}

	public void trackCompaignEvent(final String referer) {
		if (analysticsEventHandler == null || referer == null) {
			return;
		}

		// Same path as the builder overload, with a new builder filled from the referer string.
		try {
			TiaraCampaignTrackParamsBuilder builder = new TiaraCampaignTrackParamsBuilder();
			builder.resolveRefererParameters(referer);
			String trackUrl = builder.build();
			if (!TiaraParams.isEmptyString(trackUrl)) {
				TiaraEventTrackRunnable event = new TiaraEventTrackRunnable(trackUrl);
				event.setRuid(builder.getRuid());
				analysticsEventHandler.addTrackEvent(event);
			}
		} catch (IllegalArgumentException e) {
		}
	}

	private void createCookieSyncManagerIfNeeded(final Context context) {
		// CookieSyncManager.getInstance throws IllegalStateException before createInstance has
		// run; any exception here leads to creating it with the given context.
		try {
			CookieSyncManager.getInstance();
		} catch (final IllegalStateException e) {
			CookieSyncManager.createInstance(context);
		} catch (final Exception e) {
			CookieSyncManager.createInstance(context);
		}
	}

	/**
	 * <pre>
	 * buildCampaignMap()
	 * SharedPreferences에 지정된 Value가 있는지 확인 후 campaign ID를 Parameter로 포함시킨다.  
	 * SharedPreferences에 값이 없으면 manifest에 지정된 campaignID를 Parameter로 포함시킨다.  
	 * </pre>
	 */
	private void buildCampaignMap() {
		// Needs the context set by initializeEventTrack. A preference value wins and manifest
		// metadata is the fallback; an empty result leaves the key out, so the getters return "".
		SharedPreferences preferences = getApplicationContext().getSharedPreferences("net.daum.android.tiara", Context.MODE_PRIVATE);
		String campaignTe2 = preferences.getString("net.daum.android.tiara.campaign.te2", "");
		String campaignTe3 = preferences.getString("net.daum.android.tiara.campaign.te3", "");

		if (campaignMap == null) {
			// The map is created even when both values are empty, so the getters trigger this
			// build only once.
			campaignMap = new HashMap<String, String>();
		}

		if (TextUtils.isEmpty(campaignTe2)) {
			campaignTe2 = getTiaraCampaignTe2MetaData(getApplicationContext());
		}

		if (TextUtils.isEmpty(campaignTe3)) {
			campaignTe3 = getTiaraCampaignTe3MetaData(getApplicationContext());
		}

		if (!TextUtils.isEmpty(campaignTe2)) {
			campaignMap.put("cid", campaignTe2);
		}

		if (!TextUtils.isEmpty(campaignTe3)) {
			campaignMap.put("ch", campaignTe3);
		}
	}

	/**
	 * 
	 * <pre>
	 * getCampaignTe2()
	 * Campaign Te2 값을 얻음	 * </pre>
	 * 
	 * @return
	 */
	public String getCampaignTe2() {
		// After the first build, only setCampaignTe2 changes the cid entry.
		if (campaignMap == null) {
			buildCampaignMap();
		}

		if (campaignMap != null && campaignMap.containsKey("cid")) {
			return campaignMap.get("cid");
		}

		return "";
	}

	public void setCampaignTe2(final String campaignTe2) {
		// Empty values are ignored, so an existing cid cannot be cleared here; before
		// initialization the value stays in memory, and initializeTiara writes it to preferences
		// later.
		if (!TextUtils.isEmpty(campaignTe2)) {
			if (campaignMap == null) {
				campaignMap = new HashMap<String, String>();
			}
			campaignMap.put("cid", campaignTe2);

			if (this.isInitialized()) {
				final SharedPreferences preferences = getApplicationContext().getSharedPreferences("net.daum.android.tiara", Context.MODE_PRIVATE);
				final Editor editor = preferences.edit();
				editor.putString("net.daum.android.tiara.campaign.te2", campaignTe2);
				editor.commit();
			}
		}
	}

	/**
	 * 
	 * <pre>
	 * getCampaignTe3()
	 * Campaign Te3 값을 얻음	 * </pre>
	 * 
	 * @return
	 */
	public String getCampaignTe3() {
		if (campaignMap == null) {
			buildCampaignMap();
		}

		if (campaignMap != null && campaignMap.containsKey("ch")) {
			return campaignMap.get("ch");
		}

		return "";
	}

	public void setCampaignTe3(final String campaignTe3) {
		// Same rules as setCampaignTe2, for the ch entry and the te3 preference.
		if (!TextUtils.isEmpty(campaignTe3)) {
			if (campaignMap == null) {
				campaignMap = new HashMap<String, String>();
			}
			campaignMap.put("ch", campaignTe3);

			if (this.isInitialized()) {
				final SharedPreferences preferences = getApplicationContext().getSharedPreferences("net.daum.android.tiara", Context.MODE_PRIVATE);
				final Editor editor = preferences.edit();
				editor.putString("net.daum.android.tiara.campaign.te3", campaignTe3);
				editor.commit();
			}
		}
	}

	/**
	 * Always appends &tz; when a context exists it may also append &mcc, &mt and &mid.
	 */
	void appendCommonParameters(StringBuilder builder) {
		// Time zone parameter
		TimeZone tz = TimeZone.getDefault();
		long timezoneOffset = tz.getRawOffset();
		// (int) binds to HOUR_IN_MILLIS only; the division truncates to whole hours. Example: +9h
		// gives 32400000 / 3600000 = 9, then 9 × 3600000 = 32400000. +5:30 gives 5.
		timezoneOffset = timezoneOffset / (int) DateUtils.HOUR_IN_MILLIS * 3600000;

		// Example: 32400000 gives 9 and "%2B9", an encoded plus; -18000000 gives -5, written as
		// "-5".
		int timeZoneHours = (int) (timezoneOffset / DateUtils.HOUR_IN_MILLIS);

		String timeZoneParam = "%2B" + timeZoneHours;

		if (timeZoneHours < 0) {
			timeZoneParam = String.valueOf(timeZoneHours);
		}

		builder.append("&tz=").append(timeZoneParam);

		Context context = getApplicationContext();

		if (context != null) {
			// The telephony service and device unique ID are fetched only once per process.
			// Without READ_PHONE_STATE at that first call, mcc and the numeric mt are never sent
			// later.
			if (!commonParams.get()) {
				if (PermissionUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
					telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				}

				this.commonMid = DeviceUniqueIdGenerator.getDeviceUniqueId(context);
				commonParams.set(true);
			}

			// Mobile country code parameter
			if (telephonyManager != null) {
				// getNetworkOperator gives the MCC+MNC digits, appended unencoded.
				String mcc = telephonyManager.getNetworkOperator();
				builder.append("&mcc=").append(mcc);
			}

			if (PermissionUtils.hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
				// Mobile type parameter
				ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				// A connected Wi-Fi network gives mt=wifi; otherwise the telephony network type
				// constant is sent if the service was obtained. Without ACCESS_NETWORK_STATE, no
				// mt is sent.
				NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo != null && networkInfo.isConnected()) {
					builder.append("&mt=").append("wifi");
				} else if (telephonyManager != null) {
					int networkType = telephonyManager.getNetworkType();
					builder.append("&mt=").append(networkType);
				}
			}
			// Device ID parameter
			if (!TextUtils.isEmpty(commonMid)) {
				builder.append("&mid=").append(commonMid);
			}
		}
	}

	private void requestAppInfoList() {
	}
}

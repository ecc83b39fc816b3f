/*
 * Sets up process-wide state when the application starts and tears it down on shutdown. onCreate
 * stores the instance and a main-thread Handler in static fields and installs a crash handler. It
 * then initialises preferences, the account session check, networking, the database, the
 * DortaLorSDK and voice recognition in a fixed order. Static getters hand the application, the SDK
 * and the settings manager to other code, creating the last two lazily. The shutdown and restart
 * helpers are static and reach the application through the stored context, so they depend on
 * onCreate having run first.
 */
package com.sylafen.KimGiSa.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.crashlytics.android.Crashlytics;
import com.kakao.DortaLorSDK.DortaLorSDK_Private;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.sylafen.KimGiSa.activity.IntroActivity;
import com.sylafen.KimGiSa.data.database.DatabaseImpl;
import com.sylafen.KimGiSa.data.database.DatabaseWrapper;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.dao.DestinationHistoryDao;
import com.sylafen.KimGiSa.data.dao.SearchHistoryDao;
import com.sylafen.KimGiSa.data.dao.TagDao;
import com.sylafen.KimGiSa.data.dao.TagMappingDao;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.VoiceRecognitionManager;
import com.sylafen.KimGiSa.network.api.NetworkManager;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.preference.BaseEncryptedPreference;
import com.sylafen.KimGiSa.preference.BaseSharedPreference;
import com.sylafen.KimGiSa.preference.PushPreference;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.log.Logger;

import io.fabric.sdk.android.Fabric;

/**
 * 앱 전역 설정
 * <p>
 * 애플리케이션이 실행될 때 초기화해야 되는 기능들을 설정한다.
 * </p>
 */
public class GlobalApplication extends Application {

    // 전역 변수 관리
    private static volatile GlobalApplication context = null;
    /**
     * Stays null until setCurrentActivity is called, and nothing in this class clears it.
     */
    private static volatile Activity currentActivity = null;

    // 실행시 Handler를 이용하여 Runnable 객체를 처리
    public static Handler handler;

    // DortaLorSDK_Private 객체
    private static DortaLorSDK_Private dortaLorSDK;

    // 초기 설정 관리
    private static AppDataManager settingManager;

    // 비정상 종료 핸들러
    Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public void onCreate() {

        super.onCreate();

        // The static context is set before anything else, so code reached during the rest of
        // onCreate can already call getContext.
        context = this;
        // Bound to the main looper, so runnables posted through it run on the UI thread whichever
        // thread posts them.
        handler = new Handler(Looper.getMainLooper());

        // 비정상 종료 핸들러 설정
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installation is skipped when a CrashReportExceptionHandler is already the default, so
        // the handler is not stacked on top of itself.
        if (!(defaultExceptionHandler instanceof CrashReportExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportExceptionHandler(this));
        }

        // 초기 설정 값 처리
        AppDataManager.getInstance();

        // 카카오 계정 연결 설정
        KakaoSDK.init(new KakaoAppConfig());

        // 카카오 세션을 확인한다.
        GlobalApplication.initCheckKakaoSession();

        // 카카오 API를 위한 데이터 초기화
        NetworkManager.init(this);

        // DB 인스턴스를 미리 생성한다.
        DatabaseImpl.getInstance();

        // DortaLorSDK 사용을 위한 초기화를 진행한다
        dortaLorSDK = DortaLorSDK_Private.getInstance();
        // dortaLorSDK is assigned and initialised here, so later getDortaLorSDK calls return this
        // initialised object instead of fetching one lazily.
        dortaLorSDK.initialize(getApplicationContext());

        // KNConfiguration 설정
        AppDataManager.getInstance().initializeKNConfiguration();

        // This runs on every start, so the auto-login setting never carries over from a previous
        // run.
        PushPreference.getInstance().setIsAutoLogin(false); // 자동로그인을 비활성화한다.

        // 디버그 모드 정보 표시
        showDebugModeInfo();

        // 크래시 리포트 초기화
        Fabric.with(this, new Crashlytics());

        // 샌드박스 서버일 경우 버전 정보를 출력한다.
        if ("https://api-server.example/api".startsWith("http://sandbox")) {
            Logger.debug("====================17011910======================");
            Logger.debug("===== KAKAO NAVI SDK SANDBOX VERSION =====");
            Logger.debug("==========================================");
        }

        // 음성 인식 초기화
        VoiceRecognitionManager.getInstance().voiceWakeUpIntialize(getApplicationContext());

    }

    @Override
    public void onTerminate() {

        Logger.debug("===== onTerminate =====");

        // 카카오내비 SDK 작업을 종료한다.
        freeDortaLorSDK();

        NetworkManager.shutdown();
        DestinationManager.shutdown();

        BaseEncryptedPreference.clearAll();
        BaseSharedPreference.clearAll();

        // Closes the shared database instance that onCreate created in advance.
        DatabaseImpl.getInstance().close();

        VoiceRecognitionManager.getInstance().freeSpeechSearch();

        super.onTerminate();

        context = null;

        // 프로세스 강제 종료 (네비 종료시 처리할 일)
        killProcessDortaLor();
    }

    @Override
    public void onLowMemory() {

        Logger.debug("onLowMemory : " + this.getClass().getSimpleName());
        super.onLowMemory();
    }

    /**
     * Returns null before onCreate runs and after onTerminate clears it.
     */
    public static GlobalApplication getContext() {

        return context;
    }

    /**
     * Normally returns the object stored in onCreate; if it is called before that, it fetches the
     * SDK instance without calling initialize on it.
     */
    public static DortaLorSDK_Private getDortaLorSDK() {

        if (dortaLorSDK == null)
            dortaLorSDK = DortaLorSDK_Private.getInstance();

        return dortaLorSDK;
    }

    /**
     * settingManager is not assigned in onCreate, so the first call here stores the AppDataManager
     * instance and later calls reuse it.
     */
    public static AppDataManager getSettingManager() {

        if (settingManager == null)
            settingManager = AppDataManager.getInstance();

        return settingManager;
    }

    /**
     * Builds a new DatabaseImpl on every call.
     */
    public DatabaseWrapper getDatabaseWrapper() {

		/*
         * 카카오내비 SDK 모듈에서 DatabaseWrapper 인터페이스를 Override한 데이터베이스 객체를 사용한다.
		 */
        return new DatabaseImpl(this);
    }

    public void showDebugModeInfo() {
    }

    /**
     * 카카오 세션 정보를 체크 후 강제로 해제한다.
     * 최초 앱 셋팅시 및 앱 재설치시에 
     */
    public static void initCheckKakaoSession() {

        // Acts only on a first run, when the app-init flag is still false and no connection info
        // is stored. If the session is not open, the flag stays false and the check runs again on
        // the next start.
        if (!AppDataManager.getInstance().getAppInit() && (PushPreference.getInstance().getConnInfo() == null)) {
            if (Session.getCurrentSession().isOpened()) {
                Session.getCurrentSession().close();
                AppDataManager.getInstance().setAppInit(true);  // App Init 최초 입력 후 해당 메소드에서 사용하지 않는다. (이미 최초 로그아웃을 한 상태기 때문에)
            }
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        GlobalApplication.currentActivity = currentActivity;
    }

    /**
     * DortaLorSDK 실행을 종료한다.
     */
    public static void shutdownDortaLor() {

        // Calls onTerminate directly on the stored application, which runs the whole teardown
        // sequence and ends with process termination.
        GlobalApplication.getContext().onTerminate();
    }

    /**
     * 카카오내비 SDK 작업을 종료한다.
     */
    public static void freeDortaLorSDK() {

        DortaLorSDK_Private sdk = GlobalApplication.getDortaLorSDK();

        // The last GPS position is copied into the configuration before freeDortaLorSDK is called,
        // so it is saved while the SDK is still running.
        Point pos = sdk.getKNGPSManager().lastGpsData.pos;

        sdk.getKNConfiguration().setLastGpsPosX(pos.x);
        sdk.getKNConfiguration().setLastGpsPosY(pos.y);

        sdk.freeDortaLorSDK();
    }

    /**
     * 프로세스를 종료한다.
     */
    public static void killProcessDortaLor() {

        Process.killProcess(Process.myPid());

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(context.getPackageName());

        System.exit(0);
    }

    /**
     * DortaLorSDK 실행을 종료하고, 앱을 재실행한다.
     */
    public static void restartDortaLor() {

        // Request code for the restart PendingIntent; with FLAG_ONE_SHOT the PendingIntent can be
        // sent only once.
        int iPendingId = 192837;

        Intent restartIntent = new Intent(context, IntroActivity.class);
        PendingIntent intent = PendingIntent.getActivity(context, iPendingId, restartIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 1000 ms from now on the elapsed-realtime clock and wakes the device if
        // needed, so IntroActivity starts about a second after the shutdown below.
        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, intent);

        // Shutdown comes after the alarm is set because it ends the process, and nothing placed
        // after it would run.
        GlobalApplication.shutdownDortaLor();
    }

    /**
     * 앱 데이터 초기화
     */
    public static void clearAppData() {

        // Covers everything clearDestinationData removes plus the history tables, SDK state and
        // app preferences, so a full reset needs only this one call.
        clearDestinationData();

        SearchHistoryDao.getInstance().deleteAll();
        DestinationHistoryDao.getInstance().deleteAll();

        DortaLorSDK_Private sdk = GlobalApplication.getDortaLorSDK();
        sdk.resetAll();
        sdk.getKNSoundManager().changeSndSource();

        AppPreference.getInstance().clear();
    }

    /**
     * 즐겨찾기 데이터 초기화
     */
    public static void clearDestinationData() {

        // Sync state is reset together with the stored destinations, tags, tag mappings and
        // destination image files, so this method empties all favourite data in one call.
        SyncPreference.getInstance().setSyncTime(0L);
        SyncPreference.getInstance().setCurrentTagName(null);
        SyncPreference.getInstance().setSelectedDestinationId(null);

        DestinationDao.getInstance().deleteAll();
        TagDao.getInstance().deleteAll();
        TagMappingDao.getInstance().deleteAll();

        DestinationManager.getInstance().deleteImageFiles();
    }

}

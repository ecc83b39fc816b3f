/*
 * Exposes the SDK as static entry points over one shared Suite, which Builder.init creates on its
 * first call. Every getter reads that suite, so a call made before init fails with a
 * NullPointerException. Account checks ask the app server for the user and map the reply or its
 * HTTP code onto exactly one OnCheckCallback method, sometimes registering an instance and storing
 * its AIID first. Persistent values such as AIID, REG_APP_ID, KEY_ENABLED and BT_MIC_ENABLED live
 * in the suite's Favor store, which disposeUserProperties clears while it tears down audio,
 * connection and auth state. Config is an immutable snapshot built inside init from a Builder and
 * its PhasePreset.
 */
package com.kakao.i;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.util.Consumer;

import com.kakao.i.app.SdkSignInActivity;
import com.kakao.i.appserver.ApiException;
import com.kakao.i.appserver.AppApiKt;
import com.kakao.i.appserver.AppClient;
import com.kakao.i.appserver.response.Instance;
import com.kakao.i.appserver.response.User;
import com.kakao.i.auth.AuthManager;
import com.kakao.i.council.AlarmManager;
import com.kakao.i.council.PhoneCallManager;
import com.kakao.i.council.SpeechSynthesizer;
import com.kakao.i.council.TemplateManager;
import com.kakao.i.di.Module;
import com.kakao.i.http.HttpUtils;
import com.kakao.i.http.TelteVioClient;
import com.kakao.i.master.AudioMaster;
import com.kakao.i.mediasession.IMediaSessionManager;
import com.kakao.i.message.Events;
import com.kakao.i.message.RequestBody;
import com.kakao.i.phase.PhasePreset;
import com.kakao.i.service.Auditorium;
import com.kakao.i.service.InstructionManager;
import com.kakao.i.service.TelteVioAgent;
import com.kakao.i.service.WakeWordDetector;
import com.kakao.i.system.Favor;
import com.kakao.i.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;

import io.reactivex.disposables.Disposable;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.jakewharton.threetenabp.AndroidThreeTen;

import timber.log.Timber;

/**
 * TelteVio 클래스는 {@link Builder} 로 초기화되며 SDK에서 제공하는 기능을 사용하기 위해 제공되는 API 집합이다.
 */
public class TelteVio {

    /**
     * Assigned by Builder.init. Once it is non-null, later init calls do nothing.
     */
    public static Suite suite;

    private TelteVio() {
    }

    /**
     * App Client 를 반환한다.
     */
    @Keep
    @NonNull
    public static AppClient getAppClient() {
        return suite.getAppClient();
    }

    /**
     * Emits the stored AIID when it is not blank. Otherwise it registers a new instance for appId
     * and userKey and persists it through saveInstance before emitting. The two branches emit
     * different types, a String or an Instance, which is why the return type is a wildcard.
     */
    private static SingleSource<?> ensureInstance(String appId, String userKey, String aiid) {
        return StringUtils.isNotBlank(aiid) ? Single.just(aiid) : AppApiKt.getApi()
                                                                                        .addInstance(appId, userKey)
                                                                                        .doOnSuccess(TelteVio::saveInstance);
    }

    /**
     * Stores the id string as the AIID and the numeric id under REG_APP_ID, the key getAIIN and
     * setAIIN use. A later ensureInstance then finds a non-blank AIID and skips registration.
     */
    private static void saveInstance(Instance instance) {
        setAIID(instance.getIdString());
        suite.getFavor().set("REG_APP_ID", instance.getIdNumber());
    }

    /**
     * Builds the sign-in screen intent in terms-approval mode. It is handed out as an
     * IntentSupplier so the callback can supply its own Context.
     */
    private static Intent createTermsApproveIntentAlt(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_TERMS_APPROVE");
    }

    /**
     * Same terms-approval mode; checkTermsApproval passes this one.
     */
    private static Intent createTermsApproveIntentOther(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_TERMS_APPROVE");
    }

    /**
     * Sign-up mode; handleCheckResult passes this one when the server answers with code 204.
     */
    private static Intent createSignUpIntent(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_SIGN_UP");
    }

    /**
     * Sign-up mode; handleCheckResult passes this one when the server marks the AIID invalid or no
     * AIID is stored locally.
     */
    private static Intent createSignUpIntentAlt(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_SIGN_UP");
    }

    /**
     * Sign-up mode; handleCheckAccountResult passes this one on a 204 reply.
     */
    private static Intent createSignUpIntentOther(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_SIGN_UP");
    }

    /**
     * Last step of checkAccount once an instance exists. Unapproved terms ask the callback to show
     * the terms screen; otherwise the check succeeds.
     */
    private static void checkTermsApproval(User user, OnCheckCallback callback, Object result) {
        if (!user.getApprovals().getTermsApproved()) {
            callback.onAgreementRequired(TelteVio::createTermsApproveIntentOther);
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Last step of checkAccountWithWeb for a stored AIID, using the same terms rule as
     * checkTermsApproval.
     */
    private static void checkTermsApprovalForAiid(User user, OnCheckCallback callback, String aiid) {
        if (!user.getApprovals().getTermsApproved()) {
            callback.onAgreementRequired(TelteVio::createTermsApproveIntentAlt);
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Receives the getUserSDK outcome as a pair in which user is null when e holds the failure. A
     * user with an invalid AIID first loses the stored AIID. When isDataClear is true this happens
     * through the full disposeUserProperties wipe; otherwise only the AIID key is removed. This
     * must happen before getAIID is read below, so that the read returns "" and ensureInstance
     * registers a new instance. Failures are sorted by HTTP code: 204 means sign-up is needed, 401
     * means authorization failed, and any other failure is reported as an error.
     */
    private static void handleCheckAccountResult(Boolean isDataClear, String appId, String userKey, OnCheckCallback callback, User user, Throwable e) {
        if (user != null) {
            if (user.isInvalidAiid()) {
                Timber.tag("TelteVio").d("checkAccount() isDataClear = " + isDataClear);
                if (isDataClear) {
                    disposeUserProperties();
                } else {
                    suite.getFavor().remove("AIID");
                }
            }

            // getAIID is evaluated when the chain is built, which is after any removal above.
            // Example: a valid user with stored AIID "abc" emits "abc" and goes straight to the
            // terms check. After a removal the chain emits "", so addInstance runs and
            // saveInstance stores the new id before the terms check.
            Single.just(getAIID())
                   .flatMap(aiid -> TelteVio.ensureInstance(appId, userKey, aiid))
                   .subscribe(
                           result -> checkTermsApproval(user, callback, result),
                           err -> reportUnexpectedErrorWithCause(callback, e, err)
                   );
        } else if (ApiException.Companion.isCode(e, 204)) {
            callback.onSignUpRequired(TelteVio::createSignUpIntentOther);
        } else if (ApiException.Companion.isCode(e, 401)) {
            callback.onAuthorizeFailed();
        } else {
            callback.onError(new IllegalStateException("Unexpected Exception", e));
        }
    }

    /**
     * Reports a failure of instance lookup or registration by wrapping err as the cause of an
     * IllegalStateException.
     */
    private static void reportUnexpectedErrorWithCause(OnCheckCallback callback, Throwable e, Throwable err) {
        callback.onError(new IllegalStateException("Unexpected Exception", err));
    }

    /**
     * Works like handleCheckAccountResult but never registers an instance. An AIID the server
     * marks invalid, or a blank local AIID, sends the user to sign-up instead.
     */
    private static void handleCheckResult(OnCheckCallback callback, User user, Throwable e) {
        if (user != null) {
            if (user.isInvalidAiid() || StringUtils.isBlank(getAIID())) {
                callback.onSignUpRequired(TelteVio::createSignUpIntentAlt);
            } else {
                // The AIID read here is non-blank, because the branch above already handles blank
                // values.
                Single.just(getAIID())
                       .subscribe(
                               aiid -> checkTermsApprovalForAiid(user, callback, aiid),
                               err -> reportUnexpectedError(callback, e, err)
                       );
            }
        } else if (ApiException.Companion.isCode(e, 204)) {
            callback.onSignUpRequired(TelteVio::createSignUpIntent);
        } else if (ApiException.Companion.isCode(e, 401)) {
            callback.onAuthorizeFailed();
        } else {
            callback.onError(new IllegalStateException("Unexpected Exception", e));
        }
    }

    /**
     * Wraps err as the cause, in the same way as reportUnexpectedErrorWithCause.
     */
    private static void reportUnexpectedError(OnCheckCallback callback, Throwable e, Throwable err) {
        callback.onError(new IllegalStateException("Unexpected Exception", err));
    }

    /**
     * SDK에서 사용하는 사용자 정보가 있는지 동기로 체크한다.
     */
    public static boolean isSignedIn() {
        // Local and synchronous. Returns true only when a non-blank access token and a non-blank
        // stored AIID both exist; it does not ask the server whether either is still valid.
        return StringUtils.isNotBlank(suite.getTelteVioAuth().getAccessToken()) && StringUtils.isNotBlank(getAIID());
    }

    /**
     * SDK를 사용할 수 있는지를 체크하고 결과를 callback을 통해 전달한다.
     * */
    @Keep
    public static void checkAccount(OnCheckCallback callback) {
        // Delegates with null appId and userKey and with isDataClear false. An invalid AIID
        // therefore only removes the AIID key, and when no AIID is stored, addInstance is called
        // with those nulls.
        checkAccount(callback, null, null, false);
    }

    /**
     * 사용자 정보와 저장된 AIID를 확인하고 결과를 callback을 통해 전달한다.
     */
    @Keep
    public static void checkAccountWithWeb(OnCheckCallback callback) {
        // Returns without waiting. The callback is invoked from handleCheckResult once getUserSDK
        // delivers its result, and no instance is registered on this path.
        AppApiKt.getApi()
                .getUserSDK(true)
                .subscribe(
                        (user, e) -> handleCheckResult(callback, user, e)
                );
    }

    /**
     * SDK를 사용할 수 있는지를 체크하고 결과를 callback을 통해 전달한다.
     * AIID가 없으면 appId, userKey 로 인스턴스를 등록한다.
     * */
    @SuppressLint("CheckResult")
    @Keep
    public static void checkAccount(OnCheckCallback callback, String appId, String userKey, Boolean isDataClear) {
        // All result handling happens in handleCheckAccountResult, including the isDataClear
        // choice and any instance registration.
        AppApiKt.getApi()
                .getUserSDK(true, appId, userKey)
                .subscribe(
                        (user, e) -> handleCheckAccountResult(isDataClear, appId, userKey, callback, user, e)
                );
    }

    /**
     * TelteVio SDK에서 사용되는 모든 리소스를 해제하고 반납함
     */
    @Keep
    public static void disposeUserProperties() {
        // Teardown order: disabling first writes KEY_ENABLED false and notifies TelteVioHelper,
        // then the client disconnects before Favor is cleared. After the clear, isEnabled still
        // reads false through its default.
        Timber.i("disposedAll");
        TelteVio.setEnabled(false);
        Timber.tag("disconnect_tag").d("TelteVio disposeUserProperties()");
        TelteVio.getTelteVioClient().disconnect();
        // Favor clearing and wake-word disposal are each wrapped so that an exception is only
        // logged. The arbitrator, audio, session, system and auth teardown below still runs.
        try { suite.getFavor().clear(); } catch (Exception e) { Timber.e(e); }
        try { suite.getWakeWordDetector().dispose(); } catch (Exception e) { Timber.e(e); }
        suite.getArbitrator().reset();
        suite.getAudioMaster().stopAlarm();
        suite.getAudioMaster().stopSpeechAndDialog();
        suite.getAudioMaster().fadeOutAndStopContent();
        getMediaSessionManager().finishSession();
        suite.getSystem().refresh();
        // The auth manager is null-checked here; the other suite components are used directly.
        if (suite.getAuthManager() != null) {
            suite.getAuthManager().deActivate();
        }
        // Emits 13 on TelteVioListeningBinder's error subject as the final step, after every
        // component above has been reset.
        TelteVioListeningBinder.errorSubject.onNext(13);
    }

    /**
     * TelteVio Client 를 반환함
     */
    @Keep
    public static TelteVioClient getTelteVioClient() {
        return suite.getTelteVioClient();
    }

    /**
     * 재생 중인 알람, 음성, 콘텐츠를 중지함
     */
    @Keep
    public static void stopAudioPlaying() {
        // Lighter than disposeUserProperties. It uses stopSpeech(null) instead of
        // stopSpeechAndDialog and leaves the connection, stored data and enabled flag untouched.
        AudioMaster audioMaster = suite.getAudioMaster();
        audioMaster.stopAlarm();
        audioMaster.stopSpeech(null);
        audioMaster.fadeOutAndStopContent();
    }

    @Keep
    public static boolean isExpectSpeechPending() {
        return TelteVio.getAgent().isExpectSpeechPending();
    }

    /**
     * 설정 화면 열기
     */
    @Keep
    public static void startSettingActivity(final Context context, final ErrorHandler errorHandler) {
        // Runs the default checkAccount and opens the settings screen on success. When sign-up or
        // terms approval is needed, it launches the sign-in screen with the settings intent
        // attached as EXTRA_NEXT_INTENT. Errors become the codes MODE_FAIL or
        // MODE_FAIL_UNAUTHORIZED and are dropped when errorHandler is null.
        checkAccount(new TelteVio.OnCheckCallback() {
            @Override
            public void onSignUpRequired(@NonNull TelteVio.IntentSupplier supplier) {
                // The anonymous callback captures context and uses it whenever the check
                // completes, which may be after this method has returned.
                Intent intent = supplier.supply(context);
                intent.putExtra("EXTRA_NEXT_INTENT", suite.getSettingActivityIntent());
                context.startActivity(intent);
            }

            @Override
            public void onError(Exception e) {
                if(errorHandler!=null)errorHandler.handleError("MODE_FAIL");
            }

            @Override
            public void onAgreementRequired(@NonNull TelteVio.IntentSupplier supplier) {
                Intent intent = supplier.supply(context);
                intent.putExtra("EXTRA_NEXT_INTENT", suite.getSettingActivityIntent());
                context.startActivity(intent);
            }

            @Override
            public void onAuthorizeFailed() {
                if(errorHandler!=null)errorHandler.handleError("MODE_FAIL_UNAUTHORIZED");
            }

            @Override
            public void onSuccess() {
                context.startActivity(suite.getSettingActivityIntent());
            }
        });
    }

    /**
     * 설정 화면 Intent 반환
     */
    @Keep
    public static Intent getNewSettingActivityIntent() {
        return suite.getSettingActivityIntent();
    }

    /**
     * 서비스 사용 가능 여부 설정
     */
    @Keep
    public static void setEnabled(boolean enabled) {
        Timber.d("Teltevio setEnabled %s", enabled);
        // Persisted before notifying, so anything that reads isEnabled during the notification
        // sees the new value.
        suite.getFavor().set(KEY_ENABLED, enabled);

        TelteVioHelper.notifyEnabled(enabled);
    }

    /**
     * 서비스 사용 여부 반환
     */
    @Keep
    public static boolean isEnabled()  {
        // Defaults to false, so a fresh install or a cleared Favor reads as disabled until
        // setEnabled(true) is called.
        return suite.getFavor().get(KEY_ENABLED, false);
    }

    /**
     * 이벤트를 전송하고 완료되면 completion 을 실행한다.
     *
     * @param event 이벤트 값
     * @param completion 이벤트 콜백
     */
    @Keep
    public static void sendEvent(RequestBody event, final Runnable completion) {
        // Only onComplete is overridden, so completion runs only on that outcome and other
        // outcomes keep the adapter's handling. A null completion throws when onComplete fires.
        TelteVio.getTelteVioClient().send(event, new TelteVioClient.RequestCallback.RequestCallbackAdapter() {
            @Override
            public void onComplete() {
                completion.run();
            }
        });
    }

    /**
     * 이벤트를 전송한다.
     *
     * @param event event 값
     */
    @Keep
    public static void sendEvent(RequestBody event) {
        TelteVio.getTelteVioClient().send(event);
    }

    /**
     * Access Token 반환
     */
    @Keep
    public static String getAccessToken() {
        return suite.getTelteVioAuth().getAccessToken();
    }

    /**
     * Refresh Token 반환
     */
    @Keep
    public static String getRefreshToken() {
        return suite.getTelteVioAuth().getRefreshToken();
    }

    /**
     * 저장된 적이 있는 appUserId 반환
     */
    @Keep
    public static long getAppUserId() {
        return suite.getTelteVioAuth().getAppUserId();
    }

    /**
     * 앱 이름 반환
     */
    @Keep
    public static String getAppName() {
        return suite.getConfig().appName;
    }

    /**
     * AIID를 저장한다.
     *
     * @param aiid String
     */
    @Keep
    public static void setAIID(String aiid) {
        // saveInstance also writes this key. getAIID, isSignedIn, the account checks and the
        // default user agent read it.
        suite.getFavor().set("AIID", aiid);
    }

    /**
     * {@link TelteVio#setAIID(String)} 로 저장된 AIID를 반환한다.
     * @return AIID
     */
    @Keep
    public static String getAIID()  {
        // Returns "" instead of null when nothing is stored, and the isBlank and isNotBlank checks
        // in the account flows treat that as no AIID.
        return suite.getFavor().get("AIID", "");
    }

    /**
     * 저장된 AIIN을 반환한다.
     *
     * @return AIIN
     */
    @Keep
    public static String getAIIN() {
        // Reads the key that saveInstance fills with the registered instance's numeric id.
        return suite.getFavor().get("REG_APP_ID", "");
    }

    /**
     * AIIN을 저장한다.
     */
    @Keep
    public static void setAIIN(String aiin) {
        // Writes the same key that saveInstance uses, so the two overwrite each other.
        suite.getFavor().set("REG_APP_ID", aiin);
    }

    public static String getVscUrl() {
        return getConfig().vscUrl;
    }

    @Keep
    public static void setUncaughtRxExcpetionHandler(final UncaughtExceptionHandler handler) {
        // Replaces RxJava's process-wide error handler. init installs its logging handler only
        // when none is set, so calling this before init keeps this handler in place.
        RxJavaPlugins.setErrorHandler(handler::handle);
    }

    /**
     * 서비스키를 설정한다.
     *
     * @param serviceKey 서비스키
     */
    @Keep
    public static void setServiceKey(String serviceKey) {
        // The arbitrator holds the key; clearServiceKey passes null here.
        suite.getArbitrator().setServiceKey(serviceKey);
    }

    /**
     * 현재 서비스키 정보를 반환한다.
     *
     * @return 서비스키 반환.
     */
    @Keep
    public static String getServiceKey() {
        return suite.getArbitrator().getServiceKey();
    }

    @Keep
    public static void clearServiceKey() {
        setServiceKey(null);
    }

    /**
     * SDK 에서 사용하는 Context 반환.
     *
     * @return Context 값.
     */
    @Keep
    public static Context getContext() {
        return suite.getContext();
    }

    /**
     * SDK 로 부터 다양한 정보를 조합하여 기본 User Agent 문자열을 반환한다.
     *
     * @return SDK 기본 사용자 에이전트
     * @see HttpUtils
     */
    @Keep
    public static String getDefaultUserAgent() {
        // The AIID part is "" until an instance is registered, so the resulting string changes
        // after sign-in.
        return HttpUtils.buildUserAgent(
                suite.getSystemInfo().getModel(),
                suite.getSystemInfo().getModelVersion(),
                getAIID(),
                suite.getSystemInfo().getType()
        );
    }

    @Keep
    public static Auditorium getAuditorium() {
        return suite.getAuditorium();
    }

    @Keep
    public static WakeWordDetector getWakeWordDetector() {
        return suite.getWakeWordDetector();
    }

    public static String getTelteVioPhaseName() {
        return TelteVio.getConfig().telteVioPhaseName;
    }

    public static String getKakaoSdkPhase() {
        return TelteVio.getConfig().kakaoSdkPhase;
    }

    @Keep
    public static SpeechSynthesizer getSpeechSynthesizer() {
        return suite.getSpeechSynthesizer();
    }

    @Keep
    public static PhoneCallManager getPhoneCallManager() {
        // getSuite returns the same static field that other getters read directly, so both styles
        // behave alike before and after init.
        return getSuite().getPhoneCallManager();
    }

    @Keep
    public static AlarmManager getAlarmManager() {
        return getSuite().getAlarmManager();
    }

    @Keep
    public static InstructionManager getInstructionManager() {
        return getSuite().getInstructionManager();
    }

    @Keep
    public static Config getConfig() {
        return getSuite().getConfig();
    }

    @Keep
    public static Favor getFavor() {
        return suite.getFavor();
    }

    @Keep
    public static TemplateManager getTemplateManager() {
        return suite.getTemplateManager();
    }

    @Keep
    public static IMediaSessionManager getMediaSessionManager() {
        return getSuite().getMediaSessionManager();
    }

    @Keep
    public static TelteVioAgent getAgent() {
        return suite.getAgent();
    }

    @Keep
    public static AudioMaster getAudioMaster() {
        return suite.getAudioMaster();
    }

    @Keep
    public static TelteVioAuth getTelteVioAuth() {
        return suite.getTelteVioAuth();
    }

    @Keep
    public static AuthManager getAuthManager() {
        return suite.getAuthManager();
    }

    @Keep
    public static boolean isAnonymousUser() {
        return getTelteVioAuth().isAnonymousUser();
    }

    /**
     * {@link TelteVioListeningBinder} 객체를 생성한다.
     *
     * @param context Application 인자로 전달
     * @param listener EventListener 설정
     *
     * @see TelteVioListeningBinder
     * */
    @Keep
    @NonNull
    public static TelteVioListeningBinder startListen(
            Context context,
            TelteVioListeningBinder.EventListener listener) {
        // Uses true for autoStart.
        return startListen(context, listener, true);
    }

    /**
     * {@link TelteVioListeningBinder} 객체를 생성한다.
     *
     * @param context Application 인자로 전달
     * @param listener EventListener 설정
     * @param autoStart {@link TelteVioListeningBinder} 생성자에 전달되는 값
     *
     * @see TelteVioListeningBinder
     * */
    @Keep
    @NonNull
    public static TelteVioListeningBinder startListen(Context context,
                                                    TelteVioListeningBinder.EventListener listener,
                                                    boolean autoStart) {
        // The binder's startListen is always called here; autoStart only reaches the constructor.
        TelteVioListeningBinder telteVioListeningBinder = new TelteVioListeningBinder(context, listener, autoStart);
        telteVioListeningBinder.startListen();
        return telteVioListeningBinder;
    }

    /**
     * SDK의 초기화를 위한 {@link Builder} 객체를 생성한다.
     *
     * @param context Application 인자로 전달
     * */
    @NonNull
    @Keep
    public static Builder with(Context context) {
        // Uses PhasePreset.REAL through the single-argument Builder constructor.
        return new Builder(context);
    }

    /**
     * SDK의 초기화를 위한 {@link Builder} 객체를 생성한다.
     *
     * @param context Application 인자로 전달
     * @param phase {@link PhasePreset} 객체로 전달할 카카오I Phase 정보
     * */
    @NonNull
    @Keep
    public static Builder with(Context context, PhasePreset phase) {
        return new Builder(context, phase);
    }

    /**
     * SDK의 초기화를 위한 {@link Builder} 객체를 생성한다.
     *
     * @param context Application 인자로 전달
     * @param phase {@link String} 으로 전달한 카카오I Phase 정보
     * */
    @NonNull
    @Keep
    public static Builder with(Context context, String phase) {
        // The Builder resolves the name with PhasePreset.of.
        return new Builder(context, phase);
    }

    @Keep
    public static Resources getResources() {
        // Requires init, because getContext reads the suite.
        return getContext().getResources();
    }

    @Keep
    public static Suite getSuite() {
        return suite;
    }

    @Keep
    public static <T> T newEventFactory(Class<T> eventClass) {
        // Delegates directly to Events.newEventFactory for the given class.
        return Events.newEventFactory(eventClass);
    }

    /**
     * setUncaughtRxExcpetionHandler bridges this handler into RxJava.
     */
    @Keep
    public interface UncaughtExceptionHandler {

        void handle(Throwable throwable);
    }

    @Keep
    public interface Supplier<T> {
        T get();
    }

    /**
     * Lets the check flows hand out a screen without holding a Context; the receiver calls supply
     * with its own Context.
     */
    @Keep
    public interface IntentSupplier {
        Intent supply(Context context);
    }

    @Keep
    public interface StateListener {

        void onBeforeRecognize(Boolean isRecognizing);

        void onStateChanged(int state);

        void onResult(String text);

        void onPartialResult(String text);
    }

    /**
     * In the account flows above, each check ends in exactly one of these methods. The
     * IntentSupplier variants carry the screen to launch.
     */
    @Keep
    public interface OnCheckCallback {
        void onSignUpRequired(@NonNull IntentSupplier supplier);

        void onAgreementRequired(@NonNull IntentSupplier supplier);

        void onAuthorizeFailed();

        void onSuccess();

        void onError(Exception e);
    }

    /**
     * startSettingActivity passes MODE_FAIL or MODE_FAIL_UNAUTHORIZED here.
     */
    @Keep
    public interface ErrorHandler {
        void handleError(String errorType);
    }

    /**
     * Within this class only Builder.init constructs it, and every field is fixed after
     * construction.
     */
    @Keep
    public static final class Config {

        public final String vscUrl;
        @Deprecated
        public final String introTitle;
        @Deprecated
        public final String introDescription;
        public final String appName;
        public final String telteVioPhaseName;
        public final String kakaoSdkPhase;
        public final String appServerUrl;
        public final String connectServerUrl;
        public final String anchorKey;
        public final String cacheDir;
        public final String debugDir;
        public final boolean debugEnabled;
        public final long mediaCacheMaxSize;
        public final long ringtoneCacheMaxSize;
        public final int screenOrientation;
        public final boolean isBackgroundPlayable;
        /**
         * Kept private so the headset-mic setting is read only through isBTMicEnabled, which caps
         * the stored preference by this flag.
         */
        private final boolean supportHeadsetMic;
        public final boolean wakeupDetectionAlwaysOn;
        public final ViewModeProvider viewModeProvider;
        public final long downChannelConnectionTimeout;
        public final Boolean useConnectWebAuth;
        public final Boolean useAnonymousAuth;
        /**
         * 10 * 60 * 1000 = 600000.
         */
        public static final long SYSTEM_HEARTBEAT_INTERVAL = 10 * 60 * 1000;
        /**
         * Hold the resolved intro texts so introTitle(Consumer) and introDescription(Consumer) can
         * deliver them on the main thread.
         */
        private final Single<String> introTitleSingle;
        private final Single<String> introDescriptionSingle;

        /**
         * Server URLs and phase names come from the PhasePreset. Everything else is copied from
         * the Builder, with fallbacks for the app name, view mode provider and intro texts.
         */
        private Config(Builder builder) {
            PhasePreset phase = builder.phase;
            telteVioPhaseName = phase.phaseName;
            kakaoSdkPhase = phase.sdkPhaseName;
            vscUrl = phase.vscUrl;
            appServerUrl = phase.appServerUrl;
            connectServerUrl = phase.connectServerUrl;
            anchorKey = builder.anchorKey;
            cacheDir = builder.cacheDir;
            debugDir = builder.debugDir;
            debugEnabled = builder.debugEnabled;
            mediaCacheMaxSize = builder.mediaCacheMaxSize;
            ringtoneCacheMaxSize = builder.ringtoneCacheMaxSize;
            isBackgroundPlayable = builder.isBackgroundPlayable;
            supportHeadsetMic = builder.supportHeadsetMic;
            wakeupDetectionAlwaysOn = builder.wakeupDetectionAlwaysOn;
            downChannelConnectionTimeout = builder.downChannelConnectionTimeout;
            useConnectWebAuth = builder.useConnectWebAuth;
            useAnonymousAuth = builder.useAnonymousAuth;
            screenOrientation = builder.screenOrientation;
            String appName = builder.appName;
            if (appName == null) {
                ApplicationInfo appInfo = builder.context.getApplicationInfo();
                int stringId = appInfo.labelRes;
                // A labelRes of 0 means the label is a literal, so nonLocalizedLabel is used;
                // otherwise the string resource is looked up. Example: a label resource id of 0
                // with a literal label yields that literal.
                appName = stringId == 0 ? appInfo.nonLocalizedLabel.toString() : builder.context.getString(stringId);
            }
            this.appName = appName;
            ViewModeProvider vmp = builder.viewModeProvider;
            // A missing provider becomes one that always reports not-mini.
            viewModeProvider = vmp != null ? vmp : () -> false;
            // A null or blank introTitle falls back to a resource formatted with the resolved
            // appName, so the default title names the app even when setAppName was never called.
            introTitle = StringUtils.isNotBlank(builder.introTitle) ? builder.introTitle : builder.context.getString(R.string.teltevio_sdk_service_title, appName);
            introTitleSingle = Single.just(introTitle);
            introDescription = StringUtils.isNotBlank(builder.introDescription) ? builder.introDescription : builder.context.getString(R.string.teltevio_sdk_service_description);
            introDescriptionSingle = Single.just(introDescription);
        }

        /**
         * Delivers the fixed title on the main thread. The returned Disposable can cancel delivery
         * if the caller's UI goes away first.
         */
        public Disposable introTitle(Consumer<String> onNext) {
            return introTitleSingle
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext::accept);
        }

        /**
         * Same delivery as introTitle(Consumer), but for the description text.
         */
        public Disposable introDescription(Consumer<String> onNext) {
            return introDescriptionSingle
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext::accept);
        }

        @Override
        public String toString() {
            // Lists only the URLs, anchor key, directories and debug flag; phase names, cache
            // sizes and other flags are left out.
            return "Config{" +
                    "vscUrl='" + vscUrl + '\'' +
                    ", appServerUrl='" + appServerUrl + '\'' +
                    ", connectServerUrl='" + connectServerUrl + '\'' +
                    ", anchorKey='" + anchorKey + '\'' +
                    ", cacheDir='" + cacheDir + '\'' +
                    ", debugDir='" + debugDir + '\'' +
                    ", debugEnabled=" + debugEnabled +
                    '}';
        }

        public Boolean isBTMicEnabled() {
            // Both the stored choice and the builder flag must be true, and the stored value
            // defaults to the flag. Example: supportHeadsetMic false with a stored true gives
            // false; supportHeadsetMic true with nothing stored gives true.
            return suite.getFavor().get("BT_MIC_ENABLED", supportHeadsetMic) && supportHeadsetMic;
        }
        public void setBTMicEnabled(Boolean enabled) {
            // Stores the choice even when supportHeadsetMic is false, but isBTMicEnabled then
            // still returns false.
            suite.getFavor().set("BT_MIC_ENABLED", enabled);
        }
    }

    /**
     * Collects settings for init. Only the first init across all Builders takes effect.
     */
    @Keep
    public static class Builder {

        /**
         * Config uses it for the app label and intro strings, and init passes it to the Suite.
         */
        private Context context;
        private final PhasePreset phase;
        private String anchorKey;
        private String cacheDir;
        private String debugDir;
        protected boolean debugEnabled;
        /**
         * 1024 * 1024 * 1024 = 1073741824 bytes.
         */
        private long mediaCacheMaxSize = 1024L * 1024 * 1024;
        private long ringtoneCacheMaxSize = 0;
        private int screenOrientation = -1; // SCREEN_ORIENTATION_UNSPECIFIED
        private boolean isBackgroundPlayable = false;
        private boolean supportHeadsetMic = false;
        private boolean wakeupDetectionAlwaysOn = false;
        private Boolean useConnectWebAuth = false;
        private Boolean useAnonymousAuth = false;
        private String introTitle;
        private String introDescription;
        private String appName;
        private ViewModeProvider viewModeProvider;
        /**
         * 1000 * 60 * 5 = 300000; setDownChannelConnectionTimeout can replace it with
         * DOWN_CHANNEL_TIMEOUT_INFINITE.
         */
        private long downChannelConnectionTimeout = 1000 * 60 * 5;
        /**
         * Stays null unless module() is called, and is passed unchanged to the Suite constructor.
         */
        private Module module;

        /**
         * Presets cacheDir to the context cache directory and debugDir to its "debug" subfolder.
         * The setters can override both before init.
         */
        public Builder(@NonNull Context context,
                       @NonNull PhasePreset phase) {
            this.context = context;
            this.phase = phase;
            setCacheDir(context.getCacheDir());
            setDebugDir(new File(context.getCacheDir(), "debug"));
        }

        /**
         * Resolves the string to a preset through PhasePreset.of and applies the same directory
         * defaults as the other constructor.
         */
        public Builder(@NonNull Context context, @NonNull String phaseName) {
            this.context = context;
            this.phase = PhasePreset.of(phaseName);
            setCacheDir(context.getCacheDir());
            setDebugDir(new File(context.getCacheDir(), "debug"));
        }

        public Builder(@NonNull Context context) {
            this(context, PhasePreset.REAL);
        }

        /**
         * anchor key 설정.
         */
        public Builder setAnchorKey(@NonNull String anchorKey) {
            this.anchorKey = anchorKey;
            return this;
        }

        /**
         * SDK 에서 사용하는 App Name 설정.
         */
        public Builder setAppName(@NonNull String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Cache Directory 설정.
         */
        public Builder setCacheDir(@NonNull File file) {
            // Stored as an absolute path string.
            return setCacheDir(file.getAbsolutePath());
        }

        /**
         * Cache Directory 설정.
         */
        public Builder setCacheDir(@NonNull String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /**
         * Debug Directory 설정.
         */
        public Builder setDebugDir(@NonNull File file) {
            // Stored as an absolute path string, like setCacheDir.
            return setDebugDir(file.getAbsolutePath());
        }

        /**
         * Debug Directory 설정.
         */
        public Builder setDebugDir(@NonNull String debugDir) {
            this.debugDir = debugDir;
            return this;
        }

        /**
         * 디버그 모드 설정.
         */
        @SuppressLint("HardwareIds")
        public Builder setDebugEnabled(boolean debugEnabled) {
            // When true, init skips installing its default RxJava error handler.
            this.debugEnabled = debugEnabled;
            return this;
        }

        /**
         * Media Cache 의 최대 크기 설정. byte 단위의 크기를 설정한다.
         */
        public Builder setMediaCacheMaxSize(long maxByteSize) {
            this.mediaCacheMaxSize = maxByteSize;
            return this;
        }

        /**
         * Ringtone Cache 의 최대 크기 설정. byte 단위의 크기를 설정한다.
         */
        public Builder setRingtoneCacheMaxSize(long ringtoneCacheMaxSize) {
            this.ringtoneCacheMaxSize = ringtoneCacheMaxSize;
            return this;
        }

        /**
         * screen orientation 설정.
         */
        public Builder screenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        /**
         * 백그라운드에서도 음성을 플레이하기 위한 설정.
         */
        public Builder setBackgroundPlayable(boolean isBackgroundPlayable) {
            this.isBackgroundPlayable = isBackgroundPlayable;
            return this;
        }

        /**
         * WakeWord Detector이 항상 동작하도록 하기 위한 설정.
         */
        public Builder setWakeupDetectionAlwaysOn(boolean wakeupDetectionAlwaysOn) {
            this.wakeupDetectionAlwaysOn = wakeupDetectionAlwaysOn;
            return this;
        }

        /**
         * BT MIC 설정 가능 표시 / 설정을 변경할 수 있게 함
         */
        public Builder supportHeadsetMic(boolean supportHeadsetMic) {
            this.supportHeadsetMic = supportHeadsetMic;
            return this;
        }

        /**
         * 익명 인증 사용 여부 설정.
         */
        public Builder useAnonymousAuth(Boolean use) { this.useAnonymousAuth = use; return this; }

        /**
         * Connect Web 인증 사용 여부 설정.
         */
        public Builder useConnectWebAuth(Boolean use) {
            this.useConnectWebAuth = use;
            return this;
        }

        /**
         * 다운채널 연결 timeout 설정
         * @param downChannelConnectionTimeout TelteVio.DOWN_CHANNEL_TIMEOUT_INFINITE = 다운채널 연결을 끊지 않음
         */
        public Builder setDownChannelConnectionTimeout(long downChannelConnectionTimeout) {
            this.downChannelConnectionTimeout = downChannelConnectionTimeout;
            return this;
        }

        public Builder setViewModeProvider(ViewModeProvider viewModeProvider) {
            this.viewModeProvider = viewModeProvider;
            return this;
        }

        /**
         * intro 제목 설정
         */
        public Builder introTitle(String introTitle) {
            this.introTitle = introTitle;
            return this;
        }

        /**
         * intro 설명 설정
         */
        public Builder introDescription(String introDescription) {
            this.introDescription = introDescription;
            return this;
        }

        /**
        * DI Module 설정
        */
        public Builder module(@NonNull Module module) {
                this.module = module;
                return this;
            }

        /**
         * {@link Builder} 객체 생성된 값을 이용해 카카오I SDK를 초기화한다.
         * <p>
         * 이 메소드는 처음 호출 시에만 적용이 된다.
         */
        public void init() {
            // Once the suite exists, a second init does nothing, even with different settings.
            if (TelteVio.suite == null) {
                Config config = new Config(this);
                Suite suite = new Suite(context, config, module);

                // The field is set before AndroidThreeTen and preload run. Anything they reach
                // through TelteVio's static getters therefore finds the suite instead of null.
                TelteVio.suite = suite;
                AndroidThreeTen.init(suite.getContext());

                // 주요 구성 요소를 미리 생성한다
                TelteVio.suite.preload();
                // The return values are ignored; only the calls matter.
                TelteVio.suite.getSystem();
                TelteVio.suite.getAlarmManager();
                TelteVio.suite.getArbitrator();
                TelteVio.suite.getWakeWordDetector();
                TelteVio.suite.getMediaSessionManager();
                TelteVio.suite.getPhoneCallManager();

                // Installs a Timber logging handler only when debug mode is off and no handler is
                // set yet. A handler set earlier through setUncaughtRxExcpetionHandler is kept,
                // and in debug mode RxJava's default handling stays in place.
                if (!this.debugEnabled && RxJavaPlugins.getErrorHandler() == null) {
                    RxJavaPlugins.setErrorHandler(e -> Timber.e(e, "Uncaught Error"));
                }
            }
        }
    }

    @Keep
    public static class Utils {

        /**
         * Shows a dialog built from the wakeup guide layout. Each view is null-checked, so a
         * layout missing an id still shows without that part, and the close view dismisses the
         * dialog.
         */
        public static void showDescriptionAlert(Context context, Drawable image, String desriptText) {
            AppCompatDialog dialog = new AppCompatDialog(context);
            dialog.setContentView(R.layout.teltevio_sdk_wakeup_guide);

            ImageView imgView = dialog.findViewById(R.id.img);
            if (imgView != null) imgView.setImageDrawable(image);

            TextView textView = dialog.findViewById(R.id.message);
            if (textView != null) textView.setText(desriptText);

            View closeView = dialog.findViewById(R.id.close);
            if (closeView != null) closeView.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        }
    }

    @Keep
    public static final String SDK_VERSION = StringUtils.substringBefore("1.5.3", "-");

    @Keep
    public static final String PROTOCOL_VERSION = "1.0";

    @Keep
    public static final String TYPE_GESTURE = "gesture";

    @Keep
    public static final String TYPE_NONE = "none";

    /**
     * Favor key that setEnabled writes and isEnabled reads.
     */
    @Keep
    public static final String KEY_ENABLED = "TelteVio.enabled";

    @Keep
    public static final int STATE_DEACTIVATED = 1;
    @Keep
    public static final int STATE_IDLE = 2;
    @Keep
    public static final int STATE_RECOGNIZING = 3;
    @Keep
    public static final int STATE_PROCESSING = 4;

    /**
     * The value that setDownChannelConnectionTimeout's documentation names for keeping the down
     * channel open.
     */
    @Keep
    public static final long DOWN_CHANNEL_TIMEOUT_INFINITE = -1;

    @Keep
    public interface WakeupMethod {
        void setEnable(boolean enabled);
        boolean isEnabled();
        String getWakeupType();
        String getDisplayName();
        void onCheckedWakeupMethod(CompoundButton buttonView, boolean isChecked);
    }

    /**
     * Config substitutes a provider that returns false when none is set.
     */
    @Keep
    public interface ViewModeProvider {
        boolean isMiniMode();
    }
}

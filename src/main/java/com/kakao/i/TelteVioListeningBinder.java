/*
 * Attaches one client to the shared voice agent. startListen checks permissions, registers this
 * object with the client as an error-response interceptor, and subscribes to the global error
 * stream and the enabled flag; stopListen tears all of that down. While enabled, the binder sits
 * in a static set of active binders: the first to join starts the agent, the last to leave stops
 * it, and the set decides the shared wakeup-detection flag. Agent callbacks feed per-binder
 * subjects, which addListener relays to each StateListener on the main thread, and recognition
 * commands are forwarded only while this binder is active.
 */
package com.kakao.i;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kakao.i.app.SdkSignInActivity;
import com.kakao.i.appserver.AppApiKt;
import com.kakao.i.http.ErrorResponseInterceptor;
import com.kakao.i.service.Inflow;
import com.kakao.i.service.TelteVioAgent;
import com.kakao.i.service.Recognition;
import com.kakao.i.util.ExceptionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.subjects.PublishSubject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

@Keep
public class TelteVioListeningBinder extends ErrorResponseInterceptor {

    /**
     * Shared by all binders; bind and unbind synchronize on it so that the membership change and
     * the agent start or stop happen together.
     */
    private static final CopyOnWriteArraySet<TelteVioListeningBinder> activeBinders = new CopyOnWriteArraySet<>();
    private static final String TAG = "TelteVioListeningBinder";
    /**
     * PARTIAL and FINAL tag the first element of each result pair so addListener can route the
     * text.
     */
    private static final int PARTIAL = 1;
    private static final int FINAL = 2;

    @Keep
    public interface EventListener {

        void onStartListen();

        void onStopListen();

        void onError(Exception e);

        void onAgreementRequired(@NonNull TelteVio.IntentSupplier supplier);

        void onAuthorizeFailed();

        void onWithdrawal();

        void onMicUnavailable();
    }

    /**
     * Starts at false and replays the latest value to new subscribers; updateWakeupCapability is
     * its only writer here.
     */
    public static final Subject<Boolean> wakeupDetectRequiredSubject = BehaviorSubject.createDefault(false);

    /**
     * Has no replay, so a code reaches only the binders subscribed in startListen at the moment it
     * is emitted.
     */
    public static final Subject<Integer> errorSubject = PublishSubject.create();

    /**
     * Maps agent states onto ints, for example RECOGNIZING to 3 and BUSY to 4; any other state
     * throws. startListen pushes 1 separately when the agent is disabled.
     */
    public static int stateOf(final TelteVioAgent.State state) {
        switch (state) {
            case IDLE:
            case AWAKENING:
                return 2;
            case RECOGNIZING:
                return 3;
            case BUSY:
            case FAVORED:
                return 4;
            default:
                throw new IllegalArgumentException("Unexpected state : " + state);
        }
    }

    private final Context context;
    private final EventListener eventListener;
    /**
     * Created by each startListen and disposed by stopListen; it is null until the first
     * startListen.
     */
    private CompositeDisposable disposables;
    private boolean bound = false;
    private boolean wakeupDetectRequired;
    private final Subject<Boolean> beforeWakeUpSubject = PublishSubject.create();
    /**
     * Replays the last state, so a listener added later gets the current state at once.
     */
    private final Subject<Integer> stateSubject = BehaviorSubject.create();
    private final Subject<Pair<Integer, String>> resultSubject = PublishSubject.create();
    /**
     * Keyed by identity, so removeListener finds the exact listener instance even if equals is
     * overridden.
     */
    private final Map<TelteVio.StateListener, List<Disposable>> disposableMap = new IdentityHashMap<>();

    /**
     * Feeds agent callbacks into this binder's subjects; it is registered only between bind and
     * unbind.
     */
    private final TelteVioAgent.Listener teltevioAgentListener = new TelteVioAgent.ListenerAdapter() {
        @Override
        public void onBeforeWakeUp(boolean isWakeUp) {
            beforeWakeUpSubject.onNext(isWakeUp);
        }

        @Override
        public void onFinalResult(String text) {
            resultSubject.onNext(Pair.create(FINAL, text));
        }

        @Override
        public void onPartialResult(String text) {
            resultSubject.onNext(Pair.create(PARTIAL, text));
        }

        @Override
        public void onStateChanged(TelteVioAgent.State state, TelteVioAgent.State previousState) {
            stateSubject.onNext(stateOf(state));
        }
    };

    TelteVioListeningBinder(Context context, EventListener eventListener, boolean wakeupDetectRequired) {
        this.context = context;
        this.eventListener = eventListener;
        this.wakeupDetectRequired = wakeupDetectRequired;
    }

    private void bind() {
        synchronized (activeBinders) {
            Timber.tag(TAG).d("BIND %s", this);
            TelteVio.getAgent().addListener(teltevioAgentListener);
            stateSubject.onNext(stateOf(TelteVio.getAgent().getState()));
            // Checked before the add, so the agent is started only by the first binder to join.
            final boolean lastActiveBinder = activeBinders.isEmpty();
            activeBinders.add(this);
            if (lastActiveBinder) {
                TelteVio.getAgent().start();
            }
            updateWakeupCapability();
        }
    }

    /**
     * Removes the agent listener and stops the agent once no binder is left.
     */
    private void unbind() {
        synchronized (activeBinders) {
            Timber.tag(TAG).d("UNBIND %s", this);
            TelteVio.getAgent().removeListener(teltevioAgentListener);
            activeBinders.remove(this);
            if (activeBinders.isEmpty()) {
                TelteVio.getAgent().stop();
            }
            updateWakeupCapability();
        }
    }

    /**
     * ORs the flag over all active binders; for example, two binders with false and true publish
     * true.
     */
    private void updateWakeupCapability() {
        boolean required = false;
        for (TelteVioListeningBinder activeBinder : activeBinders) {
            if (activeBinder.wakeupDetectRequired) {
                required = true;
                break;
            }
        }
        wakeupDetectRequiredSubject.onNext(required);
    }

    /**
     * Does nothing once the current composite is disposed. Each listener gets three main-thread
     * subscriptions, kept both in the map for removeListener and in the composite so that
     * stopListen ends them.
     */
    public void addListener(TelteVio.StateListener stateListener) {
        if (!disposables.isDisposed()) {
            Disposable stateDisposable = stateSubject
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stateListener::onStateChanged);
            // Pair equality compares type and text, so the same partial text repeated back to back
            // is delivered once.
            Disposable resultDisposable = resultSubject
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        int type = result.first;
                        String text = result.second;
                        if (type == PARTIAL) {
                            stateListener.onPartialResult(text);
                        } else {
                            stateListener.onResult(text);
                        }
                    });
            // This stream has no distinct filter, so every wake-up event is forwarded.
            Disposable wakeUpDisposable = beforeWakeUpSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stateListener::onBeforeRecognize);

            List<Disposable> disposables = new ArrayList<>();
            disposables.add(stateDisposable);
            disposables.add(resultDisposable);
            disposables.add(wakeUpDisposable);

            disposableMap.put(stateListener, disposables);

            this.disposables.add(stateDisposable);
            this.disposables.add(resultDisposable);
            this.disposables.add(wakeUpDisposable);
        }
    }

    /**
     * This and the other recognition commands act only while the binder is active, meaning it has
     * started listening and the agent is enabled.
     */
    public synchronized void cancelDialog() {
        if (activeBinders.contains(this)) {
            TelteVio.getAgent().cancelDialog();
        }
    }

    public synchronized void cancelRecognition() {
        if (activeBinders.contains(this)) {
            TelteVio.getAgent().cancelRecognition();
        }
    }

    public synchronized boolean isRecognizing() {
        if (activeBinders.contains(this)) {
            return TelteVio.getAgent().isRecognizing();
        }
        return false;
    }

    @Override
    public void onAgreementRequired(int code) {
        // The supplier builds the sign-in intent in terms-approval mode only when the caller asks
        // for it.
        eventListener.onAgreementRequired(ctx -> SdkSignInActivity.Companion.newIntent(ctx, "MODE_TERMS_APPROVE"));
    }

    @Override
    public void onAuthError(int code) {
        eventListener.onError(new RuntimeException("TELTEVIO Exception KAKAO_I_AUTH_ERROR(" + code + ")"));
    }

    @Override
    public void onErrorResponseReceived(int status) {
        Timber.tag(TAG).w("onErrorResponseReceived: %d", status);
        // Status 503 disconnects the client; any other status finishes the media session and stops
        // listening. The listener is told in both cases.
        if (status == 503) {
            Timber.tag("disconnect_tag").d("TelteVioListeningBinder onErrorResponseReceived()");
            TelteVio.getTelteVioClient().disconnect();
        } else {
            TelteVio.getSuite().getMediaSessionManager().finishSession();
            stopListen();
        }
        if (eventListener != null) {
            eventListener.onError(ExceptionManager.getException(status));
        }
    }

    @Override
    public void onInvalidAiid(int code) {
        // Unless connect web auth is used, the stored AIID is dropped and a new instance is
        // requested; its id string and number are stored when the request succeeds.
        if (!TelteVio.getConfig().useConnectWebAuth) {
            TelteVio.getSuite().getFavor().remove("AIID");
            AppApiKt.getApi().addInstance()
                    .subscribe(instance -> {
                TelteVio.setAIID(instance.getIdString());
                TelteVio.getSuite().getFavor().set("REG_APP_ID", instance.getIdNumber());
            }, Timber::e);
        }
        // The error is reported right away, before the new instance request completes.
        eventListener.onError(new RuntimeException("TELTEVIO Exception KAKAO_I_INVALID_AIID(" + code + ")"));
    }

    @Override
    public void onUnauthorized(int code) {
        eventListener.onAuthorizeFailed();
    }

    @Override
    public void onUnderMaintenance(int code) {
        eventListener.onError(new RuntimeException("TELTEVIO Exception KAKAO_I_UNDER_MAINTENANCE"));
    }

    @Override
    public void onUpdateRequired(int code) {
        eventListener.onError(new RuntimeException("TELTEVIO Exception KAKAO_I_UPDATE_REQUIRED"));
    }

    public void removeListener(TelteVio.StateListener stateListener) {

        // Before the first startListen there are no subscriptions, so nothing is removed.
        if (disposables != null) {

            List<Disposable> disposableList = disposableMap.remove(stateListener);

            if (disposableList != null) {
                for (Disposable disposable : disposableList) {
                    // CompositeDisposable.remove also disposes the subscription, which stops
                    // delivery to this listener.
                    disposables.remove(disposable);
                }
            }
        }
    }

    public synchronized void requestRecognition() {
        if (activeBinders.contains(this)) {
            TelteVio.getAgent().requestRecognition(Recognition.Companion.newRecognitionForButtonTap());
        }
    }

    public synchronized void requestRecognitionForMiniLink(Inflow inflow) {
        if (activeBinders.contains(this)) {
            TelteVio.getAgent().requestRecognition(Recognition.Companion.newRecognitionForMiniLink(inflow));
        }
    }

    public synchronized void requestRecognitionForSena() {
        if (activeBinders.contains(this)) {
            TelteVio.getAgent().requestRecognition(Recognition.Companion.newRecognitionForSena());
        }
    }

    public void setWakeupDetectRequired(boolean wakeupDetectRequired) {
        this.wakeupDetectRequired = wakeupDetectRequired;
        updateWakeupCapability();
    }

    /**
     * Throws if already bound or if any required permission is denied; null or an empty array from
     * the check means nothing is denied.
     */
    synchronized void startListen() {
        if (bound) {
            throw new IllegalStateException("Already bound");
        }
        final String[] deniedPermissions = TelteVioHelper.checkRequiredPermissions(context);
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            Timber.tag(TAG).d("TelteVioListeningBinder startListen %s", this);
            // A fresh composite is needed because stopListen disposes the previous one, and a
            // disposed composite rejects additions.
            disposables = new CompositeDisposable();
            if (eventListener != null) {
                TelteVio.getTelteVioClient().addInterceptor(this);
                // Codes 11, 12 and 13 and unlisted codes stop listening, with 11 and unlisted
                // codes also finishing the media session; code 14 disconnects the client and code
                // 5 only reports.
                disposables.add(errorSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(error -> {
                            switch (error) {
                                case 5:
                                    eventListener.onError(ExceptionManager.getException(error));
                                    break;
                                case 11:
                                    eventListener.onWithdrawal();
                                    TelteVio.getSuite().getMediaSessionManager().finishSession();
                                    stopListen();
                                    break;
                                case 12:
                                    eventListener.onMicUnavailable();
                                    stopListen();
                                    break;
                                case 13:
                                    stopListen();
                                    break;
                                case 14:
                                    eventListener.onError(ExceptionManager.getException(error));
                                    Timber.tag("disconnect_tag").d("TelteVioListeningBinder Constants.ERROR_STREAM_RESET");
                                    TelteVio.getTelteVioClient().disconnect();
                                    break;
                                default:
                                    // All Exceptions
                                {
                                    eventListener.onError(new RuntimeException("TELTEVIO Exception " + error));
                                    TelteVio.getSuite().getMediaSessionManager().finishSession();
                                    stopListen();
                                }
                                break;
                            }
                        }));
            }
            bound = true;
            if (eventListener != null) {
                eventListener.onStartListen();
            }
            // Each true connects the client and joins the active set; each false leaves the set
            // and pushes 1, a value stateOf never returns.
            disposables.add(TelteVioHelper.observeEnabled()
                    .subscribe((enabled) -> {
                        if (enabled) {
                            TelteVio.getTelteVioClient().connect();
                            bind();
                        } else {
                            unbind();
                            stateSubject.onNext(1);
                        }
                    }));
        } else {
            throw new IllegalStateException("Permissions not granted : " + Arrays.toString(deniedPermissions));
        }
    }

    /**
     * Marks the binder unbound, ends every subscription, detaches the interceptor, notifies the
     * listener and leaves the active set, in that order.
     */
    public synchronized void stopListen() {
        Timber.tag(TAG).d("TelteVioListeningBinder stopListen %s", this);
        bound = false;
        // Disposing first stops further error and enabled events, including those delivered while
        // an error handler is itself calling stopListen.
        disposables.dispose();
        TelteVio.getTelteVioClient().removeInterceptor(this);
        if (eventListener != null) {
            eventListener.onStopListen();
        }
        unbind();
    }

    public synchronized void stopRecognition() {
        if (activeBinders.contains(this)) {
            TelteVio.getAgent().stopRecognition();
        }
    }
}

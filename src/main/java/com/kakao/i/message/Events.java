/*
 * Builds outgoing event request bodies from typed method calls. FACTORY is a dynamic proxy over
 * Spec: calling a Spec method runs EventInvocationHandler.invoke. invoke joins the method's
 * @EventRequest namespace and name into a type string and puts each argument into a map under its
 * @BodyParam key. That map, or one built from a JSON string by the other entry point, goes to
 * buildRequestBody. buildRequestBody wraps it in an Event with a Header inside a RequestBody and
 * sets the arbitrator's capabilities and current tag on it. Spec methods have no bodies, so their
 * annotations fully describe each event.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kakao.i.TelteVio;
import com.kakao.i.council.Arbitrator;
import com.kakao.i.master.Player;

import app.launch.GsonExtensionsKtKt;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@Keep
public class Events {
    /**
     * Created once when Events is initialized. Making the proxy reads no SDK state, so
     * TelteVio.getSuite() is first needed only when a Spec method is called.
     */
    @Keep
    public static final Spec FACTORY = newEventFactory(Spec.class);

    public interface Spec {
        @Keep
        @EventRequest(namespace = "Recognizer", name = "SpeechToText")
        RequestBody newRecognizerSpeechToText(
                @BodyParam("activator") ActivatorBody activator,
                @BodyParam("profile") String audioProfile,
                @BodyParam("format") String audioFormat,
                @BodyParam("locale") String locale,
                @BodyParam("enableSpeakerDiarization") Boolean enableSpeakerDiarization,
                @BodyParam("textAnalysisType") String textAnalysisType,
                @BodyParam("recognitionWaitTime") long recognitionWaitTime,
                @BodyParam("recognitionStartTime") long recognitionStartTime
        );

        @Keep
        @EventRequest(namespace = "Recognizer", name = "Text")
        RequestBody newRecognizerText(
                @BodyParam("utterance") final String utterance
        );

        /**
         * Overload of the method above with the same event type. It adds triggerType to the
         * payload next to utterance.
         */
        @Keep
        @EventRequest(namespace = "Recognizer", name = "Text")
        RequestBody newRecognizerText(
                @BodyParam("utterance") final String utterance,
                @BodyParam("triggerType") final String triggerType);

        @EventRequest(namespace = "System", name = "BootUp")
        RequestBody systemBootUp(
                @BodyParam("uptime") final long uptime,
                @BodyParam("log") final String log);

        /**
         * idleType is stored in the payload map as the enum object itself, not as a string.
         */
        @EventRequest(namespace = "System", name = "Idle")
        RequestBody systemIdle(
                @BodyParam("token") final String token,
                @BodyParam("idleType") final SubscribeNextIdleBody.IdleType idleType);

        @Keep
        @EventRequest(namespace = "System", name = "Exception")
        RequestBody newSystemException(
            @BodyParam("instruction") final String instruction,
            @BodyParam("error") final MessageBody error);

        @Keep
        @EventRequest(namespace = "System", name = "RequestCompleted")
        RequestBody newSystemRequestCompleted(
            @BodyParam("streamContentLength") final long streamContentLength,
            @BodyParam("cause") final String cause);

        @Keep
        @EventRequest(namespace = "System", name = "RequestCanceled")
        RequestBody newSystemRequestCanceled(
            @BodyParam("streamContentLength") final long streamContentLength);

        @EventRequest(namespace = "System", name = "SynchronizeState")
        RequestBody systemSynchronizeState(
                @BodyParam("cause") final String cause,
                @BodyParam("settings") final Collection<SettingsBody.Setting> settings);

        /**
         * volume and muted are primitives, boxed to Integer and Boolean in the payload.
         */
        @EventRequest(namespace = "Speaker", name = "MuteChanged")
        RequestBody speakerMuteChanged(
                @BodyParam("volume") final int volume,
                @BodyParam("muted") final boolean muted);

        /**
         * The five PlaybackController events differ only in name. Each payload is a single
         * "handled" flag.
         */
        @EventRequest(namespace = "PlaybackController", name = "PreviousCommanded")
        RequestBody playbackControllerPreviousCommanded(@BodyParam("handled") final boolean handled);

        @EventRequest(namespace = "PlaybackController", name = "NextCommanded")
        RequestBody playbackControllerNextCommanded(@BodyParam("handled") final boolean handled);

        @EventRequest(namespace = "PlaybackController", name = "PauseCommanded")
        RequestBody playbackControllerPauseCommanded(@BodyParam("handled") final boolean handled);

        @EventRequest(namespace = "PlaybackController", name = "ResumeCommanded")
        RequestBody playbackControllerResumeCommanded(@BodyParam("handled") final boolean handled);

        @EventRequest(namespace = "PlaybackController", name = "StopCommanded")
        RequestBody playbackControllerStopCommanded(@BodyParam("handled") final boolean handled);

        @EventRequest(namespace = "Synthesizer", name = "TextToSpeech")
        RequestBody synthesizerTextToSpeech(@BodyParam("text") @NonNull final String text, @BodyParam("action") final Player.Behavior behavior, @BodyParam("hasWuw") final Boolean hasWuw);

        /**
         * Every AudioPlayer event except QueueCleared carries token and offset. Stopped and
         * Finished add buffering, and Failed and Retried add an error body.
         */
        @EventRequest(namespace = "AudioPlayer", name = "ProgressReport")
        RequestBody audioPlayerProgressReport(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("cause") final String cause);

        @EventRequest(namespace = "AudioPlayer", name = "NearlyFinished")
        RequestBody audioPlayerNearlyFinished(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("cause") final String cause);

        @EventRequest(namespace = "AudioPlayer", name = "Started")
        RequestBody audioPlayerStarted(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("cause") final String cause);

        @EventRequest(namespace = "AudioPlayer", name = "Resumed")
        RequestBody audioPlayerResumed(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("cause") final String cause);

        @EventRequest(namespace = "AudioPlayer", name = "Paused")
        RequestBody audioPlayerPaused(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("cause") final String cause);

        @EventRequest(namespace = "AudioPlayer", name = "Stopped")
        RequestBody audioPlayerStopped(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("buffering") final long buffering, @BodyParam("cause") final String cause);

        @EventRequest(namespace = "AudioPlayer", name = "Finished")
        RequestBody audioPlayerFinished(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("buffering") final long buffering, @BodyParam("cause") final String cause);

        @EventRequest(namespace = "AudioPlayer", name = "Failed")
        RequestBody audioPlayerFailed(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("cause") final String cause, @BodyParam("error") final MessageBody error);

        @EventRequest(namespace = "AudioPlayer", name = "Retried")
        RequestBody audioPlayerRetried(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("cause") final String cause, @BodyParam("error") final MessageBody error);

        @EventRequest(namespace = "AudioPlayer", name = "ProgressReportIntervalElapsed")
        RequestBody audioPlayerProgressReportIntervalElapsed(@BodyParam("token") final String token, @BodyParam("offset") final long offset, @BodyParam("cause") final String cause);

        /**
         * Takes no parameters, so its payload is an empty map.
         */
        @EventRequest(namespace = "AudioPlayer", name = "QueueCleared")
        RequestBody audioPlayerQueueCleared();

        @EventRequest(namespace = "Alarm", name = "SetSucceeded")
        RequestBody alarmSetSucceeded(@BodyParam("token") final String token);

        @EventRequest(namespace = "Alarm", name = "SetFailed")
        RequestBody alarmSetFailed(@BodyParam("token") final String token);

        @EventRequest(namespace = "Alarm", name = "NotifyPending")
        RequestBody alarmNotifyPending(@BodyParam("token") final String token);

        @EventRequest(namespace = "Alarm", name = "DeleteSucceeded")
        RequestBody alarmDeleteSucceeded(@BodyParam("token") final String token);

        @EventRequest(namespace = "Alarm", name = "DeleteFailed")
        RequestBody alarmDeleteFailed(@BodyParam("token") final String token);

        @EventRequest(namespace = "Alarm", name = "Started")
        RequestBody alarmStarted(
                @BodyParam("token") final String token,
                @BodyParam("useDefault") final Boolean useDefault,
                @BodyParam("cause") final String cause);

        @EventRequest(namespace = "Alarm", name = "Stopped")
        RequestBody alarmStopped(
                @BodyParam("token") final String token,
                @BodyParam("cause") final String cause);

        @EventRequest(namespace = "Alarm", name = "AnnounceStarted")
        RequestBody alarmAnnounceStarted(@BodyParam("token") final String token);

        @EventRequest(namespace = "Alarm", name = "AnnounceFinished")
        RequestBody alarmAnnounceFinished(@BodyParam("token") final String token);

        @EventRequest(namespace = "Alarm", name = "RingtoneStarted")
        RequestBody alarmRingtoneStarted(
                @BodyParam("token") final String token,
                @BodyParam("useDefault") final Boolean useDefault,
                @BodyParam("repeatCount") final Integer repeatCount);

        @EventRequest(namespace = "Alarm", name = "RingtoneFailed")
        RequestBody alarmRingtoneFailed(
                @BodyParam("token") final String token,
                @BodyParam("offset") final long offset,
                @BodyParam("cause") final String cause,
                @BodyParam("error") final MessageBody error);

        @EventRequest(namespace = "Alarm", name = "RingtoneStopped")
        RequestBody alarmRingtoneStopped(@BodyParam("token") final String token);

        @EventRequest(namespace = "Alarm", name = "RingtoneProgressReport")
        RequestBody alarmRingtoneProgressReport(
                @BodyParam("token") final String token,
                @BodyParam("offset") final long offset);

        /**
         * The only Spec method with isTrace = true. invoke and buildRequestBody pass that flag
         * into RequestBody unchanged.
         */
        @EventRequest(namespace = "Debug", name = "Trace", isTrace = true)
        RequestBody debugTrace(@BodyParam("items") final Collection<DebugItemBody> items);

        @EventRequest(namespace = "Synthesizer", name = "SpeakReceived")
        RequestBody synthesizerSpeakReceived(@BodyParam("token") final String token);

        @EventRequest(namespace = "Synthesizer", name = "SpeakStarted")
        RequestBody synthesizerSpeakStarted(
                @BodyParam("token") final String token,
                @BodyParam("cause") final String cause);

        @EventRequest(namespace = "Synthesizer", name = "SpeakStopped")
        RequestBody synthesizerSpeakStopped(
                @BodyParam("token") final String token,
                @BodyParam("buffering") final long buffering,
                @BodyParam("cause") final String cause);

        @EventRequest(namespace = "Synthesizer", name = "SpeakFinished")
        RequestBody synthesizerSpeakFinished(
                @BodyParam("token") final String token,
                @BodyParam("buffering") final long buffering,
                @BodyParam("cause") final String cause);

        @EventRequest(namespace = "Recognizer", name = "Speech")
        RequestBody recognizerSpeech(
                @BodyParam("activator") final ActivatorBody activator,
                @BodyParam("profile") final String audioProfile,
                @BodyParam("inflow") final String inflow,
                @BodyParam("format") final String audioFormat);

        @EventRequest(namespace = "Recognizer", name = "Text")
        RequestBody recognizerText(
                @BodyParam("utterance") final String utterance,
                @BodyParam("token") final String token,
                @BodyParam("source") final String source,
                @BodyParam("triggerType") final String triggerType);

        @EventRequest(namespace = "Recognizer", name = "Canceled")
        RequestBody recognizerCanceled();

        @EventRequest(namespace = "Template", name = "Rendered")
        RequestBody templateRendered(@BodyParam("token") @NonNull final String token);

        @EventRequest(namespace = "Template", name = "Closed")
        RequestBody templateClosed(@BodyParam("token") @NonNull final String token, @BodyParam("cause") final String cause);

        @EventRequest(namespace = "SystemController", name = "SynchronizeClientState")
        RequestBody systemControllerSynchronizeClientState(
                @BodyParam("cause") final String cause,
                @BodyParam("target") final SettingsBody.Target target,
                @BodyParam("settings") final Collection<SettingsBody.Setting> settings);

        @EventRequest(namespace = "SystemController", name = "UpdateClientSettingsRequired")
        RequestBody systemControllerUpdateSettingsRequired(
                @BodyParam("cause") final String cause,
                @BodyParam("target") final SettingsBody.Target target,
                @BodyParam("settings") final Collection<SettingsBody.Setting> settings);

        /**
         * Namespaces may contain dots. The type is simply namespace + "." + name, which here gives
         * "Vendor.HeyKakao.PhoneCall.ContactFound".
         */
        @EventRequest(namespace = "Vendor.HeyKakao.PhoneCall", name = "ContactFound")
        RequestBody phoneCallContactFound(
                @BodyParam("token") final String token,
                @BodyParam("data") final ContactFoundBody data);

        @EventRequest(namespace = "Vendor.HeyKakao.PhoneCall", name = "FindContactFailed")
        RequestBody phoneCallFindContactFailed(
                @BodyParam("token") final String token,
                @BodyParam("data") final FindContactFailedBody data);
    }

    /**
     * Entry point for events built from a JSON string instead of a Spec call. The payload goes
     * through GsonExtensionsKtKt.toMap and on to the map overload below, with force passed in the
     * skippable position.
     */
    @NonNull
    public static RequestBody buildRequestBody(String type, String jsonPayload, boolean force, boolean isTrace) {
        return buildRequestBody(type, GsonExtensionsKtKt.toMap(jsonPayload), force, isTrace);
    }

    /**
     * Returns a proxy implementing clazz whose every call goes to a new EventInvocationHandler.
     * clazz must be an interface, or Proxy.newProxyInstance throws IllegalArgumentException. The
     * unchecked cast holds because the proxy implements clazz.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newEventFactory(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] {clazz}, new EventInvocationHandler());
    }

    /**
     * Holds no fields, so one handler per proxy serves any number of calls.
     */
    private static class EventInvocationHandler implements InvocationHandler {

        /**
         * Proxies route equals, hashCode and toString here, and they are answered by identity so
         * the proxy acts like a plain object. For example, FACTORY.equals(FACTORY) is true, and
         * equals with any other argument is false.
         */
        private Object handleObjectMethod(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "equals":
                    return (proxy == args[0]);
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                default:
                    return null;
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object methods are handled first because they carry no @EventRequest. Otherwise they
            // would reach return null, and null returned for equals or hashCode throws on
            // unboxing.
            if (method.getDeclaringClass() == Object.class) {
                return handleObjectMethod(proxy, method, args);
            }
            EventRequest eventAnnotation = method.getAnnotation(EventRequest.class);
            if (eventAnnotation != null) {
                // Example: audioPlayerStarted("t1", 5000L, "c") gives type "AudioPlayer.Started"
                // and payload {token=t1, offset=5000, cause=c}, with offset boxed to Long.
                String type = eventAnnotation.namespace() + "." + eventAnnotation.name();

                // A fresh map is made per call. Null arguments are stored as null values, and if
                // two parameters shared a @BodyParam key, the later one would overwrite the
                // earlier.
                Map<String, Object> payload = new HashMap<>();

                Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                // The annotation array has one entry per parameter, so index i matches args[i].
                // For a method with no parameters, args is null but is never indexed because the
                // loop runs zero times.
                for (int i = 0; i < parameterAnnotations.length; i++) {
                    Object value = args[i];
                    BodyParam bodyParamAnnotation = findAnnotation(parameterAnnotations[i], BodyParam.class);
                    if (bodyParamAnnotation == null) {
                        // Every parameter must carry @BodyParam. One without it fails the call
                        // before any body is built.
                        throw new IllegalArgumentException("BodyParam annotation is missing: " + method);
                    }
                    payload.put(bodyParamAnnotation.value(), value);
                }

                // The annotation's skippable and isTrace flags go straight through to the shared
                // builder.
                return buildRequestBody(type, payload, eventAnnotation.skippable(), eventAnnotation.isTrace());
            }

            // Reached only for non-Object methods without @EventRequest. Every method in Spec has
            // one, so FACTORY never returns null here.
            return null;
        }

        @SuppressWarnings("unchecked")
        private <A extends Annotation> A findAnnotation(Annotation[] annotations, Class<A> targetClass) {
            // Matches on annotationType() and returns the first hit. A null result means no
            // annotation of that type is visible at runtime on the parameter.
            for (Annotation annotation : annotations) {
                if (annotation.annotationType().equals(targetClass)) {
                    return (A) annotation;
                }
            }

            return null;
        }
    }

    @NonNull
    public static RequestBody buildRequestBody(String type, Map<String, Object> payload, boolean skippable, boolean isTrace) {
        // Capabilities and service key are read when the body is built, not when it is sent. Every
        // event, whether from FACTORY or JSON, goes through here and needs TelteVio.getSuite() to be
        // available.
        RequestBody value = new RequestBody(new Event(new Header(type), payload), skippable, isTrace);
        Arbitrator arbitrator = TelteVio.getSuite().getArbitrator();
        // Capabilities and the current tag are both read from the one Arbitrator fetched above,
        // after the body already exists.
        value.setServiceCapabilities(arbitrator.getCapabilities());
        value.setServiceKey(arbitrator.getCurrentTag());
        return value;
    }
}

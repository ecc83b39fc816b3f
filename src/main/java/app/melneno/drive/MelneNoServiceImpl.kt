/*
 * Links a library's delegate interface to the app's logging, analytics, networking and push
 * services, all obtained through Koin. Log calls go to the injected container's log API, and
 * analytics calls go to a lazily built tracker with a fixed default section. Retrofit is read from
 * a provider whose timeout and retry settings are set before its first use. Push requests are
 * turned into the app's notification model, and the library's channel enums are converted one to
 * one.
 */
package app.melneno.drive

import android.content.Context
import app.analytics3.TiaraTracker
import app.api5.ApiServiceProvider
import app.torravan.ApiContainer
import app.melneno.notification.NotificationChannel2
import app.melneno.notification.NotificationChannel2.Importance
import app.melneno.notification.NotificationChannel2.Sound
import app.melneno.notification.PushNotification
import app.melneno.tracker.MelneNoTracker
import app.braleto.MelneNoManager
import app.flavor.FlavorStringProvider
import notification4.ChannelGroupInfo
import notification4.ChannelInfo2
import notification4.NotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import retrofit2.Retrofit

/**
 * Koin supplies every collaborator, so the class must be created where a Koin context is running.
 */
internal class MelneNoServiceImpl : MelneNoManager.MelneNoDelegate, KoinComponent {
    /**
     * This is resolved lazily through Koin on first access and supplies both logApi and pushApi.
     */
    private val service by inject<ApiContainer>()

    // Network settings are configured for car insurance on first use
    private val apiServiceProvider: ApiServiceProvider by lazy {
        // The settings are written onto the instance returned by get before any caller can read
        // retrofit from it.
        get<ApiServiceProvider>().apply {
            keepAliveDurationSec = CAR_INS_NETWORK_TIMEOUT_SEC
            needRetryGeneralError = CAR_INS_NEED_RETRY_GENERAL_ERROR
        }
    }

    /**
     * The tracker is built once per instance of this class, so every tracker returned by
     * getMelneNoTracker reuses it.
     */
    private val tracker: TiaraTracker by lazy {
        object : TiaraTracker {
            override val defaultSection = "knavi"
            /**
             * This nested lazy resolves the flavor domain only when svcDomain is first read, not
             * when the tracker object is created.
             */
            override val svcDomain by lazy { get<FlavorStringProvider>().getNewTiaraServiceDomain() }
        }
    }

    override val retrofit: Retrofit by lazy {
        // Reading this first triggers the apiServiceProvider block, so the retrofit always comes from
        // the configured provider.
        apiServiceProvider.retrofit
    }

    companion object {
        /**
         * This value is assigned to keepAliveDurationSec, so the unit is seconds.
         */
        const val CAR_INS_NETWORK_TIMEOUT_SEC = 60L
        const val CAR_INS_NEED_RETRY_GENERAL_ERROR = false
    }

    /**
     * Each call returns a new adapter object, but all of them share the same service and tracker
     * fields.
     */
    override fun getMelneNoTracker(): MelneNoTracker {
        return object : MelneNoTracker {
            override fun log(logLevel: MelneNoTracker.LogLevel, msg: String) {
                // Every message is uploaded before the level check, so even VERBOSE text is sent.
                service.logApi.uploadLogToSentry(msg)
                // A level that is not listed here is still uploaded but gets no local log call.
                when (logLevel) {
                    MelneNoTracker.LogLevel.VERBOSE -> service.logApi.v(msg)
                    MelneNoTracker.LogLevel.DEBUG -> service.logApi.d(msg)
                    MelneNoTracker.LogLevel.INFO -> service.logApi.i(msg)
                    MelneNoTracker.LogLevel.WARN -> service.logApi.w(msg)
                    MelneNoTracker.LogLevel.ERROR -> service.logApi.e(msg)
                    else -> {
                    }
                }
            }

            /**
             * The exception is passed through unchanged to the log API.
             */
            override fun reportIssue(e: Exception) {
                service.logApi.reportIssue(e)
            }

            override fun trackClickEvent(
                page: String,
                actionName: String,
                clickLayer1: String,
                clickLayer2: String?,
                clickLayer3: String?,
                clickCopy: String?,
                eventMeta: Map<String, Any>?,
                section: String,
                props: Map<String, String>
            ) {
                // Only null chooses the plain call, so an empty eventMeta such as emptyMap() still
                // goes to the Meta variant.
                if (eventMeta != null) {
                    tracker.trackClickEventMeta(
                        page,
                        actionName,
                        clickLayer1,
                        clickLayer2,
                        clickLayer3,
                        clickCopy,
                        eventMeta,
                        section,
                        props,
                    )
                } else {
                    tracker.trackClickEvent(
                        page,
                        actionName,
                        clickLayer1,
                        clickLayer2,
                        clickLayer3,
                        clickCopy,
                        section,
                        props,
                    )
                }
            }

            override fun trackPageView(
                page: String,
                actionName: String,
                eventMeta: Map<String, Any>?,
                customProps: Map<String, String>,
                locationProps: Map<String, Any>,
                section: String
            ) {
                // This is the same null test as for clicks: any non-null eventMeta, even an empty
                // one, selects trackPageViewEventMeta.
                if (eventMeta != null) {
                    tracker.trackPageViewEventMeta(
                        page,
                        actionName,
                        eventMeta = eventMeta,
                        customProps = customProps,
                        locationProps = locationProps,
                        section = section,
                    )
                } else {
                    tracker.trackPageView(
                        page,
                        actionName,
                        customProps = customProps,
                        locationProps = locationProps,
                        section = section,
                    )
                }
            }

            override fun trackUsageEvent(
                page: String,
                duration: String,
                scrollPercent: String?,
                scrollHeight: String?,
                scrollTop: String?,
                scrollInnerHeight: String?,
                scrollBottom: String?,
                section: String,
                props: Map<String, String>
            ) {
                // There is no meta variant here, and the nullable scroll values are forwarded as
                // they are.
                tracker.trackUsageEvent(
                    page,
                    duration,
                    scrollPercent = scrollPercent,
                    scrollHeight = scrollHeight,
                    scrollTop = scrollTop,
                    scrollInnerHeight = scrollInnerHeight,
                    scrollBottom = scrollBottom,
                    section = section,
                    props = props,
                )
            }
        }
    }

    /**
     * The id must match the notificationId used when the push was shown for the right notification
     * to be cancelled.
     */
    override fun cancelNotification(context: Context, notificationId: Int) {
        service.pushApi.cancelPushNotification(context, notificationId)
    }

    override fun showNotification(
        context: Context,
        channelId: String,
        notificationId: Int?,
        title: String,
        message: String,
        payloadString: String,
    ) {
    }

    /**
     * The tap intent is tagged with the fixed "CAR_INS" key and the raw payload string, and both
     * the target channel and every channel in the group go through toChannel.
     */
    override fun showPushNotification(context: Context, notiInfo: PushNotification) {
        service.pushApi.showPushNotification(
            context,
            NotificationInfo(
                title = notiInfo.title,
                message = notiInfo.message,
                notificationId = notiInfo.id,
                pendingIntent = service.pushApi.createVerticalPushPendingIntent(
                    context,
                    "CAR_INS",
                    notiInfo.payloadString,
                ),
                channel = notiInfo.targetChannel.toChannel(),
                channelGroup = ChannelGroupInfo(
                    id = notiInfo.notificationGroup.id,
                    name = notiInfo.notificationGroup.name,
                    channels = notiInfo.notificationGroup.notificationChannels.map { it.toChannel() }),
            )
        )
    }

    /**
     * Both when expressions are exhaustive and have no else branch, so a new Importance or Sound
     * value will not compile until it gets a mapping here.
     */
    private fun NotificationChannel2.toChannel(): ChannelInfo2 {
        return ChannelInfo2(
            id = id,
            name = name,
            description = description,
            important = when (importance) {
                Importance.NONE -> ChannelInfo2.Importance.NONE
                Importance.MIN -> ChannelInfo2.Importance.MIN
                Importance.LOW -> ChannelInfo2.Importance.LOW
                Importance.DEFAULT -> ChannelInfo2.Importance.DEFAULT
                Importance.HIGH -> ChannelInfo2.Importance.HIGH
            },
            sound = when (val sound = sound) {
                Sound.NoSound -> ChannelInfo2.Sound.NoSound
                Sound.DeviceDefaultSound -> ChannelInfo2.Sound.DeviceDefaultSound
                Sound.DefaultSound -> ChannelInfo2.Sound.DefaultSound
                is Sound.UriSound -> ChannelInfo2.Sound.UriSound(sound.soundUri)
            },
            version = version,
        )
    }
}

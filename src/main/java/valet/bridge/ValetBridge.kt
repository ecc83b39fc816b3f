/*
 * Implements the ValetSdk.ValetDelegate callbacks by forwarding them to the host app's services.
 * Most calls go to a member of the ApiContainer resolved from Koin (compositeApi, soundApi,
 * pushApi or logApi). On the way, the SDK's own enums and models are turned into the host's
 * AlertKind, push NotificationInfo and ChannelInfo types. Analytics pass through a single
 * TiaraTracker whose service domain comes from FlavorStringProvider. HTTP calls use a Retrofit
 * read from an ApiServiceProvider that is given a keep-alive duration and a retry flag before its
 * retrofit is first read.
 */
package valet.bridge

import android.content.Context
import alert.kind.AlertKind
import app.analytics3.TiaraTracker
import app.api5.ApiServiceProvider
import app.torravan.ApiContainer
import app.flavor.FlavorStringProvider
import app.parking.state.VehicleState
import app.parking.state.VerticalCode
import notification4.ChannelInfo2 as ChannelInfo
import notification4.NotificationInfo as PushNotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import retrofit2.Retrofit
import valet.ValetSdk
import valet.model.NotificationChannel
import valet.model.NotificationInfo
import valet.model.SoundType
import tracking.AnalyticsTracker

class ValetBridge : ValetSdk.ValetDelegate, KoinComponent {

    companion object {
        /**
         * Given to the provider's keepAliveDurationSec when valetConfig is first built.
         */
        const val VALET_NETWORK_TIMEOUT_SEC = 10L
        /**
         * Given to needRetryGeneralError on the same provider.
         */
        const val VALET_NEED_RETRY_GENERAL_ERROR = true
    }

    /**
     * Resolved from Koin only on first access, so Koin must be started before any forwarding
     * method runs, but not when the bridge is constructed.
     */
    private val apis: ApiContainer by inject()

    /**
     * Built once, on first use. defaultSection is fixed, and svcDomain is looked up in
     * FlavorStringProvider only when it is first read.
     */
    private val tracker: TiaraTracker by lazy {
        object : TiaraTracker, KoinComponent {
            override val defaultSection: String = "knavi"
            override val svcDomain: String by lazy { get<FlavorStringProvider>().newTiaraServiceDomain }
        }
    }

    /**
     * apply sets both fields on the provider fetched from Koin and then returns it. Because the
     * lazy block finishes first, the settings are in place before lazyRetrofit reads retrofit.
     */
    private val valetConfig: ApiServiceProvider by lazy {
        get<ApiServiceProvider>().apply {
            keepAliveDurationSec = VALET_NETWORK_TIMEOUT_SEC
            needRetryGeneralError = VALET_NEED_RETRY_GENERAL_ERROR
        }
    }

    private val serviceType = VerticalCode.VALET

    /**
     * Cached, so every getRetrofit call after the first returns the same instance.
     */
    private val lazyRetrofit: Retrofit by lazy { valetConfig.retrofit }

    override fun getRetrofit(): Retrofit = lazyRetrofit

    /**
     * Each call creates a new adapter object, but every adapter forwards to the one shared
     * tracker. Null pageMeta or eventMeta maps are replaced with empty maps before forwarding.
     */
    override fun getValetContextTracker(): AnalyticsTracker {
        return object : AnalyticsTracker {
            override fun trackEventMeta(
                page: String,
                actionName: String,
                clickLayer1: String,
                clickLayer2: String?,
                clickLayer3: String?,
                clickCopy: String?,
                eventMeta: Map<String, Any>?,
                section: String,
                customProps: Map<String, String>,
            ) {
                tracker.trackClickEventMeta(
                    page = page,
                    actionName = actionName,
                    clickLayer1 = clickLayer1,
                    clickLayer2 = clickLayer2,
                    clickLayer3 = clickLayer3,
                    clickCopy = clickCopy,
                    eventMeta = eventMeta ?: emptyMap(),
                    section = section,
                    customProps = customProps,
                )
            }

            override fun trackPageView(
                page: String,
                actionName: String,
                pageMeta: Map<String, Any>?,
                eventMeta: Map<String, Any>?,
                customProps: Map<String, String>,
                locationProps: Map<String, Any>,
                section: String,
            ) {
                tracker.trackPageViewEventMeta(
                    page = page,
                    actionName = actionName,
                    pageMeta = pageMeta ?: emptyMap(),
                    eventMeta = eventMeta ?: emptyMap(),
                    customProps = customProps,
                    locationProps = locationProps,
                    section = section,
                )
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
                props: Map<String, String>,
            ) {
                tracker.trackUsageEvent(
                    page = page,
                    duration = duration,
                    scrollBottom = scrollBottom,
                    scrollHeight = scrollHeight,
                    scrollInnerHeight = scrollInnerHeight,
                    scrollPercent = scrollPercent,
                    scrollTop = scrollTop,
                    section = section,
                    props = props,
                )
            }

            /**
             * Each message is first passed to uploadLogToSentry, whatever its level, and then
             * logged at the matching level. For example, a DEBUG message goes to uploadLogToSentry
             * and then to logApi.d.
             */
            override fun log(logLevel: AnalyticsTracker.LogLevel, msg: String) {
                apis.logApi.uploadLogToSentry(msg)
                when (logLevel) {
                    AnalyticsTracker.LogLevel.DEBUG -> apis.logApi.d(msg)
                    AnalyticsTracker.LogLevel.VERBOSE -> apis.logApi.v(msg)
                    AnalyticsTracker.LogLevel.INFO -> apis.logApi.i(msg)
                    AnalyticsTracker.LogLevel.WARN -> apis.logApi.w(msg)
                    AnalyticsTracker.LogLevel.ERROR -> apis.logApi.e(msg)
                }
            }

            override fun reportIssue(e: java.lang.Exception) {
                apis.logApi.reportIssue(e)
            }
        }
    }

    /**
     * storeId becomes the composite verticalId, with no packageId. isFromDeepLink travels inside
     * the ValetState passed as fromPage.
     */
    override fun navigateToCompositePoiDetail(context: Context, storeId: String, isFromDeepLink: Boolean) {
        apis.compositeApi.moveToPoiDetail(
            context = context,
            verticalId = storeId,
            verticalCode = serviceType,
            packageId = null,
            fromPage = VehicleState.ValetState(isFromDeepLink)
        )
    }

    override fun navigateToCompositeBookingScreen(context: Context, bookingId: String) {
        apis.compositeApi.moveToBookingScreen(
            context = context,
            verticalCode = serviceType,
            bookingId = bookingId,
        )
    }

    /**
     * Needs no Context: the vertical code and bookingId alone identify which booking screen to
     * refresh.
     */
    override fun refreshBookingScreen(bookingId: String) {
        apis.compositeApi.refreshToBookingScreen(
            verticalCode = serviceType,
            bookingId = bookingId,
        )
    }

    override fun isShowingBookingScreen(targetBookingId: String): Boolean {
        return apis.compositeApi.isShowingBookingScreen(targetBookingId = targetBookingId)
    }

    /**
     * Maps each SoundType onto the AlertKind of the same name. The when is an argument expression
     * and so must be exhaustive, which means adding a SoundType will not compile until it is
     * mapped here.
     */
    override fun playSound(context: Context, soundTypeDto: SoundType) {
        apis.soundApi.playSound(
            when (soundTypeDto) {
                SoundType.Alarm -> AlertKind.Alarm
                SoundType.BrandSound -> AlertKind.BrandSound
                SoundType.Caution -> AlertKind.Caution
                SoundType.Shutter -> AlertKind.Shutter
                SoundType.Warning -> AlertKind.Warning
            }
        )
    }

    /**
     * Converts the SDK model into the push module's type. id becomes notificationId, and
     * payloadString is wrapped in a pending intent for the literal vertical code "VALET". The
     * target channel and every channel in the group each go through toNotificationChannel.
     */
    override fun showPushNotification(context: Context, notiInfo: NotificationInfo) {
        apis.pushApi.showPushNotification(
            context = context,
            notiInfo = notiInfo.run {
                PushNotificationInfo(
                    title = title,
                    message = message,
                    notificationId = id,
                    pendingIntent = apis.pushApi.createVerticalPushPendingIntent(
                        context = context,
                        verticalCode = "VALET",
                        payload = payloadString
                    ),
                    channel = targetChannel.toNotificationChannel(),
                    channelGroup = notification4.ChannelGroupInfo(
                        id = channelGroupInfo.id,
                        name = channelGroupInfo.name,
                        channels = channelGroupInfo.channels.map { it.toNotificationChannel() }
                    )
                )
            }
        )
    }

    /**
     * Copies id, name, description and version as they are, and maps importance and sound case by
     * case, with a UriSound keeping its soundUri. Both when expressions must cover every case, so
     * new SDK values need a mapping here.
     */
    private fun NotificationChannel.toNotificationChannel() = ChannelInfo(
        id = id,
        name = name,
        description = description,
        important =
        when (important) {
            NotificationChannel.Importance.NONE -> ChannelInfo.Importance.NONE
            NotificationChannel.Importance.MIN -> ChannelInfo.Importance.MIN
            NotificationChannel.Importance.LOW -> ChannelInfo.Importance.LOW
            NotificationChannel.Importance.DEFAULT -> ChannelInfo.Importance.DEFAULT
            NotificationChannel.Importance.HIGH -> ChannelInfo.Importance.HIGH
        },
        sound =
        when (sound) {
            NotificationChannel.Sound.NoSound -> ChannelInfo.Sound.NoSound
            is NotificationChannel.Sound.UriSound -> ChannelInfo.Sound.UriSound(sound.soundUri)
            NotificationChannel.Sound.DeviceDefaultSound -> ChannelInfo.Sound.DeviceDefaultSound
            NotificationChannel.Sound.DefaultSound -> ChannelInfo.Sound.DefaultSound
        },
        version = version
    )

    /**
     * Uses the same id that showPushNotification passed as notificationId.
     */
    override fun cancelNotification(context: Context, notificationId: Int) {
        apis.pushApi.cancelPushNotification(context = context, notificationId = notificationId)
    }
}

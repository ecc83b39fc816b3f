/*
 * Connects the electro vertical to the host app's shared services through the ElectroDelegate
 * interface, resolving each service lazily from the Koin root scope on first use. Logging and
 * analytics calls from the vertical go through an Analytics object that sends them to the log API
 * and a TiaraTracker, and tracking calls also write an info line via ElectroLogger. Navigation,
 * booking-screen, ad and push calls are forwarded to the matching API in ApiContainer, tagged with
 * the CAR_ELECTRO vertical code. Push payloads are converted from the vertical's notification
 * types into the host's types before display.
 */
package app.electro

import android.content.Context
import android.net.Uri
import app.analytics.Analytics
import app.analytics3.TiaraTracker
import app.api5.ApiServiceProvider
import app.torravan.ApiContainer
import app.electro3.ElectroContext.ElectroDelegate
import app.flavor.FlavorStringProvider
import app.logging.ElectroLogger
import app.parking.state.VehicleState
import app.parking.state.VerticalCode
import notification3.NotificationChannelInfo
import notification3.PushNotificationInfo
import notification4.ChannelGroupInfo
import notification4.ChannelInfo2
import notification4.NotificationInfo
import org.koin.core.component.KoinComponent
import retrofit2.Retrofit
import kotlinx.coroutines.launch

class ElectroBridge : ElectroDelegate, KoinComponent {
    private val apis by lazy { getKoin().scopeRegistry.rootScope.get<ApiContainer>() }

    /**
     * The keep-alive and retry settings are written onto the provider the root scope returns,
     * inside the lazy block, so they are in place before lazyRetrofit first reads
     * electroConfig.retrofit.
     */
    private val electroConfig by lazy {
        getKoin().scopeRegistry.rootScope.get<ApiServiceProvider>().also {
            it.keepAliveDurationSec = ELECTRO_NETWORK_TIMEOUT_SEC
            it.needRetryGeneralError = ELECTRO_NEED_RETRY_GENERAL_ERROR
        }
    }

    /**
     * Passed as the vertical code to every composite-API call below, so the host knows which
     * vertical asked for the screen.
     */
    private val source = VerticalCode.CAR_ELECTRO

    private val tracker by lazy { TrackerImpl() }

    private val lazyRetrofit: Retrofit by lazy { electroConfig.retrofit }

    /**
     * The Retrofit instance is built once, on the first call, and each later call returns the same
     * one.
     */
    override fun getRetrofit(): Retrofit = lazyRetrofit

    /**
     * Each call builds a new anonymous Analytics object, but all of them share this bridge's apis
     * and tracker.
     */
    override fun getElectroTracker(): Analytics = object : Analytics {
        override fun log(logLevel: Analytics.LogLevel, msg: String) {
            // Every message is sent to uploadLogToSentry first, at any level, and is then also
            // written to the logApi method that matches its level.
            apis.logApi.uploadLogToSentry(msg)
            when (logLevel) {
                Analytics.LogLevel.DEBUG -> apis.logApi.d(msg)
                Analytics.LogLevel.VERBOSE -> apis.logApi.v(msg)
                Analytics.LogLevel.INFO -> apis.logApi.i(msg)
                Analytics.LogLevel.WARN -> apis.logApi.w(msg)
                Analytics.LogLevel.ERROR -> apis.logApi.e(msg)
            }

        }

        override fun reportIssue(e: Exception) {
            apis.logApi.reportIssue(e)
        }

        override fun uploadLog(msg: String) {
            apis.logApi.uploadLog(msg)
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
            // With eventMeta present the call goes to the meta variant, where props is passed as
            // customProps; with eventMeta null it goes to the plain trackClickEvent.
            eventMeta?.let {
                tracker.trackClickEventMeta(
                    page = page,
                    actionName = actionName,
                    clickLayer1 = clickLayer1,
                    clickLayer2 = clickLayer2,
                    clickLayer3 = clickLayer3,
                    clickCopy = clickCopy,
                    eventMeta = eventMeta,
                    section = section,
                    customProps = props
                )
            } ?: run {
                tracker.trackClickEvent(
                    page = page,
                    actionName = actionName,
                    clickLayer1 = clickLayer1,
                    clickLayer2 = clickLayer2,
                    clickLayer3 = clickLayer3,
                    clickCopy = clickCopy,
                    section = section,
                    props = props
                )
            }
            // Written after the tracker call in both branches; when eventMeta is null the string
            // shows "eventMeta:null".
            ElectroLogger.i("ElectroTracker.trackClickEvent : actionName:$actionName, section:$section,  eventMeta:$eventMeta")
        }

        override fun trackPageView(
            page: String,
            actionName: String,
            eventMeta: Map<String, Any>?,
            customProps: Map<String, String>,
            locationProps: Map<String, Any>,
            section: String
        ) {
            // Same split as trackClickEvent: the meta variant is used only when eventMeta is
            // non-null, and both variants get the same page, action, props and section.
            eventMeta?.let {
                tracker.trackPageViewEventMeta(
                    page = page,
                    actionName = actionName,
                    eventMeta = eventMeta,
                    customProps = customProps,
                    locationProps = locationProps,
                    section = section
                )
            } ?: run {
                tracker.trackPageView(
                    page = page,
                    actionName = actionName,
                    customProps = customProps,
                    locationProps = locationProps,
                    section = section
                )
            }
            ElectroLogger.i("ElectroTracker.trackPageView : actionName:$actionName, section:$section,  eventMeta:$eventMeta")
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
            // Usage events have no meta variant, so every argument is forwarded unchanged.
            tracker.trackUsageEvent(
                page = page,
                duration = duration,
                scrollPercent = scrollPercent,
                scrollHeight = scrollHeight,
                scrollTop = scrollTop,
                scrollInnerHeight = scrollInnerHeight,
                scrollBottom = scrollBottom,
                section = section,
                props = props
            )
            ElectroLogger.i("ElectroTracker.trackUsageEvent : page:$page, section:$section,  duration:$duration")
        }
    }

    override fun navigateToCompositePoiDetail(context: Context, stationId: String, isFromDeepLink: Boolean) {
        // The deep-link flag reaches the POI detail screen only inside VehicleState.ElectroState.
        apis.compositeApi.moveToPoiDetail(context, stationId, source, null, VehicleState.ElectroState(isFromDeepLink))
    }

    override fun navigateToCompositeBookingScreen(context: Context, bookingId: String) {
        apis.compositeApi.moveToBookingScreen(context, source, bookingId)
    }

    override fun refreshBookingScreen(bookingId: String) {
        // Unlike navigateToCompositeBookingScreen, this needs no Context and passes its arguments
        // by name.
        apis.compositeApi.refreshToBookingScreen(verticalCode = source, bookingId = bookingId)
    }

    override fun isShowingBookingScreen(targetBookingId: String) =
        apis.compositeApi.isShowingBookingScreen(targetBookingId)

    override fun navigateToCarOwnerTab() {
        // The tab move runs inside apis.verticalScope, so this method returns before the move has
        // happened.
        apis.verticalScope.launch {
            apis.pageApi.moveCarOwnerTab()
        }
    }

    override fun navigateToSettingCouponScreen(context: Context) {
        apis.navigateApi.moveToSettingCouponScreen(context)
    }

    override fun adClick(context: Context, link: String) {
        // If Uri.parse throws, the exception is swallowed and the method returns without calling
        // the ad API.
        val linkUri = try {
            Uri.parse(link)
        } catch (e: Exception) {
            null
        } ?: return

        apis.adApi.click(context, "", linkUri)
    }

    override fun showNotification(
        context: Context,
        channelId: String,
        notificationId: Int?,
        title: String,
        message: String,
        payloadString: String
    ) {
        // Does nothing.
    }

    override fun cancelNotification(context: Context, notificationId: Int) {
        apis.pushApi.cancelPushNotification(context, notificationId)
    }

    override fun showPushNotification(context: Context, notiInfo: PushNotificationInfo) {
        // The pending intent carries CAR_ELECTRO's enum name and the raw payload string, so the
        // host can route a tap back to this vertical with its payload.
        apis.pushApi.showPushNotification(
            context, NotificationInfo(
                title = notiInfo.title,
                message = notiInfo.message,
                notificationId = notiInfo.id,
                pendingIntent = apis.pushApi.createVerticalPushPendingIntent(
                    context,
                    VerticalCode.CAR_ELECTRO.name,
                    payload = notiInfo.payloadString
                ),
                channel = notiInfo.targetChannel.toNotificationChannel(),
                channelGroup = ChannelGroupInfo(
                    id = notiInfo.channelGroupInfo.id,
                    name = notiInfo.channelGroupInfo.name,
                    channels = notiInfo.channelGroupInfo.channels.map { it.toNotificationChannel() }
                )
            )
        )
    }

    /**
     * Both when blocks are expressions, so Kotlin requires them to be exhaustive: adding an
     * importance level or sound type to NotificationChannelInfo will not compile until it is
     * mapped here.
     */
    private fun NotificationChannelInfo.toNotificationChannel(): ChannelInfo2 {
        return ChannelInfo2(
            id = id,
            name = name,
            description = description,
            important = when (this.important) {
                // Importance levels map one to one by name, for example LOW becomes
                // ChannelInfo2.Importance.LOW.
                NotificationChannelInfo.Importance.NONE -> ChannelInfo2.Importance.NONE
                NotificationChannelInfo.Importance.MIN -> ChannelInfo2.Importance.MIN
                NotificationChannelInfo.Importance.LOW -> ChannelInfo2.Importance.LOW
                NotificationChannelInfo.Importance.DEFAULT -> ChannelInfo2.Importance.DEFAULT
                NotificationChannelInfo.Importance.HIGH -> ChannelInfo2.Importance.HIGH
            },
            sound = when (val sound = this.sound) {
                // Sound names differ between the two types: SilentSound becomes NoSound,
                // FallbackSound becomes DeviceDefaultSound, and a UriSound keeps its soundUri.
                NotificationChannelInfo.NotificationSound.SilentSound -> ChannelInfo2.Sound.NoSound
                is NotificationChannelInfo.NotificationSound.UriSound -> ChannelInfo2.Sound.UriSound(
                    sound.soundUri
                )

                NotificationChannelInfo.NotificationSound.FallbackSound -> ChannelInfo2.Sound.DeviceDefaultSound
                NotificationChannelInfo.NotificationSound.DefaultSound -> ChannelInfo2.Sound.DefaultSound
            },
            version = version
        )
    }

    companion object {

        /**
         * Written into keepAliveDurationSec on the shared ApiServiceProvider when electroConfig is
         * first read.
         */
        const val ELECTRO_NETWORK_TIMEOUT_SEC = 10L
        const val ELECTRO_NEED_RETRY_GENERAL_ERROR = true
    }

    /**
     * The tracker behind getElectroTracker; it supplies only the default section and the service
     * domain.
     */
    private class TrackerImpl : TiaraTracker {
        override val defaultSection: String = "knavi"
        /**
         * The domain is read from FlavorStringProvider on first access and then cached for this
         * tracker.
         */
        override val svcDomain: String by lazy { getKoin().scopeRegistry.rootScope.get<FlavorStringProvider>().newTiaraServiceDomain }
    }
}

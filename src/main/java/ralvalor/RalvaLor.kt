/*
 * Adapts the parking delegate's calls onto shared app services. Most methods forward to an API
 * held by the Koin-injected container, passing the PARKING vertical either as the enum or as its
 * name, and convert results between the container's types and the delegate's types. Network access
 * goes through a lazily configured service provider whose Retrofit instance is exposed. Analytics
 * calls go either to the container's log API or to a lazily built tracker, which picks event-meta
 * or plain calls depending on whether metadata is present. Push notifications are rebuilt into the
 * container's notification model, and suspend lookups turn failures into null or empty results.
 */
package ralvalor

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.torravan.ApiContainer
import app.api5.ApiServiceProvider
import app.bootstrap.AppHolder
import composite.CompositeFacade
import app.flavor.FlavorStringProvider
import app.indoor.navigate.IndoorNavigateData
import parking4.ParkingIndoorPush
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import parking.log.ParkingLogger
import app.mapping.ParkingPassVerticalMapper
import notification4.ChannelGroupInfo
import notification4.ChannelInfo2
import notification4.NotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import parking3.CallInfo
import parking3.UnpaidBooking
import pass.ParkingPassDetail
import app.parking5.RalvaLor.RalvaLorDelegate
import page.PageInfo
import notification3.NotificationChannelInfo as PushChannel
import notification3.PushNotificationInfo
import retrofit2.Retrofit
import app.analytics3.TiaraTracker
import tracking.AnalyticsTracker
import app.parking.state.VehicleState
import app.parking.state.VerticalCode

/**
 * Parking-side implementation of RalvaLorDelegate. Collaborators come from Koin, and every
 * vertical-scoped call below passes PARKING.
 */
class RalvaLor : RalvaLorDelegate, KoinComponent {
    /**
     * Resolved from Koin on first access, and almost every method below reads through it, so the
     * container must be registered in Koin before any delegate call is made.
     */
    private val apiContainer: ApiContainer by inject()

    /**
     * Built on first use: the provider fetched from Koin gets a keep-alive of
     * VALET_NETWORK_TIMEOUT_SEC (10 seconds) and general-error retry switched on before anything
     * else can read it.
     */
    private val valetService: ApiServiceProvider by lazy {
        get<ApiServiceProvider>().also {
            it.keepAliveDurationSec = VALET_NETWORK_TIMEOUT_SEC
            it.needRetryGeneralError = VALET_NEED_RETRY_GENERAL_ERROR
        }
    }
    /**
     * The section is fixed, while the service domain is read from FlavorStringProvider only when
     * the tracker first asks for it, so the flavor strings are not resolved at construction.
     */
    private val tiaraLogger: TiaraTracker by lazy {
        object : TiaraTracker {
            override val defaultSection: String
                get() = "knavi"
            override val svcDomain: String by lazy {
                get<FlavorStringProvider>().newTiaraServiceDomain
            }
        }
    }

    /**
     * Payment and pick lookups receive vertical.name ("PARKING"), while the composite booking and
     * POI calls receive the enum value itself.
     */
    private val vertical: VerticalCode = VerticalCode.PARKING

    /**
     * Reading this forces valetService to initialise first, so the returned Retrofit always
     * carries the keep-alive and retry settings applied above.
     */
    override val retrofit: Retrofit by lazy { valetService.retrofit }

    // A new tracker is handed out on every access.
    override val parkingContextTracker: AnalyticsTracker
        get() = object : AnalyticsTracker {
            // Each known level goes to the matching logApi call; the else branch silently drops
            // any other level.
            override fun log(logLevel: AnalyticsTracker.LogLevel, msg: String) {
                when(logLevel) {
                    AnalyticsTracker.LogLevel.DEBUG -> apiContainer.logApi.d(msg)
                    AnalyticsTracker.LogLevel.VERBOSE -> apiContainer.logApi.v(msg)
                    AnalyticsTracker.LogLevel.INFO -> apiContainer.logApi.i(msg)
                    AnalyticsTracker.LogLevel.ERROR -> apiContainer.logApi.e(msg)
                    AnalyticsTracker.LogLevel.WARN -> apiContainer.logApi.w(msg)
                    else -> {}
                }
            }

            override fun reportIssue(e: Exception) {
                apiContainer.logApi.reportIssue(e)
            }

            override fun trackEventMeta(
                page: String,
                actionName: String,
                clickLayer1: String,
                clickLayer2: String?,
                clickLayer3: String?,
                clickCopy: String?,
                eventMeta: Map<String, Any>?,
                section: String,
                customProps: Map<String, String>
            ) {
                // Non-null eventMeta selects the meta variant, which takes one extra argument;
                // otherwise the same fields go to the plain click event.
                if (eventMeta != null) {
                    tiaraLogger.trackClickEventMeta(
                        page, actionName, clickLayer1, clickLayer2, clickLayer3,
                        clickCopy, eventMeta, section, customProps
                    )
                } else {
                    tiaraLogger.trackClickEvent(
                        page, actionName, clickLayer1, clickLayer2, clickLayer3,
                        clickCopy, section, customProps
                    )
                }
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
                // pageMeta alone decides the variant. With pageMeta present, a null eventMeta
                // becomes an empty map. With pageMeta null, eventMeta is not forwarded, so
                // pageMeta=null and eventMeta={"k":1} ends in the plain page view with no event
                // data.
                if (pageMeta != null) {
                    tiaraLogger.trackPageViewEventMeta(
                        page, actionName, pageMeta, eventMeta ?: mapOf(), customProps,
                        locationProps, section
                    )
                } else {
                    tiaraLogger.trackPageView(
                        page, actionName, customProps = customProps,
                        locationProps = locationProps, section = section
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
                // Scroll values are forwarded by name, and nulls pass through unchanged.
                tiaraLogger.trackUsageEvent(
                    page, duration, scrollPercent = scrollPercent, scrollHeight = scrollHeight,
                    scrollTop = scrollTop, scrollInnerHeight = scrollInnerHeight,
                    scrollBottom = scrollBottom, section = section, props = props
                )
            }
        }

    /**
     * Returns null when getOrNull yields null; otherwise the composite result is converted by
     * ParkingPassVerticalMapper.
     */
    override suspend fun getProductDetail(packageId: String, verticalCode: String): ParkingPassDetail? =
        apiContainer.compositeApi.getProductDetail(packageId, verticalCode).getOrNull()?.let {
            ParkingPassVerticalMapper.toVertical(it)
        }

    /**
     * Cancellation is rethrown. Any other exception gives an empty list, so callers cannot tell a
     * failed lookup from having no in-use calls.
     */
    override suspend fun getInUsedCall(): List<CallInfo> =
        try {
            // A null result from pick is treated as an empty list, and each entry keeps only its
            // id and token.
            AppHolder.delegate.pick.getInUsedCall(vertical.name).orEmpty().map { pickInfo ->
                CallInfo(pickInfo.id, pickInfo.token)
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating; without this clause the general
            // Exception catch below would swallow it and return an empty list.
            throw e
        } catch (e: Exception) {
            emptyList()
        }

    /**
     * Only the first unpaid entry is used, and within it only the first booking. The booking id
     * becomes a string, or null when bookings is null or empty. Example: [{id 7, bookings [{id
     * 42}, {id 43}]}] gives UnpaidBooking("42", 7).
     */
    override suspend fun getUnPaid(): UnpaidBooking? =
        apiContainer.paymentApi.getUnPaid(vertical.name).getOrNull()?.firstOrNull()?.let {
            UnpaidBooking(it.bookings?.firstOrNull()?.id?.toString(), it.id)
        }

    /**
     * A null unpaidId is passed on to the payment API unchanged.
     */
    override fun getUnPaidScreenIntent(context: Context, unpaidId: Long?): Intent =
        apiContainer.paymentApi.getUnPaidScreenIntent(context, vertical.name, unpaidId)

    override fun getUnPaidScreenResultLauncher(
        activity: AppCompatActivity,
        callback: (Boolean) -> Unit
    ): ActivityResultLauncher<Intent> {
        return apiContainer.paymentApi.getUnPaidScreenResultLauncher(activity, callback)
    }

    override fun isShowingBookingScreen(targetBookingId: String): Boolean =
        apiContainer.compositeApi.isShowingBookingScreen(targetBookingId)

    override fun refreshBookingScreen(bookingId: String) {
        // The enum is passed whole here, unlike the payment calls, which receive its name.
        apiContainer.compositeApi.refreshToBookingScreen(vertical, bookingId)
    }

    override fun moveCarownerScreen() {
        // Fire-and-forget on the container's verticalScope: this returns before the tab move runs,
        // and the tab is opened with a null argument.
        apiContainer.verticalScope.launch { apiContainer.pageApi.moveCarOwnerTab(null) }
    }

    override fun refreshActiveCalls() {
        // Both updates run one after the other in a single coroutine, the car-owner page first and
        // then the pick tab.
        apiContainer.verticalScope.launch {
            apiContainer.pageApi.updateActivePickCarOwnerPage()
            apiContainer.pageApi.updateActivePickTab()
        }
    }

    override fun moveIndoorScreen(context: Context, indoorResponse: ParkingIndoorPush) {
        // IndoorNavigateData is built positionally from the push and its parkingSpotLogs, so this
        // argument order must match the constructor's parameter order exactly.
        apiContainer.navigateApi.safetyNavigate(
            context,
            IndoorNavigateData(
                indoorResponse.parkingPass,
                indoorResponse.parkCoord,
                indoorResponse.parkId,
                indoorResponse.parkingSpotLogs.pillar,
                indoorResponse.parkingSpotLogs.parkedAt,
                indoorResponse.parkingSpotLogs.engFloor,
                indoorResponse.parkingSpotLogs.engSection,
                indoorResponse.parkingSpotLogs.passedAt,
                indoorResponse.parkingSpotLogs.externalId,
                indoorResponse.parkingSpotLogs.section,
                indoorResponse.plateNumber,
                indoorResponse.parkingSpotLogs.id,
                indoorResponse.parkingSpotLogs.floor
            )
        )
    }

    override fun navigateToCompositeBookingScreen(context: Context, bookingId: String, ref: String?) {
        apiContainer.compositeApi.moveToBookingScreen(context, vertical, bookingId, ref)
    }

    override fun navigateToCompositePoiDetail(context: Context, parkingLotId: String, isFromDeepLink: Boolean, ref: String?) {
        // The fourth argument is always null, and the deep-link flag and ref travel inside a
        // ParkingState.
        apiContainer.compositeApi.moveToPoiDetail(
            context, parkingLotId, vertical, null,
            VehicleState.ParkingState(isFromDeepLink, ref)
        )
    }

    override fun navigateToCompositeProductDetail(context: Context, packageId: String, verticalCode: String, ref: String?) {
        apiContainer.compositeApi.moveToProductDetail(context, packageId, verticalCode, ref)
    }

    /**
     * The given context is ignored in favour of the current foreground activity. When there is
     * none, nothing happens. The deep-link flag is fixed to true.
     */
    override fun moveToPoiDetail(context: Context, verticalId: String) {
        apiContainer.appInfoApi.foregroundActivity()?.let {
            apiContainer.compositeApi.moveToPoiDetail(it, verticalId, VerticalCode.PARKING, null, VehicleState.ParkingState(true))
        }
    }

    override fun moveToParkingHomeScreenWithProducts(
        context: Context,
        latitude: Double?,
        longitude: Double?
    ) {
        // Intentionally does nothing.
    }

    override fun navigateToCompositeProductRequest(
        context: Context,
        lat: Double,
        lng: Double,
        address: String,
        poiId: String?,
        poiName: String?,
        onResult: (Boolean) -> Unit
    ) {
        // Routed through CompositeFacade.delegate rather than the container, always with
        // AddAction(false).
        CompositeFacade.delegate.moveToProductRequest(
            context, lat, lng, address, poiId, poiName, onResult, PageInfo.AddAction(false)
        )
    }

    override fun showCarOwnerWebView(context: Context, url: String, title: String?) {
        apiContainer.pageApi.moveWebView(context, url, title)
    }

    override fun showDiscountParkingLotsWebView(context: Context) {
        val url = "https://static.example/spacep_prod/parking/discount/support_discount.html"
        // ACTION_VIEW throws when no installed app can handle the URI; the exception is logged and
        // the call returns without showing anything.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            ParkingLogger.e(e)
        }
    }

    override fun showPushNotification(
        context: Context,
        notiInfo: PushNotificationInfo
    ) {
        // The pending intent is built with the literal "PARKING" rather than from vertical. Title,
        // message and id are copied as they are, and the target channel and every grouped channel
        // go through toChannel.
        apiContainer.pushApi.showPushNotification(
            context,
            NotificationInfo(
                title = notiInfo.title,
                message = notiInfo.message,
                notificationId = notiInfo.id,
                pendingIntent = apiContainer.pushApi
                    .createVerticalPushPendingIntent(
                        context,
                        "PARKING",
                        notiInfo.payloadString
                    ),
                channel = notiInfo.targetChannel.toChannel(),
                channelGroup = notiInfo.channelGroupInfo.let {
                    // The group's id and name are copied, and its channels are converted one by
                    // one in their original order.
                    ChannelGroupInfo(
                        id = it.id,
                        name = it.name,
                        channels = it.channels.map { channel -> channel.toChannel() }
                    )
                }
            )
        )
    }

    /**
     * ChannelInfo2 is built positionally as id, name, description, importance, sound and version.
     * Both when expressions have no else branch, so they must cover every case, and adding a new
     * importance or sound case will stop this from compiling until it is mapped.
     */
    private fun PushChannel.toChannel(): ChannelInfo2 =
        ChannelInfo2(
            id,
            name,
            description,
            important.let {
                when (it) {
                    PushChannel.Importance.NONE -> ChannelInfo2.Importance.NONE
                    PushChannel.Importance.MIN -> ChannelInfo2.Importance.MIN
                    PushChannel.Importance.LOW -> ChannelInfo2.Importance.LOW
                    PushChannel.Importance.DEFAULT -> ChannelInfo2.Importance.DEFAULT
                    PushChannel.Importance.HIGH -> ChannelInfo2.Importance.HIGH
                }
            },
            when (val channelSound = sound) {
                // Sound names differ between the two models: SilentSound becomes NoSound, and
                // FallbackSound becomes DeviceDefaultSound.
                PushChannel.NotificationSound.SilentSound -> ChannelInfo2.Sound.NoSound
                is PushChannel.NotificationSound.UriSound -> ChannelInfo2.Sound.UriSound(channelSound.soundUri)
                PushChannel.NotificationSound.FallbackSound -> ChannelInfo2.Sound.DeviceDefaultSound
                PushChannel.NotificationSound.DefaultSound -> ChannelInfo2.Sound.DefaultSound
            },
            version
        )

    companion object {
        // Used as the keep-alive in seconds given to the valet service provider when it is first
        // created.
        const val VALET_NETWORK_TIMEOUT_SEC = 10L
        const val VALET_NEED_RETRY_GENERAL_ERROR = true
    }
}

/*
 * Implements the composite module's delegate by forwarding each request to host services held in a
 * Koin-injected ApiContainer, or to CompositeFacade, CompositePageNavigator and EventBus.
 * Composite models are converted to plugin models on the way in, and plugin models back to
 * composite models on the way out, using the mapper extension functions. Network access is a
 * Retrofit instance taken from an ApiServiceProvider that is configured the first time it is read.
 * Analytics calls pass through a tracker adapter that picks a plain or a meta-carrying variant
 * depending on which maps are non-null. Push notifications are rebuilt into the host's
 * notification and channel types before being shown.
 */
package app.booking6

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.analytics3.TiaraTracker
import app.analytics5.AnalyticsTracker
import app.api5.ApiServiceProvider
import app.torravan.ApiContainer
import app.config.server.GeoPoint
import app.events2.EventBus
import app.mapper5.toComposite
import app.mapper5.toPluginMyPlaceInfo
import app.mapper5.toPluginPlaceInfo
import app.mapper5.toVertical
import app.parking8.CompositeParkingPathUserInfo
import app.place3.CompositeMyPlaceInfo
import app.place3.CompositePageArgs
import app.place3.NotifyChannelInfo
import app.place3.PlaceInfo
import app.place3.PushNotificationInfo
import page.PageInfo
import app.place.PlaceType
import vertical.VerticalCode
import app.composite.navigation.CompositePageNavigator
import app.flavor.FlavorStringProvider
import composite.CompositeFacade
import navi.electro.PlaceCategory
import navi.parking.pass.PoiDetailBase
import notification4.ChannelGroupInfo
import notification4.ChannelInfo2
import notification4.NotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import valsaren.CompositeBookingPush
import retrofit2.Retrofit
import bookmark.BookmarkCategory

/**
 * Extending KoinComponent is what lets the class use the inject() and get() calls below without a
 * constructor.
 */
internal class ServiceBridge: KoinComponent, CompositeFacade.CompositeDelegate{
    /**
     * Resolved by Koin on first access, so nothing is looked up until a delegate method actually
     * runs.
     */
    private val apis : ApiContainer by inject()
    private val requestConfig : ApiServiceProvider by lazy {
        get<ApiServiceProvider>().apply {
            keepAliveDurationSec = COMPOSITE_NETWORK_TIMEOUT_SEC
            needRetryGeneralError = COMPOSITE_NEED_RETRY_GENERAL_ERROR
            convertFactories = CompositeFacade.retrofitConverter
        }
    }
    /**
     * Reading this first forces requestConfig to initialise, so the Retrofit instance always comes
     * from the configured provider.
     */
    override val retrofit: Retrofit by lazy { requestConfig.retrofit }
    /**
     * The default section is fixed, while svcDomain is looked up from FlavorStringProvider only
     * the first time it is read.
     */
    private val tracker : TiaraTracker by lazy {
        object : TiaraTracker {
            private val section = "knavi"
            override val defaultSection: String
                get() = section

            override val svcDomain: String by lazy {
                get<FlavorStringProvider>().newTiaraServiceDomain
            }
        }
    }
    /**
     * A custom getter with no backing field, so each read builds a new adapter object; it holds no
     * state of its own and relies on apis and tracker for everything.
     */
    override val compositeTracker: AnalyticsTracker
        get() = object : AnalyticsTracker {
            override fun log(logLevel: AnalyticsTracker.LogLevel, msg: String) {
                // Every message is uploaded through uploadLogToSentry whatever its level, and then
                // also written to the local log at the matching level.
                apis.logApi.uploadLogToSentry(msg)
                when(logLevel){
                    AnalyticsTracker.LogLevel.DEBUG -> apis.logApi.d(msg)
                    AnalyticsTracker.LogLevel.VERBOSE -> apis.logApi.v(msg)
                    AnalyticsTracker.LogLevel.INFO -> apis.logApi.i(msg)
                    AnalyticsTracker.LogLevel.WARN -> apis.logApi.w(msg)
                    AnalyticsTracker.LogLevel.ERROR -> apis.logApi.e(msg)
                }
            }

            override fun reportIssue(e: Exception) {
                apis.logApi.reportIssue(e)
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
                customProps: Map<String, String>
            ) {

                // The choice depends only on nullness: an empty eventMeta map still takes the meta
                // variant.
                if(eventMeta==null){
                    tracker.trackClickEvent(page, actionName, clickLayer1, clickLayer2, clickLayer3, clickCopy, section, customProps)
                }
                else{
                    tracker.trackClickEventMeta(page, actionName, clickLayer1, clickLayer2, clickLayer3, clickCopy, eventMeta, section, customProps)
                }
            }

            override fun trackPageView(
                page: String,
                actionName: String,
                pageMeta: Map<String, Any>?,
                eventMeta: Map<String, Any>?,
                customProps: Map<String, String>,
                locationProps: Map<String, Any>,
                section: String
            ) {
                // Only pageMeta picks the variant. With pageMeta null and eventMeta {a=1},
                // trackPageView runs and eventMeta is dropped; with pageMeta present and eventMeta
                // null, an empty map is sent in its place.
                if(pageMeta==null){
                    tracker.trackPageView(page, actionName, customProps = customProps, locationProps = locationProps,
                        section = section)
                }else{
                    tracker.trackPageViewEventMeta(page, actionName, pageMeta, eventMeta ?: emptyMap(), customProps,
                        locationProps, section)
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
                tracker.trackUsageEvent(page, duration, scrollPercent = scrollPercent, scrollHeight = scrollHeight,
                    scrollTop = scrollTop, scrollInnerHeight = scrollInnerHeight,
                    scrollBottom = scrollBottom, section = section, props = props)
            }
        }

    /**
     * A null myPlaceInfo is passed on as null instead of being converted.
     */
    override fun launchBookmark(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        placeInfo: PlaceInfo,
        myPlaceInfo: CompositeMyPlaceInfo?,
    ) {
        apis.placeApi.launchBookmark(
            context,
            launcher,
            placeInfo.toPluginPlaceInfo(),
            myPlaceInfo?.toPluginMyPlaceInfo()
        )
    }

    /**
     * A null result from placeApi is turned into NoSuchElementException, because this method's
     * return type does not allow null.
     */
    override suspend fun getMyPlaceInfo(placeInfo: PlaceInfo): CompositeMyPlaceInfo{
        // The caller (PoiDetailLoader) reads a failure as no saved place.
        return apis.placeApi.getMyPlaceInfo(placeInfo.toPluginPlaceInfo())?.toVertical() ?: throw NoSuchElementException("no my place")
    }

    /**
     * Goes through CompositePageNavigator rather than CompositeFacade.start, and passes the
     * vertical code by its enum name together with the finish flag.
     */
    override fun moveToBookingScreen(
        context: Context,
        verticalCode: VerticalCode,
        bookingId: String,
        ref: String?,
        isPageFinishNoAction: Boolean
    ) {
        CompositePageNavigator.startCompositePage(context, CompositePageArgs.BookingDetailNavigation(verticalCode.name,
            bookingId, ref), isPageFinishNoAction = isPageFinishNoAction)
    }
    override fun moveToProductDetail(
        context: Context,
        productId: String,
        verticalCode: String,
        ref: String?
    ) {
        CompositeFacade.start(context, CompositePageArgs.ProductDetailNavigation(productId = productId,
            verticalCode = verticalCode, ref = ref))
    }

    /**
     * The raw coordinates are wrapped into a GeoPoint, and onResult travels inside the navigation
     * args as pageResult so the opened page can report back.
     */
    override fun moveToProductRequest(context: Context, lat: Double, lng: Double, address: String?,poiId: String?,poiName: String?, onResult: ((Boolean)->Unit)?,fromPage: PageInfo) {
        CompositeFacade.start(context, CompositePageArgs.ProductRequestNavigation(geoPoint = GeoPoint(lat, lng),
            address = address, poiId = poiId, poiName = poiName,pageResult = onResult, from = fromPage))
    }

    override fun moveToPoiDetail(context: Context, verticalId: String, placeType: PlaceType,packageId:String?,fromPage: PageInfo) {
        CompositeFacade.start(context, CompositePageArgs.PlaceNavArgs(verticalId, placeType,packageId, fromPage))
    }

    /**
     * Result.map converts only a successful list, item by item, into composite models; a failure
     * passes through unchanged.
     */
    override suspend fun getParkingPathUserInfos(): Result<List<CompositeParkingPathUserInfo>> {
        return apis.lorveRio.getParkingPassUserInfos().map { userInfoList -> userInfoList.map { userInfo -> userInfo.toComposite() }
        }
    }
    override fun moveToElectroMainScreen(context: Context) {
        apis.electroApi.moveToMain(context)
    }

    override fun moveToValetMainScreen(context: Context) {
        apis.valetApi.moveToMain(context)
    }

    override suspend fun moveToParkingMainScreen(context: Context) {
        apis.lorveRio.moveParkingHome(context)
    }

    override fun showQRScreen(context: Context) {
        // Passing false means closing the QR scan does not also open the electro home screen.
        apis.electroApi.moveToQrScan(context,isNeedGoToElectroHomeWhenFinish = false)
    }

    /**
     * Does nothing and ignores placeId.
     */
    override fun moveToNaviPoiDetail(context: Context, placeId: String) {
        // No-op
    }

    /**
     * The pending intent is created with the "PACKAGE" type and the raw payload string. The target
     * channel and every channel in the group go through toNotificationChannel, so they share one
     * mapping.
     */
    override fun showPushNotification(context: Context, notiInfo: PushNotificationInfo) {
        return apis.pushApi.showPushNotification(context, NotificationInfo(title = notiInfo.title,
            message = notiInfo.message, notificationId = notiInfo.id,
            pendingIntent = apis.pushApi.createVerticalPushPendingIntent(context, "PACKAGE", notiInfo.payloadString),
            channel = toNotificationChannel(notiInfo.targetChannel),
            channelGroup = ChannelGroupInfo(id = notiInfo.channelGroupInfo.id, name =
            notiInfo.channelGroupInfo.name, channels = notiInfo.channelGroupInfo.channels.map{toNotificationChannel(it)})))
    }

    /**
     * Importance levels map one to one by name; the sound is the only field that needs
     * case-by-case handling.
     */
    private fun toNotificationChannel(channel: NotifyChannelInfo): ChannelInfo2 {
        val sound = channel.sound
        return ChannelInfo2(channel.id,
            channel.name,
            channel.description,
            when(channel.important){
                NotifyChannelInfo.NotifyImportance.NONE -> ChannelInfo2.Importance.NONE
                NotifyChannelInfo.NotifyImportance.MIN -> ChannelInfo2.Importance.MIN
                NotifyChannelInfo.NotifyImportance.LOW -> ChannelInfo2.Importance.LOW
                NotifyChannelInfo.NotifyImportance.DEFAULT -> ChannelInfo2.Importance.DEFAULT
                NotifyChannelInfo.NotifyImportance.HIGH -> ChannelInfo2.Importance.HIGH
            },
            when(sound){
                // A byte-array sound is not carried over, and the channel ends up with no sound.
                NotifyChannelInfo.NotifySound.ByteArraySoundType -> ChannelInfo2.Sound.NoSound
                is NotifyChannelInfo.NotifySound.ResourceSoundType -> ChannelInfo2.Sound.UriSound(sound.soundUri)
                NotifyChannelInfo.NotifySound.DeviceSoundType -> ChannelInfo2.Sound.DeviceDefaultSound
                NotifyChannelInfo.NotifySound.DefaultSoundType -> ChannelInfo2.Sound.DefaultSound
            },
            channel.version
            )
    }

    /**
     * No screen is opened here: posting CompositeBookingPush on the EventBus leaves the refresh to
     * whichever subscriber handles that event.
     */
    override fun refreshToBookingScreen(verticalCode: VerticalCode, bookingId: String) {
        EventBus.post(CompositeBookingPush(verticalCode, bookingId))
    }

    override suspend fun showParkingHomeWithPassBottomSheet(context: Context) {
        apis.lorveRio.moveParkingHomeWithPassBottomSheet(context)
    }

    override fun showParkingPassRegisterActivity(
        context: Context,
        katecX: Int,
        katecY: Int,
        address: String?,
        cid: String?,
        name: String,
    ) {
      // The argument order differs from this method's parameters: name comes before address, and
      // cid and name are also packed into a PoiDetail.
      apis.lorveRio.moveParkingPassRegisterScreen(context, katecX, katecY, name, address, PoiDetailBase.PoiDetail(cid,  name))
    }

    /**
     * Does nothing, so the service history passed in is not stored.
     */
    override suspend fun saveServiceHistory(
        id: String,
        productCode: String,
        message1: String,
        message2: String,
        url: String
    ) {
        // No-op
    }
    /**
     * Returns the Boolean from placeApi.savePlace as it is, after converting the place to its
     * plugin form.
     */
    override suspend fun registerBeehive(placeInfo: PlaceInfo): Boolean {
        return apis.placeApi.savePlace(placeInfo.toPluginPlaceInfo())
    }
    override suspend fun saveBookmarkStation(id: Int): Result<Unit>{
        return apis.electroApi.saveBookmarkStation(id)
    }

    /**
     * UNKNOWN falls back to DEFAULT, so deleting with BookmarkCategory.UNKNOWN behaves exactly
     * like deleting with BookmarkCategory.DEFAULT.
     */
    override suspend fun deleteBookmarkStation(id: Int, bookmarkCategory: BookmarkCategory): Result<Unit>{
        return apis.electroApi.deleteBookmarkStation(id, when(bookmarkCategory){
            BookmarkCategory.HOME -> PlaceCategory.HOME
            BookmarkCategory.WORK -> PlaceCategory.WORK
            BookmarkCategory.DEFAULT -> PlaceCategory.DEFAULT
            BookmarkCategory.UNKNOWN -> PlaceCategory.DEFAULT
        })
    }

    /**
     * Passes the station id, name and address through unchanged.
     */
    override fun saveRecentSearchEvbeLio(stationId: Int, name: String, address: String) {
        apis.electroApi.saveRecentSearchEvbeLio(stationId, name, address)
    }

    /**
     * Mirrors registerBeehive: the same conversion, then a delete, returning placeApi's Boolean.
     */
    override suspend fun deleteBeehive(placeInfo: PlaceInfo): Boolean {
        return apis.placeApi.deletePlace(placeInfo.toPluginPlaceInfo())
    }

    /**
     * Both constants are read only in requestConfig's lazy block, so they take effect when the
     * provider is first configured.
     */
    companion object {
        /**
         * Keep-alive duration in seconds
         */
        const val COMPOSITE_NETWORK_TIMEOUT_SEC = 10L
        /**
         * 일시적인 에러시 재시도 여부
         */
        const val COMPOSITE_NEED_RETRY_GENERAL_ERROR = true
    }
}

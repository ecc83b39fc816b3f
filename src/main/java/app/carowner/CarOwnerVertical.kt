/*
 * Connects the car owner vertical to the host app through VerticalPlugin: it supplies Koin
 * modules, starts the car owner SDK, and routes deep links, page moves and push messages into
 * calls on the injected api provider. Deep link JSON and push payloads are parsed here and turned
 * into pageApi, pushApi or ActionLink calls. Push notifications use one of three lazily built
 * channels, chosen from the payload's sound value and placed in one shared group. The payment
 * hooks report no support and return null.
 */
package app.carowner

import app.action.ActionLink
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import bridge.SdkBridge
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import di.modules.dataModules
import di.modules.domainModules
import di.modules.presentationModules
import kotlinx.coroutines.launch
import notification.NotificationChannelGroup
import notification.NotificationChannelInfo
import notification4.NotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.module.Module
import push.payload.Payload as CarOwnerPushPayload
import sdk.CarOwnerSdk
import app.trust.isTrustedUrl
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.ApiContainer as VerticalApiProvider
import app.torravan.VerticalPlugin
import viewtype.ViewType
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController

/**
 * Vertical plugin for the car owner service.
 *
 * Handles deep links, push messages and page moves for this vertical.
 * Payments are not supported.
 */
class CarOwnerVertical : VerticalPlugin, KoinComponent {

    override val verticalCode: String = VERTICAL_CODE

    override val verticalName: String = "\uce74\uc624\ub108"

    /**
     * Resolved from Koin on first access rather than at construction, so each handler reaches Koin
     * only when it first touches apiProvider.
     */
    private val apiProvider: VerticalApiProvider by inject()

    private val modules: List<Module> = presentationModules + domainModules + dataModules

    /**
     * The tap intent comes from pushApi, built from VERTICAL_CODE and the unparsed payload string,
     * and the notification always joins the car owner group whatever channel is passed.
     */
    private fun createNotificationInfo(
        context: Context,
        title: String,
        message: String,
        channelInfo: NotificationChannelInfo,
        payloadString: String,
    ): NotificationInfo {
        return NotificationInfo(
            title,
            message,
            pendingIntent = apiProvider.pushApi.createVerticalPushPendingIntent(context, VERTICAL_CODE, payloadString),
            channelInfo = channelInfo,
            group = NOTIFICATION_GROUP_CAROWNER,
        )
    }

    override fun bindVerticalPage(builder: NavGraphBuilder, navController: NavController, fragmentManager: FragmentManager) {}

    /**
     * Lists the vertical's presentation, domain and data modules followed by the SDK's modules,
     * and builds a new list on every read.
     */
    override val koinModule: List<Module>
        get() = modules + CarOwnerSdk.koinModule

    /**
     * The current Koin instance is handed to the SDK before the SDK is initialized with a new
     * SdkBridge.
     */
    override fun initialize(application: Application) {
        CarOwnerSdk.initKoin(getKoin())
        CarOwnerSdk.initialize(SdkBridge())
    }

    /**
     * Only the host is compared, so scheme and path are ignored: any scheme with host "carowner"
     * matches, and a uri with no host is rejected.
     */
    override fun isSupportedDeepLink(uri: Uri): Boolean {
        val host = uri.host ?: return false
        return host == DEEP_LINK_HOST
    }

    override fun isSupportedPayment(): Boolean = false

    override fun login() {}

    /**
     * Clears the last used payment held by paymentApi, while login does nothing.
     */
    override fun logout() {
        apiProvider.paymentApi.clearLastUsedPayment()
    }

    /**
     * Only Banner, Card, Menu, Notice and Shortcut carry a url; any other view type, or a null
     * url, leaves the page unchanged.
     */
    override fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?) {
        val url = when (fromViewType) {
            is ViewType.Banner -> fromViewType.url
            is ViewType.Card -> fromViewType.url
            is ViewType.Menu -> fromViewType.url
            is ViewType.Notice -> fromViewType.url
            is ViewType.Shortcut -> fromViewType.url
            else -> null
        }
        if (url != null) {
            apiProvider.pageApi.moveWebView(context, url)
        }
    }

    /**
     * data is JSON whose keys are tried in the order url, contents, page, so {"url": "...",
     * "page": "RECALL_DETAIL"} takes only the url branch. Malformed JSON or a non-object root
     * makes Gson throw, and nothing here catches it. A null data makes the let yield null, so only
     * the tab at the end is opened.
     */
    override suspend fun processDeepLink(context: Context, data: String?) {
        // null when no deep link target was handled; the car owner tab is opened then
        val handled = data?.let {
            val json = JsonParser.parseString(it)
            when {
                json.asJsonObject.get(DEEP_LINK_CONTENT_URL)?.asString != null -> {
                    json.asJsonObject.get(DEEP_LINK_CONTENT_URL)?.asString?.let { url ->
                        if (!url.isTrustedUrl()) return
                        val pageApi = apiProvider.pageApi
                        // The tab is opened first, then the web view is moved to on top of it.
                        pageApi.moveCarOwnerTab()
                        pageApi.moveWebView(context, url)
                    }
                }
                json.asJsonObject.get(DEEP_LINK_CONTENT_CONTENTS)?.asString != null -> {
                    val contents = json.asJsonObject.get(DEEP_LINK_CONTENT_CONTENTS)?.asString
                    // The contents string is passed to the tab as its argument.
                    apiProvider.pageApi.moveCarOwnerTab(contents)
                }
                json.asJsonObject.get(DEEP_LINK_CONTENT_PAGE)?.asString != null -> {
                    // Any page value other than RECALL_DETAIL does nothing, and the Unit below
                    // keeps the result non-null, so the fallback tab is skipped too.
                    if (json.asJsonObject.get(DEEP_LINK_CONTENT_PAGE)?.asString == DEEP_LINK_CONTENT_PAGE_RECALL_DETAIL) {
                        apiProvider.pageApi.moveCarOwnerTab()
                        apiProvider.pageApi.moveRecallDetail(context)
                    }
                    Unit
                }
                else -> apiProvider.pageApi.moveCarOwnerTab()
            }
        }
        if (handled != null) return
        apiProvider.pageApi.moveCarOwnerTab()
    }

    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
        // Gson yields null for empty payload text, which ends handling silently; a syntax error is
        // thrown to the caller.
        val pushPayload = GsonBuilder().create().fromJson(payload, CarOwnerPushPayload::class.java) ?: return
        // The timeout is reported only when a push is received, not when it is tapped, and
        // handling then goes on by landing type.
        if (!isClickNotification && pushPayload.type == "NO_DATA_TIME_OUT") {
            apiProvider.melneNoApi.receiveInsCompletePush()
        }
        if (pushPayload.landingType == CarOwnerPushPayload.LandingType.WEBVIEW) {
            // A WEBVIEW payload without a landingUrl shows no notification and opens nothing.
            val landingUrl = pushPayload.landingUrl ?: return
            if (isClickNotification) {
                // Runs in verticalScope, opening the tab before moving to the landing web view.
                apiProvider.verticalScope.launch {
                    apiProvider.pageApi.moveCarOwnerTab(null)
                    apiProvider.pageApi.moveWebView(context, landingUrl)
                }
            } else {
                // The channel follows sound: "brand" gives success, "brand_warning" gives warning,
                // and any other value, null included, gives none.
                val notificationInfo = createNotificationInfo(
                    context,
                    pushPayload.title,
                    pushPayload.message,
                    when (pushPayload.sound) {
                        "brand" -> NOTIFICATION_CHANNEL_CAROWNER_SUCCESS
                        "brand_warning" -> NOTIFICATION_CHANNEL_CAROWNER_WARNING
                        else -> NOTIFICATION_CHANNEL_CAROWNER_NONE
                    },
                    payload,
                )
                apiProvider.pushApi.showPushNotification(context, notificationInfo)
                // Once the notification is shown, the active pick pages are refreshed in
                // verticalScope.
                apiProvider.verticalScope.launch {
                    apiProvider.pageApi.updateActivePickCarOwnerPage()
                    apiProvider.pageApi.updateActivePickTab()
                }
            }
        } else if (pushPayload.landingType == CarOwnerPushPayload.LandingType.APP) {
            val landingPage = pushPayload.landingPage ?: return
            // ActionLink is fetched from Koin for every APP message.
            val actionLink = get<ActionLink>()
            // An unparsable landingPage ends handling with no notification.
            val uri = try {
                Uri.parse(landingPage)
            } catch (e: Exception) {
                return
            }
            // An unsupported link is dropped both on tap and on receipt, so no event is logged.
            if (!actionLink.isSupportedActionLink(uri)) return
            if (isClickNotification) {
                // The click is logged with the uri before the link is processed.
                actionLink.clickEvent("\ub0b4\ube44\uc571\ud478\uc2dc", uri)
                actionLink.process(context, uri)
            } else {
                // An impression is logged on receipt, then the notification uses the same channel
                // rule as the WEBVIEW branch.
                actionLink.impression("\ub0b4\ube44\uc571\ud478\uc2dc", uri)
                val notificationInfo = createNotificationInfo(
                    context,
                    pushPayload.title,
                    pushPayload.message,
                    when (pushPayload.sound) {
                        "brand" -> NOTIFICATION_CHANNEL_CAROWNER_SUCCESS
                        "brand_warning" -> NOTIFICATION_CHANNEL_CAROWNER_WARNING
                        else -> NOTIFICATION_CHANNEL_CAROWNER_NONE
                    },
                    payload,
                )
                apiProvider.pushApi.showPushNotification(context, notificationInfo)
            }
        }
    }

    /**
     * Returns null, matching isSupportedPayment being false.
     */
    override suspend fun requestPayment(context: Context, orderId: String): PaymentResult? = null

    /**
     * Also returns null, as no payment can be selected here.
     */
    override suspend fun selectPayment(context: Context, itemId: String, actionType: String): PaymentSelection? = null

    companion object {
        const val DEEP_LINK_CONTENT_CONTENTS = "contents"
        const val DEEP_LINK_CONTENT_PAGE = "page"
        const val DEEP_LINK_CONTENT_PAGE_RECALL_DETAIL = "RECALL_DETAIL"
        const val DEEP_LINK_CONTENT_URL = "url"
        const val DEEP_LINK_HOST = "carowner"
        const val VERTICAL_CODE = "CAROWNER"

        /**
         * Each channel is created on first use, and reading the group at its first use creates all
         * three.
         */
        val NOTIFICATION_CHANNEL_CAROWNER_SUCCESS: NotificationChannelInfo by lazy {
            NotificationChannelInfo(
                "navi_carowner_success",
                "\uc131\uacf5 \uc54c\ub9bc",
                importance = NotificationChannelInfo.Importance.HIGH,
                sound = NotificationChannelInfo.Sound.Success,
            )
        }

        val NOTIFICATION_CHANNEL_CAROWNER_WARNING: NotificationChannelInfo by lazy {
            NotificationChannelInfo(
                "navi_carowner_warning",
                "\uc2e4\ud328 \uc54c\ub9bc",
                importance = NotificationChannelInfo.Importance.HIGH,
                sound = NotificationChannelInfo.Sound.Warning,
            )
        }

        val NOTIFICATION_CHANNEL_CAROWNER_NONE: NotificationChannelInfo by lazy {
            NotificationChannelInfo(
                "navi_carowner_none",
                "\uc77c\ubc18 \uc54c\ub9bc",
                importance = NotificationChannelInfo.Importance.DEFAULT,
            )
        }

        val NOTIFICATION_GROUP_CAROWNER: NotificationChannelGroup by lazy {
            NotificationChannelGroup(
                "navi_carowner_group",
                "\ub0b4\ucc28\uad00\ub9ac",
                listOf(
                    NOTIFICATION_CHANNEL_CAROWNER_SUCCESS,
                    NOTIFICATION_CHANNEL_CAROWNER_WARNING,
                    NOTIFICATION_CHANNEL_CAROWNER_NONE,
                ),
            )
        }
    }
}

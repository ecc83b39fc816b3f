/*
 * Routes an app link that carries a JSON `data` query parameter to an in-app screen or an external
 * intent. The companion reads the JSON `page` field and picks the first constant whose pageName
 * equals it, then calls that constant's `process`. Each `process` parses its own fields from the
 * same `data` parameter, and most catch parse errors so that a malformed link just does nothing.
 * Many constants wrap their navigation in `processActionLink`, which navigates directly only when
 * the task's root activity is MainActivity. Otherwise it hands the whole link to `moveHome`.
 * Constants use the ScreenNavigator they are given and, through KoinComponent, injected
 * dependencies such as DestinationRepository.
 */
package ad

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.brisavik.navi.home.ui.main.MainActivity
import app.config.server.AppConfig
import app.destination.toPlaceInfo
import app.navi.route.CoordinateConverter
import app.util4.SchemeUtils
import app.indoor.navigate.IndoorNavigateData
import java.io.IOException
import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.place.PlaceInfo
import app.data.api.DestinationRepository
import app.res2.StringIds
import app.home2.MoveTab
import timber.log.Timber
import app.toast.showToast
import app.trust.isTrustedUrl
import app.home.viewmodel.BaseBindingFragment
import navi.ad.image.IntentUtils
import webview.WebViewMode

/**
 * `pageName` is the `page` value from the link's `data` JSON that selects a constant. It is null
 * only for HOME, so a link with no `data`, no `page` field or unparseable JSON resolves to HOME.
 */
enum class ActionLinkRoute(val pageName: String?): KoinComponent {
    HOME(null) {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // Ignores the incoming link entirely and always opens the home tab with the fixed
            // GROUP_HOME page group.
            navigation.moveHome(context, Uri.parse("sampleapp://${MoveTab.MOVE_HOME_TAB.action}?pageGroupId=GROUP_HOME"))
        }
    },
    NaviReport("navi_report") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // Without a `data` parameter nothing happens. With `data` but no usable `content`, the
            // plain drive-report page still opens.
            val json = scheme.getSafeQueryParameter("data") ?: return
            var reportContentParam = ""
            try {
                // content 값은 인코딩하지 않고 그대로 붙임
                reportContentParam = JsonParser.parseString(json).asJsonObject.get("content")?.asString?.let { "&content=$it" } ?: ""
            } catch (e: Exception) {

            }
            // Example: data {"content":"weekly"} yields
            // `...?pageGroupId=GROUP_DRIVE_REPORT&content=weekly`. A parse failure leaves the
            // suffix empty. This route calls `moveHome` directly rather than going through
            // `processActionLink`.
            navigation.moveHome(context, Uri.parse("sampleapp://${MoveTab.MOVE_HOME_TAB.action}?pageGroupId=GROUP_DRIVE_REPORT${reportContentParam}"))
        }
    },
    SearchPlace("search_place") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val data = scheme.getSafeQueryParameter("data") ?: return
            try {
                // Only a string `keyword` triggers navigation. Invalid JSON or a non-object throws
                // inside the try and is silently dropped.
                JsonParser.parseString(data).asJsonObject.get("keyword")?.asString?.let { keyword ->
                    navigation.moveSearchScreen(context, keyword)
                }
            } catch (e: Exception) {

            }

        }
    },
    SearchAround("search_around") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val data = scheme.getSafeQueryParameter("data") ?: return
            try {
                val obj = JsonParser.parseString(data)
                // A non-numeric `x` or `y` makes `asDouble` throw, which abandons the whole route
                // with no navigation.
                val x = obj.asJsonObject.get("x")?.asDouble
                val y = obj.asJsonObject.get("y")?.asDouble
                val category = obj.asJsonObject.get("category")?.asString
                val subcategory = obj.asJsonObject.get("subcategory")?.asString
                val filter = obj.asJsonObject.get("filter")?.asString
                // Both coordinates are needed for a point, and `y` is passed first, `x` second. If
                // either is missing, the category screen opens with a null point, and category,
                // subcategory and filter may each be null too.
                val point = if (x != null && y != null) CoordinateConverter.wgs84ToKatec(y, x) else null
                navigation.moveSearchCategoryScreen(context, point, category, subcategory, filter)
            } catch (e: Exception) {

            }
        }
    },
    SimpleSearch("simple_search") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val data = scheme.getSafeQueryParameter("data") ?: return
            try {
                val json = JsonParser.parseString(data)
                // A missing `register` field aborts the route, but any value other than "home" or
                // "work" still opens the simple search, with a null suffix.
                val paramRegister = json.asJsonObject.get("register")?.asString ?: return
                val registerSuffix = when {
                    paramRegister.contentEquals("home") -> "_home"
                    paramRegister.contentEquals("work") -> "_work"
                    else -> null
                }
                processActionLink(context, navigation, scheme) {
                    navigation.moveSimpleSearchScreen(context, fixBeehiveId = registerSuffix)
                }
            } catch (e: Exception) {

            }
        }
    },
    TREND("search_trend") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val json = scheme.getSafeQueryParameter("data") ?: return
            try {
                val obj = JsonParser.parseString(json)
                val lat = obj.asJsonObject.get("latitude")?.asDouble
                val lon = obj.asJsonObject.get("longitude")?.asDouble
                val keyword = obj.asJsonObject.get("keyword")?.asString
                when {
                    // Accepts only all-or-nothing input. Example: keyword "cafe" with latitude
                    // 37.5 and longitude 127.0 opens the trend screen for that spot. With none of
                    // the three it opens the generic trend screen. Keyword alone, or any partial
                    // mix, falls to `else` and does nothing.
                    keyword != null && lon != null && lat != null ->  processActionLink(context, navigation, scheme) {
                        navigation.moveTrend(context, keyword, lat, lon)
                    }
                    keyword == null && lon == null && lat == null -> processActionLink(context, navigation, scheme) {
                        navigation.moveTrend(context, null, null, null)
                    }
                    else -> return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    },
     RouteResult("route_result") {
         override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
             val data = scheme.getSafeQueryParameter("data") ?: return
             try {
                 val json = JsonParser.parseString(data)
                 // When `dest_id` is present this path always returns, even if the repository
                 // finds nothing. The name/x/y/addr fields are therefore read only when `dest_id`
                 // is absent.
                 json.asJsonObject.get("dest_id")?.asString?.let { destId ->
                     val destinationId = when {
                         destId.contentEquals("home") -> "_home"
                         destId.contentEquals("work") -> "_work"
                         else -> null
                     }
                     // "home" and "work" map to the `_home` and `_work` ids. Any other `dest_id`
                     // is looked up with a null id. Navigation happens only when a destination is
                     // found and converts to a PlaceInfo.
                     get<DestinationRepository>().getDestinationById(destinationId)?.toPlaceInfo()?.run {
                         navigation.moveRouteScreen(context, this)
                     }
                     return
                 }
                 // All four fields are required and `x` and `y` must be integers. The address
                 // string fills both address arguments of PlaceInfo. Like RouteResult's other
                 // path, this skips `processActionLink`.
                 val name = json.asJsonObject.get("name")?.asString ?: return
                 val x = json.asJsonObject.get("x")?.asInt ?: return
                 val y = json.asJsonObject.get("y")?.asInt ?: return
                 val address = json.asJsonObject.get("addr")?.asString ?: return
                 navigation.moveRouteScreen(context, PlaceInfo(name, x, y, address, address))
             } catch (e: Exception) {

             }
         }
     },
    Indoormaps("indoormaps") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val json = scheme.getSafeQueryParameter("data") ?: return
            try {
                JsonParser.parseString(json).asJsonObject.run {
                    // Every field read with `?: return` is mandatory, and a missing one ends the
                    // route silently. A field that is present but of the wrong JSON type throws
                    // instead and is logged by the outer catch.
                    val parkingPass = get("parking_pass")?.asBoolean ?: return
                    val parkCoord = get("park_coord")?.asString ?: return
                    val parkId = get("park_id")?.asLong ?: return
                    val pillar = get("pillar")?.asString ?: return
                    // `parked_at` and `passed_at` are optional. Their own try blocks turn a JSON
                    // null or a non-string value into null rather than aborting the route.
                    val parkedAt = try {
                        get("parked_at")?.asString
                    } catch (e: Exception) {
                        null
                    }
                    val engFloor = get("eng_floor")?.asString ?: return
                    val engSection = get("eng_section")?.asString ?: return
                    val passedAt = try {
                        get("passed_at")?.asString
                    } catch (e: Exception) {
                        null
                    }
                    val externalId = get("external_id")?.asString ?: return
                    val section = get("section")?.asString ?: return
                    val plateNumber = get("plate_number")?.asString ?: return
                    val id = get("id")?.asLong ?: return
                    val floor = get("floor")?.asString ?: return

                    // The parsed fields are repacked into IndoorNavigateData and serialized back
                    // to a JSON string, because `moveSafetyDriveScreen` takes the payload as text.
                    val json = Gson().toJson(
                        IndoorNavigateData(
                            parkingPass,
                            parkCoord,
                            parkId,
                            pillar,
                            parkedAt,
                            engFloor,
                            engSection,
                            passedAt,
                            externalId,
                            section,
                            plateNumber,
                            id,
                            floor
                        )
                    )
                    // While `SchemeUtils.isGuiding()` reports true, the link shows a failure toast
                    // instead of opening the safety-drive screen.
                    if (SchemeUtils.isGuiding()) {
                        context.showToast(context.getString(StringIds.msg_deeplink_driving_fail))
                    } else {
                        navigation.moveSafetyDriveScreen(context, json)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "actionLink indoormaps parsing error")
            }

        }
    },
    OutStandingBalance("outstanding_balance") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // Unlike most routes, a missing `data` does not return early. A missing
            // `vertical_code` or a parse error yields null, and a null code skips navigation.
            val json = scheme.getSafeQueryParameter("data")
            val verticalCode = json?.let {
                try {
                    JsonParser.parseString(it).asJsonObject.get("vertical_code")?.asString
                } catch (e: Exception) {
                    null
                }
            }
            verticalCode?.let {
                processActionLink(context, navigation, scheme) {
                    navigation.moveUnPairScreen(context, verticalCode)
                }
            }
        }
    },
    AlertScreen("alert_screen") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // All parsing happens inside the callback. When the root activity is not MainActivity,
            // the link goes to `moveHome` unparsed, and the `type`/`id` checks run only in the
            // direct path.
            processActionLink(context, navigation, scheme) {
                val json = scheme.getSafeQueryParameter("data")
                json?.let {
                    try {
                        JsonParser.parseString(it).asJsonObject.run {
                            // Only `type` "dam" is handled. A missing `id` exits just this
                            // callback through the labelled return.
                            if (get("type")?.asString == "dam") {
                                get("id")?.asString.let { id ->
                                    if (id == null) return@processActionLink
                                    else navigation.moveTorviRenScreen(context, id)
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        }
    },
    SettingHome("setting_home") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // Opens settings directly with no root-activity check, unlike the other setting
            // routes.
            navigation.moveSettingScreen(context)
        }
    },
    SettingMyProfile("setting_myprofile") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingMyInfoScreen(context)
            }
        }
    },
    SettingCarProfile("setting_carprofile") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingCarInfoScreen(context)
            }
        }
    },
    SettingCarManage("setting_carmanage") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveCarManagementScreen(context)
            }
        }
    },
    SettingRouteGuide("setting_route_guide") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingNaviScreen(context)
            }
        }
    },
    SettingMapDownload("setting_map_download") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingMapDownloadScreen(context)
            }
        }
    },
    SettingGuideVoice("setting_guide_voice") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingGuideVoiceScreen(context)
            }
        }
    },
    SettingMyCarIcon("setting_mycar_icon") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingMyCarIconScreen(context)
            }
        }
    },
    SettingDriveTheme("setting_drive_theme") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingDriveThemeScreen(context)
            }
        }
    },
    SettingNaviReport("setting_navi_report") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // Same handling as NaviReport: raw `content` is appended when present and parseable,
            // and home opens with the drive-report page group.
            val json = scheme.getSafeQueryParameter("data") ?: return
            var reportContentParam = ""
            try {
                // content 값은 인코딩하지 않고 그대로 붙임
                reportContentParam = JsonParser.parseString(json).asJsonObject.get("content")?.asString?.let { "&content=$it" } ?: ""
            } catch (e: Exception) {

            }
            navigation.moveHome(context, Uri.parse("sampleapp://${MoveTab.MOVE_HOME_TAB.action}?pageGroupId=GROUP_DRIVE_REPORT${reportContentParam}"))
        }
    },
    SettingLab("setting_lab") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveLaboratoryScreen(context)
            }
        }
    },
    SettingWidget("setting_widget") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingWidgetScreen(context)
            }
        }
    },
    SettingTelteVio("setting_teltevio") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingTeltevioScreen(context)
            }
        }
    },
    SettingPayment("setting_payment") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // `data` is required here, but `type` is optional and may reach the payment screen as
            // null. Invalid JSON aborts without navigation.
            val json = scheme.getSafeQueryParameter("data") ?: return
            try {
                val paymentType = JsonParser.parseString(json).asJsonObject.get("type")?.asString
                processActionLink(context, navigation, scheme) {
                    navigation.moveSettingPaymentScreen(context, paymentType)
                }
            } catch (e: Exception) {

            }
        }
    },
    SettingHistory("setting_history") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val json = scheme.getSafeQueryParameter("data") ?: return
            // JSON that cannot be parsed at all ends the route. Once parsing succeeds, the history
            // screen always opens, at least with the base URL.
            val obj = try {
                JsonParser.parseString(json)
            } catch (e: Exception) {
                null
            } ?: return
            val url = StringBuilder(AppConfig.USE_HISTORY_URL)
            try {
                val vertical = obj.asJsonObject.get("vertical_code")?.asString
                val tab = obj.asJsonObject.get("tab")?.asString
                val consumeId = obj.asJsonObject.get("id")?.asLong
                // `tab` takes precedence over `vertical_code`. Example: tab "fuel" gives
                // `<base>/?path=fuel`. vertical "P" with id 12 gives `<base>/detail/?id=P-12`.
                // vertical "P" alone gives `<base>/?landingFilter=P`. Neither gives the base URL.
                when {
                    tab != null -> url.append("/?path=$tab")
                    vertical != null -> {
                        if (consumeId == null) url.append("/?landingFilter=$vertical")
                        else url.append("/detail/?id=$vertical-$consumeId")
                    }
                    else -> Unit
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val urlString = url.toString()
            Timber.d("alex, uri : $scheme ,,,, $urlString")

            processActionLink(context, navigation, scheme) {
                navigation.moveUseHistory(context, urlString)
            }
        }
    },
    SettingCoupon("setting_coupon") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // `data` and `code` are both optional. Any absence or parse failure opens the coupon
            // screen with a null code.
            val json = scheme.getSafeQueryParameter("data")
            val couponCode = if (json != null) {
                try {
                    JsonParser.parseString(json).asJsonObject.get("code")?.asString
                } catch (e: Exception) {
                    null
                }
            } else null
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingCouponScreen(context, couponCode)
            }
        }
    },
    SettingNotice("setting_notice") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // Same optional handling as SettingCoupon: a missing or unparseable `id` still opens
            // the notice list, with null.
            val json = scheme.getSafeQueryParameter("data")
            val id = if (json != null) {
                try {
                    JsonParser.parseString(json).asJsonObject.get("id")?.asString
                } catch (e: Exception) {
                    null
                }
            } else null
            processActionLink(context, navigation, scheme) {
                navigation.moveNoticeScreen(context, id)
            }
        }
    },
    SettingEvent("setting_event") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            // Same optional handling as SettingNotice, with the id passed to the event screen
            // instead.
            val json = scheme.getSafeQueryParameter("data")
            val id = if (json != null) {
                try {
                    JsonParser.parseString(json).asJsonObject.get("id")?.asString
                } catch (e: Exception) {
                    null
                }
            } else null
            processActionLink(context, navigation, scheme) {
                navigation.moveEventScreen(context, id)
            }
        }
    },
    SettingNewPlace("setting_newplace") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingNewPlaceReportScreen(context)
            }
        }
    },
    SettingErrorReport("setting_error_report") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingErrorReportScreen(context)
            }
        }
    },
    SettingAlarm("setting_alarm") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingNotificationCenterScreen(context)
            }
        }
    },
    SettingAlarmSetting("setting_alarmsetting") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            processActionLink(context, navigation, scheme) {
                navigation.moveSettingPushScreen(context)
            }
        }
    },
    WebView("webview") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val json = scheme.getSafeQueryParameter("data") ?: return
            try {
                val obj = JsonParser.parseString(json)
                // A missing `url`, or one that `isTrustedUrl` rejects, ends the route before any
                // screen opens.
                val rawUrl = obj.asJsonObject.get("url")?.asString ?: return
                if (rawUrl.isTrustedUrl().not()) return

                // Maps `type` to a web view mode. Note that "bottom_bar" selects BROWSER, and both
                // "top_bar" and any unknown or missing type select NORMAL.
                val webviewMode = when (obj.asJsonObject.get("type")?.asString) {
                    "bottom_bar" -> WebViewMode.BROWSER
                    "top_bar" -> WebViewMode.NORMAL
                    "full_screen" -> WebViewMode.BROWSER_FULL
                    else -> WebViewMode.NORMAL
                }
                // Any `direction` other than "portrait" or "landscape", including none, leaves
                // orientation unspecified.
                val orientation = when (obj.asJsonObject.get("direction")?.asString) {
                    "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }

                val title = obj.asJsonObject.get("title")?.asString ?: ""

                processActionLink(context, navigation, scheme) {
                    navigation.moveNaviWebViewScreen(context, webviewMode, title, rawUrl, orientation)
                }
            } catch (e: Exception) {

            }
        }
    },
    ExternalBrowser("exbrowser") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val data = scheme.getSafeQueryParameter("data") ?: return
            try {
                // Hands `url` to whatever app handles ACTION_VIEW. A failure to start the activity
                // is caught by the surrounding catch and ignored.
                JsonParser.parseString(data).asJsonObject.get("url")?.asString?.let {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                    context.startActivity(intent)
                }
            } catch (e: Exception) {

            }
        }
    },
    ExternalScheme("externalScheme") {
        override fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) {
            val data = scheme.getSafeQueryParameter("data") ?: return
            try {
                val obj = JsonParser.parseString(data)
                // The `scheme` intent is started only if `IntentUtils.isIntentAvailable` reports a
                // handler. A missing field or unavailable handler yields false.
                val isSchemeExecuted = obj.asJsonObject.get("scheme")?.asString?.let { linkStr ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkStr))
                    val available = IntentUtils.isIntentAvailable(context, intent)
                    if (available) context.startActivity(intent)
                    available
                } ?: false
                // Fallback: if the scheme could not be launched, the `install_and` link is tried
                // under the same availability check. Example: an uninstalled app's scheme fails,
                // so the install link opens. If neither resolves, nothing happens.
                if (isSchemeExecuted.not()) {
                    obj.asJsonObject.get("install_and")?.asString?.let {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                        if (IntentUtils.isIntentAvailable(context, intent)) context.startActivity(intent)
                    }
                }
            } catch (e: Exception) {

            }
        }
    };


    /**
     * Shared gate used by most routes. `afterAction` runs only when the base activity of the first
     * app task is MainActivity. Otherwise the original link is passed to `moveHome` and
     * `afterAction` is not called.
     */
    fun processActionLink(context: Context, navigation: ScreenNavigator, actionLink: Uri?, afterAction: () -> Unit) {
        // `runCatching` turns any failure into null, such as an empty `appTasks` list throwing on
        // `get(0)` or a null service. A null result takes the `moveHome` branch.
        val topActivityComponentName = kotlin.runCatching { (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.appTasks?.get(0)?.taskInfo?.baseActivity }.getOrNull()
        if (topActivityComponentName?.className == MainActivity::class.java.name) afterAction() else navigation.moveHome(context, actionLink)
    }

    /**
     * Every constant overrides this method, so each page's handling lives entirely in its own
     * constant body.
     */
    open fun process(context: Context, scheme: Uri, navigation: ScreenNavigator) = Unit


    /*
        context 가 MainActivity 이거나 BaseBindingFragment 이면 true 를 반환
     */
    fun checkTopActivityIsHome(context: Context) = context is MainActivity || context is BaseBindingFragment<*>

    companion object {
        // Returns the `page` string from the `data` JSON. A missing `data`, missing `page` or
        // unparseable JSON all yield null, which matches HOME's null pageName.
        private fun getPageParameter(scheme: Uri) = scheme.getSafeQueryParameter("data")?.let {
            try {
                JsonParser.parseString(it).asJsonObject.get("page")?.asString
            } catch (e: Exception) {
                null
            }
        }

        fun isSupported(scheme: Uri): Boolean {
            // Only links whose host is exactly "common" are claimed. Example:
            // `<scheme>://common?data={"page":"setting_lab"}` is supported and maps to SettingLab.
            // The same link with host "other" returns false.
            if (scheme.host != "common") return false
            val page = getPageParameter(scheme)
            // Because HOME has a null pageName, any "common" link without a readable `page` counts
            // as supported.
            return ActionLinkRoute.values().find { it.pageName == page } != null
        }

        // Does not recheck the host, so callers are expected to call `isSupported` first. An
        // unknown `page` matches no constant and the link is silently ignored.
        fun processScheme(scheme: Uri, context: Context, navigation: ScreenNavigator) {
            val page = getPageParameter(scheme)
            Timber.d("process ActionLink : $scheme , $page")
            ActionLinkRoute.values().find { it.pageName == page}?.process(context, scheme, navigation)
        }
    }
}

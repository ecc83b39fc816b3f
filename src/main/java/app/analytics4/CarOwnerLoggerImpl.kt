/*
 * Turns the app's usage-tracking calls into page-view, click and dwell-time records for the Tiara
 * tracker. It does this by implementing UsageEventSender over TiaraTracker. Each method either
 * forwards a page and action name from a typed enum, or builds fixed Korean action names and layer
 * tags itself. Every record carries the same service domain and default section, set once when the
 * object is built. The generic senders also write a Timber info line. No state is kept between
 * calls, so the methods can be called in any order.
 */
package app.analytics4

import app.analytics3.TiaraTracker
import app.flavor.FlavorStringProvider
import timber.log.Timber

class CarOwnerLoggerImpl(
    flavorStringProvider: FlavorStringProvider
): UsageEventSender, TiaraTracker {
    /**
     * Read once from the flavor provider at construction, so every event from this instance shares
     * one service domain.
     */
    override val svcDomain = flavorStringProvider.getNewTiaraServiceDomain()
    override val defaultSection = "knavi"

    override fun sendChangeHistoryEventView(copy: String) {
        // The same copy fills both the first click layer and the suffix of the click copy; for
        // example, "fuel" gives layer "fuel" and copy "이용기록선택_fuel".
        trackClickEvent(page = "service_history", actionName = "버티컬변경_클릭", clickLayer1 = copy, clickCopy = "이용기록선택_$copy")
    }

    override fun sendEvent(type: UsageEventSender.ActionType, customProp: Map<String, String>, clickLayer1: String?, clickLayer2: String?, clickLayer3: String?, clickCopy: String?) {
        // Page and action name come from the ActionType enum entry, and the caller's custom
        // properties are passed on as they are.
        trackClickEvent(page = type.page, actionName = type.actionName, clickLayer1 = clickLayer1, clickLayer2 = clickLayer2, clickLayer3 = clickLayer3, clickCopy = clickCopy, props = customProp)

        Timber.i("dana - CarOwnerLogger.sendEvent()  type = ${type.actionName}, customProp = ${customProp}, clickLayer1 - ${clickLayer1}  clickLayer2 - ${clickLayer2}  clickLayer3 - ${clickLayer3}   clickCopy - ${clickCopy}" )
    }

    override fun sendEventMeta(type: UsageEventSender.ActionType, eventMeta: Map<String, String>) {
        // Sends only the event metadata, with no click layers or custom properties.
        trackClickEvent(page = type.page, actionName = type.actionName, eventMeta = eventMeta)

        Timber.i("dana - CarOwnerLogger.sendEvent()  type = ${type.actionName}, eventMeta = $eventMeta" )
    }

    override fun sendHistoryView(usage: UsageEventSender.HistoryUsage, copy: String?) {
        when(usage) {
            UsageEventSender.HistoryUsage.HISTORY -> {
                trackPageView(page = "service_history", actionName = "서비스이용기록_페이지뷰")
            }
        }
    }

    override fun sendHomeBannerView(copy: String?) {
        // Spaces are stripped only in the layer tag; for example, "Summer Sale" gives
        // "carowner_banner_SummerSale", while the click copy keeps the space. A null copy gives
        // the text "null" in both strings.
        trackClickEvent(page = "carowner_main", actionName = "카오너홈_상단배너_클릭", clickLayer1 = "carowner_banner_${copy?.replace(" ", "")}", clickCopy = "카오너홈_상단배너_${copy}")
    }

    override fun sendHomeCarInfoEventView(usage: UsageEventSender.CarInfoUsage) {
        var action = ""
        var copy: String? = null

        // Each listed usage sets an action name and a second-layer tag, and the action name is
        // also sent as the click copy.
        when(usage) {
            UsageEventSender.CarInfoUsage.ADD -> {
                action = "카오너홈_차량등록_클릭"
                copy = "add_car"
            }
            UsageEventSender.CarInfoUsage.CHANGE -> {
                action = "카오너홈_차량변경_클릭"
                copy = "change_car"
            }
            UsageEventSender.CarInfoUsage.INFO -> {
                action = "카오너홈_차량정보_클릭"
                copy = "info_car"
            }

        }
        trackClickEvent(page = "carowner_main", actionName = action, clickLayer1 = "carowner_car", clickLayer2 = copy, clickCopy = action)
    }

    override fun sendHomeCarPopupEventView(usage: UsageEventSender.CarPopupUsage) {
        var action = ""
        var copy: String? = null

        when(usage) {
            UsageEventSender.CarPopupUsage.SELECT -> {
                action = "카오너홈팝업_차량선택_클릭"
                copy = "popup_select_car"
            }
            UsageEventSender.CarPopupUsage.ADD -> {
                action = "카오너홈팝업_차량등록_클릭"
                copy = "popup_add_car"
            }
        }

        // Same scheme as the car-info clicks, but under the first layer "main2_carowner" and not
        // "carowner_car".
        trackClickEvent(page = "carowner_main", actionName = action, clickLayer1 = "main2_carowner", clickLayer2 = copy, clickCopy = action)
    }

    override fun sendHomeCatalogEventView(copy: String?) {
        // A null copy is written into both strings as the text "null".
        trackClickEvent(page = "carowner_main", actionName = "카오너홈_카탈로그_클릭", clickLayer1 = "carowner_catalog_${copy}", clickCopy = "카오너홈_카탈로그_${copy}")
    }

    override fun sendHomeEventView(copy: String?) {
        trackClickEvent(page = "carowner_main", actionName = "카오너홈_이벤트배너_클릭", clickLayer1 = "carowner_event_banner_${copy}", clickCopy = "카오너홈_이벤트배너_${copy}")
    }

    override fun sendHomeVisitEvent(isFirstVisit: Boolean, isCarRegisted: Boolean) {
        // Two booleans become two string properties; for example, a returning user with a
        // registered car sends "revisit" and "registered".
        trackClickEvent(page = "carowner_main", actionName = "카오너홈_유저차량정보", props = mapOf("user_visit_info" to if (isFirstVisit) "first_visit" else "revisit", "user_carinfo" to if (isCarRegisted) "registered" else "notregistered"))
    }

    override fun sendInUsedCallEventView(copy: String?) {
        // A null vertical is sent explicitly as the string "null", so the property is always
        // present.
        trackClickEvent(page = "carowner_main", actionName = "카오너홈_예약중배너_클릭", clickLayer1 = "carowner_booking", clickCopy = "카오너홈_예약중배너_클릭", props = mapOf("booking_vertical" to (copy ?: "null")))
    }

    override fun sendMainPageView(
        usage: UsageEventSender.MainPageUsage,
        copy: String?
    ) {
        // Only the HOME case sends a page view, and the copy argument is not included.
        when(usage) {
            UsageEventSender.MainPageUsage.HOME -> {
                trackPageView(page = "carowner_main", actionName = "카오너홈_페이지뷰")
            }
        }
    }

    override fun sendPageView(type: UsageEventSender.PageType, customProp: Map<String, String>) {
        trackPageView(page = type.page, actionName = type.actionName, customProps = customProp)

        Timber.i("dana - CarOwnerLogger.sendPageView()  type = ${type.actionName}, customProp = $customProp" )
    }

    override fun sendPageViewMeta(
        type: UsageEventSender.PageType,
        pageMeta: Map<String, String>
    ) {
        // An empty metadata map sends nothing at all.
        if(pageMeta.isNotEmpty()) trackPageViewEventMeta(page = type.page, actionName = type.actionName, pageMeta = pageMeta)
    }

    override fun sendUsage(type: UsageEventSender.DurationType, duration: Long) {
        // The duration is sent as its decimal string, for example 4200 becomes "4200"; its unit is
        // whatever the caller measured.
        trackUsageEvent(page = type.page, duration = duration.toString(), actionName = type.actionName)

        Timber.i("dana - CarOwnerLogger.sendUsage()  type = ${type.actionName}, duration = $duration" )
    }

    override fun sendUsageEvent(duration: Long) {
        // Always records under the car-owner home page, whatever screen the caller measured.
        trackUsageEvent(page = "carowner_main", duration = duration.toString(), actionName = "카오너홈_체류시간")
        Timber.d("carowner send usage event $duration")
    }
}

/*
 * Turns home-screen, map-pin and waiting-dialog user actions into analytics calls, each pairing an
 * event or page constant with a string map of custom properties. Most senders start from the
 * session-id map of getDefaultCustomProps and add fields from buildTypeProps or buildPriceProps.
 * The priced variant resolves one display price from a listed item or, failing that, from the lot
 * itself. The singleton keeps no mutable state of its own. Its two dependencies are resolved
 * through Koin on first use.
 */
package app.parking.tracking

import app.bootstrap.AppHolder
import app.bootstrap.KoinProvider
import app.parking.filter.FilterState2
import app.parking.filter.FilterUtils
import app.parking.filter.PassType
import app.parking.tracking2.Analytics
import app.util2.FormatUtils
import context.ContextManager
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import parking.map.ParkingLotMarker
import parking3.NearGarriVexItem
import parking3.ParkingLot

object ParkingEventTracker : KoinProvider {
    /**
     * Resolved from Koin on the first event rather than at object init, so the Koin graph must be
     * started before any sender here is called, or the first send fails.
     */
    private val analyticsLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<Analytics>() }
    private val analytics: Analytics by analyticsLazy

    /**
     * Despite its type, this is only used for getKoreanWonString when formatting won amounts in
     * price properties.
     */
    private val priceFormatterLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<ContextManager>() }
    private val priceFormatter: ContextManager by priceFormatterLazy

    /**
     * The session id is read on every call, so each event carries the value current at send time
     * rather than one captured when the object was created.
     */
    fun getDefaultCustomProps(): Map<String, String> {
        return mapOf(
            "session_id" to AppHolder.sessionIdForLogging,
        )
    }

    /**
     * A null selection from getSelectedItem falls into the else branch along with any other pass
     * type, so a filter with nothing chosen reports the same label as ALL.
     */
    private fun buildTypeProps(filter: FilterState2.Filter): Map<String, String> {
        val selectedType = FilterUtils.getSelectedItem(filter.typeList)?.type
        return mapOf(
            "상품구분" to when (selectedType) {
                PassType.PARKING -> "일주차"
                PassType.SEASON -> "월주차"
                else -> "전체"
            },
        )
    }

    /**
     * Combines lot id, walking time and formatted price into one map, so the keys stay the same as
     * those sendEventClickMarker writes for the lot.
     */
    private fun buildPriceProps(
        filter: FilterState2.Filter,
        parkingLot: ParkingLot,
        item: ParkingLot.TotalPriced?,
    ): Map<String, String> {
        val parkingLotId = getParkingLotId(parkingLot)
        val walkingTime = formatWalkingTime(parkingLot)
        val priceText = formatPriceText(filter, item, parkingLot)
        return mapOf(
            "주차장id" to parkingLotId,
            "도보시간" to walkingTime,
            "주차상품가격" to priceText,
        )
    }

    private fun getParkingLotId(parkingLot: ParkingLot): String = parkingLot.id

    private fun formatWalkingTime(parkingLot: ParkingLot): String {
        // A missing route yields "0분" rather than omitting the key, so the property is always
        // present.
        return "${parkingLot.route?.timeOnWalk() ?: 0}분"
    }

    /**
     * Picks the price to report by the item's concrete type. Season items use the parking price
     * format, and time-priced items prefix the selected hour count. With no item, it falls back to
     * the lot's own data. Several branches return "" early when the needed price is null or no
     * price item exists, and the caller then sends an empty price string.
     */
    private fun formatPriceText(
        filter: FilterState2.Filter,
        item: ParkingLot.TotalPriced?,
        parkingLot: ParkingLot
    ): String { return when (item) {
        is ParkingLot.SeasonItem -> FormatUtils.toParkingPriceFormat(item.price)
        is ParkingLot.PriceItem -> when {
            // Ticket items report the flat extraPrice. Other PriceItems multiply the hourly
            // estimate by the selected hours, for example 3 hours at 2000 gives "3시간 " followed by
            // the won string for 6000, with a null estimate counting as 0.
            item.isTicketItem() -> priceFormatter.getKoreanWonString(item.extraPrice)
            else -> "${filter.selectedTime}시간 ${priceFormatter.getKoreanWonString(filter.selectedTime * (item.estimatedParkingPrice ?: 0))}"
        }
        is ParkingLot.NonPartnershipSeasonItem -> FormatUtils.toParkingPriceFormat(parkingLot.monthlyPrice ?: return "")
        is ParkingLot.NonPartnershipTimeItem -> "${filter.selectedTime}시간 ${priceFormatter.getKoreanWonString(parkingLot.fieldPriceItem?.estimatedParkingPrice ?: 0)}"
        // Reached when the caller has no specific item. Partnership is tested before isSeason, so
        // a partnership lot never reaches the monthlyPrice branch even if it is also a season lot.
        null -> when {
            parkingLot.isPartnership -> {
                val seasonItem = parkingLot.seasonItems?.firstOrNull()
                // The first season item wins unless the filter is in ticket mode. Ticket mode, or
                // a lot with no season items, drops through to the first time-priced item.
                if (!filter.isTicket() && seasonItem != null) {
                    FormatUtils.toParkingPriceFormat(seasonItem.price)
                } else {
                    // An empty priceItems list ends the whole method with "", not just this
                    // branch.
                    val timeItem = parkingLot.priceItems.firstOrNull() ?: return ""
                    if (timeItem.isTicketItem()) {
                        priceFormatter.getKoreanWonString(timeItem.extraPrice)
                    } else {
                        "${filter.selectedTime}시간 ${priceFormatter.getKoreanWonString(filter.selectedTime * (timeItem.estimatedParkingPrice ?: 0))}"
                    }
                }
            }
            // A null monthlyPrice returns "" from formatPriceText rather than formatting a zero
            // amount.
            parkingLot.isSeason() -> {
                FormatUtils.toParkingPriceFormat(parkingLot.monthlyPrice ?: return "")
            }
            else -> {
                "${filter.selectedTime}시간 ${priceFormatter.getKoreanWonString(parkingLot.fieldPriceItem?.estimatedParkingPrice ?: 0)}"
            }
        }
    } }

    // ScreenAction

    fun sendEventClickDetailFilter(filter: FilterState2.Filter) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickFilterDetail,
            customProps = getDefaultCustomProps() + buildTypeProps(filter),
        )
    }

    fun sendEventClickGoToRouteScreen() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickNaviGuide,
            customProps = getDefaultCustomProps(),
        )
    }

    /**
     * Both arguments are optional and each contributes its keys only when non-null. With both
     * null, the event still goes out carrying just the session id.
     */
    fun sendEventClickMarker(parkingLot: ParkingLot?, pinData: ParkingLotMarker.LogItem?) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickMapPin,
            customProps = buildMap {
                put("session_id", AppHolder.sessionIdForLogging)
                parkingLot?.let { parkingLot ->
                    put("주차장id", getParkingLotId(parkingLot))
                    put("도보시간", formatWalkingTime(parkingLot))
                }
                // Pin counts are converted with toString, so a count of 0 is sent as "0" rather
                // than omitted.
                pinData?.let { data ->
                    put("총 지도핀 개수", data.totalPinCnt.toString())
                    put("일주차 지도핀 개수", data.parkingPinCnt.toString())
                    put("월주차 지도핀 개수", data.seasonPinCnt.toString())
                    put("시간요금 지도핀 개수", data.timePinCnt.toString())
                    put("선택 지도핀 상품", data.type)
                }
            },
        )
    }

    /**
     * Unlike the marker event, this always includes a price entry, which may be an empty string
     * when formatPriceText finds no price.
     */
    fun sendEventClickPriceItem(filter: FilterState2.Filter, parkingLot: ParkingLot, item: ParkingLot.TotalPriced) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickProductList,
            customProps = getDefaultCustomProps() + buildPriceProps(filter, parkingLot, item),
        )
    }

    fun sendEventClickOnSiteInOutLog() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickParkingPopupRegister,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventClickParkingPassManage() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickCheckRegistration,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventClickParkingPassRegister() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickRegisterParkingPass,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventClickSeasonButton() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickGarriVexManage,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventClickSeasonRequestButton() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickGarriVexRequest,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventClickAddCar() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickRegisterMyCar,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventCurrentLocation() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickCurrentLocation,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventNavigationBack() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickBack,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventNoSearchResult() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.NoProductInfo,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventNoSelectedCar() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ShowRegisterMyCar,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventParkingPassButton() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickParkingPass,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventSearchAgain() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.SearchAgain,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventSelectDateFilter(filter: FilterState2.Filter) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickFilterDate,
            customProps = getDefaultCustomProps() + buildTypeProps(filter),
        )
    }

    fun sendEventSelectOptionFilter(filter: FilterState2.Filter, selectedOptionType: FilterState2.Filter.ParkingOptionItem.ParkingOption) {
        // Only four option types map to an event. Every other option hits the else branch and
        // returns without sending anything.
        val screenAction = when (selectedOptionType) {
            FilterState2.Filter.ParkingOptionItem.ParkingOption.PUBLIC_SERVICE -> Analytics.ScreenAction.HomeAction.FilterPublic
            FilterState2.Filter.ParkingOptionItem.ParkingOption.FREE_PARKING -> Analytics.ScreenAction.HomeAction.FilterStoreDiscount
            FilterState2.Filter.ParkingOptionItem.ParkingOption.NON_MECHANICAL -> Analytics.ScreenAction.HomeAction.FilterNonMechanical
            FilterState2.Filter.ParkingOptionItem.ParkingOption.ON_SITE -> Analytics.ScreenAction.HomeAction.FilterParkingPass
            else -> return
        }
        analytics.sendEventMeta(
            event = screenAction,
            customProps = getDefaultCustomProps() + buildTypeProps(filter),
        )
    }

    fun sendEventSelectTypeFilter(type: PassType) {
        analytics.sendEventMeta(
            event = when (type) {
                PassType.PARKING -> Analytics.ScreenAction.HomeAction.FilterDaily
                PassType.SEASON -> Analytics.ScreenAction.HomeAction.FilterMonthly
                PassType.ALL -> Analytics.ScreenAction.HomeAction.FilterAll
            },
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventSelectedCar() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickVehicle,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventShowOnSiteInOutLog() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ParkingPopup,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventShowParkingPassManage() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ShowCheckRegistration,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventShowParkingPassPaymentWarning() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ShowChangePaymentMethod,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventShowParkingPassRegister() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ShowRegisterParkingPass,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventShowSeasonButton() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ShowGarriVexManage,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventShowSeasonRequestButton() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ShowGarriVexRequest,
            customProps = getDefaultCustomProps(),
        )
    }

    fun sendEventSubmitDateFilter() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ApplyFilterUseDate,
            customProps = getDefaultCustomProps(),
        )
    }

    // PageScreen

    fun sendPageViewHome(filter: FilterState2.Filter, ref: String?) {
        // Sent as a page view rather than an event, with the filter's type label attached like the
        // filter-click events.
        analytics.sendPageView(
            screen = Analytics.PageScreen.PARKING_HOME,
            customProps = buildMap {
                putAll(getDefaultCustomProps() + buildTypeProps(filter))
                // The referer key is added only when ref is non-null, so a null ref leaves it out
                // rather than sending an empty value.
                ref?.let { this["referer"] = it }
            },
        )
    }

    /**
     * These popup properties hold only event_id and desc, with no session id, unlike the default
     * map used elsewhere.
     */
    fun sendClickFrontPopup(id: Int, desc: String) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickFullScreenPopup,
            customProps = mapOf("event_id" to id.toString(), "desc" to desc),
        )
    }

    fun sendShowFrontPopup(id: Int, desc: String) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ShowFullScreenPopup,
            customProps = mapOf("event_id" to id.toString(), "desc" to desc),
        )
    }

    fun sendClickGarriVexBillButton() {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.HomeAction.ClickTenantPayment,
            customProps = getDefaultCustomProps(),
        )
    }

    /**
     * Built directly rather than via getDefaultCustomProps, but it also starts with session_id.
     * Both ids are converted with toString, so their values are sent as text.
     */
    fun getGarriVexWaitingCustomProps(seasonItem: ParkingLot.SeasonItem): Map<String, String> {
        return mapOf(
            "session_id" to AppHolder.sessionIdForLogging,
            "주차장id" to seasonItem.parkingLotId.toString(),
            "상품id" to seasonItem.id.toString(),
        )
    }

    fun sendShowGarriVexWaitingButton(seasonItem: ParkingLot.SeasonItem) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.GarriVexWaitingDialogAction.ShowWaitingButton,
            customProps = getGarriVexWaitingCustomProps(seasonItem),
        )
    }

    fun sendShowGarriVexWaitingPopup(seasonItem: ParkingLot.SeasonItem) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.GarriVexWaitingDialogAction.Show,
            customProps = getGarriVexWaitingCustomProps(seasonItem),
        )
    }

    fun sendShowGarriVexWaitingPopupAnotherGarriVex(nearGarriVexItems: List<NearGarriVexItem>) {
        // Only the first nearby item is reported, and an empty list sends nothing. The walking
        // time is integer-divided by 60 and raised to at least 1, so 150 gives 2 while 45 gives 0
        // and is reported as 1.
        nearGarriVexItems.getOrNull(0)?.let { nearGarriVexItem ->
            analytics.sendEventMeta(
                event = Analytics.ScreenAction.GarriVexWaitingDialogAction.ShowAlternativeTicket,
                customProps = mapOf(
                    "session_id" to AppHolder.sessionIdForLogging,
                    "대안주차장id" to nearGarriVexItem.parkingLotId.toString(),
                    "대안주차장 도보시간" to (nearGarriVexItem.walkingTime / 60).coerceAtLeast(1).toString(),
                    "대안주차장상품id" to nearGarriVexItem.garriVexItemId.toString(),
                ),
            )
        }
    }

    fun sendClickGarriVexWaitingPopupCancel(seasonItem: ParkingLot.SeasonItem) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.GarriVexWaitingDialogAction.ClickCancel,
            customProps = getGarriVexWaitingCustomProps(seasonItem),
        )
    }

    fun sendClickGarriVexWaitingPopupClose(seasonItem: ParkingLot.SeasonItem) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.GarriVexWaitingDialogAction.ClickClose,
            customProps = getGarriVexWaitingCustomProps(seasonItem),
        )
    }

    /**
     * Uses the same key set and the same walking-time rounding as the show event above, so clicks
     * and impressions of one alternative item can be matched by their values.
     */
    fun sendClickGarriVexWaitingPopupAnotherGarriVex(nearGarriVexItem: NearGarriVexItem) {
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.GarriVexWaitingDialogAction.ClickAlternativeTicket,
            customProps = mapOf(
                "session_id" to AppHolder.sessionIdForLogging,
                "대안주차장id" to nearGarriVexItem.parkingLotId.toString(),
                "대안주차장 도보시간" to (nearGarriVexItem.walkingTime / 60).coerceAtLeast(1).toString(),
                "대안주차장상품id" to nearGarriVexItem.garriVexItemId.toString(),
            ),
        )
    }
}

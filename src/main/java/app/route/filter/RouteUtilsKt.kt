/*
 * Top-level helpers for the route result screen, sharing no state between calls. They compute map
 * padding from the sheet state and orientation and pick which route cards go on the map, selected
 * first. They also name and compare trip POIs, estimate remaining battery and choose a parking
 * marker type. getDisplayName fetches a ResourceProvider from KoinServiceLocator on every call.
 */
package app.route.filter

import android.content.Context
import android.graphics.Rect
import app.drive.common.replaceNbsp
import app.koin.KoinServiceLocator
import app.map.layer.PlaceLayerItem.DefaultItem
import app.map.layer.PlaceLayerItem.DefaultItem.ParkingType.PARKING_PASS
import app.map.layer.PlaceLayerItem.DefaultItem.ParkingType.PARKING_SALE
import app.map.layer.PlaceLayerItem.DefaultItem.ParkingType.PARKING_SEARCH
import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.MapState
import app.mapstate.isPanning
import app.mapstate.isPicking
import app.mapstate.isSectionInfoBasic
import app.parking9.ParkingPaymentType
import app.parking9.PoiPlace
import app.poi.model.AdviceDestination
import app.poi.model.AdviceDestination.AdviceDestinationItem
import app.poi.model.getOrNull
import app.res2.StringIds
import app.route.map.RouteResultCardListUIModel
import app.route2.NppPoi
import app.route4.RouteResultTripItem
import app.route4.getPoi
import app.toast.getStatusBarHeight
import app.util2.DeviceUtils
import navigation.util.getDistPtToPt
import kotlin.math.max

/**
 * Each side starts from a dp default converted to pixels by DeviceUtils.dpToPx and grows by
 * whatever UI covers that side. The Rect fields hold per-side margins, not coordinates.
 */
fun getPaddingFromRouteState(
    viewState: MapSheetState,
    isPortrait: Boolean,
    context: Context,
    sectionInfoMaxBottomMargin: Int = 0
): Rect {
    val defaultVerticalMargin = 50f
    val defaultHorizontalMargin = 50f
    val defaultBottomMargin = 30f
    var bottomMargin = DeviceUtils.dpToPx(context, defaultBottomMargin)
    var topMargin = DeviceUtils.dpToPx(context, defaultVerticalMargin)
    var leftMargin = DeviceUtils.dpToPx(context, defaultHorizontalMargin)
    var rightMargin = DeviceUtils.dpToPx(context, defaultHorizontalMargin)

    if (isPortrait) {
        leftMargin = when (viewState) {
            is MapState.MapDefaultState -> DeviceUtils.dpToPx(context, 90f)
            else -> DeviceUtils.dpToPx(context, 10f) + leftMargin
        }
        // 상태 바 + 카드 높이만큼
        val gmfCardHeight = 90f
        val phantomCardHeight = 48f
        val bottomBarHeight = 310f
        // Picking and basic section info use the shorter card height, so picking gives the status
        // bar height plus dpToPx(48) plus dpToPx(50).
        topMargin = context.getStatusBarHeight() + when {
            viewState.isPicking() -> DeviceUtils.dpToPx(context, phantomCardHeight)
            viewState.isSectionInfoBasic() -> DeviceUtils.dpToPx(context, phantomCardHeight)
            else -> DeviceUtils.dpToPx(context, gmfCardHeight)
        } + topMargin
        rightMargin += DeviceUtils.dpToPx(context, 10f)

        bottomMargin += when {
            viewState.isPicking() -> DeviceUtils.dpToPx(context, 228f)
            // sectionInfoMaxBottomMargin is added without dp conversion, so callers pass pixels;
            // its default of 0 leaves only the base bottom margin.
            viewState.isSectionInfoBasic() -> sectionInfoMaxBottomMargin
            else -> DeviceUtils.dpToPx(context, bottomBarHeight)
        }
    } else {
        // In landscape, top, right and bottom margins are the same for every state; only the left
        // margin depends on panning.
        leftMargin += when {
            viewState.isPanning() -> DeviceUtils.dpToPx(context, 56f)
            else -> DeviceUtils.dpToPx(context, 416f)
        }
        // 상태 바 + 카드 높이만큼
        val gmfCardHeight = 48f
        rightMargin += DeviceUtils.dpToPx(context, 60f)
        bottomMargin += DeviceUtils.dpToPx(context, 56f)
        topMargin = context.getStatusBarHeight() + DeviceUtils.dpToPx(context, gmfCardHeight) + topMargin
    }

    return Rect(leftMargin, topMargin, rightMargin, bottomMargin)
}

fun getSortedMapRoutes(
    items: List<RouteResultCardListUIModel.CardItem>,
    selectedItem: RouteResultCardListUIModel.CardItem,
    ): List<RouteResultCardListUIModel.CardItem> {
    // sortedWith is stable, so selected cards move to the front and the rest keep their order: [A,
    // B(selected)] becomes [B, A].
    return getMapRoutes(items, selectedItem)
        .sortedWith(compareBy<RouteResultCardListUIModel.CardItem> { !it.isSelected }) // isSelected()가 true인 항목부터 정렬
}


fun getMapRoutes(
    items: List<RouteResultCardListUIModel.CardItem>,
    selectedItem: RouteResultCardListUIModel.CardItem
): List<RouteResultCardListUIModel.CardItem> {
    // At most two cards are returned. For [A, B, C] with C selected the result is [A, C], and with
    // A selected it is [A, B].
    if (items.size <= 1) {
        // 단일 경로: 바로 리스트 반환
        return items
    }

    val first = items.first()

    return if (first.isSelected) {
        // 첫 번째 루트가 선택된 경우 앞의 두 루트만 가져옴
        items.take(2)
    } else {
        // 첫 번째 루트와 선택된 루트 두 개를 가져옴
        listOf(first, selectedItem)
    }
}

fun NppPoi.getDisplayName(): String {
    val resourceProvider : ResourceProvider = KoinServiceLocator.get(ResourceProvider::class.java)
    // The beehiveIds _home and _work map to localized labels and any other POI shows its location
    // name; replaceNbsp is applied to the result of every branch.
    return when (location.beehiveId) {
        "_home" -> {
            resourceProvider.getString(StringIds.label_my_home)
        }

        "_work" -> {
            resourceProvider.getString(StringIds.label_work)
        }

        else -> {
            location.name
        }
    }.replaceNbsp()
}

/**
 * A stop counts as duplicated only when it matches an immediate neighbour; its own index is
 * excluded. For position 2, only indices 1 and 3 are compared, so a match at index 0 is ignored.
 * The loop visits every entry rather than stopping at the first hit.
 */
fun checkDuplicated(poi: NppPoi, position: Int, tripList: List<RouteResultTripItem>): Boolean {
    var hasDuplicatePoi = false
    tripList.forEachIndexed { index, routeResultTripItem ->
        val duplicatedPoi = routeResultTripItem.getPoi()
        if ((index != position) && isSamePlace(duplicatedPoi, poi)) {
            if (index <= position + 1 && position - 1 <= index) {
                // 바로 앞, 뒤 경유지와 중복이면 중복 포이로 판단
                hasDuplicatePoi = true
            }
        }
    }
    return hasDuplicatePoi
}

private fun isSamePlace(poi1: NppPoi, poi2: NppPoi): Boolean {
    // Two POIs match when getDistPtToPt between their positions is at most 1.0, when both carry
    // _home, or when both carry _work.
    return (getDistPtToPt(
        poi1.location.pos.x.toDouble(),
        poi1.location.pos.y.toDouble(),
        poi2.location.pos.x.toDouble(),
        poi2.location.pos.y.toDouble()
    ) <= 1.0 || (poi1.location.beehiveId == "_home" && poi2.location.beehiveId == "_home")
            || (poi1.location.beehiveId == "_work") && (poi2.location.beehiveId == "_work"))
}
fun getRemainBattery(distance: Int, distPerBattery: Double, curBattery: Long): Int {
    // Consumption is distance / distPerBattery truncated to Int, and the result is floored at 0.
    // Distance 5000, distPerBattery 100.0 and curBattery 30 give 30 - 50 = -20, returned as 0.
    val consumeBattery: Int = (distance / distPerBattery).toInt()
    val predictBattery = (curBattery - consumeBattery).toInt()
    return max(0, predictBattery)
}

fun getParkingPassMarkerType(
    poi: PoiPlace?,
    advice: AdviceDestination?,
): DefaultItem.ParkingType? {
    // Badges are matched by each enum's value; a null poi or a null badgeList counts as absent.
    val hasParkingPass = poi?.badgeList?.contains(ParkingPaymentType.PARKING_PASS.value) == true
    val hasParkingTicket = poi?.badgeList?.contains(ParkingPaymentType.PARKING_TICKET.value) == true
    val hasNoParking = advice?.getOrNull(
        AdviceDestinationItem.AdviceDestinationItemType.NO_PARKING
    ) != null

    // Branch order sets precedence: a pass badge beats a ticket badge, which beats no-parking
    // advice; with none of them the result is null.
    return when {
        hasParkingPass -> PARKING_PASS
        hasParkingTicket -> PARKING_SALE
        hasNoParking -> PARKING_SEARCH
        else -> null
    }
}

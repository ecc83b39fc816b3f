package app.carowner.mapper

import api.response.RoutePoi
import app.place.PlaceInfo
import app.place.RoutePoiPlaceInfo

/**
 * Name, coordinates and addresses are regrouped into a PlaceInfo, with rnAddr stored as road_addr.
 * The remaining fields are copied or converted one to one.
 */
internal fun RoutePoi.toDomainModel() = RoutePoiPlaceInfo(
    placeInfo = PlaceInfo(name = name, x = x, y = y, addr = addr, road_addr = rnAddr),
    badgeList = badgeList?.filterNotNull(),
    benefitList = benefitList?.mapNotNull { it?.toDomainModel() },
    bubbleInfo = bubbleInfo?.toDomainModel(),
    confirmId = confirmId,
    descMainList = descMainList?.mapNotNull { it?.toDomainModel() },
    descSubList = descSubList?.mapNotNull { it?.toDomainModel() },
    distance = distance,
    feature = feature,
    guideList = guideList.map { it.toDomainModel() },
    pinType = pinType,
    placeActionLink = placeActionLink,
    popupInfo = popupInfo?.toDomainModel(),
    price = price,
    recommend = recommend,
    symbol = symbol,
    tagList = tagList
)

internal fun RoutePoi.Benefit.toDomainModel() = RoutePoiPlaceInfo.Benefit(
    backgroundColor = backgroundColor,
    backgroundColorDark = backgroundColorDark,
    fontColor = fontColor,
    fontColorDark = fontColorDark,
    text = text
)

internal fun RoutePoi.BubbleInfo.toDomainModel() = RoutePoiPlaceInfo.BubbleInfo(
    badge = badge?.toDomainModel(),
    feature = feature,
    score = score,
    symbol = symbol,
    textList = textList?.mapNotNull { it?.toDomainModel() }
)

internal fun RoutePoi.BubbleInfo.Badge.toDomainModel() = RoutePoiPlaceInfo.BubbleInfo.Badge(
    backgroundColor = backgroundColor,
    isBold = isBold,
    text = text,
    textColor = textColor
)

internal fun RoutePoi.Text.toDomainModel() = RoutePoiPlaceInfo.Text(
    style = style,
    text = text
)

internal fun RoutePoi.PopupInfo.toDomainModel() = RoutePoiPlaceInfo.PopupInfo(
    descList = descList?.mapNotNull { it?.toDomainModel() },
    featureList = featureList?.mapNotNull { it?.toDomainModel() },
    symbol = symbol,
    tel = tel
)

internal fun RoutePoi.PopupDesc.toDomainModel() = RoutePoiPlaceInfo.PopupDesc(
    backgroundColor = backgroundColor,
    fontColor = fontColor,
    strokeColor = strokeColor,
    text = text
)

internal fun RoutePoi.PopupInfo.Desc.toDomainModel() = RoutePoiPlaceInfo.PopupInfo.Desc(
    descLabel = descLabel?.toDomainModel(),
    textList = textList?.mapNotNull { it?.toDomainModel() }
)

/** The mapping above in the object form its Java-style callers use. */
object PlaceMapper {
    fun toDomainModel(routePoi: RoutePoi): RoutePoiPlaceInfo = routePoi.toDomainModel()
}

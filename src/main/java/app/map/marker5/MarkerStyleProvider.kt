/*
 * Supplies label styles, ranks and text for map place markers by dispatching on the concrete
 * subtype of MapPlaceItem. Ranks are fixed for most types. Fuel stations and some search results
 * get a rank derived from price, distance, charger counts or a count field, and selected items go
 * to or near Int.MAX_VALUE. The Context only resolves localized strings that package categories
 * are compared against. Any type that no branch matches throws IllegalStateException.
 */
package app.map.marker5

import android.content.Context
import android.graphics.PointF
import app.poi.model.FuelType as PoiFuelType
import app.map.layer.LayerPlace
import app.map.layer.LayerPlace.CctvPlace
import app.map.layer.LayerPlace.CommercialPlace
import app.map.layer.LayerPlace.DestinationPlace
import app.map.layer.MapLayerItem
import app.map.layer.PlaceLayerItem
import app.map.layer.PlaceLayerItem.DefaultItem
import app.map.layer.PlaceLayerItem.DefaultItem.RoutePointType
import app.map.layer.PlaceLayerItem.FuelItem
import app.map.layer.SearchLayer
import app.map.layer.SearchLayer.BasePlace
import app.map.layer.SearchLayer.GuideItem
import app.map.layer.SearchLayer.PackageItem
import app.map.layer.SelectablePlace
import app.map.layer.VerticalPlace
import app.lab.FuelType
import app.resources4.StringResourceIds
import app.search2.PlaceCategory2
import map.layer2.MapPlaceItem
import mapstyle.LabelStyleItem
import mapstyle.MarkerLabelProvider

class MarkerStyleProvider(private val context: Context) : MarkerLabelProvider {
  /**
   * This when has no else, so it must cover every RoutePointType. Waypoints get 11 to 13, below
   * start (15) and destination (16), and BRANCH gets the top rank of 17.
   */
  private fun rankForRouteNode(item: DefaultItem): Int = when (item.type) {
    RoutePointType.START -> 15
    RoutePointType.DESTINATION -> 16
    RoutePointType.WAYPOINT1 -> 11
    RoutePointType.WAYPOINT2 -> 12
    RoutePointType.WAYPOINT3 -> 13
    RoutePointType.BRANCH -> 17
  }

  // Cheaper and closer stations get a higher rank.
  private fun rankForFuelStation(item: FuelItem) = with(item) {
    val distance = poi.distance
    // A selected station outranks every other station regardless of price.
    if (isSelected) {
      Int.MAX_VALUE
    } else {
      when (fuelType) {
        PoiFuelType.GASOLINE -> {
          val price = poi.attribute?.fuelPriceInfo?.gasoline ?: 0
          // Price dominates distance: one price unit is worth 10000 distance units. For example,
          // price 1650 and distance 300 give MAX - 16,500,300. A missing price counts as 0, which
          // puts the station near the top.
          Int.MAX_VALUE - (price * 10000 + distance)
        }
        PoiFuelType.DIESEL -> {
          val price = poi.attribute?.fuelPriceInfo?.diesel ?: 0
          Int.MAX_VALUE - (price * 10000 + distance)
        }
        PoiFuelType.PREMIUM_GASOLINE -> {
          val price = poi.attribute?.fuelPriceInfo?.premiumGasoline ?: 0
          Int.MAX_VALUE - (price * 10000 + distance)
        }
        PoiFuelType.LPG -> {
          val price = poi.attribute?.fuelPriceInfo?.lpg ?: 0
          Int.MAX_VALUE - (price * 10000 + distance)
        }
        PoiFuelType.ELECTRIC -> {
          val chargerSummary = poi.attribute?.chargerSummary
          // A recommended electric station is ranked like a selected one.
          if (isRecommend) {
            Int.MAX_VALUE
          } else {
            // Each available charger offsets one unit of distance, and the result is floored at 0.
            // For example, distance 500 with 2 rapid and 3 slow chargers gives MAX - 495. Any
            // station whose charger count reaches its distance shares the top rank MAX - 0.
            Int.MAX_VALUE - (distance - (
              (chargerSummary?.run { rapidAvailable + slowAvailable }
                ?: 0)
              )).coerceAtLeast(0)
          }
        }
        else -> 0
      }
    }
  }

  private fun rankForSearchResult(item: PlaceLayerItem.PoiItem) = with(item) {
    if (isSelected) {
      Int.MAX_VALUE
    } else {
      when (searchResultItem.poiType) {
        // Parking lots and EV stations rank purely by closeness.
        PlaceCategory2.PARKING_LOT -> Int.MAX_VALUE - searchResultItem.distance
        PlaceCategory2.GAS_STATION -> {
          val price = searchResultItem.let {
            when (it.attribute?.fuelType) {
              FuelType.Gasoline -> it.attribute?.fuelPriceInfo?.gasoline
              FuelType.Diesel -> it.attribute?.fuelPriceInfo?.diesel
              FuelType.PremiumGasoline -> it.attribute?.fuelPriceInfo?.premiumGasoline
              FuelType.LPG -> it.attribute?.fuelPriceInfo?.lpg
              else -> null
            }
          } ?: Int.MAX_VALUE
          Int.MAX_VALUE - price
        }
        PlaceCategory2.EV_STATION -> Int.MAX_VALUE - searchResultItem.distance
        PlaceCategory2.LPG_STATION -> {
          // A missing LPG price likewise yields rank 0.
          val price = searchResultItem.attribute?.fuelPriceInfo?.lpg ?: Int.MAX_VALUE
          Int.MAX_VALUE - price
        }
        // A restaurant's count field is the rank itself, and a null count ranks it highest.
        PlaceCategory2.RESTAURANT -> (searchResultItem.count ?: Int.MAX_VALUE)
        else -> 0
      }
    }
  }

  /**
   * Every LayerType value is reported as a label layer.
   */
  override val labelLayerItems: List<LayerType> get() = LayerType.values().toList()

  /**
   * The inner whens over LayerPlace and PlaceLayerItem have no else, so they must cover every
   * subtype. Most markers anchor at (0.5, 0.9); package items anchor at x 0.1. Battery items use a
   * y above 1. Commercial and CCTV places take their minimum zoom from the item itself.
   */
  override fun getLabelStyleItems(markerItem: MapPlaceItem): List<LabelStyleItem> = when (markerItem) {
    is LayerPlace -> when (markerItem) {
      is DestinationPlace.HomePlace -> listOf(
        LabelStyleItem(),
      )
      is DestinationPlace.WorkPlace -> listOf(
        LabelStyleItem(),
      )
      is DestinationPlace.OtherDestinationPlace -> listOf(
        LabelStyleItem(),
      )
      is CommercialPlace -> listOf(
        LabelStyleItem(minZoomLevel = markerItem.zoomLevel),
      )
      is CctvPlace -> listOf(
        LabelStyleItem(minZoomLevel = markerItem.cctv.kakaoMapLevel),
      )
    }
    is MapLayerItem -> when (markerItem) {
      is MapLayerItem.CctvItem -> listOf(
        LabelStyleItem(),
      )
      else -> listOf(
        LabelStyleItem(
          anchorPoint = PointF(0.5F, 0.9F),
        ),
      )
    }
    is SearchLayer -> when (markerItem) {
      is PackageItem -> listOf(
        LabelStyleItem(
          anchorPoint = PointF(0.1F, 0.9F),
        ),
      )
      else -> listOf(
        LabelStyleItem(
          anchorPoint = PointF(0.5F, 0.9F),
        ),
      )
    }
    is PlaceLayerItem -> when (markerItem) {
      is PlaceLayerItem.BatteryItem -> listOf(
        LabelStyleItem(
          anchorPoint = PointF(0.5F, 2.074074F),
        ),
      )
      is PlaceLayerItem.DefaultItem -> listOf(
        LabelStyleItem(
          anchorPoint = PointF(0.5F, 0.9F),
        ),
      )
      is PlaceLayerItem.FuelItem -> listOf(
        LabelStyleItem(
          anchorPoint = PointF(0.5F, 0.9F),
        ),
      )
      is PlaceLayerItem.PoiItem -> listOf(
        LabelStyleItem(
          anchorPoint = PointF(0.5F, 0.9F),
        ),
      )
      is PlaceLayerItem.CctvItem -> listOf(
        LabelStyleItem(),
      )
      is PlaceLayerItem.RoadEventItem -> listOf(
        LabelStyleItem(),
      )
    }
    is VerticalPlace.VerticalPlaceItem -> listOf(
      LabelStyleItem(),
    )
    else -> throw IllegalStateException("MarkerItem Type Invalid")
  }

  /**
   * Branches are tried in order, so a type matched early keeps that rank even if it also
   * implements SelectablePlace. Home (MAX-1) outranks Work (MAX-2).
   */
  override fun getMarkerRank(markerItem: MapPlaceItem): Int = when (markerItem) {
    is DestinationPlace.HomePlace -> Int.MAX_VALUE - 1
    is DestinationPlace.WorkPlace -> Int.MAX_VALUE - 2
    is DestinationPlace.OtherDestinationPlace -> 0
    is CctvPlace -> 8
    is GuideItem -> markerItem.getRank(0)
    is SearchLayer.PoiItem -> markerItem.getRank(0)
    is PackageItem -> when (markerItem.isSelected) {
      // A selected package ties with WorkPlace at MAX-2.
      true -> Int.MAX_VALUE - 2
      // The category is compared as text against strings in the current locale. A category that
      // matches none of the three strings gets 8, the same as the public category.
      false -> when (val category = markerItem.packageItem.category) {
        context.getString(StringResourceIds.search_package_category_lowest_price) -> 10
        context.getString(StringResourceIds.search_package_category_sale) -> 9
        context.getString(StringResourceIds.search_package_category_public) -> 8
        else -> 8
      }
    }
    is CommercialPlace -> 0
    is BasePlace -> Int.MAX_VALUE
    is VerticalPlace.VerticalPlaceItem -> 0
    is SelectablePlace -> when (markerItem.isSelected) {
      // Any selected SelectablePlace takes the top rank, tying with BasePlace.
      true -> Int.MAX_VALUE
      false -> when (markerItem) {
        is PlaceLayerItem.BatteryItem -> 14
        is PlaceLayerItem.CctvItem -> 8
        is PlaceLayerItem.DefaultItem -> rankForRouteNode(markerItem)
        is PlaceLayerItem.FuelItem -> rankForFuelStation(markerItem)
        is PlaceLayerItem.RoadEventItem -> 7
        is PlaceLayerItem.PoiItem -> rankForSearchResult(markerItem)
        else -> 0
      }
    }
    else -> throw IllegalStateException("MarkerItem Type Invalid")
  }

  /**
   * Only commercial and destination places carry marker text. Every other known type returns null,
   * and unknown types throw.
   */
  override fun getMarkerText(markerItem: MapPlaceItem): String? = when (markerItem) {
    is CommercialPlace -> markerItem.name
    is DestinationPlace -> markerItem.name
    is CctvPlace -> null
    is MapLayerItem -> null
    is SearchLayer -> null
    is PlaceLayerItem -> null
    is VerticalPlace -> null
    else -> throw IllegalStateException("MarkerItem Type Invalid")
  }
}

/*
 * Works out where a route info-window bitmap sits relative to its anchor, and how it ranks against
 * other info windows. getInfoWindowOffset picks one of three offset helpers by the item's concrete
 * route type. Each helper turns the item's roadPin into half the bitmap's size, signed per axis.
 * getInfoWindowRank gives fixed ranks and raises selected time items. Any other MapItem makes both
 * overrides fail through error(), which throws IllegalStateException.
 */
package app.map.marker5

import android.graphics.Bitmap
import android.graphics.Point
import mapitem.MapItem
import app.map.route.MapRouteItem
import app.map.route.PinAlignment
import mapstyle.InfoWindowStyleProvider

internal class InfoWindowProvider : InfoWindowStyleProvider {
  /**
   * Each axis is half the bitmap size. Both left alignments make x negative and both top
   * alignments make y negative. For a 100x40 bitmap, LeftTop gives (-50, -20) and RightBottom
   * gives (50, 20). Integer division drops the odd pixel, so a width of 101 gives 50.
   */
  private fun calcPinOffsetFirst(
    infoWindowItem: MapRouteItem.RoadItem,
    bitmap: Bitmap,
  ): Point {
    val roadPin = infoWindowItem.roadPin
    return Point(
      when (roadPin) {
        PinAlignment.LeftTop, PinAlignment.LeftBottom -> -(bitmap.width / 2)
        else -> bitmap.width / 2
      },
      when (roadPin) {
        PinAlignment.LeftTop, PinAlignment.RightTop -> -(bitmap.height / 2)
        else -> bitmap.height / 2
      },
    )
  }

  private fun calcPinOffsetSecond(
    infoWindowItem: MapRouteItem.RouteTimeItem,
    bitmap: Bitmap,
  ): Point {
    val roadPin = infoWindowItem.roadPin
    return Point(
      when (roadPin) {
        // Here only LeftBottom makes x negative. LeftTop falls to the else branch and gets a
        // positive x, unlike calcPinOffsetFirst.
        PinAlignment.LeftBottom -> -(bitmap.width / 2)
        else -> bitmap.width / 2
      },
      when (roadPin) {
        PinAlignment.LeftTop, PinAlignment.RightTop -> -(bitmap.height / 2)
        else -> bitmap.height / 2
      },
    )
  }

  private fun calcPinOffsetThird(
    infoWindowItem: MapRouteItem.RouteTrafficItem,
    bitmap: Bitmap,
  ): Point {
    // The axis rules are the same as calcPinOffsetSecond: only LeftBottom makes x negative, and
    // both top alignments make y negative.
    val roadPin = infoWindowItem.roadPin
    return Point(
      when (roadPin) {
        PinAlignment.LeftBottom -> -(bitmap.width / 2)
        else -> bitmap.width / 2
      },
      when (roadPin) {
        PinAlignment.LeftTop, PinAlignment.RightTop -> -(bitmap.height / 2)
        else -> bitmap.height / 2
      },
    )
  }

  override fun getInfoWindowOffset(
    infoWindowItem: MapItem,
    bitmap: Bitmap,
  ): Point = when (infoWindowItem) {
    is MapRouteItem.RoadItem -> calcPinOffsetFirst(infoWindowItem, bitmap)
    is MapRouteItem.RouteTimeItem -> calcPinOffsetSecond(infoWindowItem, bitmap)
    is MapRouteItem.RouteTrafficItem -> calcPinOffsetThird(infoWindowItem, bitmap)
    else -> error("Invalid InfoWindowItem.")
  }

  /**
   * Road and traffic items share rank 0. Time items rank 10000, and a selected one ranks 10100, so
   * it outranks every other info window listed here.
   */
  override fun getInfoWindowRank(infoWindowItem: MapItem): Int = when (infoWindowItem) {
    is MapRouteItem.RoadItem -> 0
    is MapRouteItem.RouteTimeItem -> if (infoWindowItem.isSelected) 10100 else 10000
    is MapRouteItem.RouteTrafficItem -> 0
    else -> error("Invalid InfoWindowItem.")
  }
}

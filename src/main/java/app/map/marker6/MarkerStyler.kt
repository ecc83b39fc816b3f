/*
 * Maps each marker item to an on-screen anchor offset, a zoom range and a draw priority, choosing
 * by the item's concrete kind. The three public methods are independent and keep no state between
 * calls. Only road anchors are delegated to the injected MapMarkerRenderer. Each when checks kinds
 * from top to bottom, the first match wins, and unlisted kinds get a fallback value.
 */
package app.map.marker6

import android.content.Context
import app.drive.theme2.TurnSide
import app.drive.theme2.TurnSideMapper
import app.guide.model.TurnType
import app.map.anchor.MapMarkerRenderer
import app.map.marker2.MarkerItem
import app.map.marker2.PlaceMarker.AlertMarker.AlertMiniMarker
import app.map.marker2.PlaceMarker.AlertMarker.AlertMiniMarker.AlertType
import app.map.marker2.PlaceMarker.CctvMarker
import app.map.marker2.PlaceMarker.CitsMarker
import app.map.marker2.PlaceMarker.NaviMarker.DefaultMarker
import app.map.marker2.PlaceMarker.NaviMarker.DefaultMarker.EndpointType
import app.map.marker2.PlaceMarker.NaviMarker.MiniMarker
import app.map.marker2.PlaceMarker.NaviMarker.MiniMarker.NpAlertType
import app.map.marker2.PlaceMarker.NaviMarker.MultiRouteMarker
import app.map.marker2.PlaceMarker.NaviMarker.ViaMarker
import app.map.marker2.PlaceMarker.NightModeMarker
import app.map.marker2.PlaceMarker.NightModeMarker.RgMarker
import app.map.marker2.PlaceMarker.PoiMarkerBase.PoiDetailMarker
import app.map.marker2.PlaceMarker.PoiPickingMarker
import app.map.marker2.PlaceMarker.RoadMarker
import app.cits.TrafficSignalType

class MarkerStyler(
    private val context: Context,
    private val bitmapGenerator: MapMarkerRenderer,
) {

    /**
     * The horizontal anchor follows the turn side looked up from the route index. LEFT gives -0.5,
     * any other resolved side gives 0.5, and 0 is used when either lookup yields null. y is always
     * 0, so a LEFT index yields (-0.5, 0).
     */
    private fun getMultiRouteAnchor(markerItem: MultiRouteMarker): Pair<Float, Float> {
        val y = 0f
        val x = TurnType.fromOrNull(markerItem.multiRouteInfo.index)
            ?.let { TurnSideMapper.getDirectionWithRgCodeImgIdx(it) }
            ?.let {
                when(it) {
                    TurnSide.LEFT -> -0.5f
                    else -> 0.5f
                }
            }
            ?: 0f
        return x to y
    }

    /**
     * Road anchors are computed by the renderer rather than fixed here.
     */
    private fun getRoadAnchor(markerItem: RoadMarker): Pair<Float, Float> {
        return bitmapGenerator.getRoadMarkerAnchor(markerItem)
    }

    /**
     * Returns an (x, y) pair. Mini, CCTV and alert-mini markers share (0, 0.5), RG markers get
     * (0.5, 0), and default, via and unlisted kinds get (0, 0).
     */
    fun getMarkerAnchor(markerItem: MarkerItem): Pair<Float, Float> {
        return when {
            markerItem is DefaultMarker -> 0f to 0f
            markerItem is ViaMarker -> 0f to 0f
            markerItem is MiniMarker -> 0f to 0.5f
            markerItem is MultiRouteMarker -> getMultiRouteAnchor(markerItem)
            markerItem is CctvMarker -> 0f to 0.5f
            markerItem is AlertMiniMarker -> 0f to 0.5f
            markerItem is RoadMarker -> getRoadAnchor(markerItem)
            markerItem is RgMarker -> 0.5f to 0f
            else -> 0f to 0f
        }
    }

    /**
     * Camera, hump, safety, school-zone and truck alerts are limited to ROUTE_MAX_5, whose
     * maxLevel is 10. Every other mini or alert-mini type, and every other kind, gets DEFAULT's
     * span of 0 to 90000.
     */
    fun getMarkerOption(markerItem: MarkerItem): ZoomRange {
        return when {
            markerItem is DefaultMarker -> MarkerLevel.DEFAULT
            markerItem is ViaMarker -> MarkerLevel.DEFAULT
            markerItem is MiniMarker -> when (markerItem.type) {
                NpAlertType.CAM,
                NpAlertType.SPEEDCAM,
                NpAlertType.MOVECAM,
                NpAlertType.INFOCAM,
                NpAlertType.HUMP,
                NpAlertType.SAFETY,
                NpAlertType.SCHOOLZONE,
                NpAlertType.TRUCK-> MarkerLevel.ROUTE_MAX_5

                else -> {
                    MarkerLevel.DEFAULT
                }
            }
            markerItem is AlertMiniMarker -> when (markerItem.type) {
                AlertType.CAM,
                AlertType.SPEEDCAM,
                AlertType.MOVECAM,
                AlertType.INFOCAM,
                AlertType.HUMP,
                AlertType.SAFETY,
                AlertType.SCHOOLZONE,
                AlertType.TRUCK -> MarkerLevel.ROUTE_MAX_5

                else -> MarkerLevel.DEFAULT
            }
            else -> MarkerLevel.DEFAULT
        }
    }

    /**
     * Returns an integer rank per kind. The listed values run from 1000 up to 50000, with
     * night-mode and picking markers sharing the top value.
     */
    fun getMarkerPriority(markerItem: MarkerItem): Int {
        val priority = when {
            markerItem is CctvMarker -> {
                // A selected CCTV jumps to 49000. Otherwise its own priority is subtracted, so
                // priority 100 gives 2000, and a higher poiCCTV priority gives a lower result.
                if (markerItem.selected) {
                    49000
                } else {
                    2100 - markerItem.poiCCTV.priority
                }
            }

            markerItem is PoiDetailMarker -> {
                // Selection is checked before T-parking. A T-parking POI with priority 5 becomes
                // 20005, and an ordinary one becomes 10000 + 5 = 10005.
                when {
                    markerItem.selected -> {
                        49000
                    }

                    markerItem.isTParking -> {
                        20000 + markerItem.poiDetail.priority
                    }

                    else -> {
                        10000 + markerItem.poiDetail.priority
                    }
                }
            }

            markerItem is DefaultMarker -> {
                // This when has no else, so it must list every EndpointType; adding an enum value
                // breaks compilation until it is handled here.
                when (markerItem.type) {
                    EndpointType.START -> 25001
                    EndpointType.GOAL -> 25002

                }
            }

            markerItem is ViaMarker -> 26003


            // This when is also exhaustive over NpAlertType. MULTI_ROUTE mini markers share the
            // multi-route rank of 41000.
            markerItem is MiniMarker -> when (markerItem.type) {
                NpAlertType.HUMP -> 1001
                NpAlertType.TRUCK -> 1002
                NpAlertType.SCHOOLZONE -> 1003
                NpAlertType.UTURN -> 1006
                NpAlertType.INFOCAM -> 1007
                NpAlertType.MOVECAM -> 1009
                NpAlertType.SPEEDCAM -> 1011
                NpAlertType.CAM -> 1010

                NpAlertType.YUGO_ACCIDENT,
                NpAlertType.YUGO_CONSTRUCTION,
                NpAlertType.YUGO_CONTROL,
                NpAlertType.YUGO_WEATHER,
                    -> 1008

                NpAlertType.SAFETY -> 1000

                NpAlertType.MULTI_ROUTE -> 41000
            }

            markerItem is MultiRouteMarker -> 41000

            markerItem is NightModeMarker -> 50000

            markerItem is RoadMarker -> 20000

            markerItem is CitsMarker -> {
                when (markerItem.cits.type) {
                    // Pedestrian signals rank 1004, just below the 1005 shared by all other signal
                    // types.
                    TrafficSignalType.Ped -> 1004
                    // Every signal that is not a pedestrian one shows the vehicle signal marker.
                    TrafficSignalType.Unknown, TrafficSignalType.Straight, TrafficSignalType.Left, TrafficSignalType.Right,
                    TrafficSignalType.UTurn, TrafficSignalType.Bus, TrafficSignalType.Bicycle -> 1005
                }
            }

            markerItem is PoiPickingMarker -> 50000
            else -> {
                1000
            }
        }
        return priority
    }

    companion object
}

/*
 * Defines the closed set of marker types placed on the map during search and guidance. Each
 * concrete marker is a data class holding a MapPlaceInfo, a visible flag and its own payload. Each
 * one also supplies an id through getId and a layer id through getLayerId. The layer id comes from
 * the class's JVM binary name, so markers of one concrete type share a layer and different types
 * never do. Nested sealed classes group related markers, so code can branch on a whole group or on
 * a single type.
 */
package app.map.marker2

import app.cits.CitsGuide
import app.guidance.model.MultiRouteInfo
import app.indoor2.IndoorParking
import app.indoor2.IndoorPoint
import app.map.anchor.AnchorPosition
import app.navigation.model.RgInfo
import app.navigation6.NPLocation
import app.poi.model.PoiCctv
import app.poi.model.PoiDetail
import app.route2.NppPoi
import app.route2.RoadInfo
import app.route9.Route

/**
 * Because the class is sealed, every subclass lives in this file and a when over PlaceMarker can
 * be exhaustive. Every concrete marker is a data class, so equals, hashCode and copy cover all of
 * its constructor properties, including visible and any selection flags.
 */
sealed class PlaceMarker : MarkerItem() {
    /**
     * 경로 상 CCTV 마커
     */
    data class CctvMarker(
        override val mapPlaceInfo: MapPlaceInfo,
        override val visible: Boolean = true,
        val poiCCTV: PoiCctv,
        val selected: Boolean = false,
    ) : PlaceMarker() {
        /**
         * The selected flag is a constructor property, so a copy with selected flipped is unequal
         * under equals while still returning the same layer id.
         */
        override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)
        override fun getLayerId() = LAYER_ID
        /**
         * The layer id is the JVM binary class name, for example one ending in "PlaceMarker$CctvMarker",
         * so each concrete marker type gets its own layer. Renaming or moving the class changes
         * the id.
         */
        internal companion object { val LAYER_ID = CctvMarker::class.java.name }
    }

    /**
     * 경로 상 Cits Marker
     */
    data class CitsMarker(
        override val mapPlaceInfo: MapPlaceInfo,
        override val visible: Boolean = true,
        val cits: CitsGuide.CitsData
    ) : PlaceMarker() {
        override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)
        override fun getLayerId() = LAYER_ID
        internal companion object { val LAYER_ID = CitsMarker::class.java.name }
    }

    /**
     * 주행 시 야간모드 아이콘
     */
    sealed class NightModeMarker() : PlaceMarker() {
        /**
         * This property is abstract with no default, and RgMarker and SectionMarker both take it
         * as a required constructor argument, so a caller must pass it explicitly when building
         * either one.
         */
        abstract val isNightMode: Boolean

        data class RgMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            override val isNightMode: Boolean,
            val rgInfo: RgInfo
        ) : NightModeMarker() {
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)
            override fun getLayerId() = LAYER_ID
            internal companion object { val LAYER_ID = RgMarker::class.java.name }
        }

        data class SectionMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            override val isNightMode: Boolean
        ) : NightModeMarker() {
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)
            override fun getLayerId() = LAYER_ID
            internal companion object { val LAYER_ID = SectionMarker::class.java.name }
        }
    }

    /**
     * 실내 주차장 / 주요시설
     */
    sealed class IndoorMarker() : PlaceMarker() {
        data class IndoorParkingMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            val indoorParking: IndoorParking
        ) : IndoorMarker() {
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)
            override fun getLayerId() = LAYER_ID
            internal companion object { val LAYER_ID = IndoorParkingMarker::class.java.name }
        }

        data class IndoorPlaceMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            val point: IndoorPoint
        ) : IndoorMarker() {
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)
            override fun getLayerId() = LAYER_ID
            internal companion object { val LAYER_ID = IndoorPlaceMarker::class.java.name }
        }
    }

    data class PoiPickingMarker(
        override val mapPlaceInfo: MapPlaceInfo,
        override val visible: Boolean = true
    ): PlaceMarker() {
        /**
         * Unlike the other markers, this id is a fixed string, so every PoiPickingMarker shares
         * one id whatever its mapPlaceInfo, even when two instances sit at different places.
         */
        override fun getId() = "PoiPickingMarker"
        override fun getLayerId() = LAYER_ID
        internal companion object {
            val LAYER_ID = PoiPickingMarker::class.java.name
        }
    }

    /**
     * 도로 이정표 마커
     */
    data class RoadMarker (
        override val mapPlaceInfo: MapPlaceInfo,
        override val visible: Boolean = true,
        val route: Route,
        val roadInfo: RoadInfo,
        var roadPin: AnchorPosition = AnchorPosition.None
    ) : PlaceMarker() {
        /**
         * roadPin is the only var in this hierarchy. Because it is in the primary constructor, it
         * takes part in equals and hashCode, so changing it changes the marker's equality and
         * hash. It falls back to AnchorPosition.None when a caller leaves it out.
         */
        override fun getId()= MarkerIdUtils.getDefaultMarkerId(this)
        override fun getLayerId() = LAYER_ID
        internal companion object { val LAYER_ID = RoadMarker::class.java.name }
    }

    /**
     * 길안내 마커들
     */
    sealed class NaviMarker(): PlaceMarker() {
        /**
         * isIndoorNavi defaults to false, while type has no default and must always be passed.
         * Start and goal markers share the single DefaultMarker layer.
         */
        data class DefaultMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            val isIndoorNavi:Boolean = false,
            val type: EndpointType
        ) : NaviMarker() {
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)
            override fun getLayerId() = LAYER_ID

            internal companion object{
                val LAYER_ID = DefaultMarker::class.java.name
            }

            enum class EndpointType {
                START, GOAL
            }
        }

        /**
         * MiniMarker overrides payload with a null default, as AlertMiniMarker does; no other
         * marker in this file overrides it.
         */
        data class MiniMarker (
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            val type : NpAlertType,
            val npLocation: NPLocation,
            override val payload: Any? = null
        ) : NaviMarker() {
            /**
             * An enum's toString is its name, so a SPEEDCAM marker's id is the default id followed
             * by "SPEEDCAM". Two markers whose default part is equal still get different ids when
             * their types differ.
             */
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this) + type

            override fun getLayerId() = LAYER_ID
            internal companion object {
                        val LAYER_ID = MiniMarker::class.java.name
            }
            /**
             * This enum has fourteen entries. AlertMiniMarker.AlertType repeats these same names
             * and adds two more, but the two enums are separate types, so a value of one never
             * equals a value of the other.
             */
            enum class  NpAlertType {
                CAM, SPEEDCAM, MOVECAM, INFOCAM, HUMP, SAFETY, SCHOOLZONE, TRUCK, UTURN, YUGO_ACCIDENT, YUGO_CONSTRUCTION, YUGO_CONTROL, YUGO_WEATHER, MULTI_ROUTE
            }
        }

        data class MultiRouteMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            val multiRouteInfo: MultiRouteInfo,
            val topBadge: BadgeType,
        ) : NaviMarker() {
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)

            override fun getLayerId() = LAYER_ID
            internal companion object {
                val LAYER_ID = MultiRouteMarker::class.java.name
            }

            /**
             * NONE is an ordinary entry rather than a null, and topBadge has no default, so a
             * caller must always name a badge, using NONE when there is none.
             */
            enum class BadgeType {
                FREQUENT_FOR_PREFER, BEFORE_FOR_PREFER, RECOMMEND_FOR_PREFER, NONE
            }
        }

        /**
         * index is a constructor property, so two via markers with the same NppPoi but different
         * index values are unequal data values.
         */
        data class ViaMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            val index: Int,
            val npPoi: NppPoi
        ) : NaviMarker() {
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)
            override fun getLayerId() = LAYER_ID
            internal companion object { val LAYER_ID = ViaMarker::class.java.name }
        }
    }

    /**
     * This is a sealed group like NaviMarker, and AlertMiniMarker is its only subclass.
     */
    sealed class AlertMarker (): PlaceMarker() {
        data class AlertMiniMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            val type : AlertType,
            override val payload: Any? = null
        ) : AlertMarker() {

            /**
             * Same scheme as NaviMarker.MiniMarker: the alert type's name ends the id.
             */
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this) + type

            override fun getLayerId() = LAYER_ID
            internal companion object {
                /**
                 * The binary name keeps the outer class, so this id ends in "AlertMarker$AlertMiniMarker" and
                 * never equals NaviMarker.MiniMarker's id ending in "NaviMarker$MiniMarker".
                 */
                val LAYER_ID = AlertMarker.AlertMiniMarker::class.java.name
            }
            /**
             * This enum has sixteen entries: the fourteen names of
             * NaviMarker.MiniMarker.NpAlertType plus TRAFFIC_LIGHT and CROSSWALK_TRAFFIC_LIGHT,
             * which only AlertMiniMarker can carry.
             */
            enum class AlertType {
                CAM, SPEEDCAM, MOVECAM, INFOCAM,HUMP, SAFETY, SCHOOLZONE,TRUCK, UTURN, YUGO_ACCIDENT, YUGO_CONSTRUCTION, YUGO_CONTROL, YUGO_WEATHER, MULTI_ROUTE, TRAFFIC_LIGHT,CROSSWALK_TRAFFIC_LIGHT
            }
        }
    }

    /**
     * 사용자 주행 시,
     * 큰 화면에서의 POI 마커 그 외 이정표 마커
     * 글씨 있는 마커 ...
     */
    sealed class PoiMarkerBase() : PlaceMarker() {
        /**
         * Besides the PoiDetail itself, this marker carries display fields such as content, info,
         * imageUrl, visibleBadge, selected and isTParking. imageUrl is the only nullable one and
         * has no default, so callers must pass null explicitly when there is no image.
         */
        data class PoiDetailMarker(
            override val mapPlaceInfo: MapPlaceInfo,
            override val visible: Boolean = true,
            val visibleBadge: Boolean,
            val content: CharSequence,
            val info: String,
            val imageUrl: String?,
            val selected: Boolean,
            val isTParking: Boolean,
            val poiDetail: PoiDetail
        ): PoiMarkerBase(){
            /**
             * content is a CharSequence, so equality between two PoiDetailMarker values depends on
             * how that CharSequence implements equals.
             */
            override fun getId() = MarkerIdUtils.getDefaultMarkerId(this)

            override fun getLayerId() = LAYER_ID
            internal companion object{
                val LAYER_ID = PoiDetailMarker::class.java.name
            }
        }
    }



}

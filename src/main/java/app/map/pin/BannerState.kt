/*
 * Models banner states as a closed hierarchy in which each nested sealed class groups the states
 * of one banner kind, and each leaf is an immutable data class carrying what that banner shows.
 * Every level is sealed, so a when over BannerState or any group can be exhaustive without an else
 * branch, and adding a leaf makes each such when fail to compile until it handles the new case.
 */
package app.map.pin

import app.geo.NPCoordKatec
import app.guidance.NPPoiCCTV as PoiCctvInfo
import app.guidance.model.RoadEvent
import app.navigation6.NPLocation
import app.poi.model.CctvUrl
import app.route2.NpRoute
import app.route2.NppPoi

sealed class BannerState {
    /**navi body state**/
    // 혼잡구간
    sealed class TrafficZamState : BannerState(){
        /**
         * Nullable on both leaves, so a state can carry a message with no section attached.
         */
        abstract val trafficZamInfo: TrafficZamSection?
        abstract val message: TrafficZamMessage
        data class TrafficZamSection (val distFromCur: Int, val name: String?, val trafficDistance: Int)
        data class TrafficZamEmpty(override val trafficZamInfo: TrafficZamSection?, override val message: TrafficZamMessage)
            : TrafficZamState()
        enum class TrafficZamMessage {
            BEFORE_FOR_PREFER, FREQUENT_FOR_PREFER,
            DEFAULT, NONE
        }

        // 복수경로
        data class TrafficZamMultiRoute(
            override val trafficZamInfo: TrafficZamSection?,
            override val message: TrafficZamMessage,
            val title: MultiRouteType,
            val timeGap: Int,
            val distGap: Int,
            val costGap: Int,
            val targetPos: NPCoordKatec?,
            val fromRoute: NpRoute?,
            val multiRoute: NpRoute?,
            val content: List<MultiRouteItem>
        ) : TrafficZamState() {
            /**
             * Each item pairs one measured gap kind with its trend; content holds a list of these,
             * and the code sets no limit on how many items or which kinds it holds.
             */
            data class MultiRouteItem(
                val type: GapKind,
                val gap: GapTrend,
            ) {
                enum class GapTrend {Increase, Decrease, Equality}
                enum class GapKind {Time, Dist, Cost}
            }

            enum class MultiRouteType {
                MULTI_ROUTE_DEFAULT,
                MULTI_ROUTE_SHORTER,
                MULTI_ROUTE_FASTER,
                MULTI_ROUTE_CHEAPER,
                BEFORE_PREFER,
                FREQUENT_PREFER,
                RECOMMEND_PREFER
            }

        }
    }

    // 사건사고
    sealed class YugoState : BannerState(){
        /**
         * Only this state carries a distance; YugoEventPassed keeps just the event.
         */
        data class YugoEventContent(val yugoEvent: RoadEvent, val distance: Int): YugoState()
        data class YugoEventPassed(val yugoEvent: RoadEvent): YugoState()
    }

    // 주변포인트
    sealed class NearbyPointState : BannerState(){
        data class NearbyPointContent(
            val npLocation: NPLocation,
            val name: String,
            val order: Int,
            val remainTime: Int,
            val remainDistance: Int,
            val address: String,
            val nppoi: NppPoi
        ): NearbyPointState()
    }
    // CCTV
    sealed class CctvBannerState : BannerState(){
        /**
         * Only the loading state has no URL type; CctvContent is the only state with a url string.
         */
        data class CctvLoading(val cctv: PoiCctvInfo): CctvBannerState()
        data class CctvError(val cctv: PoiCctvInfo, val type: CctvUrl.CctvUrlType): CctvBannerState()
        data class CctvContent(val cctv: PoiCctvInfo, val url: String, val type: CctvUrl.CctvUrlType): CctvBannerState()
        data class CctvPassed(val cctv: PoiCctvInfo, val type: CctvUrl.CctvUrlType): CctvBannerState()
    }
}

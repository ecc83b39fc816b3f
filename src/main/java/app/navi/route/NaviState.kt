package app.navi.route

import android.graphics.Point
import app.route2.NPTrip
import app.route2.NppPoi

/**
 * Process-wide mutable state shared by all callers; values stay until something overwrites or
 * clears them.
 */
object NaviState {
    var savePoint: Point? = null
    var guidePoint: Point? = null
    var viaPoint: Point? = null
    var destinationPoint: Point? = null
    var npTrip : NPTrip? = null

    const val errorCapture = "ErrorCapture/"
    const val errorCaptureInfo = "ErrorCaptureInfo/"

    var routeActivityFinish = false
    var routeChange = false
    var emptyMesgeFinish = false
    var isAAMode = false
    var wasAppDrivingAndAutoNaviScreenNotStarted = false // 주행중 Android Auto를 처음 실행한 케이스
    @JvmStatic
    var isFixRoute = false // Auto에서 라우팅을 수정하는 지 여부
    /**
     * Null means the scheme did not supply this value.
     */
    var schemeCarType: Int? = null
    var schemeCarWeight: Int? = null
    var schemeCarHeight: Int? = null
    var schemeIsTruckOn: Boolean? = null
    @JvmStatic
    var schemeConnInfo: String? = null
    var returnUri: String? = null

    val viaList: MutableList<NppPoi> = mutableListOf()

    @JvmStatic
    var isFixRouteType = RouteSelectionState.NoneTouchRouteSelected

    /**
     * B2B 스킴 유형
     */
    var naviType = NaviType.NORMAL

    @JvmStatic
    fun isTypeB2B(): Boolean =
        naviType == NaviType.B2B

    @JvmStatic
    fun isTypeBIZ(): Boolean =
        naviType == NaviType.BIZ

    /**
     * Resets only the values taken from an external scheme. Points, viaList, trip and mode flags
     * are left as they are.
     */
    fun clearExternalSchemeData() {
        naviType = NaviType.NORMAL
        returnUri = null
        schemeConnInfo = null
        schemeCarType = null
        schemeCarWeight = null
        schemeCarHeight = null
        schemeIsTruckOn = null
    }

    var appDataDir: String = ""
}

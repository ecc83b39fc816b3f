package app.nearby

import navigation.state.DrivingResult
import poi.mapping.PoiMapper
import app.solbelio.data.PoiModel

/**
 * Pushes RoutePreviewScreen in safe-driving map-picking mode and passes a result
 * that asks to start directions back to the navi screen.
 */
class SafetyScreenLauncher(
    private val navi: NaviScreen,
    private val poi: PoiModel,
    private val tag: String,
) : () -> Unit {

    override fun invoke() {
        // The car context is read when invoked, not when this object is built.
        val carContext = navi.getCarContext()
        // The callback ignores a null result and any result other than a DrivingResult with
        // startDirection set. The label string is passed as given.
        navi.screenManager.pushForResult(
            RoutePreviewScreen(carContext, PoiMapper.toDestination(poi), true, "안전운전모드_지도피킹")
        ) { result ->
            if (result is DrivingResult && result.startDirection) {
                navi.handleInsuranceSearchResult(result, tag)
            }
        }
    }
}

package app.nearby

import app.map.marker3.MarkerItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches OilMarkerClearCoroutine(navi, marker) as a Job on the drive service. */
class RouteJobLauncher(
    private val navi: NaviScreen,
    private val marker: MarkerItem.PoiBaseMarkerItem.PoiMarker,
) : () -> Job {

    /**
     * Every call launches a new coroutine and returns its Job. Nothing here cancels an earlier
     * one.
     */
    override fun invoke(): Job {
        return navi.driveService.launch {
            OilMarkerClearCoroutine(navi, marker)()
        }
    }
}

package app.drive

import app.solbelio.data.PoiModel
import app.navigation.model.MapState
import app.navigation6.GpsTimerData
import app.route2.NppPoi
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a Kotlin lambda to Function0 so it can be passed where a Function0 instance is expected.
 */
internal class UnitCallbackWrapperC(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }
internal class UnitCallbackWrapperA(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }
internal class UnitCallbackWrapperB(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }

internal class RouteResultMapper {

    /**
     * Pairs the route result with the GPS timer data unchanged, so both reach the collector
     * together.
     */
    suspend operator fun invoke(result: Result<MapState>, data: GpsTimerData): Pair<Result<MapState>, GpsTimerData> = Pair(result, data)
}

internal class RouteResultCollector(
    private val action: (MapState, GpsTimerData) -> Unit,
    private  val driveController: DriveController
) : FlowCollector<Pair<Result<MapState>, GpsTimerData>> {
    /**
     * The action runs only on success, and any failure goes to reportError instead.
     */
    override suspend fun emit (value: Pair<Result<MapState>, GpsTimerData>) {
        val (result, data) = value
        if (result.isSuccess) {
            action(result.getOrThrow(), data)
        }
        result.exceptionOrNull()?.let { driveController.reportError(it) }
    }
}

internal class RouteListCollector(private val driveController: DriveController): FlowCollector<Result<List<PoiModel>>> {

    /**
     * A failed load replaces the list with an empty one rather than keeping the previous list.
     */
    override suspend fun emit(value: Result<List<PoiModel>>) {
        if (value.isSuccess) driveController.updatePoiList(value.getOrThrow());
        if (value.exceptionOrNull() != null) driveController.updatePoiList(emptyList())
    }
}

internal class RouteUpdateRunner(private val driveController: DriveController,
                                 private val poi: NppPoi) {

    suspend operator fun invoke() {
        driveController.goalResolver(poi)
    }
}

internal class RouteChangeCollector(private val driveController: DriveController
) : FlowCollector<Result<NPError?>> {

    /**
     * A success may carry a null error. It is still logged (the message reads "null") and passed
     * to handleError.
     */
    override suspend fun emit(value: Result<NPError?>){

        if (value.isSuccess) {
            val error = value.getOrNull()
            driveController.recordLog("driveStateData.routeUnChangedWithError " + error?.displayMsg);
            driveController.handleError(error)
        }
        value.exceptionOrNull()?.let { driveController.reportError(it) }
    }

}

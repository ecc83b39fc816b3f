/*
 * Supports a drive view model by adapting upstream flows and passing their data to a hipass
 * controller. Small wrapper flows cast or filter raw emissions down to car icon data or a night
 * flag. Combiner objects bundle several values into StateInput or FetchInput. FetchDataCollector
 * takes each FetchInput and passes a successful result, plus car icon metrics and a lab flag, to
 * hipassController.fetchData. ResultStateFlow passes map state results downstream only while
 * driveState allows it.
 */
package drive.viewmodel

import app.drive.model.DriveUIModel
import app.drive.settings.DriveSettingsState
import app.lab.LabFeature
import app.map.CarIcon2
import app.map.MapRouteState
import app.navigation.model.BottomInfo
import app.navigation.model.MapState
import app.navigation6.GpsTimerData
import app.route2.NppPoi
import app.vertical.VerticalMelneNoApplyResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tuple.FetchInput
import tuple.StateInput
import app.theme.ThemeType

class DriveViewModel(
    private val hipassController: HipassController,
    private val labManager: LabManager
) {

    /**
     * Packs its six arguments unchanged into a StateInput; the operator invoke lets an instance be
     * called like a suspending function.
     */
    class StateCombineLambda {
        suspend operator fun invoke(
            drivingSetting: Boolean,
            state: DriveUIModel.Type2,
            themeType: ThemeType,
            flow: Boolean,
            isDriving: Boolean,
            state2: NppPoi?
        ) = StateInput(
            drivingSetting = drivingSetting,
            state = state,
            themeType = themeType,
            flow = flow,
            isDriving = isDriving,
            state2 = state2
        )
    }

    class MapComponentExtractCollector(private val collector: FlowCollector<CarIcon2.Data>) :
        FlowCollector<Any?> {

        /**
         * The hard cast throws ClassCastException if upstream emits anything other than a
         * MapRouteState. If invoking the state yields null, or its mapComponent is not a
         * CarIcon2.Data, nothing is emitted, so downstream only sees car icon data.
         */
        override suspend fun emit(value: Any?) {
            (value as MapRouteState)()?.let {
                (it.mapComponent as? CarIcon2.Data)?.let { collector.emit(it) }
            }
        }
    }

    class MapComponentFlow(private val flow: Flow<*>) : Flow<CarIcon2.Data> {
        override suspend fun collect(collector: FlowCollector<CarIcon2.Data>) {
            // Each collect call wraps the given collector in a new extractor, so separate
            // collections share no state.
            flow.collect(MapComponentExtractCollector(collector))
        }

    }

    class MapComponentFilterCollector(private val collector: FlowCollector<Any?>) :
        FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Values of any other type are dropped rather than failing, and the downstream element
            // type stays Any?.
            if (value is CarIcon2.Data) {
                collector.emit(value)
            }
        }
    }

    class MapComponentFilterFlow(private val flow: Flow<*>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            flow.collect(MapComponentFilterCollector(collector))
        }
    }

    class NightSettingCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            (value as DriveSettingsState.SettingsData).routeSetting.isNight.let {
                collector.emit(it)
            }
        }

    }

    class NightSettingFlow(private val flow: Flow<*>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(NightSettingCollector(collector))
        }
    }

    /**
     * Bundles the fetch inputs into a FetchInput without checking or changing them.
     */
    class FetchDataCombiner() {
        suspend operator fun invoke(
            rawResult: Result<BottomInfo>,
            settings: GpsTimerData,
            mapComponent: CarIcon2.Data,
            config: VerticalMelneNoApplyResult
        ) = FetchInput(
            rawResult = rawResult,
            settings = settings,
            mapComponent = mapComponent,
            config = config
        )
    }

    class FetchDataCollector(private val driveViewModel: DriveViewModel) :
        FlowCollector<FetchInput<Result<BottomInfo>, GpsTimerData, CarIcon2.Data, VerticalMelneNoApplyResult>> {
        override suspend fun emit(
            value: FetchInput<Result<BottomInfo>, GpsTimerData, CarIcon2.Data, VerticalMelneNoApplyResult>
        ) {
            val rawResult = value.rawResult
            val settings = value.settings
            val mapComponent = value.mapComponent
            val config = value.config
            // Failed results are skipped silently, so getOrThrow on the next line cannot throw.
            // The FixedNorthDirection lab flag is read again on every emission, so a change takes
            // effect with the next value.
            if (rawResult.isSuccess) {
                rawResult.getOrThrow().also { info ->
                    driveViewModel.hipassController.fetchData(
                        info,
                        settings,
                        mapComponent.carIconRes.carIconOffsetY,
                        mapComponent.carIconRes.targetSize,
                        driveViewModel.labManager.isActive(LabFeature.FixedNorthDirection),
                        config
                    )
                }
            }
        }
    }


    class ResultStateFlow(
        private val flow: Flow<Result<MapState?>>,
        private val driveViewModel: DriveViewModel
    ) : Flow<Result<MapState?>> {

        override suspend fun collect(collector: FlowCollector<Result<MapState?>>) {
            // The gating collector holds the view model so it can check the drive state at emit
            // time.
            flow.collect(ResultStateCollector(collector, driveViewModel))
        }

        class ResultStateCollector(
            private val collector: FlowCollector<Result<MapState?>>,
            private val driveViewModel: DriveViewModel
        ) : FlowCollector<Result<MapState?>> {

            // Results are only passed on while the drive state is Safety or Indoor.
            override suspend fun emit(value: Result<MapState?>) {
                // driveState is read when each result arrives, not when collection starts. When
                // the state is neither Safety nor Indoor, the result is dropped, not held back for
                // later.
                driveViewModel.driveState.value
                    .takeIf { it is DriveUIModel.Type2.Safety || it is DriveUIModel.Type2.Indoor }
                    ?.let { collector.emit(value) }
            }
        }
    }
}

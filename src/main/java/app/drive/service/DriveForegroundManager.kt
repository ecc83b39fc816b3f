/*
 * Keeps a foreground service notification in step with the drive screen. When the observed
 * lifecycle is created, a collector in the activity's lifecycle scope builds title and detail text
 * from the UI model, route updates and the trip goal, restarts the service only when that text's
 * inputs change, and stops it when collection ends.
 */
package app.drive.service

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.cruise.DriveGuideLogger
import app.common3.NaviEngine
import app.config.server.AppConfig
import app.drive.model.DriveUIModel
import app.route5.to
import drive.viewmodel.DriveViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class DriveForegroundManager(
    private val activity: AppCompatActivity,
    private val viewModel: DriveViewModel,
    private val sdkRepository: NaviEngine,
    private val driveLogger: DriveGuideLogger
)
    : DefaultLifecycleObserver{

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        driveLogger.sendLog("DriveForegroundServiceManager : onCreate()")
        // The collector lives as long as the activity's lifecycle scope, so it is cancelled when
        // the activity is destroyed.
        activity.lifecycleScope.launch {
            try {
                // A route update re-emits even when the UI model is unchanged, so the goal name is
                // read again from the engine's current trip; it falls back to an empty string when
                // there is no trip, goal or location.
                viewModel.uiModel.combine(viewModel.didUpdateRoute){uiModel,_ ->

                    (uiModel.type is DriveUIModel.Type2.Drive) to uiModel.isMelneNoOn to (sdkRepository.trip?.goal?.location?.name ?: "")

                }.filter{
                    // The filter checks the view model's current type, not the emitted value;
                    // distinctUntilChanged then drops repeated values, so the service is not
                    // restarted for duplicates.
                    viewModel.uiModel.value.type != DriveUIModel.Type2.None
                }.distinctUntilChanged().collect{ (driving,insureOn,destinationName) ->

                    if (driving) {
                        // Guidance mode: the detail line shows the destination.
                        ForegroundServiceManager.start(
                            if (insureOn) {
                                "보험을 켜고 길안내 주행 중"
                            } else {
                                "길안내 주행 중"
                            }, "목적지 : ${destinationName ?: ""}"
                        )
                    } else {
                        // The detail line depends on the flavor flag instead of a destination.
                        ForegroundServiceManager.start(
                            if (insureOn) {
                                "보험을 켜고 안전운전 주행 중"
                            } else {
                                "안전운전 주행 중"
                            }, if (AppConfig.U_PLUS_FLAVOR) {
                                "빠르고 즐거운 운전, 제휴 샘플길잡이"
                            } else {
                                "빠르고 즐거운 운전, 샘플길잡이"
                            }
                        )
                    }


                }


                } finally {
                    // Runs on cancellation and on any exception from collection, so the service is
                    // stopped whenever the collector ends.
                    ForegroundServiceManager.stop()
                }
            }

        }
    }

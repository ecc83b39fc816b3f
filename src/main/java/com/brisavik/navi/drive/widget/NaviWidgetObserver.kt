/*
 * Mirrors turn-by-turn guidance onto a widget service while the driving activity is in the
 * background. When the activity stops during route guidance, with the background widget setting on
 * and the foreground service running, it starts the widget service with a snapshot of the current
 * guidance in intent extras. It stops the service when the activity starts again, when guidance
 * ends, or when the activity is destroyed. Between those points, each locationGuide emission
 * pushes the current turn, then either the first sign or the next turn, and the over-speed state
 * to the service. Over-speed is shown as a one-second blink run by a coroutine job.
 */
package com.brisavik.navi.drive.widget

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common3.NaviEngine
import app.drive.service.ForegroundServiceManager
import app.guide.model.NavigationPhase
import app.lab2.AppSettings
import app.navigation.model.GuideItem
import tuple.to
import drive.viewmodel.DriveViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import rg.model.RgUiState
import app.drive.sign.SignStyle

class NaviWidgetObserver(
    private val activity: AppCompatActivity,
    private val viewModel: DriveViewModel,
    private val sdkRepository: NaviEngine
) : DefaultLifecycleObserver {
    /**
     * Handle of the blink coroutine, null when no blink is active; it is set and cleared only
     * through startOverSpeedBlink and cancelOverSpeedBlink.
     */
    private var guideJob: Job? = null
    /**
     * Violation flag from the previous updateWidget pass, so blinking starts or stops only when it
     * changes; a violation that stays true across updates keeps the same job instead of restarting
     * it.
     */
    private var wasViolating: Boolean = false

    private var naviWidgetService: NaviWidgetService = NaviWidgetService()

    // Toggles the over-speed indicator every 500 ms until cancelled, then clears it.
    private fun startOverSpeedBlink() {
        // Cancels any earlier job first so two loops never toggle the indicator against each
        // other.
        cancelOverSpeedBlink()
        guideJob = activity.lifecycleScope.launch {
            try {
                setOverSpeed(true)

                // The period is one second: on at 0 ms, off at 500, on again at 1000, and so on.
                // The loop ends only when the job is cancelled during a delay, which then runs the
                // finally block.
                while (true) {
                    delay(500)
                    setOverSpeed(false)
                    delay(500)
                    setOverSpeed(true)
                }
            } finally {
                // Clears the indicator on cancellation so it is not left lit partway through a
                // cycle.
                setOverSpeed(false)
            }
        }
    }

    private fun startWidgetService() {
        // The extras are a snapshot of the view model at the moment of starting; later changes
        // reach the service through updateWidget.
        val startIntent = Intent(activity, naviWidgetService.javaClass).apply {
            putExtra("driveTheme", viewModel.uiModel.value.themeType.id)
            val rgUIState = viewModel.uiModel.value.rgUIModel
            if (rgUIState is RgUiState.Data) {
                rgUIState.rg1UIModel.rgInfo.rgDirection.curr.rgCode.value
                putExtra(
                    "currentRgType",
                    rgUIState.rg1UIModel.rgInfo.rgDirection.curr.rgCode.value
                )

                putExtra("currentRgRemainDistance", rgUIState.rg1UIModel.rgInfo.distance)
                // Next-turn extras are added only when a second guidance model exists.
                rgUIState.rg2UIModel?.let { next ->
                    putExtra(
                        "nextRgType",
                        next.rgInfo.rgDirection.curr.rgCode.value
                    )

                    putExtra("nextRgDistance", next.rgInfo.distance)
                }
            }
            val signUIState = viewModel.uiModel.value.signUIModel
            if (signUIState is SignStyle.SignUiModelActive) {
                // Only the first sign is sent, and only when it is a camera or section item; any
                // other type or an empty list adds no sign extras.
                val first = signUIState.signs.getOrNull(0)
                if (first != null) {
                    if (first is GuideItem.CameraItem) {
                        putExtra("signRemainDistance", first.remainDistance)
                        putExtra("signCode", first.code.value)
                        putExtra("signLimit", first.limit)
                    }
                    if (first is GuideItem.SectionItem) {
                        putExtra("signRemainDistance", first.remainDistance)
                        putExtra("signCode", first.code.value)
                        putExtra("signLimit", first.limit)
                    }
                }
            }
        }
        activity.startService(startIntent)
    }

    private fun cancelOverSpeedBlink() {
        guideJob?.cancel()
        guideJob = null
    }

    private fun stopWidgetService() {
        cancelOverSpeedBlink()
        // Lets the next update after a restart start blinking again if the violation persists.
        wasViolating = false
        // stopService is called only while the service reports itself running, so repeated calls
        // from onStart, guideEnded and onDestroy just cancel blinking and reset the flag.
        if (NaviWidgetService.isRunningService) {
            val stopIntent = Intent(activity, naviWidgetService.javaClass)
            activity.stopService(stopIntent)
        }
    }

    private fun updateWidget() {
        if (NaviWidgetService.isRunningService) {
            val rgUIModel = viewModel.uiModel.value.rgUIModel
            val signUIModel = viewModel.uiModel.value.signUIModel
            val isRgService = (rgUIModel is RgUiState.Data)
            val isSignServide = (signUIModel is SignStyle.SignUiModelActive)

            if (isRgService) {
                naviWidgetService.updateCurrentRg(
                    rgUIModel.rg1UIModel.rgInfo.rgDirection.curr.rgCode.value,
                    rgUIModel.rg1UIModel.rgInfo.distance
                )
            }

            // (code, limit, remainDistance); code -1 means no sign to show
            val guide: Triple<Int, Int, Int> = if (isSignServide) {
                // An empty sign list gives null, which falls through to the else branch.
                val firstSign = signUIModel.signs.takeIf { it.isNotEmpty() }?.get(0)
                when (firstSign) {
                    is GuideItem.SectionItem -> to(
                        firstSign.code.value to firstSign.limit,
                        firstSign.remainDistance
                    )

                    is GuideItem.CameraItem -> to(
                        firstSign.code.value to firstSign.limit,
                        firstSign.remainDistance
                    )

                    else -> to((-1 to -1), 0)
                }
            } else {
                to((-1 to -1), 0)
            }
            // A sign needs a real code and a positive limit. For example, a camera item with code
            // 5 and limit 0 gives (5, 0, d) and is not shown, so the next turn is used instead.
            val isRemainingSign = guide.first > -1 && guide.second > 0
            // A sign takes the place of the next route guidance.
            if (isRemainingSign) {
                naviWidgetService.updateVisibilityWithNextRg(true)
                // The argument order differs from the triple: code, then remaining distance, then
                // limit.
                naviWidgetService.updateSign(guide.first, guide.third, guide.second)
            } else if (isRgService) {
                val nextRgUiModel = rgUIModel.rg2UIModel
                if (nextRgUiModel != null) {
                    naviWidgetService.updateVisibilityWithNextRg(true)
                    naviWidgetService.updateNextRg(
                        nextRgUiModel.rgInfo.rgDirection.curr.rgCode.value,
                        nextRgUiModel.rgInfo.distance
                    )
                } else {
                    naviWidgetService.updateVisibilityWithNextRg(false)
                }
            } else {
                naviWidgetService.updateVisibilityWithNextRg(false)
            }

            if (isSignServide) {
                // Compares against the previous pass: false to true starts blinking, true to false
                // stops it, and an unchanged value leaves the current job alone.
                if (wasViolating != signUIModel.isViolation) {
                    if (signUIModel.isViolation) {
                        startOverSpeedBlink()
                    } else {
                        cancelOverSpeedBlink()
                    }
                }
            } else {
                cancelOverSpeedBlink()
            }

            // A sign state that is not active counts as no violation, so a later active violating
            // sign starts blinking again.
            if (isSignServide) {
                wasViolating = signUIModel.isViolation
            } else {
                wasViolating = false
            }
        }
    }

    private fun setOverSpeed(isOverSpeed: Boolean) {
        if (NaviWidgetService.isRunningService) {
            naviWidgetService.updateOverSpeed(isOverSpeed)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Both collectors run in the activity's lifecycleScope and are cancelled with it when the
        // activity is destroyed.
        viewModel.guideEnded.onEach {
            stopWidgetService()
        }.launchIn(activity.lifecycleScope)

        viewModel.locationGuide.onEach {
            updateWidget()
        }.launchIn(activity.lifecycleScope)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopWidgetService()
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The activity is visible again, so the widget is removed; this also cancels blinking and
        // resets the violation flag.
        stopWidgetService()
    }

    override fun onStop(owner: LifecycleOwner) {
        // A finishing activity never starts the widget; onDestroy then stops any instance that is
        // still running.
        if (!activity.isFinishing) {
            val isUsingWidget = AppSettings.getInstance().backgroundWidget
            // All three conditions must hold: the background widget setting is on, guidance is in
            // the Route phase, and the foreground service is running.
            if (isUsingWidget && sdkRepository.guideState == NavigationPhase.Route && ForegroundServiceManager.isRunningService(activity.applicationContext)) {
                startWidgetService()
            }
        }
        super.onStop(owner)
    }

}

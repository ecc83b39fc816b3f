/*
 * Turns the outcome of a reroute into a toast event and publishes the toasts currently shown as a
 * StateFlow. The pending user action comes from saveActionForToast.
 * executeActionForToastIfRouteChanged or executeActionForToastIfRouteUnChanged then picks a
 * DriveEvent from the change reason, the route priorities and that action, clears the action, and
 * passes the event to showToast. showToast launches one coroutine per event id, tracked in
 * jobsByToastId, which adds the event to the queue, emits it, keeps it for three seconds, then
 * removes it and pauses. A semaphore lets at most two toasts be shown at once, and nothing is
 * shown while the type is DriveHud.
 */
package app.blackbox

import app.common3.NaviEngine
import app.drive.model.DriveUIModel
import app.drive.theme2.toDisplayName
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.getTitleForPreferRoute
import app.guide.model.RouteChangeReason
import app.guide.model.RoutePriority
import app.guide.model.ViaOperation
import app.route2.NpRoute
import app.route2.RouteChange2
import app.drive.toast.ToastMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Semaphore

class RouteToastViewModel(
    private val viewModelScope: CoroutineScope,
    private val sdkRepository: NaviEngine,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
) : GuideBaseViewModel() {
    /**
     * Set by setType and checked by both showToast overloads to drop toasts in DriveHud mode. It
     * is null until setType is called, and that lets toasts through.
     */
    private var currentToastType: DriveUIModel.Type2? = null

    // at most two toasts are being shown at the same time
    private val sendSemaphore = Semaphore(2)
    /**
     * Maps an event id to its running display job so that a repeated event replaces the earlier
     * one instead of stacking. An entry is removed when its job completes or when removeToast
     * cancels it.
     */
    internal val jobsByToastId = HashMap<Int, Job>()

    private val messageQueue = ToastQueue()
    private val mutableState = MutableStateFlow(ToastMessages.Companion.empty)
    private val state: StateFlow<ToastMessages> = mutableState.asStateFlow()
    val data: StateFlow<ToastMessages> get() = state

    /**
     * Pending user action read by both execute methods. Each of them resets it to Etc, so a saved
     * action affects only the next route outcome.
     */
    private var cachedActionType: ViaOperation = ViaOperation.Etc
    fun saveActionForToast(npBeforeRouteChangeType: ViaOperation) {
        this.cachedActionType = npBeforeRouteChangeType
    }

    fun getCachedActionForToast(): ViaOperation {
        return cachedActionType
    }

    private fun buildViaAddedToast(routeChange: RouteChange2): DriveEvent {
        val toLocation = routeChange.toLocation
        // A change from a Prefer route to a Recommend route gets the prefer-specific remain state,
        // and no time or distance is computed.
        val isViaAddedOnAlt = routeChange.fromRoute.priority == RoutePriority.RoutePriorityPrefer &&
                routeChange.toRoute.priority == RoutePriority.RoutePriorityRecommend
        if (isViaAddedOnAlt) {
            return DriveEvent.RemainState.PreferRemainState
        }
        // The matched position from the drive info is used first, and the engine's location guide
        // is the fallback. With no valid match, or no remaining via on the new route, the state
        // carries null time and distance.
        val locationGuide =
            (getDriveInfoUseCase.driveInfo?.gpsMatched ?: sdkRepository.locationGuide?.gpsMatched)

        if (locationGuide == null || !locationGuide.valid) {
            return DriveEvent.RemainState.DefaultRemainState(null, null)
        }
        // Takes the second component of the first remaining via pair where it is non-null.
        val getRemainVia =
            sdkRepository.getRemainVias(routeChange.toRoute).firstNotNullOfOrNull { it.second }
        if (getRemainVia == null) {
            return DriveEvent.RemainState.DefaultRemainState(null, null)
        }

        return DriveEvent.RemainState.DefaultRemainState(
            toLocation.timeToLocation(getRemainVia),
            toLocation.distToLocation(getRemainVia)
        )
    }

    fun executeActionForToastIfRouteChanged(routeChange: RouteChange2) {
        // A ViaAddIfError action suppresses any toast for this change and only clears the action.
        if (cachedActionType == ViaOperation.ViaAddIfError) {
            clearActionForToast()
            return
        }
        val fromRoute = routeChange.fromRoute
        val toRoute = routeChange.toRoute
        val message: DriveEvent? = when {
            routeChange.changeReason == RouteChangeReason.GuideRouteChangeReasonSecondaryRouteSelected -> {
                getMultiRouteToastMessage(fromRoute, toRoute)
            }

            routeChange.changeReason == RouteChangeReason.GuideRouteChangeReasonViaAdded -> {
                buildViaAddedToast(routeChange)
            }

            routeChange.changeReason == RouteChangeReason.GuideRouteChangeReasonViaDeleted -> {
                DriveEvent.ViaRemoveNewRouteEvent
            }

            routeChange.changeReason == RouteChangeReason.GuideRouteChangeReasonOutOfRoute -> {
                DriveEvent.RouteChangeState.DefaultRouteChangeState
            }

            routeChange.changeReason == RouteChangeReason.GuideRouteChangeReasonGuideContinued -> {
                null
            }

            // A user reroute maps to the generic change state only when RouteOptionChange is
            // cached. Other user reroutes fall through to the else branch.
            routeChange.changeReason == RouteChangeReason.GuideRouteChangeReasonUserReroute && cachedActionType == ViaOperation.RouteOptionChange
            -> {
                // Option change
                DriveEvent.RouteChangeState.DefaultRouteChangeState
            }

            else -> {
                // Example: Prefer to Recommend gives InfoForPreferToRecommendState, while
                // Recommend to Recommend gives InfoRouteChangeState.
                if (fromRoute.priority == RoutePriority.RoutePriorityPrefer &&
                    toRoute.priority == RoutePriority.RoutePriorityRecommend
                ) {
                    DriveEvent.RouteChangeState.InfoForPreferToRecommendState(routeChange)
                } else {
                    DriveEvent.RouteChangeState.InfoRouteChangeState(routeChange)
                }
            }
        }

        // The action is cleared even when the message is null, as for GuideContinued, so it never
        // carries over to a later change.
        clearActionForToast()
        message?.let { showToast(it) }
    }

    fun clearActionForToast() {
        cachedActionType = ViaOperation.Etc
    }

    fun executeActionForToastIfRouteUnChanged() {
        if (cachedActionType == ViaOperation.ViaAddIfError) {
            clearActionForToast()
            return
        }

        val currentRoute = sdkRepository.currentRoute

        val message: DriveEvent =
            when {
                cachedActionType == ViaOperation.RouteOptionChange -> {
                    DriveEvent.PreferState.OptionPreferState
                }

                // Reached only when no option change is cached. A Prefer current route shows its
                // display title.
                currentRoute != null && currentRoute.priority == RoutePriority.RoutePriorityPrefer -> {
                    DriveEvent.PreferState.PreferTitleState(getTitleForPreferRoute(currentRoute).toDisplayName())
                }

                else -> {
                    DriveEvent.PreferState.DefaultPreferState
                }
            }

        clearActionForToast()
        showToast(message)
    }


    /**
     * Holds a permit for the whole show-and-hide cycle, so a third toast waits until one of the
     * active two has been removed and its 600 ms gap has passed. The inner finally removes the
     * message and re-emits the buffer even if the job is cancelled during the 3000 ms display, so
     * a cancelled toast does not stay visible.
     */
    internal suspend fun sendToastWithDelay(msg: DriveEvent) {
        sendSemaphore.acquire()
        try {
            try {
                messageQueue.add(msg)
                mutableState.emit(messageQueue.buffer)
                delay(3000)
            } finally {
                messageQueue.remove(msg)
                mutableState.emit(messageQueue.buffer)
                delay(600)
            }
        } finally {
            sendSemaphore.release()
        }
    }

    /**
     * Example: Recommend to Prefer gives RecommendToPreferState with the new route's title, and
     * Prefer to Prefer gives DefaultRecommendState.
     */
    fun getMultiRouteToastMessage(
        fromRoute: NpRoute,
        toRoute: NpRoute
    ): DriveEvent.RecommendPreferState {
        val wasSecondary = fromRoute.priority == RoutePriority.RoutePriorityPrefer
        val nowRecommended = toRoute.priority == RoutePriority.RoutePriorityRecommend
        val wasRecommended = fromRoute.priority == RoutePriority.RoutePriorityRecommend
        val nowPrimary = toRoute.priority == RoutePriority.RoutePriorityPrefer

        val toRecommended = wasSecondary && nowRecommended
        val toPrimary = wasRecommended && nowPrimary

        return if (toRecommended) {
            DriveEvent.RecommendPreferState.PreferToRecommendState
        } else if (toPrimary) {
            DriveEvent.RecommendPreferState.RecommendToPreferState(getTitleForPreferRoute(toRoute).toDisplayName())
        } else {
            DriveEvent.RecommendPreferState.DefaultRecommendState
        }
    }

    fun removeToast(toastId: Int) {
        // Cancelling runs the finally blocks in sendToastWithDelay, which take the message out of
        // the queue and release the semaphore.
        jobsByToastId[toastId]?.cancel()
        jobsByToastId.remove(toastId)
    }

    override fun setOrientation(isPortrait: Boolean) {}

    override fun setType(type: DriveUIModel.Type2) {
        currentToastType = type
    }

    fun showToast(msg: DriveEvent) {
        if (currentToastType == DriveUIModel.Type2.Drive.DriveHud) return

        val toastId = msg.id
        val job = jobsByToastId[toastId]
        // A live job with the same id is cancelled, so the new event restarts the three-second
        // display.
        if (job?.isActive == true) {
            removeToast(toastId)
        }
        jobsByToastId[toastId] = viewModelScope.launch {
            sendToastWithDelay(msg)
            // Reached only on normal completion. A cancelled job has already been removed by
            // removeToast.
            jobsByToastId.remove(toastId)
        }
    }

    fun showToast(msg: DriveEvent, delay: Long) {
        if (currentToastType == DriveUIModel.Type2.Drive.DriveHud) return

        val toastId = msg.id
        val job = jobsByToastId[toastId]
        if (job?.isActive == true) {
            removeToast(toastId)
        }
        // A zero delay goes to the one-argument overload, which repeats the checks and launches at
        // once.
        if (delay == 0L) {
            showToast(msg)
            return
        }

        jobsByToastId[toastId] = viewModelScope.launch {
            // The wait happens before a semaphore permit is taken, so a delayed toast holds no
            // display slot while waiting. Cancelling during the wait shows nothing.
            delay(delay)
            sendToastWithDelay(msg)
            jobsByToastId.remove(toastId)
        }
    }
}

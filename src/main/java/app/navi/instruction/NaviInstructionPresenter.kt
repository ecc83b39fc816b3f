/*
 * Turns incoming instructions into route requests and hands them to the notifyInstruction
 * callback. handleInstruction first calls the base handler. It then either starts asynchronous
 * resolution of destination and via points for a StartNavigation, or posts dispatchInstruction
 * through the view for every other kind. Resolution runs on the io scheduler and delivers on the
 * main thread, and its subscriptions are held in a composite that unbind clears and replaces.
 * Mapped requests hide the view before notifying, except the cancel request.
 */
package app.navi.instruction

import android.app.Activity
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.res4.TelteVioManager
import app.route2.RouteOption
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import navi.instruction.BotAnswerNote
import navi.instruction.BotMessageNote
import navi.instruction.ChangeNaviVoiceInstruction
import navi.instruction.ChangeVolumeInstruction
import navi.instruction.Instruction
import navi.instruction.NightMode
import navi.instruction.RefindNavigation
import navi.instruction.ShowBotAnswer
import navi.instruction.ShowNaviBotNotice
import navi.instruction.StartNavigation
import route.request.RouteRequest
import timber.log.Timber

class NaviInstructionPresenter(
    activity: Activity,
    private val teltevioView: NaviTelteVioView,
    private val notifyInstruction: (RouteRequest) -> Unit
) :
    TelteVioDelegateImpl(activity, teltevioView) {

    /**
     * Declared var because unbind swaps in a fresh composite after clearing the old one.
     */
    private var disposables = CompositeDisposable()

    private fun mapNightMode(data: NightMode) =
        if (data.onNightMode) RouteRequest.ResetRouteRequest else RouteRequest.StopRouteRequest

    /**
     * Maps routeOpt codes to a priority and avoid type; for example, 4 gives recommend priority
     * avoiding motorways, and unknown codes fall back to recommend with no avoidance.
     */
    private fun mapRouteOption(data: RefindNavigation): RouteRequest {
        val (priority, avoid) = when (data.routeOpt) {
            1 -> RoutePriority.RoutePriorityTime to RouteAvoidType.RouteAvoidNone
            2 -> RoutePriority.RoutePriorityRecommend to RouteAvoidType.RouteAvoidFare
            3 -> RoutePriority.RoutePriorityDistance to RouteAvoidType.RouteAvoidNone
            4 -> RoutePriority.RoutePriorityRecommend to RouteAvoidType.RouteAvoidMotorWay
            5 -> RoutePriority.RoutePriorityWideWay to RouteAvoidType.RouteAvoidNone
            6 -> RoutePriority.RoutePriorityHighWay to RouteAvoidType.RouteAvoidNone
            12 -> RoutePriority.RoutePriorityRecommend to RouteAvoidType.RouteAvoidSZone
            else -> RoutePriority.RoutePriorityRecommend to RouteAvoidType.RouteAvoidNone
        }
        val routeOption = RouteOption.create(priority, avoid.value)

        // Code 101 short-circuits to the clear request; any other code builds an avoiding request
        // whose avoid set holds the single chosen avoid type.
        return if (data.routeOpt == 101) RouteRequest.ClearRouteRequest else RouteRequest.AvoidingRouteRequest(
            routeOption,
            setOf(avoid)
        )
    }

    /**
     * Converts the destination and via list into a via request on the io scheduler; a null via
     * list becomes an empty input.
     */
    private fun resolveRoutePoints(data: StartNavigation): Single<RouteRequest.ViaRouteRequest> {
        val dest = data.dest
        val viaList = data.viaList
        val viaInputs = viaList?.toList() ?: emptyList()

        // Without a destination, only the via list is converted and the request carries a null
        // destination.
        if (dest == null) {
            return TelteVioManager.getConvertNppoiListObservable(viaInputs)
                .map { RouteRequest.ViaRouteRequest(destination = null, viaPoiList = it) }
                .subscribeOn(Schedulers.io())
        }

        // zipWith emits only after both conversions succeed and fails if either one fails.
        return TelteVioManager.getConvertNppoiObservable(dest)
            .zipWith(TelteVioManager.getConvertNppoiListObservable(viaInputs)) { nppoi, viaItems ->
                RouteRequest.ViaRouteRequest(
                    destination = nppoi,
                    viaPoiList = viaItems
                )
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Does nothing when the data type has no mapping, so unknown instructions notify nothing.
     */
    private fun dispatchInstruction(instruction: Instruction<*>) {
        val data = instruction.data
        val request = when (data) {
            is BotMessageNote -> RouteRequest.RerouteRequest
            is ShowNaviBotNotice -> RouteRequest.ResumeRouteRequest
            is NightMode -> mapNightMode(data)
            is ShowBotAnswer -> RouteRequest.PauseRouteRequest
            is BotAnswerNote -> RouteRequest.ReturnRouteRequest
            is RefindNavigation -> mapRouteOption(data)
            is ChangeVolumeInstruction -> RouteRequest.CancelRouteRequest
            is ChangeNaviVoiceInstruction -> RouteRequest.DlcRouteRequest(data.dlcContentInfo)
            else -> null
        }

        if (request != null) {
            // The view stays visible only for the cancel request
            if (request != RouteRequest.CancelRouteRequest) teltevioView.hide()
            notifyInstruction(request)
        }
    }

    private fun startNavigation(startNavigation: StartNavigation) {
        val disposable = resolveRoutePoints(startNavigation)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                teltevioView.hide()
                notifyInstruction(it)
            }, {
                // Conversion failures are only logged, so no request is sent and the view stays
                // visible.
                Timber.d(it)
            })

        disposables += disposable
    }

    override fun handleInstruction(instruction: Instruction<*>) {
        super.handleInstruction(instruction)
        val data = instruction.data
        if (data is StartNavigation) {
            startNavigation(data)
            return
        }
        // Posted through the view, so mapping and hiding run later rather than inside this call.
        teltevioView.post { dispatchInstruction(instruction) }
    }

    override fun onBindFailed(exception: Exception) {
        // Empty
    }

    override fun unbind() {
        // Clearing disposes pending resolutions, so no request is notified after unbind.
        disposables.clear()
        disposables = CompositeDisposable()
    }
}

package app.home.route

import app.data.api.DestinationRepository
import app.route2.FullRoute
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route2.RouteOptionSet
import app.route4.RouteResult
import app.route4.RouteResultFullRoute
import com.brisavik.navi.drive.sdk.domain.model.NPError
import org.koin.core.component.KoinComponent

class DriveStartController(
    private val destinationRepository: DestinationRepository,
) : KoinComponent {

    // Drive inputs shared across controller instances.
    companion object {
        /**
         * Companion values outlive any one controller, so a value left here carries into the next
         * drive until it is overwritten or set back to null.
         */
        var inputFullRoute: FullRoute? = null
        var inputOptionSet: List<RouteOptionSet>? = null
        var schemeSelectedOption: RouteOption2? = null
        var shownAlterParkingPopupPoi: NppPoi? = null
        var shownValetGoalPopupPoi: NppPoi? = null
    }

    /**
     * Sealed, so an exhaustive when over these effects must handle every subtype, and adding one
     * breaks such callers.
     */
    sealed class RouteEffect {

        data object ShowLoading : RouteEffect()

        data object HideLoading : RouteEffect()

        data class ShowToast(
            val type: RouteResult,
            val onClick: () -> Unit = {}
        ) : RouteEffect()

        data class FullRouteRequestSuccess(
            val routeResultFullRoute: RouteResultFullRoute
        ) : RouteEffect()

        data class ShowErrorDialog(
            val npError: NPError,
            val strategy: GuidanceEndMode = GuidanceEndMode.DEFAULT
        ) : RouteEffect()

        data class InitializeComplete(
            val routeResultFullRoute: RouteResultFullRoute,
        ) : RouteEffect()

        data object ShowElectro : RouteEffect()
    }

}

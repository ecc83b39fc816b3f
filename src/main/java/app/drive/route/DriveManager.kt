/*
 * Plans a drive from the device's current address to a destination, and supplies two route-line
 * themes for drawing routes. startDriveSimple resolves the start address, then requestRoutes sends
 * one request built from the car configuration, the route option and the multi-route setting.
 * Every failure on this path becomes an error result instead of escaping. Collaborators are
 * injected by Koin into this singleton object, and each theme call builds fresh styles from color
 * resources.
 */
package app.drive.route

import android.content.Context
import androidx.core.content.ContextCompat
import app.torravan.ApiContainer
import app.design.ColorRes
import app.drive.usecase.CarConfigProvider
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.MakeTripUseCase
import app.drive.usecase.RouteOptionProvider
import app.guide.model.RouteAvoidType
import app.location5.GetCurrentAddressUseCase
import app.navi.preset.RouteTheme
import app.route2.FullRoute
import app.route2.NppPoi
import app.route2.toLegacyOption
import app.lab2.AppSettings
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import route.style.RouteLineStyle
import route.style.RouteTrafficStyle
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

object DriveManager : KoinComponent {

    /**
     * Koin resolves this lazily on first access; here only the theme functions read it, to look up
     * color resources.
     */
    private val context: Context by inject()

    private val driveClient: DriveRouteUseCase by inject()
    private val routeOptions: RouteOptionProvider by inject()

    private val getCurrentAddressUseCase: GetCurrentAddressUseCase by inject()
    private val makeTripUseCase: MakeTripUseCase by inject()
    private val carConfigProvider: CarConfigProvider by inject()
    private val apiContainer: ApiContainer by inject()

    /**
     * Failures come back from getOrThrow as a thrown exception rather than as a value, so callers
     * must catch.
     */
    private suspend fun requestRoutes(
        start: NppPoi,
        goal: NppPoi,
        viaList: List<NppPoi>,
        ignoreTrafficControl: Boolean
    ): FullRoute {
        val configuration = carConfigProvider()
        // When ignoreTrafficControl is true, the road-event avoid type is appended to the provided
        // option; otherwise run returns the option unchanged.
        val routeOption = routeOptions()
            .run { if (ignoreTrafficControl) appendAvoid(RouteAvoidType.RouteAvoidRoadEvent) else this }

        // The option list always holds exactly one entry, converted to the legacy format. Whether
        // several routes are requested follows the app-wide multiRoute setting, read at call time.
        return driveClient.invokeForDrive(
            start,
            goal,
            viaList,
            AppSettings.getInstance().multiRoute,
            configuration,
            listOf(routeOption.toLegacyOption())
        ).getOrThrow()
    }

    /**
     * ReadyResult when a pre-route exists, otherwise ErrorResult with a code.
     */
    sealed class DriveResult {
        object ReadyResult : DriveResult()

        class ErrorResult(val code: Int) : DriveResult()

        companion object {
            /**
             * The only code produced here; every failure in startDriveSimple maps to it.
             */
            const val ERROR_CODE_PRE_ROUTE = 10
        }
    }

    /**
     * Returns a result instead of throwing. Road events are never avoided here, because
     * requestRoutes is passed false.
     */
    suspend fun startDriveSimple(
        dest: NppPoi,
        viaList: List<NppPoi> = emptyList(),
    ): DriveResult {
        return try {
            // The current location is used as the route's start
            val start: NppPoi = getCurrentAddressUseCase().getOrElse {
                Timber.e("startDriveSimple Exception : $it")
                // The return inside getOrElse's lambda leaves startDriveSimple itself, so no route
                // is requested without a start.
                return DriveResult.ErrorResult(DriveResult.ERROR_CODE_PRE_ROUTE)
            }
            val route = requestRoutes(start, dest, viaList, false)
            // Only the presence of preRoute decides the outcome; the FullRoute is not handed back
            // to the caller.
            if (route.preRoute == null) {
                return DriveResult.ErrorResult(DriveResult.ERROR_CODE_PRE_ROUTE)
            }
            DriveResult.ReadyResult
        } catch (e: NPException.NPRouteException){
            Timber.e("startDriveSimple ${e.error}")
            DriveResult.ErrorResult(DriveResult.ERROR_CODE_PRE_ROUTE)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e("startDriveSimple Exception : $e")
            DriveResult.ErrorResult(DriveResult.ERROR_CODE_PRE_ROUTE)
        }
    }

    /**
     * Every traffic state gets the same blue line and stroke, so congestion is not shown.
     * Alternative routes are thinner, width 6 against 7.5, in the not-selected colors.
     */
    fun driveTheme() = RouteTheme(
        lineWidth = 7.5f,
        strokeWidth = 0.75f,
        lineColors = RouteTrafficStyle().apply {
            normal = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            trafficJamModerate = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            trafficJamHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            trafficJamVeryHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            unknown = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            blocked = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
        },
        strokeColors = RouteTrafficStyle().apply {
            normal = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            trafficJamModerate = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            trafficJamHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            trafficJamVeryHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            unknown = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            blocked = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
        },
        alterRouteInfo = RouteLineStyle().apply {
            lineWidth = 6f
            strokeWidth = 0.75F
            lineColor = ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
            strokeColor = ContextCompat.getColor(context, ColorRes.home_traffic_none_selected_stoke_color)
        }
    )

    /**
     * Same geometry as driveTheme, but congestion is graded: moderate is yellow, heavy orange and
     * very heavy red. Unknown and blocked share the none color.
     */
    fun trafficTheme() = RouteTheme(
        lineWidth = 7.5f,
        strokeWidth = 0.75f,
        lineColors = RouteTrafficStyle().apply {
            normal = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            trafficJamModerate = ContextCompat.getColor(context, ColorRes.home_traffic_yellow)
            trafficJamHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_orange)
            trafficJamVeryHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_red)
            unknown = ContextCompat.getColor(context, ColorRes.home_traffic_none)
            blocked = ContextCompat.getColor(context, ColorRes.home_traffic_none)
        },
        strokeColors = RouteTrafficStyle().apply {
            normal = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            trafficJamModerate = ContextCompat.getColor(context, ColorRes.home_traffic_yellow_stroke_color)
            trafficJamHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_orange_stroke_color)
            trafficJamVeryHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_red_stroke_color)
            unknown = ContextCompat.getColor(context, ColorRes.home_traffic_none_stroke_color)
            blocked = ContextCompat.getColor(context, ColorRes.home_traffic_none_stroke_color)
        },
        alterRouteInfo = RouteLineStyle().apply {
            lineWidth = 6f
            strokeWidth = 0.75F
            lineColor = ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
            strokeColor = ContextCompat.getColor(context, ColorRes.home_traffic_none_selected_stoke_color)
        }
    )
}

/*
 * Builds and shows a car alert describing how a recalculated route differs from the previous one.
 * Callers set it up fluently: button and dismiss callbacks, the route change and an optional
 * subtitle are stored in fields, and show() then reads them. For a shorter, faster or cheaper
 * route, the title reports that single saving. For NoChange, it joins the time, distance and cost
 * gap texts with a middle dot. Nothing is shown until a route change has been set.
 */
package app.car.alert

import androidx.car.app.CarContext
import analytics4.AutoAnalytics
import app.jalvalin.DisplayFormatter
import app.navi.res.StringRes
import app.route2.RouteChange2
import navigation.util.toCostStr
import org.koin.core.component.inject
import kotlin.math.abs

/**
 * 경로 재탐색 후 시간,시간 거리, 요금의 차이를 알려주는 팝업
 */
class RouteChangePopup(private val carContext: CarContext) : ApproachPopup {
    private var routeChange: RouteChange2? = null

    private val service: AutoAnalytics by inject()

    /**
     * These default to no-ops, so show() can pass all three even if no setter was called.
     */
    private var onPositiveClick: () -> Unit = {}
    private var onNegativeClick: () -> Unit = {}
    private var onDismiss: () -> Unit = {}

    /**
     * This is empty by default, so the alert gets an empty subtitle unless setSubTitle runs before
     * show().
     */
    private var subTitle: String = ""

    override fun setOnPositiveButtonClick(onClick: () -> Unit): ApproachPopup {
        this.onPositiveClick = onClick
        return this
    }

    override fun setOnNegativeButtonClick(onClick: () -> Unit): ApproachPopup {
        this.onNegativeClick = onClick
        return this
    }

    override fun setOnAlertDismiss(onDismiss: () -> Unit): ApproachPopup {
        this.onDismiss = onDismiss
        return this
    }

    fun setRouteChange(routeChange: RouteChange2): RouteChangePopup = this.apply {
        this.routeChange = routeChange
    }

    fun setSubTitle(msg: String) = this.apply {
        this.subTitle = msg
    }

    override fun show() {
        if (routeChange == null) {
            return
        }
        // In the three saving cases the gap is negated before formatting, so a distanceGap of
        // -1200 is passed as 1200. This matches the helpers below, where a negative gap means a
        // decrease.
        val title = when (val change = routeChange!!) {
            is RouteChange2.MoreShortRoute -> carContext.getString(
                StringRes.car_route_change_popup_title_more_then_shorter,
                DisplayFormatter.toRouteDistance(-change.distanceGap)
            )

            is RouteChange2.MoreFastRoute -> carContext.getString(
                StringRes.car_route_change_popup_title_more_then_faster,
                DisplayFormatter.toDisplayTime(-change.timeGap)
            )

            is RouteChange2.CheaperRoute -> carContext.getString(
                StringRes.car_route_change_popup_title_more_then_cheaper,
                DisplayFormatter.toDisplayCost(-change.costGap)
            )

            is RouteChange2.NoChange -> listOfNotNull(
                timeGapText(change.timeGap),
                distanceGapText(change.distanceGap),
                costGapText(change.costGap)
            ).joinToString(separator = " · ")
        }
        // Only a positive button label is supplied, but the negative and dismiss callbacks are
        // still passed through.
        carContext.showAlert(
            title = title,
            subTitle = subTitle,
            positiveText = carContext.getString(StringRes.car_confirm),
            onPositiveButtonClick = onPositiveClick,
            onNegativeButtonClick = onNegativeClick,
            onDismissDialog = onDismiss
        )
    }

    /**
     * A gap of zero gives the same-cost text. Otherwise the absolute amount's cost string plus a
     * trailing space fills the decrease or increase text, so -3000 gives the decrease text built
     * from 3000.
     */
    private fun costGapText(costGap: Int): String = when {
        costGap == 0 -> {
            carContext.getString(StringRes.car_route_change_popup_same_cost)
        }
        costGap < 0 -> {
            carContext.getString(
                StringRes.car_route_change_popup_decrease,
                "${abs(costGap).toCostStr()} "
            )
        }
        else -> {
            carContext.getString(
                StringRes.car_route_change_popup_increase,
                "${abs(costGap).toCostStr()} "
            )
        }
    }

    /**
     * This follows the same pattern as costGapText, with the amount formatted by remainDistance.
     */
    private fun distanceGapText(distGap: Int): String = when {
        distGap == 0 -> {
            carContext.getString(StringRes.car_route_change_popup_same_dist)
        }
        distGap < 0 -> {
            carContext.getString(
                StringRes.car_route_change_popup_decrease,
                "${DisplayFormatter.remainDistance(abs(distGap))} "
            )
        }
        else -> {
            carContext.getString(
                StringRes.car_route_change_popup_increase,
                "${DisplayFormatter.remainDistance(abs(distGap))} "
            )
        }
    }

    /**
     * This follows the same pattern for time via remainDetailTime. All three helpers always return
     * a string, so listOfNotNull keeps every part.
     */
    private fun timeGapText(timeGap: Int): String = when {
        timeGap == 0 -> {
            carContext.getString(StringRes.car_route_change_popup_same_time)
        }
        timeGap < 0 -> {
            carContext.getString(
                StringRes.car_route_change_popup_decrease,
                "${DisplayFormatter.remainDetailTime(abs(timeGap))} "
            )
        }
        else -> {
            carContext.getString(
                StringRes.car_route_change_popup_increase,
                "${DisplayFormatter.remainDetailTime(abs(timeGap))} "
            )
        }
    }
}

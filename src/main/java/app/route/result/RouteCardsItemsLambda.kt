/*
 * Turns one row of route cards into a horizontal row of card views. Each card gets a one-based
 * badge, a distance and cost summary that adds a battery value when a connected-car option is set,
 * and a handler that logs and selects the card on click. On the last row, placeholder cards fill
 * the empty columns. Derived values sit in remember blocks keyed on the fields they read, so they
 * are rebuilt only when those fields change.
 */
package app.route.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette.primary1
import app.design.typography.DesignColorPalette.primary1Alt
import app.design.typography.DesignColorPalette.primary5
import app.design.typography.DesignColorPalette.primary5Alt
import app.drive.theme2.toDisplayName
import app.home.route.TripViewModel as RouteResultViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.getRemainBattery
import app.route.map.RouteResultCardListUIModel
import app.vehicle.ConnectedCarOption
import fullroute.FullRouteCardItemContent
import fullroute.FullRouteFakeCardItem
import fullroute.LabelStyle2
import fullroute.RouteSummary
import kotlin.math.abs

// lambda rendering one row of route cards (padded with fake cards on the last row) for the grid layout.
class RouteCardsItemsLambda(
    private val rows: List<List<RouteResultCardListUIModel.CardItem>>,
    private val allRows: List<List<RouteResultCardListUIModel.CardItem>>,
    private val columnCount: Int,
    private val teslaOptionState: State<ConnectedCarOption?>,
    private val teslaExpanded: MutableState<Boolean>,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val cardList: RouteResultCardListUIModel,
    private val viewModel: RouteResultViewModel,
    private val mapSheetState: State<MapSheetState>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val rowCardItem = rows[index]
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            rowCardItem.forEach { card ->
                val cardPreferRouteTag = remember(card.summary.trafficInfos) {
                    // This fallback subtitle is recomputed only when trafficInfos changes.
                    card.summary.trafficInfos.toDisplayName()
                }

                // With two or fewer columns the cards split the row width equally; with more, each
                // card gets the fixed gridItemWidth, and every card is 148dp tall. Card 0 gets the
                // primary1 colors and the rest get primary5. The badge shows index + 1, so card 0
                // reads 1, and the tag keeps at most the first two elements of tagMessage.
                FullRouteCardItemContent(
                    modifier = Modifier.then(
                        if (columnCount <= 2) Modifier.weight(1f) else Modifier.width(
                            gridItemWidth
                        )
                    )
                        .height(148.dp),
                    outlined = false,
                    titleBadge = remember(card.index) { LabelStyle2.IndexLabel(card.index + 1) },
                    title = card.summary.title.toDisplayName(),
                    selected = card.isSelected,
                    tag = remember(card.summary.tagMessage) { card.summary.tagMessage.take(2) },
                    tagColor = if (card.index == 0) primary1 else primary5,
                    contentColor = if (card.index == 0) primary1Alt else primary5Alt,
                    remainingTime = card.summary.route.totalTime,
                    summary = remember(
                        card.summary.route.totalDist,
                        card.summary.route.totalCost,
                        teslaOptionState.value
                    ) {
                        // With no connected-car option the summary holds only distance and cost.
                        // Otherwise it adds a remaining-battery value that getRemainBattery
                        // derives from totalDist, the option's distMPerBattery and its
                        // batteryLevel. It also passes the teslaExpanded state object itself, not
                        // its value, so every card in the row shares it. Because the option is a
                        // remember key, a change to it rebuilds the summary.
                        when (val tesla = teslaOptionState.value) {
                            null -> RouteSummary.DefaultSummary(
                                totalDist = card.summary.route.totalDist,
                                totalCost = card.summary.route.totalCost,
                            )

                            else -> RouteSummary.TeslaSummary(
                                totalDist = card.summary.route.totalDist,
                                totalCost = card.summary.route.totalCost,
                                remainBattery = getRemainBattery(
                                    distance = card.summary.route.totalDist,
                                    distPerBattery = tesla.distMPerBattery,
                                    curBattery = tesla.batteryLevel
                                ),
                                isFlip = teslaExpanded,
                            )
                        }
                    },
                    subtitle = card.summary.preferRouteTagMessage2 ?: cardPreferRouteTag,
                    textColor = if (card.summary.preferRouteTagMessage2 != null) {
                        // primary1 is used when the subtitle comes from preferRouteTagMessage2.
                        primary1
                    } else {
                        // primary5 is used when the subtitle falls back to the traffic display
                        // name.
                        primary5
                    },
                    onClickItem = RouteCardClickLambda(
                        tiaraLogger,
                        cardList,
                        card,
                        viewModel,
                        mapSheetState
                    ),
                )
            }

            // Padding applies only to the final row of allRows, which the shown caller sets to the
            // same list as rows.
            if (allRows.lastIndex == index) {
                // This counts the empty slots: with 3 columns, a last row of 2 cards gets abs(2 -
                // 3) % 3 = 1 placeholder, and a full row of 3 gets abs(0) % 3 = 0.
                val fakeCardCount = abs(rowCardItem.size - columnCount) % columnCount
                repeat(fakeCardCount) {
                    // Placeholders use the same width rule and 148dp height as real cards, so the
                    // last row lines up with the rows above.
                    FullRouteFakeCardItem(
                        modifier = Modifier.then(
                            if (columnCount <= 2) Modifier.weight(1f) else Modifier.width(
                                gridItemWidth
                            )
                        )
                            .height(148.dp)
                    )
                }
            }
        }
    }
}

/*
 * Draws the route-detail content of the bottom sheet from a TrafficZamState and turns taps into
 * RoutePanelAction calls on driveAction. BottomRouteDetailScreen first draws a red single-line
 * card whenever the state carries trafficZamInfo. It then branches on the concrete subtype.
 * TrafficZamEmpty gets only a message card. TrafficZamMultiRoute gets the message card plus a
 * comparison card from BottomMultiRouteScreen. That card builds its title from the route type and
 * gap values, and its summary line from the state's list of items. Besides its parameters, the
 * only state read is stateHolder.bottomSheetState, which decides whether the red card scrolls.
 */
package drive.view.bottom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.design.typography.bg_dark
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.caption2Bold
import app.design.typography.neutral1
import app.design.typography.neutral1_dark
import app.design.typography.neutral2
import app.design.typography.neutral2_dark
import app.design.typography.neutral4
import app.design.typography.neutral4_dark
import app.design.typography.primary1
import app.design.typography.primary1_2
import app.design.typography.primary1_2_dark
import app.design.typography.primary6
import app.design.typography.primary6_dark
import app.design.typography.robotoFamily
import app.design.typography.title2Bold
import app.drive.common.toCostString
import app.drive.model.RemainDistance
import app.drive.model.RemainTime
import app.drive.model.ScreenAction.RoutePanelAction
import app.drive.theme.d_Navi_primary300
import app.drive.theme.navi_black10
import app.drive.theme.navi_cool
import app.drive.theme.navi_red
import app.drive.theme.navi_white
import app.map.pin.BannerState.TrafficZamState
import app.map.pin.BannerState.TrafficZamState.TrafficZamEmpty
import app.map.pin.BannerState.TrafficZamState.TrafficZamMessage
import app.map.pin.BannerState.TrafficZamState.TrafficZamMultiRoute
import app.map.pin.BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem
import app.map.pin.BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType
import app.resource.R
import app.toast.toTextDp
import app.toast.updateSizeToDp
import compose.extension.roundRippleSingleClickable
import kotlin.math.abs
import navigation.util.getRemainDist

/**
 * The opt-in is required by basicMarquee, which scrolls the red card's text. Cards are stacked in
 * a full-width column with 12dp between them, so a card that draws nothing leaves no gap.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomRouteDetailScreen(
    uiModel: TrafficZamState,
    isDark: Boolean,
    stateHolder: EstimateBottomStateHolder,
    driveAction: (RoutePanelAction) -> Unit
) { 
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // This card depends only on trafficZamInfo being non-null and not on the subtype. It can
        // therefore also appear for subtypes that the when below ignores.
        uiModel.trafficZamInfo?.let { zamInfo ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                backgroundColor = if (isDark) navi_red.copy(alpha = 0.2f) else Color(0xFFFFE7E7),
                elevation = 0.dp
            ) {
                // getRemainDist returns a pair whose first and second parts are joined with no
                // separator. The same formatting is applied to the trafficDistance value below.
                val distFromCur = getRemainDist(zamInfo.distFromCur)
                val distFromCurText = "${distFromCur.first}${distFromCur.second}"
                val trafficDistance = getRemainDist(zamInfo.trafficDistance)
                val trafficDistanceText = "${trafficDistance.first}${trafficDistance.second}"
                // The text starts with the inline "current" badge. Next comes the info1 sentence
                // with the distance from the current position, padded with a space on each side.
                // Then either the name followed by info2, or info3 alone when there is no name.
                // Both variants embed the traffic distance text.
                val annotatedString = buildAnnotatedString {
                    // Placeholder for the "current" badge defined in inlineContent below
                    appendInlineContent("current")
                    append(" " + stringResource(R.string.bottom_route_detail_info1, distFromCurText) + " ")
                    if (zamInfo.name != null) {
                        append("${zamInfo.name}")
                        append(stringResource(R.string.bottom_route_detail_info2, trafficDistanceText))
                    } else {
                        append(stringResource(R.string.bottom_route_detail_info3, trafficDistanceText))
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 15.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The text is limited to one line. It scrolls as a marquee only while the
                    // bottom sheet is expanded; otherwise any overflow is cut off at the line end.
                    // The placeholder reserves a fixed width of 52 converted through toTextDp and
                    // a height of 1.1em, centred vertically, and the badge composable is drawn
                    // into that box.
                    Text(
                        text = annotatedString,
                        modifier = if (stateHolder.bottomSheetState.isExpanded()) Modifier.basicMarquee() else Modifier,
                        color = navi_red,
                        style = body1Bold.updateSizeToDp(),
                        maxLines = 1,
                        inlineContent = mapOf(
                            "current" to InlineTextContent(
                                Placeholder(
                                    width = 52.sp.value.toTextDp(),
                                    height = 1.1.em,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                                )
                            ) {
                                // Font padding is turned off so the padded badge text is not made
                                // taller by extra font padding inside the 1.1em placeholder. The
                                // badge's background differs between dark and light themes.
                                Text(
                                    text = stringResource(R.string.bottom_route_detail_current),
                                    modifier = Modifier
                                        .background(
                                            Color(if (isDark) 0xFF402122 else 0x33F52830L),
                                            RoundedCornerShape(10.dp)
                                        )
                                        .padding(horizontal = 6.dp, vertical = 2.dp),
                                    color = navi_red,
                                    style = caption2Bold.updateSizeToDp()
                                        .copy(platformStyle = PlatformTextStyle(includeFontPadding = false))
                                )
                            }
                        )
                    )
                }
            }
        }
        // The when is not exhaustive over the state. Subtypes other than the two listed draw
        // nothing here, so only the optional red card above may show for them.
        when (uiModel) {
            is TrafficZamEmpty -> {
                BottomRouteDetailEmptyScreen(uiModel.message, isDark)
            }

            is TrafficZamMultiRoute -> {
                BottomRouteDetailEmptyScreen(uiModel.message, isDark)
                // The three callbacks map to distinct actions. Full route sends OnClickFullRoute
                // with no payload. The select-other button and the card body both pass the current
                // uiModel, as OnClickMultiRoute and OnClickMultiRouteCard respectively.
                BottomMultiRouteScreen(
                    uiModel = uiModel,
                    isDark = isDark,
                    onFullRoute = { driveAction(RoutePanelAction.OnClickFullRoute) },
                    onSelectOther = { driveAction(RoutePanelAction.OnClickMultiRoute(uiModel)) },
                    onCardClick = { driveAction(RoutePanelAction.OnClickMultiRouteCard(uiModel)) }
                )
            }

            else -> {}
        }
    }

}

/**
 * Builds the comparison card for the alternative route: a coloured title line, a one-line summary
 * of gap items, and two pill buttons. It does no work itself beyond formatting; every tap is
 * handed to the caller's callbacks.
 */
@Composable
private fun BottomMultiRouteScreen(
    uiModel: TrafficZamMultiRoute,
    isDark: Boolean,
    modifier: Modifier = Modifier,
    onFullRoute: () -> Unit,
    onSelectOther: () -> Unit,
    onCardClick: () -> Unit
) {
    // The gaps can be signed. They are always shown through abs, so the number never carries a
    // sign, and the direction is expressed only by each item's GapTrend label.
    val timeGap = uiModel.timeGap
    val distGap = uiModel.distGap
    val costGap = uiModel.costGap

    // The title depends on the route type. Only the faster, shorter and cheaper types put a number
    // in front of the fixed wording, formatted from the absolute time, distance or cost gap. For
    // example, FASTER with timeGap -300 formats 300 through remainDetailTime and appends the
    // faster-way string. The remaining types use a fixed string alone.
    val title = when (uiModel.title) {
        MultiRouteType.MULTI_ROUTE_FASTER -> "${RemainTime.remainDetailTime(abs(timeGap)).value} ${stringResource(R.string.bottom_multiroute_title_faster_way)}"

        MultiRouteType.MULTI_ROUTE_SHORTER -> "${RemainDistance.remainDistance(abs(distGap)).value} ${stringResource(R.string.bottom_multiroute_title_shorter_way)}"

        MultiRouteType.MULTI_ROUTE_CHEAPER -> "${abs(costGap).toCostString()} ${stringResource(R.string.bottom_multiroute_title_cheaper_way)}"

        MultiRouteType.MULTI_ROUTE_DEFAULT -> stringResource(R.string.bottom_multiroute_title_default)

        MultiRouteType.BEFORE_PREFER -> stringResource(R.string.bottom_multiroute_title_before)

        MultiRouteType.FREQUENT_PREFER -> stringResource(R.string.bottom_multiroute_title_frequent)

        MultiRouteType.RECOMMEND_PREFER -> stringResource(R.string.bottom_multiroute_title_recommend)
    }
    // Only the computed title is coloured primary1. The following message_1 text takes the colour
    // set on the Text that displays it.
    val annotatedTitle = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = primary1
            )
        ) {
            append(title)
        }
        append(stringResource(R.string.bottom_multiroute_message_1))
    }

    // The four span styles share the 15 text size, Roboto family and normal style. Increase is red
    // and bold, decrease is primary1 and bold, equality is neutral grey and bold, and the
    // separator is a lighter neutral in normal weight.
    val increaseStyle = SpanStyle(
        color = navi_red,
        fontSize = 15.toTextDp(),
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = robotoFamily
    )
    val decreaseStyle = SpanStyle(
        color = primary1,
        fontSize = 15.toTextDp(),
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = robotoFamily
    )
    val equalityStyle = SpanStyle(
        color = if (isDark) neutral2_dark else neutral2,
        fontSize = 15.toTextDp(),
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = robotoFamily
    )
    val separatorStyle = SpanStyle(
        color = if (isDark) neutral4_dark else neutral4,
        fontSize = 15.toTextDp(),
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = robotoFamily
    )
    // The labels are read here rather than inside the remember block below, because stringResource
    // is a composable call and remember's calculation lambda does not allow composable calls.
    // Passing them as keys also rebuilds the text when the locale changes them.
    val timeLabel = stringResource(R.string.label_time)
    val distanceLabel = stringResource(R.string.label_distance)
    val costLabel = stringResource(R.string.label_cost)
    val increaseLabel = stringResource(R.string.label_increase)
    val decreaseLabel = stringResource(R.string.label_decrease)
    val equalLabel = stringResource(R.string.label_equal)

    // Rebuilt only when the content list, gaps, styles or labels change
    val annotatedContent = remember(
        uiModel.content, timeGap, distGap, costGap,
        increaseStyle, decreaseStyle, equalityStyle, separatorStyle,
        timeLabel, distanceLabel, costLabel, increaseLabel, decreaseLabel, equalLabel
    ) {
        // Each item adds a value, then a space and a trend word. A dot separator comes before
        // every item except the first. For example, content [Time/Decrease, Dist/Increase] with
        // timeGap -300 and distGap 0 yields the formatted 300, the decrease label, the dot, the
        // plain distance label, and then the increase label. An empty content list yields empty
        // text.
        buildAnnotatedString {
            uiModel.content.forEachIndexed { index, trafficZamMultiRouteData ->
                if (index != 0) {
                    withStyle(separatorStyle) {
                        append("・")
                    }
                }

                when (trafficZamMultiRouteData.type) {
                    // A zero gap shows the generic label for that kind instead of a number. Kinds
                    // other than Time, Dist and Cost append no value, but the separator before
                    // them has already been added.
                    MultiRouteItem.GapKind.Time -> append(if (timeGap == 0) timeLabel else "${RemainTime.remainDetailTime(abs(timeGap)).value}")
                    MultiRouteItem.GapKind.Dist -> append(if (distGap == 0) distanceLabel else "${RemainDistance.remainDistance(abs(distGap)).value}")
                    MultiRouteItem.GapKind.Cost -> append(if (costGap == 0) costLabel else "${abs(costGap).toCostString()}")
                    else -> {}
                }

                // The trend word is styled by direction and preceded by a space. Any other trend
                // value adds nothing after the value.
                when (trafficZamMultiRouteData.gap) {
                    MultiRouteItem.GapTrend.Increase -> withStyle(increaseStyle) {
                        append(" $increaseLabel")
                    }

                    MultiRouteItem.GapTrend.Decrease -> withStyle(decreaseStyle) {
                        append(" $decreaseLabel")
                    }

                    MultiRouteItem.GapTrend.Equality -> withStyle(equalityStyle) { append(" $equalLabel") }

                    else -> {}
                }
            }
        }
    }
    // The outer card is inset 6dp horizontally and has a thin border. The column inside it is
    // clickable as a whole for onCardClick. The two buttons further down have their own click
    // handlers for their own areas.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = if (isDark) bg_dark else navi_white,
        border = BorderStroke(1.dp, navi_black10),
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.roundRippleSingleClickable(true, onClick = { onCardClick() }),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(Modifier.height(18.dp))

            // The title and summary lines are each limited to one line and end with an ellipsis
            // when too long.
            Text(
                modifier = Modifier,
                text = annotatedTitle,
                color = if (isDark) neutral1_dark else neutral1,
                style = title2Bold.updateSizeToDp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(Modifier.height(6.dp))

            // This colour and weight apply to value text outside any span. The trend and separator
            // spans override them with their own colour and weight.
            Text(
                modifier = Modifier,
                text = annotatedContent,
                color = if (isDark) neutral2_dark else neutral2,
                fontSize = 15.toTextDp(),
                fontWeight = FontWeight.Normal,
                fontFamily = robotoFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(Modifier.height(18.dp))

            // The two pill buttons sit side by side, 12dp apart and centred, with a 4dp inset.
            Row(
                modifier = Modifier.padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)
            ) {
                // The full-route button is the outlined variant: a light fill, and a border and
                // text in navi_cool.
                Card(
                    modifier = Modifier,
                    shape = RoundedCornerShape(21.dp),
                    backgroundColor = if (isDark) primary6_dark else primary6,
                    border = BorderStroke(width = 1.dp, color = navi_cool),
                    elevation = 0.dp,
                ) {
                    Row(
                        modifier = Modifier
                            .roundRippleSingleClickable(true, onClick = { onFullRoute() })
                            .padding(horizontal = 23.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally)
                    ) {
                        // One string serves as both the icon's content description and the visible
                        // label, so the two always match.
                        val string = stringResource(R.string.button_full_route)
                        Image(
                            painter = painterResource(R.drawable.ic_drive_route_blue),
                            contentDescription = string,
                        )
                        Text(
                            text = string,
                            color = navi_cool,
                            style = body2Regular.updateSizeToDp(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }

                // The select-other button is the filled variant: a navi_cool background with white
                // text.
                Card(
                    modifier = Modifier,
                    shape = RoundedCornerShape(21.dp),
                    backgroundColor = navi_cool,
                    border = BorderStroke(width = 1.dp, color = navi_cool),
                    elevation = 0.dp,
                ) {
                    Row(
                        modifier = Modifier
                            .roundRippleSingleClickable(true, onClick = { onSelectOther() })
                            .padding(horizontal = 23.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally)
                    ) {
                        val string = stringResource(R.string.button_select_other_route)
                        Image(
                            painter = painterResource(R.drawable.ic_drive_check),
                            contentDescription = string,
                        )
                        Text(
                            text = string,
                            color = navi_white,
                            style = body2Regular.updateSizeToDp(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * Draws a one-line centred notice card for the given message. It is used above the comparison card
 * and on its own for the empty state.
 */
@Composable
private fun BottomRouteDetailEmptyScreen(message: TrafficZamMessage, isDark: Boolean, modifier: Modifier = Modifier) {
    // For NONE the function returns before the Card, so nothing is drawn and the parent column
    // adds no spacing for it.
    if (message == TrafficZamMessage.NONE) return

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = if (isDark) primary1_2_dark else primary1_2,
        elevation = 0.dp
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
            text = when (message) {
                TrafficZamMessage.BEFORE_FOR_PREFER -> stringResource(R.string.bottom_multiroute_message_before)
                TrafficZamMessage.FREQUENT_FOR_PREFER -> stringResource(R.string.bottom_multiroute_message_frequent)
                // Any message value not mapped here still draws the card, but with empty text.
                TrafficZamMessage.DEFAULT -> stringResource(R.string.bottom_multiroute_message_default)
                else -> ""
            },
            color = if (isDark) d_Navi_primary300 else navi_cool,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body1Bold.updateSizeToDp()
        )
    }
}

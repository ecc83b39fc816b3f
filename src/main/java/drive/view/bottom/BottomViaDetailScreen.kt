/*
 * Draws a bottom card with the details of one via point on a route: a numbered pin title, the
 * remaining distance, the address and the remaining time on the left, with close and delete
 * controls on the right. BottomViaDetailScreen keeps no state of its own. It turns each tap into a
 * ScreenAction.RoutePanelAction and passes it to driveAction. The two private composables draw the
 * title row and the delete button. Each element reads isDark to pick its dark or light colour or
 * icon.
 */
package drive.view.bottom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import app.design.typography.bg_dark
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.design.typography.neutral1_dark
import app.design.typography.neutral2
import app.design.typography.neutral2_dark
import app.design.typography.primary1
import app.design.typography.primary5
import app.drive.model.RemainDistance
import app.drive.model.RemainTime
import app.drive.model.ScreenAction
import app.map.pin.BannerState as BottomState
import app.drive.theme.navi_black10
import app.drive.theme.navi_white
import androidx.compose.ui.Alignment
import app.toast.updateSizeToDp
import compose.extension.roundRippleSingleClickable
import drive.viewmodel.DrawableIds
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.material.Card
import androidx.compose.material.Text

@Composable
fun BottomViaDetailScreen(
    uiModel: BottomState.NearbyPointState.NearbyPointContent,
    stateHolder: EstimateBottomStateHolder,
    isDark: Boolean,
    driveAction: (ScreenAction.RoutePanelAction) -> Unit
) {
    // A tap on the card sends OnClickViaCard with the whole uiModel. The close icon and delete
    // button send their own, separate actions.
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .roundRippleSingleClickable(true) {
                    driveAction(ScreenAction.RoutePanelAction.OnClickViaCard(uiModel))
                },
        shape = RoundedCornerShape(16.dp),
        backgroundColor = if (isDark) bg_dark else navi_white,
        border =
            BorderStroke(
                width = 1.dp,
                color = navi_black10
            ),
        elevation = 0.dp
    ) {
        // height(IntrinsicSize.Max) makes the row as tall as its tallest child. This gives the
        // right column's fillMaxHeight a bounded height, so the Spacer below can push the delete
        // button down to the bottom edge.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .padding(16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text column all the width the right column leaves over. Long
            // names, addresses or times are then cut with an ellipsis instead of crowding out the
            // close icon.
            Column(
                modifier =
                    Modifier
                        .weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                BottomViaTitle(
                    modifier = Modifier.fillMaxWidth(),
                    isDark = isDark,
                    order = uiModel.order,
                    name = uiModel.name
                )
                // The raw uiModel.remainDistance is formatted through
                // RemainDistance.remainDistance, and only its value string is shown.
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = RemainDistance.remainDistance(uiModel.remainDistance).value,
                    color = primary5,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = headlineBold.updateSizeToDp()
                )
                Text(
                    modifier = Modifier.padding(top = 6.dp),
                    text = uiModel.address,
                    color = if (isDark) neutral2_dark else neutral2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body1Regular.updateSizeToDp()
                )

                // The formatted remaining time has a fixed suffix joined on by string
                // concatenation, so the whole line is ellipsized as one unit if it is too long.
                Text(
                    modifier = Modifier.padding(top = 6.dp),
                    text = RemainTime.remainDetailTime(uiModel.remainTime).value + " 뒤 도착",
                    color = primary1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body1Regular.updateSizeToDp()
                )
            }

            Column(
                modifier = Modifier.fillMaxHeight(),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.Top
            ) {
                // On a dark background the close icon switches to its white variant so it stays
                // visible against bg_dark.
                Image(
                    painter = painterResource(
                        if (isDark) {
                            DrawableIds.ic_close_s_white
                        } else {
                            DrawableIds.ic_close_s
                        }
                    ),
                    contentDescription = "닫기",
                    modifier =
                        Modifier.clickable {
                            // Closing sends the full uiModel, so the receiver knows which via
                            // point's detail is being dismissed.
                            driveAction(ScreenAction.RoutePanelAction.OnClickCloseBottomDetail(uiModel))
                        }
                )
                // Because the column is as tall as the row, this weighted Spacer takes all the
                // leftover height and keeps the close icon at the top and the delete button at the
                // bottom.
                Spacer(Modifier.weight(1f))
                BottomViaDeleteButton(isDark) {
                    // Delete passes only uiModel.order, so the receiver finds the via point by its
                    // position in the route, not by the model.
                    driveAction(ScreenAction.RoutePanelAction.OnClickDeleteVia(uiModel.order))
                }
            }
        }
    }
}

/**
 * Draws a pill-shaped outlined button (30dp corner radius). Its border and its label use the same
 * neutral colour for the current theme.
 */
@Composable
private fun BottomViaDeleteButton(
    isDark: Boolean,
    onClick: () -> Unit
) {
    Card(
        modifier =
            Modifier
                .clickable { onClick() },
        shape = RoundedCornerShape(30.dp),
        backgroundColor = if (isDark) bg_dark else navi_white,
        border =
            BorderStroke(
                width = 1.dp,
                color = if (isDark) neutral1_dark else neutral1
            ),
        elevation = 0.dp
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            text = "삭제",
            color = if (isDark) neutral1_dark else neutral1,
            style = body2Regular.updateSizeToDp()
        )
    }
}

/**
 * Shows the via point's number over a pin icon, followed by its name. order is zero-based, so
 * order 0 is shown as "1" and order 2 as "3".
 */
@Composable
private fun BottomViaTitle(
    modifier: Modifier,
    isDark: Boolean,
    order: Int,
    name: String
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Centring content in the Box lays the number text directly on top of the pin image.
        Box(contentAlignment = Alignment.Center) {
            Image(painter = painterResource(DrawableIds.pin_stopover), contentDescription = "경유지 아이콘")
            // This label always uses neutral1 whatever isDark is, because it sits on the pin image
            // and not on the card background. Unlike the other texts, its style is not passed
            // through updateSizeToDp.
            Text(
                text = (order + 1).toString(),
                color = neutral1,
                style = caption1Regular,
            )
        }
        // The name gets a fixed bracketed prefix and is kept to one ellipsized line, so the Row
        // keeps the same height for any name length.
        Text(
            text = "[경유지] $name",
            color = if (isDark) neutral1_dark else neutral1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = headlineBold.updateSizeToDp()
        )
    }
}

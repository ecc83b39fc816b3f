/*
 * Renders the body of a dialog that reports a waiting result for a parking item and can offer
 * nearby alternatives. A fixed header sits at the top: an emoji, a title, and two explanatory
 * lines. The emoji and the title are both chosen by isSuccess. When nearby items are given, a
 * dashed divider, an info line and a horizontally swiped row of cards follow. Each card shows a
 * name, a walking badge and a price. A two-button row closes the layout. All clicks go straight to
 * caller-supplied callbacks, and the composable makes no other decision about the dialog.
 */
package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption2Bold
import app.design.typography.title2Bold
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import compose.extension.singleClickable
import parking3.NearGarriVexItem
import parking3.GarriVexWaiting
import ui.compose.screen.NegativeButton
import ui.compose.screen.PositiveButton
import vertical.common.compose.DashLine
import vertical.common.compose.applyHighlightAndBold
import app.util5.toKoreanWonString

/**
 * Stateless apart from what the pager keeps internally. isSuccess is the only switch for the
 * header, and an empty nearGarriVexItems removes the whole nearby section. Each callback is
 * invoked with no transformation, so the caller owns dismissing the dialog and acting on a chosen
 * item.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ParkingGarriVexWaitingDialogContent(
    onPositiveListener: () -> Unit,
    onNegativeListener: () -> Unit,
    isSuccess: Boolean,
    garriVexWaiting: GarriVexWaiting,
    nearGarriVexItems: List<NearGarriVexItem>,
    onClickNearItem: (NearGarriVexItem) -> Unit,
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(8.dp))
        // The success flag picks the big-smile or plain-smile drawable. The null content
        // description marks the image as decorative for accessibility services.
        Image(
            painterResource(if (isSuccess) DrawableIds.navi_img_48_emoji_bigsmile else DrawableIds.navi_img_48_emoji_smile),
            null,
            Modifier.size(48.dp)
        )
        // The same flag that chose the emoji chooses between the success title and the cancel
        // title, so the two always agree.
        Text(
            stringResource(
                if (isSuccess) NaviVerticalStringIds.`navi_vertical_parking_season_ticket_waiting_success_title` else NaviVerticalStringIds.`navi_vertical_parking_season_ticket_waiting_cancel_title`,
            ),
            Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 0.dp), DesignColorPalette.neutral1, textAlign = TextAlign.Center, style = title2Bold
        )
        Text(
            stringResource(NaviVerticalStringIds.`navi_vertical_parking_season_ticket_waiting_content1`), Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 0.dp), DesignColorPalette.neutral2,
            textAlign = TextAlign.Center, style = body1Regular
        )

        // The resource string passes through applyHighlightAndBold before display, so the styled
        // text is built from the string's content rather than set here.
        Text(
            stringResource(NaviVerticalStringIds.`navi_vertical_parking_season_ticket_waiting_content2`).applyHighlightAndBold(), Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 0.dp), DesignColorPalette.neutral3,
            textAlign = TextAlign.Center,
            style = body2Regular
        )
        // The divider, the info row and the pager are all inside this check. An empty list
        // therefore never creates a pager with zero pages and leaves no stray divider.
        if (nearGarriVexItems.isNotEmpty()) {
            Spacer(Modifier.height(18.dp))
            DashLine(Modifier.fillMaxWidth().padding(horizontal = 20.dp), 1.dp, DesignColorPalette.neutral5, 15f, 15f)
            Row(
                Modifier.fillMaxWidth().padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painterResource(DrawableIds.navi_ic_16_info_primary1), null)
                Text(
                    stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_waiting_content3),
                    Modifier.padding(start = 3.dp),
                    color = DesignColorPalette.primary1,
                    style = body2Regular
                )
            }
            // Each page reads nearGarriVexItems[page]. page stays below count, which is the
            // list size, so the index is always in range. The 20dp side padding matches the insets
            // used by the rest of the dialog.
            HorizontalPager(
                count = nearGarriVexItems.size,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 20.dp),
                itemSpacing = 10.dp,
                verticalAlignment = Alignment.CenterVertically,
            ) { page ->
                val item = nearGarriVexItems[page]
                // Centers each card within its page so the card lines up with the pager's 20dp
                // content padding.
                Box(Modifier.fillMaxWidth(), Alignment.Center) {
                    Surface(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).singleClickable {
                            // item is captured per page, so tapping a card reports the item for
                            // that page, not the currently settled page.
                            onClickNearItem(item)
                        }, color = DesignColorPalette.primary6
                    ) {
                        Row(
                            Modifier.fillMaxWidth().heightIn(min = 84.dp).padding(horizontal = 18.dp, vertical = 5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the text column all the width the trailing arrow
                            // does not need. The end padding keeps a 10dp gap between the text and
                            // the arrow.
                            Column(
                                Modifier.weight(1f).padding(end = 10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                            ) {
                                Row(
                                    Modifier.fillMaxWidth().padding(bottom = 4.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // weight(1f, false) lets the name take only as much width as
                                    // it needs, but lets it shrink when space runs short. A long
                                    // name is ellipsized on one line while the walking badge
                                    // beside it stays visible.
                                    Text(
                                        item.parkingLotName,
                                        Modifier.weight(1f, false),
                                        color = DesignColorPalette.neutral1,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = body1Regular
                                    )
                                    Surface(modifier = Modifier.padding(start = 6.dp).clip(RoundedCornerShape(2.dp)), color = DesignColorPalette.primary1) {
                                        // Integer division by 60 truncates, and maxOf raises the
                                        // result to at least 1. For example, 150 gives 2, 90 gives
                                        // 1, and 30 gives 0, which is shown as 1, so the badge
                                        // never reads zero.
                                        Text(
                                            stringResource(
                                                NaviVerticalStringIds.`navi_vertical_parking_season_ticket_waiting_near_season_ticket_walk`,
                                                maxOf(item.walkingTime / 60, 1),
                                            ), Modifier.padding(horizontal = 4.dp, vertical = 2.dp), DesignColorPalette.primary2, textAlign = TextAlign.Center, style = caption2Bold
                                        )
                                    }
                                }

                                // The price is formatted by toKoreanWonString using the
                                // composition's current Context and then placed into the price
                                // string resource.
                                Text(
                                    stringResource(
                                        NaviVerticalStringIds.`navi_vertical_parking_season_ticket_waiting_near_season_ticket_price`,
                                        item.price.toKoreanWonString(LocalContext.current),
                                    ), color = DesignColorPalette.neutral3, textAlign = TextAlign.Center, style = body1Regular
                                )
                            }
                            Image(painterResource(DrawableResources.navi_ic_16_arrow_right_big), null)
                        }
                    }
                }
            }
        }
        // Vertical gap between the content above (the header, or the pager when present) and the
        // button row.
        Spacer(Modifier.height(34.dp))

        // The row has a fixed 52dp height. Two columns with equal weight and a 10dp spacer split
        // the inner width evenly between the buttons.
        Row(
            Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The negative button carries the cancel label and only calls onNegativeListener.
                NegativeButton(
                    onClick = {
                        onNegativeListener()
                    },
                    text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_waiting_cancel)
                )
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The positive button carries the close label and only calls onPositiveListener,
                // leaving any dismissal to the caller.
                PositiveButton(
                    onClick = {
                        onPositiveListener()
                    },
                    text = stringResource(NaviVerticalStringIds.navi_vertical_close),
                )
            }
        }
    }
}

/**
 * Preview with isSuccess true and three identical nearby items, so both the success header and a
 * multi-page pager are rendered.
 */
@Preview
@Composable
fun PreviewParkingGarriVexWaitingDialogContent() {
    TDesignTheme {
        ParkingGarriVexWaitingDialogContent(
            {}, {}, true, GarriVexWaiting(
                0, "서울 예시구 예시빌딩 지하1층", 0, 0, java.util.Date(0), "서울 예시구 예시빌딩 지하1층"
            ), listOf(
                NearGarriVexItem(
                    0, "주차장", 300000, 0, 16, app.config.server.GeoPoint(0.0, 0.0)
                ), NearGarriVexItem(
                    0, "주차장", 300000, 0, 16, app.config.server.GeoPoint(0.0, 0.0)
                ), NearGarriVexItem(
                    0, "주차장", 300000, 0, 16, app.config.server.GeoPoint(0.0, 0.0)
                )
            ), {})
    }
}

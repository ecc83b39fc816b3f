/*
 * Renders the body of an info dialog from an ActionCard: a centered info icon, the card title,
 * then a rounded tinted box with one check-marked line per content string. The title goes through
 * applyHighlightAndBold and each item through applyBold before being appended to an annotated
 * string, so markup in the card text is left to those decorators. The preview function builds a
 * two-item sample card and renders it inside TDesignTheme.
 */
package composite.booking.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.TypographyKt
import app.navigation2.DrawableIds
import app.parking8.ActionCard
import vertical.common.compose.TextDecorator.applyBold
import vertical.common.compose.TextDecorator.applyHighlightAndBold

/**
 * Reads only the card's title and content, so type and isActive do not change what is drawn here.
 */
@Composable
internal fun BookingParkingLotDialogContent(data: ActionCard) {
    // Background colour of the rounded item box, passed to the Surface below.
    val colors = DesignColorPalette.primary6

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Decorative icon; a null contentDescription keeps accessibility services from announcing
        // it.
        Image(painterResource(DrawableResources.navi_ic_48_info), contentDescription = null)
        Text(
            text = buildAnnotatedString { append(applyHighlightAndBold(data.title)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 18.dp),
            color = DesignColorPalette.neutral1,
            textAlign = TextAlign.Center,
            style = TypographyKt.headlineBold,
        )
        // Clipping with an 8dp RoundedCornerShape gives the box its rounded corners.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp)),
            color = colors,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each content string becomes one row. An empty list still draws the box, holding
                // only its 18dp top and bottom padding.
                data.content.forEachIndexed { index, s ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The icon is sized 16 by 20dp, and the 4dp top padding leaves a 16 by
                        // 16dp area at the bottom for drawing. With Alignment.Top this pushes the
                        // check mark down toward the first text line.
                        Image(
                            painterResource(DrawableIds.navi_ic_16_check_on),
                            contentDescription = null,
                            modifier = Modifier
                                .width(16.dp)
                                .height(20.dp)
                                .padding(top = 4.dp),
                        )
                        Text(
                            text = buildAnnotatedString { append(applyBold(s)) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 4.dp),
                            color = DesignColorPalette.neutral2,
                            style = TypographyKt.body2Regular,
                        )
                    }
                    // Gaps go only between items. With two items, lastIndex is 1, so a single 8dp
                    // spacer follows index 0 and none follows the last row.
                    if (index < data.content.lastIndex) Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

/**
 * Sample card whose title and items carry tags for the decorators, showing one gap between two
 * rows.
 */
@Preview
@Composable
fun PreviewBookingParkingLotDialogContent() {
    TDesignThemeProvider.TDesignTheme {
        BookingParkingLotDialogContent(
            ActionCard(
                title = "<primary>할인&혜택</primary> 기본 안내",
                content = listOf("<b>입차 후</b> 결제가 진행됩니다", "<b>출차 시</b> 자동 정산됩니다"),
                type = ActionCard.CardButtonType.NONE_BUTTON,
                isActive = true,
            )
        )
    }
}

/*
 * Draws the body of a bottom sheet: a tinted card with rounded corners that holds a centred bold
 * headline and, under it, a check icon next to a message whose second part is underlined. The
 * composable keeps no state. The only outward action is a tap on the message, which is passed to
 * the caller's onMessageClicked lambda. A preview shows it inside the design theme at 320 dp wide.
 */
package parking.home.ui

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import compose.extension.singleClickable

/**
 * The only parameter is the tap callback, and it is wired to the message text through
 * singleClickable.
 */
@Composable
fun ParkingPassSuccessBottomSheetContent(
    onMessageClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Leaves an 8 dp gap between the top of the sheet content and the card.
        Spacer(modifier = Modifier.height(8.dp))

        // The rounded corners come from the clip modifier, not from Surface's shape parameter, so
        // the 8 dp clip also trims the primary6 fill.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(size = 8.dp)),
            color = DesignColorPalette.primary6,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The headline fills the full width, so TextAlign.Center centres it even though
                // the inner column aligns its children to Start.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_register_id_message1),
                    textAlign = TextAlign.Center,
                    color = DesignColorPalette.primary1,
                    style = body1Bold,
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The box is 18 dp tall with 2 dp of top padding, which leaves 16 dp for the
                    // icon and pushes it down. Because the row aligns to Top, this lines the icon
                    // up with the first line of the message.
                    Image(
                        modifier = Modifier
                            .width(16.dp)
                            .height(18.dp)
                            .padding(top = 2.dp),
                        painter = painterResource(id = DrawableIds.navi_ic_16_check_on),
                        contentDescription = null,
                    )

                    // Joins message2 as plain text with message3 underlined. No space is added
                    // between them, so any spacing has to be in the string resources.
                    val customText = buildAnnotatedString {
                        append(stringResource(id = NaviVerticalStringIds.navi_vertical_parking_register_id_message2))
                        withStyle(
                            style = SpanStyle(
                                textDecoration = TextDecoration.Underline,
                            ),
                        ) {
                            append(
                                stringResource(id = NaviVerticalStringIds.navi_vertical_parking_register_id_message3),
                            )
                        }
                    }

                    // The whole Text is the tap target, not only the underlined part. fillMaxWidth
                    // stretches it across the row width left after the icon.
                    Text(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp)
                        .singleClickable(
                            onClick = onMessageClicked,
                        ),
                        text = customText,
                        color = DesignColorPalette.neutral2,
                        style = body2Regular)
                }
            }
        }
    }
}

@Preview(showBackground = true, widthDp = 320)
@Composable
fun ParkingPassSuccessBottomSheetContentPreview() {
    TDesignTheme {
        // The trailing lambda supplies a no-op onMessageClicked for the preview.
        ParkingPassSuccessBottomSheetContent {}
    }
}

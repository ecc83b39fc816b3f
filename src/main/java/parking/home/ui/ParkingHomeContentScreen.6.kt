package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body2Regular
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.TicketSuggestState
import app.parking.resources.ParkingStringIds
import vertical.common.compose.BubbleLayout
import vertical.common.compose.singleClickable

@Composable
fun ParkingRedZoneFloating(
    modifier: Modifier,
    ticketSuggest: TicketSuggestState,
    onClickCloseRedZone: () -> Unit,
    onClickProductRequest: () -> Unit
) {
    // Any state other than Hidden shows the overlay. When Hidden, nothing is composed, so the
    // caller's modifier is not applied either.
    if (ticketSuggest is TicketSuggestState.Hidden) return

    // A 300dp corner radius on a 300dp box is more than half the side, so the shape is a full
    // circle. The fill is the border colour at 14% alpha, and the bottom padding lifts the content
    // above centre.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .size(300.dp)
            .background(
                DesignColorPalette.primary5.copy(alpha = 0.14f),
                RoundedCornerShape(300.dp)
            )
            .border(
                1.dp,
                DesignColorPalette.primary5,
                RoundedCornerShape(300.dp)
            )
            .padding(bottom = 10.dp)
    ) {
        // Clipping comes before singleClickable, so the touch feedback stays inside the rounded
        // shape. Padding comes after it, so the whole 32dp is tappable while the icon draws in 32
        // - 2 × 8 = 16dp.
        Image(
            painterResource(DrawableResources.navi_ic_16_close_white),
            contentDescription = stringResource(ParkingStringIds.parking_content_description_product_request_close),
            modifier = Modifier
                .size(32.dp)
                .background(
                    DesignColorPalette.neutral2,
                    RoundedCornerShape(20.dp)
                )
                .border(
                    0.5f.dp,
                    DesignColorPalette.neutral4,
                    RoundedCornerShape(20.dp)
                )
                .clip(RoundedCornerShape(20.dp))
                .singleClickable(onClick = onClickCloseRedZone)
                .padding(8.dp)
        )

        // Tapping the bubble starts the product request; only the close icon above dismisses the
        // overlay.
        BubbleLayout(
            onClick = onClickProductRequest,
            modifier = Modifier.padding(top = 6.dp)
        ) {
            Text("양산하고 있는 지역이\n아니에요.\n신청하시겠어요?", style = body2Regular)
        }
    }
}

@Preview
@Composable
fun ParkingRedZoneFloatingPreview() {
    TDesignThemeProvider.TDesignTheme {
        // The preview uses a non-Hidden state, because Hidden would render nothing.
        ParkingRedZoneFloating(
            modifier = Modifier,
            onClickProductRequest = {},
            onClickCloseRedZone = {},
            ticketSuggest = TicketSuggestState.SuggestProductRequest
        )
    }
}

@Composable
fun ParkingSearchAgainButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // A 124dp radius exceeds half the button's height, so both ends are drawn as semicircles.
    val shape = RoundedCornerShape(124.dp)
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clip(shape)
            .background(
                color = DesignColorPalette.page_dim_bg,
                shape = shape
            )
            .singleClickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 10.dp)
    ) {
        // The icon has no content description because the text beside it labels the button.
        Image(painter = painterResource(id = DrawableResources.navi_ic_16_reload_white), contentDescription = null)
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_search_again),
            style = body2Regular,
            color = Color.White,
        )
    }
}

@Preview
@Composable
fun ParkingSearchAgainButtonPreview() {
    TDesignThemeProvider.TDesignTheme {
        ParkingSearchAgainButton {}
    }
}

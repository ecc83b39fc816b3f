/*
 * Adds one top-banner entry to a lazy list, chosen by the BannerState it is given. A successful
 * load shows the banner's title, an optional image and a button that returns the banner to the
 * caller. Loading shows shimmer placeholders laid out like the success content. An error adds an
 * item that draws nothing. The two previews call the same entry point inside the design theme with
 * fixed states.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.carinsurance.BannerState
import app.carinsurance.TopBannerItem
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.title1Bold
import compose.extension.MarkupParser
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.SpanStyle
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import androidx.compose.ui.text.style.TextOverflow
import ui.compose.screen.PositiveButton
import ui.compose.screen.Shimmer
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.dp

/**
 * An extension on LazyListScope, so it must be called inside a lazy list builder such as
 * LazyColumn. Each state adds exactly one item with its own fixed key, so a change of state swaps
 * the item instead of reusing the previous one.
 */
fun LazyListScope.CarOwnerTopBannerContent(
    state: BannerState,
    onClickButton: (TopBannerItem) -> Unit
) {
    when (state) {
        is BannerState.Success -> {
            item(
                key = "TOP_BANNER_SUCCESS"
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                // The 24dp horizontal padding and the 20dp top spacer belong only to the success
                // item. The loading item gets neither.
                Box(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    TopBannerSuccessContent(state, onClickButton)
                }
            }
        }
        is BannerState.Loading -> {
            item(
                key = "TOP_BANNER_LOADING"
            ) {
                TopBannerLoadingContent()
            }
        }
        is BannerState.Error -> {
            // The error state still adds a keyed item, but its body is empty, so nothing is drawn.
            item(
                key = "TOP_BANNER_NONE"
            ) {
                //noop
            }
        }
    }
}

@Composable
fun PreviewCarOwnerTopBanner() {
    // Sample success data with a null imageUrl, so the image branch is skipped. The click callback
    // is an empty lambda.
    TDesignTheme {
        LazyColumn {
            CarOwnerTopBannerContent(
                state = BannerState.Success(
                    banner = TopBannerItem(
                        id = 0,
                        title = "Preview title",
                        subTitle = "Preview button",
                        imageUrl = null,
                        actionLinkUri = android.net.Uri.EMPTY,
                        signUpBannerType = "NONE"
                    )
                )
            ) {
            }
        }
    }
}

@Composable
fun PreviewCarOwnerLoadingTopBanner() {
    TDesignTheme {
        LazyColumn {
            // The loading state carries no banner, so only the shimmer placeholders appear.
            CarOwnerTopBannerContent(
                state = BannerState.Loading
            ) {
            }
        }
    }
}

@Composable
internal fun TopBannerLoadingContent() {
    // Mirrors the success layout: two text-line placeholders beside a circle, followed by a
    // button-sized bar.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives this column the row width left after the 80dp circle. The 40dp end
            // padding keeps the placeholder lines away from the circle.
            Column(
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(end = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Shimmer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(24.dp)
                )
                // The second line is 60% of the column width, which suggests a shorter wrapped
                // title line.
                Shimmer(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .fillMaxWidth(fraction = 0.6f)
                        .height(24.dp)
                )
            }
            Shimmer(
                modifier = Modifier
                    .size(80.dp),
                shape = CircleShape
            )
        }
        // A 52dp bar sits 30dp below the row, standing in for the button.
        Shimmer(
            modifier = Modifier
                .padding(top = 30.dp)
                .fillMaxWidth()
                .height(52.dp)
        )
    }
}

@Composable
private fun TopBannerSuccessContent(
    state: BannerState.Success,
    onClickButton: (TopBannerItem) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the title take the width left after the 8dp spacer and the image, if
            // present. The title's markup is turned into styled text with bold primary1 spans. The
            // result is cut to two lines with an ellipsis.
            Text(
                modifier = Modifier
                    .weight(weight = 1f),
                text = MarkupParser.applyCompSpanStyleState(
                    state.banner.title,
                    SpanStyle(
                        color = DesignColorPalette.primary1,
                        fontWeight = FontWeight.Bold
                    )
                ).value,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = title1Bold
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The 116x96dp image appears only when imageUrl is non-null. Without it, the title
            // gets all the row width except the 8dp spacer.
            if (state.banner.imageUrl != null) {
                AsyncImage(
                    modifier = Modifier
                        .width(116.dp)
                        .height(96.dp),
                    model = state.banner.imageUrl,
                    contentDescription = "배너 이미지"
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The button's label is the banner's subTitle. A click passes the whole banner item to
        // onClickButton, so the caller decides what to do with it.
        PositiveButton(
            onClick = {
                onClickButton.invoke(state.banner)
            },
            text = state.banner.subTitle
        )
    }
}

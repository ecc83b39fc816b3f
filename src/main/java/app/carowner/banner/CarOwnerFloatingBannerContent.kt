/*
 * Draws a floating banner whose layout depends on the DalsaLixState subtype. Error and idle states
 * draw nothing, the scroll state draws a tappable pill with a looping arrow animation, and the
 * in-use state draws a wider card about charging sessions. Click callbacks hand data back to the
 * caller rather than acting on it: the scroll state itself, or the whole in-use item list. The
 * in-use card shows one item's badge, title and details, and adds a count suffix and a fold icon
 * only when more than one item exists. Two previews render sample data inside the design theme.
 */
package app.carowner.banner

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.carinsurance.DalsaLixState
import app.carinsurance.DalsaLixState.ChargerErrorState
import app.carinsurance.DalsaLixState.ChargerInUseState
import app.carinsurance.DalsaLixState.ChargerIdleState
import app.carinsurance.DalsaLixState.ChargerScrollState
import app.carinsurance.InUseItem
import app.carinsurance.InUseItem.Status as InUseStatus
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.caption1Regular
import app.resources4.AnimRes
import app.toast.updateSizeToDp
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
public fun CarOwnerFloatingBannerContent(
    state: DalsaLixState,
    onClickInUse: (List<InUseItem>) -> Unit,
    onClickScroll: (ChargerScrollState) -> Unit,
) {
    // Error and idle branches emit no composables, so in those states the banner adds nothing to
    // the layout and offers no click target.
    when (state) {
        is ChargerErrorState -> Unit

        is ChargerIdleState -> Unit

        is ChargerScrollState -> {
            // The state object is passed through unchanged, so onClickScroll receives the same
            // instance that was drawn, including its actionLinkUrl.
            ScrollFloatingBannerContent(
                state,
                onClickScroll = onClickScroll,
            )
        }

        is ChargerInUseState -> {
            // Only the item list and the callback reach the card. The list must not be empty,
            // because the card reads its first element on first composition and first() throws on
            // an empty list.
            InUseFloatingBannerContent(
                items = state.items,
                onClickInUse = onClickInUse,
            )
        }
    }
}

/**
 * Both sample items have status.inUse false, so they take the image-badge branch. A list of two
 * makes the suffix read one other item and shows the fold icon.
 */
@Preview
@Composable
public fun PreviewInUseFloatingBannerContent() {
    TDesignThemeProvider.TDesignTheme {
        InUseFloatingBannerContent(
            items =
                listOf(
                    InUseItem(
                        id = "1", productCode = "", url = null, token = null,
                        title = "[샘플충전소] A-2채널",
                        details =
                            listOf(
                                "EA(완속)",
                                "10,556원",
                                "천천히 충전 중",
                            ),
                        status =
                            InUseStatus(
                                inUse = false,
                                iconUrl = "https://cdn.example/icon.png",
                                name = "충전 중",
                            ),
                    ),
                    InUseItem(
                        id = "2", productCode = "", url = null, token = null,
                        title = "[샘플충전소] A-2채널",
                        details =
                            listOf(
                                "EA(급속)",
                                "3,130원",
                                "50% / 60kW",
                            ),
                        status =
                            InUseStatus(
                                inUse = false,
                                iconUrl = "https://cdn.example/icon.png",
                                name = "충전 중",
                            ),
                    ),
                ),
            onClickInUse = {},
        )
    }
}

/**
 * The sample has an empty actionLinkUrl and a no-op click, so only the appearance is exercised.
 */
@Preview
@Composable
public fun PreviewScrollFloatingBannerContent() {
    TDesignThemeProvider.TDesignTheme {
        ScrollFloatingBannerContent(
            state =
                ChargerScrollState(
                    title = "충전 친구 맺고 지도 활성화 하기!",
                    actionLinkUrl = "",
                ),
            onClickScroll = {},
        )
    }
}

/**
 * wrapContentSize lets the pill's width follow the title length instead of the parent's width.
 */
@Composable
private fun ScrollFloatingBannerContent(
    state: ChargerScrollState,
    onClickScroll: (ChargerScrollState) -> Unit,
) {
    Surface(
        modifier = Modifier.wrapContentSize(),
        shape = RoundedCornerShape(36.dp),
        color = Color(0xF54098FF),
        elevation = 4.dp,
    ) {
        // clickable comes before padding, so the 20dp and 8dp padded area also counts as part of
        // the tap target.
        Row(
            modifier =
                Modifier
                    .clickable(onClick = { onClickScroll(state) })
                    .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = state.title,
                style = body2Regular,
                color = Color.White,
            )
            // A fixed 16dp gap keeps the arrow clear of the title whatever the title's length.
            Spacer(modifier = Modifier.width(16.dp))
            ScrollAnimation()
        }
    }
}

@Composable
private fun ScrollAnimation() {
    // The composition loads from a raw resource and may be null until loading finishes. The fixed
    // 12 by 14 dp size keeps the row from shifting when the arrow appears.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(AnimRes.arrow_test3))
    // IterateForever keeps the arrow looping for as long as the banner stays in composition.
    LottieAnimation(
        composition = composition,
        iterations = LottieConstants.IterateForever,
        modifier =
            Modifier
                .width(12.dp)
                .height(14.dp),
    )
}

/**
 * Renders the card for active charging sessions, showing the first item's data while clicks report
 * the full list.
 */
@Composable
private fun InUseFloatingBannerContent(
    items: List<InUseItem>,
    onClickInUse: (List<InUseItem>) -> Unit,
) {
    // Item shown in the banner; starts again from the first item when the list changes.
    val currentItem by remember(items) { mutableStateOf(items.first()) }
    val configuration = LocalConfiguration.current
    // Reading orientation from LocalConfiguration means a rotation recomposes the card and
    // switches its width mode.
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    // The outer Box fixes the card height at 68dp with a 20dp side inset. The Surface below fills
    // that height.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(68.dp)
                .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The click passes the entire list, not just currentItem, so the caller decides how to
        // present multiple sessions.
        Surface(
            onClick = {
                onClickInUse(items)
            },
            modifier =
                Modifier
                    .then(
                        if (isPortrait) {
                            Modifier.fillMaxWidth()
                        } else {
                            Modifier.width(320.dp)
                        },
                    ).fillMaxHeight()
                    .align(Alignment.Center),
            shape = RoundedCornerShape(80.dp),
            color = DesignColorPalette.primary2.copy(alpha = 0.95f),
            elevation = 2.dp,
            border =
                BorderStroke(
                    1.5.dp,
                    DesignColorPalette.primary1,
                ),
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(start = 16.dp, end = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // When inUse is true, the badge is a text chip showing the status name.
                    // Otherwise it loads iconUrl, and a null URL becomes an empty-string model.
                    InUseBadgeContent(
                        content =
                            if (currentItem.status.inUse) {
                                CarOwnerBannerContent.BannerTextContent(
                                    text = currentItem.status.name,
                                )
                            } else {
                                CarOwnerBannerContent.BannerImageContent(
                                    imageUrl = currentItem.status.iconUrl ?: "",
                                )
                            },
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }

                // weight(1f) gives the text column whatever width the badge and fold-icon rows
                // leave, so long text is cut off rather than pushing the icon out.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title takes weight(1f) inside this row, so the count suffix keeps its
                    // natural width and a long title ellipsizes on a single line before it.
                    Row(
                        modifier = Modifier.width(IntrinsicSize.Max),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = currentItem.title,
                            style = body2Bold.updateSizeToDp(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier =
                                Modifier
                                    .weight(1f),
                        )
                        // The suffix counts only the other items. For example, with three items,
                        // items.size - 1 gives 2.
                        if (items.size > 1) {
                            Text(
                                text = " 외 ${items.size - 1}개",
                                style = body2Regular.updateSizeToDp(),
                            )
                        }
                    }

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The first detail is coloured primary1 and every later one neutral2. For
                        // example, with three details, dividers follow indices 0 and 1 but not
                        // index 2 (the lastIndex), so no divider trails the row.
                        currentItem.details.forEachIndexed { index, detail ->
                            Text(
                                text = detail,
                                style = caption1Regular.updateSizeToDp(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                color =
                                    if (index == 0) {
                                        DesignColorPalette.primary1
                                    } else {
                                        DesignColorPalette.neutral2
                                    },
                            )
                            if (index < currentItem.details.lastIndex) {
                                Divider(
                                    color = DesignColorPalette.neutral5,
                                    modifier =
                                        Modifier
                                            .width(1.dp)
                                            .height(10.dp),
                                )
                            }
                        }
                    }
                }

                // This trailing row is always composed but stays empty for a single item, so a
                // lone session shows neither spacer nor fold icon.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    if (items.size > 1) {
                        Spacer(modifier = Modifier.width(16.dp))
                        // The empty content description gives the fold icon no spoken label of its
                        // own.
                        Image(
                            painter = painterResource(DrawableResources.navi_ic_16_fold_gray),
                            contentDescription = "",
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the status badge. Any CarOwnerBannerContent subtype other than the two handled here falls
 * to else and draws nothing.
 */
@Composable
private fun InUseBadgeContent(content: CarOwnerBannerContent) {
    when (content) {
        is CarOwnerBannerContent.BannerImageContent -> {
            // The image is fixed at 52dp, so the badge keeps its size while the URL loads or if it
            // fails to load.
            AsyncImage(
                model = content.imageUrl,
                contentDescription = "아이콘",
                modifier = Modifier.size(52.dp),
            )
        }

        is CarOwnerBannerContent.BannerTextContent -> {
            // The chip has no fixed size: the text padding of 8dp horizontal and 5dp vertical sets
            // its bounds. The gradient is clipped to this 24dp rounded shape.
            val shape = RoundedCornerShape(24.dp)
            Box(
                modifier =
                    Modifier
                        .background(
                            shape = shape,
                            brush =
                                Brush.linearGradient(
                                    listOf(
                                        Color(0xFF066AEB),
                                        Color(0xFF3555FF),
                                    ),
                                ),
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = content.text,
                    style = caption1Bold.updateSizeToDp(),
                    modifier =
                        Modifier
                            .padding(horizontal = 8.dp, vertical = 5.dp),
                    color = Color.White,
                )
            }
        }

        else -> Unit
    }
}

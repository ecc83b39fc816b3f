package electro.main.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Visibility
import app.design.typography.body2Regular
import app.design.typography.neutral2
import app.toast.roundRippleClickable
import vertical.common.compose.noRippleSingleClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.caption1Regular
import app.electro.model.BookmarkEvbeLio
import app.resources6.DrawableResources
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.checkpoint.HomeAndWorkBookmark
import app.checkpoint.WhyKakaoTBanner as MarketingBannerState
import app.checkpoint.PageType
import app.color.ColorConstants
import app.design.typography.body2Bold
import app.design.typography.body4Medium
import app.design.typography.caption1Bold
import app.design.typography.caption1Medium
import app.design.typography.headline2Bold
import app.resources6.R
import app.design.R as DesignR
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.runtime.remember
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.checkpoint.RegisterCar
import app.color.black_5
import app.design.typography.neutral1
import app.design.typography.primary1
import app.electro.model.RecentSearchEvbeLio
import app.res.Res
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import app.checkpoint.SaveMoneyInfo
import app.design.typography.headlineBold
import app.design.typography.title1Bold
import app.util5.toKoreanWonString
import app.toast.toTextDp
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.constraintlayout.compose.ChainStyle
import app.design.typography.body1Bold
import app.resources6.StringIds

// The recent-search suggestion and latest-spots composables of the EV main home, moved here from ElectroMainHomeRouteKt.kt.

@Composable
private fun ElectroMainHomeRecentSearchSuggest(
    modifier: Modifier = Modifier,
    isTouchEnabled: Boolean,
    electroPageLoadData: ElectroPageLoadData,
    viewModel: ElectroMainViewModel,
    navigator: ElectroMainNavigator,
    showToast: (PageType, String) -> Unit,
) {
    // Exposes the test tags of this subtree as resource ids so UI automation can find them.
    ElectroMainItemContainer(
        modifier = modifier.semantics { testTagsAsResourceId = true },
    ) {
        // This 8 dp is added to the title's own 20 dp, so the text starts 28 dp inside the card.
        ElectroMainItemTitle(
            modifier = Modifier.padding(horizontal = 8.dp),
            title = stringResource(R.string.recent_destination),
            action = {
                viewModel.sendEvent(
                    ElectroMainEvent.OnClickRecentlySearchEdit(
                        electroPageLoadData = electroPageLoadData,
                    ),
                )
            },
        )
        // The row callback sends only info.index; resId and info2 are not used.
        Recent(
            data = electroPageLoadData,
            callback = null, // Deeplink 용
            updateOnMain = true,
            paddingValues = PaddingValues(0.dp),
            action = { info, resId, info2 ->
                viewModel.sendEvent(
                    ElectroMainEvent.OnClickRecentPoi(
                        index = info.index,
                        electroPageLoadData = electroPageLoadData,
                        navigator = navigator,
                        showToast = showToast,
                    ),
                )
            },
        )
    }
}

@Composable
private fun ElectroMainSuggestLatest(
    modifier: Modifier = Modifier,
    isTouchEnabled: Boolean,
    index: Int,
    uiData: ElectroMainE2eTrackingUiData,
    navigator: ElectroMainNavigator,
) {
    // One height drives both the Box and the image request; change it here so the two stay equal.
    val bannerHeightDp = 142
    // Scale factor from dp to px, for example 142 dp at density 3.0 is 426 px.
    val localDensity = LocalDensity.current.density
    // An out-of-range index returns before anything is emitted, so this item then takes no space,
    // not even an empty card.
    val trackingUiData = uiData.driverChoiceListModelUiData.getOrNull(index) ?: return
    val imageUrl = trackingUiData.imageUrl
    val title = trackingUiData.markTitle
    val subTitle = trackingUiData.markSubTitle
    val reviewInformation = trackingUiData.reviewInfo
    ElectroMainItemContainer(
        modifier = modifier.clickable(isTouchEnabled) {
            navigator.moveToRealTimeSuggest(uiData)
        },
    ) {
        Column {
            ElectroMainItemTitle(
                title = stringResource(R.string.latest_and_best_spots),
                action = { navigator.moveToRealTimeSuggest(uiData) },
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bannerHeightDp.dp),
            ) {

                AsyncImageWithViewVisible(
                    imageUrl = imageUrl,
                    modifier = Modifier.fillMaxSize(),
                    screenWidthDp = 334,
                    heightDp = bannerHeightDp,
                    localDensity = localDensity,
                ) {
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(DesignR.drawable.navi_img_category_placeholder_default),
                        contentScale = ContentScale.Crop,
                        contentDescription = null,
                    )
                }
                // Declared after the image so it is drawn above it in the Box; the 40% black wash
                // keeps the white text readable over any photo.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorConstants.blackColor.copy(alpha = 0.4f))
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                ) {
                    // A null title or subtitle leaves no empty line behind, and the bottom row
                    // stays pinned by the weighted spacer.
                    title?.let {
                        Text(
                            text = it,
                            color = ColorConstants.whiteColor,
                            style = headline2Bold,
                            modifier = Modifier
                                .rollingText()
                                .basicMarquee(),
                        )
                    }
                    subTitle?.let {
                        Text(
                            text = it,
                            color = ColorConstants.whiteColor,
                            style = caption1Regular,
                            modifier = Modifier
                                .basicMarquee()
                                .padding(top = 2.dp),
                        )
                    }
                    // Takes the space left over in the 142 dp column, which pins the review row to
                    // the bottom edge whatever title lines are shown.
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 1.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // Each review field is optional, and a null value drops its icon and text
                        // together.
                        reviewInformation.rating?.let {
                            Icon(
                                modifier = Modifier.size(12.dp),
                                painter = painterResource(DesignR.drawable.navi_ic_10_star_filled_gold),
                                tint = ColorConstants.whiteColor,
                                contentDescription = null,
                            )
                            Text(
                                modifier = Modifier.padding(start = 2.dp),
                                text = it,
                                color = ColorConstants.whiteColor,
                                style = caption1Bold,
                            )
                        }
                        // The bullet is shown only with a review count, so it never trails a
                        // rating on its own.
                        reviewInformation.reviewCount?.let {
                            Row {
                                Text(
                                    modifier = Modifier.padding(start = 10.dp),
                                    text = "•",
                                    color = ColorConstants.whiteColor,
                                    style = body4Medium,
                                )
                                Text(
                                    modifier = Modifier.padding(start = 10.dp),
                                    text = it,
                                    color = ColorConstants.whiteColor,
                                    style = body4Medium,
                                )
                            }
                        }
                        // Pushes the coupon count to the far end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        reviewInformation.reviewStickersCouponCount?.let {
                            Icon(
                                modifier = Modifier.size(20.dp),
                                painter = painterResource(DesignR.drawable.navi_ic_20_coupon_purple),
                                contentDescription = null,
                            )
                            Text(
                                modifier = Modifier.padding(start = 2.dp),
                                text = it,
                                color = ColorConstants.whiteColor,
                                style = caption1Medium,
                            )
                        }
                    }
                }
            }
        }
    }
}

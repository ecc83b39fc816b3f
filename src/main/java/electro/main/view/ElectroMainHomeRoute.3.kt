package electro.main.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.navigation2.DrawableIds
import app.color.ColorConstants
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.checkpoint.MainEventBanner
import app.checkpoint.HomeState
import app.checkpoint.ScreenState
import app.charging.ChargeGroup
import app.electro.search.SearchViewModel
import vertical.common.compose.noRippleSingleClickable

@Composable
fun ElectroMainHomeRoute(viewModel: SearchViewModel) {
    // Until the flow emits, Idle is shown. Any state other than a successful screen with a
    // successful home falls through to the loading screen.
    val state = viewModel.uiState.collectAsState(ScreenState.Idle).readModelState()
    val home = (state as? ScreenState.Success)?.home
    if (home is HomeState.Success) {
        ElectroMainHomeScreen(home)
    } else {
        ElectroMainLoadingScreen()
    }
}

// -----------------------------------------------------------------------------------
// ELECTRO MAIN HOME
// -----------------------------------------------------------------------------------
@Composable
fun ElectroMainHomeScreen(
    state: HomeState.Success,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Group A shows car registration, home station and subsidy checks, and leaves out
        // home/work stations, event banner and savings info. Point and coupon always comes first
        // and the bookmark and recent destination sections always come last.
        if (state.group == ChargeGroup.A) {
            ElectroMainPointAndCoupon(state.pointAndCoupon)
            ElectroMainMarketingBanner(banner = state.whyKakaoTBanner)
            ElectroMainPassBanner(state.passBanner)
            ElectroMainRegisterCar(state.registerCar)
            ElectroMainCheckHomeStation(state.checkHomeStation)
            ElectroMainCheckCarSubsidy(state.checkCarSubsidy)
            ElectroMainBookmark(state.mainBookmark)
            ElectroMainRecentDestination(state.mainRecentSearchStation)
        } else {
            ElectroMainPointAndCoupon(state.pointAndCoupon)
            ElectroMainHomeWorkStation(state.homeAndWorkBookmark)
            ElectroMainPassBanner(state.passBanner)
            ElectroMainEventBanner(state.mainEventBanner)
            ElectroMainSaveInfo(state.saveMoneyInfo)
            ElectroMainMarketingBanner(banner = state.whyKakaoTBanner)
            ElectroMainBookmark(state.mainBookmark)
            ElectroMainRecentDestination(state.mainRecentSearchStation)
        }
    }
}

// -----------------------------------------------------------------------------------
// EVENT BANNER
// -----------------------------------------------------------------------------------
@Composable
fun ElectroMainEventBanner(banner: MainEventBanner) {
    // Event Banner 데이터가 없으면 표시 안함
    if (banner.eventBanners.isEmpty()) return

    // Expansion state lives in the banner model, not in local state. Every animation below follows
    // it, and the header click only sends a toggle action.
    val isExpanded = banner.isExpanded

    // 펼침 상태에 따라 여백, 모서리, 화살표 각도 애니메이션
    val horizontalPadding =
        animateDpAsState(
            targetValue = if (isExpanded) 0.dp else 20.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    // All header animations share one 500ms linear tween so they move in step.
    val borderRadius =
        animateDpAsState(
            targetValue = if (isExpanded) 0.dp else 6.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val paddingTop =
        animateDpAsState(
            targetValue = if (isExpanded) 16.dp else 12.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val paddingStart =
        animateDpAsState(
            targetValue = if (isExpanded) 20.dp else 12.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val paddingEnd =
        animateDpAsState(
            targetValue = if (isExpanded) 20.dp else 12.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    val paddingBottom =
        animateDpAsState(
            targetValue = if (isExpanded) 4.dp else 12.dp,
            animationSpec = tween(500, easing = LinearEasing),
        )
    // Collapsed uses 450 rather than 90. Both point the same way, but going from 270 to 450 turns
    // the arrow 180 degrees clockwise when collapsing, and back counterclockwise when expanding.
    val rotation =
        animateFloatAsState(
            targetValue = if (isExpanded) 270f else 450f,
            animationSpec = tween(500, easing = LinearEasing),
        )

    // Horizontal padding animates from 20dp to 0 and the corner radius from 6dp to 0, so the
    // expanded card spans the full width with square corners. Top padding stays at 16dp.
    Card(
        modifier =
            Modifier
                .padding(top = 16.dp)
                .padding(
                    start = horizontalPadding.value,
                    end = horizontalPadding.value,
                ).fillMaxWidth(),
        shape = RoundedCornerShape(borderRadius.value),
        border =
            BorderStroke(
                width = 1.dp,
                color = ColorConstants.Black_5,
            ),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The whole header row is the toggle target, not just the arrow.
            Row(
                modifier =
                    Modifier
                        .padding(
                            start = paddingStart.value,
                            top = paddingTop.value,
                            end = paddingEnd.value,
                            bottom = paddingBottom.value,
                        ).noRippleSingleClickable { banner.onAction(ToggleExpandAction(banner)) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // first() cannot throw here because an empty list returned above. Only the first
                // banner feeds the header icon and title.
                val imageUrl = banner.eventBanners.first().imageUrl
                // Without an image URL the icon is skipped and the title sits at the row start.
                if (imageUrl != null) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.then(Modifier.size(28.dp)),
                        contentScale = ContentScale.Inside,
                    )
                }

                // title
                val title = banner.eventBanners.first().title
                // With a null title the row holds only the optional icon and the arrow.
                if (title != null) {
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 5.dp, end = 16.dp),
                        color = DesignColorPalette.neutral1,
                        overflow = TextOverflow.Ellipsis,
                        style = body1Regular,
                    )
                }

                // The weighted spacer pushes the arrow to the end edge however long the title is.
                Spacer(modifier = Modifier.weight(1.0f))
                // Arrow Icon Image Only
                Image(
                    painter = painterResource(DrawableIds.navi_ic_16_arrow_right_big),
                    contentDescription = "direction image",
                    modifier =
                        Modifier
                            .then(Modifier.size(32.dp))
                            .padding(8.dp)
                            .rotate(rotation.value),
                )
            }

            // Expanding takes 1400ms with an 800ms fade from 0.2 alpha, and collapsing takes
            // 1000ms. Both outlast the 500ms header animations, so the content is still moving
            // after the header settles.
            AnimatedVisibility(
                visible = isExpanded,
                enter =
                    expandVertically(
                        animationSpec = tween(1400, easing = LinearEasing),
                        initialHeight = { 0 },
                    )
                        .plus(fadeIn(animationSpec = tween(800, easing = LinearEasing), initialAlpha = 0.2f)),
                exit = shrinkVertically(tween(1000, easing = LinearEasing)),
            ) {
                EventBannerColumn(banner)
            }
        }
    }
}

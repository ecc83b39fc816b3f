/*
 * Lays out the my-info top banner: a horizontal pager of caller-drawn pages and, in portrait only,
 * a dot indicator below it. Both share one PagerState, so the indicator reads its current page and
 * page count from the same state the pager scrolls. The indicator draws on a Canvas with one
 * fixed-width slot per page, moving the canvas origin one slot plus spacing after each dot.
 */
package carowner.ui

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import kotlin.math.max

/**
 * 마이인포 상단 배너영역 (페이저 + 인디케이터) 레이아웃
 *
 * @param contentPadding 뷰 패딩값
 * @param spacing 페이저 간격값
 */
@Composable
fun CarOwnerMyInfoBannerLayout(
    modifier: Modifier,
    pageCount: Int,
    pagerState: PagerState = rememberNaviPagerState(),
    contentPadding: PaddingValues,
    spacing: Dp,
    content: @Composable (page: Int) -> Unit,
) {
    val configuration = LocalConfiguration.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The caller's modifier is applied to the pager, not to the Column, which always fills the
        // width.
        NaviHorizontalPager(
            pageCount = pageCount,
            modifier = modifier,
            state = pagerState,
            itemSpacing = spacing,
            contentPadding = contentPadding,
        ) { page ->
            content(page)
        }

        // The 12dp gap and the indicator are added only in portrait; in landscape the Column holds
        // just the pager.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Spacer(modifier = Modifier.height(12.dp))
            MyInfoBannerPagerIndicator(pagerState = pagerState)
        }
    }
}

@Composable
fun MyInfoBannerPagerIndicator(pagerState: PagerState) {
    // derivedStateOf lets the reads in the draw block follow page and count changes in the pager
    // state.
    val currentPageState = remember {
        derivedStateOf {
            pagerState.currentPage
        }
    }

    val pageCountState = remember {
        derivedStateOf {
            pagerState.pageCount
        }
    }

    val indicatorHeight = 8.dp
    val inactiveDotSize = 4.dp
    val activeDotSize = 6.dp
    val dotSpacing = 2.dp
    // Each page gets an 8dp slot (indicatorHeight), with slots 2dp apart. For example, 3 pages
    // give 8*3 + 2*2 = 28dp, and max(0, …) keeps the width at 0 when there are no pages.
    val width = remember(pageCountState.value) {
        val dotSizeTotal = indicatorHeight * max(0, pageCountState.value)
        val inactiveDotSpacingTotal = dotSpacing * max(0, pageCountState.value - 1)
        dotSizeTotal + inactiveDotSpacingTotal
    }

    Canvas(
        modifier = Modifier
            .width(width)
            .height(indicatorHeight),
    ) {
        // Every dot is drawn at the same local center, half the height in x and y. The
        // translations below move where that center lands.
        val indicatorHeightPx = indicatorHeight.toPx()

        // The active dot has a 3dp radius and the others 2dp, so both fit inside the 8dp slot.
        repeat(pageCountState.value) { index ->
            if (currentPageState.value == index) {
                // 현재 페이지인 경우 활성 상태로 표시
                drawCircle(
                    color = DesignColorPalette.neutral1,
                    radius = (activeDotSize / 2).toPx(),
                    center = Offset(x = indicatorHeightPx / 2, y = indicatorHeightPx / 2)
                )
            } else {
                // 현재 페이지가 아닌 경우 비활성 상태로 표시
                drawCircle(
                    color = DesignColorPalette.neutral5,
                    radius = (inactiveDotSize / 2).toPx(),
                    center = Offset(x = indicatorHeightPx / 2, y = indicatorHeightPx / 2)
                )
            }

            // After every dot except the last, the canvas shifts by one slot and then by the
            // spacing, which matches the width sum above.
            if (index < pageCountState.value - 1) {
                drawContext.canvas.translate(indicatorHeightPx, 0f)
            }

            if (index < pageCountState.value - 1) {
                drawContext.canvas.translate(dotSpacing.toPx(), 0f)
            }
        }
    }
}

/*
 * Shows a list of parking pass guides as horizontally swipeable banner cards, with a row of page
 * indicator dots laid over the bottom of the pager. One pager state is shared between the pager
 * and the dot row: the pager updates the current page as the user swipes, and the dot row reads it
 * to choose which dot is lit. The list's size sets both the page count and the dot count, so the
 * two always agree.
 */
package parking.filter.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import parking.R
import parking3.PassGuide
import app.design.typography.Typography
import app.design.typography.DesignColorPalette
import app.design.DrawableResources
import app.design.typography.TDesignTheme

/**
 * The caller's modifier sizes the outer box, and itemModifier is applied to each page. The padding
 * value becomes the gap between pages, not padding inside them.
 */
@Composable
fun ParkingPassBannerListContent(
    modifier: Modifier,
    itemModifier: Modifier,
    padding: Dp = 0.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    parkingPassBannerList: List<PassGuide>
) {
    // The state is remembered across recompositions so the current page survives redraws. Reading
    // currentPage below makes the dots recompose when the page changes.
    val pagerState = rememberPagerState()
    val pageCount = parkingPassBannerList.size
    // BottomCenter alignment stacks the dot row over the lower edge of the pager instead of
    // placing it below.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        // With an empty list, the count is zero, so no pages and no dots are drawn.
        HorizontalPager(
            count = pageCount,
            modifier = Modifier
                .fillMaxSize(),
            state = pagerState,
            reverseLayout = false,
            itemSpacing = padding,
            contentPadding = contentPadding,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Box(itemModifier.fillMaxWidth().widthIn(0.dp, 360.dp), contentAlignment = Alignment.Center) {
                    // The index is the page number from the pager and always lies in 0 until
                    // pageCount, so this lookup stays in bounds.
                    val model = parkingPassBannerList[it]

                    // The clip and the border use the same 8dp shape, so the background and the
                    // 1dp outline both get rounded corners.
                    Surface(modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, DesignColorPalette.primary1_3, shape = RoundedCornerShape(8.dp)),
                        color = DesignColorPalette.primary6) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                                // Coil loads iconUrl asynchronously into a 48dp box. The align
                                // call centres it vertically, overriding the row's Top alignment
                                // for this child only.
                                AsyncImage(
                                    model = model.iconUrl,
                                    contentDescription = stringResource(id = R.string.parking_content_description_parking_pass_banner),
                                    modifier = Modifier.size(48.dp).align(Alignment.CenterVertically)
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    Text(
                                        text = model.title,
                                        color = DesignColorPalette.neutral1,
                                        style = Typography.body1Bold
                                    )
                                    Spacer(modifier = Modifier.height(4.dp))
                                    Text(
                                        text = model.body,
                                        color = DesignColorPalette.neutral2,
                                        style = Typography.body2Regular
                                    )
                                }
                            }
                            // Together with the column's 20dp vertical padding, this leaves 40dp
                            // of empty space below the text inside each card.
                            Spacer(modifier = Modifier.height(20.dp))
                        }
                    }
                }
            }
        )
        // Page indicator dots
        Box(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(bottom = 40.dp), contentAlignment = Alignment.Center) {
            Row(modifier = Modifier.wrapContentSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // One dot is drawn per page. The lit image is used only where the index equals the
                // pager's current page.
                repeat(pageCount) { index ->
                    Image(
                        painter = painterResource(
                            id = if (index== pagerState.currentPage) DrawableResources.navi_ic_08_indicatior_on else DrawableResources.navi_ic_08_indicatior_off,
                        ),
                        contentDescription = null,
                    )
                    // Spacers go only between dots, not after the last one. For example, 3 banners
                    // give spacers after indexes 0 and 1, so there are 2 gaps.
                    if (index < parkingPassBannerList.size - 1) {
                        Spacer(modifier = Modifier.width(2.dp))
                    }
                }
            }
        }
    }
}

/**
 * Preview for the IDE design tool. It wraps its content in TDesignTheme so the design palette and
 * typography are available.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewParkingPassBannerListContent() {
    TDesignTheme {
    }
}

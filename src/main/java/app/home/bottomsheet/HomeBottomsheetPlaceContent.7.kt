package app.home.bottomsheet

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.res2.StringIds
import app.resources4.StringResourceIds
import ui.compose.screen.Shimmer

// Placeholder layout shown while recent destinations load.
@Composable
internal fun RecentDestinationContentLoading() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(StringIds.text_recent_destination),
                color = DesignColorPalette.neutral3,
                style = body2Bold
            )
            // Both texts sit in one Box, so this label overlaps the title's row and is pinned to
            // the end; the 6dp bottom padding lifts it slightly.
            Text(
                text = stringResource(StringResourceIds.title_more),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = 6.dp, bottom = 6.dp),
                color = DesignColorPalette.neutral3,
                style = body2Regular
            )
        }
        // The rounded border is only drawn around the cells and does not clip them.
        Column(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = DesignColorPalette.neutral6,
                    shape = RoundedCornerShape(8.dp)
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Max intrinsic height gives this row one bounded height taken from its tallest cell,
            // so the divider below can fill it without stretching the card.
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //1번 아이템
                Row(
                    modifier = Modifier
                        .height(IntrinsicSize.Max)
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 100dp minimum keeps the placeholder cell tall, and the spacing
                        // centers both bars vertically within it.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 100.dp)
                                .padding(start = 16.dp, top = 17.dp, end = 16.dp, bottom = 17.dp),
                            verticalArrangement = Arrangement.spacedBy(
                                4.dp,
                                alignment = Alignment.CenterVertically
                            ),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Padding comes before fillMaxWidth, so the bar is the cell's inner
                            // width minus 19dp: a 148dp inner width gives a 129dp bar.
                            Shimmer(
                                modifier = Modifier.padding(start = 1.dp, end = 18.dp).fillMaxWidth().height(14.dp)
                            )
                            // Takes 60% of the width left after padding (0.6 × 129dp ≈ 77dp), so
                            // it reads as a shorter second line.
                            Shimmer(
                                modifier = Modifier.padding(start = 1.dp, end = 18.dp).fillMaxWidth(0.6f).height(14.dp)
                            )
                        }
                    }
                    // Fills the height of its own intrinsic-height row, so the separator runs as
                    // tall as the first cell.
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = DesignColorPalette.neutral6
                    )
                }
                // Both halves take weight 1f, but the first one also holds the 1dp divider, so its
                // content is 1dp narrower.
                Column(
                    modifier = Modifier
                        .height(IntrinsicSize.Max)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 100.dp)
                            .padding(start = 16.dp, top = 17.dp, end = 16.dp, bottom = 17.dp),
                        verticalArrangement = Arrangement.spacedBy(
                            4.dp,
                            alignment = Alignment.CenterVertically
                        ),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Shimmer(
                            modifier = Modifier.padding(start = 1.dp, end = 18.dp).fillMaxWidth().height(14.dp)
                        )
                        Shimmer(
                            modifier = Modifier.padding(start = 1.dp, end = 18.dp).fillMaxWidth(0.6f).height(14.dp)
                        )
                    }
                }
            }
        }
    }
}

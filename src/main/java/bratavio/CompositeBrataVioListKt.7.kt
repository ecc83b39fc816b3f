package bratavio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import commonui.singleClickable
import compositeres.CompositeStringIds
import app.design.typography.DesignColorPalette
import designsystem.body2Regular
import designsystem.headlineBold
import electrodata.BrataVioItem.ReviewSummary
import flowlayout.FlowRow
import ui.compose.screen.HorizontalAlign
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds

/**
 * Renders the review section for a charging place: a header with title, count and a button that
 * calls onClick, then either an empty-state placeholder or the review tags as chips.
 */
@Composable
private fun ElectroReviewSummary(
    modifier: Modifier,
    summary: ReviewSummary,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This 8dp full-width band separates the section from the content above it.
        Spacer(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(color = DesignColorPalette.neutral6)
        )

        Spacer(modifier = Modifier.height(18.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 20.dp,
                    vertical = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_review),
                style = headlineBold
            )

            // weight(1f) lets the count take all remaining width, which pushes the button Surface
            // to the right edge of the row.
            Text(
                text = "${summary.reviewCount}",
                modifier = Modifier
                    .padding(
                        start = 6.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp,
                    )
                    .weight(1f),
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )

            Surface(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(40.dp)
                    .singleClickable { onClick() },
                shape = RoundedCornerShape(8.dp),
                color = DesignColorPalette.primary6,
                content = BLACK_BOX_BTN_OK
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The branch depends on reviewCount, not on reviewTags. A non-zero count with an empty
            // tag list shows no placeholder and no chips, only the spacers.
            if (summary.reviewCount == 0) {
                Spacer(modifier = Modifier.height(40.dp))

                Image(
                    painterResource(id = DrawableIds.navi_img_48_emoji_tear),
                    contentDescription = stringResource(id = CompositeStringIds.composite_content_description_review_empty)
                )

                Text(
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_review_none),
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 20.dp,
                        end = 20.dp,
                        bottom = 0.dp
                    ),
                    color = DesignColorPalette.neutral2,
                    textAlign = TextAlign.Center,
                    style = body2Regular
                )

                Spacer(modifier = Modifier.height(8.dp))
            } else {
                Spacer(modifier = Modifier.height(20.dp))

                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 5.dp,
                            vertical = 0.dp
                        ),
                    horizontalAlignment = HorizontalAlign.CENTER
                ) {
                    // The padding comes before the Surface's shape and colour in the modifier
                    // chain, so it sits outside each chip. It leaves a 6dp gap to the next chip
                    // and 8dp between wrapped lines without making the chip larger.
                    summary.reviewTags.forEach { tag ->
                        Surface(
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(
                                    start = 0.dp,
                                    top = 0.dp,
                                    end = 6.dp,
                                    bottom = 8.dp,
                                ),
                            shape = RoundedCornerShape(20.dp),
                            color = tag.backgroundColor,
                            border = BorderStroke(width = 1.dp, color = tag.borderColor),
                        ) {
                            ElectroReviewTagText(
                                item = tag
                            )
                        }
                    }
                }
            }

            // The empty state gets an extra 20dp, so it ends with 40dp below the message, while
            // the tag list ends with 20dp below the chips' own 8dp bottom padding.
            if (summary.reviewCount == 0) {
                Spacer(modifier = Modifier.height(20.dp))
            }

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

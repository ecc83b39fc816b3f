package bratavio

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TypographyKt
import app.domain.CompositePoiBrataVio
import app.navigation2.NaviVerticalStringIds
import coil.compose.rememberAsyncImagePainter
import extensions.toDateElectroReviewFormat
import poidetail.item.common.MoreButton
import poidetail.item.common.MoreButtonType
import ui.compose.screen.FlowRow

// Draws the body of one electro review, with the more button below it.
@Composable
private fun ElectroReviewContent(
    modifier: Modifier,
    review: CompositePoiBrataVio.ElectroReview,
    showMore:Boolean,
    index: Int,
    totalCount: Int,
    onMoreClick: () -> Unit,
    onImageClick: (List<String>, Int) -> Unit
) {
    Box(modifier = modifier) {
        Column(modifier = modifier) {
            // The divider is inset 20dp only above the first review. Padding comes before
            // background, so the gray color is inset too.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .padding(horizontal = if (index == 0) 20.dp else 0.dp)
                    .background(DesignColorPalette.gray_n6)
            )
            Spacer(
                modifier = Modifier
                    .height(20.dp)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        end = 20.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null name is shown as "***".
                Text(
                    text = review.name ?: "***",
                    style = TypographyKt.body1Regular,
                )
                // The car name and its separator are both skipped when there is no car name, so no
                // separator is left dangling.
                if (review.carName != null) {
                    Spacer(modifier = Modifier.width(14.dp))
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .height(12.dp)
                            .background(DesignColorPalette.neutral5)
                    )
                    Spacer(modifier = Modifier.width(14.dp))
                    // weight with fill = false lets a long car name shrink and ellipsize, so the
                    // time after it keeps its space.
                    Text(
                        modifier = Modifier.weight(1f, fill = false),
                        text = review.carName,
                        style = TypographyKt.body2Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Spacer(modifier = Modifier.width(14.dp))
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .height(12.dp)
                        .background(DesignColorPalette.neutral5)
                )
                Spacer(modifier = Modifier.width(14.dp))
                Text(
                    text = review.time.toDateElectroReviewFormat(LocalContext.current),
                    style = TypographyKt.body2Regular,
                    color = DesignColorPalette.neutral2
                )


            }

            // Each optional section brings its own top spacer, so a missing section leaves no
            // empty gap.
            if (review.content.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            end = 20.dp
                        )
                    ,
                    text = review.content,
                    style = TypographyKt.body1Regular,
                    color = DesignColorPalette.neutral2
                )
            }
            if (review.images.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                LazyRow(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Inside this lambda, index is the image position and hides the review index
                    // parameter.
                    itemsIndexed(review.images) { index, imagePath ->
                        if (imagePath.isNotEmpty()) {
                            // At most four tiles are drawn. Items past index 3 still exist in the
                            // row but draw nothing.
                            if (index <= 2) {
                                Image(
                                    modifier = Modifier
                                        .size(80.dp)
                                        .clickable {
                                            // The full list is passed, including empty paths, so
                                            // the index matches a position in review.images rather
                                            // than a visible tile.
                                            onImageClick(review.images, index)
                                        },
                                    painter = rememberAsyncImagePainter(imagePath),
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop
                                )
                            } else if (index == 3) {
                                // The fourth tile shows its own image dimmed, with a count of
                                // every image from index 3 on. For example, 7 images give "+4".
                                // Tapping it opens the viewer at index 3.
                                Box(
                                    modifier = Modifier.size(80.dp).clickable {
                                        onImageClick(review.images, index)
                                    }
                                ) {
                                    Image(
                                        modifier = Modifier.matchParentSize(),
                                        painter = rememberAsyncImagePainter(imagePath),
                                        contentDescription = null,
                                        contentScale = ContentScale.Crop
                                    )
                                    // The 0.7 black overlay keeps the white count readable over
                                    // any image.
                                    Box(
                                        modifier = Modifier
                                            .matchParentSize()
                                            .background(color = Color.Black.copy(alpha = 0.7f)),
                                    ) {}
                                    Text(
                                        text = "+${review.images.size - 3}",
                                        style = TypographyKt.title1,
                                        color = DesignColorPalette.white,
                                        modifier = Modifier.align(Alignment.Center)
                                    )
                                }

                            }
                        }
                    }
                }
            }

            if (review.reviewTags.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            end = 20.dp
                        )
                ) {
                    review.reviewTags.forEach { tag ->
                        Surface(
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(end = 4.dp, bottom = 6.dp),
                            shape = RoundedCornerShape(4.dp),
                            color = DesignColorPalette.bg2
                        ) {
                            Text(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                text = tag,
                                style = TypographyKt.caption2,
                                color = DesignColorPalette.green
                            )
                        }
                    }
                }
            }
            // The 65dp gap reserves room for the MoreButton, which is drawn over the bottom of the
            // Box instead of in the Column. This condition must match the one below, or the button
            // overlaps content or leaves an empty gap.
            if (totalCount != 0 && totalCount > index + 1 && showMore) {
                Spacer(modifier = Modifier
                    .height(65.dp)
                )
            } else {
                Spacer(modifier = Modifier
                    .height(20.dp)
                )
            }
        }

        // The button shows only when reviews remain after this one. For example, with totalCount 5
        // and index 1, the label gets 5 - (1 + 1) = 3.
        if (totalCount != 0 && totalCount > index + 1 && showMore) {
            MoreButton(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 0.dp),
                buttonType = MoreButtonType.ExpandType(stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_review_more,
                    totalCount - (index + 1)
                )),
                onClick = onMoreClick
            )
        }
    }
}

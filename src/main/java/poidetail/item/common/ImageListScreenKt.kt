/*
 * Shows a horizontally swipeable row of images, each loaded from a URL through Coil or drawn from
 * a drawable resource, with an optional page badge at the bottom centre. ImageListContent owns the
 * pager state, reports each settled page to the caller, and gives the indicator slot a 1-based
 * page number and the item count. That slot defaults to ImageListIndicator. Tapping a URL image
 * hands the caller the list of URLs and the tapped page. A preview renders one resource image
 * inside the design theme.
 */
package poidetail.item.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import colors.R.color.white1
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import vertical.common.compose.singleClickable
import resources.R.drawable
import app.design.typography.TDesignTheme
import app.design.typography.caption1Regular
import app.design.typography.neutral3

@Composable
internal fun ImageListContent(
    modifier: Modifier,
    itemModifier: Modifier,
    itemPadding: PaddingValues = PaddingValues(0.dp),
    indicator: @Composable (Modifier, Int, Int) -> Unit = { modifier, cur, total ->
        ImageListIndicator(modifier = modifier, currentPage = cur, pageCount = total)
    },
    // page container content padding
    contentPadding: PaddingValues = PaddingValues(0.dp),
    imageListItem: List<ImageListItem>,
    placeholderRes: Int = drawable.navi_no_parking,
    errorRes: Int = drawable.navi_no_parking,
    hideIndicator: Boolean,
    onPageChange: (Int) -> Unit = {},
    onImageClick: (List<String>, Int) -> Unit = { _, _ -> }
) {
    // The pager state is remembered across recompositions and starts on page 0.
    val pagerState = rememberPagerState()

    // Keyed on currentPage, the effect restarts whenever the page changes, so onPageChange also
    // fires once with 0 on first composition.
    LaunchedEffect(pagerState.currentPage) {
        onPageChange(pagerState.currentPage)
    }

    Box(
        modifier = modifier, contentAlignment = Alignment.TopStart
    ) {
        // One page per item, so the list size sets how far the user can swipe.
        HorizontalPager(
            count = imageListItem.size,
            modifier = Modifier.fillMaxSize(),
            state = pagerState,
            contentPadding = contentPadding,
            verticalAlignment = Alignment.CenterVertically
        ) { page ->
            Box(modifier = itemModifier, contentAlignment = Alignment.Center) {
                // page runs from 0 to size - 1, so indexing the list directly stays in range.
                val url = imageListItem[page]
                // Any item that is neither a Url nor a Res draws nothing inside the page box.
                if(url is ImageListItem.Url){
                    AsyncImage(
                    model = url.url,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(itemPadding)
                        .clip(
                            RoundedCornerShape(8.dp)
                        )
                        .singleClickable {
                            // The page index passed back is 0-based, so tapping the third image of
                            // five sends index 2 with all five URLs.
                            onImageClick(
                                imageListItem.map { (it as ImageListItem.Url).url }, page
                            )
                        },
                    placeholder = painterResource(placeholderRes),
                    error = painterResource(errorRes),
                    contentScale = ContentScale.Crop
                )}else if(url is ImageListItem.Res){
                    // Resource images get the same padding, clip and crop as URL images, but no
                    // click handler and no placeholder or error painter.
                    Image(
                        painter = painterResource(url.res),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(itemPadding)
                            .clip(
                                RoundedCornerShape(8.dp)
                            ),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }

        // The indicator gets currentPage + 1, so page index 2 of 5 reads as "3 / 5".
        if (!hideIndicator) {
            // pagination
            indicator(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 12.dp),
                pagerState.currentPage + 1,
                imageListItem.size
            )
        }

    }
}

@Composable
private fun ImageListIndicator(modifier: Modifier, currentPage: Int, pageCount: Int) {
    // A rounded neutral-coloured pill keeps the white caption readable over any image beneath it.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(15.dp),
        color = neutral3,
    ) {
        Text(
            text = "$currentPage / $pageCount",
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
            color = colorResource(white1),
            style = caption1Regular
        )
    }
}

@Preview
@Composable
fun PreviewImageListScreen() {
    TDesignTheme {
        // Only the required arguments are set, so the default padding, indicator and callbacks
        // apply. The single item shows "1 / 1".
        ImageListContent(
            modifier = Modifier.fillMaxSize(),
            itemModifier = Modifier.fillMaxSize(),
            imageListItem = listOf(ImageListItem.Res(drawable.navi_no_parking)),
            hideIndicator = false
        )
    }
}

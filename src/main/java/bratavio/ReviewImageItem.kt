/*
 * Draws one review thumbnail inside a lazy list, loading the image for the given index with Coil's
 * AsyncImage.
 */
package bratavio

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.di.modules2.Strings
import app.domain.CompositePoiBrataVio
import app.toast.roundRippleClickable
import coil.compose.AsyncImage

/**
 * Holds the image list and the click callback that a lazy list item needs to render and report its
 * thumbnail.
 */
private class ReviewImageItem(
    private val images: List<String>,
    private val onClick: (List<String>, Int) -> Unit,
    private val review: CompositePoiBrataVio.ElectroReview
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must fall within images; an index outside the list throws before anything is
        // drawn.
        val imageUrl = images[index]

        // The content description comes from a string resource, so it is the same for every
        // thumbnail.
        AsyncImage(
            model = imageUrl,
            contentDescription = stringResource(Strings.composite_content_description_review_image),
            modifier = Modifier
                .width(100.dp)
                .height(72.dp)
                .clip(RoundedCornerShape(4.dp))
                .roundRippleClickable(
                    onClick = { onClick(images, index) }
                ),
            contentScale = ContentScale.Crop
        )
    }
}

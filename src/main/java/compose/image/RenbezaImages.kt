/*
 * Wraps Compose foundation Image in two overloads: one draws a drawable resource through a
 * painter, and one draws an ImageBitmap with a chosen filter quality. Both pass every argument on
 * unchanged. The only default that differs from Image is colorFilter, which falls back to the
 * shared defaultTint instead of null.
 */
package compose.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.foundation.Image
import androidx.compose.ui.layout.ContentScale

/**
 * Tinting with BlendMode.Dst keeps only the destination, so the image's pixels pass through
 * unchanged. Callers who pass null skip the filter entirely.
 */
private val defaultTint =
    ColorFilter.tint(Color.Unspecified, BlendMode.Dst)

@Composable
fun RenbezaImage(
    resId: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = defaultTint
) {
    // painterResource resolves the id during composition, so resId must name a drawable resource.
    val painter = painterResource(id = resId)
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter
    )
}

@Composable
fun RenbezaImage(
    bitmap: ImageBitmap,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = defaultTint,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
) {
    Image(
        bitmap = bitmap,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    )
}

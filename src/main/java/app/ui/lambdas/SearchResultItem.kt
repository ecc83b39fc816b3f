package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.guide.DestinationButtonType
import coil.compose.AsyncImage

/**
 * The title line of a search result: the category icon when there is one, the place name, a star
 * when the place is saved and an arrow when the place has a detail page.
 */
@Composable
fun TitleRow(
    modifier: Modifier,
    isPlaceUrlAvailable: Boolean,
    icon: String?,
    name: String,
    fontSize: TextUnit = TextUnit.Unspecified,
    isBookmarked: Boolean = false,
    maxLines: Int = 2,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        if (icon != null) {
            AsyncImage(
                model = icon,
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp).size(20.dp)
            )
        }
        Text(
            text = name,
            modifier = Modifier.weight(1f, fill = false),
            style = body1Bold,
            fontSize = fontSize,
            color = DesignColorPalette.neutral1,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
        )
        if (isBookmarked) {
            Icon(
                Icons.Filled.Star,
                contentDescription = null,
                modifier = Modifier.padding(start = 4.dp).size(16.dp),
                tint = DesignColorPalette.primary1
            )
        }
        if (isPlaceUrlAvailable) {
            Icon(
                Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = DesignColorPalette.neutral3
            )
        }
    }
}

/** The title line of a search result in a list, two lines at most. */
@Composable
fun Title(
    modifier: Modifier,
    isPlaceUrlAvailable: Boolean,
    icon: String?,
    name: String,
    fontSize: TextUnit = TextUnit.Unspecified,
    isBookmarked: Boolean = false,
) = TitleRow(modifier, isPlaceUrlAvailable, icon, name, fontSize, isBookmarked)

/** The distance to a place, in one line. */
@Composable
fun DistanceText(text: String, color: Color = DesignColorPalette.neutral3) {
    Text(text = text, style = body2Regular, fontSize = 14.sp, color = color, maxLines = 1)
}

/** How many users saved a place, in one line. */
@Composable
fun SavedCountText(text: String, color: Color = DesignColorPalette.neutral3) {
    Text(text = text, style = body2Regular, fontSize = 14.sp, color = color, maxLines = 1)
}

/** The address of a place, in one line. */
@Composable
fun AddressText(modifier: Modifier, text: String?) {
    Text(
        text = text.orEmpty(),
        modifier = modifier,
        style = body2Regular,
        fontSize = 14.sp,
        color = DesignColorPalette.neutral3,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/** A 1dp vertical divider between two texts of a row; the caller gives its height and margins. */
@Composable
fun Separator(modifier: Modifier) {
    Box(
        modifier = modifier
            .width(1.dp)
            .fillMaxHeight()
            .background(DesignColorPalette.neutral5)
    )
}

/**
 * The route button of a search result: the button text of its type, white on the primary colour.
 * The caller's modifier gives its size, shape and click.
 */
@Composable
fun RouteButton(modifier: Modifier, type: DestinationButtonType = DestinationButtonType.KEYWORD) {
    Box(
        modifier = modifier.background(DesignColorPalette.primary1),
        contentAlignment = Alignment.Center
    ) {
        Text(text = type.btnText, style = body2Bold, color = DesignColorPalette.primary2, maxLines = 1)
    }
}

/*
 * Builds Compose UI for a list of trend items: a full-width "more" row, a remote thumbnail, an
 * item row and a small tag chip. TrendPoiItemContent ties these together. It hands its thumbnail
 * path to Thumbnail, draws a count badge over the image and the parking tag from TrendPoiTagView,
 * and adds a route button. The badge, tag row and route button each appear only when their
 * argument allows. The only state kept is Thumbnail's load flag, which is saved per image path and
 * decides whether the card draws a border.
 */
package home.trend.content

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.guide.DestinationButtonType
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import androidx.compose.ui.res.stringResource
import app.design.DrawableResources
import app.ui.lambdas.RouteButton
import coil.compose.AsyncImage
import compose.extension.dpToSp
import compose.extension.singleClickable
import ui.compose.screen.FlowRow

/**
 * Draws a 58dp-tall clickable row: a 1dp divider across the top, then the label and a down arrow
 * centred in the space below it.
 */
@Composable
fun MoreButton(
    name: String,
    onClick: () -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .singleClickable(onClick = { onClick() }),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = DesignColorPalette.neutral6)
        )

        // weight(1f) gives this row all the height the divider leaves (57dp of 58dp), so the label
        // and arrow centre below the divider rather than across the whole button.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = name,
                color = DesignColorPalette.neutral2,
                style = body1Regular,
                textAlign = TextAlign.Center
            )

            // The arrow is decorative (null description). The 1dp top padding lowers the 16dp icon
            // slightly so it lines up with the label.
            Image(
                painter = painterResource(id = DrawableResources.navi_ic_16_arrow_down),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 1.dp)
                    .size(16.dp)
            )
        }
    }
}

@Preview(showSystemUi = true)
@Composable
fun PreviewMoreButton() {
    TDesignTheme {
        MoreButton(name = "더보기", onClick = {})
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreviewTrendPoiContent() {
    TDesignTheme {

    }
}

/**
 * Loads the image at path into a card. The same placeholder drawable covers both loading and
 * failure, and a thin border appears only after a successful load.
 */
@Composable
fun Thumbnail(
    modifier: Modifier = Modifier,
    path: String,
    @DrawableRes placeholder: Int
) {
    // The flag is keyed on path, so a new path starts from false and cannot inherit the previous
    // image's border. rememberSaveable also keeps the flag across recreation.
    val isImageLoaded = rememberSaveable(path) {
        mutableStateOf(false)
    }
    // One painter serves as both placeholder and error image, so a failed load looks exactly like
    // one still in progress.
    val placeholderPainter = painterResource(id = placeholder)

    // With a transparent background and zero elevation, the card shows no frame of its own until
    // the 0.5dp border is turned on by a successful load.
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
        border = if (isImageLoaded.value) BorderStroke(0.5.dp, DesignColorPalette.neutral5) else null
    ) {
        AsyncImage(
            model = path,
            contentDescription = "",
            placeholder = placeholderPainter,
            error = placeholderPainter,
            onSuccess = { isImageLoaded.value = true },
            onError = { isImageLoaded.value = false },
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun TrendPoiItemContent(
    modifier: Modifier,
    name: String,
    desc: String,
    count: Int? = null,
    hasTags: Boolean,
    thumbnailPath: String? = null,
    onRouteClick: (() -> Unit)? = null
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // TopStart alignment stacks the count badge over the thumbnail's top-left corner. The
        // thumbnail's 16dp end padding stays inside this box and forms the gap before the text.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // A null thumbnailPath becomes an empty string so Thumbnail always gets a non-null
            // path. The placeholder then stands in whenever nothing loads.
            Thumbnail(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(72.dp)
                    .clip(MaterialTheme.shapes.medium),
                path = thumbnailPath ?: "",
                placeholder = DrawableIds.trend_thumbnail_placeholder
            )
            // The badge shows for any non-null count, including 0 (shown as "0"). Its 24dp square
            // has alternating 8dp and 4dp corners.
            count?.let { initCount ->
                Row(
                    modifier = Modifier
                        .size(24.dp)
                        .background(
                            color = DesignColorPalette.neutral1,
                            shape = RoundedCornerShape(
                                topStart = 8.dp,
                                topEnd = 4.dp,
                                bottomEnd = 8.dp,
                                bottomStart = 4.dp
                            )
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The explicit fontSize overrides the size that caption1Bold would otherwise
                    // supply.
                    Text(
                        text = initCount.toString(),
                        color = Color.White,
                        fontSize = dpToSp(12),
                        style = caption1Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        // weight(1f) lets the text column take only the width left after the 88dp thumbnail block
        // and, if present, the 60dp route button. Long names are therefore ellipsized instead of
        // pushing the button out.
        Column(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = name,
                style = body1Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The description may wrap to two lines before ellipsizing. The 14sp fontSize
            // overrides the size from body2Regular.
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = desc,
                color = MaterialTheme.colors.primary,
                fontSize = 14.sp,
                style = body2Regular,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // hasTags only switches the row on. Its content is always the single parking tag,
            // whatever the item's data.
            if (hasTags) {
                FlowRow(
                    modifier = Modifier.padding(top = 6.dp),
                    verticalSpacing = 4.dp,
                    singleLine = true
                ) {
                    TrendPoiTagView(
                        txt = stringResource(StringResourceIds.parking_text),
                        backgroundColor = DesignColorPalette.neutral3,
                        textColor = DesignColorPalette.neutral6,
                        icon = DrawableIds.ic_16_parking_gray,
                    )
                }
            }
        }

        // The route button is added only when a callback is given. Without one, the text column
        // expands into the freed width.
        if (onRouteClick != null) {
            RouteButton(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .width(52.dp)
                    .height(36.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clipToBounds()
                    .singleClickable(onClick = { onRouteClick() }),
                type = DestinationButtonType.KEYWORD
            )
        }
    }
}

/**
 * Draws a small chip with a 2dp corner radius: an optional icon followed by 10sp bold text, in the
 * colors the caller passes.
 */
@Composable
fun TrendPoiTagView(
    txt: String,
    backgroundColor: Color,
    textColor: Color,
    @DrawableRes icon: Int? = null
) {
    Card(
        shape = RoundedCornerShape(2.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = 2.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no icon the chip holds only the text. When present, the icon keeps a 2dp gap
            // before it.
            icon?.let {
                Image(
                    modifier = Modifier.padding(end = 2.dp),
                    painter = painterResource(id = it),
                    contentDescription = ""
                )
            }

            Text(
                modifier = Modifier,
                text = txt,
                color = textColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/*
 * Renders a distance line and a place-description line from Distance2 and PlaceDesc values.
 * PoiDetailDistance builds one annotated string, adding a smaller label before destination
 * distances, in a bold red headline style. PoiDetailPlaceDesc shows the address, a label with a
 * highlighted point-of-interest name, or nothing, and picks its colors from the dark flag.
 */
package poidetail

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.design.typography.neutral3
import app.design.typography.neutral3_dark
import app.design.typography.primary1
import app.design.typography.robotoFamily
import app.drive.common.toDistString2
import app.drive.theme.navi_red
import app.res.R
import app.toast.toTextDp
import app.toast.updateSizeToDp
import androidx.compose.material.Text

@Composable
fun PoiDetailDistance(
    modifier: Modifier = Modifier,
    distance: Distance2
) {
    val annotatedString = buildAnnotatedString {
        when (distance) {
            is Distance2.FromCurrent -> {
                // Negative distances are clamped, so -20 is passed to toDistString2 as 0.
                append(distance.distance.coerceAtLeast(0).toDistString2())
            }

            is Distance2.FromDestination -> {
                // Only the label span gets 14-size normal-weight Roboto; the number after it keeps
                // the bold headline style set on the Text.
                withStyle(
                    SpanStyle(
                        fontFamily = robotoFamily,
                        fontSize = 14.toTextDp(),
                        fontWeight = FontWeight.Normal,
                        color = navi_red

                    )
                ) {
                    // stringResource can be called here because the builder lambda runs inline
                    // within this composable; the trailing space separates the label from the
                    // number.
                    append(stringResource(R.string.search_distance_from_destination) + " ")
                }
                append(distance.distance.coerceAtLeast(0).toDistString2())

            }
        }
    }
    Text(
        text = annotatedString,
        modifier = modifier,
        style = headlineBold.updateSizeToDp().copy(color = navi_red)
    )
}

@Composable
fun PoiDetailPlaceDesc(
    modifier: Modifier,
    isDark: Boolean,
    desc: PlaceDesc
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        when (desc) {
            is PlaceDesc.Address -> {
                PoiDetailDescContent(
                    desc = desc.address,
                    dark = isDark,
                    maxLines = 1
                )
            }

            // Nothing is drawn, but the Box still applies the modifier.
            PlaceDesc.None -> {}
            is PlaceDesc.Around -> {
                val text = buildAnnotatedString {
                    append(stringResource(R.string.search_around_title))
                    append(" ")
                    // Only the name is tinted primary1; the label keeps the neutral color chosen
                    // from isDark below.
                    withStyle(
                        SpanStyle(
                            color = primary1
                        )
                    ) {
                        append(desc.poiName)
                    }
                }

                // The outer modifier is already on the Box, so the Text takes a fresh one, and
                // long names are cut to one ellipsized line.
                Text(
                    text = text,
                    modifier = Modifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body2Regular.updateSizeToDp()
                        .copy(color = if (isDark) neutral3_dark else neutral3)
                )
            }
        }
    }
}

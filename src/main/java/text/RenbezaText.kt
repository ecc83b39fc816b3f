/*
 * Renders text through Compose's Text and fits it to its width, either by shrinking the font size
 * or by replacing the middle of the text with "...". Each layout pass reports back through
 * onLayout, which writes to remembered state: the style in use, the middle-cut offset and a
 * visibility flag. Those writes trigger recomposition and another layout, so fitting settles over
 * several passes. Until a pass needs no more changes, the drawWithContent modifier skips drawing,
 * so intermediate sizes are measured but never shown. A String, an AnnotatedString and any other
 * CharSequence each get their own cut.
 */
package text

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import kotlin.math.max
import kotlin.math.min
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import unnamed.RenbezaTheme

@Composable
fun RenbezaText(
    text: CharSequence,
    modifier: Modifier = Modifier,
    autoSize: TextAutoSize? = TextAutoSize.Normal,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: (TextLayoutResult) -> Unit = { _ -> },
    style: TextStyle = LocalTextStyle.current,
    lineSpacing: LineSpacing? = null,
) {
    // Holds the style actually used for layout. onLayout may swap it for one with a different font
    // size, and a change of autoSize, fontSize or style drops that and starts again from the
    // caller's values.
    val textStyle = remember(autoSize, fontSize, style) {
        mutableStateOf(
            if (fontSize == TextUnit.Unspecified) {
                style
            } else {
                style.copy(fontSize = fontSize)
            }
        )
    }
    // A fixed line spacing sets the line height to the font size plus the spacing.
    val lineHeight = if (lineSpacing is LineSpacing.Fixed && lineHeight == TextUnit.Unspecified && textStyle.value.fontSize.isSp) {
        (textStyle.value.fontSize.value + lineSpacing.spacing.value).sp
    } else {
        lineHeight
    }

    // The text is only drawn once the layout no longer needs adjusting
    val textVisible = remember(fontSize, autoSize, style) {
        // Becomes false again whenever fitting restarts for new size settings, and only onLayout
        // sets it to true.
        mutableStateOf(false)
    }

    // Zero shows the full text, and any positive value makes textState cut the middle. It is keyed
    // on text, so new text starts uncut.
    val ellipsisOffset = remember(text) { mutableIntStateOf(0) }
    // Characters cut on each side of the midpoint, at least 3 but never more than half the length. With length 20 and offset
    // 1, the limit is 3, so [0,7) and [13,20) are kept around "...".
    val ellipsisLimit = remember(ellipsisOffset.intValue) {
        mutableIntStateOf(min(text.length / 2, max(3, ellipsisOffset.intValue)))
    }

    val length = text.length

    // Shrinks the font size (auto size) or widens the middle ellipsis until the text fits
    val onLayout: (TextLayoutResult) -> Unit = { textLayoutResult ->
        val unscaledWidth = textLayoutResult.multiParagraph.maxIntrinsicWidth
        val autoSizeOptions = autoSize as? TextAutoSize.AutoSize
        var needEllipses = textLayoutResult.hasVisualOverflow && overflow == TextOverflow.EllipsisMiddle
        val scaleToFill = textLayoutResult.size.width.toFloat() / unscaledWidth
        val adjustEllipses: () -> Unit = {
            if (ellipsisOffset.intValue > length / 2) {
                ellipsisOffset.intValue = length / 2
            } else if (scaleToFill < 1) {
                // Widens the cut by one step per layout pass while the laid-out width is below the
                // intrinsic width. Each write recomposes with a shorter string and leads to the
                // next onLayout. Offsets 1 to 3 all give the same cut because of the minimum of 3
                // in ellipsisLimit.
                ellipsisOffset.intValue = min(ellipsisOffset.intValue + 1, length / 2)
            }
        }

        if (autoSizeOptions != null) {
            // Picks the next font size. For example, a 300px intrinsic width laid out in 150px
            // gives scaleToFill 0.5, so 16sp becomes 8sp, and with minFontSize 10sp the result is
            // 10sp instead. A minimum above the current size is returned as is, which raises the
            // font.
            val minTextSize = run {
                val minTextSize = autoSizeOptions.minFontSize

                if (minTextSize == TextUnit.Unspecified || minTextSize <= textStyle.value.fontSize) {
                    if (scaleToFill < 1) {
                        val scaledSize = textStyle.value.fontSize * scaleToFill
                        if (minTextSize != TextUnit.Unspecified && minTextSize > scaledSize) {
                            minTextSize
                        } else {
                            scaledSize
                        }
                    } else {
                        // The text already fits at this size, so the size is kept and shrinking
                        // stops.
                        textStyle.value.fontSize
                    }
                } else {
                    minTextSize
                }
            }

            // A new size is written first, and the ellipsis is only considered once the size stops
            // changing, so shrinking and cutting never happen in the same pass.
            if (textStyle.value.fontSize != minTextSize) {
                textStyle.value = textStyle.value.copy(fontSize = minTextSize)
            } else if (needEllipses) {
                adjustEllipses()
            } else {
                // Nothing is left to adjust, so the text is revealed.
                textVisible.value = true
            }
        } else if (needEllipses) {
            // Without auto size, only the middle cut is adjusted. After this, the caller's
            // onTextLayout runs on every pass, including the intermediate ones made while fitting.
            adjustEllipses()
        } else {
            textVisible.value = true
        }
        onTextLayout(textLayoutResult)
    }

    // EllipsisMiddle becomes Clip so Compose adds no ellipsis of its own, and hasVisualOverflow
    // still reports whether the manual cut is enough. Any value not listed here is drawn as
    // Visible.
    val overflowBehavior = when (overflow) {
        TextOverflow.Ellipsis -> androidx.compose.ui.text.style.TextOverflow.Ellipsis
        TextOverflow.EllipsisMiddle,
        TextOverflow.Clip -> androidx.compose.ui.text.style.TextOverflow.Clip
        TextOverflow.Visible -> androidx.compose.ui.text.style.TextOverflow.Visible
        else -> androidx.compose.ui.text.style.TextOverflow.Visible
    }

    // While hidden, the text is still measured and laid out, so it keeps its space and onLayout
    // keeps running.
    val modifier1 = modifier.drawWithContent {
        if (textVisible.value) {
            drawContent()
        }
    }

    when (text) {
        is String -> {
            val textState = remember(text, ellipsisOffset.intValue) {
                derivedStateOf {
                    if (ellipsisOffset.intValue == 0) {
                        text
                    } else {
                        // Keeps the characters before length / 2 - limit and those from length / 2
                        // + limit onward. For length 5 the limit is min(2, 3) = 2, so the first
                        // part is empty and only the last character follows the "...".
                        val first = text.substring(0, length / 2 - ellipsisLimit.intValue)
                        val last = text.substring(length / 2 + ellipsisLimit.intValue)
                        first + ".".repeat(3) + last
                    }
                }
            }

            Text(
                text = textState.value,
                modifier = modifier1,
                color = color,
                fontStyle = fontStyle,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                letterSpacing = letterSpacing,
                textDecoration = textDecoration,
                textAlign = textAlign,
                lineHeight = lineHeight,
                overflow = overflowBehavior,
                softWrap = softWrap,
                maxLines = maxLines,
                onTextLayout = onLayout,
                style = textStyle.value
            )
        }
        is AnnotatedString -> {
            // Makes the same cut as the String case, but subSequence keeps the span styles that
            // fall inside each kept part. Only this branch passes inlineContent on to Text.
            val textState = remember(text, ellipsisOffset.intValue) {
                derivedStateOf {
                    if (ellipsisOffset.intValue == 0) {
                        text
                    } else {
                        val first = text.subSequence(0, length / 2 - ellipsisLimit.intValue)
                        val last = text.subSequence(length / 2 + ellipsisLimit.intValue, length)
                        first + AnnotatedString(".".repeat(3)) + last
                    }
                }
            }

            Text(
                text = textState.value,
                modifier = modifier1,
                color = color,
                fontStyle = fontStyle,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                letterSpacing = letterSpacing,
                textDecoration = textDecoration,
                textAlign = textAlign,
                lineHeight = lineHeight,
                overflow = overflowBehavior,
                softWrap = softWrap,
                maxLines = maxLines,
                inlineContent = inlineContent,
                onTextLayout = onLayout,
                style = textStyle.value
            )
        }
        else -> {
            // Any other CharSequence is cut and handed to Text as a plain String, so formatting
            // carried by the sequence itself is not rendered.
            val textState = remember(text, ellipsisOffset.intValue) {
                derivedStateOf {
                    if (ellipsisOffset.intValue == 0) {
                        text
                    } else {
                        val first = text.subSequence(0, length / 2 - ellipsisLimit.intValue).toString()
                        val last = text.subSequence(length / 2 + ellipsisLimit.intValue, text.length).toString()
                        first + ".".repeat(3) + last
                    }
                }
            }

            Text(
                text = textState.value.toString(),
                modifier = modifier1,
                color = color,
                fontStyle = fontStyle,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                letterSpacing = letterSpacing,
                textDecoration = textDecoration,
                textAlign = textAlign,
                lineHeight = lineHeight,
                overflow = overflowBehavior,
                softWrap = softWrap,
                maxLines = maxLines,
                onTextLayout = onLayout,
                style = textStyle.value
            )
        }
    }
}

/**
 * Shows auto size with no minimum, so the font can shrink by the full fill ratio.
 */
@Composable
private fun RenbezaAutoSizeTextPreview() {
    RenbezaTheme {
        RenbezaText(
            text = "Auto size text that shrinks to fit its width",
            autoSize = TextAutoSize.AutoSize(minFontSize = TextUnit.Unspecified),
            maxLines = 1
        )
    }
}

/**
 * Shows the middle cut on a single line whose text is longer than its width.
 */
@Composable
private fun RenbezaMiddleEllipsizeTextPreview() {
    RenbezaTheme {
        RenbezaText(
            text = "Middle ellipsize text that is too long to fit its width",
            overflow = TextOverflow.EllipsisMiddle,
            maxLines = 1
        )
    }
}

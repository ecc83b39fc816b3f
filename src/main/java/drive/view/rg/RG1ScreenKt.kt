/*
 * Draws a turn-guidance card with a direction icon, a distance, a scrolling name and, for
 * character themes, an optional picture, and animates it between collapsed and expanded shapes.
 * RG1Screen reads rg1ShapeType and driveTheme from RgLayoutState to work out widths, text sizes
 * and corner radii, then hands five slot lambdas to RG1Layout. RG1Layout measures the first four
 * slots itself and writes target size and offsets into snapshot state from inside measurement.
 * LaunchedEffects then drive Animatables toward those targets, and placement reads the animated
 * values. Measured sizes flow back into rgStateHolder through two callbacks, and the fifth slot is
 * overlaid at an offset published during placement.
 */
package drive.view.rg

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.toast.MarqueeText
import app.toast.fadingEdge
import app.toast.roundToPx
import app.toast.safeMaxWidth
import app.toast.safeMinMaxWidth
import app.toast.toDp
import app.toast.toTextDp
import app.toast.updateSizeToDp
import app.drive.theme.navi_white
import app.drive.theme.pretendardFamily
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.drive.theme2.DistanceFormatter
import vertical.common.compose.noRippleSingleClickable
import kotlinx.coroutines.delay
import app.guide.model.TurnType
import app.guidance.image.RgImage.Companion.rgImage
import app.tortedex.CharacterType as FriendsImageProvider
import app.navigation.model.RgInfo
import app.drive.theme2.rg1ColorModifier
import app.theme.ThemeType
import rg.model.RgUiState.Data.RG1UIModel
import kotlin.math.max

@Composable
fun RG1Screen(
    rg1UIModel: RG1UIModel,
    rgStateHolder: RgLayoutState,
    isNight: Boolean,
    onClickItem: (Int, RgInfo) -> Unit,
) {

    // Only COLLAPSE yields false. The COMPACT shapes also count as expanded, because the
    // exhaustive when blocks below list exactly these five shapes.
    val isExpandType =
        rgStateHolder.rg1ShapeType.value == Rg1ShapeType.EXPAND_ROUND_POINT_3 ||
                rgStateHolder.rg1ShapeType.value == Rg1ShapeType.EXPAND_ROUND_POINT_4 ||
                rgStateHolder.rg1ShapeType.value == Rg1ShapeType.COMPACT_ROUND_POINT_3 ||
                rgStateHolder.rg1ShapeType.value == Rg1ShapeType.COMPACT_ROUND_POINT_4

    val density = LocalDensity.current
    val context = LocalContext.current
    // Feeds animateNameOffset in RG1Layout. While it is true, name position changes animate; while
    // it is false, they snap.
    val isVisible = remember { mutableStateOf(true) }

    // Entering an expanded shape keeps isVisible true for 300 ms, which matches the 300 ms tweens
    // used elsewhere, so the name glides during the transition. After that, later name moves snap.
    // Returning to COLLAPSE restores true at once.
    LaunchedEffect(isExpandType) {
        if (!isExpandType) {
            isVisible.value = true
        } else {
            isVisible.value = true
            delay(300)
            isVisible.value = false
        }
    }

    // Becomes the card's topStart corner, so only COLLAPSE squares it off.
    val animatedRadiusStart = animateDpAsState(
        when (rgStateHolder.rg1ShapeType.value) {
            Rg1ShapeType.COLLAPSE -> 0.dp
            Rg1ShapeType.COMPACT_ROUND_POINT_3 -> 16.dp
            Rg1ShapeType.COMPACT_ROUND_POINT_4 -> 16.dp
            Rg1ShapeType.EXPAND_ROUND_POINT_3 -> 16.dp
            Rg1ShapeType.EXPAND_ROUND_POINT_4 -> 16.dp
        },
        animationSpec = tween(300), label = ""
    )

    // Becomes the bottomStart corner. It is rounded only for the ROUND_POINT_4 variants, so the _3
    // variants keep a square bottom-left corner.
    val animatedRadiusEnd = animateDpAsState(
        when (rgStateHolder.rg1ShapeType.value) {
            Rg1ShapeType.COLLAPSE -> 0.dp
            Rg1ShapeType.COMPACT_ROUND_POINT_3 -> 0.dp
            Rg1ShapeType.EXPAND_ROUND_POINT_3 -> 0.dp
            Rg1ShapeType.COMPACT_ROUND_POINT_4 -> 16.dp
            Rg1ShapeType.EXPAND_ROUND_POINT_4 -> 16.dp
        },
        animationSpec = tween(300), label = ""
    )

    val isFriendsTheme = rgStateHolder.driveTheme.value is ThemeType.Character
    val driveThemeState = rgStateHolder.driveTheme.value

    // This is null on the first composition until the effect inside provideFriendsImage runs. A
    // new random picture is chosen whenever the theme or the turn code changes.
    val friendsImage = provideFriendsImage(driveThemeState, rg1UIModel.rgInfo.rgDirection.curr.rgCode)

    // Uses the default animation spec, not the 300 ms tween used by the other transitions.
    val horizontalMarginState = animateDpAsState(
        targetValue = if (isExpandType) RG_EXPAND_MARGIN_HORIZONTAL else RG_COLLAPSE_MARGIN_HORIZONTAL,
        label = "",
    )

    val screenWidth = LocalDriveScreenSize.current.width.toDp()

    val isPortrait = LocalDriveUIMode.current.isPortrait

    // Collapsed width depends only on the theme. Expanded width depends on orientation. Example:
    // portrait with a 400dp screen gives 400dp minus twice RG_EXPAND_MARGIN_HORIZONTAL. Portrait
    // wider than 450dp, and any landscape screen, use RG_LANDSCAPE_EXPAND_WIDTH.
    val rgWidth = when (isExpandType) {
        false -> when (driveThemeState) {
            is ThemeType.ThemeTypeDefault,
            is ThemeType.NaviBlack,
            is ThemeType.Gradient,
            is ThemeType.Solid,
                -> RG_COLLAPSE_WIDTH

            is ThemeType.Character -> RG_COLLAPSE_FRIENDS_WIDTH
            is ThemeType.LowVision -> RG_COLLAPSE_LOW_VISION_WIDTH
        }

        true -> {
            if (isPortrait && screenWidth > 450.dp) {
                RG_LANDSCAPE_EXPAND_WIDTH
            } else if (isPortrait) {
                screenWidth - (RG_EXPAND_MARGIN_HORIZONTAL * 2)
            } else {
                RG_LANDSCAPE_EXPAND_WIDTH
            }
        }
    }
    // Plain Float sizes rather than sp, because RG1Distance animates the raw number and converts
    // it with toTextDp.
    val distanceTextSize = when (isExpandType) {
        true -> 36f
        false -> when (driveThemeState) {
            is ThemeType.LowVision -> 48f
            else -> 44f
        }
    }

    val isLowVision = driveThemeState is ThemeType.LowVision

    RG1Layout(
        modifier = Modifier
            .noRippleSingleClickable(intervalMillis = 0L) {
                onClickItem(0, rg1UIModel.rgInfo)
            }
            .rg1ColorModifier(
                rgStateHolder.driveTheme.value,
                {
                    // Only the two start corners follow the animated radii. topEnd and bottomEnd
                    // stay at 16dp in every shape.
                    RoundedCornerShape(
                        topStart = animatedRadiusStart.value,
                        topEnd = 16.dp,
                        bottomEnd = 16.dp,
                        bottomStart = animatedRadiusEnd.value,
                    )
                },
                isNight,
            )
            .onSizeChanged { size ->
                rgStateHolder._rg1CurHeight = size.height.toDp(density)
                // RG1Layout appends the padding after this modifier, so the recorded size includes
                // that inner padding but not the horizontal margin from the outer Box. It follows
                // the animated layout size, whereas the onSizeChanged callback further down
                // reports target sizes.
                rgStateHolder._rg1CurWidth = size.width.toDp(density)
            }
            .semantics(mergeDescendants = true) {},
        horizontalMargin = horizontalMarginState.value,
        padding = PaddingValues(
            start = 12.dp,
            top = if (isLowVision) 14.dp else 8.dp,
            bottom = if (isLowVision) 14.dp else 12.dp,
        ),
        isExpandType = isExpandType,
        maxWidth = minOf(rgWidth, screenWidth),
        gap = 8.dp,
        lineSpacing = 6.dp,
        animateNameOffset = isVisible.value,
        first = {
            RG1Image(
                modifier = Modifier
                    .semantics { contentDescription = rg1UIModel.rgInfo.name },
                isExpandType = isExpandType,
                image = rg1UIModel.rgInfo.rgDirection.curr.rgCode.rgImage().value,
                isLowVision = isLowVision,
            )
        },
        second = {
            val distanceText = DistanceFormatter.distanceToKmText(rg1UIModel.rgInfo.distance)
            RG1Distance(
                text = distanceText,
                style = TextStyle(
                    color = navi_white,
                    fontWeight = FontWeight.Bold,
                    fontFamily = pretendardFamily,
                    lineHeight = (distanceTextSize + 6).toTextDp(),
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
                fontSize = distanceTextSize,
            )
        },
        third = {
            val nameTextSize = if (driveThemeState is ThemeType.LowVision) 22f else 18f
            RG1Name(
                name = rg1UIModel.rgInfo.name,
                style = TextStyle(
                    color = navi_white,
                    fontSize = nameTextSize.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = pretendardFamily,
                    lineHeight = (nameTextSize + 6).toTextDp(),
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ).updateSizeToDp(),
            )
        },
        fourth = {
            if (isFriendsTheme && friendsImage != null) {
                // The fourth slot's width is subtracted from the name's space and is placed at the
                // card's right edge. This spacer therefore reserves room for the character picture
                // while collapsed and shrinks to 2dp when expanded.
                val spacerWidth = animateDpAsState(
                    targetValue = if (isExpandType) 2.dp else RG_FRIENDS_IMAGE_WIDTH,
                    animationSpec = tween(300),
                    label = "",
                )
                Spacer(Modifier.width(spacerWidth.value))
            } else {
                // Without a character picture, a fixed 8dp gap stays at the right edge in every
                // shape.
                Spacer(Modifier.width(8.dp))
            }
        },
        fifth = {
            if (isFriendsTheme && friendsImage != null) {
                // The fade-in waits 150 ms and lasts 150 ms, so the picture reappears during the
                // second half of the 300 ms collapse animation. The fade-out starts immediately.
                AnimatedVisibility(
                    visible = !isExpandType,
                    enter = fadeIn(
                        animationSpec = tween(durationMillis = 150, delayMillis = 150)
                    ),
                    exit = fadeOut(
                        animationSpec = tween(durationMillis = 150)
                    ),
                ) {
                    RGFriendsImage(
                        modifier = Modifier,
                        friendsImageProvider = friendsImage,
                    )
                }
            }
        },
        onSizeChanged = { size ->
            if (rgStateHolder.rg1ShapeType.value != Rg1ShapeType.EXPAND_ROUND_POINT_3 &&
                rgStateHolder.rg1ShapeType.value != Rg1ShapeType.EXPAND_ROUND_POINT_4
            ) {
                // The test excludes only the EXPAND shapes, so COMPACT shapes store into the
                // collapse fields even though isExpandType is true for them. Values are target
                // sizes: contentWidth plus horizontal padding, and contentHeight plus vertical
                // padding.
                rgStateHolder._rg1CollapseWidth = size.width.toDp(density)
                rgStateHolder._rg1CollapseHeight = size.height.toDp(density)
            } else {
                rgStateHolder._rg1ExpandWidth = size.width.toDp(density)
                rgStateHolder._rg1ExpandHeight = size.height.toDp(density)
            }
        }
    )
}

@Composable
private fun provideFriendsImage(
    driveThemeState: ThemeType,
    rgDirectionCode: TurnType,
): FriendsImageProvider? {
    // Starts null and is only filled by the effect, so callers get null for at least one
    // composition.
    var animatedFriendsImage: FriendsImageProvider? by remember { mutableStateOf(null) }

    LaunchedEffect(key1 = driveThemeState, key2 = rgDirectionCode) {
        // The when must stay exhaustive over ThemeType. Each Character subtype draws a random
        // entry from its own set each time a key changes, and every other theme clears the
        // picture.
        animatedFriendsImage = when (driveThemeState) {
            is ThemeType.Solid -> null
            is ThemeType.Gradient -> null
            is ThemeType.NaviBlack -> null
            is ThemeType.LowVision -> null
            is ThemeType.ThemeTypeDefault -> null
            is ThemeType.Character.Apeach -> FriendsImageProvider.apeachSet.random()
            is ThemeType.Character.Choonsik -> FriendsImageProvider.choonsikSet.random()
            is ThemeType.Character.Jordy -> FriendsImageProvider.jordiSet.random()
        }
    }

    return animatedFriendsImage
}

@Composable
private fun RG1Distance(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    fontSize: Float,
) {
    // Measures the text at the target size only. The Row's fixed width comes from the final size
    // and does not follow the animated font.
    val measurer = rememberTextMeasurer()
    val textFontSize = fontSize.toTextDp()
    val textLayoutResult = remember(text, textFontSize, style) {
        measurer.measure(
            text = AnnotatedString(text),
            style = style.copy(fontSize = textFontSize),
        )
    }

    // Created once with the first size. Later size changes animate over 300 ms while the Row keeps
    // its required bounds. softWrap false and visible overflow let the growing or shrinking text
    // spill past them mid-animation.
    val animatedFontSize = remember { Animatable(fontSize) }
    LaunchedEffect(fontSize) {
        animatedFontSize.animateTo(fontSize, tween(300))
    }

    // The height uses fontSize directly as dp, not toTextDp. Example: 44f gives a 44dp tall row,
    // which is what RG1Layout measures as the distance height.
    Row(
        modifier = modifier
            .requiredWidth(textLayoutResult.size.width.toDp())
            .requiredHeight(fontSize.dp)
            .graphicsLayer { },
    ) {
        Text(
            text = text,
            fontSize = animatedFontSize.value.toTextDp(),
            overflow = TextOverflow.Visible,
            softWrap = false,
            maxLines = 1,
            style = style,
        )
    }
}

@Composable
private fun RG1Image(
    modifier: Modifier,
    isExpandType: Boolean,
    image: Int,
    isLowVision: Boolean,
) {
    // The Canvas bounds jump straight to the target while the drawn vector animates. Example:
    // going from collapsed to expanded, the canvas becomes 44dp at once while the drawing shrinks
    // from 68dp, so it draws past its bounds for up to 300 ms.
    val size = if (isExpandType) 44.dp else if (isLowVision) 72.dp else 68.dp
    val animatedSize = animateDpAsState(
        targetValue = if (isExpandType) 44.dp else if (isLowVision) 72.dp else 68.dp,
        animationSpec = tween(300),
        label = "",
    )
    // image is a vector drawable resource id taken from the turn code.
    val painter = rememberVectorPainter(ImageVector.vectorResource(image))
    Canvas(
        modifier = Modifier
            .size(size)
            .then(modifier)
    ) {
        with(painter) {
            draw(Size(animatedSize.value.toPx(), animatedSize.value.toPx()))
        }
    }
}

@Composable
private fun RG1Layout(
    modifier: Modifier = Modifier,
    horizontalMargin: Dp,
    padding: PaddingValues,
    isExpandType: Boolean,
    maxWidth: Dp,
    gap: Dp,
    lineSpacing: Dp,
    animateNameOffset: Boolean,
    first: @Composable () -> Unit,
    second: @Composable () -> Unit,
    third: @Composable () -> Unit,
    fourth: @Composable () -> Unit,
    fifth: @Composable () -> Unit,
    onSizeChanged: (IntSize) -> Unit,
) {
    // Resolved with a fixed Ltr direction, so start and end padding are not swapped in
    // right-to-left layouts.
    val startPadding = padding.calculateStartPadding(LayoutDirection.Ltr).roundToPx()
    val endPadding = padding.calculateEndPadding(LayoutDirection.Ltr).roundToPx()
    val topPadding = padding.calculateTopPadding().roundToPx()
    val bottomPadding = padding.calculateBottomPadding().roundToPx()
    val gapPx = gap.roundToPx()
    val lineSpacingPx = lineSpacing.roundToPx()
    // Width available for the content inside the horizontal padding
    val contentWidth = maxWidth.roundToPx() - startPadding - endPadding

    // The measure policy writes these targets during measurement. Because they are snapshot state,
    // each new value restarts the matching effect below. Each Animatable stays null until its
    // first target arrives, and placement falls back to 0 or IntOffset.Zero until then.
    var contentHeight by remember { mutableStateOf<Int?>(null) }
    var imageOffset by remember { mutableStateOf<IntOffset?>(null) }
    var distanceOffset by remember { mutableStateOf<IntOffset?>(null) }
    var nameOffset by remember { mutableStateOf<IntOffset?>(null) }
    var widthAnimatable by remember { mutableStateOf<Animatable<Int, AnimationVector1D>?>(null) }
    var heightAnimatable by remember { mutableStateOf<Animatable<Int, AnimationVector1D>?>(null) }
    var imageOffsetAnimatable by remember { mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null) }
    var distanceOffsetAnimatable by remember { mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null) }
    var nameOffsetAnimatable by remember { mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null) }

    // contentWidth is known at composition, so this animatable is created on the first run. Later
    // width changes tween over 300 ms.
    LaunchedEffect(contentWidth) {
        val animatable = widthAnimatable
        if (animatable == null) {
            widthAnimatable = Animatable(contentWidth, Int.VectorConverter)
            return@LaunchedEffect
        }
        animatable.animateTo(contentWidth, tween(300))
    }

    // Every effect of this shape creates its Animatable at the first target without animating, so
    // the initial appearance is not animated. Only later changes tween.
    LaunchedEffect(contentHeight) {
        val height = contentHeight ?: return@LaunchedEffect
        val animatable = heightAnimatable
        if (animatable == null) {
            heightAnimatable = Animatable(height, Int.VectorConverter)
            return@LaunchedEffect
        }
        animatable.animateTo(height, tween(300))
    }

    LaunchedEffect(imageOffset) {
        val offset = imageOffset ?: return@LaunchedEffect
        val animatable = imageOffsetAnimatable
        if (animatable == null) {
            imageOffsetAnimatable = Animatable(offset, IntOffset.VectorConverter)
            return@LaunchedEffect
        }
        animatable.animateTo(offset, tween(300))
    }

    LaunchedEffect(distanceOffset) {
        val offset = distanceOffset ?: return@LaunchedEffect
        val animatable = distanceOffsetAnimatable
        if (animatable == null) {
            distanceOffsetAnimatable = Animatable(offset, IntOffset.VectorConverter)
            return@LaunchedEffect
        }
        animatable.animateTo(offset, tween(300))
    }

    // Also keyed on animateNameOffset. A change of the flag alone re-runs the effect, and while
    // the flag is false the name jumps straight to its target.
    LaunchedEffect(nameOffset, animateNameOffset) {
        val offset = nameOffset ?: return@LaunchedEffect
        val animatable = nameOffsetAnimatable
        if (animatable == null) {
            nameOffsetAnimatable = Animatable(offset, IntOffset.VectorConverter)
            return@LaunchedEffect
        }
        if (animateNameOffset) {
            animatable.animateTo(offset, tween(300))
        } else {
            animatable.snapTo(offset)
        }
    }

    Box(modifier = Modifier.padding(horizontal = horizontalMargin)) {
        // Written in the placement block and read in a later offset lambda, so the overlay is
        // repositioned during placement rather than by recomposition.
        val overlayOffset = remember { mutableStateOf(IntOffset.Zero) }

        val measurePolicy = remember(
            contentWidth,
            gapPx,
            isExpandType,
            lineSpacingPx,
            onSizeChanged,
            startPadding,
            endPadding,
            topPadding,
            bottomPadding,
        ) {
            // Reading the Animatable values inside measurement and placement makes every animation
            // frame trigger a new layout pass. That pass rewrites the same targets, so the effects
            // are not restarted.
            MultiContentMeasurePolicy { measurables, constraints ->
                val imagePlaceable = measurables[0][0].measure(constraints.safeMaxWidth(contentWidth))
                // The distance may use whatever width is left after the image and one gap.
                val distanceConstraints = constraints.safeMaxWidth(contentWidth - imagePlaceable.width - gapPx)
                val distancePlaceable = measurables[1][0].measure(distanceConstraints)
                // The spacer is measured with the parent constraints, not limited to contentWidth.
                val fourthPlaceable = measurables[3][0].measure(constraints)
                // Expanded: image, distance and name in one row; collapsed: name below distance
                val nameConstraints = if (isExpandType) {
                    // Expanded example: 376 px content, 88 px image, 16 px gaps, 120 px distance
                    // and 4 px spacer leave 376 − 88 − 16 − 120 − 16 − 4 = 132 px for the name.
                    constraints.safeMinMaxWidth(
                        contentWidth - imagePlaceable.width - gapPx - distancePlaceable.width - gapPx - fourthPlaceable.width
                    )
                } else {
                    // Collapsed example: 376 − 136 image − 16 gap − 16 spacer = 208 px. The
                    // distance width is not subtracted, because the name sits on its own line.
                    constraints.safeMinMaxWidth(contentWidth - imagePlaceable.width - gapPx - fourthPlaceable.width)
                }
                val namePlaceable = measurables[2][0].measure(nameConstraints)
                // Collapsed example: image 136 px and a stack of distance 88 + name 48 + spacing
                // 12 = 148, so the height is 148 px. Expanded takes the tallest of the three.
                contentHeight = if (isExpandType) {
                    max(max(imagePlaceable.height, distancePlaceable.height), namePlaceable.height)
                } else {
                    max(imagePlaceable.height, distancePlaceable.height + namePlaceable.height + lineSpacingPx)
                }
                // Called on every measure pass with the target size, not the animated one.
                onSizeChanged(
                    IntSize(
                        contentWidth + startPadding + endPadding,
                        contentHeight!! + topPadding + bottomPadding,
                    )
                )
                // The image is vertically centred in the target height.
                imageOffset = IntOffset(0, (contentHeight!! - imagePlaceable.height) / 2)
                distanceOffset = if (isExpandType) {
                    IntOffset(imagePlaceable.width + gapPx, (contentHeight!! - distancePlaceable.height) / 2)
                } else {
                    IntOffset(imagePlaceable.width + gapPx, 0)
                }
                // In the expanded row the name is bottom-aligned. Collapsed, it sits one line
                // spacing below the distance.
                nameOffset = if (isExpandType) {
                    IntOffset(
                        imagePlaceable.width + distancePlaceable.width + gapPx + gapPx,
                        contentHeight!! - namePlaceable.height,
                    )
                } else {
                    IntOffset(imagePlaceable.width + gapPx, distancePlaceable.height + lineSpacingPx)
                }
                // The reported layout size is the animated one, so the card grows or shrinks
                // toward the targets computed above.
                val layoutWidth = widthAnimatable?.value ?: 0
                layout(layoutWidth, heightAnimatable?.value ?: 0) {
                    imagePlaceable.place(imageOffsetAnimatable?.value ?: IntOffset.Zero)
                    distancePlaceable.place(distanceOffsetAnimatable?.value ?: IntOffset.Zero)
                    namePlaceable.place(nameOffsetAnimatable?.value ?: IntOffset.Zero)
                    // The spacer is right-aligned against the animated width, at the top.
                    val fourthX = (widthAnimatable?.value ?: 0) - fourthPlaceable.width
                    fourthPlaceable.place(fourthX, 0)
                    // The overlay Box applies the same padding before this offset, so the fifth
                    // slot's origin lands on the card's bottom edge at the spacer's left x.
                    overlayOffset.value = IntOffset(fourthX, (heightAnimatable?.value ?: 0) + bottomPadding)
                }
            }
        }

        // The caller's modifier (click, colour, size tracking) wraps the Layout, and the padding
        // is added inside it.
        Layout(
            contents = listOf(first, second, third, fourth),
            modifier = modifier.padding(padding),
            measurePolicy = measurePolicy,
        )

        // Drawn over the card and outside the Layout's measurement, so the picture never changes
        // the card's size.
        Box(
            modifier = Modifier
                .padding(padding)
                .offset { overlayOffset.value },
        ) {
            fifth()
        }
    }
}

@Composable
private fun RG1Name(
    modifier: Modifier = Modifier,
    name: String,
    style: TextStyle,
) {
    // The row's edges fade over 20dp, which softens where the scrolling name is clipped.
    Row(
        modifier = modifier.fadingEdge(20.dp, Color.Black),
        horizontalArrangement = Arrangement.Start,
    ) {
        MarqueeText(
            modifier = Modifier.fillMaxWidth(),
            gap = 10.dp,
            speed = 60f,
            text = name,
            style = style,
            color = style.color,
        )
    }

}

@Composable
private fun RGFriendsImage(
    modifier: Modifier,
    friendsImageProvider: FriendsImageProvider,
) {
    // offsetX and offsetY are per-picture nudges applied on top of the overlay position from
    // RG1Layout.
    val drawable = ImageBitmap.imageResource(friendsImageProvider.res)
    val offsetX = when (friendsImageProvider) {
        FriendsImageProvider.JORDI_2 -> 20.dp
        else -> 0.dp
    }
    val offsetY = when (friendsImageProvider) {
        FriendsImageProvider.CHOONSIK_2,
        FriendsImageProvider.CHOONSIK_4,
            -> 8.dp

        FriendsImageProvider.JORDI_1 -> 7.dp
        FriendsImageProvider.JORDI_3 -> 6.dp
        FriendsImageProvider.JORDI_4 -> 6.dp
        else -> 0.dp
    }
    // The Canvas has no size modifier, so it gets zero size and only provides an origin to draw
    // from.
    Canvas(
        modifier = modifier
            .offset {
                IntOffset(offsetX.roundToPx(), offsetY.roundToPx())
            },
    ) {
        // Draw above the offset point so the image bottom sits on it
        drawImage(image = drawable, dstOffset = IntOffset(0, -drawable.height))
    }
}

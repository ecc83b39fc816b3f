/*
 * Renders the route guidance panel. RGScreen slides the whole panel in and out from the left and,
 * only when the state holder's model is RgUiState.Data, stacks RGContent above RG2Screen.
 * RGContent fills a list: slot 0 is the current guidance (RG1Screen) and slots 1..n are the
 * previews. Long-lived snapshot flows in RGContent watch the focus index, scroll offset and
 * preview flag of RgLayoutState to send swipe and drag actions and to return to the first slot.
 * RG2Screen draws a secondary direction strip placed below RG1 by rg1CurHeight and writes its
 * measured heights back into the same RgLayoutState.
 */
package drive.view.rg

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.ThemeType
import app.drive.model.RemainDistance
import app.drive.theme.navi_white80
import app.drive.theme.pretendardFamily
import app.drive.theme2.getContentDirection
import app.drive.theme2.rg2ColorModifier
import app.guidance.image.RgImage.Companion.rgImage
import app.toast.toDp
import app.toast.toTextDp
import rg.model.RgUiState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.key
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.zIndex
import app.bottomsheet.LocalDriveUIMode
import app.drive.model.ScreenAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

val RG2_HEIGHT = 44.dp

/**
 * Draws the secondary strip: a direction icon and the remaining distance. It is hidden when
 * rg2Visible is false, and the outer Box stays empty when rg2UiModel is null.
 */
@Composable
fun RG2Screen(
    modifier: Modifier,
    rg2UiModel: RgUiState.Data.RG2UIModel?,
    rgStateHolder: RgLayoutState
) {
    // 기본 상태
    val isNight = rgStateHolder.isNight.value
    val density = LocalDensity.current
    // Only the LowVision theme counts as large, and only a large theme enlarges the icon and text
    // below.
    val isLargeTheme = rgStateHolder.driveTheme.value == ThemeType.LowVision
    // Either shape flag alone makes the strip expanded. Expanded adds start padding and keeps the
    // icon and text at their base sizes, even on the large theme.
    val isExpanded = (rgStateHolder.rg2ShapeType.value == Rg2ShapeType.SPACING) ||
            (rgStateHolder.rg1ShapeType.value == Rg1ShapeType.COMPACT_ROUND_POINT_4)

    // The outer Box is measured separately from the inner card (_rg2Height). Its height follows
    // whatever AnimatedVisibility currently lays out, so it drops once the content is removed
    // after exit.
    Box(
        modifier = modifier.onSizeChanged {
            rgStateHolder._rg2CurrentHeight = it.height.toDp(density)
        },
    ) {
        // Moves between 12 dp (RG_EXPAND_MARGIN_HORIZONTAL) and 0 dp over 300 ms whenever
        // isExpanded flips.
        val horizontalPadding by animateDpAsState(
            targetValue = if (isExpanded) RG_EXPAND_MARGIN_HORIZONTAL else 0.dp,
            animationSpec = tween(durationMillis = 300),
            label = "",
        )

        // Enters and exits by sliding vertically by its own full height from above, fading at the
        // same time. Both take 300 ms, like the padding and size animations.
        AnimatedVisibility(
            visible = rgStateHolder.rg2Visible.value,
            enter = fadeIn(animationSpec = tween(300)) + slideInVertically(animationSpec = tween(300)) { fullHeight -> -fullHeight },
            exit = fadeOut(animationSpec = tween(300)) + slideOutVertically(animationSpec = tween(300)) { fullHeight -> -fullHeight },
        ) {
            if (rg2UiModel != null) {
                val context = LocalContext.current
                // Only the bottom-end corner is rounded (16 dp), so the top and start edges stay
                // square against the content above and beside it.
                Box(
                    modifier = Modifier
                        .padding(start = horizontalPadding)
                        .clip(
                            RoundedCornerShape(
                                topEnd = 0.dp,
                                topStart = 0.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 16.dp
                            )
                        )
                        .rg2ColorModifier(rgStateHolder.driveTheme.value, isNight = isNight)
                        .onSizeChanged { size ->
                            rgStateHolder._rg2Height = size.height.toDp(density)
                        }
                        .clearAndSetSemantics {
                            // Child semantics are cleared, and screen readers get one string: the
                            // direction description, a space, the formatted remaining distance and
                            // a trailing space.
                            contentDescription = rg2UiModel.rgInfo.rgDirection.curr.rgCode.getContentDirection(context) +
                                    " " + RemainDistance.remainDistance(rg2UiModel.rgInfo.distance).value + " "
                        },
                ) { // rg2 content
                    Row(
                        modifier = Modifier
                            .padding(start = 10.dp, top = 4.dp, end = 13.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {

                        // anim image size if theme change
                        val imageSize = remember { Animatable(36f) }
                        // The Animatable always starts at 36 when first remembered, so on a large
                        // theme it animates up to 44 instead of appearing at 44. The 44 target
                        // applies only when the theme is large and the strip is not expanded.
                        LaunchedEffect(isExpanded, isLargeTheme) { // 36 -> 44 for large theme when not expanded
                            imageSize.animateTo(
                                targetValue = if (isExpanded || !isLargeTheme) 36f else 44f,
                                animationSpec = tween(300)
                            )
                        }

                        Image(
                            painter = painterResource(
                                id = (
                                    rg2UiModel.rgInfo.rgDirection.curr.rgCode
                                ).rgImage().value,
                            ),
                            contentDescription = rg2UiModel.rgInfo.rgDirection.curr.rgCode.getContentDirection(context),
                            modifier = Modifier.size(imageSize.value.dp)
                        )

                        // anim text size if theme change
                        val textSize = remember { Animatable(26f) }
                        // Same rule as the icon: 28.6 equals 26 × 1.1, used only for a large theme
                        // that is not expanded.
                        LaunchedEffect(isExpanded, isLargeTheme) { // 26 -> 28.6 (+10%) for large theme
                            textSize.animateTo(
                                targetValue = if (isExpanded || !isLargeTheme) 26f else 28.6f,
                                animationSpec = tween(300)
                            )
                        }

                        // lineHeight stays at 34 while fontSize animates between 26 and 28.6, so
                        // the text line keeps a fixed height.
                        Text(
                            text = RemainDistance.remainDistance(rg2UiModel.rgInfo.distance).value,
                            style = TextStyle(
                                color = navi_white80,
                                fontSize = textSize.value.toTextDp(),
                                lineHeight = 34.toTextDp(),
                                fontWeight = FontWeight.Bold,
                                fontFamily = pretendardFamily,
                            ),
                        )
                    }
                }
            }
        }
    }
}


/**
 * Hosts the whole guidance panel. Its content is composed only while isVisible is true and the
 * model is Data.
 */
@Composable
fun RGScreen(
    modifier: Modifier = Modifier,
    rgStateHolder: RgLayoutState,
    rgAction: (ScreenAction.RgAction) -> Unit,
) {
    Box(modifier = modifier) {
        // Enters and exits by sliding horizontally by its own full width toward the start side, in
        // 300 ms.
        AnimatedVisibility(
            visible = rgStateHolder.isVisible.value,
            exit = slideOutHorizontally(animationSpec = tween(300)) { -it },
            enter = slideInHorizontally(animationSpec = tween(300)) { -it }
        ) {
            val rgModel = rgStateHolder.uiModel.value
            // Any model other than Data leaves the visible container empty.
            when (rgModel) {
                is RgUiState.Data -> {
                    // With zIndex 1, RGContent draws above RG2Screen, so the strip passes
                    // underneath while it slides in from above.
                    RGContent(
                        modifier = Modifier.zIndex(1f),
                        uiModel = rgModel,
                        rgStateHolder = rgStateHolder,
                        rgAction = rgAction,
                    )
                    RG2Screen(
                        modifier = Modifier
                            .zIndex(0f)
                            .offset {
                                // Read inside the offset lambda, these values apply at placement
                                // time. The x value truncates rgOffset, and the y value puts the
                                // strip directly under the RG1 height held in the state holder.
                                IntOffset(
                                    rgStateHolder.rgOffset.value.toInt(),
                                    rgStateHolder.rg1CurHeight.roundToPx()
                                )
                            }
                            .graphicsLayer {
                                // Alpha is read inside the graphicsLayer block, so it is applied
                                // in the draw phase.
                                alpha = rgStateHolder.rgAlpha
                            },
                        rg2UiModel = rgModel.rg2UIModel,
                        rgStateHolder = rgStateHolder
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Lays out RG1 and the preview cards in RGList and turns focus and scroll changes of the state
 * holder into RgAction callbacks.
 */
@Composable
private fun RGContent(
    modifier: Modifier,
    uiModel: RgUiState.Data,
    rgStateHolder: RgLayoutState,
    rgAction: (ScreenAction.RgAction) -> Unit,
) {

    val isNight = rgStateHolder.isNight.value

    // These wrappers let the single LaunchedEffect(Unit) below see the latest UI mode, callback
    // and model without restarting its three flows.
    val currentUiModeState by rememberUpdatedState(LocalDriveUIMode.current)
    val uiActionState by rememberUpdatedState(rgAction)
    val uiState by rememberUpdatedState(uiModel)
    LaunchedEffect(Unit) {
        // Starting from the current index keeps the first emission of the snapshotFlow from being
        // reported. Accepted indices run 0..previews.size; with 3 previews, that is 0..3.
        var lastFocusIndex = rgStateHolder.focusItemIndex
        // Report focus changes that the user made; others only update the last known index
        snapshotFlow { rgStateHolder.focusItemIndex }
            .filter { it >= 0 && it <= uiState.previews.lastIndex + 1 }
            .filter { lastFocusIndex != it }
            .onEach { index ->
                if (rgStateHolder.byUserGesture) {
                    // Slot k ≥ 1 maps to previews[k-1] (slot 2 → previews[1]); slot 0 also maps to
                    // previews[0]. With no previews, getOrNull returns null and nothing is sent.
                    val previewIndex = if (index == 0) index else index - 1
                    uiState.previews.getOrNull(previewIndex)?.let { preview ->
                        uiActionState(
                            ScreenAction.RgAction.OnSwipe(index, preview.rgInfo)
                        )
                    }
                }
                // Updated for programmatic changes too, so a later user swipe to that same index
                // is not reported, because the filter drops equal values.
                lastFocusIndex = index
            }
            .launchIn(this)
        // Report scrolling done by the user while no animation runs
        snapshotFlow { rgStateHolder.offset }
            .filter { !rgStateHolder.isAnimating }
            .filter { rgStateHolder.byUserGesture }
            .onEach { uiActionState(ScreenAction.RgAction.OnDragging) }
            .launchIn(this)
        // Go back to the first item once previews get disabled
        snapshotFlow { rgStateHolder.isPreviewEnable }
            .filter { !it }
            .onEach { rgStateHolder.animateToFirst(currentUiModeState, false) }
            .launchIn(this)
    }

    val focusRequester = remember { FocusRequester() }

    val focusItemIndex = rgStateHolder.focusItemIndex

    // Restarts on every change of the focus index. Only a preview slot (index > 0) requests focus,
    // after a 150 ms delay; the requester is attached only to the preview whose index equals
    // focusItemIndex.
    LaunchedEffect(focusItemIndex) {
        if (rgStateHolder.focusItemIndex > 0) {
            delay(150)
            focusRequester.requestFocus()
        }
    }

    // RG1Screen is wrapped in a remembered movableContentOf so its composition state moves with it
    // instead of being recreated. The model, night flag and action are passed in as parameters on
    // each call, so the remembered lambda does not hold old values.
    val movableRG1Content = remember {
        movableContentOf<RgUiState.Data, Boolean, (ScreenAction.RgAction) -> Unit> { inModel, isNight, inAction ->
            val rg1UIModel = inModel.rg1UIModel

            RG1Screen(
                rg1UIModel = rg1UIModel,
                rgStateHolder = rgStateHolder,
                isNight = isNight,
                onClickItem = { index: Int, rgInfo ->
                    inAction(ScreenAction.RgAction.OnClick(index, rgInfo))
                }
            )
        }
    }

    // RGList gets previews.size + 1 slots: slot 0 for RG1, then one slot per preview.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
    ) {

        //PreList
        RGList(
            count = uiState.previews.size + 1,
            state = rgStateHolder,
            item = { index ->
                if (index in 0..uiModel.previews.size) {
                    // Slot 0 always shows the current guidance; every other slot is a preview
                    // shifted by one.
                    if (index == 0) {
                        movableRG1Content(uiModel, isNight, rgAction)
                    } else {
                        // key(index) ties each preview's composition to its slot position.
                        key(index) {
                            // Safe to index here: the enclosing check limits index to
                            // 1..previews.size in this branch, so index - 1 is 0..size-1.
                            val rgModel = uiState.previews[index - 1]
                            RGPreviewItemContent(
                                index = index,
                                rgStateHolder = rgStateHolder,
                                previewModel = rgModel,
                                focusRequester = focusRequester.takeIf { index == rgStateHolder.focusItemIndex },
                                onSelect =
                                    if (index == rgStateHolder.focusItemIndex) {
                                        {
                                            // Only the focused preview gets a click handler and
                                            // the focus requester; every other preview receives
                                            // null for both.
                                            rgAction(ScreenAction.RgAction.OnClick(index, it))
                                        }
                                    } else {
                                        null
                                    }
                            )
                        }
                    }
                } else {
                    // Any slot index outside 0..previews.size renders as an empty full-width
                    // Spacer.
                    Spacer(Modifier.fillMaxWidth())
                }
            }
        )
    }
}

val RG_LANDSCAPE_EXPAND_WIDTH = 336.dp
/**
 * 20 - 8 gives 12 dp, the start padding RG2Screen animates to when expanded.
 */
val RG_EXPAND_MARGIN_HORIZONTAL = (20 - 8).dp
val RG_COLLAPSE_WIDTH = 244.dp
val RG_COLLAPSE_FRIENDS_WIDTH = 262.dp
val RG_COLLAPSE_LOW_VISION_WIDTH = 270.dp
val RG_COLLAPSE_MARGIN_HORIZONTAL = 0.dp
val RG_EXPAND_HEIGHT = 70.dp
val RG_FRIENDS_IMAGE_WIDTH = 52.dp

/*
 * Renders up to three driving toasts stacked from the bottom of the drive screen, and turns each
 * DriveEvent into styled message text. ToastScreen fills three slots of ToastLayout, and each slot
 * fades its ToastContent in or out depending on whether that slot's event is EmptyEvent.
 * ToastLayout subcomposes and measures the slots, computes each slot's target offset and stores it
 * in state. A LaunchedEffect per slot then animates an Animatable toward that target, and
 * placement reads only the animated values. ToastContent gets its text from toMessage, and the
 * private helpers at the end format the time, distance and cost gaps that toMessage shows.
 */
package navi.drive.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import app.config.server.AppConfig
import app.route5.toCostStr
import app.design.typography.DesignColorPalette as DesignColors
import app.design.typography.TypographyKt
import app.toast.toDp
import app.toast.updateSizeToDp
import app.blackbox.DriveEvent
import app.drive.model.RemainDistance
import app.drive.model.RemainTime
import drive.viewmodel.StringResources
import app.route2.RouteChange2
import app.bottomsheet.LocalDriveScreenSize
import app.drive.theme.NaviColors
import app.drive.toast.ToastMessages

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Passes one slot per message of msgs to ToastLayout. The enabled flag only switches the toast
 * background between two colors in ToastContent. Each click callback receives the event that was
 * current when its slot last recomposed.
 */
@Composable
fun ToastScreen(
    msgs: ToastMessages,
    enabled: Boolean,
    onClickToast: (DriveEvent) -> Unit,
) {
    // Read once per composition. The slot lambdas below and their click handlers capture these
    // values, while ToastLayout gets the same msgs object to decide the stacking.
    val firstMsg = msgs.firstItem
    val secondMsg = msgs.secondItem
    val thirdMsg = msgs.thirdItem

    // One value serves both as the gap between stacked toasts and as the bottom margin of the
    // whole stack, so changing it moves both.
    val toastSpacing = 8f
    ToastLayout(
        modifier = Modifier
            .padding(bottom = toastSpacing.dp),
        spacing = toastSpacing.dp,
        messages = msgs,
        firstContent = {
            val visibleFirst = remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // A slot is shown whenever its event is anything other than EmptyEvent. On exit
                // the content stays composed for the 300 ms fade even though the slot's message is
                // already EmptyEvent, which is why ToastContent holds its last size in that case.
                AnimatedVisibility(
                    modifier = Modifier
                        .fillMaxWidth(),
                    visible = firstMsg != DriveEvent.EmptyEvent,
                    enter = fadeIn(
                        animationSpec = tween(300),
                        initialAlpha = if (visibleFirst.value) 1f else 0f,
                    ),
                    exit = fadeOut(
                        animationSpec = tween(300),
                    )
                ) {
                    // Runs each time the content enters composition and marks the slot as shown.
                    // From then on initialAlpha is 1f, so only the first appearance in this slot
                    // fades in from 0. Later appearances show at full opacity at once, while exits
                    // still fade over 300 ms.
                    LaunchedEffect(Unit) {
                        visibleFirst.value = true
                    }
                    // The click handler reports this slot's own event, so tapping the first toast
                    // passes firstMsg, and the other slots pass their own.
                    ToastContent(
                        modifier = Modifier.clickable { onClickToast(firstMsg) },
                        msg = firstMsg,
                        isBright = enabled,
                    )
                }
            }
        },
        secondContent = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // This is the same one-time flag as in the first slot, here remembered inside the
                // Box. It lives as long as this slot's subcomposition, so it is not reset when the
                // toast hides and reappears.
                val visibleAlpha = remember { mutableStateOf(false) }
                // Enter and exit follow the first slot: the toast is visible unless secondMsg is
                // EmptyEvent, and both fades last 300 ms.
                AnimatedVisibility(
                    modifier = Modifier
                        .fillMaxWidth(),
                    visible = secondMsg != DriveEvent.EmptyEvent,
                    enter = fadeIn(
                        animationSpec = tween(300),
                        initialAlpha = if (visibleAlpha.value) 1f else 0f,
                    ),
                    exit = fadeOut(
                        animationSpec = tween(300),
                    )
                ) {
                    LaunchedEffect(Unit) {
                        visibleAlpha.value = true
                    }
                    // isBright follows ToastScreen's enabled flag, the same for all three slots.
                    ToastContent(
                        modifier = Modifier.clickable { onClickToast(secondMsg) },
                        msg = secondMsg,
                        isBright = enabled,
                    )
                }
            }
        },
        thirdContent = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Third slot, with the same flag and fade rules as the other two; ToastLayout
                // always anchors this slot to the bottom edge.
                val visibleAlpha = remember { mutableStateOf(false) }
                AnimatedVisibility(
                    modifier = Modifier
                        .fillMaxWidth(),
                    visible = thirdMsg != DriveEvent.EmptyEvent,
                    enter = fadeIn(
                        animationSpec = tween(300),
                        initialAlpha = if (visibleAlpha.value) 1f else 0f,
                    ),
                    exit = fadeOut(
                        animationSpec = tween(300),
                    )
                ) {
                    LaunchedEffect(Unit) {
                        visibleAlpha.value = true
                    }
                    ToastContent(
                        modifier = Modifier.clickable { onClickToast(thirdMsg) },
                        msg = thirdMsg,
                        isBright = enabled,
                    )
                }
            }
        },
    )
}

/**
 * Draws one toast bubble: centered white text on a rounded background, with the color chosen by
 * isBright. The line count is capped by the event's maxLines, and overflow ends in an ellipsis.
 * The size state records the bubble's last measured pixel size so that an empty message can reuse
 * it.
 */
@Composable
internal fun ToastContent(
    modifier: Modifier,
    msg: DriveEvent,
    isBright: Boolean,
) {
    // Pixel size reported by onSizeChanged below, starting at IntSize.Zero. It includes the inner
    // padding, because that padding comes after onSizeChanged in the modifier chain.
    val size = remember { mutableStateOf(IntSize.Zero) }
    // Rebuilt on every composition from the last recorded size, with each pixel value passed
    // through toDp. It is applied only in the EmptyEvent case below.
    val sizeModifier = Modifier
        .width(size.value.width.toDp())
        .height(size.value.height.toDp())
    // An empty message keeps the last measured size
    val paddingModifier = when (msg) {
        // When the slot's event has turned into EmptyEvent during the fade-out, the bubble is
        // pinned to its previous width and height. This keeps the background from shrinking around
        // the empty text while it fades.
        DriveEvent.EmptyEvent -> {
            sizeModifier
        }
        else -> {
            // A real message is sized by its own text, and its new size is recorded for the next
            // empty frame.
            Modifier
        }
    }

    // Modifier order matters here. The caller's clickable comes first, then the optional fixed
    // size, then size tracking, then the background. The padding comes last so that it sits inside
    // the colored bubble.
    Text(
        modifier = modifier
            .then(paddingModifier)
            .onSizeChanged { size.value = it }
            .background(
                color = if (isBright) NaviColors.navi_bluegray600 else NaviColors.navi_bluegray900,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(horizontal = 20.dp, vertical = 10.dp),
        text = msg.toMessage(),
        color = NaviColors.navi_white,
        textAlign = TextAlign.Center,
        maxLines = msg.maxLines,
        overflow = TextOverflow.Ellipsis,
        style = TypographyKt.body2Regular.updateSizeToDp(),
    )
}

/**
 * Stacks three slots bottom-up inside the full incoming constraints and slides each one to its new
 * position over 300 ms. The measure step computes target offsets and writes them to state.
 * Per-slot LaunchedEffects animate Animatables toward those targets, and the placement block reads
 * the Animatables, so animation frames trigger re-placement rather than recomposing the slots.
 */
@Composable
private fun ToastLayout(
    modifier: Modifier,
    spacing: Dp,
    messages: ToastMessages,
    firstContent: @Composable () -> Unit,
    secondContent: @Composable () -> Unit,
    thirdContent: @Composable () -> Unit,
) {
    // The gap is converted to whole pixels with the current density; for example, 8.dp at density
    // 2.0 gives 16 px.
    val spacingPx = with(LocalDensity.current) { spacing.roundToPx() }
    val driveScreenSize = LocalDriveScreenSize.current
    // Every slot starts at x 0 and at a y equal to the rounded drive screen height, so the first
    // placement slides up from there. The state is keyed on driveScreenSize: when the screen size
    // changes, these targets and the Animatables below are recreated at that starting point.
    val firstOffset = remember(driveScreenSize) {
        mutableStateOf(IntOffset.Zero.copy(y = driveScreenSize.height.roundToInt()))
    }
    val secondOffset = remember(driveScreenSize) {
        mutableStateOf(IntOffset.Zero.copy(y = driveScreenSize.height.roundToInt()))
    }
    val thirdOffset = remember(driveScreenSize) {
        mutableStateOf(IntOffset.Zero.copy(y = driveScreenSize.height.roundToInt()))
    }

    // The Animatables hold the positions actually used for placement. They share their key with
    // the targets, so both reset together.
    val animFirstOffset = remember(driveScreenSize) {
        Animatable(
            initialValue = firstOffset.value,
            typeConverter = IntOffset.VectorConverter,
        )
    }
    val animSecondOffset = remember(driveScreenSize) {
        Animatable(
            initialValue = secondOffset.value,
            typeConverter = IntOffset.VectorConverter,
        )
    }
    val animThirdOffset = remember(driveScreenSize) {
        Animatable(
            initialValue = thirdOffset.value,
            typeConverter = IntOffset.VectorConverter,
        )
    }

    // Restarts whenever a target changes, which cancels the running slide and continues from the
    // current animated position. mutableStateOf compares with structural equality, so rewriting an
    // equal IntOffset during each measure leaves the key unchanged and does not restart the
    // animation.
    LaunchedEffect(firstOffset.value) {
        animFirstOffset.animateTo(firstOffset.value, animationSpec = tween(300))
    }
    LaunchedEffect(secondOffset.value) {
        animSecondOffset.animateTo(secondOffset.value, animationSpec = tween(300))
    }
    LaunchedEffect(thirdOffset.value) {
        animThirdOffset.animateTo(thirdOffset.value, animationSpec = tween(300))
    }


    // Subcomposition lets each slot be composed during layout and measured on its own.
    SubcomposeLayout(
        modifier = modifier
    ) { constraints ->
        val maxWidth = constraints.maxWidth
        // The stack is anchored to the bottom of the available height. Both maxima already exclude
        // the bottom padding set by ToastScreen, because that padding wraps this layout.
        val maxHeight = constraints.maxHeight

        // Subcompose each slot separately
        val firstPlaceable = subcompose(ToastSlot.TOAST_1, firstContent).map {
            // Each slot gets the full constraints, not the space left over after the others.
            // first() needs the slot to emit at least one node, which the Box in every ToastScreen
            // slot provides; any further nodes are ignored.
            it.measure(constraints)
        }.first()

        // The separate slot ids keep each subcomposition, and the state it remembers, tied to the
        // same slot across layouts.
        val secondPlaceable = subcompose(ToastSlot.TOAST_2, secondContent).map {
            it.measure(constraints)
        }.first()

        val thirdPlaceable = subcompose(ToastSlot.TOAST_3, thirdContent).map {
            it.measure(constraints)
        }.first()

        // Centers each slot horizontally using integer division. Because each slot's Box fills the
        // width, the result is normally 0, for example (1080 - 1080) / 2.
        val firstPlaceableX = (maxWidth - firstPlaceable.width) / 2
        val secondPlaceableX = (maxWidth - secondPlaceable.width) / 2
        val thirdPlaceableX = (maxWidth - thirdPlaceable.width) / 2

        // Stacking runs bottom-up: the third slot sits on the bottom edge, the second above it and
        // the first above both. A slot reserves space only when its message is not EmptyEvent,
        // judged from messages rather than from measured height. So a toast that has just turned
        // empty frees its place at once, and the others start sliding while it still fades out.
        // Example with maxHeight 1000, all heights 100 and 16 px spacing: third at 900, second at
        // 784, first at 668.
        var firstPlaceableY = maxHeight - firstPlaceable.height
        if (messages.secondItem != DriveEvent.EmptyEvent) {
            // Example: a non-empty second slot with height 100 and 16 px spacing lifts the first
            // slot by 116 px.
            firstPlaceableY -= secondPlaceable.height + spacingPx
        }
        if (messages.thirdItem != DriveEvent.EmptyEvent) {
            // Each non-empty lower slot adds its own height plus one gap. Empty slots add nothing,
            // not even spacing.
            firstPlaceableY -= thirdPlaceable.height + spacingPx
        }

        // With the third slot empty, the second drops to the bottom edge: 1000 - 100 = 900 in the
        // example above.
        val secondPlaceableY = if (messages.thirdItem == DriveEvent.EmptyEvent) {
            maxHeight - secondPlaceable.height
        } else {
            // Lifts the second slot above the third by the third's height plus one gap: 1000 - 100
            // - 116 = 784.
            maxHeight - secondPlaceable.height - (thirdPlaceable.height + spacingPx)
        }

        // The third slot is always placed against the bottom edge, whether or not it has a
        // message.
        val thirdPlaceableY = maxHeight - thirdPlaceable.height

        // Writing the targets here, during measurement, feeds the LaunchedEffects above. The new
        // value reaches them on the next recomposition of ToastLayout. Until the slide catches up,
        // the children are placed at the animated offsets, not at these targets.
        thirdOffset.value = IntOffset(thirdPlaceableX, thirdPlaceableY)
        secondOffset.value = IntOffset(secondPlaceableX, secondPlaceableY)
        firstOffset.value = IntOffset(firstPlaceableX, firstPlaceableY)

        // The layout claims all available space so that the bottom-anchored offsets stay valid.
        // placeRelative mirrors x in right-to-left layouts, which leaves a centered x in the same
        // place.
        layout(
            constraints.maxWidth,
            constraints.maxHeight,
        ) {
            firstPlaceable.placeRelative(animFirstOffset.value)
            // Placement order sets drawing order, so where slots overlap during a slide, a
            // later-placed slot is drawn over an earlier one.
            secondPlaceable.placeRelative(animSecondOffset.value)
            thirdPlaceable.placeRelative(animThirdOffset.value)
        }
    }
}

/**
 * Maps every DriveEvent to the AnnotatedString shown in its toast, mixing string resources, fixed
 * text and fields of the event, with highlighted parts in bold. The result is remembered per
 * event, density and context, so it is rebuilt only when one of these keys changes; the event is
 * compared with equals.
 */
@Composable
fun DriveEvent.toMessage(): AnnotatedString {
    val msg = this
    val context = LocalContext.current
    val density = LocalDensity.current

    return remember(key1 = msg, key2 = density, key3 = context) {
        // This when is an expression without an else branch, so the compiler requires a branch for
        // every DriveEvent subtype. Adding a subtype means adding its text here.
        when (msg) {
            is DriveEvent.PreferState -> {
                when (msg) {
                    is DriveEvent.PreferState.DefaultPreferState -> {
                        buildAnnotatedString {
                            append(context.getText(StringResources.toast_drive_continue_route))
                        }
                    }
                    is DriveEvent.PreferState.OptionPreferState -> {
                        buildAnnotatedString {
                            append(context.getText(StringResources.toast_drive_continue_route_no_way))
                        }
                    }
                    is DriveEvent.PreferState.PreferTitleState -> {
                        // The route title is highlighted in primary4 bold. fontSize Unspecified
                        // keeps the Text's own size, and the fixed suffix follows in the plain
                        // style.
                        buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = DesignColors.primary4,
                                    fontSize = TextUnit.Unspecified,
                                    fontWeight = FontWeight.Bold,
                                )
                            ) {
                                append(msg.title)
                            }
                            append("로 계속 안내합니다.")
                        }
                    }
                }
            }
            is DriveEvent.RouteChangeState -> {
                when (msg) {
                    is DriveEvent.RouteChangeState.DefaultRouteChangeState -> {
                        buildAnnotatedString {
                            // getString returns this resource as a plain String, unlike the
                            // getText calls used in the other branches.
                            append(context.getString(StringResources.toast_drive_new_route))
                        }
                    }
                    is DriveEvent.RouteChangeState.InfoForPreferToRecommendState -> {
                        buildAnnotatedString {
                            // The second line states the gap that matches the change type:
                            // NoChange reports timeGap, MoreShortRoute reports distanceGap and
                            // CheaperRoute reports costGap. MoreFastRoute shows only a highlighted
                            // label, with no gap.
                            when (val changeRouteInfo = msg.routeChange) {
                                is RouteChange2.NoChange -> {

                                    append("새로운 경로로 안내합니다.\n")
                                    // Only the recommendation text is bold primary4; the lead line
                                    // above it stays in the plain style.
                                    withStyle(
                                        SpanStyle(
                                            color = DesignColors.primary4,
                                            fontSize = TextUnit.Unspecified,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    ) {
                                        // With timeGap 0 the highlight reads "내비추천 : 더 빠른 경로 (시간
                                        // 동일)". With a positive gap it ends in the prefix followed
                                        // by a space, without parentheses.
                                        append("내비추천 : ${changeRouteInfo.timeGap.describeTimeGap()}")
                                    }
                                }
                                is RouteChange2.MoreShortRoute -> {
                                    append("새로운 경로로 안내합니다.\n")
                                    withStyle(
                                        SpanStyle(
                                            color = DesignColors.primary4,
                                            fontSize = TextUnit.Unspecified,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    ) {
                                        append("내비추천 : ${changeRouteInfo.distanceGap.describeDistanceGap()}")
                                    }
                                }
                                is RouteChange2.CheaperRoute -> {
                                    append("새로운 경로로 안내합니다.\n")
                                    withStyle(
                                        SpanStyle(
                                            color = DesignColors.primary4,
                                            fontSize = TextUnit.Unspecified,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    ) {
                                        append("내비추천 : ${changeRouteInfo.costGap.describeCostGap()}")
                                    }
                                }
                                is RouteChange2.MoreFastRoute -> {
                                    withStyle(
                                        SpanStyle(
                                            color = DesignColors.primary4,
                                            fontSize = TextUnit.Unspecified,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    ) {
                                        append("내비추천")
                                    }
                                    append("으로 안내합니다.")
                                }
                            }
                        }
                    }
                    is DriveEvent.RouteChangeState.InfoRouteChangeState -> {
                        buildAnnotatedString {
                            // Uses the same gap choice per change type as above, but here the
                            // highlighted gap sits mid-sentence, between a fixed lead-in line and
                            // a fixed suffix.
                            when (val changeRouteInfo = msg.routeChange) {
                                is RouteChange2.NoChange -> {
                                    append("교통상황이 변하여\n")
                                    withStyle(
                                        SpanStyle(
                                            color = DesignColors.primary4,
                                            fontSize = TextUnit.Unspecified,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    ) {
                                        // The template wraps the gap text unchanged; for example,
                                        // timeGap 0 gives "더 빠른 경로 (시간 동일)" in bold before the
                                        // suffix.
                                        append("${changeRouteInfo.timeGap.describeTimeGap()}")
                                    }
                                    append("로 안내합니다.")
                                }
                                is RouteChange2.MoreShortRoute -> {
                                    append("교통상황이 변하여\n")
                                    withStyle(
                                        SpanStyle(
                                            color = DesignColors.primary4,
                                            fontSize = TextUnit.Unspecified,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    ) {
                                        append("${changeRouteInfo.distanceGap.describeDistanceGap()}")
                                    }
                                    append("로 안내합니다.")
                                }
                                is RouteChange2.CheaperRoute -> {
                                    append("교통상황이 변하여\n")
                                    withStyle(
                                        SpanStyle(
                                            color = DesignColors.primary4,
                                            fontSize = TextUnit.Unspecified,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    ) {
                                        append("${changeRouteInfo.costGap.describeCostGap()}")
                                    }
                                    append("로 안내합니다.")
                                }
                                is RouteChange2.MoreFastRoute -> {
                                    // The cost label is computed up front but is used only when
                                    // the condition below adds it. In both cases that add it, the
                                    // label is non-null, so "null" never reaches the joined text.
                                    val costLabel = changeRouteInfo.costGap.costGapLabel()
                                    append("교통상황이 변하여 새로운 경로로 안내합니다.\n")
                                    // Collects the time and distance labels that apply, dropping
                                    // null labels (those from positive gaps), and joins them with
                                    // " · ". Because && binds tighter than ||, the cost label is
                                    // appended when costGap is negative, or when both other labels
                                    // are absent and costGap is 0. Example: timeGap 120,
                                    // distanceGap 0, costGap 0 gives only "거리 동일". With timeGap
                                    // 120, distanceGap 50 and costGap 0 it gives "요금 동일". If all
                                    // gaps are positive, the highlight is empty.
                                    val message = listOfNotNull(
                                        changeRouteInfo.timeGap.timeGapLabel(),
                                        changeRouteInfo.distanceGap.distanceGapLabel()
                                    )
                                     .let { if (it.isEmpty() && changeRouteInfo.costGap == 0 || changeRouteInfo.costGap < 0) {it + costLabel} else it}
                                     .joinToString(" · ")
                                    withStyle(
                                        SpanStyle(
                                            color = DesignColors.primary4,
                                            fontSize = TextUnit.Unspecified,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    ) {
                                        append(message)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is DriveEvent.RecommendPreferState -> {
                when (msg) {
                    is DriveEvent.RecommendPreferState.DefaultRecommendState -> {
                        buildAnnotatedString {
                            append(context.getText(StringResources.toast_drive_new_route_multi_route))
                        }
                    }
                    is DriveEvent.RecommendPreferState.PreferToRecommendState -> {
                        buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = DesignColors.primary4,
                                    fontSize = TextUnit.Unspecified,
                                    fontWeight = FontWeight.Bold,
                                )
                            ) {
                                append("내비추천")
                            }
                            append("으로 안내합니다.")
                        }
                    }
                    is DriveEvent.RecommendPreferState.RecommendToPreferState -> {
                        buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = DesignColors.primary4,
                                    fontSize = TextUnit.Unspecified,
                                    fontWeight = FontWeight.Bold,
                                )
                            ) {
                                append(msg.title)
                            }
                            append("로 안내합니다.")
                        }
                    }
                }
            }
            is DriveEvent.OutOfRangeEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_broken_away))
                }
            }
            is DriveEvent.ErrorReportEvent -> {
                buildAnnotatedString {
                    // The build flavor flag in AppConfig picks between two resources for the same
                    // event.
                    if (AppConfig.U_PLUS_FLAVOR) {
                        append(context.getText(StringResources.toast_drive_error_report_uplus))
                    } else {
                        append(context.getText(StringResources.toast_drive_error_report))
                    }
                }
            }
            is DriveEvent.ViaRemoveNewRouteEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_via_remove_route))
                }
            }
            is DriveEvent.RemainState -> {
                when (msg) {
                    is DriveEvent.RemainState.DefaultRemainState -> {
                        buildAnnotatedString {
                            // The formatted text is used only when both the remaining time and the
                            // remaining distance are present; if either is null, the plain
                            // resource is shown instead. String.format fills the resource's
                            // placeholders in order, time then distance, using the default locale.
                            if (msg.remainTime != null && msg.remainDistance != null) {
                                append(
                                    String.format(
                                        context.getText(StringResources.toast_drive_via_add_with_remain_info).toString(),
                                        RemainTime.remainDetailTime(msg.remainTime).value,
                                        RemainDistance.remainDistance(msg.remainDistance).value
                                    )
                                )
                            } else {
                                append(context.getText(StringResources.toast_drive_via_add_route))
                            }
                        }
                    }
                    is DriveEvent.RemainState.PreferRemainState -> {
                        buildAnnotatedString {
                            append("경유지가 추가되어 ")
                            withStyle(
                                SpanStyle(
                                    color = DesignColors.primary4,
                                    fontSize = TextUnit.Unspecified,
                                    fontWeight = FontWeight.Bold,
                                )
                            ) {
                                append("내비추천")
                            }
                            append("으로 안내합니다.")
                        }
                    }
                }
            }
            is DriveEvent.VoiceDownloadingEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_download_voice))
                }
            }
            is DriveEvent.VoiceSelectEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_change_voice))
                }
            }
            is DriveEvent.YugoChangeEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_yugo_change))
                }
            }
            is DriveEvent.SchoolZoneEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_school_zone))
                }
            }
            is DriveEvent.InsuranceStartEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_insurance_start))
                }
            }
            is DriveEvent.ThemeChangeFailEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_choonsik_theme_error))
                }
            }
            is DriveEvent.ThemeSettingFailEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_jordi_theme_error))
                }
            }
            is DriveEvent.ThemeDeprecatedEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_theme_deprecated_error))
                }
            }
            is DriveEvent.InsuranceOffEvent -> {
                buildAnnotatedString {
                    append(
                        context.getText(
                            if (msg.isDriveMode) {
                                StringResources.toast_drive_insurance_off_drive
                            } else {
                                StringResources.toast_drive_insurance_off_safety
                            }
                        )
                    )
                }
            }
            is DriveEvent.InsuranceMessageEvent -> {
                buildAnnotatedString {
                    // Events that carry their own text, like CustomEvent further down, are shown
                    // exactly as given.
                    append(msg.msg)
                }
            }
            is DriveEvent.ErrorEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_error))
                }
            }
            is DriveEvent.CheckInReviewErrorEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_check_in_review))
                }
            }
            is DriveEvent.GPSAbusingEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_gps_abusing))
                }
            }
            is DriveEvent.GPSFinEvent -> {
                buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = DesignColors.primary4,
                            fontSize = TextUnit.Unspecified,
                            fontWeight = FontWeight.Bold,
                        )
                    ) {
                        // The first resource is in bold primary4, and the description resource
                        // follows in the plain style.
                        append(context.getText(StringResources.toast_drive_fin_string))
                    }
                    append(context.getText(StringResources.toast_drive_fin_description))
                }
            }
            is DriveEvent.ChangeGoalEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_change_goal))
                    // This is the only branch that highlights in NaviColors.d_Navi_primary300
                    // instead of primary4. The goal address follows the resource text.
                    withStyle(
                        SpanStyle(
                            color = NaviColors.d_Navi_primary300,
                            fontSize = TextUnit.Unspecified,
                            fontWeight = FontWeight.Bold,
                        )
                    ) {
                        append(msg.goalAddress)
                    }
                }
            }
            is DriveEvent.BlackboxRecordStartEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_blackbox_start))
                }
            }
            is DriveEvent.BlackboxRecordStopEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_blackbox_stop))
                }
            }
            is DriveEvent.BlackboxRecordErrorEvent -> {
                buildAnnotatedString {
                    // msg.state fills the resource's placeholder, formatted with the default
                    // locale.
                    append(
                        String.format(
                            context.getText(StringResources.toast_drive_blackbox_error).toString(),
                            msg.state
                        )
                    )
                }
            }
            is DriveEvent.BlackboxOffEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_blackbox_stop_teltevio))
                }
            }
            is DriveEvent.DeviceVolumeOffEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_device_volume_off))
                }
            }
            is DriveEvent.RouteVolumeOffEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_route_volume_off))
                }
            }
            is DriveEvent.FinishLanteVelEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_finish_biz_drive))
                }
            }
            is DriveEvent.ChangeLanteVelEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_change_biz_drive))
                }
            }
            is DriveEvent.FailFullRouteEvent -> {
                buildAnnotatedString {
                    // Fixed text, preceded by the event's tabName.
                    append("${msg.tabName} 옵션으로 탐색할 수 없습니다.")
                }
            }
            is DriveEvent.SpeedViolationSectionEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_speed_violation_section_in_only_camera))
                }
            }
            is DriveEvent.BusLaneEnableEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_bus_lane_enable))
                }
            }
            is DriveEvent.BusLaneDisableEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_bus_lane_disable))
                }
            }
            is DriveEvent.CustomEvent -> {
                buildAnnotatedString {
                    append(msg.message)
                }
            }
            is DriveEvent.GPSFailInsuranceEvent -> {
                buildAnnotatedString {
                    append("GPS정보가 수신되지 않습니다.\n 보험은 유지됩니다.")
                }
            }
            is DriveEvent.MultiWindowEvent -> {
                buildAnnotatedString {
                    append("최적의 길안내를 위해 전체 화면 사용을 권장합니다.")
                }
            }
            is DriveEvent.SuccessRegistBeehiveEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_success_regist_goal))
                }
            }
            is DriveEvent.SuccessRemoveBeehiveEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_success_remove_goal))
                }
            }
            is DriveEvent.FailRegistBeehiveEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_fail_regist_goal))
                }
            }
            is DriveEvent.FailRemoveBeehiveEvent -> {
                buildAnnotatedString {
                    append(context.getText(StringResources.toast_drive_fail_remove_goal))
                }
            }
            is DriveEvent.CustomByAnnotateStringEvent -> {
                buildAnnotatedString { }
            }
            is DriveEvent.EmptyEvent -> {
                // An empty text for EmptyEvent; ToastContent pairs this with the last measured
                // size.
                buildAnnotatedString {
                    append("")
                }
            }
        }
    }
}

/**
 * Builds the cheaper-route highlight: a fixed prefix followed by the cost label in parentheses.
 * Example: 0 gives "더 저렴한 경로 (요금 동일)". Any positive gap gives the prefix and a trailing space,
 * with no parentheses.
 */
private fun Int.describeCostGap(): String {
    val below = this.costGapLabel()
    val formatBelow = if (below == null) "" else "($below)"
    return "더 저렴한 경로 ${formatBelow}"
}

/**
 * A negative gap means a reduction: its absolute value is formatted by toCostStr and followed by
 * the decrease word. 0 gives the same-fare label. A positive gap gives null, which callers treat
 * as nothing to show.
 */
private fun Int.costGapLabel(): String? {
    return when {
        this == 0 -> "요금 동일"
        this < 0 -> "${abs(this).toCostStr()} 감소"
        else -> null
    }
}

/**
 * Follows the same sign rule as costGapLabel, but formats the absolute distance through
 * RemainDistance.remainDistance2.
 */
private fun Int.distanceGapLabel(): String? {
    return when {
        this == 0 -> "거리 동일"
        this < 0 -> "${RemainDistance.remainDistance2(abs(this)).value} 감소"
        else -> null
    }
}

/**
 * Works like describeCostGap, but uses the faster-route prefix and timeGapLabel; for example, 0
 * gives "더 빠른 경로 (시간 동일)".
 */
private fun Int.describeTimeGap(): String {
    val below = this.timeGapLabel()
    val formatBelow = if (below == null) "" else "($below)"
    return "더 빠른 경로 ${formatBelow}"
}

/**
 * Works like describeCostGap, but uses the shorter-route prefix and distanceGapLabel; a positive
 * gap leaves only the prefix and a space.
 */
private fun Int.describeDistanceGap(): String {
    val below = this.distanceGapLabel()
    val formatBelow = if (below == null) "" else "($below)"
    return "더 짧은 경로 ${formatBelow}"
}

/**
 * Follows the same sign rule again, formatting the absolute time through
 * RemainTime.remainDetailTime, the same call the remaining-time toast uses for its time value.
 */
private fun Int.timeGapLabel(): String? {
    return when {
        this == 0 -> "시간 동일"
        this < 0 -> "${RemainTime.remainDetailTime(abs(this)).value} 감소"
        else -> null
    }
}

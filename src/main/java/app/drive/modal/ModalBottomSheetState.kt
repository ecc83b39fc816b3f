/*
 * Exposes a two-value modal sheet over a SwipeableState, which holds the real value, offset,
 * progress and velocity; most getters here just read it. Show, hide, expand and animateTo all lead
 * to the swipeable state's animateTo, while snapTo jumps without animation. Separate Compose state
 * holds the sheet's width, height and expanded height in dp. A companion Saver keeps only the
 * current value across recreation.
 */
package app.drive.modal

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import app.drive.modal.ModalBottomSheetDefaults as AnimationDefaults

/**
 * confirmStateChange is handed to the swipeable state unchanged, and the given animationSpec
 * becomes that state's spec.
 */
class ModalBottomSheetState(
    initialValue: ModalSheetValue,
    internal val animationSpec: AnimationSpec<Float> = AnimationDefaults.animationSpec,
    internal val isSkipHalfExpanded: Boolean = true,
    confirmStateChange: (ModalSheetValue) -> Boolean,
) {

    val currentValue: ModalSheetValue
        get() = swipeableState.currentValue

    val targetValue: ModalSheetValue
        get() = swipeableState.targetValue

    /**
     * With only Hidden and Expanded in ModalSheetValue, this is true exactly when the current
     * value is Expanded.
     */
    val isVisible: Boolean
        get() = currentValue != ModalSheetValue.Hidden

    val progress: Float
        get() = swipeableState.progress

    /**
     * The getters above read this property only when called, so declaring it after them is fine.
     */
    internal val swipeableState = SwipeableState(
        initialValue = initialValue,
        animationSpec = animationSpec,
        confirmStateChange = confirmStateChange,
        positionalThreshold = positionalThreshold,
    )

    internal val isAnimationRunning: Boolean
        get() = swipeableState.isAnimationRunning

    val animatingByGesture: Boolean
        get() = swipeableState.animationByGesture

    val offset: Float?
        get() = swipeableState.offset

    internal fun requireOffset(): Float = swipeableState.requireOffset()

    internal val lastVelocity: Float
        get() = swipeableState.lastVelocity


    /**
     * These start at 0.dp and are Compose state, so composables reading them recompose when they
     * are set.
     */
    var currentBottomSheetWidth by mutableStateOf(0.dp)
    var currentBottomSheetHeight by mutableStateOf(0.dp)
    var expandBottomSheetHeight by mutableStateOf(0.dp)

    internal suspend fun expand() {
        // When the swipeable state has no Expanded anchor, expand returns at once instead of
        // animating.
        if (!swipeableState.hasAnchorForValue(ModalSheetValue.Expanded)) {
            return
        }
        animateTo(ModalSheetValue.Expanded)
    }

    internal suspend fun snapTo(target: ModalSheetValue) {
        swipeableState.snapTo(target)
    }

    suspend fun show() {
        // Unlike expand, show animates to Expanded without first checking that it has an anchor.
        animateTo(ModalSheetValue.Expanded)
    }

    suspend fun hide() = animateTo(ModalSheetValue.Hidden)

    /**
     * By default this uses a 300 ms tween, not the animationSpec passed to the constructor, and
     * blocks user input while running.
     */
    suspend fun animateTo(
        target: ModalSheetValue,
        anim: AnimationSpec<Float> = tween(300),
        priority: MutatePriority = MutatePriority.PreventUserInput
    ) {
        swipeableState.animateTo(target, anim, priority)
    }

    @Deprecated(
        message = "This constructor is deprecated. " +
                "confirmStateChange has been renamed to confirmValueChange.",
        replaceWith = ReplaceWith(
            "ModalBottomSheetState(initialValue, animationSpec, confirmStateChange, false)"
        )
    )
    /**
     * This overload passes false for isSkipHalfExpanded, whereas the primary constructor defaults
     * it to true.
     */
    constructor(
        initialValue: ModalSheetValue,
        animationSpec: AnimationSpec<Float>,
        confirmStateChange: (ModalSheetValue) -> Boolean
    ) : this(
        initialValue,
        animationSpec,
        false,
        confirmStateChange,
    )

    companion object {
        // Only currentValue is saved; on restore the spec, confirm callback and skip flag come
        // from this call's arguments, and the sheet width and height are not carried over.
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmValueChange: (ModalSheetValue) -> Boolean,
            skipHalfExpanded: Boolean,
        ): Saver<ModalBottomSheetState, *> {
            return Saver(
                save = { it.currentValue },
                restore = {
                    DriveModalBottomSheetState(
                        initialValue = it,
                        animationSpec = animationSpec,
                        confirmValueChange = confirmValueChange,
                        isSkipHalfExpanded = skipHalfExpanded
                    )
                }
            )
        }

        @Deprecated(
            message = "This function is deprecated. " +
                    "confirmStateChange has been renamed to confirmValueChange.",
            replaceWith = ReplaceWith("Saver(animationSpec, confirmStateChange, skipHalfExpanded)")
        )
        // Forwards to the other Saver with confirmStateChange moved to the middle position.
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            skipHalfExpanded: Boolean,
            confirmStateChange: (ModalSheetValue) -> Boolean,
        ): Saver<ModalBottomSheetState, *> =
            Saver(animationSpec, confirmStateChange, skipHalfExpanded)
    }
}

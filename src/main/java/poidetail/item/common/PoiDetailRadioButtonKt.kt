/*
 * Draws a 20dp circular radio button on a Canvas, filled when selected and outlined when not, with
 * a white centre dot whose radius animates between 8dp and 4dp. A non-null onClick makes it
 * selectable with an unbounded ripple and enlarges its touch target through
 * minimumTouchTargetSize. A null onClick leaves a purely visual indicator with no click handling
 * or touch-target growth.
 */
package poidetail.item.common

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.ripple
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette

private val RadioSize = 24.dp
private val ContainerSize = 20.dp
/**
 * The outer circle's radius is 20dp / 2 = 10dp, so it exactly fills the required 20dp container.
 */
private val RadioRadius = ContainerSize / 2
private val StrokeWidth = 1.5.dp
private val DotSize = 8.dp
/**
 * 2dp of padding on each side of the 20dp container gives 24dp, which matches RadioSize, the
 * ripple radius.
 */
private val TouchPadding = 2.dp

@Composable
fun CompositePoiDetailRadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember {
        MutableInteractionSource()
    }
) {
    // Animates over 100ms to 4dp when selected and back to 8dp when not; the unselected 8dp dot
    // sits inside the 10dp ring without covering its stroke.
    val dotRadius by animateDpAsState(
        targetValue = if (selected) DotSize / 2 else DotSize,
        animationSpec = tween(durationMillis = 100)
    )
    // Only a clickable button gets selectable semantics with the RadioButton role; enabled=false
    // keeps those semantics but blocks clicks.
    val radioModifier = if (onClick != null) {
        Modifier.selectable(
            selected = selected,
            interactionSource = interactionSource,
            indication = ripple(
                bounded = false,
                radius = RadioSize
            ),
            enabled = enabled,
            role = Role.RadioButton,
            onClick = onClick
        )
    } else {
        Modifier
    }
    // Touch-target padding comes before selectable, so the whole enlarged area takes clicks, and
    // wrapContentSize centres the 24dp drawing within it.
    Canvas(
        modifier
            .then(
                if (onClick != null) Modifier.minimumTouchTargetSize()
                else Modifier
            )
            .then(radioModifier)
            .wrapContentSize(Alignment.Center)
            .padding(TouchPadding)
            .requiredSize(ContainerSize)
    ) {
        if (enabled) {
            val strokeWidth = StrokeWidth.toPx()
            if (selected) {
                drawCircle(color = DesignColorPalette.primary1, radius = RadioRadius.toPx())
            } else {
                drawCircle(
                    color = DesignColorPalette.neutral4,
                    radius = RadioRadius.toPx(),
                    style = Stroke(strokeWidth)
                )
            }
            // White inner dot, shrinking while the button is selected
            if (dotRadius <= DotSize) {
                drawCircle(color = Color.White, radius = dotRadius.toPx())
            }
        } else {
            // The disabled state draws one solid neutral6 disc with no dot, so selected and
            // unselected look the same.
            drawCircle(
                color = DesignColorPalette.neutral6,
                radius = RadioRadius.toPx()
            )
        }
    }
}

/**
 * Uses composed so the touch-target CompositionLocal is read where the modifier is applied;
 * inspector metadata is built only when debug inspector info is on.
 */
fun Modifier.minimumTouchTargetSize(): Modifier = composed(
    inspectorInfo = if (isDebugInspectorInfoEnabled) {
        {
            name = "minimumTouchTargetSize"
            properties["README"] =
                "Adds outer padding to measure at least 48.dp (default) " +
                    "in size to disambiguate touch interactions if the element would measure smaller"
        }
    } else {
        NoInspectorInfo
    },
    factory = {
        if (LocalMinimumTouchTargetEnforcement.current) {
            Modifier.minimumInteractiveComponentSize()
        } else {
            Modifier
        }
    }
)

/*
 * Draws a round compass button whose icon turns against a heading angle, and shows or hides it
 * with an animation. CompassScreen reads the visibility, night and low-vision flags from a
 * CompassStateHolder and passes them, with the angle as a lambda, to CompassContent.
 * CompassContent picks the size, shape, colours and icon from those flags. Low-vision mode scales
 * each dimension by 1.1.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel
import app.drive.theme.NaviColors
import app.drive.theme2.BUTTON_LOW_VISION_COLOR
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.design.typography.TDesignTheme
import drive.viewmodel.DrawableIds

@Composable
fun CompassContent(
    isNight: Boolean,
    isLowVision: Boolean,
    angle: () -> Float,
    onClick: () -> Unit
) {
    // Low-vision mode scales the 20.dp corner to 22.dp, matching the 44.dp box below.
    val shapeRound =
        if (isLowVision) RoundedCornerShape(20.dp * 1.1f)
        else RoundedCornerShape(20.dp)

    // Low vision is checked first, so it wins over night when both flags are true.
    val backgroundColor = when {
        isLowVision -> BUTTON_LOW_VISION_COLOR
        isNight -> Color(0xF2222222)
        else -> NaviColors.navi_white
    }

    // Shadow, background and border share one shape so their edges line up. A null indication on
    // clickable gives no ripple, and the semantics role marks the box as a button for
    // accessibility services.
    Box(
        modifier = Modifier
            .size(if (isLowVision) 40.dp * 1.1f else 40.dp)
            .semantics { role = Role.Button }
            .shadow(2.dp, shapeRound)
            .background(shape = shapeRound, color = backgroundColor)
            .border(
                width = 0.5.dp,
                color = NaviColors.navi_black10,
                shape = shapeRound
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Night mode and low-vision mode both use the same icon variant.
        val assetId =
            if (isNight || isLowVision) DrawableIds.ic_24_compass_n else DrawableIds.ic_24_compass
        // The image centres itself with align, so the box's TopStart alignment does not place it.
        // rotationZ is 360 minus the angle, so an angle of 45 gives 315 degrees, a 45-degree
        // counter-clockwise turn. Because angle() is read inside graphicsLayer, heading changes
        // redraw the layer without recomposing this function.
        Image(
            imageVector = ImageVector.vectorResource(id = assetId),
            contentDescription = "나침반",
            modifier = Modifier
                .size(if (isLowVision) 24.dp * 1.1f else 24.dp)
                .align(Alignment.Center)
                .graphicsLayer { rotationZ = 360 - angle() }
        )
    }
}

@Composable
fun CompassScreen(
    modifier: Modifier,
    compassStateHolder: CompassStateHolder,
    onClick: () -> Unit = {}
) {
    // visible, isNight and isLowVision are read here during composition, so a change to any of
    // them recomposes. The angle is wrapped in a lambda so that it is read only inside
    // graphicsLayer.
    AnimatedVisibility(
        visible = compassStateHolder.visible.value,
        modifier = modifier,
        enter = floatingButtonEnterAnimation,
        exit = floatingButtonExitAnimation
    ) {
        CompassContent(
            isNight = compassStateHolder.isNight.value,
            isLowVision = compassStateHolder.isLowVision.value,
            angle = { compassStateHolder.angle.value },
            onClick = onClick
        )
    }
}

@Preview(name = "기본")
@Composable
fun CompassScreenPreView1() {
    TDesignTheme {
        // Only the angle is set here. isNight and isLowVision are off, and the default drive type hides it.
        val compassStateHolder = CompassStateHolder(
            isNight = mutableStateOf(false),
            isLowVision = mutableStateOf(false),
            angle = mutableStateOf(45f),
            type = mutableStateOf(DriveUIModel.Type2.Drive.DriveDefault),
        )
        CompassScreen(modifier = Modifier, compassStateHolder = compassStateHolder)
    }
}

/**
 * isNight swaps in the dark background and the night icon variant.
 */
@Preview(name = "야간")
@Composable
fun CompassScreenPreView2() {
    TDesignTheme {
        // The section-info drive type makes it visible.
        val compassStateHolder = CompassStateHolder(
            isNight = mutableStateOf(true),
            isLowVision = mutableStateOf(false),
            angle = mutableStateOf(45f),
            type = mutableStateOf(DriveUIModel.Type2.Drive.DriveSectionInfo),
        )
        CompassScreen(modifier = Modifier, compassStateHolder = compassStateHolder)
    }
}

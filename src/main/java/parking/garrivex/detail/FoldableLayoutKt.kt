/*
 * Builds a collapsible section: a tappable header row with a title and an arrow icon flips a
 * remembered expanded flag. That flag drives two things: a 300 ms linear rotation of the icon
 * between 0 and 180 degrees, and whether the caller's content is shown through AnimatedVisibility.
 * The flag lives only inside this composable, so each instance starts expanded and has no
 * parameter for outside control.
 */
package parking.garrivex.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Bold
import app.navigation2.DrawableIds

@Composable
fun FoldableLayout(title: String, content: @Composable () -> Unit) {
    // Starts true, so the content is visible on first composition; remember keeps the flag across
    // recompositions only.
    var expanded by remember { mutableStateOf(true) }
    // Animates rather than jumps: folding turns the icon from 0 to 180 degrees, leaving it upside
    // down while collapsed.
    val angle: Float by animateFloatAsState(
        targetValue = if (expanded) 0f else 180f,
        animationSpec = tween(
            durationMillis = 300,
            easing = LinearEasing,
        ),
        label = ""
    )
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // clickable sits before padding, so the padded area is part of the tap target and the
        // background fills it too.
        Row(
            modifier = Modifier
                .background(DesignColorPalette.primary2)
                .clickable { expanded = !expanded }
                .padding(
                    horizontal = 20.dp,
                    vertical = 22.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the title all width the icon leaves, pushing the icon to the row's
            // end.
            Text(
                title,
                modifier = Modifier.weight(1f),
                style = body2Bold
            )
            Image(
                painter = painterResource(id = DrawableIds.navi_ic_16_fold),
                contentDescription = null,
                modifier = Modifier.rotate(angle)
            )
        }
        // After the exit animation finishes, the content leaves the composition until expanded
        // again.
        AnimatedVisibility(visible = expanded) {
            content()
        }
    }
}

/**
 * Shows one instance inside the design theme with a centered sample row as content.
 */
@Composable
@Preview
private fun FoldableLayoutPreview() {
    TDesignTheme {
        FoldableLayout(
            title = "헤더"
        ) {
            Row (
                modifier = Modifier.fillMaxWidth().background(Color.Cyan),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) { Text("중앙") }
        }
    }
}

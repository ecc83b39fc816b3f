/*
 * Draws a pill-shaped card holding an icon and a text label. The label fades and slides in or out
 * with enabled, so the card widens and narrows around the icon. One clickable Row carries all
 * touch and accessibility behaviour. Within it, textDirection decides which side of the label the
 * icon sits on, and any extra content is drawn after the pair.
 */
package melneno.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.design.typography.body2Bold
import app.toast.updateSizeToDp

@Composable
fun CollapsableButton(
    modifier: Modifier,
    textDirection: TextDirection = TextDirection.LTR,
    enabled: Boolean = true,
    color: Color = Color.White,
    border: BorderStroke = BorderStroke(0.5.dp, Color.Black.copy(alpha = 0.1f)),
    contentPadding: PaddingValues = PaddingValues(8.dp),
    text: String = "",
    textColor: Color = Color.Black,
    textStyle: TextStyle = body2Bold.updateSizeToDp(),
    contentDescription: String = text,
    @DrawableRes iconId: Int,
    content: @Composable () -> Unit = {},
    onClick: () -> Unit
) {

    // The 30dp corner radius with zero elevation leaves the border as the only outline of the
    // card.
    Card (
        modifier = modifier,
        shape = RoundedCornerShape(30.dp),
        backgroundColor = color,
        border = border,
        elevation = 0.dp
    ) {
        // Because clickable comes before padding, taps on the padded area also count. Clicks fire
        // whether or not enabled is true, since enabled only drives the label animation.
        Row(
            modifier = Modifier
                .clickable { onClick() }
                .clearAndSetSemantics {
                    // clearAndSetSemantics drops the children's semantics, so the Image and Text
                    // descriptions below are never announced. Screen readers see one button node
                    // with just this role and description.
                    role = Role.Button
                    this.contentDescription = contentDescription
                }
                .padding(contentPadding),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // LTR places the icon before the animated label, RTL after it
            when(textDirection){
                TextDirection.LTR -> {
                    Image(painter = painterResource(id = iconId), contentDescription = text)
                    // Enter and exit both run 500 ms and pair a fade with a horizontal size
                    // change, so the Row and card width animate together with the label.
                    AnimatedVisibility(
                        visible = enabled,
                        enter = fadeIn(tween(500)) + expandHorizontally(tween(500)),
                        exit = fadeOut(tween(500)) + shrinkHorizontally(tween(500))
                    ) {
                        Text(
                            text = text,
                            color = textColor,
                            style = textStyle
                        )
                    }
                }
                TextDirection.RTL -> {
                    AnimatedVisibility(
                        visible = enabled,
                        enter = fadeIn(tween(500)) + expandHorizontally(tween(500)),
                        exit = fadeOut(tween(500)) + shrinkHorizontally(tween(500))
                    ) {
                        Text(
                            text = text,
                            color = textColor,
                            style = textStyle
                        )
                    }
                    Image(painter = painterResource(id = iconId), contentDescription = text)
                }
            }
            // content() sits inside the clickable, semantics-cleared Row, so taps on it trigger
            // onClick and its own accessibility text is hidden. It follows the icon and label with
            // the same 4dp spacing.
            content()
        }
    }
}

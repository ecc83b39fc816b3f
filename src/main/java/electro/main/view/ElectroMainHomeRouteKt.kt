package electro.main.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Visibility
import app.design.typography.body2Regular
import app.design.typography.neutral2
import app.toast.roundRippleClickable

/**
 * Empty bookmark state: a hint text next to a stacked card illustration.
 */
@Composable
fun ElectroMainBookmarkEmpty(onClick: () -> Unit) {
    // The whole row is one click target.
    ConstraintLayout(
        modifier = Modifier
            .roundRippleClickable(true) { onClick() },
    ) {
        val (text, card, canvas) = createRefs()
        Text(
            "자주 가는곳의 상태를\n빠르게 확인해 보세요.",
            modifier = Modifier
                .constrainAs(text) {
                    // Linking top and bottom centers the text vertically against the start edge.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            color = neutral2,
            style = body2Regular,
        )
        Canvas(
            modifier = Modifier
                .size(126.dp, 62.dp)
                .constrainAs(canvas) {
                    // Linking both top and bottom to the parent centers the canvas vertically at
                    // the end edge. It uses the same 126 by 62 dp size as the card.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    visibility = Visibility.Visible
                },
        ) {
        }
        // Only visibility is set here, so the card has no position constraints and
        // ConstraintLayout places it at the parent's top-start corner.
        Card(
            modifier = Modifier
                .size(126.dp, 62.dp)
                .constrainAs(card) {
                    visibility = Visibility.Visible
                },
            shape = RoundedCornerShape(4.dp),
            border = BorderStroke(
                width = 1.dp,
                color = Color(0xFFB3C0C8),
            ),
            elevation = 0.dp,
        ) {
        }
    }
}

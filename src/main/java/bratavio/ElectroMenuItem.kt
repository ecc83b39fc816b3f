/*
 * Lays out a menu entry inside a ConstraintLayout: an icon above a label, centred in the parent,
 * with an optional count badge hanging off its top end corner. The icon-and-label column gets the
 * first reference, and the badge is constrained against that reference through
 * ConstrainBadgeTopEnd. onPositioned runs whenever the column's layout position is reported.
 */
package bratavio

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.design.typography.body2Regular
import app.design.typography.DesignColorPalette

/**
 * Menu entry with an icon and a label, plus a count badge at its top end when the count is positive.
 */
@Composable
fun ConstraintLayoutScope.ElectroMenuItem(@DrawableRes imageResource: Int, menuName: String, badgeCount: Int? = null, onPositioned: () -> Unit) {

    // Clears the scope's earlier references, so createRefs hands out fresh ones on each
    // recomposition.
    reset()

    // One reference goes to the icon-and-label column and the other to the badge.
    val (text, badge) = createRefs()

    Column(
        modifier = Modifier
            .constrainAs(text, ConstrainFillParent())
            .onGloballyPositioned { onPositioned() }
            .wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = imageResource),
            contentDescription = menuName
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = menuName,
            color = DesignColorPalette.neutral2,
            style = body2Regular
        )
    }

    // Null, zero and negative counts all hide the badge; a count of 3 shows it.
    if (badgeCount != null && badgeCount > 0) {
        // The 15dp corner radius rounds the small badge into a pill around its text.
        Surface(
            modifier = Modifier
                .constrainAs(badge, ConstrainBadgeTopEnd(text))
                .wrapContentSize(),
            color = DesignColorPalette.primary1,
            shape = RoundedCornerShape(15.dp)
        ) { ElectroBadgeText(badgeCount) }
    }
}

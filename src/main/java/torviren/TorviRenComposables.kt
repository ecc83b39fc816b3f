/*
 * Holds a composable that places one DamContent in a ConstraintLayout, filling the parent's width
 * and anchored to its start and bottom edges.
 */
package torviren

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.brisavik.navi.home.ui.alert.DamContent
import androidx.compose.ui.unit.dp

object TorviRenComposables {

    internal val damContentLayout = @Composable {
        ConstraintLayout {
            val (dam) = createRefs()

            DamContent(
                Modifier
                    .constrainAs(dam) {
                        width = Dimension.matchParent
                        // The height stays fixed at 230dp, whatever the parent's height.
                        height = Dimension.value(230.dp)

                        start.linkTo(parent.start, 0.dp)
                        bottom.linkTo(parent.bottom)
                    },
                "a"
            )
        }
    }
}

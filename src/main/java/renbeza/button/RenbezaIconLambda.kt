package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.resources2.DrawableIds

/**
 * Callable as RenbezaIconLambda() only where a RowScope receiver is in scope.
 */
object RenbezaIconLambda {
    @Composable
    operator fun RowScope.invoke() {
        // A null contentDescription makes screen readers skip this icon as decorative.
        Icon(
            painter = painterResource(DrawableIds.ic_16_fold_gray),
            contentDescription = null
        )
    }
}

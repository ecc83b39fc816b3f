/*
 * Constraint block that stretches a composable across the parent's width, keeps its wrapped height
 * and anchors only its bottom edge, so it rests against the parent's bottom.
 */
package com.brisavik.navi.home.ui.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FillWidthTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.width = Dimension.fillToConstraints
        constraintScope.height = Dimension.wrapContent
        constraintScope.start.linkTo(constraintScope.parent.start)
        constraintScope.end.linkTo(constraintScope.parent.end)
        constraintScope.bottom.linkTo(constraintScope.parent.bottom)
    }
}

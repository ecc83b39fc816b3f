/*
 * Pins the footer to the parent's bottom at full width and wrapped height; the list's bottom links
 * to it.
 */
package com.brisavik.navi.home.ui.intro.agreement

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FooterConstraint : (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.width = Dimension.matchParent
    constrainScope.height = Dimension.wrapContent
    constrainScope.bottom.linkTo(constrainScope.parent.bottom)
  }
}

/*
 * Pins the title to the parent's top at full width and wrapped height; the list's top links to it.
 */
package com.brisavik.navi.home.ui.intro.agreement

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object TitleConstraint : (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.width = Dimension.matchParent
    constrainScope.height = Dimension.wrapContent
    constrainScope.top.linkTo(constrainScope.parent.top)
  }
}

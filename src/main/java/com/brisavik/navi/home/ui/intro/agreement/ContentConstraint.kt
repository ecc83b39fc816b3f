/*
 * Constrains the agreement list to the parent's width and places it between the title's bottom and
 * the footer's top.
 */
package com.brisavik.navi.home.ui.intro.agreement

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ContentConstraint(
  private val title: ConstrainedLayoutReference,
  private val footer: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.width = Dimension.matchParent
    // Wraps its content but may shrink to fit between title and footer.
    constrainScope.height = Dimension.preferredWrapContent
    constrainScope.top.linkTo(this.title.bottom)
    constrainScope.bottom.linkTo(this.footer.top)
  }
}

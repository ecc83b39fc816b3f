/*
 * A link callback that ignores both the string and the flag.
 */
package com.brisavik.navi.home.ui.intro.agreement

internal object NoOpLinkHandler : (String, Boolean) -> Unit {
  override fun invoke(p1: String, p2: Boolean) = Unit
}

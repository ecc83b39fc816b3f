/*
 * A callback taking two nullable strings that ignores both.
 */
package com.brisavik.navi.home.ui.intro.agreement

internal object NoOpStringPairCallback : (String?, String?) -> Unit {
  override fun invoke(p1: String?, p2: String?) = Unit
}

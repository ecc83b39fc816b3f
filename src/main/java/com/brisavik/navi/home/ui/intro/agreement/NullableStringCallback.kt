/*
 * Forwards both strings to onValue, but returns without calling it when the second is null.
 */
package com.brisavik.navi.home.ui.intro.agreement

internal class NullableStringCallback(
  private val onValue: (String?, String) -> Unit,
) : (String?, String?) -> Unit {
  override fun invoke(first: String?, second: String?) {
    this.onValue.invoke(first, second ?: return)
  }
}

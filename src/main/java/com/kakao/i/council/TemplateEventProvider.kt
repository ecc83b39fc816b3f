/*
 * Wraps three callbacks so that each public method, called on a render, a close or an element
 * selection, invokes the matching function.
 */
package com.kakao.i.council

import androidx.annotation.Keep

/**
 * Callbacks for template render, close and element-selection events.
 */
@Keep
class TemplateEventProvider(
  private val onRendered: () -> Unit,
  private val onClosed: () -> Unit,
  private val onElementSelected: (
    contactId: String
  ) -> Unit
) {

  fun onRendered() = onRendered.invoke()

  fun onClosed() = onClosed.invoke()

  fun onElementSelected(contactId: String) = onElementSelected.invoke(contactId)
}

/*
 * Sets a TextView's text once at construction, with null shown as empty, and execute() undoes
 * nothing.
 */
package com.kakao.adfit.nativead

import android.widget.TextView

internal class TextBinder(
    view: TextView,
    text: String?
) : OneShotAction() {

    init {
        view.text = text ?: ""
    }

    override fun execute() {
        // no-op
    }
}

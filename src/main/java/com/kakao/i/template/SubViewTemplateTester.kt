/*
 * Keeps per-type flags in memory only; a type that was never set reads as false.
 */
package com.kakao.i.template

import androidx.annotation.Keep

@Keep
object SubViewTemplateTester {
    private val settings = mutableMapOf<String, Boolean>()

    fun isForcedSubVT(type: String) =
        settings[type] ?: false

    fun setForcedSubVT(type: String, enabled: Boolean) {
        settings[type] = enabled
    }
}

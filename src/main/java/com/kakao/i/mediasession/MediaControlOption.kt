/*
 * Kept interface with one option, which stays false unless an implementer overrides it.
 */
package com.kakao.i.mediasession

import androidx.annotation.Keep

@Keep
interface MediaControlOption {
    fun isOnStopImmediately(): Boolean = false
}

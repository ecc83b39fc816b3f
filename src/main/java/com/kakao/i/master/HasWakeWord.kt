package com.kakao.i.master

import androidx.annotation.Keep

/**
 * An item whose speech carries the wake word; AudioMaster keeps the wake word off while it plays.
 */
@Keep
interface HasWakeWord {
    val hasWakeWord: Boolean
}

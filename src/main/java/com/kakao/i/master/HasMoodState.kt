/*
 * Exposes an optional mood string, and @Keep stops shrinking from removing it.
 */
package com.kakao.i.master

import androidx.annotation.Keep

@Keep
interface HasMoodState {
    val mood: String?
}

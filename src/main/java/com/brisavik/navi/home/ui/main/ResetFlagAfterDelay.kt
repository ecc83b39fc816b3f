/*
 * Waits three seconds, then clears the flag. If the calling coroutine is cancelled during the
 * wait, the flag stays true.
 */
package com.brisavik.navi.home.ui.main

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun resetFlagAfterDelay(flag: MutableState<Boolean>) {
    delay(3000L)
    flag.value = false
}

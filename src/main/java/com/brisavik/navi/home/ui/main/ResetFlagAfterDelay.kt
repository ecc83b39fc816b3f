package com.brisavik.navi.home.ui.main

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState as q1_2

/**
 * Clears the flag after three seconds; if cancelled first, it stays set.
 */
suspend fun resetFlagAfterDelay(flag: q1_2<Boolean>) {
    delay(3000L)
    flag.value = false
}

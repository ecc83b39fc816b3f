/*
 * Blinks a see-through red overlay. A coroutine flips a remembered flag every interval
 * milliseconds. The Spacer is composed only while the flag is true, so it shows for one interval
 * and hides for the next.
 */
package app.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

@Composable
fun OverSpeedScreen(
    modifier: Modifier = Modifier,
    interval: Long = 500L
) {
    var blink = remember { mutableStateOf(false) }

    // A new interval restarts the loop, and the loop is cancelled when the composable leaves
    // composition.
    LaunchedEffect(interval) {
        while(true) {
            blink.value = !blink.value
            delay(interval)
        }
    }

    if(blink.value) {
        // Spacer has no size of its own, so the caller's modifier must give the overlay its size.
        Spacer(modifier.background(Color(0x3FFF0000)))
    }
}

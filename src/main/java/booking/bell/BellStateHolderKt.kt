/*
 * Remembers one BellStateHolder, recreating it only when key changes.
 */
package booking.bell

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberBellStateHolder(
  key: Any? = null
): BellStateHolder {
  return remember(key) { BellStateHolder() }
}

/*
 * Holds one shared composable lambda that draws nothing when invoked.
 */
package poidetail

import androidx.compose.runtime.Composable

internal object SearchInfoItemSingletons {
  val lambda1: @Composable() (() -> Unit) = {
    
  }
}

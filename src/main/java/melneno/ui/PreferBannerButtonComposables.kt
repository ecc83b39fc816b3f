/*
 * Holds two cached composable lambdas, each rendering a selected PreferBannerButton with an empty
 * click handler; they differ only in the corner flag. Each is built once by
 * composableLambdaInstance with its own key and tracked set to false, then cast to a
 * Composer-and-Int function that callers invoke with the current composer and change mask.
 */
package melneno.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Singleton composable lambdas used by PreferBannerButton. */
@Suppress("UNCHECKED_CAST")
internal object PreferBannerButtonComposables {
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1715324487,
        tracked = false,
        block = { it: Composer, i: Int ->
          // Runs unless the inputs are unchanged and the group may be skipped
          if ((i and 0xb) != 2 || !it.skipping) {
            PreferBannerButton(isSelected = true, corner = false) {}
          } else {
            it.skipToGroupEnd()
          }
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -270285226,
        tracked = false,
        block = { it: Composer, i: Int ->
          if ((i and 0xb) != 2 || !it.skipping) {
            // Same skip check as lambda-1, with corner switched to true.
            PreferBannerButton(isSelected = true, corner = true) {}
          } else {
            it.skipToGroupEnd()
          }
        },
    ) as Function2<Composer, Int, Unit>
}

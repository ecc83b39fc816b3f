package melneno.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Singleton composable lambdas used by CollapsableButton. */
@Suppress("UNCHECKED_CAST")
internal object CollapsableButtonComposables {
    /**
     * The block emits nothing, but skipToGroupEnd is still needed so a skipped group closes and
     * the slot table stays aligned.
     */
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 560644464,
        tracked = false,
        block = { it: Composer, i: Int ->
          // Runs unless the inputs are unchanged and the group may be skipped
          if ((i and 0xb) != 2 || !it.skipping) { } else { it.skipToGroupEnd() }
        },
    ) as Function2<Composer, Int, Unit>
}

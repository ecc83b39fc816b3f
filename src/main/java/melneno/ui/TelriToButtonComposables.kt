/*
 * Keeps two cached composable lambdas: one draws the right-arrow drawable from DrawableResources
 * as an Image with a Korean content description, and the other renders a selected TelriToButton
 * with a fixed label and an empty click handler. Each wraps its body in the same skip check,
 * calling skipToGroupEnd on the composer when the group can be skipped, and is cast to a
 * Composer-and-Int function after creation.
 */
package melneno.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import app.design.DrawableResources

/** Singleton composable lambdas used by TelriToButton. */
@Suppress("UNCHECKED_CAST")
internal object TelriToButtonComposables {
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1516587241,
        tracked = false,
        block = { it: Composer, i: Int ->
          // Runs unless the inputs are unchanged and the group may be skipped
          if ((i and 0xb) != 2 || !it.skipping) {
            // painterResource is itself composable, so the drawable lookup has to stay inside this
            // block rather than be hoisted out of it.
            Image(
              painter = painterResource(DrawableResources.navi_ic_16_arrow_right),
              contentDescription = "오른쪽 화살표",
            )
          } else {
            it.skipToGroupEnd()
          }
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1536091449,
        tracked = false,
        block = { it: Composer, i: Int ->
          if ((i and 0xb) != 2 || !it.skipping) {
            TelriToButton(isSelected = true, label = "외근") {}
          } else {
            it.skipToGroupEnd()
          }
        },
    ) as Function2<Composer, Int, Unit>
}

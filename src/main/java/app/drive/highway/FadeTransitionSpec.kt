/*
 * Picks the AnimatedContent transition for a Boolean target; in both cases the fade-in delay
 * equals the fade-out length, so the new content starts appearing exactly when the old one is
 * gone.
 */
package app.drive.highway

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith

internal class FadeTransitionSpec(
  private val isFast: Boolean
) : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
  override fun invoke(animatedContentScope: AnimatedContentTransitionScope<Boolean>): ContentTransform =
    if (isFast) {
      // Fast: out runs 0–150 ms, in runs 150–300 ms.
      fadeIn(tween(durationMillis = 150, delayMillis = 150))
        .togetherWith(fadeOut(tween(durationMillis = 150, delayMillis = 0)))
    } else {
      // Otherwise: out runs 0–100 ms, in runs 100–300 ms, so the total length is the same.
      fadeIn(tween(durationMillis = 200, delayMillis = 100))
        .togetherWith(fadeOut(tween(durationMillis = 100, delayMillis = 0)))
    }
}

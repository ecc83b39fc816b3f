/*
 * Builds the content transform for an AnimatedContent keyed by a Boolean. New content fades in and
 * slides up from one full height below, while old content fades out and slides up off the top.
 * Both run together over 300 ms.
 */
package app.carowner.banner

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically

internal object SlideInOutTransition : Function1<AnimatedContentTransitionScope<Boolean>, ContentTransform> {
    /**
     * The scope is never read, so both Boolean directions animate the same way. For example, 120
     * px content enters from y=+120 and leaves toward y=−120.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform {
        return (fadeIn(tween(300)) + slideInVertically(
            tween(300),
            initialOffsetY = IntIdentityMapperAlt
        )) togetherWith (fadeOut(tween(300)) + slideOutVertically(
            tween(300),
            targetOffsetY = IntNegateMapperAlt
        ))
    }
}

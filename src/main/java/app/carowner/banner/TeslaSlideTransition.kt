/*
 * Returns the transform for a Boolean-keyed AnimatedContent. Entering content fades in while
 * sliding up from one full height below, and leaving content fades out while moving up by its own
 * height. Both animations last 300 ms and run together.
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

internal object TeslaSlideTransition : Function1<AnimatedContentTransitionScope<Boolean>, ContentTransform> {
    /**
     * The scope is not read, so both Boolean directions use the same transform. For example, 80 px
     * content starts at y=+80 and exits to y=−80.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform {
        return (fadeIn(tween(300)) + slideInVertically(
            tween(300),
            initialOffsetY = IntIdentityMapper
        )) togetherWith (fadeOut(tween(300)) + slideOutVertically(
            tween(300),
            targetOffsetY = IntNegateMapper
        ))
    }
}

/*
 * Suspends while the portrait scroll state animates to the given item index.
 */
package app.route.result

internal suspend fun scrollPortraitToItem(
    flipAnimator: FlipAnimator,
    index: Int
) = flipAnimator.portraitScrollState.animateScrollToItem(index)

/*
 * Suspends while the landscape scroll state animates to the given item index.
 */
package app.route.result

internal suspend fun scrollLandscapeToItem(
    flipAnimator: FlipAnimator,
    index: Int
) = flipAnimator.landscapeScrollState.animateScrollToItem(index)

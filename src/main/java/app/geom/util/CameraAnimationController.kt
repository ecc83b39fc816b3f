/*
 * Holds a coroutine dispatcher, the current animation job and an optional completion callback.
 */
package app.geom.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

abstract class CameraAnimationController(
    val dispatcher: CoroutineDispatcher
) {
    @Volatile
    var animationJob: Job? = null
    var onComplete: (() -> Unit)? = null

}

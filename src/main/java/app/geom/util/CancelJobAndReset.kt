/*
 * Cancels a job, waits for it to finish, then clears the owner's animation job.
 */
package app.geom.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

class CancelJobAndReset(
    private val job: Job,
    private val owner: CameraAnimationController
) {
    suspend fun run() {
        job.cancelAndJoin()
        owner.animationJob = null
    }
}

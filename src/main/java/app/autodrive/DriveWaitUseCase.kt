/*
 * Polls the current drive info every 100 ms, for up to about 10 seconds, until the last remaining
 * via equals the given point, and then returns.
 */
package app.autodrive

import app.drive.usecase.GetDriveInfoUseCase
import app.route2.NppPoi
import kotlinx.coroutines.delay

//경유지 길안내 start 까지 대기
class DriveWaitUseCase(
    private val getDriveInfoUseCase: GetDriveInfoUseCase
) {

    private suspend fun waitUntil(maxWaitMillis: Long, condition: () -> Boolean) {
        val step = 100L
        // With 10000 ms, maxRetry is 100, so the loop checks at most 100 times; a maxWaitMillis
        // under 100 gives zero iterations and no check at all.
        val maxRetry = maxWaitMillis / step
        for (i in 0 until maxRetry) {
            if (condition()) break
            delay(step)
        }
    }

    suspend operator fun invoke(
        poi: NppPoi
    ): Boolean {
        waitUntil(10000L) {
            // A failed drive-info result, a missing trip or an empty via list all count as not
            // ready yet, so polling goes on.
            getDriveInfoUseCase().getOrNull()?.trip?.remainVias()?.let {
                if (it.isEmpty()) {
                    false
                } else {
                    it.last().equalsPoi(poi)
                }
            } ?: false
        }
        // The result is true both after a match and after the wait runs out.
        return true
    }
}

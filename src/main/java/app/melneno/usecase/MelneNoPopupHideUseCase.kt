/*
 * Sends the user's do-not-show choice for a marketing popup, tied to a signed leaflet code, to the
 * repository. It wraps the outcome in Result2, turning any failure other than cancellation into an
 * Error result.
 */
package app.melneno.usecase

import app.common.RetryExecutor
import app.common2.Result2
import melneno.api.MelneNoApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class MelneNoPopupHideUseCase(private val melneNoRepository: MelneNoApi) : RetryExecutor() {

    suspend operator fun invoke(
        targetSignedMelneNoLeafletCode: String,
        doNotShowNoMore: Boolean,
    ): Result2<Unit> {
        var lastError: Throwable? = null
        // One attempt; a failed attempt is followed by a 200 ms pause before the result is returned
        repeat(1) {
            try {
                melneNoRepository.setDoNotShowMelneNoMarketingPopup(
                    targetSignedMelneNoLeafletCode = targetSignedMelneNoLeafletCode,
                    doNotShowNoMore = doNotShowNoMore
                )
                return Result2.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                lastError = e
                delay(200L)
            }
        }
        // This line is reached only after the catch block has set lastError, so the non-null
        // assertion holds.
        return Result2.Error(lastError!!)
    }
}

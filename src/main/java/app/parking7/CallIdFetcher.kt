/*
 * Looks up a Pick for a token by passing the repository call to the inherited executeWithRetry.
 */
package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import parking3.Pick
import lorverio.ParkingPassApi

class CallIdFetcher(private val repository: ParkingPassApi) : RetryExecutor() {

    suspend operator fun invoke(token: String): Result2<Pick> {
        return executeWithRetry {
            repository.getCallIdByToken(token)
        }
    }
}

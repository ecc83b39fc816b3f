/*
 * Relays permission request results to collectors of requestResultFlow through one shared flow.
 */
package app.store

import app.payment.request.RequestResultSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import permission.PermissionRequestResult
import permission.PermissionRequestType

class RequestResultStore: RequestResultSource {
    /**
     * Has no replay or buffer: emit suspends until each current collector takes the value, and a
     * value emitted with no collectors is lost.
     */
    private val requestResultSource = MutableSharedFlow<PermissionRequestResult>()
    override val requestResultFlow: Flow<PermissionRequestResult> = requestResultSource
    override suspend fun updateRequestResult(requestType: PermissionRequestType, result: Boolean) {
        requestResultSource.emit(PermissionRequestResult(requestType, result))
    }
}

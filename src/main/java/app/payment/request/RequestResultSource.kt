/*
 * Exposes permission request results as a Flow and takes a suspending update per request type.
 */
package app.payment.request

import kotlinx.coroutines.flow.Flow
import permission.PermissionRequestResult
import permission.PermissionRequestType

interface RequestResultSource {
    val requestResultFlow: Flow<PermissionRequestResult>
    suspend fun updateRequestResult(requestType: PermissionRequestType, result: Boolean)
}

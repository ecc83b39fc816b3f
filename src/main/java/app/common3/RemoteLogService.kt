/*
 * Declares suspend calls that send route feedback and GPS logs to a remote service.
 */
package app.common3

import app.route7.GPSLogParams
import app.route7.RouteFeedbackReq

interface RemoteLogService {
    suspend fun routeFeedback(requestParams: RouteFeedbackReq)
    suspend fun uploadGpslog(requestParams: GPSLogParams)
}

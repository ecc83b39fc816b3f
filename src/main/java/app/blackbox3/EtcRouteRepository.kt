/*
 * Implements the remote log service by passing route feedback and GPS log upload requests
 * unchanged to the injected EtcService, returning once that call returns.
 */
package app.blackbox3

import app.remote.EtcService
import app.common3.RemoteLogService
import app.route7.GPSLogParams
import app.route7.RouteFeedbackReq

class EtcRouteRepository(
    private val etcService: EtcService
) : RemoteLogService {

    override suspend fun routeFeedback(requestParams: RouteFeedbackReq) {
        etcService.routeFeedback(requestParams)
    }

    override suspend fun uploadGpslog(requestParams: GPSLogParams) {
        etcService.uploadGpslog(requestParams)
    }
}

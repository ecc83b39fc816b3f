/*
 * Controller contract that exposes result-code, rapid-change and motion-activity streams as RxJava
 * Observables. It takes an AuthSession and a TripReporter through setters, and it can refresh its
 * config, switch background updates on or off and stop updating.
 */
package app.location.tracking

import api.gateway.AuthSession
import app.geo3.TripReporter
import dalrator.core.MotionActivityType
import dalrator.core.RapidChangeType
import dalrator.core.ResultCode
import io.reactivex.Observable

interface LocationTrackingController {

    fun updateConfig()

    val status: Observable<ResultCode>

    val rapidChange: Observable<RapidChangeType>

    val motionActivity: Observable<MotionActivityType>

    fun stopUpdate()

    fun setKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession)

    fun setBackgroundUpdate(updateFlag: Boolean)

    fun setLocationSDKMonitoringMgr(locationSDKMonitoring: TripReporter)
}

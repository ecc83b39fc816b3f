/*
 * Callback for the safety token authentication. If the controller is still in safety-guide state,
 * it asks the shared GPS manager to send updates to the controller. It then starts the connection
 * with type Safety, using the returned tag.
 */
package guidance

import app.car3.SimulNavigator
import app.connection2.ConnectionType
import app.error2.ErrorDetails

internal class SafetyCertificationLambda(
    private val guidance: RouteGuidanceController
) : Function2<ErrorDetails?, String?, Unit> {
    override fun invoke(errorDetails: ErrorDetails?, tag: String?) {
        // The state check drops the result if guidance switched modes while authentication was
        // running; errorDetails is not read.
        if (guidance.guideState == GuideState.KNGuideState_OnSafetyGuide) {
            SimulNavigator.sharedGpsManager()?.requestUpdate(guidance)
            SimulNavigator.connection?.startWithConnectionType(
                ConnectionType.KNConnectionType_Safety,
                tag,
                null
            )
        }
    }
}

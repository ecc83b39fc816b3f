/*
 * Works like SafetyCertificationLambda but makes no GPS update request. In safety-guide state it
 * only starts the Safety connection with the tag.
 */
package guidance

import app.car3.SimulNavigator
import app.connection2.ConnectionType
import app.error2.ErrorDetails

internal class SafetyConnectionLambda(
    private val guidance: RouteGuidanceController
) : Function2<ErrorDetails?, String?, Unit> {
    override fun invoke(errorDetails: ErrorDetails?, tag: String?) {
        if (guidance.guideState == GuideState.KNGuideState_OnSafetyGuide) {
            // The !! throws NullPointerException when no connection is set, whereas the sibling
            // callbacks use safe calls.
            SimulNavigator.connection!!.startWithConnectionType(
                ConnectionType.KNConnectionType_Safety,
                tag,
                null
            )
        }
    }
}

/*
 * Callback for a connection-setup step that gets an error and a tag. If the controller is still in
 * the Init state, it starts the shared connection with type None and passes the tag on.
 */
package guidance

import app.car3.SimulNavigator
import app.connection2.ConnectionType
import app.error2.ErrorDetails

internal class ConnectionInitLambda(
    private val guidance: RouteGuidanceController
) : Function2<ErrorDetails?, String?, Unit> {
    override fun invoke(errorDetails: ErrorDetails?, tag: String?) {
        // The state check skips the start when guidance has left Init in the meantime;
        // errorDetails is never read.
        if (guidance.guideState == GuideState.KNGuideState_Init) {
            SimulNavigator.connection?.startWithConnectionType(
                ConnectionType.KNConnectionType_None,
                tag,
                null
            )
        }
    }
}

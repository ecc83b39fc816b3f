/*
 * Receives a routing result, made of an error and a route list. It wraps the result with the
 * controller and planner in a GuideStartTask and queues that task on GuidanceRunner, so the result
 * is handled there rather than inside this callback.
 */
package guidance

import app.download2.GuidanceRunner
import app.error2.ErrorDetails
import app.route8.RoutePlanner
import app.route9.Route

internal class RouteResultLambda(
    private val guidance: RouteGuidanceController,
    private val planner: RoutePlanner?
) : Function2<ErrorDetails?, List<Route>?, Unit> {
    override fun invoke(errorDetails: ErrorDetails?, summaries: List<Route>?) {
        GuidanceRunner.runOperation(
            GuideStartTask(
                guidance,
                planner,
                errorDetails,
                summaries
            )
        )
    }
}

/*
 * Keeps two nullable guidance references, which stay null until a caller assigns them.
 */
package app.state3

import guidance.RouteGuidanceController
import guidance.SimulGuide

class StateHolder {
    var primaryModel: RouteGuidanceController? = null
    var guidanceState: SimulGuide? = null
}

/*
 * Predicate that accepts only locations whose time is strictly later than the simulator's play
 * start time.
 */
package app.location.filter

import app.simulation.KmLocationSimulator
import dalrator.core.IndoorLocation

class TimeFilterLambda(
    private val owner: KmLocationSimulator
) : (IndoorLocation) -> Any? {
    override fun invoke(it: IndoorLocation) = it.getTime() > owner.playStartTime
}

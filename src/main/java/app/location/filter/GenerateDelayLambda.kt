/*
 * Function object passing each IndoorLocation to the owning simulator's generateDelayObservable
 * and returning whatever that call produces.
 */
package app.location.filter

import app.simulation.KmLocationSimulator
import dalrator.core.IndoorLocation

class GenerateDelayLambda(
    private val owner: KmLocationSimulator
) : (IndoorLocation) -> Any? {

    override fun invoke(it: IndoorLocation): Any? {
        return owner.generateDelayObservable(it)
    }
}

/*
 * Function object that ignores the location and reports whether the owning simulator is playing.
 */
package app.location.filter

import app.simulation.KmLocationSimulator
import dalrator.core.IndoorLocation

class FieldSelectorLambda(
    private val owner: KmLocationSimulator
) : (IndoorLocation) -> Any? {
    override fun invoke(it: IndoorLocation) = owner.isPlaying
}

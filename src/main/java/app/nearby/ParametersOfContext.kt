/*
 * Builds a new Koin parameters holder containing just the stored car context on every invoke.
 */
package app.nearby

import androidx.car.app.CarContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private class ParametersOfContext(val context: CarContext): () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(context)
    }
}

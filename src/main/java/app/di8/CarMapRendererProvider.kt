/*
 * Creates a CarMapRenderer with no dependencies; the module registers it as a singleton, so a
 * single renderer instance is shared.
 */
package app.di8

import app.carmap.render.CarMapRenderer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CarMapRendererProvider : Function2<Scope, ParametersHolder, CarMapRenderer> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CarMapRenderer = CarMapRenderer()
}

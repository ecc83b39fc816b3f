/*
 * Supplies a new, empty NaviTemplateData on each call and uses neither the scope nor the
 * parameters.
 */
package app.car.di

import app.template.NaviTemplateData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultConfigFactory : Function2<Scope, ParametersHolder, NaviTemplateData> {
    override fun invoke(scope: Scope, params: ParametersHolder): NaviTemplateData =
        NaviTemplateData()
}

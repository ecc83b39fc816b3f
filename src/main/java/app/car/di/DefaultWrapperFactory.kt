/*
 * Supplies a new SelectTemplateData from its no-argument constructor on each call. The scope and
 * parameters are unused.
 */
package app.car.di

import app.template.SelectTemplateData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultWrapperFactory : Function2<Scope, ParametersHolder, SelectTemplateData> {
    override fun invoke(scope: Scope, params: ParametersHolder): SelectTemplateData =
        SelectTemplateData()
}

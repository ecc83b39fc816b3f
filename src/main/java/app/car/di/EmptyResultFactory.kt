/*
 * Supplies a new, empty MainTemplateData on every call and ignores both the scope and the
 * parameters.
 */
package app.car.di

import app.template.MainTemplateData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyResultFactory : Function2<Scope, ParametersHolder, MainTemplateData> {
    override fun invoke(scope: Scope, params: ParametersHolder): MainTemplateData =
        MainTemplateData()
}

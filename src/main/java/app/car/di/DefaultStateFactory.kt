/*
 * Supplies a new RoutePreviewTemplateData, built with its no-argument constructor, on every call.
 * The scope and parameters are unused.
 */
package app.car.di

import app.template.RoutePreviewTemplateData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultStateFactory : Function2<Scope, ParametersHolder, RoutePreviewTemplateData> {
    override fun invoke(scope: Scope, params: ParametersHolder): RoutePreviewTemplateData =
        RoutePreviewTemplateData()
}

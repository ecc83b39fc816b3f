/*
 * Supplies a new PoiSearchAroundCategoryTemplateData, built with its no-argument constructor, on
 * each call. Neither the scope nor the injection parameters are read.
 */
package app.car.di

import app.template.PoiSearchAroundCategoryTemplateData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyConfigFactory :
    Function2<Scope, ParametersHolder, PoiSearchAroundCategoryTemplateData> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PoiSearchAroundCategoryTemplateData = PoiSearchAroundCategoryTemplateData()
}

package app.car.di

import app.template.PoiSearchAroundTemplateData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultSettingsFactory :
    Function2<Scope, ParametersHolder, PoiSearchAroundTemplateData> {
    /**
     * Scope and parameters are unused; each call builds a new PoiSearchAroundTemplateData.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PoiSearchAroundTemplateData = PoiSearchAroundTemplateData()
}

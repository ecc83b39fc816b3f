package app.car.di

import app.template.PoiSearchAroundTemplateData2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultSettingsFactory :
    Function2<Scope, ParametersHolder, PoiSearchAroundTemplateData2> {
    /**
     * Scope and parameters are unused; each call builds a new PoiSearchAroundTemplateData2.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PoiSearchAroundTemplateData2 = PoiSearchAroundTemplateData2()
}

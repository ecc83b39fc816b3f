/*
 * Supplies a new SettingsTemplateData from its no-argument constructor on each call. The scope and
 * parameters are unused.
 */
package app.car.di

import app.template.SettingsTemplateData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyFlagsFactory : Function2<Scope, ParametersHolder, SettingsTemplateData> {
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsTemplateData =
        SettingsTemplateData()
}

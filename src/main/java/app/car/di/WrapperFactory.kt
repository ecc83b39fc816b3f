/*
 * Builds a SelectViewModel whose only dependency, the template data, is resolved from the scope by
 * type.
 */
package app.car.di

import app.drive.SelectViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WrapperFactory : Function2<Scope, ParametersHolder, app.drive.SelectViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SelectViewModel =
        SelectViewModel(templateData = scope.get())
}

/*
 * Creates the AutoDriveStarter that the domain module keeps as a singleton, pulling all six
 * constructor arguments from the Koin scope by their types; if any of them has no matching
 * definition, resolution fails.
 */
package app.di8

import app.auto.drive.AutoDriveStarter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AutoDriveStarterProvider : Function2<Scope, ParametersHolder, AutoDriveStarter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AutoDriveStarter = AutoDriveStarter(scope.get(null, null), scope.get(null, null), scope.get(null, null), scope.get(null, null), scope.get(null, null), scope.get(null, null))
}

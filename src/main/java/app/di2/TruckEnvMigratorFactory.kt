package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.navi.settings2.UserAgreementService
import app.navi.settings4.TruckEnvMigrator
import app.di.scope.named

/** Factory: TruckEnvMigrator (local and remote UserAgreementService plus settings). */
object TruckEnvMigratorFactory : Function2<Scope, ParametersHolder, TruckEnvMigrator> {
    /**
     * Both services share one type, so only the qualifiers tell them apart. Swapping "local" and
     * "remote" still compiles but passes them in reverse.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): TruckEnvMigrator =
        TruckEnvMigrator(
            scope.get<UserAgreementService>(named("local")),
            scope.get<UserAgreementService>(named("remote")),
            scope.get(),
        )
}

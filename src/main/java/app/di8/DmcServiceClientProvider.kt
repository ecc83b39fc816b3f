/*
 * Builds the DmcServiceClient from the Android Application held by Koin, which needs the Android
 * context registered when Koin starts or the lookup fails.
 */
package app.di8

import app.jalvalin.DmcServiceClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DmcServiceClientProvider : Function2<Scope, ParametersHolder, DmcServiceClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DmcServiceClient = DmcServiceClient(scope.androidApplication())
}

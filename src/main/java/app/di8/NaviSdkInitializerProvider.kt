/*
 * Creates the singleton NaviSdkInitializer from the Android Application plus three more arguments
 * resolved from the Koin scope by type; if Koin starts without an Android context, this lookup
 * fails.
 */
package app.di8

import app.auto.drive.NaviSdkInitializer
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NaviSdkInitializerProvider : Function2<Scope, ParametersHolder, NaviSdkInitializer> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NaviSdkInitializer = NaviSdkInitializer(scope.androidApplication(), scope.get(null, null), scope.get(null, null), scope.get(null, null))
}

package qualifiers

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * The Koin qualifiers the platform SDK looks its shared entries up under. Each is the named
 * qualifier of the same name, so it matches the entries registered under that name elsewhere.
 */
object ProductUtils {
    fun getAllPermissions(): Qualifier = rm.allPermissions

    fun getNetworkLoggingInterceptors(): Qualifier = rm.networkLoggingInterceptors

    fun getBaseOkHttpClient(): Qualifier = named("baseOkHttpClient")

    fun getBaseWebviewSchemeHeaders(): Qualifier = named("baseWebviewSchemeHeaders")

    fun getExtraWebviewSchemeHeaders(): Qualifier = named("extraWebviewSchemeHeaders")
}

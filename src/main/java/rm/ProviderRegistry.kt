package rm

import di.ModuleProvider
import org.koin.core.module.Module

/**
 * The module providers of the SDK and of the libraries found through ServiceLoader. All their
 * modules load into the one Koin, so each provider's exported types resolve for every other.
 */
object ProviderRegistry {
    private val providers = mutableListOf<ModuleProvider>()

    fun init(vararg moduleProviders: ModuleProvider) {
        providers.clear()
        providers.addAll(moduleProviders)
    }

    val providerModule: List<Module>
        get() = providers.map { it.module }
}

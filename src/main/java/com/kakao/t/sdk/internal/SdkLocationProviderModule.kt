/*
 * Registers the given LocationProvider into a Koin module as the root-scope LocationProvider2
 * singleton, built through ExternalLocationProviderDefinition. The steps match those in
 * HomeModuleDefinition: build a BeanDefinition, wrap it in a SingleInstanceFactory, index it, and
 * queue it for eager creation when the module is createdAtStart.
 */
package com.kakao.t.sdk.internal

import org.koin.core.module.Module
import com.kakao.t.sdk.LocationProvider

internal class SdkLocationProviderModule(
    private val locationProvider: LocationProvider,
) : (Module) -> Unit {
    override fun invoke(module: Module) {
        ExternalLocationProviderDefinition(locationProvider).apply {
            val beanDefinition = org.koin.core.definition.BeanDefinition(
                org.koin.core.registry.ScopeRegistry.rootScopeQualifier,
                appinfo.LocationProvider2::class,
                null,
                this,
                org.koin.core.definition.Kind.Singleton,
                emptyList()
            )
            val instanceFactory: org.koin.core.instance.SingleInstanceFactory<*> =
                org.koin.core.instance.SingleInstanceFactory(beanDefinition)
            // Indexing is what lets get<LocationProvider2>() resolve to the wrapper.
            module.indexPrimaryType(instanceFactory)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(instanceFactory)
            }
            val definition = org.koin.core.definition.KoinDefinition(module, instanceFactory)
        }
    }
}

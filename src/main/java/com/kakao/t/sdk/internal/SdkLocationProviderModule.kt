package com.kakao.t.sdk.internal

import app.di.module.KoinModule
import com.kakao.t.sdk.LocationProvider

/**
 * Binds the caller's LocationProvider as the root-scope LocationProvider2 singleton, so all
 * consumers share one wrapper.
 */
internal class SdkLocationProviderModule(
    private val locationProvider: LocationProvider,
) : (KoinModule) -> Unit {
    override fun invoke(module: KoinModule) {
        ExternalLocationProviderDefinition(locationProvider).apply {
            val beanDefinition = app.di.definition.BeanDefinition(
                app.di.scope.ScopeQualifiers.rootScopeQualifier,
                appinfo.LocationProvider2::class,
                null,
                this,
                app.di.definition.InstanceKind.Singleton,
                emptyList()
            )
            val instanceFactory: app.di.factory.SingleInstanceFactory<*> =
                app.di.factory.SingleInstanceFactory(beanDefinition)
            module.indexPrimaryType(instanceFactory)
            // Eager only when the module is flagged created-at-start; otherwise the wrapper is
            // first built on lookup.
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(instanceFactory)
            }
            val definition = app.di.definition.KoinDefinition(module, instanceFactory)
        }
    }
}

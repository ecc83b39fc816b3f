/*
 * Fills a Koin module by hand with five root-scope singletons and one value scoped to
 * UserAwareWebViewFragment. Each block builds a BeanDefinition from a factory object, wraps it in
 * an instance factory and indexes it in the module; singletons are also queued for eager creation
 * when the module asks for that. Some entries then gain secondary types through bind or binds, so
 * lookups by those interfaces reach the same instance. The scoped entry sits under a TypeQualifier
 * of the fragment class, and that qualifier is finally added to the module's scope set.
 */
package com.kakao.t.sdk.internal

import org.koin.core.module.Module
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import qualifiers.ProductUtils
import com.kakao.tiara.tracker.EventTracker

internal class HomeModuleDefinition(
    private val debug: Boolean,
    private val tracker: EventTracker
) : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The receiver itself is passed as the factory below, so debug and tracker reach the one
        // AnalyticsAdapter instance it builds.
        AnalyticsAdapterDefinition(debug, tracker).apply {
            // Arguments are scope qualifier, primary type, qualifier (none here), factory, kind
            // and secondary types; root scope plus Singleton means one shared instance, made on
            // first request.
            val beanDefinition = org.koin.core.definition.BeanDefinition(
                org.koin.core.registry.ScopeRegistry.rootScopeQualifier,
                logging.AnalyticsAdapter::class,
                null,
                this,
                org.koin.core.definition.Kind.Singleton,
                emptyList()
            )
            val instanceFactory: org.koin.core.instance.SingleInstanceFactory<*> =
                org.koin.core.instance.SingleInstanceFactory(beanDefinition)
            // Without indexing, get<AnalyticsAdapter>() would not find this factory; the key
            // combines primary type, qualifier and scope qualifier.
            module.indexPrimaryType(instanceFactory)
            // Eager creation happens only when the module was declared createdAtStart; otherwise
            // the instance waits for its first lookup.
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(instanceFactory)
            }
            val definition = org.koin.core.definition.KoinDefinition(module, instanceFactory)
        }.apply {
            // Registers UserRepositoryImpl as a root-scope singleton built by
            // UserRepositoryImplDefinition.
            val beanDefinition = org.koin.core.definition.BeanDefinition(
                org.koin.core.registry.ScopeRegistry.rootScopeQualifier,
                user.UserRepositoryImpl::class,
                null,
                UserRepositoryImplDefinition,
                org.koin.core.definition.Kind.Singleton,
                emptyList()
            )
            val instanceFactory: org.koin.core.instance.SingleInstanceFactory<*> =
                org.koin.core.instance.SingleInstanceFactory(beanDefinition)
            module.indexPrimaryType(instanceFactory)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(instanceFactory)
            }
            val definition = org.koin.core.definition.KoinDefinition(module, instanceFactory)
            // The secondary type lets callers ask for UserRepository and still get this same
            // singleton.
            definition.bind(com.kakao.t.library.user.domain.repository.UserRepository::class)
        }
        AgreementRepositoryDefinition.apply {
            val beanDefinition = org.koin.core.definition.BeanDefinition(
                org.koin.core.registry.ScopeRegistry.rootScopeQualifier,
                app.agreement.AgreementRepository::class,
                null,
                AgreementRepositoryDefinition,
                org.koin.core.definition.Kind.Singleton,
                emptyList()
            )
            val instanceFactory: org.koin.core.instance.SingleInstanceFactory<*> =
                org.koin.core.instance.SingleInstanceFactory(beanDefinition)
            module.indexPrimaryType(instanceFactory)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(instanceFactory)
            }
            val definition = org.koin.core.definition.KoinDefinition(module, instanceFactory)
        }
        AppPreferencesDefinition.apply {
            val beanDefinition = org.koin.core.definition.BeanDefinition(
                org.koin.core.registry.ScopeRegistry.rootScopeQualifier,
                app.preferences.AppPreferences::class,
                null,
                AppPreferencesDefinition,
                org.koin.core.definition.Kind.Singleton,
                emptyList()
            )
            val instanceFactory: org.koin.core.instance.SingleInstanceFactory<*> =
                org.koin.core.instance.SingleInstanceFactory(beanDefinition)
            module.indexPrimaryType(instanceFactory)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(instanceFactory)
            }
            val definition = org.koin.core.definition.KoinDefinition(module, instanceFactory)
            // The one AppPreferences instance also answers lookups for SessionStore, SessionReader
            // and ProductCatalog.
            definition.binds(
                (arrayOf(
                    app.prefs3.SessionStore::class,
                    app.prefs2.SessionReader::class,
                    app.preferences.AppPreferences::class,
                    app.catalog.ProductCatalog::class
                ))
            )
        }
        PhoneNumberUtilDefinition.apply {
            val beanDefinition = org.koin.core.definition.BeanDefinition(
                org.koin.core.registry.ScopeRegistry.rootScopeQualifier,
                app.resources.provider.PhoneNumberUtil::class,
                null,
                PhoneNumberUtilDefinition,
                org.koin.core.definition.Kind.Singleton,
                emptyList()
            )
            val instanceFactory: org.koin.core.instance.SingleInstanceFactory<*> =
                org.koin.core.instance.SingleInstanceFactory(beanDefinition)
            module.indexPrimaryType(instanceFactory)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(instanceFactory)
            }
            val definition = org.koin.core.definition.KoinDefinition(module, instanceFactory)
        }
        // The scope is named by the fragment class, so the scoped entry below is resolved from a
        // scope created for UserAwareWebViewFragment.
        val qualifier: org.koin.core.qualifier.TypeQualifier =
            org.koin.core.qualifier.TypeQualifier(com.kakao.t.library.userawarewebview.view.UserAwareWebViewFragment::class)
        val moduleScope: ScopeDSL = ScopeDSL(qualifier, module)
        // Named qualifier under which the scoped header list is registered
        val extraSchemeHeaders = ProductUtils.getExtraWebviewSchemeHeaders()
        WebViewComponentsDefinition.apply {
            // The primary type is the raw List class, so the extraSchemeHeaders qualifier is what
            // keeps this entry apart from any other List binding in the scope.
            val beanDefinition = org.koin.core.definition.BeanDefinition(
                moduleScope.scopeQualifier,
                List::class,
                extraSchemeHeaders,
                WebViewComponentsDefinition,
                org.koin.core.definition.Kind.Scoped,
                emptyList()
            )
            // ScopedInstanceFactory keeps one instance per scope instance, and scoped entries skip
            // the createdAtStart step that singletons take.
            val primaryTypeIndex = org.koin.core.instance.ScopedInstanceFactory(beanDefinition)
            moduleScope.module.indexPrimaryType(primaryTypeIndex)
            val definition = org.koin.core.definition.KoinDefinition(moduleScope.module, primaryTypeIndex)
        }
        // Records that this module declares the fragment scope.
        module.scopes.add(qualifier)
    }
}

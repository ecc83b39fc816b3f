/*
 * Builds BeanDefinition values for a reified type and derives string keys for indexing them.
 * _createDefinition takes the primary type from T itself, so callers pass only kind, qualifiers,
 * factory lambda and secondary types; indexKey joins the class's full name, the type qualifier's
 * value and the scope qualifier's string form with colons.
 */
package app.di.definition

import app.classname.getFullName
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier
import kotlin.reflect.KClass

inline fun <reified T : Any> _createDefinition(
    kind: InstanceKind = InstanceKind.Singleton,
    qualifier: Qualifier? = null,
    noinline definition: Scope.(ParametersHolder) -> T,
    secondaryTypes: List<KClass<*>> = emptyList(),
    scopeQualifier: Qualifier
): BeanDefinition<T> {
    return BeanDefinition(
        scopeQualifier = scopeQualifier,
        primaryType = T::class,
        typeQualifier = qualifier,
        definition = definition,
        kind = kind,
        secondaryTypes = secondaryTypes
    )
}

fun indexKey(clazz: KClass<*>, typeQualifier: Qualifier?, scopeQualifier: Qualifier): String {
    // Without a type qualifier the middle segment is blank, giving keys shaped like name::scope.
    val qualifierName = typeQualifier?.value ?: ""
    return clazz.getFullName() + ":" + qualifierName + ":" + scopeQualifier
}

/*
 * Gives Java callers static, Class-based Koin lookups, both immediate and lazy. Every lookup
 * resolves against the default global Koin context through the koin property.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier
import org.koin.mp.KoinPlatformTools

object KoinServiceLocator {

    @JvmStatic
    @JvmOverloads
    fun <T : Any> get(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ) : T =
        koin.get(clazz.kotlin , qualifier , parameters)

    @JvmStatic
    @JvmOverloads
    fun <T> getOrNull(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ) : T? =
        koin.getOrNull(clazz.kotlin, qualifier, parameters)

    /**
     * Resolution is deferred until the value is first read, and a synchronized lazy resolves it
     * only once across threads.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> inject(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ) : Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get(clazz, qualifier, parameters)
    }

    /**
     * Kotlin's default lazy mode is also synchronized, so this behaves like inject but yields null
     * when nothing resolves.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> injectOrNull(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ) : Lazy<T?> = lazy {
        getOrNull(clazz, qualifier, parameters)
    }

    /**
     * Read again on each lookup, so Koin must be started before any lookup or lazy value is read.
     */
    @JvmStatic
    val koin : Koin
        get() = KoinPlatformTools.defaultContext().get()

}

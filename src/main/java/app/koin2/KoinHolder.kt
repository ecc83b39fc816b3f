/*
 * Holds one Koin application, created lazily with Android logging on first use. Every member
 * reaches it through koinApp, and loadModules creates eager instances right after registering the
 * modules.
 */
package app.koin2

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module

object KoinHolder {
    private val koinLazy: Lazy<KoinApplication> = lazy {
        KoinApplication.init().also { app ->
            app.androidLogger()
        }
    }

    private val koinApp get() = koinLazy.value
    /**
     * Renamed for the JVM because this property's getter would otherwise clash with the getKoin()
     * function's signature.
     */
    @get:JvmName("koinInstance")
    val koin get() = koinApp.koin

    fun getKoin(): Koin = koinApp.koin

    fun loadModules(modules: List<Module>) {
        koinApp.modules(modules)
        koinApp.createEagerInstances()
    }

    fun setAndroidContext(context: Context) {
        koinApp.androidContext(context)
    }
}

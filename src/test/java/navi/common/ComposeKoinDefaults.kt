package navi.common

import androidx.compose.runtime.CompositionLocal
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext

/**
 * koin-compose's LocalKoinApplication/LocalKoinScope (read by koinViewModel() where no KoinContext provides them)
 * keep, in static objects, the Koin of the first test that read them; each test starts (and stops) its own Koin,
 * so a later test's screens would resolve from a closed scope. Call in a @Before, after the app's start: the
 * defaults then read this test's Koin, as they do in the app's single process.
 */
object ComposeKoinDefaults {
    fun readThisTestsKoin() {
        val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
        // Compose's own lazy default holder (internal to the runtime), as compositionLocalOf builds it.
        val lazy = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
        holder.set(LocalKoinApplication, lazy.newInstance({ GlobalContext.get() }))
        holder.set(LocalKoinScope, lazy.newInstance({ GlobalContext.get().scopeRegistry.rootScope }))
    }
}

/*
 * Koin module holding one shared AuthManager2, built from three injected dependencies and exported
 * under its own class.
 */
package di

import app.auth3.AuthManager2 as AuthManager
import org.koin.core.module.Module
import org.koin.dsl.module

object AuthModule : ModuleProvider {
    override val module: Module = module {
        single { AuthManager(get(), get(), get()) }
    }

    override val exportTypes: List<TypeDefinition> = listOf(
        typed(AuthManager::class)
    )
}

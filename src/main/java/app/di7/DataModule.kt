/*
 * Registers Koin singletons for object conversion, AES encryption, Android resources, the language
 * provider and a shared Json instance, and lists those types in exportTypes. The
 * AndroidResourceProvider singleton is also bound as ResourceSource, so both types resolve to the
 * same instance.
 */
package app.di7

import storage.converter.GsonObjectConverter
import storage.converter.ObjectConverterFactory
import app.crypto.AesCipher
import app.language.AndroidLanguageProvider
import app.language.LanguageProvider
import di.ModuleProvider
import di.TypeDefinition
import di.typed
import app.resources.provider.AndroidResourceProvider
import app.resources.provider.KeyGenerator
import app.resources.provider.ResourceProvider
import app.resources.provider.ResourceSource
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import kotlinx.serialization.json.Json

object DataModule : ModuleProvider {

    /**
     * Module definitions.
     */
    override val module: Module = module {
        // general helpers
        single<ObjectConverterFactory> { GsonObjectConverter(get()) }

        // crypto
        single { KeyGenerator(androidContext()) }
        // Because single caches its instance, generate() runs once when AesCipher is first
        // resolved, and every consumer shares that one key.
        single { AesCipher(get<KeyGenerator>().generate()) }

        // resources
        single<ResourceProvider> { AndroidResourceProvider(androidContext()) } binds arrayOf(ResourceSource::class)

        // language provider
        single<LanguageProvider> { AndroidLanguageProvider(get()) }

        // json
        single {
            Json {
                // Decoding skips JSON fields that have no matching property instead of throwing.
                ignoreUnknownKeys = true
                // Properties still holding their default values are written out rather than
                // omitted.
                encodeDefaults = true
                // The parser accepts non-standard input such as unquoted keys and string values.
                isLenient = true
            }
        }
    }

    /**
     * Types exported by this module.
     *
     * @see [ModuleProvider.exportTypes]
     */
    override val exportTypes: List<TypeDefinition> = listOf(
        // object converter
        typed(ObjectConverterFactory::class),
        // crypto
        typed(KeyGenerator::class),
        typed(AesCipher::class),
        // resources
        typed(ResourceProvider::class), // Context is needed for this
        typed(ResourceSource::class),
        // language provider
        typed(LanguageProvider::class), // Context is needed for this
        // json
        typed(Json::class),
    )
}

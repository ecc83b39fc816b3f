package catalog

import app.catalog.DisplayCatalogStore
import app.category.CategoryManager
import catalog.display.DisplayCategoryRepository
import di.ExportType
import di.ModuleProvider
import di.localUserStorage
import di.typed
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import storage.KeyValueStorage

/**
 * The catalog library's module, found by the SDK's ServiceLoader lookup of [ModuleProvider]. It
 * gives [CategoryManager] (the display catalog) to the agreements screen.
 */
class CatalogFeature : ModuleProvider {
    override val module: Module = module {
        single<CatalogApi> { get<Retrofit>().create(CatalogApi::class.java) }
        single { DisplayCatalogStore(get<KeyValueStorage>(localUserStorage), get(), get()) }
        single<CategoryManager> { DisplayCategoryRepository(get(), get(), get()) }
    }

    override val exportTypes: List<ExportType> = listOf(typed(CategoryManager::class))
}

/*
 * Keeps an in-memory list of VerticalService screens. getVerticalScreenList returns the cached
 * list when it is non-empty. Otherwise it fetches catalogs, keeps only those with impressionHome
 * set and both landing fields non-null, parses them and caches the result. updateVerticalScreen
 * replaces the cache with every row parsed, with no filtering. An empty result leaves the cache
 * empty, so the next call fetches again.
 */
package app.screen

import app.lanrenia.Catalog
import app.carservice.vertical.VerticalService
import app.data.api.CarCatalogRepository
import kotlin.coroutines.cancellation.CancellationException

class VerticalScreenRepository(
    private val carOwnerRepository: CarCatalogRepository,
) {
    private var screens: List<VerticalService> = emptyList()

    suspend fun getVerticalScreenList(): List<VerticalService> {
        return if (screens.isEmpty()) {
            loadVerticalScreens()
        } else {
            screens
        }
    }

    fun updateVerticalScreen(rowCatalogs: List<Catalog>) {
        screens = rowCatalogs.map { it.parse() }
    }

    // A failed catalog request yields an empty list.
    private suspend fun loadVerticalScreens(): List<VerticalService> {
        return try {
            carOwnerRepository.getCatalog() ?: emptyList()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the general Exception
            // catch.
            throw e
        } catch (e: Exception) {
            emptyList()
        }
            .filter { it.impressionHome && it.landingType != null && it.landingTypeInfo != null }
            .map { it.parse() }
            .also { screens = it }
    }
}

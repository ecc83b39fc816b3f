/*
 * Fetches the work POI from the place repository on the IO dispatcher and wraps the value or any
 * thrown exception in a Result.
 */
package app.autodrive

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.PlaceRepository

class WorkPoiLoader(private val autoPoiRepository: PlaceRepository) {
    suspend operator fun invoke() = runCatching {
        withContext(Dispatchers.IO) {
            autoPoiRepository.getWorkPoi()
        }
    }
}

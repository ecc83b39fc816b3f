/*
 * Runs the place repository's destination download on the IO dispatcher and suspends until it
 * returns.
 */
package app.autodrive

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.PlaceRepository

class DestinationDownloader(private val autoPoiRepository: PlaceRepository) {
    /**
     * Exceptions from the download are not caught here and reach the caller.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        autoPoiRepository.downloadDestination();
    }
}

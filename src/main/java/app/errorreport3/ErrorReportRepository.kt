/*
 * Reads run on the IO dispatcher: stored items are mapped to domain objects, invalid ones are
 * dropped, and the rest are sorted by date and mapped to UI items. Deletes reverse-map a UI item
 * for the delete use case and await it.
 */
package app.errorreport3

import app.errorreport.usecase.DeleteErrorReportItemUseCase
import app.errorreport2.ErrorReportStore
import app.navi.mapper.NaviRouteMapper
import app.report2.ErrorReportItem
import app.speech.store.RecentRouteMapper
import app.util4.awaitResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

class ErrorReportRepository(
    private val errorReportItemDataSource: ErrorReportStore,
    private val domainMapper: NaviRouteMapper,
    private val uiMapper: RecentRouteMapper,
    private val deleteErrorReportItemUseCase: DeleteErrorReportItemUseCase,
) {

    suspend fun deleteErrorReportItem(item: ErrorReportItem) {
        // await suspends until the Rx result arrives and rethrows its error.
        return deleteErrorReportItemUseCase(uiMapper.reverseMap(item)).await()
    }

    suspend fun getErrorReportItem(): List<ErrorReportItem> = withContext(Dispatchers.IO) {
        // onErrorReturn turns a stream error into an empty list, and a null from getOrNull also
        // ends as emptyList().
        return@withContext errorReportItemDataSource.getErrorReportItemList()
            .map { domainMapper.forwardMap(it) }
            .filter { it.isValid() }
            .toList()
            // newest first
            .map { l -> l.sortedWith(Comparator { o1, o2 -> compareValues(o2.date, o1.date) }) }
            .map { it.map { uiMapper.forwardMap(it)} }
            .onErrorReturn { arrayListOf() }.awaitResult().getOrNull() ?: emptyList()
    }

}

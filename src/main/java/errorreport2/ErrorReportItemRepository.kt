/*
 * Forwards reads and deletions of stored error report items to an ErrorReportStore, returning the
 * store's Rx streams as they are.
 */
package errorreport2

import app.errorreport2.ErrorReportStore
import app.report.ErrorReportItemData
import io.reactivex.Completable
import io.reactivex.Observable

class ErrorReportItemRepository(private val errorReportItemDataSource: ErrorReportStore) {
    /**
     * This is a getter, so it calls the store again on each read rather than holding one stream.
     */
    val errorReportItemList: Observable<ErrorReportItemData>
        get() = errorReportItemDataSource.getErrorReportItemList()

    fun deleteErrorReportItem(errorReportItemData: ErrorReportItemData): Completable {
        return errorReportItemDataSource.deleteErrorReportItem(errorReportItemData)
    }

    fun deleteAllCapture(): Completable {
        return errorReportItemDataSource.deleteAllCapture()
    }

    fun deleteUselessInfo(): Completable {
        return errorReportItemDataSource.deleteUselessInfo()
    }
}

/*
 * Counts the checked items in a list and emits the count on the io scheduler.
 */
package app.errorreport.usecase

import app.entity.ErrorReportItemEntity
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ErrorReportCountUseCase {

    operator fun invoke(list: List<ErrorReportItemEntity>): Single<Int> {
        // Reduce starts from 0, so an empty list emits 0; for checked, unchecked, checked the
        // count goes 1, 1, 2.
        return Observable.fromIterable(list)
            .reduce(0) { count: Int, errorReportItem: ErrorReportItemEntity ->
                if (errorReportItem.checked) {
                    count + 1
                } else {
                    count
                }
            }
            .subscribeOn(Schedulers.io())
    }
}

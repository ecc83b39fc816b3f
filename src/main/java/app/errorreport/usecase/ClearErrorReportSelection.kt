/*
 * Unchecks each given report item in place and emits that same list on the io scheduler.
 */
package app.errorreport.usecase

import app.entity.ErrorReportItemEntity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ClearErrorReportSelection {

    operator fun invoke(list: List<ErrorReportItemEntity>): Single<List<ErrorReportItemEntity>> {
        // The map runs eagerly when invoke is called, so items are unchecked before anyone
        // subscribes.
        return Single.just(list.map { it.checked = false; it })
            .subscribeOn(Schedulers.io())
    }
}

/*
 * Wraps the repository's deleteUselessInfo on the io scheduler; both delete use cases chain it
 * after their deletions. Errors still propagate from here.
 */
package app.errorreport.usecase

import errorreport2.ErrorReportItemRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class DeleteUselessInfoFileUseCase(
    private val errorReportItemRepository: ErrorReportItemRepository
) {
    operator fun invoke(): Completable = errorReportItemRepository.deleteUselessInfo()
        .subscribeOn(Schedulers.io())
}

/*
 * Deletes every stored capture through the repository, then removes unneeded info files; a failure
 * in either step is swallowed, so the returned Completable completes instead of erroring.
 */
package app.errorreport.usecase

import errorreport2.ErrorReportItemRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class DeleteAllErrorReportsUseCase(
    private val errorReportItemRepository: ErrorReportItemRepository,
    private val deleteUselessInfoFileUseCase: DeleteUselessInfoFileUseCase
) {
    operator fun invoke(): Completable = errorReportItemRepository.deleteAllCapture()
        .andThen(deleteUselessInfoFileUseCase())
        .onErrorComplete()
        .subscribeOn(Schedulers.io())
}

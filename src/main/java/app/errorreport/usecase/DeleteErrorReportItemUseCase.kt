/*
 * Deletes one report item from the repository, converting the entity back with the mapper's
 * reverseMap, then runs the info-file cleanup.
 */
package app.errorreport.usecase

import app.entity.ErrorReportItemEntity
import app.navi.mapper.NaviRouteMapper
import errorreport2.ErrorReportItemRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class DeleteErrorReportItemUseCase(
    private val errorReportItemRepository: ErrorReportItemRepository,
    private val deleteUselessInfoFileUseCase: DeleteUselessInfoFileUseCase,
    private val errorReportItemMapper: NaviRouteMapper,
) {
    /**
     * The cleanup starts only after the deletion completes, and onErrorComplete turns a failure of
     * either step into normal completion.
     */
    operator fun invoke(item: ErrorReportItemEntity): Completable = errorReportItemRepository.deleteErrorReportItem(errorReportItemMapper.reverseMap(item))
        .andThen(deleteUselessInfoFileUseCase())
        .onErrorComplete()
        .subscribeOn(Schedulers.io())
}

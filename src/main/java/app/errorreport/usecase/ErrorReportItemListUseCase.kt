/*
 * Loads report items from the repository, maps each to an entity, drops invalid ones and emits the
 * rest sorted newest first.
 */
package app.errorreport.usecase

import app.entity.ErrorReportItemEntity
import app.navi.mapper.NaviRouteMapper
import errorreport2.ErrorReportItemRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ErrorReportItemListUseCase(
    private val errorReportItemRepository: ErrorReportItemRepository,
    private val mapper: NaviRouteMapper,
) {
    operator fun invoke(): Single<List<ErrorReportItemEntity>> {
        // toList waits for the source to finish; sortedByDescending is stable, so items with equal
        // dates keep their mapped order.
        return errorReportItemRepository.errorReportItemList
            .map(mapper::forwardMap)
            .filter(ErrorReportItemEntity::isValid)
            .toList()
            .map { list ->
                list.sortedByDescending { it.date }
            }
            .subscribeOn(Schedulers.io())
    }
}

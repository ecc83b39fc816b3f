/*
 * Toggles one report item's checked flag in place. It errors instead of checking a new item when
 * three are already checked, and the work runs on the io scheduler.
 */
package com.brisavik.navi.renewal.domain.usecase.report

import app.entity.ErrorReportItemEntity
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CheckReportItemUseCase {

    companion object {
        private const val MAX_REPORT_ITEMS_COUNT = 3
    }

    class ReportItemCheckException : Exception()

    fun invoke(list: List<ErrorReportItemEntity>, position: Int): Single<List<ErrorReportItemEntity>> {
        return Observable.fromIterable(list)
            .filter { it.checked }
            .count()
            .zipWith(Single.just(list)) { selectedItemCount, item ->
                // 최대 개수만큼 선택된 상태에서는 선택되지 않은 항목을 새로 체크할 수 없음
                when {
                    // With three checked, tapping a checked item still unchecks it, while tapping
                    // an unchecked one emits ReportItemCheckException.
                    selectedItemCount >= MAX_REPORT_ITEMS_COUNT && !item[position].checked ->
                        throw ReportItemCheckException()
                    else -> item
                }
            }
            .doOnSuccess {
                // Mutates the caller's list, and the emitted list is that same instance.
                it[position].checked = !it[position].checked
            }.subscribeOn(Schedulers.io())
    }
}

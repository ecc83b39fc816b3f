/*
 * Builds the drive score screen state from UBI stats and userInfo and emits it on the view model.
 * load emits NotRegistered for unregistered users. Otherwise it fetches stats for a five-month
 * window and pads gaps up to five months. Failures other than cancellation are logged and answered
 * with UbiScoreEmitter's error state built from updatedInfo.
 */
package app.drive4

import androidx.lifecycle.viewModelScope
import app.lorberen.UbiScoreStat
import app.drive.ui.UiState2
import app.identity.UserInfo
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

class UbiScoreStatsLoader(
    private val scope: NorleLixViewModel,
    private val userInfo: UserInfo?,
    private val updatedInfo: UserInfo
) {

    suspend fun load() {
        try {
            // 유비 미가입시 UbiScoreStat list 안가져옴.
            if (!scope.registeredUbiMutableState.value) {
                scope.driveScoreMutableState.emit(UiState2.NotRegistered)
                return
            }

            // The window ends on the current month's last day and starts on the first day four
            // months back, e.g. 1 Feb to 30 Jun when run in June.
            val toDate = Calendar.getInstance().apply {
                time = Date()
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            val fromDate = Calendar.getInstance().apply {
                time = Date()
                add(Calendar.MONTH, -4)
                set(Calendar.DAY_OF_MONTH, 1)
            }
            var scoreList = scope.ubiRepository.getScoreStat(fromDate.time, toDate.time)

            // Only short lists are rebuilt, into exactly five entries in window order; lists of
            // five or more stay as fetched.
            if (scoreList.size < 5) {
                val allMonth = fromDate.get(Calendar.MONTH)
                val fullList = buildList {
                    // Runs 5 times; months compare zero-based and ignore the year, wrapping past
                    // 11, e.g. a November start checks 10, 11, 0, 1, 2.
                    repeat((0..4).count()) {
                        add(
                            scoreList.firstOrNull { score ->
                                score.date.month == ((allMonth + it).let { month ->
                                    if (month >= 12) month - 12
                                    else month
                                })
                            }
                                ?: UbiScoreStat(
                                    date = Calendar.getInstance().apply {
                                        // A missing month becomes a placeholder dated fromDate
                                        // plus it months, with null score and rank.
                                        time = fromDate.time
                                        add(Calendar.MONTH, it)
                                    }.time,
                                    percentRank = null,
                                    score = null
                                )
                        )
                    }
                }

                scoreList = fullList
            }

            val ubiPercentRank =
                userInfo?.ubi?.ubiScore?.percentRank // [체험할인] 유비 전체 운전자 중 등수: 상위 n%
            val ubiScore = userInfo?.ubi?.ubiScore?.score // [체험할인] 유비 점수
            // A null userInfo throws here and reaches the Throwable catch, which gives the
            // fallback error state.
            val discountGrade =
                userInfo!!.ubi?.discountInfo?.minDiscountRange?.grade // [체험할인] 만기시 할인 등급
            val discountPercent =
                userInfo.ubi?.discountInfo?.minDiscountRange?.percent // [체험할인] 만기시 보험료 할인율
            // [체험할인 기대 그래프]
            val scoreStatList =
                scoreList.map {
                    // Date.month is zero-based, so +1 yields months 1 to 12.
                    UiState2.Content.ScoreData(
                        month = it.date.month + 1,
                        score = it.score
                    )
                }
            val recommendedPhone = userInfo.ubi?.phone
            scope.driveScoreMutableState.emit(
                UiState2.Content(
                    ubiPercentRank,
                    ubiScore,
                    discountGrade,
                    discountPercent,
                    scoreStatList,
                    recommendedPhone
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating.
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            // On any failure, emit UiState2.Error built from updatedInfo.
            scope.viewModelScope.launch {
                // Launched separately, so load returns without waiting for this emit.
                UbiScoreEmitter(scope, updatedInfo).emit()
            }
        }

    }

}

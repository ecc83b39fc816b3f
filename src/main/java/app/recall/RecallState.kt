/*
 * Models the recall screen as one of three states: Initial until a load finishes, Success with the
 * car number and its recalls, or Failure holding the error.
 */
package app.recall

import java.util.Date

sealed class RecallState {

    object Initial : RecallState()
    data class Success(
        val carNumber: String,
        val items: List<RecallItem>,
    ) : RecallState()
    data class Failure(
        val throwable: Throwable,
    ) : RecallState()

    companion object {
        /**
         * Fixed Success with ten sample items that share all text fields. Even indices are marked
         * completed and get an end date, while odd indices are open with no end date.
         */
        val mockData = Success(
            carNumber = "123가1234",
            items = List(10) { index ->
                RecallItem(
                    id = index.toString(),
                    makerName = "메르세데스벤츠코리아(주)",
                    recallCompleted = index % 2 == 0,
                    title = "[벤츠] GLE 300 d 4MATIC 등 2차종 - 후퇴등 관련 리콜$index",
                    recallFromDate = Date(),
                    recallToDate = if (index % 2 == 0) Date() else null,
                    recallSource = "국토교통부",
                    url = "https://www.car.go.kr/ri/stat/detail.do?recallId=4356&ctype=O",
                    isNew = false,
                    carId = index.toLong()
                )
            }
        )
    }
}

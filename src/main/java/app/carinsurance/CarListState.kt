/*
 * Models the realtime car list as loading, empty, success or error states under RankingState.
 * Loading and Success count as one item and Empty and Error as zero, whatever isPortrait is, so
 * failures and empty results take no slot.
 */
package app.carinsurance

sealed class CarListState : RankingState() {

    object Loading : CarListState() {
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    object Empty : CarListState() {
        override fun getItemCount(isPortrait: Boolean): Int {
            return 0
        }
    }

    /**
     * A single item however many cars items holds.
     */
    data class Success(val modelName: String, val items: List<RealtimeCarItem>) : CarListState() {
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    data class Error(val throwable: Throwable) : CarListState() {
        override fun getItemCount(isPortrait: Boolean): Int {
            return 0
        }
    }

    /**
     * Mock data
     */
    companion object {
        /**
         * Builds 30 sample cars with i from 0 to 29; price is 1000 + i, giving 1000 to 1029.
         */
        val mockData: CarListState.Success = let {
            val modelName = "아반떼"
            val items: MutableList<RealtimeCarItem> = mutableListOf()
            for (i in 0 until 30) {
                items.add(
                    RealtimeCarItem(
                        "현대 아반떼 N 2.0터보 $i",
                        "아반떼",
                        "현대",
                        10000000,
                        1000 + i.toLong(),
                        "https://cdn.example/vehicle/cars/201417_grandeur_hybrid.png",
                        "",
                        16,
                        1
                    )
                )
            }
            Success(modelName, items)
        }
    }

    /**
     * Null unless this state is Success, so callers get the model name and items without matching
     * every case.
     */
    val success: Success? get() = this as? Success
}

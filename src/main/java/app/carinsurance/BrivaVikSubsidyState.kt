/*
 * Represents the subsidy list's four states as subtypes of RankingState, each answering
 * getItemCount without looking at isPortrait. The success property gives the items without a type
 * check, and mockData is a fixed SuccessState.
 */
package app.carinsurance

sealed class BrivaVikSubsidyState : RankingState() {

    object LoadingState : BrivaVikSubsidyState() {
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    object EmptyState : BrivaVikSubsidyState() {
        /**
         * No entries, unlike SuccessState, which always reports one.
         */
        override fun getItemCount(isPortrait: Boolean) = 0
    }

    data class SuccessState(
        val items: List<BrivaVikSubsidyItem>
    ) : BrivaVikSubsidyState() {
        /**
         * Reports 1 whatever the size of items, so the whole list counts as a single entry; even
         * an empty list still gives 1.
         */
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    data class ErrorState(
        val throwable: Throwable
    ) : BrivaVikSubsidyState() {
        override fun getItemCount(isPortrait: Boolean) = 0
    }

    val success: SuccessState?
        get() = this as? SuccessState

    companion object {
        /**
         * Builds 30 items with carName "0" to "29"; the last argument is true for even indexes, so
         * 15 are marked supported (0 yes, 1 no).
         */
        val mockData = SuccessState(
            items = ArrayList<BrivaVikSubsidyItem>(30).apply {
                repeat(30) {
                    add(
                        BrivaVikSubsidyItem(
                            imageUrl = "https://sandbox-cdn.example/vehicle/cars/201417_grandeur_hybrid.png",
                            minPrice = 3000,
                            maxPrice = 5000,
                            modelName = "모델",
                            carName = it.toString(),
                            landingWebUrl = "",
                            it % 2 == 0
                        )
                    )
                }
            }
        )
    }
}

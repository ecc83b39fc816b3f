/*
 * Models the top banner as loading, success or error states under RankingState, each counting as
 * one item whatever isPortrait is, and offers a sample Success.
 */
package app.carinsurance

import android.net.Uri

sealed class BannerState : RankingState() {
    object Loading : BannerState() {
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    data class Success(val banner: TopBannerItem) : BannerState() {
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    data class Error(val throwable: Throwable) : BannerState() {
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    /**
     * Mock data
     */
    companion object {
        val mockData = BannerState.Success(
            TopBannerItem(
                16,
                "900km 더 타면 이만큼 떨어져요",

                "내차 시세 확인하기",
                "",
                Uri.parse(""),
                "NONE"
            )
        )
    }
    /**
     * Null unless this state is Success, letting callers read the banner without matching every
     * case.
     */
    val success: Success? get() = this as? Success
}

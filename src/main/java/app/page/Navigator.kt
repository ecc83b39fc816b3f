/*
 * Contract for in-app navigation: building home intents, moving between main tabs and screens, and
 * opening web views, coupons, call history and vertical pages. Tab moves and the vertical and
 * recall pages suspend, while most other moves return at once. Alongside these direct moves,
 * intentFlow exposes a stream of Intent values and sendIntent accepts an Intent.
 */
package app.page

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.Flow

interface Navigator {
    /**
     * When no pageType is passed, the intent targets PageType.HOME.
     */
    fun getHomeIntent(
        context: Context,
        pageType: PageType = PageType.HOME,
    ): Intent

    fun getHomeNotificationIntent(actions: List<Intent>): Intent

    fun moveMainActivity(context: Context)

    suspend fun moveHomeTab()

    suspend fun moveMoreTab()

    suspend fun moveCarOwnerTab(contents: String?=null)

    suspend fun updateActivePickTab()

    suspend fun updateActivePickCarOwnerPage()

    suspend fun moveVerticalPage(
        context: Context,
        verticalCode: String,
    )

    fun moveCoupon(
        context: Context,
        couponId: String? = null,
    )

    fun moveCallHistory(
        context: Context,
        verticalCode: String?,
    )

    fun moveWebView(
        context: Context,
        url: String,
        title: String? = null,
        isOnlyPortrait: Boolean = false,
    )

    fun moveMainActivityNaviScreen(context: Context)

    fun moveIDCardManagerScreen(context: Context)

    fun moveSettingNewPlaceReportScreen(context: Context)

    suspend fun moveRecallDetail(context: Context)

    val intentFlow: Flow<Intent>

    fun sendIntent(intent: Intent)
}

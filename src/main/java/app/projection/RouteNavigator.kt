/*
 * Declares entry points for showing routes and starting navigation to a destination. The
 * destination is given as integer katecX and katecY values with a name and an optional address,
 * alongside indoor-data navigation and a coupon settings screen.
 */
package app.projection

import android.content.Context
import app.indoor.navigate.IndoorNavigateData

interface RouteNavigator {
    fun showRouteScreenFromHome(
        context: Context,
        katecX: Int,
        katecY: Int,
        name: String,
        address: String?,
        caller: String
    )

    /**
     * Only navigate suspends and returns a result, a Boolean; the other methods return nothing.
     */
    suspend fun navigate(
        context: Context,
        katecX: Int,
        katecY: Int,
        name: String,
        address: String?
    ): Boolean
    fun safetyNavigate(context: Context, indoorData: IndoorNavigateData?)
    fun showRouteActivity(
        context: Context,
        katecX: Int,
        katecY: Int,
        poiId: String?,
        name: String,
        address: String?,
        caller: String
    )

    fun moveToSettingCouponScreen(context: Context)
}

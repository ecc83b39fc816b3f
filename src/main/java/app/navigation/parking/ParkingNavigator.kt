/*
 * Declares entry points into the parking screens, plus suspending lookups for a payment method
 * management Intent and pass user info. Screen moves take a Context to start from. Suspend members
 * must be called from a coroutine, and the user info lookup reports its outcome through Result.
 */
package app.navigation.parking

import android.content.Context
import android.content.Intent
import app.parking.state.VehicleState
import navi.parking.pass.ParkingPassUserInfo
import navi.parking.pass.PassType
import navi.parking.pass.PoiDetailBase

interface ParkingNavigator {

    fun moveParkingGarriVexListScreen(
        context: Context
    )

    fun moveParkingGarriVexManageScreen(
        context: Context
    )

    /**
     * fromPage is nullable, so callers may open the purchase screen without a source vehicle
     * state.
     */
    fun moveParkingGarriVexPurchaseScreen(
        context: Context,
        packageId: String,
        verticalCode: String,
        fromPage: VehicleState?
    )

    /**
     * Location is passed as katecX and katecY integers; address may be null while name is
     * required.
     */
    fun moveParkingPassRegisterScreen(
        context: Context,
        katecX: Int,
        katecY: Int,
        name: String,
        address: String?,
        parkingPassFromPage: PoiDetailBase
    )

    /**
     * All three identifiers are nullable, so the pass screen can be opened with any subset of
     * them.
     */
    fun moveParkingPassScreen(
        context: Context,
        carId: Int?,
        passId: Int?,
        cardKey: String?
    )

    /**
     * Every filter defaults to null, so callers pass only the ones they have, for example just lat
     * and lng.
     */
    suspend fun moveParkingHome(
        context: Context,
        lat: Double? = null,
        lng: Double? = null,
        keyword: String? = null,
        type: PassType? = null,
        date: String? = null
    )

    suspend fun moveParkingHomeWithPassBottomSheet(
        context: Context
    )

    /**
     * The nullable return means callers must handle the case where no Intent is produced.
     */
    suspend fun fetchPaymentMethodManagementIntent(
       paymentType: String? = null
    ): Intent?
    suspend fun getParkingPassUserInfos(): Result<List<ParkingPassUserInfo>>
}

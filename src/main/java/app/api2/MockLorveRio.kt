/*
 * No-op ParkingNavigator that LorveRioProvider returns when BuildFlags.VERTICAL_BUILD is false.
 * Every screen-moving method only writes a Timber debug line and ignores its arguments, so no
 * activity starts. The two data calls return empty results: getParkingPassUserInfos returns a
 * failed Result, and fetchPaymentMethodManagementIntent returns null.
 */
package app.api2

import android.content.Context
import android.content.Intent
import app.navigation.parking.ParkingNavigator
import app.parking.state.VehicleState
import timber.log.Timber

class MockLorveRio : ParkingNavigator {
    override fun moveParkingPassScreen(context: Context, carId: Int?, passId: Int?, cardKey: String?) {
        // The context and ids are not used, so nothing is launched.
        timber.log.Timber.d("LorveRio.moveParkingPassScreen MockData Not Working")
    }


    override fun moveParkingGarriVexManageScreen(context: Context) {
        timber.log.Timber.d("LorveRio.moveParkingGarriVexManageScreen MockData Not Working")
    }

    override fun moveParkingGarriVexPurchaseScreen(
        context: Context,
        packageId: String,
        verticalCode: String,
        fromPage: VehicleState?,
    ) {
        timber.log.Timber.d("LorveRio.moveParkingGarriVexPurchaseScreen MockData Not Working")
    }

    /**
     * The result is a failure, not an empty list: getOrNull gives null, and getOrThrow throws the
     * IllegalStateException.
     */
    override suspend fun getParkingPassUserInfos(): Result<List<navi.parking.pass.ParkingPassUserInfo>> {
        timber.log.Timber.d("LorveRio.getParkingPassUserInfos MockData Not Working")
        return Result.failure((IllegalStateException("not vertical build")))
    }

    override suspend fun fetchPaymentMethodManagementIntent(paymentType: String?): Intent? {
        Timber.d("LorveRio.fetchPaymentMethodManagementIntent MockData null")
        // Callers get no Intent to launch and must handle the null.
        return null
    }

    override fun moveParkingGarriVexListScreen(context: Context) {
        timber.log.Timber.d("LorveRio.moveParkingGarriVexListScreen MockData Not Working")
    }

    override suspend fun moveParkingHome(
        context: Context,
        lat: Double?,
        lng: Double?,
        keyword: String?,
        type: navi.parking.pass.PassType?,
        date: String?
    ) {
        // The log text names moveParkingMainScreen, not moveParkingHome, so search logs for that
        // string.
        timber.log.Timber.d("LorveRio.moveParkingMainScreen MockData Not Working")
    }

    override fun moveParkingPassRegisterScreen(
        context: Context,
        katecX: Int,
        katecY: Int,
        name: String,
        address: String?,
        parkingPassFromPage: navi.parking.pass.PoiDetailBase
    ) {
        // The coordinates, name, address and source page are all ignored.
        timber.log.Timber.d("LorveRio.moveParkingPassRegisterScreen MockData Not Working")
    }

    override suspend fun moveParkingHomeWithPassBottomSheet(context: Context) {
        timber.log.Timber.d("LorveRio.moveParkingHomeWithPassBottomSheet MockData Not Working")
    }
}

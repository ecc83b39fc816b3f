/*
 * Gives callers a VerticalNavigator through a singleton function object, so booking, product and
 * POI navigation can be called the same way in every build. NoOpCompositeApi logs each call with
 * Timber and does nothing else. Its two queries report that no booking screen is showing and that
 * product detail loading failed.
 */
package app.api2

import android.content.Context
import app.config.BuildFlags
import app.koin.KoinServiceLocator
import app.navigation.vertical.VerticalNavigator
import app.parking.state.ProductDetail
import app.parking.state.VehicleState
import app.parking.state.VerticalCode
import timber.log.Timber

/**
 * Same pattern as MelneNoApiProvider. Only vertical builds resolve VerticalNavigator from Koin, and
 * other builds get a new no-op on each call.
 */
object CompositeApiProvider : (() -> VerticalNavigator) {

    override fun invoke(): VerticalNavigator {
        // The flag is checked on every call and nothing is cached, so code that keeps the
        // provider, not a returned instance, always gets the implementation that matches the
        // build.
        return if (BuildFlags.VERTICAL_BUILD) KoinServiceLocator.get(VerticalNavigator::class.java) else NoOpCompositeApi()
    }

    class NoOpCompositeApi : VerticalNavigator {

        override fun moveToBookingScreen(
            context: Context,
            verticalCode: VerticalCode,
            bookingId: String,
            ref: String?,
            isPageFinishNoAction: Boolean
        ) {
            Timber.d("CompositeApi.moveToBookingScreen ${verticalCode} $bookingId")
        }
        override fun refreshToBookingScreen(verticalCode: VerticalCode, bookingId: String) {
             Timber.d("CompositeApi.refreshToBookingScreen ${verticalCode} $bookingId")
        }
        override fun isShowingBookingScreen(targetBookingId: String): Boolean {
              Timber.d("CompositeApi.isShowingBookingScreen $targetBookingId")
              // Always false, whatever targetBookingId is.
              return false
        }

        override fun moveToPoiDetail(context: Context, locationId: Long, packageId: Int, verticalCode: String) {
            Timber.d("CompositeApi.moveToPoiDetail")
        }

        override fun moveToProductDetail(
            context: Context,
            packageId: String,
            verticalCode: String,
            ref: String?
        ) {
            Timber.d("CompositeApi.moveToProductDetail")
        }

        /**
         * The error comes back inside a failed Result, not as a thrown exception, so callers must
         * check isFailure or use getOrElse to see it.
         */
        override suspend fun getProductDetail(packageId: String, verticalCode: String): Result<ProductDetail> {
            Timber.d("CompositeApi.getProductDetail $packageId")
            return Result.failure(IllegalAccessException("VerticalModule Not include"))
        }

        /**
         * This overload takes string ids and the VehicleState it was called from. Like the
         * Long/Int overload above, it only logs.
         */
        override fun moveToPoiDetail(
            context: Context,
            verticalId: String,
            verticalCode: VerticalCode,
            packageId: String?,
            fromPage: VehicleState
        ) {
            Timber.d("CompositeApi.moveToPoiDetail ")
        }
    }
}

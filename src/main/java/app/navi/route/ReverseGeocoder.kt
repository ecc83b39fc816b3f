/*
 * Turns an integer Point into a one-line address by wrapping the callback-based
 * SimulNavigator.reverseGeocodeWithPos in an RxJava Single, a blocking call, a plain callback and
 * two coroutine functions. Each one converts the point to a DoublePoint and builds the text with
 * formatAddress. Failures mostly come back as an empty string or null rather than as thrown
 * errors.
 */
package app.navi.route

import android.graphics.Point
import app.car3.SimulNavigator
import app.error.toNPError
import app.error2.ErrorDetails
import app.geom.DoublePoint
import io.reactivex.schedulers.Schedulers
import app.util2.resumeIfActive
import app.util2.resumeWithExceptionIfActive
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class ReverseGeocoder {
    companion object {
        /**
         * Returns "" unless there is no error and all three parts are present, and zipCode is
         * ignored. trim only strips the ends, so sido "A", sigungu "B" and dong "" give "A B".
         */
        private fun formatAddress(
            error: ErrorDetails?,
            sido: String?,
            sigungu: String?,
            dong: String?
        ): String =
            if (error == null && sido != null && sigungu != null && dong != null) {
                "$sido $sigungu $dong".trim()
            } else {
                ""
            }

        fun getFromLocationSingle(point: Point): Single<String> {
            return Single.create<String> { emitter: SingleEmitter<String> ->
                SimulNavigator.reverseGeocodeWithPos(
                    DoublePoint(point.x.toDouble(), point.y.toDouble()),
                    false
                ) { error, zipCode, sido, sigungu, dong ->
                    val address = formatAddress(error, sido, sigungu, dong)
                    // A geocode error still emits "" as a success, not through onError, and the
                    // disposed check skips emitting to a subscriber that has already gone.
                    if (!emitter.isDisposed) emitter.onSuccess(address)
                }
            }.subscribeOn(Schedulers.io())
        }

        @JvmStatic
        fun getFromLocationBlocking(point: Point): String = try {
            // Blocks the calling thread until the callback fires, and any exception, including an
            // error from the Single, becomes "".
            getFromLocationSingle(point).blockingGet()!!
        } catch (e: Exception) {
            ""
        }

        fun getFromLocation(point: Point, completion: (address: String?) -> Unit) {
            // This call omits the false argument that the other variants pass.
            SimulNavigator.reverseGeocodeWithPos(
                DoublePoint(point.x.toDouble(), point.y.toDouble())
            ) { error, zipCode, sido, sigungu, dong ->
                completion(formatAddress(error, sido, sigungu, dong))
            }
        }

        /**
         * An error resumes the coroutine with NPReverseGeocodeException, and runCatching turns
         * that into "", so callers see the same result as for a missing address part.
         */
        suspend fun getFromLocation(point: Point): String = runCatching {
            suspendCancellableCoroutine<String> {
                SimulNavigator.reverseGeocodeWithPos(
                    DoublePoint(point.x.toDouble(), point.y.toDouble()),
                    false
                ) { error, zipCode, sido, sigungu, dong ->
                    if (error == null)
                        it.resumeIfActive(formatAddress(error, sido, sigungu, dong))
                    else
                        it.resumeWithExceptionIfActive(
                            NPException.NPReverseGeocodeException(error.toNPError())
                        )
                }
            }
        }.getOrDefault("")

        suspend fun getFromLocationData(point: Point): AroundInfo? = suspendCancellableCoroutine {
            try {
                SimulNavigator.reverseGeocodeWithPos(
                    DoublePoint(point.x.toDouble(), point.y.toDouble()),
                    false
                ) { error, zipCode, sido, sigungu, dong ->
                    val address = formatAddress(error, sido, sigungu, dong)
                    it.resumeIfActive(
                        address.takeIf { addr -> addr.isNotEmpty() }?.let {
                            // error is always null here, because a non-empty address means
                            // formatAddress saw no error.
                            AroundInfo(error, sido, sigungu, dong, address)
                        }
                    )
                }
            } catch (e: Exception) {
                // Only exceptions thrown while starting the request are caught here, and they are
                // logged before the caller gets null.
                Timber.e(e)
                it.resumeIfActive(null)
            }
        }

    }
}

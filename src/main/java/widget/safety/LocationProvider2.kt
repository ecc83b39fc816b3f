/*
 * Fetches one high-accuracy device location through the fused location client, converts it to
 * KATEC coordinates and keeps the last good point in AppSettings. getCurrentLocation races the
 * location request against a five-second fallback on the main looper, which answers with the
 * stored last position. A failed, null or invalid result also falls back to that stored position.
 * isGpsAvailable separately reports whether the GPS provider is enabled.
 */
package widget.safety

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import app.lab2.AppSettings
import app.navi.route.CoordinateConverter
import app.util2.resumeIfActive
import app.util4.SchemeUtils
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 위치 제공자
 */
@SuppressLint("MissingPermission")
class LocationProvider2(context: Context) {
    /**
     * Looked up on the first isGpsAvailable call and reused after that.
     */
    private var locationManager: LocationManager? = null
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    private val cancellationTokenSource = CancellationTokenSource()
    /**
     * Built in init. It forwards isCancellationRequested to cancellationTokenSource's token so the
     * fused request can read that state.
     */
    private val cancellationToken: CancellationToken

    /**
     * The request may run for up to LOCATION_REQUEST_TIMEOUT (10 s). That is longer than the 5 s
     * fallback in getCurrentLocation, so a slow fix is answered from lastPosition first.
     */
    private val locationRequest: CurrentLocationRequest =
        CurrentLocationRequest.Builder()
            .setDurationMillis(LOCATION_REQUEST_TIMEOUT)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .build()

    private val gpsStore: AppSettings = AppSettings.getInstance()
    /**
     * Has no backing field. Each read builds a new Point from AppSettings lastGpsPosX and
     * lastGpsPosY, and each write stores x and y there. The value therefore lives in the
     * AppSettings instance, not in this object. Only getCurrentLocation writes it.
     */
    internal var lastPosition: Point
        get() {
            return Point(
                gpsStore.lastGpsPosX,
                gpsStore.lastGpsPosY
            )
        }
        private set(location) {
            gpsStore.lastGpsPosX = location.x
            gpsStore.lastGpsPosY = location.y
        }

    private val mainHandler: Handler = Handler(Looper.getMainLooper()) // UI스레드 Handler

    init {
        cancellationToken = object : CancellationToken() {
            override fun isCancellationRequested(): Boolean {
                return cancellationTokenSource.token.isCancellationRequested
            }

            override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken {
                return cancellationTokenSource.token
            }
        }
    }

    /**
     * Returns a KATEC point. It returns lastPosition instead when the fix fails, is null, fails
     * isValidKatec, or has not arrived before GET_LOCATION_TIMEOUT.
     */
    suspend fun getCurrentLocation(): Point? {
        return suspendCancellableCoroutine { continuation ->
            mainHandler.postDelayed({
                resumeIfActive(
                    continuation,
                    lastPosition
                )
            }, GET_LOCATION_TIMEOUT)
            fusedLocationClient
                .getCurrentLocation(locationRequest, cancellationToken)
                .addOnCompleteListener { task ->
                    if (!continuation.isActive) return@addOnCompleteListener

                    if (!task.isSuccessful || task.result == null) {
                        resumeIfActive(continuation, lastPosition)
                        return@addOnCompleteListener
                    }

                    with(task.result) {
                        val point = CoordinateConverter.wgs84ToKatec(longitude, latitude)
                        // Only a point that passes isValidKatec becomes the new lastPosition.
                        // Otherwise the caller gets the previously stored point.
                        if (SchemeUtils.isValidKatec(point)) {
                            lastPosition = point
                            resumeIfActive(continuation, point)
                        } else {
                            resumeIfActive(continuation, lastPosition)
                        }
                    }
                }
        }
    }

    /**
     * After the first lookup the same manager is reused. The result is true only when the GPS
     * provider is enabled.
     */
    fun isGpsAvailable(context: Context): Boolean {
        if (locationManager == null) {
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        return (locationManager != null && locationManager!!.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        ))
    }

    companion object {
        /**
         * Both values are in milliseconds. LOCATION_REQUEST_TIMEOUT bounds the fused request, and
         * GET_LOCATION_TIMEOUT bounds the wait in getCurrentLocation.
         */
        private const val LOCATION_REQUEST_TIMEOUT: Long = 10 * 1000
        private const val GET_LOCATION_TIMEOUT: Long = 5 * 1000
    }
}

/*
 * Exposes the car screen's display metrics and a network check as CarContext extensions.
 */
package app.jalvalin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.car.app.CarContext

val CarContext.density: Float get() = resources.displayMetrics.density

val CarContext.widthPixels: Int
  get() = resources.displayMetrics.widthPixels

val CarContext.heightPixels: Int
  get() = resources.displayMetrics.heightPixels

// Function forms of the three properties above, as the car analytics and the car map renderer call them.
@JvmName("densityOf")
fun CarContext.getDensity(): Float = density

/**
 * Each function form gets its own JvmName because it would otherwise compile to the same JVM
 * signature as a property getter, such as getDensity(CarContext).
 */
@JvmName("densityOfCarContext")
fun getDensity(carContext: CarContext): Float = carContext.density

@JvmName("widthPixelsOf")
fun CarContext.getWidthPixels(): Int = widthPixels

@JvmName("heightPixelsOf")
fun CarContext.getHeightPixels(): Int = heightPixels

/**
 * True when the active network reports internet capability or is a VPN. With no active network the
 * capabilities are null and the result is false.
 */
fun CarContext.isNetworkConnected(): Boolean {
  val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  val network = cm.activeNetwork
  val capabilities = cm.getNetworkCapabilities(network)
  return capabilities?.let {
    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || it.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
  } ?: false
}

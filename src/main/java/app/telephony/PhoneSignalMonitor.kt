/*
 * Polls cell information once per second while listeners are registered and fans the results out
 * to them. The first addListener starts one shared timer. Each tick checks for a cellular internet
 * connection and, on Android Q and later, requests an asynchronous cell-info update. On older
 * versions it registers a one-shot signal-strength listener that reads allCellInfo. Without a
 * cellular connection, every listener gets onNetworkLost instead, and all loops over listeners
 * hold this object's lock.
 */
package app.telephony

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import app.car3.KNLog
import app.car3.SimulNavigator
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.timer

object PhoneSignalMonitor {
	/**
	 * Copy-on-write, so a loop over the list keeps a stable snapshot even if the list changes
	 * while callbacks run.
	 */
	val listeners = CopyOnWriteArrayList<CellInfoListener>()
	/**
	 * Set when the first listener is added and checked so that only one timer is created.
	 */
	var pollTimer: Timer? = null

	val networkOperator: String?
		get() {
			val context = SimulNavigator.appContext
			val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
			return telephonyManager?.networkOperator
		}

	/**
	 * Both checks must pass: an active Wi-Fi-only connection returns false, which makes the poll
	 * report network loss.
	 */
	fun hasNetworkConnection(): Boolean {
		val context = SimulNavigator.appContext
		val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		val network = connectivityManager.activeNetwork
		val capabilities = connectivityManager.getNetworkCapabilities(network)
		return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
				&& capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
	}

	fun addListener(receiver: CellInfoListener) {
		synchronized(this) {
			// Registering the same listener twice is ignored.
			if(!listeners.contains(receiver)) {
				listeners.add(receiver)
				if(pollTimer == null) {
					// The first tick runs immediately, and later ticks run every 1000 ms on the
					// timer's own thread.
					timer(period = 1000) {
						requestCellInfo()
					}.also {
						pollTimer = it
					}
				}
			}
		}
	}

	/** Runs [block] on the listener list under the monitor's lock, on behalf of [listener]. */
	fun synchronizedListeners(listener: CellInfoListener, block: (CopyOnWriteArrayList<CellInfoListener>) -> Unit) {
		// Holding the same lock as addListener and the notification loops keeps block from
		// interleaving with them.
		synchronized(this) {
			block(listeners)
		}
	}

	/** One poll tick for a timer that a listener starts itself. */
	class PollTask : TimerTask() {
		override fun run() {
			requestCellInfo()
		}
	}

	private fun requestCellInfo() {
		if(hasNetworkConnection()) {
			val context = SimulNavigator.appContext
			val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
			// An IllegalStateException from the request is swallowed, so that tick simply produces
			// no update.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				telephonyManager?.apply {
					try {
						requestCellInfoUpdate(context.mainExecutor, CellInfoUpdateCallback())
					} catch(e: IllegalStateException) {
					}
				}
			} else {
				// Registration is posted to the main looper, so the PhoneStateListener is created
				// on a thread that has a Looper to deliver its callbacks.
				Handler(Looper.getMainLooper()).post {
					listenSignalStrength(telephonyManager)
				}
			}
		} else {
			// Fires on every tick while the connection is absent, so listeners are told once per
			// second, not just once.
			synchronized(this) {
				for(it in listeners) {
					it.onNetworkLost()
				}
			}
		}
	}

	private fun listenSignalStrength(telephonyManager: TelephonyManager?) {
		telephonyManager?.apply {
			listen(SignalStrengthListener(this), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
		}
	}

	/** Passes the updated cell info to all registered listeners. */
	private class CellInfoUpdateCallback : TelephonyManager.CellInfoCallback() {
		/**
		 * Invoked on the main executor passed to requestCellInfoUpdate.
		 */
		override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
			synchronized(PhoneSignalMonitor) {
				for(listener in listeners) {
					listener.onCellInfoChanged(cellInfo)
				}
			}
		}
	}

	private class SignalStrengthListener(private val telephonyManager: TelephonyManager) : PhoneStateListener() {
		@SuppressLint("MissingPermission")
		override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
			try {
				// A null allCellInfo notifies no one. Permission or state exceptions are logged,
				// and the listener still unregisters below.
				telephonyManager.allCellInfo?.also {
					synchronized(PhoneSignalMonitor) {
						for(it2 in listeners) {
							it2.onCellInfoChanged(it)
						}
					}
				}
			} catch(e: SecurityException) { KNLog(e.toString()) }
			catch(e: IllegalStateException) { KNLog(e.toString()) }

			// Unregisters after the first callback, so each tick reads cell info at most once, and
			// the next tick registers a new listener.
			telephonyManager.listen(this, LISTEN_NONE)
			super.onSignalStrengthsChanged(signalStrength)
		}
	}
}

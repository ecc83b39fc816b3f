/*
 * Reports the device volume to a listener whenever a system setting change leaves it at a new
 * level. invoke(true) samples the current level, keeps the listener and registers the observer,
 * and invoke(false) unregisters the observer.
 */
package app.navi.setting

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import kotlin.properties.Delegates

/**
 * 기기의 볼륨이 변경되는 시점을 전달받기 위한 ContentObserver 를 등록하는 클래스
 */
class DeviceVolumeObserver(
	private val context: Context,
	private val getDeviceVolumeUseCase: GetVolumeLevel
) {
	private var prevVolume by Delegates.notNull<Int>()
	private var volumeListener: ((Int) -> Unit)? = null

	private val volumeObserver = object : ContentObserver(Handler()) {
		override fun onChange(selfChange: Boolean) {
			super.onChange(selfChange)
			notifyVolumeChanged()
		}
	}

	private fun notifyVolumeChanged() {
		val currentVolume = getDeviceVolumeUseCase()
		if (prevVolume != currentVolume) {
			prevVolume = currentVolume
			volumeListener?.invoke(currentVolume)
		}
	}

	operator fun invoke(tracking: Boolean, volume: ((Int) -> Unit)? = null) {
		if (tracking){
			prevVolume = getDeviceVolumeUseCase()
			volumeListener = volume
			// Descendant URIs are included, so any system setting change calls onChange, and the
			// comparison in notifyVolumeChanged drops changes that leave the volume level
			// unchanged.
			context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver)
		} else {
			context.contentResolver.unregisterContentObserver(volumeObserver)
		}
	}
}

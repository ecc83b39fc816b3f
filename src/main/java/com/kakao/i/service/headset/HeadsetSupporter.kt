/*
 * Routes voice input through a connected Bluetooth headset by asking it to start its
 * voice-recognition audio link and waiting for that link to come up. The headset profile proxy is
 * requested at construction and then stored or cleared by the ServiceListener callbacks. Until the
 * proxy arrives, no device is found and both public calls do nothing.
 * startVoiceRecognitionIfConnected picks a connected device, records the music volume ratio in
 * voiceGain, sends the request, then blocks on audio-state broadcasts for up to three seconds.
 */
package com.kakao.i.service.headset

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import androidx.core.content.ContextCompat
import app.launch.VolumeUtils
import com.kakao.i.TelteVio
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Bluetooth Headset을 사용한 무선 이어폰 마이크 지원(SCO)
 */
class HeadsetSupporter : BluetoothProfile.ServiceListener {
    private val context: android.content.Context = TelteVio.getContext()

    /** startVoiceRecognition 시점의 음악 볼륨 비율 */
    var voiceGain = 1f
        private set

    /**
     * Carries each broadcast's EXTRA_STATE from the receiver to the waiting call; a PublishSubject
     * keeps nothing, so only broadcasts that arrive while a wait is subscribed count.
     */
    private val stateSubject = PublishSubject.create<Int>()
    private var headset: BluetoothHeadset? = null

    init {
        Timber.tag(LOG_TAG).i("BluetoothAdapter is init")
        val bluetoothManager = context.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = bluetoothManager.adapter
        // Without an adapter the proxy is never requested, so headset stays null and every
        // voice-recognition call finds no device.
        if (null != adapter) {
            adapter.getProfileProxy(context, this, BluetoothProfile.HEADSET)
        } else {
            Timber.tag(LOG_TAG).w("init: BluetoothAdapter is null")
        }
    }

    private val receiver: android.content.BroadcastReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: android.content.Intent?) {
            if (null != intent) {
                // A broadcast without the extra yields -1, which the wait's filter drops.
                val extra: Int = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1)
                Timber.tag(LOG_TAG).d("bluetoothHeadsetReceiver: EXTRA_STATE=$extra")
                stateSubject.onNext(extra)
            }
        }
    }

    private fun findConnectedDevice(): android.bluetooth.BluetoothDevice? {
        // Without BLUETOOTH_CONNECT no device is returned, so startVoiceRecognitionIfConnected
        // returns false and stopVoiceRecognitionIfConnected does nothing.
        return when (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            android.content.pm.PackageManager.PERMISSION_GRANTED -> {
                val candidates: List<BluetoothDevice>? = headset?.connectedDevices
                // When several devices are connected, only the first in the returned list is used.
                candidates?.firstOrNull()
            }
            else -> null
        }
    }

    /** 연결된 이어폰을 탐지, 음성 인식 시작 */
    fun startVoiceRecognitionIfConnected(): Boolean {
        return findConnectedDevice()?.let { startVoiceRecognition(it) } ?: false
    }

    /** 연결된 이어폰을 탐지, 음성 인식 종료 */
    fun stopVoiceRecognitionIfConnected() {
        findConnectedDevice()?.also { stopVoiceRecognition(it) }
    }

    /**
     * Bluetooth Headset 음성 인식을 시작하고 오디오 연결을 최대 3초간 대기
     * @return 오디오 연결 여부
     */
    private fun startVoiceRecognition(device: android.bluetooth.BluetoothDevice): Boolean {
        // Recorded before the request is sent, so voiceGain changes even when the request then
        // fails.
        voiceGain = VolumeUtils.getVolumeRatio(android.media.AudioManager.STREAM_MUSIC)
        val result: Boolean? = when (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            android.content.pm.PackageManager.PERMISSION_GRANTED -> headset?.startVoiceRecognition(device)
            else -> null
        }
        // A false result, a missing proxy and a missing permission all return false here, before
        // any receiver is registered.
        when (result) {
            true -> Unit
            else -> {
                Timber.tag(LOG_TAG).d("startVoiceRecognition: request failed (device=$device)")
                return false
            }
        }
        // blockingGet holds the calling thread until a connected or disconnected state arrives or
        // three seconds pass; a timeout becomes the disconnected value, so only a connected state
        // gives true. The receiver is registered when the wait subscribes and unregistered in
        // doFinally, so it is live only during this wait.
        val connected: Boolean =
            stateSubject
            .timeout(3, java.util.concurrent.TimeUnit.SECONDS)
            .doOnSubscribe { context.registerReceiver(receiver, android.content.IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) }
            .doFinally { context.unregisterReceiver(receiver) }
            .filter {
                // BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED - EXTRA_STATE
                when (it) {
                    BluetoothHeadset.STATE_AUDIO_CONNECTED -> true // 12
                    BluetoothHeadset.STATE_AUDIO_DISCONNECTED -> true // 10
                    else -> false
                }
            }
            .firstElement()
            .onErrorReturn { BluetoothHeadset.STATE_AUDIO_DISCONNECTED } // 10
            .blockingGet()
            .run { this == BluetoothHeadset.STATE_AUDIO_CONNECTED }
        when (connected) {
            true -> Timber.tag(LOG_TAG).d("startVoiceRecognition: connected with device=$device")
            else -> Timber.tag(LOG_TAG).d("startVoiceRecognition: failed to connect with device=$device")
        }
        return connected
    }

    /**
     * Bluetooth Headset 음성 인식 종료
     */
    private fun stopVoiceRecognition(device: android.bluetooth.BluetoothDevice) {
        Timber.tag(LOG_TAG).d("stopVoiceRecognition: device=$device")
        when (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            // Without the permission or a proxy, no stop request is sent.
            android.content.pm.PackageManager.PERMISSION_GRANTED -> headset?.stopVoiceRecognition(device)
            else -> Unit
        }
    }

    // BluetoothProfile.ServiceListener(BluetoothHeadset) 구현
    override fun onServiceConnected(profile: Int, proxy: android.bluetooth.BluetoothProfile) {
        Timber.tag(LOG_TAG).d("onServiceConnected, profile=$profile, headsetProxy=$proxy")
        // The cast relies on init requesting only the HEADSET profile.
        headset = proxy as BluetoothHeadset
    }

    override fun onServiceDisconnected(profile: Int) {
        Timber.tag(LOG_TAG).d("onServiceDisconnected, profile=$profile")
        // With the proxy cleared, later calls find no device until the service connects again.
        headset = null
    }

    companion object {
        private const val LOG_TAG = "HeadsetSupporter"
    }

}

package com.brisavik.navi.drive.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Call init() only after onCreate has run, because until then powerManager is null, so no listener
 * is added and headroom stays 0.
 */
class PerformanceManager(
    private val activity: AppCompatActivity
) : DefaultLifecycleObserver {

    /**
     * Null until onCreate; every use goes through ?. so a missing service leaves the defaults.
     */
    private var powerManager: PowerManager? = null

    // 1. 열화상 상태 (CPU 온도 등급)
    private val _thermalStatusFlow = MutableStateFlow(PowerManager.THERMAL_STATUS_NONE)
    val thermalStatusFlow = _thermalStatusFlow.asStateFlow()

    // 2. 여유 공간 (1.0: 한계, 0.0: 양호) - 비동기로 수집
    private val _thermalHeadroom = MutableStateFlow(0f)
    val thermalHeadroom = _thermalHeadroom.asStateFlow()
    private var pollingJob: Job? = null

    // --- 3. 배터리 정보 ---
    // 온도 (도 단위, String으로 포맷팅 하여 수신 -> 필요시 숫자로 파싱)
    private val _batteryTemperatureFlow = MutableStateFlow("0.0")
    val batteryTemperature = _batteryTemperatureFlow.asStateFlow()

    // 충전 상태 (0: 미연결, 1: AC, 2: USB, 4: Wireless)
    private val _batteryPluggedFlow = MutableStateFlow(0)
    val batteryPlugged = _batteryPluggedFlow.asStateFlow()

    // 배터리 상태 (1: UNKNOWN, 2: CHARGING, 3: DISCHARGING, 4: NOT_CHARGING, 5: FULL)
    private val _batteryStatusFlow = MutableStateFlow(0)
    val batteryStatus = _batteryStatusFlow.asStateFlow()

    // --- 리스너 정의 ---
    // Thermal Status Listener
    private val thermalStatusListener = PowerManager.OnThermalStatusChangedListener { status ->
        _thermalStatusFlow.value = status
    }

    // Battery Receiver
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val rawTemp = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
            val rawPlugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
            val rawStatus = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, 0) ?: 0

            // The extra is in tenths of a degree, so 325 becomes "32.5"; the format follows the
            // default locale.
            _batteryTemperatureFlow.value = String.format("%.1f", rawTemp / 10.0f)
            _batteryPluggedFlow.value = rawPlugged
            _batteryStatusFlow.value = rawStatus
        }
    }

    fun init() {
        // --- A. Headroom 계산 (Coroutine Polling) ---
        pollingJob?.cancel() // 이전 작업 취소
        // Runs in the activity's lifecycleScope, so it stops when the activity is destroyed even
        // without the cancel in onDestroy.
        pollingJob = activity.lifecycleScope.launch {
            while (true) {
                // 30초 후의 예측값을 요청
                val headroom = powerManager?.getThermalHeadroom(30) ?:   0f
                _thermalHeadroom.value = headroom

                // 5초 마다 갱신
                delay(5000L)
            }
        }

        // --- B. Thermal Status Listener 등록 ---
        powerManager?.addThermalStatusListener(thermalStatusListener)
        // --- C. 배터리 정보 리시버 등록 ---
        // C. Battery Receiver
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is sticky, so onReceive fires at once with the current battery
        // state.
        activity.registerReceiver(batteryReceiver, filter)
    }

    // --- Lifecycle Implementation ---

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        powerManager = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // pollingJob is set only by init(), so without init() there is nothing to unregister.
        if (pollingJob != null) {
            powerManager?.removeThermalStatusListener(thermalStatusListener)
            pollingJob?.cancel()
            pollingJob = null
            activity.unregisterReceiver(batteryReceiver)
        }
    }
}

/*
 * Demo screen that drives a single JupiterService instance from buttons. On creation it requests
 * any missing Bluetooth, location and Wi-Fi permissions, turns on data saving and sets a region.
 * It then wires buttons that start the service in one of three modes, switch phase, stop it, and
 * fetch results into the text view. A start callback records success in isSuccessStartService,
 * which the stop button checks before stopping. Lifecycle methods tell the service whether the app
 * is in the background.
 */
package seldenia.android.jupiter_android_v2

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Locale
import seldenia.android.jupiter_android_v2.JupiterCallBackManager.FineLocationTrackingCallBack
import seldenia.android.jupiter_android_v2.JupiterCallBackManager.JupiterResultCallBack
import seldenia.android.jupiter_android_v2.data.FineLocationTrackingOutput

class MainActivity : AppCompatActivity() {
    /**
     * Set from the start callbacks' success flag and cleared only by a successful stop; it guards
     * the stop button.
     */
    private var isSuccessStartService = false
    private val requiredPermissions: Array<String>
        get() {
            // From Android 12 (API 31), Bluetooth scanning and connecting are separate runtime
            // permissions, so the newer pair replaces the legacy BLUETOOTH and BLUETOOTH_ADMIN on
            // those versions. The location and Wi-Fi permissions are the same in both branches.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_WIFI_STATE,
                    android.Manifest.permission.CHANGE_WIFI_STATE
                )
            } else {
                arrayOf(
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_WIFI_STATE,
                    android.Manifest.permission.CHANGE_WIFI_STATE
                )
            }
        }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so only
     * this request's results are handled.
     */
    private val multiplePermissionsCode = 100

    private var jupiterService = JupiterService()

    private fun checkPermissions() {
        // Asks only for permissions not yet granted; when all are granted no dialog is shown. The
        // request is asynchronous, so onCreate continues before the user answers.
        val missingPermissions = requiredPermissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        if(missingPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toTypedArray(), multiplePermissionsCode)
        }
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        checkPermissions()

        val txtResult = findViewById<TextView>(R.id.txtResult)

        // Service settings are applied once here, before any start button can be pressed.
        jupiterService.saveData(true)
        jupiterService.setRegion("Canada", 7)

        SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)

        findViewById<Button>(R.id.btnFLTStart).setOnClickListener {
            txtResult.text = "Start FineLocationTracking for PDR"
            // The last argument selects the mode: 0 here, 2 for the auto button and 1 for the DR
            // button, with the other arguments identical. The callback gets a pair whose first
            // element is the success flag and whose second is a message.
            jupiterService.startJupiterService(application, "demo_user", 4, "FLT", 0) {
                val isSuccess = it.first
                isSuccessStartService = isSuccess
                val msg = it.second

                if (isSuccess) {
                    // The indoor-state listener is registered only after a successful start.
                    jupiterService.indoorStateChangeListener(object: IndoorStateChangeListener{
                        override fun report(isIndoor: Int) {
                            Log.d("ServiceCallbackCheck", isIndoor.toString())
                        }
                    })
                    Log.d("ServiceCallbackCheck", it.toString())
                } else {
                    Log.d("ServiceCallbackCheck", it.toString())
                }
            }
        }
        findViewById<Button>(R.id.btnFLTAutoStart).setOnClickListener {
            txtResult.text = "Start FineLocationTracking for Auto"
            jupiterService.startJupiterService(
                application,
                "demo_user",
                4,
                "FLT",
                2
            ) {
                isSuccessStartService = it.first
                Log.d("StartService Msg", it.second)

                if (it.first) {
                    jupiterService.indoorStateChangeListener(object : IndoorStateChangeListener {
                        override fun report(isIndoor: Int) {
                            Log.d("ServiceCallbackCheck", isIndoor.toString())
                        }
                    })
                    Log.d("ServiceCallbackCheck", it.toString())
                } else {
                    Log.d("ServiceCallbackCheck", it.toString())
                }
            }
        }

        findViewById<Button>(R.id.btnFLTStartDR).setOnClickListener {
            txtResult.text = "Start FineLocationTracking for DR"
            jupiterService.startJupiterService(application, "demo_user", 4, "FLT", 1) {
                val isSuccess = it.first
                isSuccessStartService = isSuccess
                val msg = it.second

                if (isSuccess) {
                    jupiterService.indoorStateChangeListener(object: IndoorStateChangeListener{
                        override fun report(isIndoor: Int) {
                            Log.d("ServiceCallbackCheck", isIndoor.toString())
                        }
                    })
                    Log.d("ServiceCallbackCheck", it.toString())
                } else {
                    Log.d("ServiceCallbackCheck", it.toString())
                }
            }
            // Runs right after startJupiterService returns, not inside its callback, so it does
            // not wait for the start result.
            jupiterService.setMinimumTimeForIndoorReport(20.0f)

        }
        findViewById<Button>(R.id.btnSDStart).setOnClickListener {
            txtResult.text = "Start Sector Detection"
            jupiterService.setPhase2()
        }
        findViewById<Button>(R.id.btnStop).setOnClickListener {
            // Without a recorded successful start, stopping is refused and the user is told to try
            // later.
            if (isSuccessStartService) {
                jupiterService.stopJupiterService {
                    val isSuccess = it.first
                    val msg = it.second
                    Log.d("ServiceCallbackCheck", it.toString())

                    // A failed stop leaves the flag true so the stop button can be pressed again;
                    // a successful one clears it.
                    isSuccessStartService = !isSuccess
                    txtResult.text = "Stop Jupiter Service"
                }
            } else {
                txtResult.text = "Click Stop Btn Later"
                Log.d("ServiceCallbackCheck", "Click Stop Btn Later")
            }
        }

        findViewById<Button>(R.id.btnOSA).setOnClickListener {
            // Each of the three query buttons shows whatever the service returns, via toString, in
            // the text view and logs it.
            jupiterService.getResult(object : JupiterResultCallBack {
                override fun onResponse(output: Any) {
                    txtResult.text = output.toString()
                    Log.d("retro OSA main", "${output.toString()}")
                }
            })
        }

        findViewById<Button>(R.id.btnFLT).setOnClickListener {
            jupiterService.requestFineLocationTrackingUpdate(object :
                FineLocationTrackingCallBack {
                override fun onResponse(output: FineLocationTrackingOutput) {
                    val timeMobile = output.mobile_time
                    txtResult.text = output.toString()
                    Log.d("retro FLT", "${output.toSaveString()}")
                }
            })
        }

        findViewById<Button>(R.id.btnRecent).setOnClickListener {
            // Queries the last known result for the same user id used to start the service.
            jupiterService.getRecentLocationResult("demo_user", object : JupiterResultCallBack {
                override fun onResponse(output: Any) {
                    txtResult.text = output.toString()
                    Log.d("retro Recent main", "${output.toString()}")
                }
            })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == multiplePermissionsCode) {
            // Android delivers empty result arrays when the permission interaction is interrupted,
            // so nothing is logged then. Otherwise permissions and grantResults are parallel
            // arrays, and each denied entry is logged by name.
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    val permission = permissions[i]
                    val grantResult = grantResults[i]
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        // 권한이 거부됨
                        Log.d("onRequestPermissionsResult", permission)
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // The activity is in the foreground again, so background mode is turned off; onStop turns
        // it back on when the activity is no longer visible.
        jupiterService.setBackgroundMode(false)
    }

    override fun onStop() {
        super.onStop()
        jupiterService.setBackgroundMode(true)
    }
}

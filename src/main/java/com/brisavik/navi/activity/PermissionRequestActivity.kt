/*
 * Requests runtime permissions from any Context and reports back through a ResultReceiver.
 * requestPermissions packs the permission names and the receiver into extras, and onCreate starts
 * the system dialog only on a fresh start. onRequestPermissionsResult sends back the names, the
 * grant codes and per-permission never-ask-again flags in a RESULT_OK bundle. The activity
 * finishes without animation on every path that is not waiting for the dialog.
 */
package com.brisavik.navi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

class PermissionRequestActivity : AppCompatActivity() {

    companion object {
        // input param
        const val EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS"

        // ResultReceiver param
        const val EXTRA_GRANT_RESULTS = "EXTRA_GRANT_RESULTS"
        /**
         * Index-aligned with EXTRA_PERMISSIONS; an entry is true where the rationale check
         * returned false.
         */
        const val EXTRA_NEVER_ASK_AGAINS = "EXTRA_NEVER_ASK_AGAINS"

        /**
         * 권한을 요청할 수 있다.
         *
         */
        fun requestPermissions(
            context: Context,
            permissions: Array<String>,
            resultReceiver: ResultReceiver
        ) {
            val intent = Intent(context, PermissionRequestActivity::class.java).apply {
                putExtra(EXTRA_PERMISSIONS, permissions)
                // The receiver travels as a Parcelable extra, and onRequestPermissionsResult reads
                // it back under the same key.
                putExtra("EXTRA_CALLBACK", resultReceiver)
                // NEW_TASK is needed because context may not be an Activity. EXCLUDE_FROM_RECENTS
                // keeps this short-lived screen out of the recents list.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
            }

            context.startActivity(intent)
        }
    }

    private fun finishWithoutTransition() {
        finish()
        // Zero resource ids turn off the close animation, so the transient screen does not visibly
        // slide away.
        overridePendingTransition(0, 0)
    }

    private fun initialize() {
        val intent = intent

        // Both extras are required, because without them there is nothing to request or nobody to
        // answer, so the activity closes at once.
        if (intent == null || intent.extras == null ||
            !intent.hasExtra(EXTRA_PERMISSIONS) ||
            !intent.hasExtra("EXTRA_CALLBACK")) {
            finishWithoutTransition()
            return
        }

        intent.extras?.getStringArray(
            EXTRA_PERMISSIONS
        )?.let {
            // onRequestPermissionsResult never checks this request code.
            requestPermissions(it, 1000000)
        } ?: finishWithoutTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucent status cleared, leaving a transparent bar behind the dialog.
        window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.setStatusBarColor(Color.TRANSPARENT)
        }

        // A non-null saved state means the activity is being recreated, so it closes instead of
        // issuing a second request.
        if (savedInstanceState == null) {
            initialize()
        } else finishWithoutTransition()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val intent = intent
        if (intent == null || intent.extras == null || !intent.hasExtra("EXTRA_CALLBACK")) {
            finishWithoutTransition()
            return
        }
        val receiver = intent.extras?.let {
            // API 33 added the typed getParcelable. Older versions use the deprecated untyped call
            // with a safe cast, which gives null for a wrong type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EXTRA_CALLBACK", ResultReceiver::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("EXTRA_CALLBACK") as? ResultReceiver
            }
        } ?: run {
            finishWithoutTransition()
            return
        }

        val neverAskAgains = BooleanArray(permissions.size)

        for (i in permissions.indices) {
            // The rationale check is also false for an already granted permission, so a granted
            // entry is flagged true as well. Read this array together with EXTRA_GRANT_RESULTS.
            neverAskAgains[i] =
                !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
        }
        // The result code is always RESULT_OK, and a denial shows up only in the grant codes. An
        // empty permissions array sends three empty arrays.
        receiver.send(
            Activity.RESULT_OK,
            Bundle().apply {
                putStringArray(EXTRA_PERMISSIONS, permissions)
                putIntArray(EXTRA_GRANT_RESULTS, grantResults)
                putBooleanArray(EXTRA_NEVER_ASK_AGAINS, neverAskAgains)
            }
        )
        finishWithoutTransition()
    }
}

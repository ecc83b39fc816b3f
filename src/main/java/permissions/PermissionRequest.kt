package permissions

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Registers a request for one fixed permission; launch it with Unit. On a grant onGranted runs; on a
 * refusal the message is shown as a toast, then onDenied runs. Must be called before the activity
 * is started, like every activity result registration.
 */
fun ComponentActivity.registerPermissionRequest(
    permission: String,
    deniedMessage: (Context) -> String,
    onDenied: () -> Unit,
    onGranted: () -> Unit
): ActivityResultLauncher<Unit> =
    registerForActivityResult(SinglePermissionContract(permission)) { granted ->
        if (granted) {
            onGranted()
        } else {
            Toast.makeText(this, deniedMessage(this), Toast.LENGTH_SHORT).show()
            onDenied()
        }
    }

/** RequestPermission with its permission fixed at registration. */
private class SinglePermissionContract(private val permission: String) : ActivityResultContract<Unit, Boolean>() {
    private val request = ActivityResultContracts.RequestPermission()

    override fun createIntent(context: Context, input: Unit): Intent = request.createIntent(context, permission)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = request.parseResult(resultCode, intent)

    override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? =
        request.getSynchronousResult(context, permission)
}

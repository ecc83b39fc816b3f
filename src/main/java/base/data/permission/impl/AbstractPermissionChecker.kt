/*
 * Wraps Android runtime permissions. check and checkEssentials only read current grant state,
 * while request opens a proxy activity when some permission is still missing and maps its
 * per-permission results to GRANTED, NOT_GRANTED or DO_NOT_ASK_AGAIN. The constructor map marks
 * which permissions are essential, and subclasses supply navigation to the permission screen.
 */
package base.data.permission.impl

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import base.ui.ProxyActivity
import base.ui.requestPermissions
import io.reactivex.Single
import app.permission.PermissionGateway
import app.permission.PermissionGateway.PermissionResult

abstract class AbstractPermissionChecker(
    protected val context: Context,
    private val permissions: Map<String, Boolean>
) : PermissionGateway {

    /**
     * all returns true for an empty list, so checking no permissions counts as granted.
     */
    override fun check(permissions: List<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(
            context,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * For a map of {A: true, B: false}, only A is checked; if no entry is true, the result is
     * true.
     */
    override fun checkEssentials(): Boolean =
        check(permissions.filterValues { it }.keys.toList())

    override fun request(permissions: List<String>): Single<PermissionResult> {
        val needRequestPermissions =
            permissions.filter { permission: String ->
                ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            }
        // Skips the proxy activity entirely when everything is already granted.
        return if (needRequestPermissions.isEmpty()) {
            Single.just(PermissionResult.GRANTED)
        } else {
            // Passes the full list, not only the missing ones, so results may include already
            // granted entries, which pass the denial test below.
            ProxyActivity.requestPermissions(context, permissions)
                .map { (activity, results) ->
                    if (results.any { it.value != PackageManager.PERMISSION_GRANTED }) {
                        // A denied permission whose rationale can no longer be shown was refused for good
                        val notAskAgain = results.any {
                            // The rationale query needs the activity returned with the results,
                            // not the stored context.
                            it.value != PackageManager.PERMISSION_GRANTED &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                it.key
                            )
                        }
                        // One denied entry without a rationale yields DO_NOT_ASK_AGAIN even if other
                        // denied entries could still be asked.
                        if (notAskAgain) {
                            PermissionResult.DO_NOT_ASK_AGAIN
                        } else {
                            PermissionResult.NOT_GRANTED
                        }
                    } else {
                        // Reached when no returned entry is denied, including when the results map
                        // is empty.
                        PermissionResult.GRANTED
                    }
                }
        }
    }

    abstract override fun navigateToPermissionRequest()
}

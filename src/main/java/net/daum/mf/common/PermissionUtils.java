package net.daum.mf.common;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 퍼미션 관련 Util.
 */
public final class PermissionUtils {
    /**
     * 생성자.
     */
    private PermissionUtils() {
    }

    /**
     * permission을 체크한다. 필요한 권한을 가지고 있지 않으면 debug 빌드에서 경고를 표시한다.
     * 
     * @param context activity or application context
     * @param permissionAndroidName permission name, android.Manifest.permission.ACCESS_FINE_LOCATION
     * @return granted
     */
    public static boolean checkMandatoryPermission(final Context context, final String permissionAndroidName) {
        // permission 체크.
        if (!hasPermission(context, permissionAndroidName)) {
            // The warning is shown only in debug builds. Release and distribution builds just
            // return false.
            if (BuildSettings.getInstance().isDebug()) {
                String message = "Library requires permission " + permissionAndroidName 
                        + "\nPlease add a \"uses-permission\" element in the \"AndroidManifest.xml\" />";
                // An Application context has no activity window to host an AlertDialog, so a toast
                // is used there. Any other context gets the dialog.
                if (context instanceof Application) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder d = new AlertDialog.Builder(context);
                    d.setTitle("Error");
                    d.setMessage(message);
                    d.create().show();
                }
            }
            return false;
        }

        return true;
    }

    /**
     * 권한이 있는지 체크한다.
     * 
     * @param context Context
     * @param permissionAndroidName permission name, like "android.Manifest.permission.ACCESS_FINE_LOCATION"
     * @return granted
     */
    public static boolean hasPermission(final Context context, final String permissionAndroidName) {
        // The permission counts as granted if either the process of the current IPC caller or this
        // app holds it.
        return (context.checkCallingOrSelfPermission(permissionAndroidName) == PackageManager.PERMISSION_GRANTED);
    }
}

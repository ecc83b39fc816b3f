/*
 * Sends the user to an app's store listing. openMarket tries a market: link first.
 * showInstallPrompt asks for confirmation in a dialog when it has a live Activity, and opens the
 * store directly otherwise.
 */
package app.launch

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.kakao.i.R
import util.addActivityNewTaskFlagIfNeeded

/**
 * Runs when the dialog's positive button is pressed and opens the store page for the package.
 */
private fun openMarketOnConfirm(
    context: Context,
    packageName: String,
    di: DialogInterface,
    i: Int
) {
  context.openMarket(packageName)
}

fun Context.openMarket(packageName: String) {
  try {
    startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .apply { addActivityNewTaskFlagIfNeeded(this@openMarket) })
  } catch (e: ActivityNotFoundException) {
    // Reached when no app handles market: links; it opens the same package's store page over
    // https.
    startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            .apply { addActivityNewTaskFlagIfNeeded(this@openMarket) })
  }
}

fun Context.showInstallPrompt(packageName: String, appName: String?) {
  // A dialog needs a running Activity window. Any other context, or an Activity that is finishing,
  // skips the prompt and goes straight to the store.
  if (this is Activity && !isFinishing) {
    AlertDialog.Builder(this)
        .setMessage(getString(
            R.string.teltevio_sdk_app_not_installed,
            appName ?: ""))
        .setPositiveButton(R.string.teltevio_sdk_confirm) { di, i ->
          openMarketOnConfirm(this@showInstallPrompt, packageName, di, i)
        }
        .setNegativeButton(R.string.teltevio_sdk_cancel, null)
        .show()
  } else {
    openMarket(packageName)
  }
}

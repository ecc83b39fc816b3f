/*
 * Handles the response for an info request: it logs failures to the analytics log and passes the
 * redirect url and md5 from the JSON body to onComplete.
 */
package app.tracking.dispatch

import android.text.TextUtils
import app.car3.SimulNavigator
import app.error2.ErrorDetails
import app.geo2.MeshDownloader
import app.json.parseJsonObject
import app.payment4.ReturnNotice

class InfoFileResponseHandler(val downloader: MeshDownloader,
                              val url: String,
                              val onComplete: (ErrorDetails?, String?, String?) -> Unit,
                              val fileName: String?,): (ByteArray?, ErrorDetails?) -> Unit {
    override fun invoke(data: ByteArray?, error: ErrorDetails?) {
        if (error != null) {
            // Logs the failed request (code 1) together with the current transaction id
            SimulNavigator.sharedAnalytixLogManager()
                ?.addLog(ReturnNotice(1, url, SimulNavigator.sharedConnection()?.transId ?: ""))
            onComplete(error, null, null)
        } else {
            val dic = data?.parseJsonObject()
            val redirectUrl = dic?.getString("url")
            val md5 = dic?.getString("md5")

            // Null data or a body without these fields also counts as empty here.
            if (TextUtils.isEmpty(redirectUrl) || TextUtils.isEmpty(md5)) {
                if (fileName != null && fileName.contains(".info")) {
                    // Logs an .info response without url or md5 (code 0)
                    SimulNavigator.sharedAnalytixLogManager()
                        ?.addLog(ReturnNotice(0, url, SimulNavigator.sharedConnection()?.transId ?: ""))
                }
            }

            // onComplete gets a null error even when url or md5 is empty, so callers have to check
            // those values themselves.
            onComplete(null, redirectUrl, md5)
        }
    }
}

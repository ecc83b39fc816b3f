package deeplink2

import android.net.Uri

class DortaLorUri {
    companion object {
        /**
         * True only for scheme "dortalor-aa" with host "recentDestination", compared
         * case-sensitively.
         */
        fun validation(uri: Uri): Boolean {
            return try {
                val scheme = uri.scheme
                val host = uri.host
                "dortalor-aa" == scheme && "recentDestination" == host
            } catch (e: Exception) {
                false
            }
        }
    }
}

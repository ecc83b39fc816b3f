package app.resources.provider

import android.content.Context

/**
 * The platform helpers that the SDK screens reach through one object.
 */
object ToastHelper {
    fun toast(context: Context, message: CharSequence) = context.toast(message)

    /** The authority of the app's FileProvider, as the manifest declares it. */
    fun getFileProviderAuthority(context: Context): String = "${context.packageName}.fileprovider"
}

package app.flavor

import android.content.Context

/**
 * The one build flavor's strings: the Tiara service domain is the app's package, the data
 * folders sit under the files directory, and the FileProvider authority is the manifest's
 * "<package>.fileprovider".
 */
class FlavorStringProviderImpl(private val context: Context) : FlavorStringProvider {
    override fun getNewTiaraServiceDomain(): String = context.packageName

    override fun getExternalDataDirName(): String = "navi"

    override fun getSdkExternalDataDirName(): String = "sdk"

    override fun getLegacySdkExternalDataDirName(): String = "navisdk"

    override fun getFileProviderAuthority(): String = "${context.packageName}.fileprovider"
}

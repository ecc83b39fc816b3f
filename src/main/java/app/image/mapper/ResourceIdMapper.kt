package app.image.mapper

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

/** A [Mapper] that converts integer resource ids into [Uri]s. */
class ResourceIdMapper : Mapper<Int, Uri> {

    override fun map(data: Int, options: Options): Uri? {
        val context = options.context
        if (!context.hasResourceEntry(data)) return null
        return ("${ContentResolver.SCHEME_ANDROID_RESOURCE}://" +
            "${options.context.packageName}/$data").toUri()
    }

    private fun Context.hasResourceEntry(resId: Int): Boolean {
        return try {
            // For unknown ids, getResourceEntryName throws NotFoundException, which is caught here
            // and yields false.
            resources.getResourceEntryName(resId) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}

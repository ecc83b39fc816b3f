package app.image.mapper

import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

/** A [Mapper] that converts a string to a [Uri]. */
class StringUriMapper : Mapper<String, Uri> {

    /**
     * toUri does not validate, so a malformed string still yields a Uri.
     */
    override fun map(data: String, options: Options) = data.toUri()
}

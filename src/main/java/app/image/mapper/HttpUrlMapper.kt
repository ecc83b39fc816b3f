package app.image.mapper

import coil.request.Options
import okhttp3.HttpUrl

/** A [Mapper] that converts an [HttpUrl] to a [String]. */
class HttpUrlMapper : Mapper<HttpUrl, String> {

    /**
     * Gives the encoded form that HttpUrl produces.
     */
    override fun map(data: HttpUrl, options: Options) = data.toString()
}

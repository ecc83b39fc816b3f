package app.image.mapper

import coil.request.Options

/**
 * A data transformer that is invoked before executing the request and allows for data to be mapped to another type.
 */
interface Mapper<T, V : Any> {

    /**
     * Convert [data] into another object.
     *
     * @param data The data to be mapped.
     * @param options The request's options.
     * @return The mapped data or null if the data cannot be mapped by this [Mapper].
     */
    fun map(data: T, options: Options): V?
}

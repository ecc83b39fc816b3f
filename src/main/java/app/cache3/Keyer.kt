package app.cache3

import coil.request.Options

/**
 * Map [data] to a unique [String] key.
 */
interface Keyer<T : Any> {

    /**
     * The result may be null, so callers must cope with no key.
     */
    fun key(data: T, options: Options): String?
}

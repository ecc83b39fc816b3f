package app.map4

import app.error2.ErrorDetails
import app.listener2.ListenerRegistry

/**
 * The sqlite store's load hook, registered as the repository's progress listener: invoke(force,
 * code) loads one map's data. The sqlite store keeps no style slots of its own, so both registry
 * callbacks report completion at once (map-engine internal: a plain stand-in).
 */
interface MapCacheLoader : ListenerRegistry {
    operator fun invoke(force: Boolean, code: Int)

    override fun setOnChange(cb: ((ErrorDetails?) -> Unit)?) { cb?.invoke(null) }

    override fun setOnError(cb: ((ErrorDetails?) -> Unit)?) { cb?.invoke(null) }
}

/*
 * Base of page-view events; pageMeta stays empty unless a subtype overrides it.
 */
package app.cruise

sealed class DriveLoggerPageView {
    open val pageMeta: Map<String, Any> = emptyMap()

    abstract val pageView: String

    abstract val action: String

    abstract val props: Map<String, String>
}

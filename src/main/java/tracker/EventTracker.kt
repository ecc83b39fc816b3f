/*
 * Stand-in for the tracker of the Tiara analytics SDK, which no registry serves; it is not that
 * library. There is no log server to send to: logs are queued per service domain and written to
 * the app log when the queue fills or is flushed.
 */
package tracker

import android.app.Application
import com.kakao.tiara.data.ActionKind
import com.kakao.tiara.data.Click
import com.kakao.tiara.data.ContentList
import com.kakao.tiara.data.IdType
import com.kakao.tiara.data.Meta
import com.kakao.tiara.data.Search
import com.kakao.tiara.data.Usage
import com.kakao.tiara.data.ViewImpContent
import timber.log.Timber

class EventTracker(val svcDomain: String, val settings: TrackerSettings) {
    private val pending = mutableListOf<Map<String, Any?>>()

    fun trackEvent(actionName: String) = LogBuilder("event", actionName)

    fun trackPage(actionName: String) = LogBuilder("pageview", actionName)

    fun trackUsage(actionName: String? = null) = LogBuilder("usage", actionName)

    fun trackViewImp(actionName: String? = null) = LogBuilder("viewimp", actionName)

    @Synchronized
    fun flush() {
        pending.forEach { Timber.tag("Tiara").i("$svcDomain $it") }
        pending.clear()
    }

    @Synchronized
    private fun add(log: Map<String, Any?>) {
        pending.add(log)
        if (pending.size >= MAX_PENDING) flush()
    }

    inner class LogBuilder(type: String, actionName: String?) {
        private val log = linkedMapOf<String, Any?>("type" to type, "action" to actionName)

        private fun set(key: String, value: Any?) = apply { log[key] = value }

        fun section(section: String) = set("section", section)
        fun page(page: String) = set("page", page)
        fun actionKind(kind: ActionKind) = set("action_kind", kind)
        fun click(click: Click) = set("click", click)
        fun eventMeta(meta: Meta) = set("event_meta", meta)
        fun pageMeta(meta: Meta) = set("page_meta", meta)
        fun customProps(props: Map<String, String>) = set("custom_props", props)
        fun location(location: Map<String, Any>) = set("location", location)
        fun search(search: Search) = set("search", search)
        fun usage(usage: Usage) = set("usage", usage)
        fun viewImpContents(contents: ContentList<ViewImpContent>) = set("viewimp_contents", contents)
        fun experiment(experimentKey: String, variationKey: String, idType: IdType) =
            set("experiment", listOf(experimentKey, variationKey, idType))

        fun track() {
            log["app_user_id"] = settings.appUserId
            log["adid"] = if (settings.limitAdTrackingEnabled) null else settings.adid
            log["user_ex_account"] = settings.userExAccount?.toMap()
            log["time"] = System.currentTimeMillis()
            add(log)
        }
    }

    companion object {
        private const val MAX_PENDING = 20
        private val trackers = mutableMapOf<String, EventTracker>()
        var configuration: RouteLink? = null
            private set

        fun initialize(application: Application, config: RouteLink) {
            configuration = config
        }

        @Synchronized
        fun newInstance(svcDomain: String, settings: TrackerSettings): EventTracker =
            EventTracker(svcDomain, settings).also { trackers[svcDomain] = it }

        @Synchronized
        fun get(svcDomain: String): EventTracker? = trackers[svcDomain]
    }
}

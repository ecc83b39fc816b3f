/*
 * Sends analytics hits (page views, events, clicks, searches, usage and view impressions) through
 * the EventTracker instance that `initLogSender` registers under `svcDomain`. Every track method
 * looks that instance up again on each call. Before the hit is built, most of them copy the
 * signed-in user id from the Koin-resolved `AnalyticsConfig` into the tracker's shared settings.
 * Free-form maps are turned into a `Meta` by `buildMeta`, and `track()` sends the hit. The
 * companion holds a coroutine scope for loading the advertising id in the background, plus
 * `adIdLock`. That lock keeps the background ad-id write from interleaving with search methods
 * that briefly clear the ad id and then restore it.
 */
package app.analytics3

import android.app.Application

import com.kakao.tiara.data.ActionKind
import com.kakao.tiara.data.Click
import com.kakao.tiara.data.ContentList
import com.kakao.tiara.data.IdType
import com.kakao.tiara.data.Meta
import com.kakao.tiara.data.Search
import com.kakao.tiara.data.Usage
import com.kakao.tiara.data.ViewImpContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import timber.log.Timber

import tracker.EventTracker
import tracker.RouteLink
import tracker.TrackerSettings

/**
 * Sends analytics logs through the tracker registered for [svcDomain].
 */
interface TiaraTracker: KoinComponent {

    /**
     * Setup order matters: the library-wide `initialize` runs first, then the instance for
     * `svcDomain` is created with the app key, then the ad id starts loading in the background.
     * Until this runs, `getTracker()` finds nothing, and every track call sends nothing.
     */
    fun initLogSender(application: Application) {

        // log sender init
        val config = RouteLink.Initial()
            .sessionTimeout(300)
            .syncTiaraUserToWebview(true)
            .cookieDomains(arrayOf("service.example"))
            .build()
        EventTracker.initialize(application, config)

        //app key
        val appConfig = getAppConfig()
        // The app key comes from `AnalyticsConfig`, resolved through Koin. If no such definition
        // is reachable from the chosen scope, `get()` throws and setup stops here.
        val settings =
            TrackerSettings.PaymentMethodInfo().kakaoAppKey(appConfig.appKey).build()
        // Registers the instance under `svcDomain`, the same key `getTracker()` uses for every
        // lookup.
        EventTracker.newInstance(svcDomain, settings)

        // The ad id arrives asynchronously, so hits sent before the load finishes go out without
        // it.
        launchAdIdSync(application)

        ParkingLotAbTest.init(application)
    }


    /**
     * Key under which the tracker instance is registered and looked up.
     */
    val svcDomain: String
    /**
     * Section used whenever a caller omits one. The metadata overload of `trackSearchEvent` always
     * uses it.
     */
    val defaultSection: String


    /**
     * Sends a ClickContent event. Only the non-null click layers and the copy are set on the
     * `Click`. If no tracker is registered, nothing is sent, but the Timber lines are still
     * written: one summary line, then one line per `eventMeta` entry and one per `props` entry.
     */
    fun trackClickEvent(
        page: String,
        actionName: String,
        clickLayer1: String? = null,
        clickLayer2: String? = null,
        clickLayer3: String? = null,
        clickCopy: String? = null,
        section: String = defaultSection,
        props: Map<String, String> = mapOf(),
        eventMeta: Map<String, Any?> = mapOf(),
    ) {
        // Sets the user id on the shared settings, so it also applies to later hits. A null
        // `authId` leaves any earlier user id in place.
        applyAuthUserId()

        val clickBuilder = Click.Builder()
        clickLayer1?.let { clickBuilder.layer1(it) }
        clickLayer2?.let { clickBuilder.layer2(it) }
        clickLayer3?.let { clickBuilder.layer3(it) }
        clickCopy?.let { clickBuilder.copy(it) }
        val click = clickBuilder.build()
        getTracker()
            ?.trackEvent(actionName)
            ?.actionKind(ActionKind.ClickContent)
            ?.section(section)
            ?.page(page)
            ?.click(click)
            ?.eventMeta(buildMeta(eventMeta))
            ?.customProps(props)
            ?.track()
        Timber.tag("TiaraLog").i("trackClickEvent page=$page || actionName=$actionName || clickLayer1=$clickLayer1 || clickLayer2=$clickLayer2 || clickLayer3=$clickLayer3 || clickCopy=$clickCopy")
        for ((key, value) in eventMeta.entries) {
            Timber.tag("TiaraLog").i("eventMeta= key:$key || value:$value")
        }
        for ((key, value) in props.entries) {
            Timber.tag("TiaraLog").i("props= key:$key || value:$value")
        }
    }

    /** The route-result form: layer1 is the page, eventCode the action, layer3/type/name the click layers, layer2 the copy. */
    fun trackClickEvent(
        layer1: String,
        layer2: String? = null,
        layer3: String? = null,
        type: String? = null,
        name: String? = null,
        eventCode: String,
        extraValue: Map<String, String> = mapOf(),
        extraMap: Map<String, Any> = mapOf(),
    ): Unit = trackClickEvent(page = layer1, actionName = eventCode, clickLayer1 = layer3, clickLayer2 = type, clickLayer3 = name, clickCopy = layer2, props = extraValue, eventMeta = extraMap)

    /**
     * Same ClickContent event as `trackClickEvent`, except that `clickLayer1` is required and
     * always set. Its log line covers only page, action, section and the first two layers.
     */
    fun trackClickEventMeta(
        page: String,
        actionName: String,
        clickLayer1: String,
        clickLayer2: String? = null,
        clickLayer3: String? = null,
        clickCopy: String? = null,
        eventMeta: Map<String, Any> = mapOf(),
        section: String = defaultSection,
        customProps: Map<String, String> = mapOf(),
    ) {
        applyAuthUserId()

        val clickBuilder = Click.Builder()
        clickBuilder.layer1(clickLayer1)
        clickLayer2?.let { clickBuilder.layer2(it) }
        clickLayer3?.let { clickBuilder.layer3(it) }
        clickCopy?.let { clickBuilder.copy(it) }
        val click = clickBuilder.build()
        getTracker()
            ?.trackEvent(actionName)
            ?.actionKind(ActionKind.ClickContent)
            ?.section(section)
            ?.page(page)
            ?.click(click)
            ?.eventMeta(buildMeta(eventMeta))
            ?.customProps(customProps)
            ?.track()
        Timber.tag("TiaraLog").i("trackClickEventMeta :: page=$page|actionName=$actionName|section=$section|clickLayer1=$clickLayer1|clickLayer2=$clickLayer2")
    }

    /**
     * A ClickContent event that carries no `Click` object, only section, page, event meta and
     * custom props.
     */
    fun trackEventMeta(
        page: String,
        actionName: String,
        eventMeta: Map<String, Any> = mapOf(),
        section: String = defaultSection,
        props: Map<String, String> = mapOf(),
    ) {
        applyAuthUserId()

        getTracker()
            ?.trackEvent(actionName)
            ?.actionKind(ActionKind.ClickContent)
            ?.section(section)
            ?.page(page)
            ?.eventMeta(buildMeta(eventMeta))
            ?.customProps(props)
            ?.track()
        Timber.tag("TiaraLog").i("trackEventMeta :: page=$page|actionName=$actionName|section=$section|eventMeta=$eventMeta|props=$props")
    }


    /**
     * Sends a page hit. When `experiment` is given, its first and second values are passed to
     * `experiment(...)` with `IdType.APP_USER_ID`. The two branches are otherwise identical. The
     * log line is labelled `trackVirtualPageView` because that method delegates here.
     */
    fun trackPageView(
        page: String,
        actionName: String,
        pageMeta: Map<String, Any> = mapOf(),
        customProps: Map<String, String> = mapOf(),
        locationProps: Map<String, Any> = mapOf(),
        section: String = defaultSection,
        experiment: Pair<String, String>? = null,
    ) {
        applyAuthUserId()

        getTracker()
            ?.apply {
                // Example: `experiment = "exp1" to "B"` takes this branch and calls
                // `experiment("exp1", "B", APP_USER_ID)`. A null value takes the else branch with
                // no experiment.
                if (experiment != null) {
                    trackPage(actionName)
                        .section(section)
                        .page(page)
                        .experiment(experiment.first, experiment.second, IdType.APP_USER_ID)
                        .customProps(customProps)
                        .pageMeta(buildMeta(pageMeta))
                        .location(locationProps)
                        .track()
                } else {
                    trackPage(actionName)
                        .section(section)
                        .page(page)
                        .customProps(customProps)
                        .pageMeta(buildMeta(pageMeta))
                        .location(locationProps)
                        .track()
                }
            }
        Timber.tag("TiaraLog").i("trackVirtualPageView :: page=$page|actionName=$actionName|section=$section|pageMeta=$pageMeta")
    }

    /**
     * A page hit that carries both page meta and event meta. Each map is converted separately by
     * `buildMeta`.
     */
    fun trackPageViewEventMeta(
        page: String,
        actionName: String,
        pageMeta: Map<String, Any> = mapOf(),
        eventMeta: Map<String, Any> = mapOf(),
        customProps: Map<String, String> = mapOf(),
        locationProps: Map<String, Any> = mapOf(),
        section: String = defaultSection,
    ) {
        applyAuthUserId()

        getTracker()
            ?.apply {
                trackPage(actionName)
                    .section(section)
                    .page(page)
                    .pageMeta(buildMeta(pageMeta))
                    .eventMeta(buildMeta(eventMeta))
                    .customProps(customProps)
                    .location(locationProps)
                    .track()
            }
        Timber.tag("TiaraLog").i("trackPageViewEventMeta :: page=$page|actionName=$actionName|section=$section|eventMeta=$eventMeta|pageMeta=$pageMeta|customProps=$customProps")

    }

    /**
     * A page hit marked `ActionKind.Share`, with no page or event meta. Its experiment handling
     * matches `trackPageView`.
     */
    fun trackPageViewShare(
        page: String,
        actionName: String,
        customProps: Map<String, String> = emptyMap(),
        locationProps: Map<String, Any> = emptyMap(),
        section: String = defaultSection,
        experiment: Pair<String, String>? = null,
    ) {
        applyAuthUserId()
        getTracker()
            ?.apply {
                if (experiment != null) {
                    trackPage(actionName)
                        .section(section)
                        .page(page)
                        .actionKind(ActionKind.Share)
                        .experiment(experiment.first, experiment.second, IdType.APP_USER_ID)
                        .customProps(customProps)
                        .location(locationProps)
                        .track()
                } else {
                    trackPage(actionName)
                        .section(section)
                        .page(page)
                        .actionKind(ActionKind.Share)
                        .customProps(customProps)
                        .location(locationProps)
                        .track()
                }
            }
        Timber.tag("TiaraLog").i("trackVirtualPageView :: page=$page|actionName=$actionName|section=$section")
    }

    /**
     * Sent as a page hit (`trackPage`) of kind Search, not as an event. `searchType` is set only
     * when it is non-null. Unlike most methods here, it writes no log line.
     */
    fun trackSearch(
        page: String,
        actionName: String,
        searchTerm: String,
        searchType: String? = null,
        section: String = defaultSection,
        pageMeta: Map<String, Any> = mapOf(),
        customProps: Map<String, String> = mapOf(),
    ) {
        applyAuthUserId()

        getTracker()
            ?.apply {
                val search =
                    if (searchType == null) {
                        Search.Builder()
                            .searchTerm(searchTerm)
                            .build()
                    } else {
                        Search.Builder()
                            .searchTerm(searchTerm)
                            .searchType(searchType)
                            .build()
                    }
                trackPage(actionName)
                    .search(search)
                    .actionKind(ActionKind.Search)
                    .section(section)
                    .page(page)
                    .pageMeta(buildMeta(pageMeta))
                    .customProps(customProps)
                    .track()
            }
    }

    /**
     * Sends a search event with neither user id nor ad id. Under `adIdLock`, it snapshots the ad
     * id and limit flag, clears both ids, sends the event, and restores only the ad id. The user
     * id stays null until a later `applyAuthUserId` finds a non-null `authId`.
     */
    fun trackSearchEvent(
        page: String,
        actionName: String,
        searchTerm: String,
        searchType: String,
    ) {
        // Holding the lock stops `launchAdIdSync` from writing a fresh ad id between the clear and
        // the restore. Such a write would either be sent with this hit or be overwritten by the
        // older snapshot.
        synchronized(adIdLock) {
            val adid = getTracker()?.settings?.adid
            // Falls back to false when no tracker is registered. In that case every call inside
            // the block does nothing.
            val isLimitAdTrackingEnabled =
                getTracker()?.settings?.limitAdTrackingEnabled ?: false

            // The search is sent without user id and ad id; the ad id is restored afterwards
            getTracker()?.settings?.apply {
                appUserId = null
                setAdid(null, false)
            }

            getTracker()?.trackEvent(actionName)
                ?.search(
                    Search
                        .Builder()
                        .searchTerm(searchTerm)
                        .searchType(searchType)
                        .build()
                )
                ?.actionKind(ActionKind.Search)
                ?.page(page)
                ?.track()
            // Restores the snapshot taken at the start, including a null ad id if none had loaded
            // yet.
            getTracker()?.settings?.setAdid(adid, isLimitAdTrackingEnabled)
        }
        // Reads the settings after the lock is released, so it may show values written by another
        // thread.
        Timber.tag("dev").i("trackSearchEvent :: $searchTerm, setting:${getTracker()?.settings?.adid}/${getTracker()?.settings?.appUserId}")
    }

    /**
     * Called with only page, actionName and searchTerm, this overload is chosen, because the other
     * one requires `searchType`. With `applyUserId` true, the user id is applied and the ad id is
     * left as it was; the restore afterwards writes back the same snapshot. With false, both ids
     * are cleared, as in the other overload. The section is always `defaultSection`, and no search
     * type is set.
     */
    fun trackSearchEvent(
        page: String,
        actionName: String,
        searchTerm: String,
        eventMeta: Map<String, Any> = mapOf(),
        props: Map<String, String> = mapOf(),
        applyUserId: Boolean = true
    ) {
        synchronized(adIdLock) {
            val adid = getTracker()?.settings?.adid
            val isLimitAdTrackingEnabled =
                getTracker()?.settings?.limitAdTrackingEnabled ?: false
            if (applyUserId) {
                applyAuthUserId()
            } else {
                // Without the user id, the ad id is cleared too until the search is sent
                getTracker()?.settings?.apply {
                    appUserId = null
                    setAdid(null, false)
                }
            }
            getTracker()?.trackEvent(actionName)
                ?.search(Search.Builder().searchTerm(searchTerm).build())
                ?.actionKind(ActionKind.Search)
                ?.section(defaultSection)
                ?.page(page)
                ?.eventMeta(buildMeta(eventMeta))
                ?.customProps(props)
                ?.track()
            getTracker()?.settings?.setAdid(adid, isLimitAdTrackingEnabled)
        }

        Timber.tag("TiaraLog").i("trackSearchEvent :: page=$page|actionName=$actionName|searchTerm=$searchTerm|eventMeta=$eventMeta|props=$props")

    }

    /**
     * `type` selects the builder. Any value other than "pageview", "event" or "usage" returns from
     * the whole function without sending. `applyAuthUserId` has already run by then. A null
     * section falls back to `defaultSection`.
     */
    fun trackSimpleLogData(
        section: String?,
        page: String,
        type: String,
        actionName: String,
        customProps: Map<String, String>?,
        duration: String?,
        scrollPercent: String?,
    ) {
        applyAuthUserId()

        getTracker()
            ?.let { tracker ->
                var builder = when (type) {
                    "pageview" -> tracker.trackPage(actionName)
                    "event" -> tracker.trackEvent(actionName)
                    "usage" -> tracker.trackUsage(actionName)
                    else -> return
                }
                    .section(section ?: defaultSection)
                    .page(page)
                if (customProps != null) builder = builder.customProps(customProps)
                // A `Usage` is attached only if at least one of `duration` or `scrollPercent` is
                // non-null. Example: type "usage", duration "12" and scrollPercent null give
                // `trackUsage(actionName)` with a usage that holds only the duration.
                if (duration != null || scrollPercent != null) {
                    var usageBuilder = Usage.Builder()
                    if (duration != null) usageBuilder = usageBuilder.duration(duration)
                    if (scrollPercent != null) usageBuilder = usageBuilder.scrollPercent(scrollPercent)
                    builder = builder.usage(usageBuilder.build())
                }
                builder.track()
            }
    }

    /**
     * `duration` is always set. Each scroll value is set only when it is non-null. A null
     * `actionName` uses the unnamed `trackUsage()`. The `Usage` is built even when no tracker is
     * registered.
     */
    fun trackUsageEvent(
        page: String,
        duration: String,
        actionName: String? = null,
        scrollPercent: String? = null,
        scrollHeight: String? = null,
        scrollTop: String? = null,
        scrollInnerHeight: String? = null,
        scrollBottom: String? = null,
        section: String = defaultSection,
        props: Map<String, String> = mapOf(),
    ) {
        applyAuthUserId()

        val usage = Usage.Builder()
            .apply {
                this.duration(duration)
                scrollPercent?.let(this::scrollPercent)
                scrollHeight?.let(this::scrollHeight)
                scrollTop?.let(this::scrollTop)
                scrollInnerHeight?.let(this::scrollInnerHeight)
                scrollBottom?.let(this::scrollBottom)
            }
            .build()

        getTracker()
            ?.let {
                (if (actionName != null) it.trackUsage(actionName) else it.trackUsage())
                    .page(page)
                    .section(section)
                    .usage(usage)
                    .customProps(props)
                    .track()
            }
        Timber.tag("TiaraLog").i("trackUsageEvent :: page=$page|duration=$duration|section=$section")
    }

    /**
     * Sends one view impression whose content list holds a single `ViewImpContent` built from
     * `impType`, `impArea` and `name`.
     */
    fun trackViewImp(
        page: String,
        impType: String,
        impArea: String,
        name: String,
        customProps: Map<String, String> = mapOf(),
        section: String = defaultSection,
    ) {
        applyAuthUserId()

        getTracker()
            ?.let {
                it.trackViewImp()
                    .section(section)
                    .page(page)
                    .customProps(customProps)
                    .viewImpContents(
                        ContentList<ViewImpContent>().apply {
                            addContent(
                                ViewImpContent.Builder()
                                    .impType(impType)
                                    .impArea(impArea)
                                    .name(name)
                                    .build()
                            )
                        }
                    )
                    .track()

            }
    }

    /**
     * Delegates to `trackPageView` with empty page meta and no experiment, so the log line comes
     * from there.
     */
    fun trackVirtualPageView(
        page: String,
        actionName: String,
        customProps: Map<String, String> = mapOf(),
        locationProps: Map<String, Any> = mapOf(),
        section: String = defaultSection,
    ) {
        trackPageView(page, actionName, locationProps = locationProps, customProps = customProps, section = section)
    }


    /**
     * Each entry's value is turned into a string with `toString()`, so a null value becomes "null"
     * and the number 42 becomes "42". Keys not listed below are dropped. "categoryId" and
     * "category_id" both set the category id; if both are present, the one iterated later wins.
     */
    private fun buildMeta(customMeta: Map<String, Any?>): Meta {
        val metaBuilder = Meta.Builder()

        customMeta.forEach {
            val value = it.value.toString()
            when (it.key) {
                "id" -> metaBuilder.id(value)
                "name" -> metaBuilder.name(value)
                "category" -> metaBuilder.category(value)
                "categoryId" -> metaBuilder.categoryId(value)
                "type" -> metaBuilder.type(value)
                "subcategory" -> metaBuilder.subcategory(value)
                "category_id" -> metaBuilder.categoryId(value)
                "provider" -> metaBuilder.provider(value)
                "provider_id" -> metaBuilder.providerId(value)
            }
        }

        return metaBuilder.build()
    }

    /**
     * Resolved on every call rather than cached. An implementer that is a `KoinScopeComponent`
     * resolves from its own scope; any other resolves from the root scope.
     */
    private fun getAppConfig(): AnalyticsConfig {
        val scope =
            if (this is KoinScopeComponent) this.scope
            else getKoin().scopeRegistry.rootScope
        return scope.get()
    }

    /**
     * Returns null when no instance is registered for `svcDomain`. The safe-call chains then skip
     * the hit.
     */
    private fun getTracker(): EventTracker? {
        return EventTracker.get(svcDomain)
    }

    private fun applyAuthUserId() {
        // get appuserId
        val appConfig = getAppConfig()
        // Only ever sets the user id and never clears it.
        appConfig.authId?.let { userId -> getTracker()?.settings?.appUserId = userId }
    }

    /**
     * Runs on the shared companion scope. Its context has no dispatcher, so `launch` uses
     * `Dispatchers.Default`. The 30 000 ms timeout throws `TimeoutCancellationException`, which is
     * an `Exception`, so it is logged along with any load failure, and the ad id stays unset.
     */
    private fun launchAdIdSync(application: Application) {
        scope.launch {
            try {
                withTimeout(30_000) {
                    val adInfo = AdvertisingIdLoader.loadAdvertisingIdClientInfo(application)
                    // The same lock as the search methods, so this write cannot land between their
                    // clear and restore.
                    synchronized(adIdLock) {
                        getTracker()?.settings?.setAdid(
                            adInfo.id,
                            adInfo.isLimitAdTrackingEnabled
                        )
                    }
                }
            } catch (error: Exception) {
                Timber.e(error)
            }
        }
    }

    companion object {
        /**
         * One scope shared by every implementer. The `SupervisorJob` keeps a failed launch from
         * cancelling the others.
         */
        private val scope = CoroutineScope(SupervisorJob())

        /**
         * A single lock object shared by every implementer, guarding writes to the ad id.
         */
        private val adIdLock = Any()
    }
}

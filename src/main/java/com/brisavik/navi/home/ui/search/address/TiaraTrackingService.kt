/*
 * Supplies a TiaraTracker whose only state of its own is a fixed default section and a service
 * domain looked up through Koin on first use. Every tracking method is overridden only to pass its
 * arguments, unchanged and in its own declared order, to the TiaraTracker default. All tracking
 * behaviour therefore comes from that interface. Instances are created through
 * TiaraServiceFactory.
 */
package com.brisavik.navi.home.ui.search.address

import android.app.Application
import app.analytics3.TiaraTracker
import app.flavor.FlavorStringProvider
import org.koin.core.Koin
import org.koin.core.component.get

class TiaraTrackingService : TiaraTracker {
    /**
     * Fixed section value exposed to TiaraTracker, and every instance reports the same one.
     */
    override val defaultSection: String = "knavi"

    /**
     * Held as an explicit Lazy so the Koin lookup runs on the first read of svcDomain, not at
     * construction. Koin must be started with a FlavorStringProvider registered by then, or get
     * throws.
     */
    private val svcDomainLazy: Lazy<String> = lazy {
        get<FlavorStringProvider>().newTiaraServiceDomain
    }

    /**
     * Delegates to svcDomainLazy, so the domain is computed once and then cached for this
     * instance.
     */
    override val svcDomain: String by svcDomainLazy

    /**
     * Returns the interface's default Koin instance, which is the one the get call in
     * svcDomainLazy resolves against.
     */
    override fun getKoin(): Koin {
        return super.getKoin()
    }

    /**
     * Pass-through that adds nothing before or after the default initialisation.
     */
    override fun initLogSender(application: Application) {
        super.initLogSender(application)
    }

    /**
     * Arguments are passed by position, and many of them are Strings, so swapping two would still
     * compile but send values in the wrong fields.
     */
    override fun trackClickEvent(
        category: String,
        action: String,
        label: String?,
        value: String?,
        extra1: String?,
        extra2: String?,
        section: String,
        params: Map<String, String>,
        meta: Map<String, Any?>
    ) {
        super.trackClickEvent(
            category,
            action,
            label,
            value,
            extra1,
            extra2,
            section,
            params,
            meta
        )
    }

    /**
     * Here meta comes before section, unlike in trackClickEvent. The super call keeps this
     * method's own order.
     */
    override fun trackClickEventMeta(
        category: String,
        action: String,
        label: String,
        value: String?,
        extra1: String?,
        extra2: String?,
        meta: Map<String, Any>,
        section: String,
        params: Map<String, String>
    ) {
        super.trackClickEventMeta(
            category,
            action,
            label,
            value,
            extra1,
            extra2,
            meta,
            section,
            params
        )
    }

    /**
     * Forwards the same five values in the same order.
     */
    override fun trackEventMeta(
        category: String,
        action: String,
        meta: Map<String, Any>,
        section: String,
        params: Map<String, String>
    ) {
        super.trackEventMeta(category, action, meta, section, params)
    }

    /**
     * referrer may be null and is forwarded as is.
     */
    override fun trackPageView(
        screen: String,
        title: String,
        meta: Map<String, Any>,
        params: Map<String, String>,
        extra: Map<String, Any>,
        section: String,
        referrer: Pair<String, String>?
    ) {
        super.trackPageView(
            screen,
            title,
            meta,
            params,
            extra,
            section,
            referrer
        )
    }

    /**
     * The three maps, meta, extraMeta and eventMeta, have the same type, so their order in the
     * call must match super's parameter list.
     */
    override fun trackPageViewEventMeta(
        category: String,
        action: String,
        meta: Map<String, Any>,
        extraMeta: Map<String, Any>,
        params: Map<String, String>,
        eventMeta: Map<String, Any>,
        section: String
    ) {
        super.trackPageViewEventMeta(
            category,
            action,
            meta,
            extraMeta,
            params,
            eventMeta,
            section
        )
    }

    /**
     * Like trackPageView, but params comes before meta and there is no extra map.
     */
    override fun trackPageViewShare(
        screen: String,
        title: String,
        params: Map<String, String>,
        meta: Map<String, Any>,
        section: String,
        referrer: Pair<String, String>?
    ) {
        super.trackPageViewShare(
            screen,
            title,
            params,
            meta,
            section,
            referrer
        )
    }

    /**
     * filter is nullable and is forwarded unchanged.
     */
    override fun trackSearch(
        query: String,
        category: String,
        type: String,
        filter: String?,
        section: String,
        meta: Map<String, Any>,
        params: Map<String, String>
    ) {
        super.trackSearch(query, category, type, filter, section, meta, params)
    }

    /**
     * Overloaded by the six-argument trackSearchEvent below. This version takes no maps and no
     * sendNow flag.
     */
    override fun trackSearchEvent(category: String, action: String, label: String, section: String) {
        super.trackSearchEvent(category, action, label, section)
    }

    /**
     * params itself is nullable here, unlike in the other methods.
     */
    override fun trackSimpleLogData(
        type: String?,
        tag: String,
        message: String,
        section: String,
        params: Map<String, String>?,
        extra1: String?,
        extra2: String?
    ) {
        super.trackSimpleLogData(
            type,
            tag,
            message,
            section,
            params,
            extra1,
            extra2
        )
    }

    /**
     * Ten positional arguments with eight Strings in a row, so the order must match super exactly.
     */
    override fun trackUsageEvent(
        category: String,
        action: String,
        label: String?,
        value: String?,
        extra1: String?,
        extra2: String?,
        extra3: String?,
        extra4: String?,
        section: String,
        params: Map<String, String>
    ) {
        super.trackUsageEvent(
            category,
            action,
            label,
            value,
            extra1,
            extra2,
            extra3,
            extra4,
            section,
            params
        )
    }

    /**
     * value is non-null here, unlike in the click and usage methods.
     */
    override fun trackViewImp(
        screen: String,
        component: String,
        label: String,
        value: String,
        params: Map<String, String>,
        section: String
    ) {
        super.trackViewImp(screen, component, label, value, params, section)
    }

    /**
     * Takes the same parameters as trackPageViewShare, minus referrer.
     */
    override fun trackVirtualPageView(
        screen: String,
        title: String,
        params: Map<String, String>,
        meta: Map<String, Any>,
        section: String
    ) {
        super.trackVirtualPageView(screen, title, params, meta, section)
    }

    /**
     * sendNow is forwarded as given, and its effect is decided by the default implementation.
     */
    override fun trackSearchEvent(
        category: String,
        action: String,
        label: String,
        meta: Map<String, Any>,
        params: Map<String, String>,
        sendNow: Boolean
    ) {
        super.trackSearchEvent(category, action, label, meta, params, sendNow)
    }
}

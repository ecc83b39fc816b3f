/*
 * Shows one banner in a rounded CardView and reports its shows, clicks and on-screen time. The
 * banner is either a navi banner from JalviZoManager or a BizBoard ad from NativeAdManager.
 * Nothing loads until showAd registers an ON_RESUME observer. Each resume asks jalviZoLoader for a
 * banner of naviBannerAdType and passes the result to updateBanner, which loads that banner if one
 * exists and the BizBoard ad otherwise. Both load paths hand the card to BannerContainerListener,
 * fade it in, stamp shownAtMillis and set adShown. The ON_PAUSE handler reads those two fields to
 * send the screen duration, and release detaches both observers.
 */
package com.brisavik.navi.home.util

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import analytics2.AnalyticsLogger
import analytics2.AnalyticsLogger.AdType as AdsEvent
import app.fenvovo.AdPlacement
import app.fenvovo.NativeAdManager
import app.dialog2.dpToPx
import app.jalvizo.JalviZoManager
import app.jalvizo.model.AdBannerItem
import app.jalvizo.model.AdBannerType
import kotlinx.coroutines.launch
import timber.log.Timber
import app.action.ActionLink
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

/**
 * fenvoVoType picks the BizBoard client id and the show and click event names; naviBannerAdType
 * picks which navi banner is requested, the screen type used for durations and the label sent with
 * navi banner events.
 */
class AdBannerHelper(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val cornerRadius: Float = 4f,
    private var fenvoVoType: AdPlacement,
    private var naviBannerAdType: AdBannerType,
) : LifecycleObserver, KoinComponent {
    /**
     * Receives the card whenever it should be placed in the layout: bannerId is "bizboard" for a
     * BizBoard ad, the item id for a navi banner, and null when the card is re-added after an
     * orientation change.
     */
    interface BannerContainerListener {
        fun setContainerIntoRootView(container: CardView, bannerId: String?)
    }

    /**
     * Set true by either load path's show callback and false by its error callback; it gates pause
     * reporting and orientation re-adding.
     */
    private var adShown = false
    /**
     * Stamped at each show; onPause measures from the latest stamp.
     */
    private var shownAtMillis = 0L
    /**
     * Built on the first BizBoard load and reused afterwards; it is unbound when a resume finds a
     * navi banner.
     */
    private var fenvoVoLoader: NativeAdManager? = null

    // Resolved through Koin on first access
    private val adLogger: AnalyticsLogger by lazy(KoinPlatformTools.defaultLazyMode()) {
        // If this helper is also a KoinScopeComponent, its own scope is used; otherwise the Koin root scope.
        // Resolution happens on first access.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<AnalyticsLogger>(AnalyticsLogger::class, null, null)
    }
    private val adEventTracker: ActionLink by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<ActionLink>(ActionLink::class, null, null)
    }
    private val jalviZoLoader = JalviZoManager()
    /**
     * The listener and click handlers are stored by showAd so that later loads started by the
     * resume observer can use them.
     */
    private var containerAction: BannerContainerListener? = null
    private var resumeObserver: LifecycleEventObserver? = null
    private var onBizBoardClick: (() -> Unit)? = null
    private var onJalviZoClick: ((String) -> Unit)? = null
    /**
     * Computed once during construction from the naviBannerAdType given at that time.
     */
    private val bannerScreenType: AnalyticsLogger.BannerScreen = toBannerScreenType()
    /**
     * One card is created up front and reused for every load and every re-add, so the listener can
     * receive the same view more than once.
     */
    private var containerView: CardView? = createCardView(context, cornerRadius)

    init {
        // Registers this helper so the @OnLifecycleEvent onPause runs; resume loading is added
        // only later, by showAd.
        observeLifecycle()
    }

    private fun observeLifecycle() {
        lifecycleOwner.lifecycle.addObserver(this)

    }

    private fun showContainer(container: CardView) {
        // Alpha is set to zero before the view becomes visible, so the card does not appear at
        // full opacity before the 300 ms fade starts.
        container.alpha = 0f
        container.visibility = View.VISIBLE
        container.animate().alpha(1f).setDuration(300)
    }

    /**
     * Example: MORE_MAP_SETTING gives CLICK_BIZ_BOARD_BANNER_MAP_SETTING, and any placement not
     * listed falls back to the common home event.
     */
    private fun getClickEventType() = when (fenvoVoType) {
        AdPlacement.HOME -> AdsEvent.CLICK_BIZ_BOARD_BANNER_COMMON_HOME
        AdPlacement.MORE -> AdsEvent.CLICK_BIZ_BOARD_BANNER_COMMON_MORE
        AdPlacement.MORE_CAR_SETTING -> AdsEvent.CLICK_BIZ_BOARD_BANNER_CAR_SETTING
        AdPlacement.MORE_MAP_SETTING -> AdsEvent.CLICK_BIZ_BOARD_BANNER_MAP_SETTING
        AdPlacement.MORE_ROUTE_SETTING -> AdsEvent.CLICK_BIZ_BOARD_BANNER_ROUTE_SETTING
        else -> AdsEvent.CLICK_BIZ_BOARD_BANNER_COMMON_HOME
    }

    /**
     * Mirrors getClickEventType for the show event and uses the same common home fallback.
     */
    private fun getShowEventType() = when (fenvoVoType) {
        AdPlacement.HOME -> AdsEvent.SHOW_BIZ_BOARD_BANNER_COMMON_HOME
        AdPlacement.MORE -> AdsEvent.SHOW_BIZ_BOARD_BANNER_COMMON_MORE
        AdPlacement.MORE_CAR_SETTING -> AdsEvent.SHOW_BIZ_BOARD_BANNER_CAR_SETTING
        AdPlacement.MORE_MAP_SETTING -> AdsEvent.SHOW_BIZ_BOARD_BANNER_MAP_SETTING
        AdPlacement.MORE_ROUTE_SETTING -> AdsEvent.SHOW_BIZ_BOARD_BANNER_ROUTE_SETTING
        else -> AdsEvent.SHOW_BIZ_BOARD_BANNER_COMMON_HOME
    }

    private fun createCardView(context: Context, cornerRadius: Float): CardView {
        return CardView(context).apply {
            this.id = View.generateViewId()
            // Height is fixed at 78 dp; with the default cornerRadius of 4, the card radius is
            // dpToPx(4f) pixels.
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, context.dpToPx(78f)
            )
            this.cardElevation = 0f
            this.radius = context.dpToPx(cornerRadius).toFloat()
        }
    }

    private fun createFenvoVoLoader(): NativeAdManager {
        return NativeAdManager().apply {
            // The client id comes from the placement, so this helper's BizBoard ad unit follows
            // fenvoVoType.
            val theAdId = AdPlacement.getClientId(fenvoVoType)
            init(context, lifecycleOwner, theAdId)
        }
    }

    private suspend fun updateBanner(naviBanner: AdBannerItem?) {
        // Nothing is loaded until showAd has stored a listener.
        val action = containerAction ?: return

        // A null banner means there is no navi banner for this type, so the BizBoard ad is loaded
        // instead; in both branches the card is hidden first and is shown again only by a load's
        // show callback.
        if (naviBanner == null) {
            containerView?.apply {
                this.visibility = View.GONE
                loadBizBoardAd(this, onBizBoardClick, action)
            }
        } else containerView?.apply {
            this.visibility = View.GONE
            loadJalviZo(this, naviBanner, onJalviZoClick, action)
        }
    }

    private fun loadBizBoardAd(container: CardView, onBizBoardClick: (() -> Unit)?, action: BannerContainerListener) {
        // Created lazily, so a screen that always gets a navi banner never builds the ad manager.
        if (fenvoVoLoader == null) fenvoVoLoader = createFenvoVoLoader()
        fenvoVoLoader?.loadFenvoVoMediaView(
            1,
            container,
            {
                // The order is: hand over the card, fade it in, stamp the time, flag it shown,
                // then log the placement's show event; the stamp and flag feed onPause.
                action.setContainerIntoRootView(container, "bizboard")
                showContainer(container)
                shownAtMillis = System.currentTimeMillis()
                adShown = true
                adLogger.sendAds(getShowEventType())
            },
            {
                // This callback clears the flag, so onPause sends no duration and orientation
                // re-adding is skipped until another show.
                adShown = false
                Timber.d("loadBizBoardAdView : error $it")
            },
            {
                // Logs the placement's click event before running the caller's handler, which may
                // be null.
                adLogger.sendAds(getClickEventType())
                onBizBoardClick?.invoke()
            },
        )
    }

    private fun loadJalviZo(
        container: CardView,
        naviBanner: AdBannerItem,
        onJalviZoClick: ((String) -> Unit)?,
        action: BannerContainerListener,
    ) {
        jalviZoLoader.loadJalviZo(
            lifecycleOwner,
            container,
            naviBannerAdType,
            naviBanner,
            {
                // The item's id becomes the bannerId given to the listener, and its string form is
                // also the value passed to onJalviZoClick.
                action.setContainerIntoRootView(container, it.id.toString())
                showContainer(container)
                shownAtMillis = System.currentTimeMillis()
                adShown = true
                // Impressions and clicks are tracked only when the item has a launchScheme, and
                // the label comes from the item's own banner type.
                it.launchScheme?.let { scheme ->
                    adEventTracker.impression(it.type.getConfigLabel(), Uri.parse(scheme))
                }
            },
            {
                adShown = false
                Timber.d("loadJalviZoView : error $it")
            },
            {
                it.launchScheme?.let { scheme ->
                    adEventTracker.clickEvent(it.type.getConfigLabel(), Uri.parse(scheme))
                }
                onJalviZoClick?.invoke(it.id.toString())
            },
        )
    }

    private fun sendScreenDuration() {
        // Example: a banner shown at 10000 ms and paused at 13500 ms sends 3500 ms for
        // bannerScreenType.
        val durationMillis = System.currentTimeMillis() - shownAtMillis
        adLogger.sendBannerAdScreenDuration(bannerScreenType, durationMillis)
    }

    /**
     * There is no else branch, so every AdBannerType must be listed here; search result and drive
     * end banners report as NONE.
     */
    private fun toBannerScreenType(): AnalyticsLogger.BannerScreen = when (naviBannerAdType) {
        AdBannerType.HOME_CONFIG -> AnalyticsLogger.BannerScreen.HOME
        AdBannerType.MORE_CONFIG -> AnalyticsLogger.BannerScreen.MORE
        AdBannerType.CAR_SETTING_CONFIG -> AnalyticsLogger.BannerScreen.CAR_SETTING
        AdBannerType.MAP_SETTING_CONFIG -> AnalyticsLogger.BannerScreen.MAP_SETTING
        AdBannerType.ROUTE_SETTING_CONFIG -> AnalyticsLogger.BannerScreen.ROUTE_SETTING
        AdBannerType.SEARCH_RESULT_CONFIG -> AnalyticsLogger.BannerScreen.NONE
        AdBannerType.DRIVE_END_CONFIG -> AnalyticsLogger.BannerScreen.NONE
    }

    /**
     * These labels are sent with navi banner impression and click events, one per AdBannerType.
     */
    private fun AdBannerType.getConfigLabel() = when (this) {
        AdBannerType.HOME_CONFIG -> "홈_내비배너"
        AdBannerType.MORE_CONFIG -> "더보기_내비배너"
        AdBannerType.CAR_SETTING_CONFIG -> "더보기_차량설정"
        AdBannerType.MAP_SETTING_CONFIG -> "더보기_지도설정"
        AdBannerType.ROUTE_SETTING_CONFIG -> "더보기_길안내설정"
        AdBannerType.SEARCH_RESULT_CONFIG -> "검색_결과배너"
        AdBannerType.DRIVE_END_CONFIG -> "주행_종료배너"
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Reports only while an ad is flagged as shown, that is, after a show callback and before
        // any later error callback.
        if (adShown) sendScreenDuration()
    }

    /*
    1. adType으로 NaviBanner data를 받아옴
    2. NaviBanner가 있으면 NaviBanner를, 없으면 BizBoard 광고를 띄움
     */
    fun showAd(
        action: BannerContainerListener,
        onBizBoardClick: (() -> Unit)? = null,
        onJalviZoClick: ((String) -> Unit)? = null,
    ) {
        containerAction = action
        this.onBizBoardClick = onBizBoardClick
        this.onJalviZoClick = onJalviZoClick

        // Calling showAd again replaces the previous resume observer, so each resume triggers only
        // one load.
        resumeObserver?.let { lifecycleOwner.lifecycle.removeObserver(it) }
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        Timber.e("BannerHelper ifecycleOwner.lifecycle ON_RESUME")
                        // Lifecycle delivers ON_RESUME to a newly added observer when the owner is
                        // already resumed, so a load starts right away in that case. Each later
                        // resume runs the request again in lifecycleScope, which is cancelled when
                        // the owner is destroyed.
                        lifecycleOwner.lifecycleScope.launch {
                            val naviBanner = jalviZoLoader.getJalviZo(naviBannerAdType)
                            // When a navi banner is found, any BizBoard ad loaded earlier is
                            // unbound before the card is reused.
                            if (naviBanner != null) fenvoVoLoader?.unBind()
                            updateBanner(naviBanner)
                        }
                    }

                    else -> {}
                }
            }
        }
        resumeObserver = observer
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    /**
     * Called when the banner leaves the screen while its lifecycle owner lives on, so this helper
     * no longer loads ads or reports on resume and pause.
     */
    fun release() {
        resumeObserver?.let { lifecycleOwner.lifecycle.removeObserver(it) }
        resumeObserver = null
        // This also removes the pause observer; a later showAd re-adds only the resume observer,
        // so durations are no longer sent.
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    fun showAdOnOrientationChanged() {
        // Re-adds the card that is already loaded, with a null bannerId, instead of loading again;
        // nothing happens if no ad is flagged shown.
        if (adShown) {
            containerView?.apply {
                containerAction?.setContainerIntoRootView(this, null)
            }
        }
    }
}

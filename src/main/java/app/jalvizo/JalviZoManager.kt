/*
 * Shows a single banner ad inside a CardView and reports the outcome through callbacks. A banner
 * item is either passed in or fetched from the injected service. The card's children are replaced
 * with an ImageView holding the banner bitmap, and the card's background takes the banner colour.
 * loadJalviZoAndResumeReload also keeps the container and a pending callback, which
 * listViewVisibleCheck fires once the container overlaps the display bounds given to
 * setDisplaySize. It also registers a lifecycle observer that reloads the banner after a pause and
 * resume. The companion's appDataDirPath must be set before any image is built.
 */
package app.jalvizo

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import app.drive.common.FileUtils2
import com.kakao.adfit.AdFitSdk
import app.action.ActionLink
import app.jalvizo.model.AdBannerItem
import app.jalvizo.model.AdBannerType
import navi.ad.image.BitmapImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JalviZoManager : KoinComponent {

    /**
     * Handles the banner's launch scheme when the image is tapped.
     */
    private val actionHandler by inject<ActionLink>()
    private val repository by inject<AdBannerService>()
    private var lifecycleObserver: LifecycleEventObserver? = null

    private var lastJalviZo: AdBannerItem? = null
    private var pendingCallback: ((AdBannerItem) -> Unit)? = null
    private var containerView: View? = null
    private var displayWidth: Int = 0
    private var displayHeight: Int = 0
    private var pendingIndex: Int = -1

    /**
     * 네비 광고 정보 조회
     */
    suspend fun getJalviZo(type: AdBannerType?) : AdBannerItem? {
        // A null type returns null without calling the service. Service exceptions are logged and
        // also become null, so callers cannot tell "no banner" from a failure.
        if (type == null) return null
        return try {
            repository.getJalviZoBanner(type)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * 리스트뷰에서 네비 광고 이미지 좌표랑 같이 있을 때 가시영역 오버랩 체크하기
     */
    fun listViewVisibleCheck() {
        // Fires the pending callback at most once, because it is cleared after the first
        // successful visibility check. If no banner has loaded yet, the callback is dropped
        // without being invoked.
        if (pendingCallback != null && isContainerVisible())  {
            lastJalviZo?.let { pendingCallback?.invoke(it) }
            pendingCallback = null
            pendingIndex = -1
        }
    }

    fun loadJalviZo(
        lifecycleOwner: LifecycleOwner,
        container: CardView,
        type: AdBannerType,
        requestJalviZo: AdBannerItem? = null,
        success: (AdBannerItem) -> Unit,
        error: (Int) -> Unit,
        onClick: ((AdBannerItem) -> Unit)? = null,
    ) {
        // The coroutine belongs to the owner's lifecycle and is cancelled when that lifecycle is
        // destroyed.
        lifecycleOwner.lifecycle.coroutineScope.launch {
            load(requestJalviZo, container, type, success, error, onClick)
        }
    }

    fun loadJalviZoAndResumeReload(
        lifecycleOwner: LifecycleOwner,
        container: CardView,
        type: AdBannerType,
        requestJalviZo: AdBannerItem? = null,
        success: (AdBannerItem) -> Unit,
        error: (Int) -> Unit,
        callback: ((AdBannerItem) -> Unit)? = null,
        index: Int = -1,
        onClick: ((AdBannerItem) -> Unit)? = null,
    ) {
        // Overwrites whatever an earlier call stored, so a manager tracks only one container and
        // one pending callback at a time.
        containerView = container
        pendingCallback = callback
        pendingIndex = index
        lifecycleOwner.lifecycle.coroutineScope.launch {
            load(requestJalviZo, container, type, success, error, onClick)
        }
        // 일시정지 후 다시 재개되면 광고를 새로 로드
        lifecycleObserver = object : LifecycleEventObserver {
            var reload: Boolean = false
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        if (reload) {
                            source.lifecycleScope.launch {
                                // Re-arms the callback and index that an earlier visibility check
                                // cleared. Passing null to load forces a fresh fetch from the
                                // service.
                                pendingCallback = callback
                                pendingIndex = index
                                load(null, container, type, success, error, onClick)
                            }
                        }
                        reload = false
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        reload = true
                    }
                    else -> {}
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver!!)
    }

    /**
     * Reports error code -2 when no banner is available and -3 for any other failure.
     */
    suspend fun load(
        requestJalviZo: AdBannerItem? = null,
        container: CardView,
        type: AdBannerType,
        success: (AdBannerItem) -> Unit,
        error: (Int) -> Unit,
        onClick: ((AdBannerItem) -> Unit)? = null,
    ) {
        try {
            // A banner passed in takes precedence, and the service is only queried when it is
            // null.
            val jalviZo = requestJalviZo ?: repository.getJalviZoBanner(type)
            if (jalviZo == null) {
                error(-2)
                return
            }
            // Stored before the view is built, so even if image loading then fails (error -3),
            // listViewVisibleCheck can still deliver this item.
            lastJalviZo = jalviZo
            addBannerView(container, jalviZo, onClick)
            container.setCardBackgroundColor(jalviZo.bgColor)
            success(jalviZo)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error(-3)
        }
    }

    private suspend fun addBannerView(container: ViewGroup, naviBannerAd: AdBannerItem, onClick: ((AdBannerItem) -> Unit)?) {
        // Clears the previous image so that repeated loads do not stack banners in the card.
        container.removeAllViews()
        val context = container.context
        container.addView(createBannerImage(context, naviBannerAd, onClick))
    }

    private suspend fun createBannerImage(context: Context, naviBannerAd: AdBannerItem, onClick: ((AdBannerItem) -> Unit)?): ImageView {
        return ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Throws if appDataDirPath was never set; load catches this and reports it as error
            // -3.
            val bitmap = BitmapImageLoader.getBitmapImageFromUrl(requireNotNull(appDataDirPath), "banner/", "banner_", naviBannerAd.bannerUrl)
            setImageBitmap(bitmap)
            setOnClickListener {
                // Taps do nothing when there is no scheme or the action link is unsupported. When
                // the link is supported, onClick runs before the link is processed.
                val scheme = naviBannerAd.launchScheme
                if (scheme == null) {
                    return@setOnClickListener
                } else {
                    val uri = Uri.parse(scheme)
                    if (actionHandler.isSupportedActionLink(uri)) {
                        // 스케줄 클릭 안에서도 카운팅 ?
                        onClick?.invoke(naviBannerAd)
                        actionHandler.process(context, uri)
                    }
                }
            }
        }
    }

    private fun isContainerVisible(): Boolean {
        val view = containerView ?: return false
        if (!view.isShown) return false
        val visibleRect = android.graphics.Rect()
        // With the default 0×0 display size the intersection is empty, so this returns false until
        // setDisplaySize is called. For example, with 1080×2400 the container counts as visible
        // when any part of its global rectangle falls inside that area.
        return view.getGlobalVisibleRect(visibleRect) && visibleRect.intersect(android.graphics.Rect(0, 0, displayWidth, displayHeight))
    }

    fun reset(lifecycleOwner: LifecycleOwner) {
        Timber.e("JalviZoManager reset ")

        // Removes only the most recently created observer. It also clears the pending state, so a
        // later visibility check fires nothing.
        lifecycleObserver?.let { lifecycleOwner.lifecycle.removeObserver(it) }
        pendingCallback = null
        pendingIndex = -1
        lastJalviZo = null
        containerView = null
    }

    /**
     * These bounds are compared against getGlobalVisibleRect, so they should use the same screen
     * coordinates.
     */
    fun setDisplaySize(
        width: Int,
        height: Int,
    ) {
        displayWidth = width
        displayHeight = height
    }

    companion object {
        private var appDataDir: String? = null
        var appDataDirPath: String?
            get() = appDataDir
            set(value) {
                appDataDir = value
            }

        suspend fun clearImageCache() {
            // Deletes the cached banner images on the IO dispatcher; later loads then fetch the
            // images again by URL.
            withContext(Dispatchers.IO) {
                FileUtils2.deleteAllFiles(appDataDirPath + "banner/")
            }
        }

        fun clearKakaoAccountInfo() {
            AdFitSdk.clearKakaoAccountInfo()
        }

        fun setKakaoUserId(appKey: String, userId: Long) {
            // Uses the Context registered in the global Koin container, not a Context passed in by
            // the caller.
            AdFitSdk.setKakaoUserId(KoinJavaComponent.get<Context>(Context::class.java), appKey, userId)
        }
    }
}

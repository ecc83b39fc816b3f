package app.fenvovo

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import bizboard.R
import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdBinder
import com.kakao.adfit.ads.media.NativeAdLayout
import com.kakao.adfit.ads.media.NativeAdLoader
import app.config.server.AppConfig
import app.res.theme.ColorRes

class NativeAdManager {
    private var context: Context? = null
    private lateinit var lifecycleOwner: LifecycleOwner
    private var binder: NativeAdBinder? = null
    private var loader: NativeAdLoader? = null

    /**
     * 개발 모드 여부를 제공하는 객체입니다.
     */
    companion object {
        /**
         * Read once when the class is first loaded. Changing the flag later has no effect on this
         * value.
         */
        private val devMode: Boolean = AppConfig.DEBUG_MODE
        fun isDevMode(): Boolean {
            return devMode
        }
    }

    /**
     * [NativeAdManager]를 초기화합니다.
     *
     * 이 메소드는 반드시 [loadFenvoVoMediaView]를 호출하기 전에 호출해야 합니다.
     *
     * @param context 애플리케이션의 [Context] 객체입니다.
     * @param lifecycleOwner [LifecycleOwner] 객체입니다.
     * @param clientId 광고 단위 ID입니다.
     */
    fun init(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        clientId: String,
    ) {
        this.context = context
        this.lifecycleOwner = lifecycleOwner
        this.loader = NativeAdLoader(context, lifecycleOwner, clientId)
    }

    /**
     * 광고 배너를 로드합니다.
     * [init] 메소드 호출 전에 이 메소드를 호출하지 않아야 합니다.
     * @param adCount 로드할 광고 객체의 수입니다.
     * @param container 광고 뷰를 담을 컨테이너
     * @param success 광고가 정상적으로 노출되었을 때 콜백 함수
     * @param error 모든 에러를 전달하는 콜백 함수
     * 광고 로딩 과정에서 발생하는 에러 코드가 전달됩니다.
     * @param onClick 광고 클릭 이벤트를 전달하는 콜백 함수
     */
    fun loadFenvoVoMediaView(
        adCount: Int,
        container: ViewGroup,
        success: () -> Unit,
        error: (Int) -> Unit,
        onClick: (() -> Unit)?
    ) {
        // If init was never called, loader is null. Nothing loads and no callback fires.
        loader?.apply {
            load(adCount, object : NativeAdLoader.AdLoadListener {
                override fun onAdLoaded(loader: NativeAdLoader, binders: List<NativeAdBinder>) {
                    // Only show the ads while the loader still exists and the lifecycle is not destroyed.
                    this@NativeAdManager.loader?.let {
                        if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                            // Binding waits until the owner is resumed. If the owner is destroyed
                            // first, the block never runs and no callback fires.
                            lifecycleOwner.lifecycle.coroutineScope.launchWhenResumed {
                                if (binders.isEmpty()) {
                                    error(-1)
                                    return@launchWhenResumed
                                }
                                // The previous ad is released before the new one replaces it in
                                // the same container.
                                binder?.unbind()
                                try {
                                    // Only the first binder is shown, even when adCount asked for
                                    // more.
                                    val binder = binders.first()
                                    bindView(binder, container)
                                    // On API 28 and above a CardView gets its card color.
                                    // Otherwise the plain view background is set.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && container is CardView) {
                                        container.setCardBackgroundColor(
                                            ContextCompat.getColor(
                                                container.context,
                                                ColorRes.color_E9EBEF
                                            )
                                        )
                                    } else {
                                        container.setBackgroundColor(
                                            ContextCompat.getColor(
                                                container.context,
                                                ColorRes.color_E9EBEF
                                            )
                                        )
                                    }
                                    setOnAdClicked(onClick)
                                    success()
                                } catch (e: Exception) {
                                    error(-3)
                                }
                            }
                        } else {
                            error(-2)
                        }
                    } ?: run {
                        error(-2)
                    }
                }

                // Loader error codes are passed through as they are.
                override fun onAdLoadError(loader: NativeAdLoader, errorCode: Int) {
                    error(errorCode)
                }
            })
        }
    }

    private fun bindView(binder: NativeAdBinder, container: ViewGroup) {
        // Clears the previous ad view so only one layout sits in the container. The layout is
        // inflated unattached and added afterward.
        container.removeAllViews()
        LayoutInflater.from(container.context)
            .inflate(R.layout.layout_bizboard, container, false).apply {
                val adContainer =
                    findViewById<MediaAdView>(R.id.mav_fenvovo_container) // 신규 레이아웃의 MAV 레이아웃 ID
                val adInfoIcon = findViewById<ImageView>(R.id.ic_ad_info) // MAV 안의 광고 정보 아이콘의 ID
                binder.bind(
                    NativeAdLayout.Builder(container)
                        .setContainerViewClickable(true)
                        .setMediaAdView(adContainer)
                        .setAdInfoIconView(adInfoIcon)
                        .build()
                )
                // This is stored only after bind returns. If bind throws, the field still holds
                // the old, already unbound binder.
                this@NativeAdManager.binder = binder
                container.addView(this)
            }
    }

    /**
     * 광고 클릭 리스너를 설정합니다.
     * @param onClick 클릭 이벤트가 발생했을 때 호출되는 함수
     * 광고 클릭 이벤트 콜백이 없으면, 별도로 클릭 리스너를 설정하지 않습니다.
     */
    private fun setOnAdClicked(onClick: (() -> Unit)?) {
        // A null onClick sets no listener on the new binder.
        onClick?.run { binder?.adClickListener = ClickListenerAdapter(this) }
    }

    /**
     * 바인딩된 광고를 해제합니다.
     */
    fun unBind() {
        binder?.unbind()
    }

    /**
     * 광고 로딩을 취소합니다.
     * 로딩 중이 아니면 아무것도 하지 않습니다.
     */
    fun cancelLoading() {
        // check loading state before calling cancelLoading()
        loader?.takeIf { it.isLoading }?.cancelLoading()
    }

    class ClickListenerAdapter(private val onClick: () -> Unit) : NativeAdBinder.AdClickListener {
        override fun onAdClicked(binder: NativeAdBinder) {
            onClick.invoke()
        }
    }
}

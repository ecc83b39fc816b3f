/*
 * Shows a web view fragment whose first page, toolbar title and exit style come from the launching
 * intent. initConfig turns the deep-link hosts account, notice and biz_notice into service URLs,
 * and reads intent extras for anything else. onCreate installs a fragment factory before
 * super.onCreate, so the fragment manager builds every UserAwareWebViewFragment with callbacks and
 * the configured URL already loaded. After the content is set, the toolbar is styled from the
 * config, and checkWebViewUrl closes the screen when no first URL exists.
 */
package com.kakao.t.library.userawarewebview

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import base.ui.BaseActivity
import app.resources2.DrawableIds
import app.resources2.StringIds
import com.kakao.t.library.userawarewebview.view.UserAwareWebViewFragment
import app.ui.webview.UserAwareWebViewBinding
import app.koin2.KoinAware
import dialog.systemAlertDialog
import dialog.onDismiss
import org.koin.android.ext.android.getKoinScope
import palette.ColorRes
import app.identity2.ScreenExitAction
import app.identity2.ScreenExitAction.BACK_BUTTON
import app.identity2.ScreenExitAction.CLOSE_BUTTON
import app.identity2.ScreenExitAction.GONE
import app.config3.ServiceUrlConfig
import app.download2.ColorParser
import webview.UserAwareWebViewConfig
import webview.resources.WebViewIds

open class UserAwareWebViewActivity : BaseActivity(), KoinAware {
    private val binding: UserAwareWebViewBinding by lazy {
        UserAwareWebViewBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Built on first read, which is in onCreate before super.onCreate, so initConfig overrides may
     * rely on the intent but not on views.
     */
    protected val config: UserAwareWebViewConfig by lazy { initConfig() }
    /**
     * Resolved from the Koin scope only when a deep-link branch needs a service URL.
     */
    private val urls: ServiceUrlConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }
    /**
     * Valid only after setContentView has placed the fragment, and throws if no
     * UserAwareWebViewFragment has that id.
     */
    protected val fragment: UserAwareWebViewFragment by lazy {
        supportFragmentManager.findFragmentById(
            WebViewIds.web_view_fragment,
        ) as UserAwareWebViewFragment
    }

    /**
     * Read when the factory builds the fragment, so subclasses supply their callback by overriding
     * this property.
     */
    protected open val onWebViewReady: (WebView) -> Unit = {}

    /**
     * Passes the toolbar's current visibility as the fragment's title-bar flag.
     */
    fun load(url: String, shouldContainSelectedCarId: Boolean = false) {
        fragment.load(
            url,
            binding.toolbar.isVisible,
            shouldContainSelectedCarId = shouldContainSelectedCarId
        )
    }

    protected open fun initConfig(): UserAwareWebViewConfig {
        val data = intent.data

        // A missing intent data or any other host falls to the extras branch, where toolbarStatus
        // defaults to BACK_BUTTON when the extra is absent or of another type.
        when(data?.host) {
            "account" -> {
                val details = data.path

                // The path keeps its leading slash, so a link with path "/edit" gives profileUrl +
                // "/edit".
                val url = if (details == null) urls.profileUrl
                else urls.profileUrl + details

                return UserAwareWebViewConfig(
                    firstPageUrl = url,
                    toolbarTitle = null,
                    toolbarStatus = GONE
                )
            }
            "notice", "biz_notice" -> {
                // For the path "/123", details is "123" and opens that notice; the path "/"
                // becomes blank, so details is null and the list page opens.
                val details = data.path?.removePrefix("/")?.takeIf { it.isNotBlank() }
                val url = when {
                    // notice 정보
                    details != null -> urls.getNoticeDetailUrl(details, true)
                    // notice 이지만, 상세 정보가 없는 값이면, noticeList 페이지
                    data.host == "notice" -> urls.noticeListUrl
                    // biz_notice 이지만, 상세 정보가 없는 값이면, bizNoticeList 페이지
                    else -> urls.bizNoticeListUrl
                }
                return UserAwareWebViewConfig(
                    firstPageUrl = url,
                    toolbarTitle = null,
                    toolbarStatus = GONE
                )
            }
            else -> return UserAwareWebViewConfig(
                firstPageUrl = intent.getStringExtra("url"),
                toolbarTitle = intent.getStringExtra("toolbarTitle"),
                toolbarStatus = intent.getSerializableExtra("toolbarStatus") as? ScreenExitAction
                    ?: BACK_BUTTON,
                shouldContainCarId = intent.getBooleanExtra("containCarId", false)
            )
        }
    }

    private fun setupToolbar() = with(binding.toolbar) {
        config.toolbarTitle?.let { title = it }
        // BACK_BUTTON keeps the toolbar's default navigation icon.
        when (config.toolbarStatus) {
            BACK_BUTTON -> Unit
            CLOSE_BUTTON -> setNavigationIcon(DrawableIds.ic_24_close_black)
            GONE -> isGone = true
        }
        // Every visible navigation icon closes the activity.
        setNavigationOnClickListener {
            this@UserAwareWebViewActivity.finish()
        }
    }

    /**
     * Pads the root view's top and bottom by the system-bar and IME insets, keeps its side
     * padding, and returns the insets unconsumed.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        ColorParser.getSystemBarAndImeInsets(insets).let {
            v.setPadding(v.paddingLeft, it.top, v.paddingRight, it.bottom)
        }
        return insets
    }

    /**
     * Showing the toolbar attaches the finish listener again, and a null title keeps the current
     * one.
     */
    protected fun updateToolbar(isToolbarVisible: Boolean, newTitle: String? = null) {
        binding.toolbar.isVisible = isToolbarVisible
        if(isToolbarVisible) {
            binding.toolbar.setNavigationOnClickListener { this.finish() }
            if (newTitle != null) {
                binding.toolbar.title = newTitle
            }
        }
    }

    /**
     * Runs last in onCreate, after the views are set up.
     */
    open fun checkWebViewUrl() {
        if(config.firstPageUrl == null) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Captured here so that the factory loads the same URL that checkWebViewUrl tests.
        val url = config.firstPageUrl

        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                return when (className) {
                    // Page titles replace the toolbar title only when the config gave none, and
                    // dismissing the network-error dialog closes the activity.
                    UserAwareWebViewFragment::class.java.name -> UserAwareWebViewFragment(
                        onPageTitleReceived = { if (config.toolbarTitle == null) binding.toolbar.title = it },
                        onReadyWebView = onWebViewReady,
                        onNetworkError = {
                            this@UserAwareWebViewActivity.systemAlertDialog {
                                message(StringIds.base_network_exception_common)
                                positiveButton {
                                    text(StringIds.base_confirm)
                                }
                                onDismiss {
                                    finish()
                                }
                            }.show()
                        }
                    ).apply {
                        // The toolbar is shown unless its status is GONE.
                        load(
                            url = url,
                            hasTitleBar = config.toolbarStatus != GONE,
                            shouldContainSelectedCarId = config.shouldContainCarId
                        )
                    }
                    else -> super.instantiate(classLoader, className)
                }
            }
        }
        // Comes after the factory is set because fragment restoration in super.onCreate uses that
        // factory.
        super.onCreate(savedInstanceState)
        // View setup is skipped when the activity is already finishing.
        if(isFinishing.not()) {
            setContentView(binding.root)
            window.navigationBarColor = ResourcesCompat.getColor(resources, ColorRes.primary2, null)
            binding.root
                .also { ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets -> applyWindowInsets(v, insets) } }
            setupToolbar()
            checkWebViewUrl()
        }
    }
}

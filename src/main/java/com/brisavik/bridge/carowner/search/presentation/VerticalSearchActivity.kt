/*
 * Hosts the vertical search screen for a search type read from the launching intent. onCreate
 * gives that type to the view model before initUi builds the UI, so the screen composes with the
 * type already set. For BIZ a group selector dialog opens and a false result closes the activity;
 * for PARKING the activity listens on the event bus and closes on a Tag2.Empty event. The status
 * bar override paints it white.
 */
package com.brisavik.bridge.carowner.search.presentation

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsEvents
import lanrono.TelriToManager
import app.events.EventBus
import app.events.Tag2
import parking.log.ParkingLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.navigation2.ColorResources
import app.search.model.SearchType
import search.presentation.VerticalSearchScreen
import app.design.typography.TDesignTheme
import app.toast.LockScreen
import app.toast.applyStatusBarColor

class VerticalSearchActivity : VerticalSearchBaseActivity() {
    override val viewModel by viewModel<SearchViewModel2>()

    /**
     * @param type BIZ: 비즈 그룹 선택 다이얼로그 표시, PARKING: 이벤트 버스 구독
     * */
    private fun initUi(type: SearchType?) {
        // A null or any other type skips both branches but still gets the search screen, just
        // without LockScreen.
        when (type) {
            SearchType.BIZ -> {
                TelriToManager.showBizGroupSelectorDialog(
                    supportFragmentManager,
                    this
                ) { result ->
                    if (!result) {
                        finish()
                    }
                }
            }
            SearchType.PARKING -> {
                observeEventBus()
                AnalyticsEvents.sendPageViewSearch()
            }
            else -> {
            }
        }

        setContent {
            TDesignTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // LockScreen is composed ahead of the search screen in the same Surface only
                    // for the two types that get extra setup above.
                    if (type == SearchType.BIZ || type == SearchType.PARKING) {
                        LockScreen(1)
                    }
                    VerticalSearchScreen(viewModel)
                }
            }
        }
    }

    private fun observeEventBus() {
        // The collector runs in lifecycleScope, so it is cancelled with the activity, and it
        // starts once the activity is at least created.
        lifecycleScope.launchWhenCreated {
            EventBus.listen().collect { event ->
                ParkingLogger.w("ParkingBus.listen() : $event")
                when (event) {
                    is Tag2.Empty -> {
                        finish()
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * 상태바 색상을 예외처리 한다.
     */
    override fun applyStatusBarStyle() {
        val screenColor = ContextCompat.getColor(this@VerticalSearchActivity, ColorResources.white)
        window.applyStatusBarColor(screenColor, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent, a missing extra or a value of another class gives null, which skips
        // setType and reaches initUi as null.
        val searchType = intent?.run {
            // Android 13 버전 이슈 때문에 분기처리함
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The class-typed overload needs API 33, so older versions use the untyped call
                // with a safe cast.
                getSerializableExtra("key_vertical_search_type", SearchType::class.java)
            } else {
                getSerializableExtra("key_vertical_search_type") as? SearchType
            }
        }?.also {
            viewModel.apply {
                setType(it)
            }
        }

        initUi(searchType)
    }
}

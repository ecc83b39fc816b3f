/*
 * Hosts the electro report list screen: a Compose route drawn from the shared view model, plus the
 * navigation and tracking that the view model's one-shot UI events call for. Close, go-home and
 * back press all end in exitScreen, which uses a launch flag to decide whether to open the main
 * page before finishing. Station clicks are tracked and then open the station detail page. The
 * list is reloaded on every resume and whenever the event bus posts a report-list page event while
 * the screen is started.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity
import app.design.typography.TDesignTheme
import event.ElectroPageEvent
import event.bus.EventBus as ElectroEventBus
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import app.electro.nav.ElectroNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import electro.tracking.ScreenTracker as ElectroTracker

class ElectroReportListActivity : ElectroBaseActivity() {

    /**
     * Read once in onCreate from the intent extra and defaulting to false, so exits open the main
     * page unless the caller passed true through newIntent.
     */
    private var fromElectroHome: Boolean = false

    override val viewModel: ElectroReportListViewModel by viewModel()

    // region UI Event 구독
    private fun observeUiEvents() {
        observeCommons(viewModel)
        viewModel.reportListUIEvent.observe(this, EventObserver { event: ElectroReportListViewModel.ReportListUIEvent ->
            when (event) {
                is ElectroReportListViewModel.ReportListUIEvent.Close -> exitScreen()
                is ElectroReportListViewModel.ReportListUIEvent.GoToElectroHome -> {
                    electroTracker.sendEventMeta(
                        ElectroTracker.ElectroScreen.REPORT_LIST,
                        ElectroTracker.ElectroScreenEvent.CLICK_REPORT_LIST_GO_TO_ELECTRO_HOME
                    )
                    // Going home shares the close path, so leaving this screen depends only on
                    // fromElectroHome.
                    exitScreen()
                }

                is ElectroReportListViewModel.ReportListUIEvent.ClickStation -> {
                    electroTracker.sendEventMeta(
                        ElectroTracker.ElectroScreen.REPORT_LIST,
                        ElectroTracker.ElectroScreenEvent.CLICK_REPORT_LIST_STATION,
                        mapOf(
                            "id" to event.detail.stationId,
                            "name" to event.detail.stationName
                        )
                    )
                    // The navigator takes the station id as a string, so 42 is passed as "42".
                    navigateToStationDetail(event.detail.stationId)
                }
            }
        })
    }

    private fun navigateToStationDetail(stationId: Int) {
        ElectroNavigator.goToStationDetailPage(this, stationId.toString())
    }

    private fun setupContent() {
        setComposeContent {
            TDesignTheme {
                ElectroReportListRoute(viewModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes system back through exitScreen, so back behaves like the close button.
        onBackPressedDispatcher.addCallback(backPressCallback)

        fromElectroHome = intent.getBooleanExtra(FROM_ELECTRO_HOME, false)
        setupContent()
        observeUiEvents()
        observeSharedEvents()
    }

    // Refreshes the list when a report-list event arrives while the screen is at least started
    private fun observeSharedEvents() {
        // Collection runs in lifecycleScope and stops when the activity is destroyed.
        lifecycleScope.launch {
            ElectroEventBus
                .listen()
                .filterIsInstance<ElectroPageEvent>()
                .filter { it.page == ElectroPageEvent.Page.REPORT_LIST }
                .filter {
                    // Events that arrive while the screen is stopped are dropped; the reload in
                    // onResume covers them when the user returns.
                    lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                }
                .collect {
                    viewModel.fetchData()
                }
        }
    }

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            exitScreen()
        }
    }

    private fun exitScreen() {
        if (!fromElectroHome) {
            ElectroNavigator.goToMainPage(this)
        }
        // Always finishes this activity, after opening the main page when that is needed.
        finish()
    }

    override fun onResume() {
        super.onResume()
        electroTracker.sendPageView(ElectroTracker.ElectroScreen.REPORT_LIST)
        // Reloads on every resume, including the return from station detail.
        viewModel.fetchData()
    }

    companion object {
        const val FROM_ELECTRO_HOME = "fromElectroHome"
        /**
         * Builds the launch intent; fromElectroHome is what exitScreen later reads.
         */
        fun newIntent(context: Context, fromElectroHome: Boolean): Intent {
            return Intent(context, ElectroReportListActivity::class.java).apply {
                putExtra(FROM_ELECTRO_HOME, fromElectroHome)
            }
        }
    }
}

/*
 * Shows the season-pass waiting list in Compose with a white status bar. onCreate sets the content
 * and makes the first fetch, passing the deep-link marker from the intent; onResume then refreshes
 * the list, so on first launch both a fetch and a refresh run. The screen's home button sends the
 * user to the main page carrying the season pass type.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.waiting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.navigation2.ColorResources
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseActivity
import app.parking.deeplink.DeepLink
import app.design.typography.TDesignTheme
import app.parking.filter.PassType
import parking.navigation.ParkingNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.toast.applyStatusBarColor
import parking.garrivex.waiting.ParkingGarriVexWaitingListScreenRoute as ParkingSeasonTicketWaitingListScreenRoute
import parking.garrivex.waiting.ParkingGarriVexWaitingListViewModel

/** 정기권 대기리스트 (Compose). [newInstance] 로 시작한다. */
class ParkingGarriVexWaitingListActivity : ParkingBaseActivity() {
    override val viewModel: ParkingGarriVexWaitingListViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUi()
        // Holds the ref given to newInstance, or null when none was passed.
        val isFromDeepLink = intent.getStringExtra("is_from_deep_link")
        viewModel.fetchGarriVexWaitingList(isFromDeepLink)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshGarriVexWaitingList()
    }

    /**
     * Overrides the base class status bar setup so this screen uses a white bar.
     */
    override fun setupStatusBar() {
        window.applyStatusBarColor(ContextCompat.getColor(this, ColorResources.white), true)
    }

    private fun initUi() {
        setCompose {
            TDesignTheme {
                // The home callback builds a deep link whose only non-null field is
                // PassType.SEASON.
                ParkingSeasonTicketWaitingListScreenRoute(
                    viewModel = viewModel,
                    onClickGoToHomeWithSeasonFilter = {
                        ParkingNavigator.goToMainPage(
                            this@ParkingGarriVexWaitingListActivity,
                            DeepLink.DeepDestinationLink(null, null, null, PassType.SEASON, null, null)
                        )
                    }
                )
            }
        }
    }

    companion object {
        fun newInstance(context: Context, ref: String?): Intent =
            Intent(context, ParkingGarriVexWaitingListActivity::class.java).apply {
                // The extra is put only for a non-null ref, so its absence reads back as null in
                // onCreate.
                ref?.let { putExtra("is_from_deep_link", it) }
            }
    }
}

/*
 * Hosts the season-ticket list screen. onCreate draws the Compose route with the Koin-injected
 * view model, then reads an optional deep link from the launching intent and passes it to the view
 * model's first fetch. Every onResume then asks the view model to refresh. Callers should build
 * the intent through newInstance so the extra key matches the one onCreate reads.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.list

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.navigation2.ColorResources
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseActivity
import app.parking.deeplink.DeepLink
import org.koin.androidx.viewmodel.ext.android.viewModel
import garrivex.ParkingGarriVexListScreenRoute
import garrivex.ParkingGarriVexListViewModel
import app.toast.applyStatusBarColor
import app.design.typography.TDesignTheme

class ParkingGarriVexListActivity : ParkingBaseActivity() {

  companion object {
    const val KEY_PARKING_SEASON_TICKET_LIST_DEEPLINK = "key_parking_season_ticket_list_deeplink"

    /**
     * A null deepLink leaves nothing to read back, so onCreate fetches with null.
     */
    fun newInstance(context: Context, deepLink: DeepLink? = null): Intent =
      Intent(context, ParkingGarriVexListActivity::class.java).apply {
        putExtra(KEY_PARKING_SEASON_TICKET_LIST_DEEPLINK, deepLink)
      }
  }

  /**
   * Resolved lazily by Koin and shared by the Compose route and the lifecycle calls below.
   */
  override val viewModel: ParkingGarriVexListViewModel by viewModel()

  private fun initUi() {
    setCompose {
      TDesignTheme {
        ParkingGarriVexListScreenRoute(viewModel)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    initUi()

    // A missing intent or missing extras also gives a null deeplink.
    val deeplink = intent?.extras?.let {
      // The two-argument getParcelable exists only from API 33; older devices need the deprecated
      // one-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        it.getParcelable(KEY_PARKING_SEASON_TICKET_LIST_DEEPLINK, DeepLink::class.java)
      } else {
        it.getParcelable<DeepLink>(KEY_PARKING_SEASON_TICKET_LIST_DEEPLINK)
      }
    }

    // Only a DeepGarriVexLink is forwarded; any other DeepLink, or no extra, fetches with null.
    viewModel.fetchSeasonTickets(deeplink as? DeepLink.DeepGarriVexLink)
  }

  override fun onResume() {
    super.onResume()

    // onResume also runs right after onCreate on first start, so a fresh launch calls both
    // fetchSeasonTickets and refreshSeasonTickets.
    viewModel.refreshSeasonTickets()
  }

  override fun setupStatusBar() {
    with(window) {
      applyStatusBarColor(
        ContextCompat.getColor(this@ParkingGarriVexListActivity, ColorResources.white),
        true
      )
    }
  }
}

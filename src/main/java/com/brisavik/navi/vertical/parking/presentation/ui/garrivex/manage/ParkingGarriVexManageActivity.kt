/*
 * Hosts the GarriVex manage screen by rendering its Compose route inside the design theme with a
 * Koin-injected view model. It reads no intent extras and starts no load from the lifecycle, so
 * onCreate only builds the UI. Any loading must come from the route or the view model.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.manage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.navigation2.ColorResources
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import parking.garrivex2.ParkingGarriVexManageScreenRoute
import parking.garrivex2.GarriVexViewModel
import app.toast.applyStatusBarColor
import app.design.typography.TDesignTheme

class ParkingGarriVexManageActivity : ParkingBaseActivity() {

  companion object {

    /**
     * The intent carries no extras, so the screen gets nothing beyond its view model.
     */
    fun newInstance(context: Context): Intent =
      Intent(context, ParkingGarriVexManageActivity::class.java)
  }

  override val viewModel: GarriVexViewModel by viewModel()

  private fun initUi() {
    setCompose {
      TDesignTheme {
        ParkingGarriVexManageScreenRoute(viewModel)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    initUi()
  }

  /**
   * Uses the same white status bar setup as the list screen, with the colour resolved against this
   * activity.
   */
  override fun setupStatusBar() {
    with(window) {
      applyStatusBarColor(
        ContextCompat.getColor(this@ParkingGarriVexManageActivity, ColorResources.white),
        true
      )
    }
  }
}

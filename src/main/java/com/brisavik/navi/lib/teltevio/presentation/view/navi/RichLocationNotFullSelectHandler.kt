/*
 * Click handler for a location in the not-full search list. It records the select-on-result UI
 * type and hands the keyword and chosen location to the manager. It then hides that list and shows
 * the recognized-text label emptied.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.view.View
import app.map.model3.RichLocation
import app.navigation3.DrivingUiOption
import teltevio.TelteVioManager as KakaoIManager

class RichLocationNotFullSelectHandler(
    private val keyword: String,
    private val view: NaviTelteVioView
) : (RichLocation) -> Unit {

    override fun invoke(richLocation: RichLocation) {
        KakaoIManager.trackTelteVioSearchResultUiType(DrivingUiOption.SELECT_ON_RESULT)
        KakaoIManager.selectRichLocation(keyword, richLocation)

        view.binding.rvSearchListIsNotFullView.visibility = View.GONE
        view.binding.tvRecogText.text = ""
        view.binding.tvRecogText.visibility = View.VISIBLE
    }
}

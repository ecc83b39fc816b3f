/*
 * Click handler for a search-list location. It records the select-on-result UI type and passes the
 * keyword and location to the manager. It then hides rvSearchList and shows the recognized-text
 * label cleared.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.view.View
import app.map.model3.RichLocation
import app.navigation3.DrivingUiOption
import teltevio.TelteVioManager as KakaoIManager

class RichLocationSelectHandler(
    private val keyword: String,
    private val view: NaviTelteVioView
) : (RichLocation) -> Unit {

    override fun invoke(richLocation: RichLocation) {
        KakaoIManager.trackTelteVioSearchResultUiType(DrivingUiOption.SELECT_ON_RESULT)
        KakaoIManager.selectRichLocation(keyword, richLocation)

        view.binding.rvSearchList.visibility = View.GONE
        view.binding.tvRecogText.text = ""
        view.binding.tvRecogText.visibility = View.VISIBLE
    }
}

package com.brisavik.navi.home.util

import androidx.activity.result.ActivityResult
import app.place.MyPlaceInfo

/** Reads the "KEY_MY_PLACE_INFO" extra of a bookmark/simple-search result (see SearchResultContracts). */
object MyPlaceResultUtil {
    fun getMyPlaceInfo(result: ActivityResult): MyPlaceInfo? = with(SearchResultContracts) { result.getMyPlaceInfo() }
}

/*
 * Gives each search action its own subtype, such as a request, a history addition, an item or
 * edit-list click, a map display or an error. Each subtype carries only the values that action
 * needs.
 */
package com.brisavik.navi.home.ui.place.search

import app.place.PlaceInfo
import app.repository.SearchPagingSource
import place.search.SearchErrorType

/**
 * 사용자의 액션을 이벤트로 추상화
 */
sealed class SearchEvent {
    data class SearchRequest(val keyword: String) : SearchEvent()
    data class ErrorEvent(val type: SearchErrorType): SearchEvent()
    data class AddHistory(val keyword: String): SearchEvent()
    data class OnClickItem(val placeInfo: PlaceInfo, val tiaraLogId: String) : SearchEvent()
    data object OnClickEditList : SearchEvent()
    data class ShowMapEvent(val placeInfo: PlaceInfo, val id: String) : SearchEvent()
    /**
     * Unlike ErrorEvent, this carries the SearchErrorType nested in SearchPagingSource.
     */
    data class SearchErrorEvent(val type: SearchPagingSource.SearchErrorType) : SearchEvent()
}

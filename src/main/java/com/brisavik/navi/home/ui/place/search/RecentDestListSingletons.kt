/*
 * Supplies two composable lambdas that call RecentDestListContent with fixed inputs. One builds a
 * RecentDestItem from each dummyHistory entry, and the other passes an empty list. Both pass a
 * closed keyboard, a freshly remembered list state, the same title and no-op callbacks. They
 * differ only in the items and the SearchActionType.
 */
package com.brisavik.navi.home.ui.place.search

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity.SearchActionType
import search.keyword.dummyHistory
import app.toast.KeyboardState
import app.toast.KeyboardVisibility
import app.place.PlaceInfo
import place.search.RecentDestItem

/** Sample content for RecentDestListContent: a filled recent destination list and an empty one. */
internal object RecentDestListSingletons {
  /**
   * Each history entry maps to one item with the same place, distance and repeated long address
   * text, so every row shows long strings. history.id!! throws if any entry has a null id.
   */
  internal val recentDestListPreview: @Composable () -> Unit = {
    val actionType = SearchActionType.TREND_SEARCH
    val keyboardState = KeyboardState(KeyboardVisibility.Closed)
    val items = dummyHistory.map { history ->
      RecentDestItem(
          history.id!!,
          PlaceInfo("\uae38\uc548\ub0b41", 0, 0, addr = "경기 예시시 샘플구 테스트로 100000000"),
          "예시시 샘플로 10길 5예시시 샘플로 10길 5예시시 샘플로 10길 5예시시 샘플로 10길 5예시시 샘플로 10길 5예시시 샘플로 10길 5",
          "sdfs",
          "",
          "12km",
          1200,
          0,
          0,
          "예시시 샘플동 1-1",
          "예시시 샘플로 10길 5예시시 샘플로 10길 5예시시 샘플로 10길 5예시시 샘플로 10길 5예시시 샘플로 10길 5예시시 샘플로 10길 5",
          "",
          "")
    }
    RecentDestListContent(actionType, keyboardState, rememberLazyListState(), "최근 목적지", items, {}, {})
  }

  /**
   * ADD_WORK is passed here instead of TREND_SEARCH, so the empty list renders under a different
   * action type.
   */
  internal val emptyRecentDestListPreview: @Composable () -> Unit = {
    val actionType = SearchActionType.ADD_WORK
    val keyboardState = KeyboardState(KeyboardVisibility.Closed)
    val items = emptyList<RecentDestItem>()
    RecentDestListContent(actionType, keyboardState, rememberLazyListState(), "최근 목적지", items, {}, {})
  }
}

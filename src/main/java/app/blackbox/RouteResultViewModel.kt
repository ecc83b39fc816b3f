package app.blackbox

import fullroute.FirstAvoidItem
import fullroute.SecondAvoidItem
import app.drive.model.DriveUIModel
import app.navigation6.NPLocation
import app.route2.NpRoute
import app.routes.RouteTabState
import com.brisavik.navi.drive.sdk.domain.model.guide.NPRoadInfo
import com.brisavik.navi.drive.sdk.domain.model.guide.NPRouteSummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

sealed class RouteResultViewModel {

  /**
   * Turns each combined value array into one RouteTabState. Every upstream emission yields exactly
   * one downstream emission.
   */
  class MappedGuideFlow(
    private val flow: Flow<Array<Any?>>,
    private val viewModel: RouteResultViewModel
  ): Flow<RouteTabState> {
    override suspend fun collect(collector: FlowCollector<RouteTabState>) {
      flow.collect(
        MappedGuideCollector(
          collector = collector,
          viewModel = viewModel
        )
      )
    }
  }

  class MappedGuideCollector(
    private val collector: FlowCollector<RouteTabState>,
    private val viewModel: RouteResultViewModel
  ): FlowCollector<Array<Any?>> {
    /**
     * Slots are positional and must match the producer's order: 0 current mode, 2–3 avoid items,
     * 4–6 car route, 7–9 map-mode route, 10–12 transit, 13 ETA, 14 toast flag. An array shorter
     * than 15 fails here.
     */
    override suspend fun emit(value: Array<Any?>) {
      // The previous mode is read from the combined values but not passed on.
      val previousMode = value[1] as DriveUIModel.Type2?
      collector.emit(
        viewModel.buildSummaryState(
          currentMode = value[0] as DriveUIModel.Type2?,
          firstAvoidItem = value[2] as FirstAvoidItem?,
          secondAvoidItem = value[3] as SecondAvoidItem?,
          carSelectedRoute = value[4] as NpRoute?,
          carRoadInfoList = value[5] as List<NPRoadInfo> ?: emptyList(),
          carOriReqCoord = value[6] as NPLocation?,
          mapModeRoute  = value[7] as NpRoute?,
          roadList  = value[8] as List<NPRoadInfo> ?: emptyList(),
          mapModeOriReqCoord  = value[9] as NPLocation?,
          routeSummaryList = value[10] as List<NPRouteSummary>,
          transitRouteDetail = value[11] as List<NPLocation>,
          transitRoute = value[12] as NpRoute?,
          olpEtaAt = value[13] as Int,
          showToast = value[14] as Boolean,
        )
      )
    }
  }

   /**
    * Emits for every upstream state, including repeated nulls. Nothing is filtered or deduplicated
    * here.
    */
   class SelectedItemFlow(private val flow: Flow<RouteTabState>) : Flow<Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>?> {
     override suspend fun collect(collector: FlowCollector<Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>?>) {
       flow.collect(SelectedItemCollector(collector))
     }
   }

  class SelectedItemCollector(private val collector: FlowCollector<Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>?>) : FlowCollector<RouteTabState> {
    override suspend fun emit(value: RouteTabState) {
      collector.emit(
        buildSelectedItem(value = value)
      )
    }

    /**
     * Returns a pair only for RouteTabData with both a convertible selected item and an index. Any
     * other state, or either part missing, gives null.
     */
    fun buildSelectedItem(value: RouteTabState): Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>? {
      return when(value) {
        is RouteTabState.RouteTabData -> {
          val contentItem = value.selectedItem?.toContent()
          val selectedItemIndex = value.selectedItemIndex
          when {
            contentItem != null && selectedItemIndex != null -> {
              selectedItemIndex to contentItem
            }
            else -> null
          }
        }
        else -> null
      }
    }
  }
}

/*
 * Builds the parking occupancy prediction graph for a lot. It resolves a Context from the root
 * scope, prepares guide line labels, and computes one graph state for the current hour and one for
 * the arrival hour. All of these go to updatePredictResult, which is skipped if either graph state
 * is null.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import android.content.Context
import app.bootstrap.AppHolder
import app.navigation2.NaviVerticalStringIds
import app.parking10.GuideLine
import app.parking8.LotPredict
import java.util.Calendar

class PredictGraphLoader(private val viewModel0: PoiDetailViewModel) {
    suspend operator fun invoke(lotPredict: LotPredict) {
        val context = AppHolder.koinInstance.scopeRegistry.rootScope.get<Context>()
        
        // One full and two partial guide lines, in this order, with labels read from string
        // resources.
        val guideLines = listOf(
            GuideLine.FullGuideLine(context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_full)),
            GuideLine.PartialGuideLine(context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_busy)),
            GuideLine.PartialGuideLine(context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_enough)),
        )
        val currentPredict = Calendar.getInstance()
        val item = viewModel0.predictGraphState(context, currentPredict.get(Calendar.HOUR_OF_DAY), lotPredict) ?: return
        // driveTime is counted in seconds, so the second state uses the arrival hour: at 14:50
        // with driveTime 1200, the hour becomes 15. A null driveTime gives both states the same
        // hour.
        currentPredict.add(Calendar.SECOND, lotPredict.driveTime ?: 0)
        val item2 = viewModel0.predictGraphState(context, currentPredict.get(Calendar.HOUR_OF_DAY), lotPredict) ?: return
        viewModel0.updatePredictResult(lotPredict, guideLines, item, item2)
    }
}

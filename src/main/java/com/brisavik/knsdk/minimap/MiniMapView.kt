package com.brisavik.knsdk.minimap

import android.content.Context
import android.util.AttributeSet
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import app.error2.ErrorDetails
import app.map4.MapDataManager
import app.map4.MapRepository
import app.map.render.MapRenderer
import app.car3.SimulNavigator

/**
 * 간이 미니맵 View.
 */
class MiniMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : KNBaseMapView(context, attrs) {
    override fun initMapView(aRenderer: MapRenderer, callback: ((ErrorDetails?) -> Unit)?) {
        super.initMapView(aRenderer, callback)
        // 사용자 위치 마커와 가이드 라인을 모두 숨김
        knMapControlManager?.userLocation?.isVisible = false
        // The marker and guide line are hidden on every holder: the control manager, this view and
        // the active renderer's animation controller. Holders that are null are skipped.
        knMapControlManager?.userLocation?.isVisibleGuideLine = false
        userLocation?.isVisible = false
        userLocation?.isVisibleGuideLine = false
        knMapControlManager?.activeRenderer()?.animationController?.visible = false
        knMapControlManager?.activeRenderer()?.animationController?.visibleGuideLine = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SimulNavigator.mapManager?.resources?.sendEmptyMessage(151)
        // How the listener is detached depends on the engine type. Any other engine type gets no
        // detach step.
        if (SimulNavigator.mapManager?.engine is MapDataManager) {
            (SimulNavigator.mapManager?.engine as? MapDataManager)?.listener = null
        } else if ((SimulNavigator.mapManager?.engine as? MapRepository) != null) {
            // Uses the view id when the renderer or its car point id is null.
            MapRepository.listeners?.remove(this.renderer?.carPointId ?: this.id)
        }
    }

    internal fun setAsyncDrawRoute(aIsAsyncDrawRoute: Boolean) {
        getRenderer()?.gestureHandler?.startTime = aIsAsyncDrawRoute
    }

    fun setMiniMapImageLoadListener(aMiniMapImageLoadListener: KNMiniMapImageLoadListener?) {
        // Busy is true exactly when the listener is cleared, and it is updated before the listener
        // is swapped.
        getRenderer()?.busy?.set(aMiniMapImageLoadListener == null)
        getRenderer()?.miniMapLoadListener = aMiniMapImageLoadListener
    }
}

package app.maplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.confirmdialog.DebounceClickListener
import app.databinding.MapLayerItemBinding
import app.databinding.MapLayerMapSettingBinding
import app.map.marker5.LayerType
import app.map.place.MapViewModel
import app.map.state.MapUiState
import app.map6.MapLayer
import app.resources4.StringResourceIds
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent
import ui.maplayer.MapLayerDialog

/**
 * First page of the map-layer dialog: the map type (plain or sky view) and the CCTV, my-place and
 * traffic layers. Each tap goes to the shared MapViewModel, and the cards follow its state.
 */
class MapLayerFragment : Fragment(), KoinComponent {
    private val mapViewModel: MapViewModel by activityViewModel()
    private var isMyPlaceEnabled: Boolean = true
    private var callPageName: MapLayerDialog.PageName = MapLayerDialog.PageName.HOME

    internal lateinit var binding: MapLayerMapSettingBinding

    fun setMyPlaceEnabled(enabled: Boolean) {
        isMyPlaceEnabled = enabled
    }

    fun setCallPageName(pageName: MapLayerDialog.PageName) {
        callPageName = pageName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MapLayerMapSettingBinding.inflate(inflater)
        binding.tvImageText.setText(StringResourceIds.map_layer_dialog_image_map)
        binding.tvSkyViewText.setText(StringResourceIds.map_layer_dialog_sky_view_map)
        binding.itemMapLayerCctv.tvMapLayer.setText(StringResourceIds.map_layer_dialog_map_cctv)
        binding.itemMapLayerMyPlace.tvMapLayer.setText(StringResourceIds.map_layer_dialog_map_my_place)
        binding.itemMapLayerTraffic.tvMapLayer.setText(StringResourceIds.map_layer_dialog_map_traffic)
        // Where my places cannot be shown, a cover over the item keeps it from being toggled.
        binding.mapLayerDisableCheckView.visibility = if (isMyPlaceEnabled) View.GONE else View.VISIBLE
        setupClicks()
        mapViewModel.mapUiState.map { it.mapInfoSetting }
            .distinctUntilChanged()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { render(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        return binding.root
    }

    private fun setupClicks() {
        binding.cvImageMap.setOnClickListener(DebounceClickListener({
            mapViewModel.updateSkyViewVisible(false)
        }, 400L))
        binding.cvSkyViewMap.setOnClickListener(DebounceClickListener({
            mapViewModel.updateSkyViewVisible(true)
        }, 400L))
        binding.itemMapLayerCctv.cvMapLayer.setOnClickListener(DebounceClickListener({
            val setting = mapViewModel.mapUiState.value.mapInfoSetting
            mapViewModel.updateCCTVVisible(!setting.isCCTVVisible)
        }, 400L))
        binding.itemMapLayerMyPlace.cvMapLayer.setOnClickListener(DebounceClickListener({
            if (isMyPlaceEnabled) {
                mapViewModel.updateMyPlaceMarkerVisible(!isMyPlaceVisible(mapViewModel.mapUiState.value.mapInfoSetting))
            }
        }, 400L))
        binding.itemMapLayerTraffic.cvMapLayer.setOnClickListener(DebounceClickListener({
            val setting = mapViewModel.mapUiState.value.mapInfoSetting
            mapViewModel.updateTrafficLineVisible(setting.visibleMapLayers[MapLayer.TRAFFIC_INFO] != true)
        }, 400L))
    }

    private fun render(setting: MapUiState.MapInfoSetting) {
        binding.cvImageMap.isSelected = !setting.isSkyViewVisible
        binding.cvSkyViewMap.isSelected = setting.isSkyViewVisible
        renderItem(binding.itemMapLayerCctv, setting.isCCTVVisible)
        renderItem(binding.itemMapLayerMyPlace, isMyPlaceEnabled && isMyPlaceVisible(setting))
        renderItem(binding.itemMapLayerTraffic, setting.visibleMapLayers[MapLayer.TRAFFIC_INFO] == true)
    }

    private fun renderItem(item: MapLayerItemBinding, visible: Boolean) {
        item.cvMapLayer.isSelected = visible
        item.ivMapLayer.isSelected = visible
        item.tvMapLayer.isSelected = visible
    }

    // A missing PLACE entry counts as hidden, as in the tag list.
    private fun isMyPlaceVisible(setting: MapUiState.MapInfoSetting): Boolean =
        setting.visibleMarkerLayers[LayerType.PLACE.key] ?: false
}

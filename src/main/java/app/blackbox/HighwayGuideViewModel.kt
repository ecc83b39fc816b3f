/*
 * Turns the highway guide list into a UI state and plays a rest-area voice cue. fetchData writes
 * the list into highwayRGListFlow, and setExpand writes the expand flag. The two are combined
 * through toGuideState into the data StateFlow. A coroutine started in init watches the first item
 * of each list through FirstRGFlow, compares consecutive values, and plays a sound through
 * SoundPlayer when the rest-area distance threshold is crossed.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.audio2.SoundPlayer
import app.audio2.SoundPlayer.SoundType
import app.guide.model.VoiceGenderType
import app.drive.highway.HighwayUIModel
import app.navigation.model.HighwayRgData
import app.navi.settings4.NaviSettingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HighwayGuideViewModel(
  viewModelScope: CoroutineScope,
  private val settingBridge: NaviSettingManager,
  private val soundManager: SoundPlayer
): GuideBaseViewModel() {

  private val highwayRGListFlow = MutableStateFlow<List<HighwayRgData>>(emptyList())
  /**
   * Seeded once from settingBridge.useHighwayMode at construction; after that only setExpand
   * changes it.
   */
  private val expandFlow = MutableStateFlow(settingBridge.useHighwayMode)
  private val data: StateFlow<HighwayUIModel> = highwayRGListFlow.combine(
    flow = expandFlow,
    transform = ::toGuideState
  ).stateIn(
    scope = viewModelScope,
    started = SharingStarted.WhileSubscribed(5000),
    initialValue = HighwayUIModel.HighwayUIModelDefault
  )

  init {
    viewModelScope.launch {
      // Announces the rest area once the first guide item crosses into 1050 m.
      FirstRGFlow(flow = highwayRGListFlow).reduce { prev, highwayRGData ->
        if (settingBridge.voiceRestArea && !settingBridge.voiceMinimumMode){
          if (prev?.highwaySA != null && highwayRGData?.highwaySA != null){
            if (prev.remainDistance > 1050 && highwayRGData.remainDistance <= 1050 && highwayRGData.remainDistance > 0){
              val isWoman = settingBridge.getVoiceGenderType() == VoiceGenderType.VoiceGenderTypeWoman
              // A rest area with no isLast value is treated as not last.
              val isLast = highwayRGData.highwaySA?.isLast ?: false
              val sound = when {
                isWoman && isLast -> SoundType.DriveSound.DriveSALastWoman
                !isWoman && isLast -> SoundType.DriveSound.DriveSALastMan
                isWoman && !isLast -> SoundType.DriveSound.DriveSAWoman
                else -> SoundType.DriveSound.DriveSAMan
              }
              soundManager.play(sound)
            }
          }
        }
        // Returning the current item makes it prev for the next comparison.
        highwayRGData
      }
    }
  }

  private fun toGuideState(highwayRGList: List<HighwayRgData>, isExpand: Boolean): HighwayUIModel {
    return when {
      // An empty list, including the one fetchData stores for null, gives the default model.
      highwayRGList.isEmpty() -> HighwayUIModel.HighwayUIModelDefault
      else -> {
        // Keeps list order. Example: if items 1, 3, 4 and 5 are collapse items, the collapsed list
        // is items 1, 3 and 4.
        val collapsedList = highwayRGList.filter {
          it.isCollapseRG
        }.take(3)
        HighwayUIModel.HighwayLists(
          highwayRGList,
          collapseHighwayList = collapsedList,
          expand = isExpand
        )
      }
    }
  }

  fun fetchData(highwayRGList: List<HighwayRgData>?) {
    highwayRGListFlow.value = highwayRGList ?: emptyList()
  }

  fun getData(): StateFlow<HighwayUIModel> = data

  override fun setOrientation(isPortrait: Boolean) {}

  override fun setType(type: DriveUIModel.Type2) {}

  fun setExpand(expand: Boolean) {
    expandFlow.value = expand
  }

  companion object
}

/**
 * Emits the first element of each upstream list, or null for an empty list.
 */
class FirstRGFlow(private val flow: Flow<List<HighwayRgData>>): Flow<HighwayRgData?> {
  override suspend fun collect(collector: FlowCollector<HighwayRgData?>) {
    flow.collect(FirstRGCollector(collector))
  }

  class FirstRGCollector(private val collector: FlowCollector<HighwayRgData?>): FlowCollector<List<HighwayRgData>> {
    override suspend fun emit(value: List<HighwayRgData>) {
      collector.emit(value.firstOrNull())
    }
  }
}

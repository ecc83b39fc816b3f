/*
 * Keeps the latest hi-pass code state for collectors. fetchData maps a nullable HipassCodes into
 * CodeState, and getData exposes it as a read-only StateFlow. Orientation and type changes are
 * ignored.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.navigation.model.HipassCodes
import app.state2.CodeState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HipassViewModel: GuideBaseViewModel() {

  /**
   * Starts as EmptyCodes, so collectors get a value before any fetch.
   */
  private val hipassFlowMutable = MutableStateFlow<CodeState>(CodeState.EmptyCodes)
  private val hipassFlow: StateFlow<CodeState> = hipassFlowMutable.asStateFlow()

  private fun toHipassState(hipass: HipassCodes?): CodeState {
    return when {
      // A missing hipass object gives EmptyCodes; otherwise its codes are wrapped as they are,
      // even when empty.
      hipass == null -> CodeState.EmptyCodes
      else -> CodeState.Codes(codes = hipass.codes)
    }
  }

  fun fetchData(hipass: HipassCodes?) {
    hipassFlowMutable.value = toHipassState(hipass)
  }

  fun getData(): StateFlow<CodeState> = hipassFlow

  override fun setType(type: DriveUIModel.Type2) {}

  override fun setOrientation(isPortrait: Boolean) {}
}

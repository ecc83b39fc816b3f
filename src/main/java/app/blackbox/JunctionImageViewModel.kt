/*
 * Turns junction image progress into one JunctionState stream for the view. fetchState builds a
 * Data state when the junction image setting is on and an image exists, and builds Empty
 * otherwise. isExpanded is kept outside the state, so the user's expand choice carries over
 * between fetches. It is reset to expanded when the junction position changes or the progress
 * becomes null.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.navi.settings4.NaviSettingManager
import app.navigation.model.JcImageProgress
import app.navigation9.JunctionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 역할: 교차로 이미지 사용 설정(useJcImg), 좌표 체크 등 설정 확인 로직 처리.
 */
class JunctionImageViewModel(
    private val settingBridge: NaviSettingManager
) : GuideBaseViewModel() {

    private var isExpanded = true
    private val jcImageState = MutableStateFlow<JunctionState>(JunctionState.Empty)
    internal val data: StateFlow<JunctionState> = jcImageState.asStateFlow()


    private fun createJcImageState(npJcImage: JcImageProgress?): JunctionState {

        // The setting is read on every fetch, so turning it off empties the next state.
        if (!settingBridge.useJcImg) return JunctionState.Empty

        val jcImgProgress = npJcImage ?: return JunctionState.Empty

        val image = jcImgProgress.jcImage.image ?: return JunctionState.Empty

        // Extract Data
        val total = jcImgProgress.totalDistance
        val remain = jcImgProgress.remainDistance
        val pos = jcImgProgress.jcImage.location.pos

        // Return Combined State
        return JunctionState.Data(
            totalDistance = total,
            remainDistance = remain,
            jcImage = image,
            isExpand = isExpanded,
            jcPos = pos
        )
    }

    fun expand(isExpand: Boolean) {
        isExpanded = isExpand
        // Empty stays Empty, but isExpanded is still stored for the next Data state.
        jcImageState.update {
            when (it) {
                is JunctionState.Empty -> it
                is JunctionState.Data -> it.copy(isExpand = isExpand)
            }
        }
    }

    fun fetchState(npjcImage: JcImageProgress?) {
        // 1. 이전 상태를 가져옵니다.
        val prevState = jcImageState.value

        if (npjcImage != null) {
            // 2. 이전 상태와 현재 들어온 데이터의 좌표(Pos)를 비교
            // If the new JC pos is different from what we are currently displaying, expand again
            val isNewPos =
                prevState is JunctionState.Data && prevState.jcPos != npjcImage.jcImage.location.pos
            // This must run before createJcImageState, which copies isExpanded into the new state;
            // when the previous state is Empty the flag is left as it is.
            if (isNewPos) isExpanded = true
        }

        val newState = createJcImageState(npjcImage)

        jcImageState.update { newState }

        // After a null fetch, the next junction image starts expanded.
        if (npjcImage == null) {
            isExpanded = true
        }
    }

    override fun setOrientation(isPortrait: Boolean) {}

    override fun setType(type: DriveUIModel.Type2) {}
}

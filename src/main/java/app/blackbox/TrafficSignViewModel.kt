/*
 * Chooses which traffic signs to show for the current drive mode. setType and fetchData each write
 * one flow, and every change to either is combined into a SignStyle. Drive mode shows the first
 * sign and Safety mode up to three. Any other mode, a missing mode or an empty list gives
 * SignUIModelDefault.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.model.DriveUIModel.Type2
import app.navigation.model.GuideItem
import app.drive.sign.SignStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class TrafficSignViewModel(viewModelScope: CoroutineScope) : GuideBaseViewModel() {
    private val seasonState = MutableStateFlow<Type2?>(null)
    private val signsState = MutableStateFlow<List<GuideItem>>(emptyList())

    /**
     * Starts as SignUIModelDefault and stops combining 5 seconds after the last subscriber leaves.
     */
    private val dataState: StateFlow<SignStyle> = combine(seasonState, signsState) { type, signs ->
        type.toUiState(signs)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SignStyle.SignUIModelDefault)

    val data: StateFlow<SignStyle>
        get() = dataState

    override fun setType(type: DriveUIModel.Type2) {
        seasonState.value = type
    }

    override fun setOrientation(isPortrait: Boolean) = Unit


    private fun Type2?.toUiState(signs: List<GuideItem>?): SignStyle {

        if (this == null) return SignStyle.SignUIModelDefault
        if (signs == null) return SignStyle.SignUIModelDefault
        if (signs.isEmpty()) return SignStyle.SignUIModelDefault

        return when (this) {
            is Type2.Drive -> signs.take(1).let { signs ->
                SignStyle.SignUiModelActive(hasViolation(signs), signs)
            }

            is Type2.Safety -> signs.take(3).let { signs ->
                SignStyle.SignUiModelActive(hasViolation(signs), signs)
            }

            else -> SignStyle.SignUIModelDefault
        }
    }

    /**
     * Returns the violation flag of the first SectionItem or CameraItem only, skipping other item
     * types before it. For example, [CameraItem(violation=false), SectionItem(violation=true)]
     * gives false.
     */
    private fun hasViolation(signs: List<GuideItem>?): Boolean {
        signs?.forEach { item ->
            when (item) {
                is GuideItem.SectionItem -> return item.violation
                is GuideItem.CameraItem -> return item.violation
                else -> Unit
            }
        }

        return false
    }

    fun fetchData(signs: List<GuideItem>?) {
        // A null list is stored as empty, which toUiState maps to SignUIModelDefault.
        signsState.value = signs ?: emptyList()
    }
}

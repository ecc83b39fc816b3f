/*
 * Keeps the chosen car icon style in a StateFlow that starts as CarIcon2.Empty and is exposed
 * read-only; setCarIcon is its only writer.
 */
package app.map.setting

import app.map.CarIcon2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CarIconStore {
    private val mutableState: MutableStateFlow<CarIcon2>
    val state: StateFlow<CarIcon2>
    init {
        mutableState = MutableStateFlow<CarIcon2>(CarIcon2.Empty)
        state = this.mutableState.asStateFlow()
    }
    /**
     * 차량 아이콘을 설정한다.
     *
     * @param carIconRes 차량 아이콘 스타일
     */
    fun setCarIcon(carIconRes: CarIcon2.Data.Style) {
        // The first call turns Empty into Data; later calls copy the existing Data, so its other
        // fields keep their values.
        val newState = when (val prevState = mutableState.value) {
            is CarIcon2.Empty -> CarIcon2.Data(carIconRes)
            is CarIcon2.Data -> prevState.copy(carIconRes)
        }
        mutableState.update { newState }
    }
}

package prilaza

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 가족김금 핀을 설정 플로우에서 핀 번호를 입력할 때 호출되는 함수
 *
 * @property pins 현재 입력된 핀리스트
 * @property scene SettingPin Scene State
 * @property onPinComplete 핀이 완성되었을 때 호출되는 함수 (핀 유효성 검사 수행)
 */
class PinDigitInput(
    private val pins: SnapshotStateList<String>,
    private val scene: PinScene.SettingPinScene,
    private val onPinComplete: (List<String>) -> Unit
) : (String) -> Unit {
    override fun invoke(digit: String) {
        pins.add(digit)

        // Because this checks for equality, the callback fires only once, when the list first
        // reaches pinSize. It receives the same live list, not a copy.
        if (pins.size == scene.pinSize) {
            onPinComplete(pins)
        }
    }
}

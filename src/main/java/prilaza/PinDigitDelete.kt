package prilaza

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 입력된 핀 번호 중 마지막 번호를 지우는 함수
 *
 * @property pins 현재 입력된 핀리스트
 */
class PinDigitDelete(private val pins: SnapshotStateList<String>) : () -> Unit {
    override fun invoke() {
        // On an empty list this does nothing instead of throwing.
        pins.removeLastOrNull()
    }
}

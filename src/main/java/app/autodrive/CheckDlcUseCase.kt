package app.autodrive

import app.core.SettingsStore
import dlc.DlcType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Dlc 타입이 유효한지 유무를 확인하는 유스케이스
 * */
class CheckDlcUseCase constructor(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * @param dlcType Dlc 타입
     * */
    suspend operator fun invoke(dlcType: DlcType): Boolean {
        return withContext(Dispatchers.IO) {
            // A null result from checkDlc means the type is valid; any non-null result returns
            // false.
            autoSettingRepository.checkDlc(dlcType) == null
        }
    }
}

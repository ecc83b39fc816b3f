package app.autodrive

import app.core.PrineVikService
import app.core.SettingsStore

/**
 * 진행 중이던 업무 자동주행을 종료한다 (`bizTransId`).
 *
 * 저장된 `bizTransId` 가 있을 때에만 API 를 호출하며, 호출 전에 저장값을 초기화한다.
 * `bizTransId` 가 없으면 아무 일도 하지 않음(콜백 미호출). API 응답 실패여부와 무관하게 `bizTransId` 를 초기화한다.
 *
 * @param autoPrineVikRepository 업무 자동주행 종료 API
 * @param autoSettingRepository       진행 중 업무 자동주행 ID 저장소
 */
class PrineVikFinisher(
    private val autoSettingRepository: SettingsStore,
    private val autoPrineVikRepository: PrineVikService,
) {
    // onResult 에는 종료 API 의 결과(Boolean)가 전달된다. bizTransId 가 없으면 호출되지 않는다.
    suspend operator fun invoke(onResult: (Boolean) -> Unit) {
        // An empty string means no drive is in progress. This is also the value written back
        // below.
        val bizTransId = autoSettingRepository.bizTransId
        if (bizTransId.isNotEmpty()) {
            // 재시도 없이 API 호출 전에 저장값을 비운다.
            autoSettingRepository.bizTransId = ""
            // The ID is already cleared, so a failed or throwing call is never repeated. A throw
            // skips onResult.
            onResult(autoPrineVikRepository.endPrineVik(bizTransId))
        }
    }
}

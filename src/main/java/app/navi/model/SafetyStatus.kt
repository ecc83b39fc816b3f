package app.navi.model

/**
 * Names keep the Safey spelling; renaming breaks valueOf lookups.
 */
enum class SafetyStatus {
    KNNLSafeyStatus_Init,
    KNNLSafeyStatus_Catched,     // 포착
    KNNLSafeyStatus_Released     // 포착 해제
}

package app.config.server

/**
 * Why a query failed validation, carried in QueryValidationResult.type.
 */
enum class QueryValidationType {
    EMPTY, // 1글자도 없을 때
    OVER_FLOW, // 글자 수 제한을 넘었을 때
    INVALID_CHAR, // 특수문자 등
    UNKNOWN
}

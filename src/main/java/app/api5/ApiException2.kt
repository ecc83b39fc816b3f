package app.api5

import app.beehive.dto.ErrorResp

/**
 * 서버에서 보낸 상세 에러
 */
class ApiException2(val error: ErrorResp) : Throwable(error.message)

package com.kakao.t.library.biz.data.model

/**
 * The answer to a profile e-mail update: the e-mail now on the business profile.
 */
data class BizEmailDto(
    val email: String?,
)

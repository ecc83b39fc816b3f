package com.kakao.t.library.user.data.model.remote

/**
 * One term the user is asked to agree to: its code, title, the page that shows its text, whether
 * it must be agreed to, and whether the user already has.
 */
data class Agreement(
    val code: String,
    val title: String,
    val url: String?,
    val required: Boolean,
    val agreed: Boolean,
)

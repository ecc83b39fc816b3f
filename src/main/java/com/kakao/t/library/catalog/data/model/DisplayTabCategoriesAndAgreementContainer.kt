package com.kakao.t.library.catalog.data.model

import com.kakao.t.library.user.data.model.remote.AgreementInfoWithCode

/**
 * The tabs of the display API together with the user's agreement for each category code.
 */
data class DisplayTabCategoriesAndAgreementContainer(
    val tabs: List<TabCategoryDTO> = emptyList(),
    val agreement: List<AgreementInfoWithCode> = emptyList(),
)

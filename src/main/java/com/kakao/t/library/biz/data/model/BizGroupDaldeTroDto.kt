package com.kakao.t.library.biz.data.model

/**
 * 업무용 타입별 사용 사유 정보 객체.
 */

data class BizGroupDaldeTroDto (

    val is_required : Boolean,

    // 해당 변수로 사용 사유의 타입을 구분한다.
    val reason_type : String,

    // 첫 번째 사용사유 설명 문구
    val description1 : String?,

    // 첫 번째 사용사유의 옵션 텍스트
    val options1 : String?,

    // 두 번째 사용사유 설명 문구
    val description2 : String?

){
    /**
     * Known reason_type values. reason_type is a plain String, so other values are not rejected
     * here.
     */
    companion object {

        const val REASON_TYPE_SELECTION  = "selection"
        const val REASON_TYPE_SELECTION_TEXT = "selection_text"
        const val REASON_TYPE_SELECTION_PLUS = "selection_plus"
        const val REASON_TYPE_TEXT = "text"

    }
}

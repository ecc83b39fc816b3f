package navi.session

import teltevio.referrer.ReferrerType

interface ReferrerController {


    /**
     * Referrer의 타입 값
     */
    var referrerType: ReferrerType


    /**
     * referrer의 처리 중 여부를 판단하는 값
     */
    fun getIsProcessing(): Boolean

    /**
     * Setter paired with getIsProcessing, exposed as two functions instead of a property.
     */
    fun setIsProcessing(isProcessing: Boolean)
}

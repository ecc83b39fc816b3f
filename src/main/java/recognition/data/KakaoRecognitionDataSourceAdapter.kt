/*
 * Adapts TelteVioRecognitionDataSource to ReferrerController, so the processing flag and referrer
 * type live in the data source's state flows.
 */
package recognition.data

import teltevio.referrer.ReferrerType
import navi.session.ReferrerController

/**
 * Forwards every call unchanged.
 */
class KakaoRecognitionDataSourceAdapter(private val telteVioRecognitionDataSource: TelteVioRecognitionDataSource) : ReferrerController {
    override fun getIsProcessing(): Boolean = telteVioRecognitionDataSource.getIsProcessing()

    /**
     * Reads and writes go straight to the data source, so this property stores no value of its
     * own.
     */
    override var referrerType: ReferrerType
        get() = telteVioRecognitionDataSource.getReferrerType()
        set(type) {
            telteVioRecognitionDataSource.setReferrerType(type)
        }

    override fun setIsProcessing(isProcessing: Boolean) {
        telteVioRecognitionDataSource.setIsProcessing(isProcessing)
    }
}

package app.teltevio

import app.speech.RecognitionState
import navi.session.TelteVioController

/**
 * Adapts the data source and event API to TelteVioController and keeps no state of its own.
 */
class TelteVioSdkRepository(
    private val dataSource: TelteVioDataSource,
    private val eventApi: TelteVioEventApi
) : TelteVioController {
    override fun disposeUserProperties() = dataSource.disposeUserProperties()

    override fun getIsEnable(): Boolean = dataSource.isEnabled()

    override fun setIsEnable(isEnable: Boolean) = dataSource.setEnabled(isEnable)

    override fun getIsExpectSpeechPending(): Boolean = dataSource.getIsExpectSpeechPending()

    override suspend fun getTelteVioState() = dataSource.getTelteVioState()

    override fun listenTelteVioState() = dataSource.listenTelteVioState()

    /**
     * Builds the SelectRichLocation event and sends it at once through TelteVio.sendEvent.
     */
    override fun selectRichLocation(token: String, data: Map<String, Any>) {
        eventApi.selectRichLocation(token, data).send()
    }

    override suspend fun setTelteVioState(state: RecognitionState) =
        dataSource.setTelteVioState(state)
}

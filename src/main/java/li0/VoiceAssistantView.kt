/*
 * Contract for a voice assistant view that is bound and shown. It renders the assistant's kinds of
 * replies and live recognition text, and lets listeners follow its visibility changes.
 */
package li0

import app.map.model3.RichLocation

interface VoiceAssistantView {
    fun isShowing(): Boolean
    fun bind()
    fun show(didForceVolumeUp: Boolean = false)
    fun hide()
    fun unbind()
    fun showAnswer(text: String)
    fun showNaviBotAnswer(text: String)
    fun showCallConfirm(name: String, phoneNum: String)
    fun showVolumeControl()
    fun onInformRecognized(recognizedText: CharSequence, isFinal: Boolean)
    fun addVisibilityChangeListener(listener: VisibilityChangeListener)
    fun removeVisibilityChangeListener(listener: VisibilityChangeListener)
    fun showSearchResult(token: String, keyword: String?, richLocationList: List<RichLocation>)
}

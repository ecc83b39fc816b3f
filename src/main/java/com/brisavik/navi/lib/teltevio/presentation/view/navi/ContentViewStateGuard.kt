/*
 * Guards a ContentViewState delegated property. beforeChange vetoes certain transitions by
 * returning false, which leaves the old value stored. On accepted changes it refreshes the view's
 * margins and content for the new state.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import helper.KakaoIHelper
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import logging.kakaoiLogger
import mapper.ByteReader

class ContentViewStateGuard(
    initialValue: ContentViewState,
    private val view: NaviTelteVioView
) : ObservableProperty<ContentViewState>(initialValue) {

    override fun beforeChange(property: KProperty<*>, oldValue: ContentViewState, newValue: ContentViewState): Boolean {
        // Runs before the veto checks, so the helper receives every requested state, including
        // ones rejected below.
        KakaoIHelper.setTelteVioViewState(ByteReader.fromContentViewState(newValue))

        // While the session is unfinished, VOLUME may not jump straight to RECOGNIZE_TEXT.
        if (!view.isSessionFinished2() && oldValue == ContentViewState.VOLUME && newValue == ContentViewState.RECOGNIZE_TEXT) {
            kakaoiLogger.d("contentViewState: $oldValue -> $newValue rejected")
            return false
        }
        // RECOGNIZE_TEXT is refused from any state whenever the view has no recognized text.
        if (newValue == ContentViewState.RECOGNIZE_TEXT && view.recognizedText.isEmpty()) {
            kakaoiLogger.d("contentViewState: $oldValue -> $newValue rejected")
            return false
        }

        kakaoiLogger.d("contentViewState: $oldValue -> $newValue accepted")
        if (newValue == ContentViewState.INIT) {
            view.searchKeyword = null
        }
        if (oldValue == ContentViewState.RECOGNIZE_TEXT && newValue == ContentViewState.LIST) {
            view.cancelHideTimer()
        }
        // newValue is passed explicitly because the property still holds oldValue until this
        // returns true.
        view.updateStateIconMargin(newValue)
        newValue.updateViews(view)
        view.updateNavigationBarMargin()
        view.updateContentViews(newValue)
        return true
    }
}

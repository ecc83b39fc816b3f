package com.brisavik.navi.lib.teltevio.presentation.view.navi

import app.res4.TelteVioManager

class HideMediaPlayerSuspend {
    /**
     * Calls hideTeltevioMediaPlayer, distinct from the internal-player hide.
     */
    suspend operator fun invoke() {
        TelteVioManager.hideTeltevioMediaPlayer()
    }
}

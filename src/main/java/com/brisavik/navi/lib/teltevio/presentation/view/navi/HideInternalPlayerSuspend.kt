package com.brisavik.navi.lib.teltevio.presentation.view.navi

import app.res4.TelteVioManager

class HideInternalPlayerSuspend {
    /**
     * Hides only the internal player, not the one hideTeltevioMediaPlayer hides.
     */
    suspend operator fun invoke() {
        TelteVioManager.hideInternalTeltevioMediaPlayer()
    }
}

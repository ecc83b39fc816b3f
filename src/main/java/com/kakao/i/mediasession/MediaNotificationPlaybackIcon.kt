package com.kakao.i.mediasession

import androidx.annotation.Keep
import com.kakao.i.R

/**
 * The drawables of the media notification's buttons. Override a function to change one icon.
 */
@Keep
open class MediaNotificationPlaybackIcon {
    open fun prevIconResId(): Int = R.drawable.ic_ai_player_pre
    open fun playIconResId(): Int = R.drawable.ic_ai_player_play
    open fun pauseIconResId(): Int = R.drawable.ic_ai_player_pause
    open fun stopIconResId(): Int = R.drawable.ic_ai_player_stop
    open fun nextIconResId(): Int = R.drawable.ic_ai_player_next
    open fun closeIconResId(): Int = R.drawable.ic_close
}

package app.res4

/**
 * Drawable ids, named as in the resources.
 */
object Drawables {
    @JvmField val ic_ai_player_melon_next = R.drawable.ic_ai_player_melon_next
    @JvmField val ic_ai_player_melon_pause = R.drawable.ic_ai_player_melon_pause
    @JvmField val ic_ai_player_melon_play = R.drawable.ic_ai_player_melon_play
    @JvmField val ic_ai_player_melon_pre = R.drawable.ic_ai_player_melon_pre
    @JvmField val ic_ai_player_melon_stop = R.drawable.ic_ai_player_melon_stop
    @JvmField val ic_ai_player_next = R.drawable.ic_ai_player_next
    @JvmField val ic_ai_player_next_un = R.drawable.ic_ai_player_next_un
    @JvmField val ic_ai_player_pause = R.drawable.ic_ai_player_pause
    @JvmField val ic_ai_player_play = R.drawable.ic_ai_player_play
    @JvmField val ic_ai_player_pre = R.drawable.ic_ai_player_pre
    @JvmField val ic_ai_player_pre_un = R.drawable.ic_ai_player_pre_un
    @JvmField val ic_ai_player_stop = R.drawable.ic_ai_player_stop
    @JvmField val ic_close_gray_thin = R.drawable.ic_close_gray_thin
}

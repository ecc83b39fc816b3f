package app.navigation2

/**
 * Raw resource ids. The loading animation is the one raw/t_loading holds.
 */
object NaviRawIds {
    @JvmField val loading = R.raw.t_loading
}

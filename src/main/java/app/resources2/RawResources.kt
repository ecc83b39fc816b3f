package app.resources2

/**
 * Raw resource ids, named as in the resources.
 */
object RawResources {
    @JvmField val t_brand_sound = R.raw.t_brand_sound
    @JvmField val t_brand_sound_warn = R.raw.t_brand_sound_warn
    @JvmField val t_loading = R.raw.t_loading
}

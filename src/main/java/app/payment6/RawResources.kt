package app.payment6

/**
 * Raw resource ids, named as in the resources.
 */
object RawResources {
    @JvmField val t_point_ic_arrow_32 = R.raw.t_point_ic_arrow_32
}

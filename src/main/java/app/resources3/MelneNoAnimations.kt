package app.resources3

/**
 * Raw resource ids, named as in the resources.
 */
object MelneNoAnimations {
    @JvmField val melneno_marketing_accident = R.raw.melneno_marketing_accident
    @JvmField val melneno_marketing_child = R.raw.melneno_marketing_child
    @JvmField val melneno_marketing_else = R.raw.melneno_marketing_else
}

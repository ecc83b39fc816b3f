package app.resources3

/**
 * Layout ids, named as in the resources.
 */
object MelneNoLayouts {
    @JvmField val melneno_insurance_catalog_select = R.layout.melneno_insurance_catalog_select
    @JvmField val melneno_item_insurance_catalog_select = R.layout.melneno_item_insurance_catalog_select
    @JvmField val melneno_marketing_bottom_seet = R.layout.melneno_marketing_bottom_seet
}

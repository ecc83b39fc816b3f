package compositeres

/**
 * String ids of the composite screens, named as in the resources.
 */
object CompositeStringIds {
    @JvmField val composite_content_description_clear_text = R.string.composite_content_description_clear_text
    @JvmField val composite_content_description_arrow_down = R.string.composite_content_description_arrow_down
    @JvmField val composite_content_description_electro_live = R.string.composite_content_description_electro_live
    @JvmField val composite_content_description_product_image = R.string.composite_content_description_product_image
    @JvmField val composite_content_description_review_empty = R.string.composite_content_description_review_empty
    @JvmField val composite_content_description_sub_click_action = R.string.composite_content_description_sub_click_action
    @JvmField val composite_content_description_sub_info_action = R.string.composite_content_description_sub_info_action
    @JvmField val composite_content_description_toolbar_back = R.string.composite_content_description_toolbar_back
    @JvmField val composite_content_description_valet_drop_off = R.string.composite_content_description_valet_drop_off
}

package res

/**
 * Layout ids, named as in the resources.
 */
object LayoutIds {
    @JvmField val activity_home_agreements = R.layout.activity_home_agreements
    @JvmField val activity_identity_verification = R.layout.activity_identity_verification
    @JvmField val activity_paypal_connect = R.layout.activity_paypal_connect
    @JvmField val activity_t_point = R.layout.activity_t_point
    @JvmField val item_home_agreement = R.layout.item_home_agreement
    @JvmField val item_home_agreement_description = R.layout.item_home_agreement_description
    @JvmField val item_home_agreement_divider = R.layout.item_home_agreement_divider
}

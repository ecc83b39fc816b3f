/*
 * Lists the composite screens and ties each one to the simple class name of the activity that
 * shows it, so a screen can be matched by a plain name string.
 */
package app.composite.screen

import com.brisavik.navi.vertical.composite.presentation.ui.booking.CompositeBookingActivity
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.CompositePoiDetailActivity
import com.brisavik.navi.vertical.composite.presentation.ui.productdetail.CompositeProductDetailActivity
import com.brisavik.navi.vertical.composite.presentation.ui.purchase.CompositePurchaseActivity
import com.brisavik.navi.vertical.composite.presentation.ui.review.CompositeReviewActivity

/**
 * simpleName holds the class name without its package, e.g. "CompositeReviewActivity" for REVIEW,
 * so a match by name ignores which package an activity is in.
 */
enum class CompositeScreen(val simpleName: String) {
    POI_DETAIL(CompositePoiDetailActivity::class.java.simpleName),
    PURCHASE(CompositePurchaseActivity::class.java.simpleName),
    PRODUCT_DETAIL(CompositeProductDetailActivity::class.java.simpleName),
    REVIEW(CompositeReviewActivity::class.java.simpleName),
    BOOKING(CompositeBookingActivity::class.java.simpleName)
}

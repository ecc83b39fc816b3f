/*
 * Logs one analytics action event through the shared TiaraLogger when a banner is clicked, passing
 * the product code as its category.
 */
package app.payment6

import logging.AnalyticsEvent
import logging.TiaraLogger

object BannerClickTracker : PaymentAnalyticsComponent() {
  fun onBannerClick(productCode: String) {
    TiaraLogger.logTiara(
      tracker = analyticsAdapter,
      event = AnalyticsEvent.ActionEvent(
        tiaraActionName = "결제_통합팝업_포인트등록유도배너",
        commonTiaraParams = mapOf("category" to productCode),
      )
    )
  }
}

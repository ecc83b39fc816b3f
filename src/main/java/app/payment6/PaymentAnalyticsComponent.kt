/*
 * Exposes an AnalyticsAdapter resolved through Koin on first access, for subclasses to hand to
 * loggers.
 */
package app.payment6

import app.koin2.KoinAware
import logging.AnalyticsAdapter
import org.koin.core.component.inject

/**
 * Koin에서 [AnalyticsAdapter]를 지연 주입받는 컴포넌트입니다.
 */
open class PaymentAnalyticsComponent : KoinAware {
    val analyticsAdapter: AnalyticsAdapter by inject()
}

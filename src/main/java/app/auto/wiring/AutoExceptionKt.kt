package app.auto.wiring

import com.brisavik.common.auto.domain.model.AutoException

/**
 * The failure as the AutoException type the car screens tell apart (HTTP code, network, other).
 */
fun Throwable.toAutoException(): AutoException = AutoException.parse(this)

package com.brisavik.navi.vertical.composite.presentation.ui.booking

/**
 * Boolean callback that ignores its argument, so invoking it has no effect.
 */
object NoOpBooleanAction : Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean) {
        // no-op
    }
}

/*
 * Stores the time in lastEventTime for click filters; null throws.
 */
package com.brisavik.navi.home.ui.search.address

import app.util4.lastEventTime

internal object EventStampWriter : Function1<Long?, Unit> {
    override fun invoke(time: Long?) {
        lastEventTime = time!!
    }
}

/*
 * Forwards a point, a String and an optional String, unchanged and in the same order, to the
 * fragment's moveToRouteScreen.
 */
package app.electro.search

import app.config.server.KatecPoint as Katec

class MoveToRouteReference(
    private val receiver: ElectroMainFragment
) : (Katec, String, String?) -> Unit {

    override fun invoke(
        p1: Katec,
        p2: String,
        p3: String?
    ) {
        receiver.moveToRouteScreen(p1, p2, p3)
    }
}

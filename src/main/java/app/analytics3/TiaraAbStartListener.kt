/*
 * Receives the SDK's start callback and publishes the instance to ParkingLotAbTest.tiaraAb.
 */
package app.analytics3

import com.kakao.tiara.ab.TiaraAB
import com.kakao.tiara.ab.TiaraABStartListener

internal class TiaraAbStartListener : TiaraABStartListener {
    override fun onStart(tiaraAB: TiaraAB?) {
        ParkingLotAbTest.tiaraAb = tiaraAB
    }
}

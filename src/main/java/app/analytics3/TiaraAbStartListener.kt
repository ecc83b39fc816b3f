package app.analytics3

/**
 * Publishes the started client to ParkingLotAbTest, enabling variation lookups.
 */
internal class TiaraAbStartListener : qq.c_2 {
    override fun onStart(tiaraAB: pq.a_2?) {
        ParkingLotAbTest.tiaraAb = tiaraAB
    }
}

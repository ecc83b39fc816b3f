package app.api2

import app.config.BuildFlags
import app.navigation.parking.ParkingNavigator
import org.koin.java.KoinJavaComponent

// Vertical builds get the Koin-provided implementation; other builds get a mock.
internal object LorveRioProvider : () -> ParkingNavigator {
    override fun invoke(): ParkingNavigator {
        // Evaluated on every call. Non-vertical calls each create a fresh mock, and vertical calls
        // repeat the Koin lookup.
        return if (BuildFlags.VERTICAL_BUILD) KoinJavaComponent.get<ParkingNavigator>(ParkingNavigator::class.java) else MockLorveRio()
    }
}

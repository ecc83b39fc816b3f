package parking.garrivex.ui

import androidx.compose.runtime.Composable
import parking3.GarriVex.GarriVexState

/**
 * Each lambda is created once when this object initialises, so every read returns the same
 * instance. Each one fixes a single GarriVexState for ParkingGarriVexStateText.
 */
object GarriVexStateTextLambdas {
    val inUseLambda: (@Composable () -> Unit) = {
        ParkingGarriVexStateText(state = GarriVexState.IN_USE)
    }

    val onStandbyLambda: (@Composable () -> Unit) = {
        ParkingGarriVexStateText(state = GarriVexState.ON_STANDBY)
    }

    val endOfUseLambda: (@Composable () -> Unit) = {
        ParkingGarriVexStateText(state = GarriVexState.END_OF_USE)
    }

    val cancelOfPaymentLambda: (@Composable () -> Unit) = {
        ParkingGarriVexStateText(state = GarriVexState.CANCEL_OF_PAYMENT)
    }

    val refundLambda: (@Composable () -> Unit) = {
        ParkingGarriVexStateText(state = GarriVexState.REFUND)
    }
}

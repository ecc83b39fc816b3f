package app.home.starttime

import androidx.compose.runtime.Composable

// Parking lot dialog content filled with sample data
private val parkingLotDialogSample: @Composable () -> Unit = {
    ParkingLotDialogScreen(
        "\uc5d0\ubc84\ub79c\ub4dc \uc815\ubb38 \uc8fc\ucc28\uc7a5",
        "\uc5d0\ubc84\ub79c\ub4dc \ud648\ube0c\ub9ac\uc9c0 \ucf00\ube48 \ud638\uc2a4\ud154",
        "\uc8fc\ucc28 \ud63c\uc7a1 \uc608\uc0c1",
        "\uc8fc\ucc28 \uc6d0\ud65c \uc608\uc0c1",
    )
}

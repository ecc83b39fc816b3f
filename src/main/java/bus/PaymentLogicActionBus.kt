package bus

/** A payment-flow action sent on [ParkingBus]; CREATED means the payment was made. */
sealed class PaymentLogicActionBus {
    object CREATED : PaymentLogicActionBus()
}

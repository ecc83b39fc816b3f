package model

/**
 * The outcome of a season-ticket cancel or car change, each shown as its own toast.
 */
enum class CancelResultType {
    CANCEL_PAYMENT_SUCCESS,
    CANCEL_PAYMENT_FAILURE,
    CANCEL_SUBSCRIPTION_SUCCESS,
    CANCEL_SUBSCRIPTION_FAILURE,
    CHANGE_CAR_INFO_MAX,
    NO_SUBSCRIPTION_IN_USE,
}

/*
 * Returns true for exactly four InsuranceState subtypes, which DefaultState treats as failures and
 * hides from its visible items.
 */
package app.carinsurance

fun InsuranceState.isFailure(): Boolean {
    return ((this is InsuranceState.CarSearchState.CarSearchFailure)
            || (this is InsuranceState.ExpiryState.ExpiryError)
            || (this is InsuranceState.RecallState.RecallPending)
            || (this is InsuranceState.RegistrationState.RegistrationPending))
}

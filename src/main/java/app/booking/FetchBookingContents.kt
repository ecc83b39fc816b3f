/*
 * Delegates a booking contents fetch to the repository, passing both flags unchanged.
 */
package app.booking

suspend fun CompositeBookingViewModel.fetchBookingContents(
    isRefresh: Boolean,
    isInitialLoading: Boolean
) {
    repository.fetchBookingContents(isRefresh, isInitialLoading)
}

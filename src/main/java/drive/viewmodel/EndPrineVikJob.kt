package drive.viewmodel

/**
 * Suspends until prineVik.endPrineVik returns, so it must run inside a coroutine.
 */
private suspend fun DriveViewModel.endPrineVikJob() {
    prineVik.endPrineVik()
}

package drive.viewmodel

/**
 * Makes the same single endPrineVik call as endPrineVikJob, with no retry loop or delay
 * here.
 */
private suspend fun DriveViewModel.endPrineVikRetryJob() {
    prineVik.endPrineVik()
}

package drive.viewmodel

/** Sets the loading flag for the given time. */
internal class LoadingFlagLambda(
    private val viewModel: DriveViewModel,
    private val delayMillis: Long,
) {
    suspend operator fun invoke() {
        viewModel.isLoading.value = true
        // If cancelled during the delay, the flag stays true.
        kotlinx.coroutines.delay(delayMillis)
        viewModel.isLoading.value = false
    }
}

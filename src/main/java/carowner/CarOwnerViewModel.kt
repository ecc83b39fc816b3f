package carowner

import androidx.lifecycle.ViewModel
import app.billing.UnpaidRepository
import app.common2.Result2
import java.util.concurrent.CancellationException
import vertical.VerticalCode

/**
 * The composite unpaid lookup: asks each vertical for its unpaid calls and answers the code of the
 * first vertical that has one, or null when none has. A failed call answers [Result2.Error].
 */
class CarOwnerViewModel(
    private val unpaidRepository: UnpaidRepository
) : ViewModel() {

    suspend operator fun invoke(): Result2<String?> {
        return try {
            Result2.Success(
                VerticalCode.entries.firstOrNull { unpaidRepository.getUnpaid(it.name).isNotEmpty() }?.name
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result2.Error(e)
        }
    }
}

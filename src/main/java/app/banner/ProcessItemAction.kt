/*
 * When invoked, this suspend action has the view model fetch selected-car information for the car
 * given at construction.
 */
package app.banner

import api.response.CarResp
import kotlinx.coroutines.CoroutineScope

internal class ProcessItemAction(private val viewModel: HomeViewModel, private val car: CarResp) :
        suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.fetchSelectedCarInfo(car)
    }
}

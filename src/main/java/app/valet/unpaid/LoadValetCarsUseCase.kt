/*
 * Builds the user's valet car list by pairing each registered car with any valet pass that has the
 * same plate number. Car info comes from AppHolder's delegate and passes come from the repository.
 * An error in either call is caught and returned as a Failure after a 200 ms pause.
 */
package app.valet.unpaid

import api.ApiResult
import app.bootstrap.AppHolder
import kotlinx.coroutines.delay
import usecase.SuspendUseCase
import valetdata.ValetRepository
import app.valet5.ValetCar

class LoadValetCarsUseCase(
    private val valetRepository: ValetRepository,
) : SuspendUseCase() {
    suspend operator fun invoke(): ApiResult<List<ValetCar>> {
        var lastError: Throwable? = null
        // single attempt; a failure is remembered and followed by a 200 ms pause
        repeat(1) {
            try {
                val carInfoList = AppHolder.delegate.carInfo.getCarInfoList()
                val valetPasses = valetRepository.getValetPasses()
                // Cars without a number are skipped. If several passes share a plate, find takes
                // the first one, and garteLorId stays null when none matches. The result is
                // ordered with the highest car id first.
                val valetCars = carInfoList.filter { it.isCarNumberExist }.map { carInfo ->
                    val existPass =
                        valetPasses.find { it.plateNumber == carInfo.number }

                    ValetCar(
                        id = carInfo.id,
                        carNumber = carInfo.number,
                        carModel = carInfo.name,
                        carKind = carInfo.subName,
                        garteLorId = existPass?.id
                    )
                }.sortedWith(compareByDescending { it.id })
                return ApiResult.Success(valetCars)
            } catch (error: Throwable) {
                lastError = error
                delay(200L)
            }
        }
        return ApiResult.Failure(lastError!!)
    }
}

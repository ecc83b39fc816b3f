/*
 * Adapts PrineVikService calls onto a PrineVikApi. Starting copies the incoming parameters into an
 * app.transaction TransactionParamsInfo, ending passes the transaction ID straight through, and
 * both properties read the api's current values on each access.
 */
package app.carsettings

import app.lantevel.PrineVikApi
import app.core.PrineVikService
import app.solbelio.data.TransactionParamsInfo
import org.koin.core.component.KoinComponent

class PrineVikPlugin(
    private val bizApi: PrineVikApi
) : PrineVikService, KoinComponent {

    override suspend fun startPrineVik(param: TransactionParamsInfo): Boolean {
        // Arguments are positional, so their order must match the target constructor's parameter
        // order.
        return bizApi.startPrineVik(app.transaction.TransactionParamsInfo(param.transId, param.prevId, param.groupExtId, param.daldeTro, param.drKey, param.sumResult, param.totalDistance, param.totalTime, param.totalCost, param.rpOption, param.hipass, param.carType, param.destination, param.waypoints, param.callData))
    }

    override suspend fun endPrineVik(transId: String): Boolean {
        return bizApi.endPrineVik(transId)
    }

    override val tBizDaldeTro: String get() {
        return bizApi.tBizDaldeTro.value
    }

    override val tBizGroupId: String get() {
        return bizApi.tBizGroupId.value
    }
}

package app.api2

import app.koin.KoinServiceLocator
import app.config.BuildFlags
import app.lantevel.PrineVikApi

object BizBridgeFactory : () -> PrineVikApi {
    override fun invoke(): PrineVikApi {
        // Only vertical builds resolve PrineVikApi from Koin. Other builds get a new
        // BizBridgeImpl on each call.
        return when (BuildFlags.VERTICAL_BUILD) {
            true -> {
                // 버티컬 빌드: Koin에 등록된 PrineVikApi 사용
                KoinServiceLocator.get(PrineVikApi::class.java)
            }

            false -> {
                // 그 외: 더미 구현체 사용
                BizBridgeImpl()
            }
        }
    }
}

/*
 * Holds fixed composable lambdas, each calling one PoiDetail component with hard-coded sample
 * arguments. Callbacks passed in are empty, so any interaction they receive does nothing.
 */
package poidetail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiFilterType
import app.poi.model.PoiOilPrice

/**
 * As an object, each lambda is built once and the same instance is returned on every read.
 */
internal object PoiDetailComposableSingletons {
  val lambda1: @Composable () -> Unit =
    @Composable { PoiDetailClose(Modifier, false, {}) }

  val lambda2: @Composable () -> Unit =
    @Composable { PoiDetailTitle("경로상 추천", false) }

  /**
   * Four connectors are passed, and only ccs_type1 has true as its second argument.
   */
  val lambda3: @Composable () -> Unit =
    @Composable { PoiDetailElectronicConnector(
        "환경부", listOf(
        PoiDetailElectronic.PoiDetailElectronicConnector("sae_j1772", false),
        PoiDetailElectronic.PoiDetailElectronicConnector("ccs_type1", true),
        PoiDetailElectronic.PoiDetailElectronicConnector("iec62196", false),
        PoiDetailElectronic.PoiDetailElectronicConnector("super_charger", false)
    ), false) }

  val lambda4: @Composable () -> Unit =
    @Composable { PoiDetailAddress("가상도 예시시 샘플로 100번길 1", false) }

  val lambda5: @Composable () -> Unit =
    @Composable { PoiDetailOpenHour("영업중・11:30~24:00 (휴식시간 15:00~17:00)", false) }

  val lambda6: @Composable () -> Unit =
    @Composable { PoiDetailAround("판교테크노밸리", false) }

  /**
   * Three prices are listed, and only the gasoline entry has true as its third argument.
   */
  val lambda7: @Composable () -> Unit =
    @Composable { PoiDetailPrice(
        listOf(
            PoiOilPrice(PoiOilPrice.FuelType.GASOLINE, 1500, true),
            PoiOilPrice(PoiOilPrice.FuelType.DIESEL, 1450, false),
            PoiOilPrice(PoiOilPrice.FuelType.PREMIUM, 1800, false)
        ), false) }

  /**
   * An existing composable value is assigned directly rather than wrapped in a new lambda.
   */
  val lambda8: @Composable () -> Unit = PoiDetailFirstExtraContent

  val lambda9: @Composable () -> Unit = PoiDetailSecondExtraContent

  /**
   * Being a set, any repeated filter type would collapse to one entry.
   */
  val lambda10: @Composable () -> Unit =
    @Composable { PoiDetailTag(setOf(
        PoiFilterType.LOWEST_PRICE_IN20,
        PoiFilterType.NEAREST,
        PoiFilterType.TPARKING_TICKET,
        PoiFilterType.SELF,
        PoiFilterType.CAR_MAINT
    ), false) }

  /**
   * This lambda and the next differ only in the second argument: false here, true below.
   */
  val lambda11: @Composable () -> Unit =
    @Composable { PoiDetailSaveBtnContent(null, false, false, {}) }

  val lambda12: @Composable () -> Unit =
    @Composable { PoiDetailSaveBtnContent(null, true, false, {}) }

  /**
   * Differs from lambda14 in its label and in its third argument: false here, true there.
   */
  val lambda13: @Composable () -> Unit =
    @Composable { PoiDetailBtnContent(null, "경유", false, {}) }

  val lambda14: @Composable () -> Unit =
    @Composable { PoiDetailBtnContent(null, "도착", true, {}) }
}

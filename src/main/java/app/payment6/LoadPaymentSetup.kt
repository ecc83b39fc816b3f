/*
 * Loads the data for the payment setup scene as a suspend function and returns an updated copy of
 * the PaymentState it was built with. It clears the payment method cache, reloads providers
 * through the view model, resolves point info and builds setup info from the providers. If a
 * provider method matches the requested payment type, that method is applied and the scene type
 * becomes PAYMENT_SETUP; otherwise the given state's scene type is kept.
 */
package app.payment6

import app.payment.calc.PaymentCalculator
import app.wallet.PaymentMethod
import app.wallet.PaymentSetupInfo
import payment3.PaymentProviders

internal class LoadPaymentSetup(
  private val viewModel: PaymentSetupViewModel,
  private val paymentType: PaymentProviders.PaymentType,
  private val paymentSetupInfo: PaymentSetupInfo,
  private val calculator: PaymentCalculator,
  private val paymentState: PaymentSetupState.PaymentState
) : suspend () -> PaymentSetupState.PaymentState {
  override suspend fun invoke(): PaymentSetupState.PaymentState {
    viewModel.paymentMethodRepository.invalidateCache()

    val paymentProvidersContainer = viewModel.loadProviders()

    // Only TPOINT fetches fresh user info by product code; every other type reuses the point info
    // already held in the setup info.
    val tPoint = if (paymentType == PaymentProviders.PaymentType.TPOINT) {
      viewModel.tPointRepository.getUserInfo(viewModel.paymentSetupConfig.productCode)
    } else {
      paymentSetupInfo.pointState.pointInfo
    }

    val withProviders = viewModel.withProviders(paymentSetupInfo, paymentProvidersContainer)

    withProviders.applyTPointUser(tPoint)

    val maybeIssuerPaymentMethod =
      paymentProvidersContainer.providers.methods.firstOrNull {
        it.type == paymentType
      }

    return if (maybeIssuerPaymentMethod != null) {
      PaymentMethod.NormalPaymentMethod(provider = maybeIssuerPaymentMethod).let {
        withProviders.applyPaymentMethod(it)
      }.let { next ->
        paymentState.copy(
          sceneType = PaymentSetupState.PaymentState.SceneType.PAYMENT_SETUP,
          paymentSetupInfo = next,
          paymentMethodVoList = viewModel.getPaymentMethods(next, calculator)
        )
      }
    } else {
      paymentState.copy(
        paymentSetupInfo = withProviders,
        paymentMethodVoList = viewModel.getPaymentMethods(withProviders, calculator)
      )
    }
  }
}

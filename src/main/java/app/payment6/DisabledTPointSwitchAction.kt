package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import app.wallet.WalletCard

/**
 * The registration dummy card: a card-only dummy goes straight to card registration, any other
 * shows the add-payment scene.
 */
class DisabledTPointSwitchAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : (WalletCard.DummyCard) -> Unit {
    override fun invoke(card: WalletCard.DummyCard) {
        // Assumes state is a PaymentState; any other state throws ClassCastException.
        dialog.logOnDummyItemClick(dialog.tiaraLogger, (state as PaymentState).paymentSetupConfig.productCode)
        if (card.isCardOnly) {
            dialog.viewModel.loadRegisterCard(state)
        } else {
            dialog.viewModel.setScene(state.copy(sceneType = PaymentState.SceneType.ADD_PAYMENT))
        }
    }
}

package app.actions

import kotlinx.coroutines.launch

/** `launch { emit(ClickBannerView) }` 를 함수 객체 한 개 안으로 격리한다. */
internal class BooleanHandler(
    private val viewModel: ElectroHomeViewModel,
) : (Boolean) -> Unit {
    /**
     * Returns at once; the click effect is emitted later within viewModel.scope.
     */
    override fun invoke(isExpanded: Boolean) {
        viewModel.scope.launch { BooleanEmitter(viewModel, isExpanded).emit() }
    }
}

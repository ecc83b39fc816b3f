package binding

/**
 * 바인딩을 사용하는 어댑터 아이템 클래스
 */
abstract class BindingItem {

    companion object {
        /**
         * The returned item starts with no viewModel, viewModelId, controller or data. Set them
         * before the adapter binds it.
         */
        fun from(viewType: Int, layoutRes: Int): BindingItem =
            BindingItemImpl(viewType, layoutRes)
    }

    /**
     * 어댑터에서 사용되는 viewType(integer)
     */
    abstract val viewType: Int

    /**
     * View에 바인딩할 레이아웃 아이디(integer)
     */
    abstract val layoutId: Int

    /**
     * 뷰 아이템 onCreate와 onDestory에 의해 라이프사이클이 동기화되는 viewModel
     */
    abstract var viewModel: BindingViewModel?

    /**
     * viewModel binding 시 DataBinding layout에서 사용되는 viewModel 변수 명
     */
    abstract var viewModelId: Int?

    /**
     * 전달 할 데이터
     */
    var data: Any? = null

    /**
     * 아이템 클릭 이벤트 등을 콜백 받을 controller
     */
    abstract var controller: ItemController<*, *>?
}

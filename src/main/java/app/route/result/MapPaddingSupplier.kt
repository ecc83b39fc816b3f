package app.route.result

/** 절반 펼침 높이 값 제공 */
internal class MapPaddingSupplier(
    private val owner: RouteResultSectionInfoViewController,
) : () -> Float? {
    /**
     * Reads the current state value on every call, so it may return null.
     */
    override fun invoke(): Float? = owner.halfExpandHeightState.value
}

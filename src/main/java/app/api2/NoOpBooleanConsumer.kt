package app.api2

// 아무 것도 하지 않는 콜백
internal object NoOpBooleanConsumer : (Boolean) -> Unit {
    /**
     * The value is ignored, and one shared instance serves every caller.
     */
    override fun invoke(value: Boolean) {}
}

package app.coupon

/**
 * Declaration order sets each constant's ordinal, so reordering changes ordinal and compareTo
 * results.
 */
enum class ServiceState {
    /**
     * The condition for enabling this component is met now.
     * */
    ENABLED,

    /**
     * The condition for enabling this component is not met now.
     * */
    DISABLED,

    /**
     * The condition for enabling this component is met now.
     * However, it needs user interaction.
     *
     * If this state is set, this should be changed to [ENABLED]
     * or [DISABLED] depending on the user's interaction.
     * */
    READY
}

/*
 * The three states shared by product and payment policies.
 */
package payment3

enum class UseStatus {
    ENABLED,
    DISABLED,
    READY,
}

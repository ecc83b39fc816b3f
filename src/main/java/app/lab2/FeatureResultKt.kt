/*
 * Helpers for reading a FeatureResult. onSuccess runs its action only for Success and returns the
 * receiver so calls can chain.
 */
package app.lab2

/**
 * Throws ClassCastException when the receiver is Failure.
 */
@PublishedApi
internal fun FeatureResult.getOrThrow(): FeatureResult.Success = this as FeatureResult.Success

@PublishedApi
internal fun FeatureResult.isSuccess(): Boolean = this is FeatureResult.Success

public inline fun FeatureResult.onSuccess(action: (value: FeatureResult.Success) -> Unit): FeatureResult {
    if (isSuccess()) action(this as FeatureResult.Success)

    return this
}

/*
 * Wraps the callback methods of ProxyActivity.ProxyActivityRequester as Rx Completable and Single
 * sources. Each subscription forwards to the requester's callback overload of the same name, and
 * the callback's answer becomes the terminal event. The inner calls pass an extra callback
 * argument, so they resolve to those overloads and not back to these extensions. Nothing runs
 * until subscription.
 */
package base.ui

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ResolvableApiException
import io.reactivex.Completable
import io.reactivex.Single

fun ProxyActivity.ProxyActivityRequester.makeGooglePlayServiceAvailable(
    context: Context
): Completable {
    return Completable.create {
        makeGooglePlayServiceAvailable(context) { isSuccess ->
            if (isSuccess) {
                it.onComplete()
            } else {
                // A false answer becomes an error, so subscribers handle unavailability in
                // onError.
                it.onError(IllegalStateException("Play Service is not available"))
            }
        }
    }
}

fun ProxyActivity.ProxyActivityRequester.requestPermissions(
    context: Context,
    permissions: List<String>
): Single<PermissionResult> {
    return Single.create {
        // There is no error path: the Single completes only when the callback fires, with the
        // results map passed through unchanged.
        requestPermissions(context, permissions) { activity, result ->
            it.onSuccess(PermissionResult(activity, result))
        }
    }
}

fun ProxyActivity.ProxyActivityRequester.startActivityForResult(
    context: Context,
    intent: Intent
): Single<ActivityResult> {
    return Single.create {
        // Both callback values are wrapped in an ActivityResult, and a null data Intent is passed
        // on as is.
        startActivityForResult(context, intent) { requestCode, data ->
            it.onSuccess(ActivityResult(requestCode, data))
        }
    }
}

fun ProxyActivity.ProxyActivityRequester.startResolutionForResult(
    context: Context,
    resolvableApiException: ResolvableApiException
): Single<ActivityResult> {
    return Single.create {
        startResolutionForResult(context, resolvableApiException) { requestCode, data ->
            it.onSuccess(ActivityResult(requestCode, data))
        }
    }
}

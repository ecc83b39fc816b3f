package com.kakao.i

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import io.reactivex.subjects.PublishSubject

import io.reactivex.Maybe
import io.reactivex.Observable

@Keep
object TelteVioHelper {
    private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)
    private val enabledSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

    // Returns the required permissions that are not granted yet, or null when all are granted.
    @JvmStatic
    fun checkRequiredPermissions(context: Context): Array<String>? =
        notGranted(context, *REQUIRED_PERMISSIONS)
            .map { list -> list.toTypedArray() }
            .blockingGet()

    /**
     * Runs synchronously on the caller's thread, so blockingGet returns straight away. Both an
     * empty permission list and an all-granted list give an empty Maybe, which becomes null above.
     */
    private fun notGranted(context: Context, vararg permissions: String): Maybe<List<String>> =
        Observable.fromArray(*permissions)
            .filter { p -> ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED }
            .toList()
            .flatMapMaybe { deniedPermissions ->
                if (deniedPermissions.isEmpty()) Maybe.empty() else Maybe.just(deniedPermissions)
            }

    @JvmStatic
    fun notifyEnabled(enabled: Boolean) {
        enabledSubject.onNext(enabled)
    }

    @JvmStatic
    fun observeEnabled(): Observable<Boolean> {
        // Each subscriber first receives the current TelteVio.isEnabled() value. A later
        // notifyEnabled with the same value as the last one emitted, including that initial value,
        // is dropped.
        return Observable.defer<Boolean> { enabledSubject.startWith(TelteVio.isEnabled()) }.distinctUntilChanged()
    }
}

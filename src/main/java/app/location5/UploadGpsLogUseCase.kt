/*
 * Sends GPS log parameters through the remote service as an RxJava Completable.
 */
package app.location5

import app.remote.EtcService
import app.route7.GPSLogParams
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

// [경위] GPS 로그를 서버에 업로드합니다.
class UploadGpsLogUseCase(
    private val etcService: EtcService
) {
    /**
     * The Completable is cold, so the upload starts only on subscription, and failures arrive as
     * onError.
     */
    operator fun invoke(params: GPSLogParams): Completable = rxCompletable { etcService.uploadGpslog(params) }
}

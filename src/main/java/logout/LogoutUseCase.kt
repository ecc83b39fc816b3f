/*
 * Wraps the repository's logout Completable so that subscribing to it runs on the RxJava IO
 * scheduler.
 */
package logout

import app.logout.LogoutRepository
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable

class LogoutUseCase (
    private val userRepository: LogoutRepository
) {

    operator fun invoke(): Completable {
        return userRepository.requestLogout()
            .subscribeOn(Schedulers.io())
    }
}

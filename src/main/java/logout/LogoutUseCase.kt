package logout

import app.logout.LogoutRepository
import io.reactivex.schedulers.Schedulers as RxSchedulers
import io.reactivex.Completable as c_2

class LogoutUseCase (
    private val userRepository: LogoutRepository
) {

    /**
     * The logout request runs on the io scheduler, whatever thread subscribes.
     */
    operator fun invoke(): c_2 {
        return userRepository.requestLogout()
            .subscribeOn(RxSchedulers.io())
    }
}

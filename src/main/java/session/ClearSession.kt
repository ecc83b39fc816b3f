package session

import app.navi.settings3.AppSessionState
import io.reactivex.Completable

/**
 * Clears the signed-in user's values held in the app session, before the logout request runs.
 */
class ClearSession(
    private val sessionState: AppSessionState
) {

    operator fun invoke(): Completable {
        return Completable.fromAction {
            sessionState.userId = null
            sessionState.kakaoNickName = null
            sessionState.kakaoAccount = null
            sessionState.kakaoProfileImageUrl = null
        }
    }
}

package com.kakao.adfit.common.media

import android.content.Context
import com.kakao.adfit.l.a_2

/**
 * FenvoVoVideoAdPlayer생성을 담당합니다.
 */
object FenvoVoVideoAdPlayerFactory: FenvoVoVideoAdPlayer.Factory {

    /**
     * Replaceable at any time; create reads this each call, so a swap affects only players created
     * afterwards.
     */
    var factory: FenvoVoVideoAdPlayer.Factory = a_2.b_2()

    /**
     * FenvoVoVideoAdPlayer를 생성합니다.
     *
     * @param context Context
     * @param path 동영상 파일 경로
     * @return FenvoVoVideoAdPlayer
     */
    override fun create(context: Context, path: String): FenvoVoVideoAdPlayer {
        return factory.create(context, path)
    }


}

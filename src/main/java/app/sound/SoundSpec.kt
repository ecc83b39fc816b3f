package app.sound

/**
 * Chooses what playSound plays: a raw resource, the system sound, or a brand tone.
 */
sealed interface SoundSpec {
    data class Custom(val soundResId: Int) : SoundSpec

    //앱기본 알림음 재생. 현재 시스템 기본설정 알림음을 따라갑니다.
    object DefaultRingtoneSound : SoundSpec

    //조금 긴 앱기본 접수방송용 톤
    object BrandSound : SoundSpec

    //조금 짧은 앱기본 접수경고방송용 톤
    object BrandWarnSound : SoundSpec
}

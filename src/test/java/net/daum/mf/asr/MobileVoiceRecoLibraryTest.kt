package net.daum.mf.asr

import org.junit.Test

class MobileVoiceRecoLibraryTest {

    @Test
    fun theMinimumRecordingIntervalIsHandedOnWithoutOverflowingTheStack() {
        MobileVoiceRecoLibrary.getInstance().setRecordSpeechInterval(3)
        MobileVoiceRecoLongLibrary.getInstance().setRecordSpeechInterval(3)
    }
}

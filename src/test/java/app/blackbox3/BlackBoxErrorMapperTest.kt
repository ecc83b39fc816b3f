package app.blackbox3

import app.common3.BlackBoxRecorder.RecordingState
import blackbox.RecorderError
import org.junit.Assert.assertEquals
import org.junit.Test

// The recording states that the drive screen's blackbox shows for the recorder's errors.
class BlackBoxErrorMapperTest {

    @Test
    fun anErrorBecomesTheStateOfItsName() {
        assertEquals(RecordingState.MINIMUM_STORAGE_POLICY_ERROR, BlackBoxErrorMapper(RecorderError.MINIMUM_STORAGE_POLICY_ERROR))
    }

    @Test
    fun anErrorWithoutAStateOfItsNameBecomesTheKnownState() {
        assertEquals(RecordingState.KNOWN_STATE, BlackBoxErrorMapper(RecorderError.KNOWN_RECORED_ERROR))
    }
}
